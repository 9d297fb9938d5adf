/*
 * Caches response text in two tiers keyed by the same hash of the request URL: a disk cache under
 * the app cache directory and an in-memory LRU map. addCache writes to both tiers, getCache reads
 * only the disk tier as a ResponseBody, and getStringCache reads only the memory tier. A new
 * instance starts with an empty memory tier while reopening the same disk directory.
 */
package com.gardevex.baselib.http.cache

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import android.util.LruCache
import com.jakewharton.disklrucache.DiskLruCache
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import java.io.File
import java.io.IOException
import java.nio.charset.Charset
import java.util.regex.Pattern

class BaseCache @Throws(PackageManager.NameNotFoundException::class, IOException::class) constructor(context: Context) {
    private var fileName = "cache"
    private var filePath = context.cacheDir.path
    private val maxDiskSize: Long = 1024 * 1024 * 200 //磁盘大小最大200M
    private var mDiskLruCache //磁盘缓存对象
            : DiskLruCache? = null
    private lateinit var mLruCache //内存缓存对象 自带LRU算法
            : LruCache<String, String>
    private val cacheSize //内存缓存大小
            : Long

    private val TAG = "BaseCache"

    //初始化磁盘缓存
    init {
        //获取当前应用版本
        val versioncode = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        // Passing the app version code as the cache version makes DiskLruCache discard existing
        // entries when the version changes; a value count of 1 means each entry holds one value,
        // written and read at index 0.
        mDiskLruCache = DiskLruCache.open(File(filePath, fileName), versioncode, 1, maxDiskSize)
        //默认缓存经验值 最大内存的八分之一
        cacheSize = Runtime.getRuntime().maxMemory() / 1024 / 8
        Log.d(TAG, "cacheSize:" + cacheSize.toInt() + " ")

        //设置缓存大小
        mLruCache = object : LruCache<String, String>(cacheSize.toInt()) {
            // Weight is character count divided by 1024 with integer division, checked against a
            // limit in kilobytes of heap: with a 256 MB heap the limit is 268435456 / 1024 / 8 =
            // 32768, a 3000-character string weighs 2, and one under 1024 characters weighs 0.
            override fun sizeOf(key: String, response: String): Int {
                // 重写此方法来衡量每条数据的大小，默认返回1
                return response.length / 1024
            }
        }
    }

    /**
     * 添加缓存
     */
    fun addCache(data: String?, response: Response) {
        val sink: Buffer = Buffer()
        // Null or empty data is not cached in either tier.
        if (data == null || data.length == 0) {
            return
        }
        try {
            sink.write(data.toByteArray())
            val bytes = sink.readByteArray()
            // The key is the full request URL including its query, so the same path with different
            // parameters gets separate entries.
            val key = response.request().url().toString()
            //将请求url的哈希值作为key
            val editor = mDiskLruCache!!.edit(HashUtil().hashKeyForDisk(key))
            // edit returns null while another edit of the same key is open; the disk write is then
            // skipped but the memory tier is still updated below.
            if (editor != null) {
                editor[0] = String(bytes, Charset.defaultCharset())
                editor.commit()
                sink.clone()
            }
            //存入内存缓存
            mLruCache.put(HashUtil().hashKeyForDisk(key), String(bytes, Charset.defaultCharset()))
        } catch (e: IOException) {
            sink.clone()
            e.printStackTrace()
        }
    }


    /**
     * The pattern removes every whitespace character, so "a b\n\tc" becomes "abc"; null gives an
     * empty string.
     */
    fun replaceBlank(str: String?): String {
        var dest = ""
        if (str != null) {
            val p = Pattern.compile("\\s*|\t|\r|\n")
            val m = p.matcher(str)
            dest = m.replaceAll("")
        }
        return dest
    }

    /**
     * 获取缓存
     */
    @Throws(IOException::class)
    fun getCache(request: Request): ResponseBody? {
        //根据请求的链接取缓存  因为一个链接代表一个数据
        val key: String = request.url().toString()
        var bytes: ByteArray? = null
        //获取磁盘快照
        val snapshot = mDiskLruCache!![HashUtil().hashKeyForDisk(key)]
        // A miss returns null; a hit wraps the stored string's bytes in a ResponseBody with no
        // media type.
        if (snapshot != null) {
            bytes = snapshot.getString(0).toByteArray()
            return ResponseBody.create(null, bytes)
        }
        return null
    }

    /**
     * 获取缓存
     */
    fun getStringCache(request: Request): String? {
        //根据请求的链接取缓存  因为一个链接代表一个数据
        val key: String = request.url().toString()
        // Reads memory only, so an entry evicted from memory or not stored by this instance
        // returns null even if the disk tier has it.
        return mLruCache[HashUtil().hashKeyForDisk(key)]
    }
}
