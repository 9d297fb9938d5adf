/*
 * Looks up the cookie stored for the request's host and adds it as a Cookie header before passing
 * the request down the chain. Requests to hosts with no stored cookie pass through unchanged.
 */
package com.gardevex.baselib.http.interceptor

import android.content.Context

import com.gardevex.baselib.http.utils.Cookie

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 添加Cookies
 * App向服务器发送Cookie
 */
class AddCookiesInterceptor(private val context: Context) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        //获取request的创建者builder
        val builder = chain.request().newBuilder()
        //从缓存中取出cookie
        val cookie = Cookie().getCookie(context, chain.request().url().host())
        // A null or empty value is skipped so that no blank Cookie header is sent.
        if (cookie.isNullOrEmpty()) {
            return chain.proceed(builder.build())
        }
        //设置header
        builder.addHeader("Cookie", cookie!!)
        return chain.proceed(builder.build())
    }
}
