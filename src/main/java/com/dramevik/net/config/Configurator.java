package com.dramevik.net.config;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;

/**
 * Holds the network settings in one static map. Usable before FoYoNet.init: the init tasks add
 * the global params first.
 */
public final class Configurator {

    private static final HashMap<Object, Object> NET_CONFIGS = new HashMap<>();
    private static final ArrayList<Interceptor> INTERCEPTORS = new ArrayList<>();

    private Configurator() {
        NET_CONFIGS.put(ConfigKeys.CONFIG_READY, false);
        NET_CONFIGS.put(ConfigKeys.INTERCEPTOR, INTERCEPTORS);
        NET_CONFIGS.put(ConfigKeys.NET_HEADERS, new HashMap<String, String>());
    }

    public static Configurator getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final Configurator INSTANCE = new Configurator();
    }

    public final void configure() {
        NET_CONFIGS.put(ConfigKeys.CONFIG_READY, true);
    }

    public final Configurator withApplicationContext(Context context) {
        NET_CONFIGS.put(ConfigKeys.APPLICATION_CONTEXT, context);
        return this;
    }

    public final Configurator withApiHost(String host) {
        NET_CONFIGS.put(ConfigKeys.API_HOST, host);
        return this;
    }

    /**
     * One interceptor of each class: configuring again replaces the earlier one.
     */
    public final Configurator withInterceptor(Interceptor interceptor) {
        for (int i = 0; i < INTERCEPTORS.size(); i++) {
            if (INTERCEPTORS.get(i).getClass() == interceptor.getClass()) {
                INTERCEPTORS.set(i, interceptor);
                return this;
            }
        }
        INTERCEPTORS.add(interceptor);
        return this;
    }

    public final Configurator withToken(String token) {
        NET_CONFIGS.put(ConfigKeys.TOKEN, token);
        return this;
    }

    /**
     * Sent as fields of every request made through FoYoNet.builder().
     */
    public final Configurator withNetGlobleParams(Map<String, Object> params) {
        NET_CONFIGS.put(ConfigKeys.NET_GLOBLE_PARAMS, params);
        return this;
    }

    /**
     * Keeps the very map it is given: later changes to it reach the requests.
     */
    public final Configurator withNetHeaders(HashMap<String, String> headers) {
        NET_CONFIGS.put(ConfigKeys.NET_HEADERS, headers);
        return this;
    }

    public final Configurator withLoggerAdapter() {
        NET_CONFIGS.put(ConfigKeys.LOGGER_ADAPTER, true);
        return this;
    }

    public final Configurator withDebugMode(boolean debug) {
        NET_CONFIGS.put(ConfigKeys.DEBUG_MODE, debug);
        return this;
    }

    public final Configurator withNoProxy(boolean noProxy) {
        NET_CONFIGS.put(ConfigKeys.NO_PROXY, noProxy);
        return this;
    }

    /**
     * Null for a key that was never set.
     */
    @SuppressWarnings("unchecked")
    public final <T> T getConfiguration(Object key) {
        return (T) NET_CONFIGS.get(key);
    }
}
