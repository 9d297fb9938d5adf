/*
 * Mutable holder pairing a name and file name with nullable bytes.
 */
package com.gardevex.baselib.http.utils

class ByteInput(name: String, filename: String, byteArray: ByteArray?) {
    var name: String = name
    var filename: String = filename
    var byteArray: ByteArray? = byteArray
}
