package com.lanrolio.gddriver.push_tool.push.listener;

/**
 * Called with the raw custom payload, before any strategy, playback or notification step runs.
 */
public interface PushReceiverListener {
    /**
     * 消息到达后回调
     *
     * @param platform 当前消息的平台，见{@link com.lanrolio.gddriver.push_tool.push.constants.PushPlatform}
     * @param msg      消息体
     */
    void onMessageReceived(int platform, String msg);
}
