/*
 * Writes and reads WebView cookies for a URL through the shared CookieManager;
 * CookieSyncManager.createInstance runs first so the later sync has an instance, and cookie
 * acceptance is switched on each call.
 */
package com.gardevex.baselib.http.utils

import android.content.Context
import android.webkit.CookieManager
import android.webkit.CookieSyncManager

class Cookie {
    fun setCookie(context: Context, url: String, t: String) {
        //先保存本地然后做同步
        CookieSyncManager.createInstance(context)
        //得到实例
        val instance = CookieManager.getInstance()
        //支持cookie
        instance.setAcceptCookie(true)
        instance.setCookie(url, t)
        //sync到缓存
        CookieSyncManager.getInstance().sync()
    }

    fun getCookie(context: Context, url: String): String? {
        //先保存本地然后做同步
        CookieSyncManager.createInstance(context)
        val instance = CookieManager.getInstance()
        //支持获取Cookie
        instance.setAcceptCookie(true)

        // Null when nothing is stored for this URL.
        return instance.getCookie(url)
    }
}
