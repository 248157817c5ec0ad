/*
 * Holds shared string constants: the log tag prefix that push classes put before their class
 * names, and names for per-brand push ID, key and secret entries.
 */
package com.lanrolio.gddriver.push_tool.push.constants;

/**
 * @Description: PushSDK内定义的常量
 */
public class PushConstants {
    public final static String COMMON_TAG = "PUSH_TAG";
    public final static String BRAND_MIUI_ID = "com.xiaomi.push.id";
    public final static String BRAND_MIUI_KEY = "com.xiaomi.push.key";
    public final static String BRAND_OPPO_KEY = "com.oppo.push.key";
    public final static String BRAND_OPPO_SECRET = "com.oppo.push.secret";
}
