package com.gardevex.cache

import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment
import android.text.TextUtils
import android.util.Log

import com.jakewharton.disklrucache.DiskLruCache

import java.io.BufferedWriter
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.OutputStreamWriter
import java.io.Serializable
import java.io.Writer
import java.nio.charset.Charset
import java.security.NoSuchAlgorithmException

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MDCache {
    private val DIR_NAME = "diskCache"
    /**
     * The default limit is 20 MB, i.e. 20 * 1024 * 1024 = 20971520 bytes.
     */
    private var MAX_COUNT = (20 * 1024 * 1024).toLong()
    private var DEFAULT_VALUE_COUNT = 1
    private var TAG = "MDCache"
    val UTF_8 = Charset.forName("UTF-8")
    private var mDiskLruCache: DiskLruCache

    /**
     * @param context context
     */
    constructor(context: Context) {
        //创建Cache的目录。
        val dir = getDiskCacheDir(context, DIR_NAME)
        // A positive version set through setCache wins over the app versionCode. A changed version
        // makes DiskLruCache drop the old entries.
        val versionCode = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        mDiskLruCache =
            generateCache(dir, if (MDCache.cacheVersion > 0) MDCache.cacheVersion else versionCode)
    }

    /**
     * @param cacheSize 需要设置cache的大小，单位是MB，因此传入的size必须>20
     */
    @Throws(PackageManager.NameNotFoundException::class)
    constructor(context: Context, cacheSize: Long) {
        //创建Cache的目录
        val dir = getDiskCacheDir(context, DIR_NAME)
        // Only sizes above 20 MB take effect; 20 or less keeps the 20 MB default. For example, 50
        // gives 52428800 bytes.
        if (cacheSize > 20) {
            MAX_COUNT = cacheSize * 1024 * 1024
        }
        val versionCode = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        mDiskLruCache =
            generateCache(dir, if (MDCache.cacheVersion > 0) MDCache.cacheVersion else versionCode)
    }

    /**
     * 获取键值添加的的Editor对象
     * @param key 键值
     * @return Editor对象，如果Entry正在被其他对象编辑则获取不到，此时抛出异常，可以尝试重试
     */
    @Throws(IOException::class, NoSuchAlgorithmException::class)
    private fun editKey(key: String): DiskLruCache.Editor {
        val entry_key = CacheUtil().hashKeyForDisk(key)
        // edit returns null while the same entry is already being edited.
        val editor = mDiskLruCache.edit(entry_key)
        //返回空时，说明有对象正在进行编辑操作
        if (editor == null) {
            Log.d(TAG, "the entry key :" + entry_key + "is editing by other ")
        }
        // Returning a null editor here from a non-null return type throws at once, so a busy entry
        // surfaces as an exception to the caller.
        return editor
    }

    private fun getKey(key: String): InputStream? {
        val entry_key = CacheUtil().hashKeyForDisk(key)
        val key_snapshot = mDiskLruCache.get(entry_key)
        if (key_snapshot == null) {
            Log.d(TAG, "not find entry")
            return null
        } else {
            // Each entry stores one value, so index 0 is the only stream.
            return key_snapshot.getInputStream(0)
        }
    }

    /**
     * 获取缓存的主目录
     * @param context 上下文
     * @param uniqueName , 缓存在主目录的次目录名称
     * @return 主目录，一般情况下为cache目录，如果SD卡可用，则去SD卡上寻找目录
     */
    private fun getDiskCacheDir(context: Context, uniqueName: String): File {
        val cachePath: String
        // External storage is used when mounted or not removable. saveInCache picks the cache
        // directory over the files directory. setCache must therefore be called before
        // construction to have any effect.
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
            if (saveInCache)
                cachePath = context.externalCacheDir!!.path
            else
                cachePath = context.getExternalFilesDir(uniqueName)!!.path
        } else {
            if (saveInCache)
                cachePath = context.cacheDir.path
            else
                cachePath = context.filesDir.path
        }
        // uniqueName is appended again even when it already named the external files directory.
        return File(cachePath + File.separator + uniqueName)
    }

    /**
     * 生成 DiskLruCache 的函数
     * @param dir 保存cache的文件
     * @param version cache的版本号,每次版本号改变就会删除之前的数据
     * @return cache 成功则返回对象，否则失败
     * @throws IOException 出现IO异常
     */
    private fun generateCache(dir: File, version: Int): DiskLruCache {
        if (!dir.exists()) {
            dir.mkdirs()
        }

        // Each entry holds DEFAULT_VALUE_COUNT (1) values, and the total size is capped at
        // MAX_COUNT bytes.
        return DiskLruCache.open(dir, version, DEFAULT_VALUE_COUNT, MAX_COUNT)
    }

    /**
     * 添加数据
     * @param key 键值
     * @param value 数据内容
     * @throws IOException 当IO发生成错误是抛出
     */
    fun put(key: String, value: String) {
        val writer: Writer
        val editor = editKey(key)
        val os = editor.newOutputStream(0)
        // This writes with the platform default charset while getString reads as UTF-8. Both match
        // only when the default charset is UTF-8.
        writer = BufferedWriter(OutputStreamWriter(os))
        writer.write(value)
        // Close runs before commit, so text held in the BufferedWriter is flushed into the
        // committed entry.
        writer.close()
        editor.commit()
    }

    /**
     * 获取String 值
     * @param key 键值
     * @return String 数据内容
     * @throws IOException 当IO发生错误的时候抛出
     */
    fun getString(key: String): String? {
        val inputStream = getKey(key)
        if (inputStream != null) {
            val reader = InputStreamReader(inputStream, UTF_8)
            return reader.use { CacheUtil().read(it) }
        } else
            return null
    }

    /**
     * 添加int数据
     * @param key 键值
     * @param i 数据内容
     * @throws IOException 当IO发生错误的时候抛出
     */
    fun put(key: String, i: Int) {
        val string = i.toString()
        put(key, string)
    }

    /**
     * 获取int数据
     * @param key 键值
     * @return 数据内容
     * @throws IOException 当IO发生错误，或者key为null引起的异常
     */
    fun getInt(key: String): Int {
        val string = getString(key)
        // A missing key makes string null, which throws here. Text that is not a number throws
        // NumberFormatException.
        return Integer.parseInt(string!!)
    }

    /**
     * 添加Boolean 类型的数据
     * @param key 键值
     * @param value 数据内容
     * @throws IOException 当IO发生错误或者key为null的时候发生异常
     */
    fun put(key: String, value: Boolean) {
        val string = value.toString()
        put(key, string)
    }

    /**
     * 获取Boolean数据
     * @param key 键值
     * @return 数据内容
     * @throws IOException 当IO发生错误或者key为null的时候发生异常
     */
    fun getBoolean(key: String): Boolean {
        // A missing or empty value reads as false. Any text other than "true", ignoring case, also
        // gives false.
        if (TextUtils.isEmpty(getString(key)))
            return false
        val value = getString(key)!!
        return value.toBoolean()
    }

    /**
     * 添加Json对象
     * @param key 键值
     * @param value Json值
     * @throws IOException 当IO发生错误或者key为null的时候发生异常
     */
    fun put(key: String, value: JSONObject) {
        val string = value.toString()
        put(key, string)
    }

    /**
     * 返回Json对象
     * @param key 键值
     * @return object
     * @throws JSONException json当异常，数据不为json字符串引起异常
     * @throws IOException 当IO发生错误或者key为null的时候发生异常
     */
    @Throws(JSONException::class)
    fun getJSONObject(key: String): JSONObject {
        val string = getString(key)
        // A missing key passes null to the JSONObject constructor, which fails instead of
        // returning null.
        return JSONObject(string)
    }

    /**
     * 添加Json数组
     * @param key 键值
     * @param value JsonArray 数据
     * @throws IOException key引起的异常
     */
    fun put(key: String, value: JSONArray) {
        val string = value.toString()
        put(key, string)
    }

    /**
     * 获取Json数组
     * @param key 键值
     * @return JSonArray对象
     * @throws IOException key为null 引起的异常
     * @throws JSONException 数据不是Json格式异常
     */
    @Throws(JSONException::class)
    fun getJSONArray(key: String): JSONArray {
        val string = getString(key)
        // A missing key passes null to the JSONArray constructor, which fails instead of returning
        // null.
        return JSONArray(string)
    }

    /**
     * 添加对象
     * @param key 键值
     * @param value 序列化对象
     * @throws IOException
     */
    @Throws(IOException::class, NoSuchAlgorithmException::class)
    fun put(key: String, value: Serializable) {
        val editor = editKey(key)
        val os = editor.newOutputStream(0)
        val oos = ObjectOutputStream(os)
        oos.writeObject(value)
        // Flush before commit so the whole serialized object reaches the entry's file.
        oos.flush()
        oos.close()
        editor.commit()
    }

    /**
     * 返回对象
     * @param key 键值
     * @param <T> 范型
     * @return 返回对象
     */
    fun <T> getObject(key: String): T? {
        // A missing key, or a read or class-loading error, gives null instead of an exception.
        var result: Any? = null
        val entry_key = getKey(key) ?: return null
        var ois: ObjectInputStream? = null
        try {
            ois = ObjectInputStream(entry_key)
            result = ois.readObject()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                ois?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        // The cast is unchecked because of erasure. A wrong T fails only where the caller uses the
        // value.
        return result as T?
    }

    /**
     * 删除键值对应的数据
     * @param key 键值
     * @return 是否删除成功
     */
    fun remove(key: String): Boolean {
        val entry_key = CacheUtil().hashKeyForDisk(key)
        // Returns false when no entry exists for the hashed key.
        return mDiskLruCache.remove(entry_key)
    }

    companion object {
        /**
         * This setting is shared by all instances and read only when an instance is constructed.
         */
        private var saveInCache = true
        private var cacheVersion = 0

        /**
         * 设置缓存保存的位置以及版本
         * @param value :true->保存在应用缓存目录下 ：false -> 保存在应用沙盒目录下
         * @param version 版本号，一般使用应用的versionCode,当版本号改变时，会删除之前的缓存。
         * 因此当不大于0时使用App的versionCode，大于0时使用固定的版本号。
         * 无论是那种情况。当版本号改变时，都会删除之前的缓存。
         */
        fun setCache(value: Boolean, version: Int) {
            saveInCache = value
            cacheVersion = version
        }
    }
}
