/*
 * Shared string key constants, each equal to its own name, so every caller uses one spelling.
 */
package com.dramevik.alive.config;

public class AliveKeys {
    /* const keys */
    public static final String APPLICATION_CONTEXT = "APPLICATION_CONTEXT";
    public static final String CONFIG_READY = "CONFIG_READY";
    public static final String DEBUG_MODE = "DEBUG_MODE";

    public static final String ICON_RESOURCE = "ICON_RESOURCE";
    public static final String TITLE_VALUE = "TITLE_VALUE";
}
