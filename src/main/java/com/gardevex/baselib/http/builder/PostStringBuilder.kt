/*
 * Builds a POST whose body is one string with a chosen media type, passing both, null if never
 * set, to PostStringRequest along with the shared fields. The params map passed on is the base
 * class's, which this builder offers no way to fill.
 */
package com.gardevex.baselib.http.builder

import com.gardevex.baselib.http.request.PostStringRequest
import com.gardevex.baselib.http.request.RequestCall
import okhttp3.MediaType

class PostStringBuilder : OkHttpRequestBuilder<PostStringBuilder>() {
    private var content: String? = null
    private var mediaType: MediaType? = null
    fun content(content: String): PostStringBuilder {
        this.content = content
        return this
    }

    fun mediaType(mediaType: MediaType): PostStringBuilder {
        this.mediaType = mediaType
        return this
    }

    override fun build(): RequestCall {
        return PostStringRequest(url, tag, params, headers, content, mediaType, id).build()
    }
}
