/*
 * Holds push settings in one static map that is shared by every caller through the lazily created
 * singleton. The with… setters each store one value and return the instance for chaining.
 * configure sets the ready flag. hasKey and getConfiguration check that flag before every read.
 */
package com.lanrolio.gddriver.push_tool.push.config;

import com.dramevik.net.config.ConfigKeys;
import com.lanrolio.gddriver.push_tool.push.listener.MessageClickListener;
import com.lanrolio.gddriver.push_tool.push.listener.PushReceiverListener;
import com.lanrolio.gddriver.push_tool.push.listener.SpeechListener;
import com.lanrolio.gddriver.push_tool.push.strategies.PushMessageStrategy;

import java.util.HashMap;
import java.util.Map;

public final class PushConfigurator {
    /**
     * Static, so every PushConfigurator reference and PushManager read and write the same entries.
     */
    private static final HashMap<Object, Object> PUSH_CONFIGS = new HashMap<>();

    private PushConfigurator() {
        // Runs once, when Holder first loads.
        PUSH_CONFIGS.put(PushCKeys.CONFIG_READY, false);
    }

    public static PushConfigurator getInstance() {
        return Holder.INSTANCE;
    }

    public final HashMap<Object, Object> getPushConfigs() {
        return PUSH_CONFIGS;
    }

    public final void configure() {
        // The flag is stored under ConfigKeys.CONFIG_READY, the key that checkConfiguration reads.
        PUSH_CONFIGS.put(ConfigKeys.CONFIG_READY, true);
    }

    public final PushConfigurator withUmengSecret(String umengAppSecret) {
        PUSH_CONFIGS.put(PushCKeys.UMENG_APP_SECRET, umengAppSecret);
        return this;
    }

    public final PushConfigurator withUmengAppKey(String umengAppKey) {
        PUSH_CONFIGS.put(PushCKeys.UMENG_APP_KEY, umengAppKey);
        return this;
    }

    public final PushConfigurator withUmengChannel(String channel) {
        PUSH_CONFIGS.put(PushCKeys.UMENG_APP_CHANNEL, channel);
        return this;
    }

    public final PushConfigurator withIconResourId(int resId) {
        PUSH_CONFIGS.put(PushCKeys.ICON_RESOURCE, resId);
        return this;
    }

    public final PushConfigurator withTitleValue(String title) {
        PUSH_CONFIGS.put(PushCKeys.TITLE_VALUE, title);
        return this;
    }

    public final PushConfigurator withPushMessageListener(PushReceiverListener listener) {
        PUSH_CONFIGS.put(PushCKeys.MESSAGE_LISTENER, listener);
        return this;
    }

    public final PushConfigurator withMessageClickListener(MessageClickListener listener) {
        PUSH_CONFIGS.put(PushCKeys.MESSAGE_CLICK_LISTENER, listener);
        return this;
    }

    public final PushConfigurator withPushMessageStrategy(Map<String,PushMessageStrategy> map) {
        PUSH_CONFIGS.put(PushCKeys.MESSAGE_STRATEGY, map);
        return this;
    }

    public final PushConfigurator withSpeechListener(SpeechListener listener) {
        PUSH_CONFIGS.put(PushCKeys.ON_SPEECH_LISTENER, listener);
        return this;
    }

    public final PushConfigurator withUseBrandChannel(Boolean brandPush) {
        PUSH_CONFIGS.put(PushCKeys.BRAND_CHANNEL, brandPush);
        return this;
    }

    /**
     * Throws only when the ConfigKeys.CONFIG_READY entry exists and is false. An absent entry
     * passes the check.
     */
    private void checkConfiguration() {
        final Object isReady = PUSH_CONFIGS.get(ConfigKeys.CONFIG_READY);
        if (isReady != null && !(Boolean) isReady) {
            throw new RuntimeException("Configuration is not ready,call configure");
        }
    }

    public final boolean hasKey(Object key) {
        checkConfiguration();
        return PUSH_CONFIGS.containsKey(key);
    }

    public final <T> T getConfiguration(Object key) {
        checkConfiguration();
        // The cast is unchecked, so a caller asking for the wrong type fails with a
        // ClassCastException at its own assignment. A missing key returns null.
        return (T) PUSH_CONFIGS.get(key);
    }

    private static class Holder {
        /**
         * Created on the first getInstance call; the JVM's class initialisation makes that
         * creation happen once across threads.
         */
        private static final PushConfigurator INSTANCE = new PushConfigurator();
    }

}
