/*
 * Gathers form fields plus file parts, taken either from disk files or from in-memory byte arrays,
 * and passes them with the shared URL, headers, tag and id to a PostFormRequest, whose build
 * result is returned. File parts are kept in two separate lists that only grow, so each addFile or
 * files call appends to them.
 */
package com.gardevex.baselib.http.builder

import com.gardevex.baselib.http.request.PostFormRequest
import com.gardevex.baselib.http.request.RequestCall
import com.gardevex.baselib.http.utils.ByteInput
import com.gardevex.baselib.http.utils.FileInput
import java.io.File

class PostFormBuilder : OkHttpRequestBuilder<PostFormBuilder>(), HasParamsable {
    private var files = ArrayList<FileInput>()
    private var byteFiles = ArrayList<ByteInput>()
    /**
     * All entries share the form field name key; each map key becomes the file name of its part,
     * added in the LinkedHashMap's insertion order.
     */
    fun files(key: String, files: LinkedHashMap<String, File>): PostFormBuilder {
        for (fileKey in files.keys) {
            this.files.add(FileInput(key, fileKey, files[fileKey]))
        }
        return this
    }

    fun addFile(name: String, fileName: String, file: File): PostFormBuilder {
        files.add(FileInput(name, fileName, file))
        return this
    }

    /**
     * Same as the File overload but fills byteFiles; HashMap iteration gives no fixed order for
     * these parts.
     */
    fun files(name: String, files: HashMap<String, ByteArray>): PostFormBuilder {
        for (key in files.keys) {
            byteFiles.add(ByteInput(name, key, files[key]))
        }
        return this
    }

    fun addFile(name: String, fileName: String, byteArray: ByteArray): PostFormBuilder {
        byteFiles.add(ByteInput(name, fileName, byteArray))
        return this
    }

    override fun build(): RequestCall {
        return PostFormRequest(url, tag, params, headers, files, byteFiles, id).build()
    }

    /**
     * Replaces the whole parameter map with the caller's map rather than merging, so values from
     * earlier param calls are dropped.
     */
    override fun params(params: MutableMap<String, String>): PostFormBuilder {
        this.params = params
        return this
    }

    override fun param(key: String, `val`: String?): PostFormBuilder {
        if (params.isEmpty()) {
            params = HashMap()
        }
        // Only null or zero-length values become an empty string; whitespace such as " " is kept
        // as given.
        if (`val` == null || `val`.isEmpty()) {
            params[key] = ""
        } else {
            params[key] = `val`
        }
        return this
    }

    override fun param(key: String, `val`: Int): PostFormBuilder {
        param(key, `val`.toString())
        return this
    }

    override fun param(key: String, `val`: Boolean): PostFormBuilder {
        param(key, `val`.toString())
        return this
    }
}
