/*
 * Shared constants and logging helpers; each helper writes under one tag and only while
 * HybridConfig.debuggable is true.
 */
package com.dramevik.hybrid

import android.util.Log
import com.dramevik.hybrid.core.HybridConfig

internal const val TAG_HYBRID = "hybrid"
internal const val PATH_HYBRID_ACTIVITY = "/innerbrowser/open"
internal const val ARGS_URL = "url"

/**
 * Used as the request code for plain starts, because WebLoader treats any negative code as no
 * result expected.
 */
internal const val ERROR_CODE_NATIVE = -1

internal fun loge(message: String) {
    if (HybridConfig.debuggable) {
        Log.e(TAG_HYBRID, message)
    }
}

internal fun logd(message: String) {
    if (HybridConfig.debuggable) {
        Log.d(TAG_HYBRID, message)
    }
}

internal fun logi(message: String) {
    if (HybridConfig.debuggable) {
        Log.i(TAG_HYBRID, message)
    }
}
