// Stand-in for the agoo register: keeps the ACCS configuration tag.
package com.taobao.agoo;

import android.content.Context;

public class TaobaoRegister {

    private static String accsConfigTag;

    public static void setAccsConfigTag(Context context, String tag) {
        accsConfigTag = tag;
    }
}
