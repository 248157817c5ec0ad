// Stand-in for the vivo vendor push channel: it does nothing (the vendor's push service can't be had here).
package org.android.agoo.vivo;

import android.content.Context;

public class VivoRegister {

    public static void register(Context context) {
    }
}
