// Stand-in for the oppo vendor push channel: it only records the call.
package org.android.agoo.oppo;

import android.content.Context;
import android.util.Log;

public class OppoRegister {

    public static int registerCount;

    public static void register(Context context, String appKey, String appSecret) {
        registerCount++;
        Log.i("OppoRegister", "register");
    }
}
