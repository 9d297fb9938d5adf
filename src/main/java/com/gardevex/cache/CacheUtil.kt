/*
 * Derives disk-safe entry names by MD5-hashing a key into lowercase hex, the naming MDCache uses
 * for every key, and reads a whole Reader into a String.
 */
package com.gardevex.cache

import java.io.Reader
import java.io.StringWriter
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class CacheUtil {
    /**
     * 根据Key值获取相应的16进制字符串
     * @param key key
     * @return String
     */
    @Throws(NoSuchAlgorithmException::class)
    fun hashKeyForDisk(key: String): String {
        val mDigest = MessageDigest.getInstance("MD5")
        mDigest.update(key.toByteArray())
        return bytesToHexString(mDigest.digest())
    }

    private fun bytesToHexString(bytes: ByteArray?): String {
        val sb = StringBuilder()
        for (aByte in bytes!!) {
            // Masking with 0xFF maps a signed byte such as -1 to 255, giving "ff" rather than
            // "ffffffff".
            val hex = Integer.toHexString(0xFF and aByte.toInt())
            // A single digit is padded with 0, so 0x0A gives "0a" and each hash is 32 chars.
            if (hex.length == 1) {
                sb.append(0)
            }
            sb.append(hex)
        }
        return sb.toString()
    }

    /**
     * 读取reader 里面的所有数据
     * @param reader reader
     * @return String
     */
    fun read(reader: Reader): String {
        val writer = StringWriter()
        val cBuf = CharArray(1024)
        var bytes: Int = reader.read(cBuf)
        while (bytes != -1) {
            writer.write(cBuf, 0, bytes)
            bytes = reader.read(cBuf)
        }
        return writer.toString()
    }
}
