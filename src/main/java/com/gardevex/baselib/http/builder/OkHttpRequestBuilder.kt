/*
 * Base for the request builders, holding the id, URL, tag, headers and parameters that every
 * request type shares. Its setters return the concrete builder type through the self-referencing
 * generic, so calls chain up to the subclass's build.
 */
package com.gardevex.baselib.http.builder

import com.gardevex.baselib.http.request.RequestCall

abstract class OkHttpRequestBuilder<Self : OkHttpRequestBuilder<Self>> {
    protected var id: Int = 0
    protected var url = ""
    /**
     * Defaults to the builder's creation time in milliseconds when tag is never called.
     */
    protected var tag: Any = System.currentTimeMillis()
    protected var headers: MutableMap<String, String> = HashMap()
    protected var params: MutableMap<String, String> = HashMap()

    fun id(id: Int): Self {
        this.id = id
        return this as Self
    }

    fun url(url: String): Self {
        this.url = url
        return this as Self
    }

    fun tag(tag: Any): Self {
        this.tag = tag
        return this as Self
    }

    fun headers(headers: MutableMap<String, String>): Self {
        this.headers = headers
        return this as Self
    }

    fun addHeader(key: String, `val`: String): Self {
        // An empty map is swapped for a LinkedHashMap so headers added one at a time keep
        // insertion order; a non-empty map, including one given to headers, is written into
        // directly.
        if (headers.isEmpty()) {
            headers = LinkedHashMap()
        }
        headers[key] = `val`
        return this as Self
    }

    abstract fun build(): RequestCall
}
