// Stand-in for the honor vendor push channel: it only records the call.
package org.android.agoo.honor;

import android.content.Context;
import android.util.Log;

public class HonorRegister {

    public static int registerCount;

    public static void register(Context context) {
        registerCount++;
        Log.i("HonorRegister", "register");
    }
}
