// Stand-in for Umeng's vendor-channel click activity: after onCreate (and onNewIntent) it hands the
// intent, message in extra "body", to onMessage, posted to the main looper as the SDK does it later.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        new Handler(Looper.getMainLooper()).post(() -> onMessage(intent));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        new Handler(Looper.getMainLooper()).post(() -> onMessage(intent));
    }

    public void onMessage(Intent intent) {
    }
}
