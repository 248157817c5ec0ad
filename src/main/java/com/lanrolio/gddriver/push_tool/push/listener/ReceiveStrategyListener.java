/*
 * Callback that a message strategy fires with the message text when a push arrives.
 */
package com.lanrolio.gddriver.push_tool.push.listener;

/**
 * @Description: 收到消息时回调
 */
public interface ReceiveStrategyListener {
    void onReceive(String msg);
}
