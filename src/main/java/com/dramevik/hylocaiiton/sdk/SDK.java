package com.dramevik.hylocaiiton.sdk;

/**
 * The location SDK that gives the fixes.
 */
public enum SDK {
    BAIDU,
    GAODE
}
