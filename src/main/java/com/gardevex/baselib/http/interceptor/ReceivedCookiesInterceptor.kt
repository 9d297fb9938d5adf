package com.gardevex.baselib.http.interceptor

import android.content.Context
import android.text.TextUtils

import com.gardevex.baselib.http.utils.Cookie

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 接收Cookies
 * 服务器返回 Cookie
 */
class ReceivedCookiesInterceptor(private val context: Context) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // The request proceeds first, so cookies are read only from the response.
        val rawResponse = chain.proceed(chain.request())
        //这里获取请求返回的cookie
        if (rawResponse.headers("Set-Cookie").isNotEmpty()) {
            //(所有的cookie)
            for (header in rawResponse.headers("Set-Cookie")) {
                // A Set-Cookie header is one cookie: its first semicolon-separated piece is the
                // name=value, the others are its attributes (Path, Expires, HttpOnly ...).
                val s = header.split(";".toRegex())[0]
                if (!TextUtils.isEmpty(s)) {
                    if (!s.contains("=")) {
                        continue
                    }
                    val split: Array<String> = s.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    // Only a cookie with a non-empty value is stored, once, with its attributes.
                    if (split.size > 1) {
                        Cookie().setCookie(context, chain.request().url().host(), header)
                    }
                }
            }
        }
        // The response is returned unchanged; storing cookies has no effect on it.
        return rawResponse
    }
}
