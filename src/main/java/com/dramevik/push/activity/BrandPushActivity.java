/*
 * Handles notifications opened through a phone-maker push channel. On creation it listens for
 * local "notification_clicked" broadcasts and relaunches the app's main screen in a fresh task.
 * When the Umeng base class delivers the message, it sends the message's custom payload as that
 * broadcast. The receiver is unregistered in onDestroy.
 */
package com.dramevik.push.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dramevik.push.receiver.NotificationBroadcastReceiver;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import io.foryou.t_collection.xlog.FYLog;

import org.json.JSONObject;

public class BrandPushActivity extends UmengNotifyClickActivity {

    final String TAG = BrandPushActivity.class.getSimpleName();
    NotificationBroadcastReceiver notificationBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FYLog.d(TAG, "onCreate");
        notificationBroadcastReceiver = new NotificationBroadcastReceiver();
        // Registered here and removed in onDestroy; the filter's action is the same one onMessage
        // sends.
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationBroadcastReceiver,
                new IntentFilter("notification_clicked"));

        try {
            // Launch this app's main activity in a fresh task
            Intent mainIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (mainIntent != null)
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        FYLog.d(TAG, "onMessage");
        // The body extra holds the push message as JSON. An empty or missing body returns without
        // broadcasting, and a parse failure is caught and printed.
        String message = intent.getStringExtra("body");
        try {
            FYLog.e("TAG onMessage", message + "");
            if (TextUtils.isEmpty(message))
                return;
            UMessage msg = new UMessage(new JSONObject(message));
            String extras = msg.custom;
            Intent clickIntent = new Intent();
            clickIntent.setAction("notification_clicked");
            // Type 2 marks this source, while PushClickTempleActivity sends 1 for the same action.
            // Only the message's custom field is forwarded, under MESSAGE.
            clickIntent.putExtra("type", 2);
            clickIntent.putExtra("MESSAGE", extras);
            LocalBroadcastManager.getInstance(this).sendBroadcast(clickIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FYLog.d(TAG, "onDestroy");
        if (notificationBroadcastReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationBroadcastReceiver);
    }
}
