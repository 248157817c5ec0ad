// Stand-in for Umeng's UTrack: message statistics, not kept here.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {

    private static final UTrack INSTANCE = new UTrack();

    public static UTrack getInstance(Context context) {
        return INSTANCE;
    }

    public void trackMsgDismissed(UMessage message) {
    }
}
