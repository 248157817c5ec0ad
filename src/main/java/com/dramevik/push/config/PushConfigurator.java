/*
 * Holds push settings in one static map, keyed mostly by PushCKeys, behind a lazily created
 * singleton. The with* setters store a value and return the instance for chaining, and configure()
 * then sets CONFIG_READY to true. Reads through hasKey or getConfiguration throw until that flag
 * is true, while getPushConfigs hands out the live map with no check.
 */
package com.dramevik.push.config;

import com.dramevik.push.listener.MessageClickListener;
import com.dramevik.push.listener.PushReceiverListener;
import com.dramevik.push.listener.SpeechListener;
import com.dramevik.push.strategies.PushMessageStrategy;

import java.util.HashMap;
import java.util.Map;

public final class PushConfigurator {

    /**
     * Static, so every caller shares the same map. Values are stored as Object and given a type
     * again on read.
     */
    private static final HashMap<Object, Object> PUSH_CONFIGS = new HashMap<>();

    private PushConfigurator() {
        // Seeding CONFIG_READY with false makes reads fail before configure(); without this entry
        // the check would let them through.
        PUSH_CONFIGS.put(PushCKeys.CONFIG_READY, false);
    }

    public static PushConfigurator getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        /**
         * The holder class is initialized on the first getInstance call, which the JVM does once.
         */
        private static final PushConfigurator INSTANCE = new PushConfigurator();
    }

    public final HashMap<Object, Object> getPushConfigs() {
        return PUSH_CONFIGS;
    }

    public final void configure() {
        PUSH_CONFIGS.put(PushCKeys.CONFIG_READY, true);
    }

    public final PushConfigurator withUmengSecret(String pushSecret) {
        PUSH_CONFIGS.put(PushCKeys.UMENG_APP_SECRET, pushSecret);
        return this;
    }

    public final PushConfigurator withUmengAppKey(String pushKey) {
        PUSH_CONFIGS.put(PushCKeys.UMENG_APP_KEY, pushKey);
        return this;
    }

    public final PushConfigurator withUmengChannel(String umengChannel) {
        PUSH_CONFIGS.put(PushCKeys.UMENG_APP_CHANNEL, umengChannel);
        return this;
    }

    /**
     * Stored boxed as an Integer.
     */
    public final PushConfigurator withIconResourId(int value) {
        PUSH_CONFIGS.put(PushCKeys.ICON_RESOURCE, value);
        return this;
    }

    public final PushConfigurator withTitleValue(String value) {
        PUSH_CONFIGS.put(PushCKeys.TITLE_VALUE, value);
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

    public final PushConfigurator withPushMessageStrategy(Map<String, PushMessageStrategy> strategies) {
        PUSH_CONFIGS.put(PushCKeys.MESSAGE_STRATEGY, strategies);
        return this;
    }

    public final PushConfigurator withSpeechListener(SpeechListener listener) {
        PUSH_CONFIGS.put(PushCKeys.ON_SPEECH_LISTENER, listener);
        return this;
    }

    public final PushConfigurator withUseBrandChannel(Boolean value) {
        PUSH_CONFIGS.put(PushCKeys.BRAND_CHANNEL, value);
        return this;
    }

    private void checkConfiguration() {
        final Object isReady = PUSH_CONFIGS.get(PushCKeys.CONFIG_READY);
        if (isReady != null && !(boolean) isReady) {
            throw new RuntimeException("Configuration is not ready,call configure");
        }
    }

    public final boolean hasKey(Object key) {
        checkConfiguration();
        return PUSH_CONFIGS.containsKey(key);
    }

    /**
     * Unchecked cast: the caller's target type decides T, and a key that was never set yields
     * null.
     */
    public final <T> T getConfiguration(Object key) {
        checkConfiguration();
        return (T) PUSH_CONFIGS.get(key);
    }
}
