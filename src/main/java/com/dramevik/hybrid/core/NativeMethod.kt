/*
 * Base for page-callable native methods: onApply handles a call, and callJs calls back into the
 * page.
 */
package com.dramevik.hybrid.core

import android.app.Activity
import java.lang.ref.WeakReference

abstract class NativeMethod(methodName: String?, val isTemp: Boolean = false) {

    var methodName: String? = methodName

    /**
     * Held weakly so a registered method does not keep the screen alive.
     */
    internal var weakActivity: WeakReference<Activity>? = null

    internal var weakWebView: WeakReference<HybridWebView>? = null

    val activity: Activity?
        get() = weakActivity?.get()

    val webView: HybridWebView?
        get() = weakWebView?.get()

    abstract fun onApply(data: String?, callback: JavaScriptCallback)

    fun callJs(methodName: String?, data: String?, callback: NativeCallback?) {
        if (methodName == null) {
            return
        }
        // Without a live web view the call is dropped and callback never fires.
        weakWebView?.get()?.callHandler(
            methodName, data
        ) { data ->
            callback?.callback(data)
        }
    }
}
