/*
 * Stops navigation to the hybrid activity unless its extras carry a non-empty URL. Every other
 * path goes through unchanged.
 */
package com.dramevik.hybrid.interceptor

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.dramevik.hybrid.ARGS_URL
import com.dramevik.hybrid.PATH_HYBRID_ACTIVITY

class HybridInterceptor : IInterceptor {
    override fun process(postcard: Postcard?, callback: InterceptorCallback?) {
        postcard?.let {
            when (it.path) {
                PATH_HYBRID_ACTIVITY -> {
                    val url = it.extras.getString(ARGS_URL)
                    // A null string and an empty string both interrupt the route with an
                    // IllegalArgumentException. A null postcard gets no callback at all.
                    if (url.isNullOrEmpty()) {
                        callback?.onInterrupt(IllegalArgumentException("url should not be null"));
                    } else {
                        callback?.onContinue(it)
                    }
                }
                else -> {
                    callback?.onContinue(it)
                }
            }

        }

    }

    override fun init(context: Context?) {
    }
}
