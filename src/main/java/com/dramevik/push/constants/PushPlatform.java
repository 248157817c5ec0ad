/*
 * Integer platform codes; both services pass PLATFORM_UMENG (1) to message listeners.
 */
package com.dramevik.push.constants;

public class PushPlatform {
    /**
     * 默认的友盟平台
     */
    public static final int PLATFORM_UMENG = 1;


}
