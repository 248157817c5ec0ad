// Stand-in for the oppo vendor push channel: it does nothing (the vendor's push service can't be had here).
package org.android.agoo.oppo;

import android.content.Context;

public class OppoRegister {

    public static void register(Context context, String appKey, String appSecret) {
    }
}
