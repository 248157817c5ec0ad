/*
 * Platform codes passed to the listeners; only one code, 1, exists.
 */
package com.lanrolio.gddriver.push_tool.push.constants;

public class PushPlatform {
    public final static int PLATFORM_UMENG = 1;
}
