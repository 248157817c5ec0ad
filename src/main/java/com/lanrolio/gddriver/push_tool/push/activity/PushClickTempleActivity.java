/*
 * Relays a tapped notification as a local "notification_clicked" broadcast of type 1, carrying the
 * message and a notification id, then finishes at once. It registers its own
 * NotificationBroadcastReceiver for that action and unregisters it in onDestroy.
 */
package com.lanrolio.gddriver.push_tool.push.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanrolio.gddriver.push_tool.push.receiver.NotificationBroadcastReceiver;
import com.lanrolio.gddriver.push_tool.utils.PushTools;

/**
 * 推送点击跳转Activity
 */
public class PushClickTempleActivity extends AppCompatActivity {

    NotificationBroadcastReceiver notificationBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            String msg = "";
            Intent intent = this.getIntent();
        // Falls back to a value from PushTools.getRandom(0, 65530) when the intent has no "random"
        // extra or there is no intent.
        int notificationId = PushTools.getRandom(0, 65530);
            if (intent != null) {
                notificationId = intent.getIntExtra("random",notificationId);
                // Null when the extra is absent; msg stays "" only if the intent itself is null.
                msg = intent.getStringExtra("MESSAGE");
            }
            notificationBroadcastReceiver = new NotificationBroadcastReceiver();
        try {
            LocalBroadcastManager.getInstance(this)
                    .registerReceiver(notificationBroadcastReceiver,
                            new IntentFilter("notification_clicked"));
            Intent clickIntent = new Intent();
            clickIntent.setAction("notification_clicked");
            clickIntent.putExtra("type", 1);
            clickIntent.putExtra("MESSAGE", msg);
            clickIntent.putExtra("notificationId", notificationId);
            LocalBroadcastManager.getInstance(this).sendBroadcast(clickIntent);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Finishes even if registering or sending threw, so the activity never stays on screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        if (notificationBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this)
                    .unregisterReceiver(notificationBroadcastReceiver);
        }
        super.onDestroy();
    }
}
