/*
 * A static facade over the shared Configurator. init stores the application context and returns
 * the configurator so settings can be chained, getConfiguration reads a value back, and builder
 * starts a new request.
 */
package com.dramevik.net;

import android.content.Context;

import com.dramevik.net.config.Configurator;

/**
 * The network library's entry: its configuration and the request builder.
 */
public final class FoYoNet {

    public static Configurator init(Context context) {
        return getConfigurator().withApplicationContext(context.getApplicationContext());
    }

    public static Configurator getConfigurator() {
        return Configurator.getInstance();
    }

    public static <T> T getConfiguration(Object key) {
        return getConfigurator().getConfiguration(key);
    }

    public static RestClientBuilder builder() {
        return new RestClientBuilder();
    }
}
