package com.lanrolio.gddriver.push_tool.push.config;

/**
 * Keys of PushConfigurator's map. Each value's type is set by the matching with... setter, and
 * readers cast to it.
 */
public enum PushCKeys {
    //配置是否完成
    CONFIG_READY,
    //ApplicationContext
    APPLICATION_CONTEXT,
    //友盟Appkey
    UMENG_APP_KEY,
    //友盟AppSecret
    UMENG_APP_SECRET,
    //友盟渠道
    UMENG_APP_CHANNEL,
    //图标
    ICON_RESOURCE,
    //标题
    TITLE_VALUE,
    //推送信息接收广播
    MESSAGE_LISTENER,
    //推送信息类<key，策略>
    MESSAGE_STRATEGY,
    //设备朗读接口
    ON_SPEECH_LISTENER,

    // 是否需要厂商通道支持
    BRAND_CHANNEL,
    //推送点击监听器
    MESSAGE_CLICK_LISTENER
}
