// Stand-in for the huawei vendor push channel: it only records the call.
package org.android.agoo.huawei;

import android.content.Context;
import android.util.Log;

public class HuaWeiRegister {

    public static int registerCount;

    public static void register(Context context) {
        registerCount++;
        Log.i("HuaWeiRegister", "register");
    }
}
