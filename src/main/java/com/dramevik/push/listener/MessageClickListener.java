/*
 * NotificationBroadcastReceiver calls this with platform code 1 and the raw clicked message.
 */
package com.dramevik.push.listener;

/**
 * 消息点击事件，可以用来判断消息点击统计
 */
public interface MessageClickListener {
    void onMessageClick(int id, String message);
}
