/*
 * Collects a URL, headers, an id, a tag and query parameters through chained calls. On build it
 * folds the parameters into the URL's query string and passes everything to a GetRequest,
 * returning the RequestCall that request builds. All parameters must be set before build, since
 * only the map as it stands then is appended.
 */
package com.gardevex.baselib.http.builder

import android.net.Uri
import com.gardevex.baselib.http.request.GetRequest
import com.gardevex.baselib.http.request.RequestCall

class GetBuilder : OkHttpRequestBuilder<GetBuilder>(), HasParamsable {

    private val TAG = "GetBuilder"

    override fun build(): RequestCall {
        if (url.isEmpty()) {
            Throwable("url can not be null .")
        }
        if (params.isNotEmpty()) {
            this.url = appendParams(url, params).toString()
        }
        return GetRequest(url, tag, params, headers, id).build()
    }

    private fun appendParams(url: String?, params: MutableMap<String, String>?): String? {
        var cloneUrl = url
        if (cloneUrl == null || params == null || params.isEmpty()) return cloneUrl
        val builder = Uri.parse(cloneUrl).buildUpon()
        for (key in params.keys) {
            builder.appendQueryParameter(key, params[key])
        }
        cloneUrl = builder.build().toString()
        return cloneUrl
    }

    override fun params(params: MutableMap<String, String>): GetBuilder {
        // An empty current map is replaced by the caller's map object itself, so later param calls
        // write into that map; otherwise entries are merged with putAll, where incoming keys
        // overwrite existing ones.
        if (this.params.isEmpty()) {
            this.params = params
        } else {
            this.params.putAll(params)
        }
        return this
    }

    override fun param(key: String, `val`: String?): GetBuilder {
        if (params.isEmpty()) {
            params = HashMap()
        }
        // Null or whitespace-only values are stored as an empty string, so a key set to " " still
        // appears as "key=" in the query.
        if (`val` == null || `val`.isBlank()) {
            params[key] = ""
        } else {
            params[key] = `val`
        }
        return this
    }

    override fun param(key: String, `val`: Int): GetBuilder {
        return param(key, `val`.toString())
    }

    override fun param(key: String, `val`: Boolean): GetBuilder {
        return param(key, `val`.toString())
    }

}
