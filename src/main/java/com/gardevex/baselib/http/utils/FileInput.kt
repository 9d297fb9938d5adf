/*
 * Mutable holder pairing a key and file name with a nullable File.
 */
package com.gardevex.baselib.http.utils

import java.io.File

class FileInput(key: String, filename: String, file: File?) {
    var key: String = key
    var filename: String = filename
    var file: File? = file
}
