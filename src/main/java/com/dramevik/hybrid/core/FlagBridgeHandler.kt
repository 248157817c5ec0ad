/*
 * Bridge handler base that reads a boolean flag from the JSON payload and passes it to handle.
 */
package com.dramevik.hybrid.core

import android.text.TextUtils
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import org.json.JSONException
import org.json.JSONObject

internal abstract class FlagBridgeHandler : BridgeHandler {

    override fun handler(data: String, function: CallBackFunction) {
        // Empty data returns without calling handle, so the JS callback is never answered.
        if (TextUtils.isEmpty(data)) {
            return
        }
        var flag = false
        try {
            // Malformed JSON or a missing key leaves flag false.
            flag = JSONObject(data).optBoolean("flag")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        handle(flag, function)
    }

    internal abstract fun handle(flag: Boolean?, function: CallBackFunction)
}
