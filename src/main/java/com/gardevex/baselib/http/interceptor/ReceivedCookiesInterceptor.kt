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
                // Each Set-Cookie header is split into its semicolon-separated attributes, and
                // trailing empty pieces are dropped.
                val checkC: Array<String> = header.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                for (s in checkC) {
                    if (!TextUtils.isEmpty(s)) {
                        // Flags without a value, such as HttpOnly, are skipped.
                        if (!s.contains("=")) {
                            continue
                        }
                        val split: Array<String> = s.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        for (aSplit in split) {
                            // Only name=value pieces with a non-empty value are stored; setCookie
                            // runs once per split element.
                            if (split.size > 1) {
                                Cookie().setCookie(context, chain.request().url().host(), s)
                            }
                        }
                    }
                }
            }
        }
        // The response is returned unchanged; storing cookies has no effect on it.
        return rawResponse
    }
}
