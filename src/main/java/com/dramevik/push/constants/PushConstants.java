/*
 * Shared string constants: a log tag prefix that other push classes put before their class names,
 * and keys naming brand-specific push ids, keys and secrets.
 */
package com.dramevik.push.constants;

public class PushConstants {
    public static final String COMMON_TAG = "PUSH_TAG";


    //品牌id
    /**
     * 小米对应的Id
     */
    public static final String BRAND_MIUI_ID = "com.xiaomi.push.id";
    /**
     * 小米对应的KEY
     */
    public static final String BRAND_MIUI_KEY = "com.xiaomi.push.key";
    /**
     * OPPO推送对应的KEY
     */
    public static final String BRAND_OPPO_KEY = "com.oppo.push.key";

    /**
     * OPPO推送对应的SECRET
     */
    public static final String BRAND_OPPO_SECRET = "com.oppo.push.secret";


}
