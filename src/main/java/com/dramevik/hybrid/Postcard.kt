/*
 * Collects options for one web page in a Bundle and query parameters in a buffer. At start or
 * build time it merges the parameters into the URL and hands everything to WebLoader, which passes
 * the Bundle to the hybrid screen as extras or arguments. Every start and build call runs buildUrl
 * first, so all options must be set before it.
 */
package com.dramevik.hybrid

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dramevik.hybrid.core.HybridActivity
import com.dramevik.hybrid.core.HybridConfig
import com.dramevik.hybrid.core.HybridFragment
import com.dramevik.hybrid.core.NativeMethod
import com.dramevik.hybrid.core.WebLoader

class Postcard internal constructor(internal var url: String?) {

    private val urlBuilder = StringBuilder()

    internal val bundle = Bundle()

    /**
     * 添加标题
     * @param title
     */
    fun title(title: String): Postcard {
        bundle.putString(HybridActivity.INTENT_TITLE, title)
        return this
    }

    /**
     * 是否显示标题栏
     * @param isShowTitleBar
     */
    fun showTitleBar(isShowTitleBar: Boolean): Postcard {
        bundle.putBoolean(HybridActivity.INTENT_TITLE_SHOW, isShowTitleBar)
        return this
    }

    /**
     * 添加js交互
     * @param method
     */
    fun withNativeMethod(method: NativeMethod?): Postcard {
        if (method != null) {
            // Adds to the global HybridConfig list, not to this Postcard, so the method stays
            // registered for later pages too; duplicates are not filtered.
            HybridConfig.methods.add(method)
        }
        return this
    }


    fun backEnable(enable: Boolean): Postcard {
        bundle.putBoolean(HybridActivity.INTENT_BACK_ENABLE, enable)
        return this
    }


    /**
     * Parameters are joined raw, without URL encoding, and a null name or value is written as the
     * text null. Example: a=1 then b=2 gives a=1&b=2.
     */
    fun addQueryParameter(name: String?, value: String?): Postcard {
        if (urlBuilder.isNotEmpty()) {
            urlBuilder.append("&")
        }
        urlBuilder.append("$name=$value")
        return this
    }

    private fun buildUrl() {
        val currentUrl = url
        if (currentUrl.isNullOrEmpty()) {
            return
        }
        val builder = StringBuilder()
        builder.append(currentUrl)
        if (!currentUrl.contains("?")) {
            builder.append("?")
        } else if (urlBuilder.isNotEmpty() && !currentUrl.endsWith("?") && !currentUrl.endsWith("&")) {
            // the url already carries parameters, join the added ones with "&"
            builder.append("&")
        }
        builder.append(urlBuilder)
        url = builder.toString()
        bundle.putString(ARGS_URL, url)
    }

    /**
     * 不带返回值启动
     */
    fun start() {
        start(null)
    }

    /**
     * 不带返回值启动
     *
     * @param context
     */
    fun start(context: Context?) {
        buildUrl()
        WebLoader.start(
            this, context,
            ERROR_CODE_NATIVE
        )
    }

    /**
     * 带返回值启动
     *
     * @param activity
     * @param requestCode
     */
    fun start(activity: Activity, requestCode: Int) {
        buildUrl()
        WebLoader.start(this, activity, requestCode)
    }

    /**
     * 建立带返回值的Intent
     * @param activity
     */

    fun buildResultIntent(activity: Activity): Intent {
        buildUrl()
        return WebLoader.buildResultIntent(this, activity)
    }

    /**
     * 建立fragment
     */
    fun buildFragment(): HybridFragment {
        buildUrl()
        return WebLoader.buildFragment(this)
    }
}
