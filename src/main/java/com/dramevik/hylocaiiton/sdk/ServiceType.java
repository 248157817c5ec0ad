package com.dramevik.hylocaiiton.sdk;

/**
 * CONTINUED: the SDK reports at its interval; INTERVAL: one-shot requests on a timer.
 */
public enum ServiceType {
    CONTINUED,
    INTERVAL
}
