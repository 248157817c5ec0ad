package com.lanrolio.gddriver.push_tool.push.listener;

/**
 * @Description: 点击后的消息回调
 */
public interface MessageClickListener {

    /**
     * 消息点击后回调
     *
     * @param platform 当前消息的平台，见{@link com.lanrolio.gddriver.push_tool.push.constants.PushPlatform}
     * @param msg      消息体
     */
    void onMessageClick(int platform, String msg);
}
