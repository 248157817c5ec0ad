package com.dramevik.alive.config;

import java.util.HashMap;

/**
 * Holds the keep-alive settings in one static map, keyed by the AliveKeys names that the services
 * read as string literals.
 */
public final class AliveConfigurator {

    private static final HashMap<Object, Object> ALIVE_CONFIGS = new HashMap<>();

    private AliveConfigurator() {
        ALIVE_CONFIGS.put(AliveKeys.CONFIG_READY, false);
    }

    public static AliveConfigurator getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final AliveConfigurator INSTANCE = new AliveConfigurator();
    }

    public final void configure() {
        ALIVE_CONFIGS.put(AliveKeys.CONFIG_READY, true);
    }

    public final AliveConfigurator withApplicationContext(Object context) {
        ALIVE_CONFIGS.put(AliveKeys.APPLICATION_CONTEXT, context);
        return this;
    }

    /**
     * Stored boxed as Integer: the services cast it with (int).
     */
    public final AliveConfigurator withIconResource(int value) {
        ALIVE_CONFIGS.put(AliveKeys.ICON_RESOURCE, value);
        return this;
    }

    public final AliveConfigurator withTitleString(String value) {
        ALIVE_CONFIGS.put(AliveKeys.TITLE_VALUE, value);
        return this;
    }

    /**
     * Stored boxed as Boolean: CoreService casts it with (boolean).
     */
    public final AliveConfigurator withDebugModel(boolean debug) {
        ALIVE_CONFIGS.put(AliveKeys.DEBUG_MODE, debug);
        return this;
    }

    /**
     * Null for a key that was never set.
     */
    @SuppressWarnings("unchecked")
    public final <T> T getConfiguration(Object key) {
        return (T) ALIVE_CONFIGS.get(key);
    }
}
