/*
 * Builds the map from push message type to the strategy that handles it. Only "order" is
 * registered, with a click task that reads the first view argument as a JSON string and looks up
 * orderSn.
 */
package com.lanrolio.gddriver.push_tool

import com.dramevik.push.strategies.NotifycationClickTask
import com.dramevik.push.strategies.PushMessageStrategy
import com.dramevik.push.strategies.TaskStrategy
import org.json.JSONObject

class PushStrategyInit {
    companion object {
        private const val PUSH_TYPE_ORDER = "order"

        fun initPushStrategy(): Map<String, PushMessageStrategy> {
            var pushClickTaskImpl = NotifycationClickTask { viewArgs: Array<out Any?> ->
                var localData: String = viewArgs[0] as String // 把本地的消息获取出来
                // The cast above throws if the first argument is not a String, and JSONObject
                // throws on malformed text.
                val orderSn = JSONObject(localData).optString("orderSn")
            }
            val taskStrategy = TaskStrategy(PUSH_TYPE_ORDER, pushClickTaskImpl)
            val map = HashMap<String, PushMessageStrategy>()
            // The map key is the same type string the strategy was created with.
            map[PUSH_TYPE_ORDER] = taskStrategy
            return map
        }
    }
}
