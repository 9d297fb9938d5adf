/*
 * Lets a builder take parameters as a whole map or one key at a time with string, Int or Boolean
 * values; each call returns a builder so calls chain.
 */
package com.gardevex.baselib.http.builder

/**
 * Builders that take request parameters.
 */
interface HasParamsable {
    fun params(params: MutableMap<String, String>): OkHttpRequestBuilder<*>

    fun param(key: String, `val`: String?): OkHttpRequestBuilder<*>

    fun param(key: String, `val`: Int): OkHttpRequestBuilder<*>

    fun param(key: String, `val`: Boolean): OkHttpRequestBuilder<*>
}
