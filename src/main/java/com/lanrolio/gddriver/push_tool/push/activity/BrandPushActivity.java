/*
 * Landing activity for notifications opened through a vendor channel. onCreate relaunches the
 * app's launcher task. onMessage turns the Umeng message body into a local "notification_clicked"
 * broadcast of type 2 carrying the message's custom field. The broadcast is caught by a
 * NotificationBroadcastReceiver that this activity registers in onCreate and removes in onDestroy.
 */
package com.lanrolio.gddriver.push_tool.push.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanrolio.gddriver.push_tool.push.receiver.NotificationBroadcastReceiver;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import io.foryou.t_collection.xlog.FYLog;

import org.json.JSONObject;

public class BrandPushActivity extends UmengNotifyClickActivity {
    NotificationBroadcastReceiver notificationBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FYLog.d("BrandPushActivity", "onCreate");
        notificationBroadcastReceiver = new NotificationBroadcastReceiver();
        // Registered before any broadcast is sent, so the broadcast from onMessage has a listener
        // in this process.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(notificationBroadcastReceiver,
                        new IntentFilter("notification_clicked"));
        //唤醒主页
        try {
            Intent launchIntent = this.getPackageManager()
                    .getLaunchIntentForPackage(this.getPackageName());
            if (launchIntent != null) {
                // NEW_TASK with CLEAR_TASK starts the launcher activity in a fresh task. Any
                // exception from the lookup or start is printed, and onCreate carries on.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            this.startActivity(launchIntent);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);

        FYLog.d("BrandPushActivity", "onMessage");
        String body = intent.getStringExtra("body");
        try {
            FYLog.e("TAG onMessage", body + "");
            // A missing or empty body sends nothing. A body that is not valid JSON throws inside
            // the try and is only printed.
            if (TextUtils.isEmpty(body)) {
                return;
            }
            UMessage uMessage = new UMessage(new JSONObject(body));
            String msg = uMessage.custom;
            Intent clickIntent = new Intent();
            clickIntent.setAction("notification_clicked");
            // Type 2 marks a vendor-channel click, and PushClickTempleActivity sends type 1.
            clickIntent.putExtra("type", 2);
            clickIntent.putExtra("MESSAGE", msg);

            LocalBroadcastManager.getInstance(this).sendBroadcast(clickIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        FYLog.d("BrandPushActivity", "onDestroy");
        // Checked because onDestroy may run without the receiver having been created.
        if (notificationBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this)
                    .unregisterReceiver(notificationBroadcastReceiver);
        }
    }

}
