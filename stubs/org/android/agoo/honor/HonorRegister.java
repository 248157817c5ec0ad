// Stand-in for the honor vendor push channel: it does nothing (the vendor's push service can't be had here).
package org.android.agoo.honor;

import android.content.Context;

public class HonorRegister {

    public static void register(Context context) {
    }
}
