// Stand-in for Umeng's UmengMessageService: each start hands its intent (message in extra "body")
// to onMessage.
package com.umeng.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class UmengMessageService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onMessage(this, intent);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void onMessage(Context context, Intent intent);
}
