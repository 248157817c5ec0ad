// Stand-in for the xiaomi vendor push channel: it does nothing (the vendor's push service can't be had here).
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {

    public static void register(Context context, String appId, String appKey) {
    }
}
