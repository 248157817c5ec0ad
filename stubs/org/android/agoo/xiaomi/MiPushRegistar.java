// Stand-in for the xiaomi vendor push channel: it only records the call.
package org.android.agoo.xiaomi;

import android.content.Context;
import android.util.Log;

public class MiPushRegistar {

    public static int registerCount;

    public static void register(Context context, String appId, String appKey) {
        registerCount++;
        Log.i("MiPushRegistar", "register");
    }
}
