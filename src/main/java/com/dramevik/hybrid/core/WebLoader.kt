/*
 * Turns a prepared Postcard into a HybridActivity launch, a result Intent or a HybridFragment,
 * copying the Postcard's Bundle into each. init must run first: it stores the application context
 * used when no context is given, and it creates the main-thread handler that start needs when
 * called off the main thread.
 */
package com.dramevik.hybrid.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.core.app.ActivityCompat
import com.dramevik.hybrid.Postcard
import com.dramevik.hybrid.loge

internal object WebLoader {

    private lateinit var handler: Handler
    private var context: Context? = null

    fun init(context: Context): HybridConfig {
        this.context = context.applicationContext
        handler = Handler(Looper.getMainLooper())
        return HybridConfig
    }

    fun start(postcard: Postcard, context: Context?, requestCode: Int) {
        val startContext = context ?: WebLoader.context
        // Nothing starts without a context or with a null url; an empty url is not rejected here.
        if (startContext == null || postcard.url == null) {
            return
        }
        val intent = Intent(startContext, HybridActivity::class.java)
        intent.putExtras(postcard.bundle)
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // context such as the application context.
        if (startContext !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        runOnUiThread { startActivity(postcard, intent, startContext, requestCode) }
    }

    fun buildResultIntent(postcard: Postcard, activity: Activity): Intent {
        val intent = Intent(activity, HybridActivity::class.java)
        intent.putExtras(postcard.bundle)
        return intent
    }

    fun buildFragment(postcard: Postcard): HybridFragment {
        val hybridFragment = HybridFragment()

        hybridFragment.arguments = postcard.bundle
        return hybridFragment
    }

    private fun runOnUiThread(runnable: Runnable) {
        val looper = Looper.getMainLooper()
        // Off the main thread the start is posted to the handler, which throws if init never ran.
        if (looper.thread != Thread.currentThread()) {
            handler.post(runnable)
        } else {
            runnable.run()
        }
    }

    private fun startActivity(
        postcard: Postcard, intent: Intent,
        context: Context, requestCode: Int
    ) {
        // Example: Postcard.start(context) passes -1 and takes the plain branch, while
        // start(activity, 2) takes the result branch, which needs an Activity and otherwise only
        // logs.
        if (requestCode >= 0) {
            if (context is Activity) {
                ActivityCompat.startActivityForResult(
                    context,
                    intent, requestCode, postcard.bundle
                )
            } else {
                loge("startActivityForResult but the context received is not Activity")
            }
        } else {
            ActivityCompat.startActivity(context, intent, postcard.bundle)
        }
    }
}
