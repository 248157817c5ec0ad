/*
 * FYUmengNotificationService calls this with platform code 1 and each message's custom JSON.
 */
package com.dramevik.push.listener;

/**
 * 消息接受监听器，可以用来判断消息接受统计
 */
public interface PushReceiverListener {
    void onMessageReceived(int id,String message);
}
