// Stand-in for the huawei vendor push channel: it does nothing (the vendor's push service can't be had here).
package org.android.agoo.huawei;

import android.content.Context;

public class HuaWeiRegister {

    public static void register(Context context) {
    }
}
