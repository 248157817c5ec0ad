/*
 * Keys for the shared map that PushConfigurator fills and PushManager reads.
 */
package com.dramevik.push.config;

public enum PushCKeys {
    CONFIG_READY,
    APPLICATION_CONTEXT,
    UMENG_APP_KEY,
    UMENG_APP_SECRET,
    UMENG_APP_CHANNEL,
    ICON_RESOURCE,
    TITLE_VALUE,
    MESSAGE_LISTENER,
    MESSAGE_STRATEGY,
    ON_SPEECH_LISTENER,
    BRAND_CHANNEL,
    MESSAGE_CLICK_LISTENER
}
