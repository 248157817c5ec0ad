// Stand-in for the vivo vendor push channel: it only records the call.
package org.android.agoo.vivo;

import android.content.Context;
import android.util.Log;

public class VivoRegister {

    public static int registerCount;

    public static void register(Context context) {
        registerCount++;
        Log.i("VivoRegister", "register");
    }
}
