package com.dramevik.net.config;

/**
 * Keys of the network configuration.
 */
public enum ConfigKeys {
    API_HOST,
    APPLICATION_CONTEXT,
    CONFIG_READY,
    INTERCEPTOR,
    TOKEN,
    NET_GLOBLE_PARAMS,
    NET_HEADERS,
    LOGGER_ADAPTER,
    DEBUG_MODE,
    NO_PROXY
}
