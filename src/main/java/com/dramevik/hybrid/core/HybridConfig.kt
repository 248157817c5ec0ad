/*
 * Process-wide settings singleton, filled through chained setters that each return the same
 * object; WebLoader, Postcard and the log helpers read its fields.
 */
package com.dramevik.hybrid.core

import android.graphics.Bitmap
import android.webkit.WebView

object HybridConfig {
    /**
     * Gates every loge, logd and logi call.
     */
    internal var debuggable = false
    internal var baseUrl: String? = null
    internal var app: String = ""
    internal var webRequestInterceptor: WebRequestInterceptor? = null
    /**
     * Shared with Postcard.withNativeMethod, which appends here too; nothing in this object
     * removes entries.
     */
    internal val methods = mutableListOf<NativeMethod>()
    internal var pathPrefix = ""
    internal val cookies = mutableMapOf<String, String>()

    internal var onPageStartedOption: ((WebView, String, Bitmap?) -> Unit)? = null
    fun build() {}
    fun app(app: String): HybridConfig {
        this.app = app
        return this
    }

    fun baseUrl(baseUrl: String): HybridConfig {
        this.baseUrl = baseUrl
        return this
    }

    fun debug(debuggable: Boolean): HybridConfig {
        this.debuggable = debuggable
        return this
    }

    fun pathPrefix(prefix: String): HybridConfig {
        this.pathPrefix = prefix
        return this
    }

    fun withNativeMethod(method: NativeMethod): HybridConfig {
        methods.add(method)
        return this
    }

    fun withNativeMethod(methods: List<NativeMethod>): HybridConfig {
        this@HybridConfig.methods.addAll(methods)
        return this
    }

    /**
     * Null or empty values are skipped, and a repeated key replaces the earlier cookie.
     */
    fun addCookie(key: String, cookie: String?): HybridConfig {
        if (!cookie.isNullOrEmpty()) {
            this.cookies[key] = cookie
        }
        return this
    }



    /**
     * A null argument keeps any interceptor set earlier, so this cannot clear it.
     */
    fun setWebRequestInterceptor(interceptor: WebRequestInterceptor?): HybridConfig {
        if (interceptor == null) {
            return this
        }
        this.webRequestInterceptor = interceptor
        return this
    }


    //页面加载开始
    fun setOnPageStartedMethod(method:(webView:WebView, url:String,favicon:Bitmap?) -> Unit):HybridConfig{
        // Only one callback is kept; a later call replaces the earlier one.
        onPageStartedOption = method
        return this
    }
}
