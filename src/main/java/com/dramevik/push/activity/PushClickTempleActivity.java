/*
 * A screen with no layout that turns a notification click intent into a local
 * "notification_clicked" broadcast of type 1 and then finishes. It registers a
 * NotificationBroadcastReceiver for that action before sending, and unregisters it in onDestroy.
 */
package com.dramevik.push.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dramevik.cobuilding.utils.PushTools;
import com.dramevik.push.receiver.NotificationBroadcastReceiver;

/**
 * 将通知点击的数据以本地广播转发，然后结束自身。
 */
public class PushClickTempleActivity extends AppCompatActivity {

    NotificationBroadcastReceiver notificationBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String extra = "";
        // The random id from PushTools is used as notificationId only when the intent carries no
        // "random" extra.
        int random = PushTools.getRandom(0, 65530);
        if (intent != null) {
            random = intent.getIntExtra("random", random);
            // getStringExtra returns null when MESSAGE is absent, so extra may end up null rather
            // than the empty default.
            extra = intent.getStringExtra("MESSAGE");
        }
        notificationBroadcastReceiver = new NotificationBroadcastReceiver();
        try {
            LocalBroadcastManager.getInstance(this).registerReceiver(notificationBroadcastReceiver,
                    new IntentFilter("notification_clicked"));
            Intent clickIntent = new Intent();
            clickIntent.setAction("notification_clicked");
            clickIntent.putExtra("type", 1);
            clickIntent.putExtra("MESSAGE", extra);
            clickIntent.putExtra("notificationId", random);
            LocalBroadcastManager.getInstance(this).sendBroadcast(clickIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // finish runs even when registering or sending failed, so the activity never stays open.
        finish();
    }

    @Override
    protected void onDestroy() {
        if (notificationBroadcastReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationBroadcastReceiver);
        super.onDestroy();
    }
}
