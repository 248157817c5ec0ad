/*
 * Base for services that move themselves into the foreground with an ongoing notification. Each
 * start command with a non-null intent reads the title and desc extras, falls back to built-in
 * texts when they are missing or empty, and posts the notification. Tapping the notification opens
 * the app's launcher activity. Binding is not supported, and the small icon comes from the
 * AliveConfigurator ICON_RESOURCE setting or a bundled default.
 */
package com.dramevik.alive.keep.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.dramevik.alive.R;
import com.dramevik.alive.config.AliveConfigurator;
import com.dramevik.alive.config.AliveKeys;
import com.dramevik.alive.utils.PendingFlagUtils;

/**
 * 自带通知栏服务
 */
abstract class AliveBaseService extends Service {

    private static final String TAG = "AliveBaseService";
    /**
     * Used both as the foreground notification id and as the suffix of the channel id, which gives
     * the channel id "__FORU__999".
     */
    private static final int FLAG_ID = 999;
    private static final String CHANNEL_NAME = "__FORU__";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent i, int flags, int startId) {
        // A null intent, as when the system restarts a sticky service, skips the notification
        // entirely.
        if (i != null) {
            String title = i.getStringExtra("title");
            if (TextUtils.isEmpty(title)) {
                title = "马上接单服务";
            }
            String desc = i.getStringExtra("desc");
            if (TextUtils.isEmpty(desc)) {
                desc = "正在运行，请勿关闭";
            }
            this.startNotification(title, desc);
        }
        return super.onStartCommand(i, flags, startId);
    }

    public void startNotification(String title, String desc) {
        // The launch intent of this app becomes the notification's tap action.
        Intent it = getPackageManager().getLaunchIntentForPackage(getPackageName());
        PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0, it, PendingFlagUtils.getPendingFlags());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(CHANNEL_NAME + FLAG_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // Creating a channel whose id already exists does not add a second one, so repeated
            // start commands reuse the same channel.
            manager.createNotificationChannel(channel);
            NotificationCompat.Builder notification = new NotificationCompat.Builder(this, CHANNEL_NAME + FLAG_ID);    // 与channelId对应
            notification.setContentTitle(title);
            notification.setContentText(desc);
            notification.setSmallIcon(getIconResourceId());
            notification.setContentIntent(pi);
            notification.setOngoing(true);
            startForeground(FLAG_ID, notification.build());
        } else {
            // Android versions before O have no channels, so the framework builder is used without
            // a channel id.
            Notification.Builder builder = new Notification.Builder(this);
            builder.setContentTitle(title);
            builder.setContentText(desc);
            builder.setSmallIcon(getIconResourceId());
            builder.setContentIntent(pi);
            builder.setOngoing(true);
            startForeground(FLAG_ID, builder.build());
        }

    }

    /**
     * 获取自定义的图标
     *
     * @return {@link R.drawable#ic_alive}
     */
    private int getIconResourceId() {
        // A configured value must be an Integer resource id; any other type makes the cast below
        // throw ClassCastException.
        Object iconResource = AliveConfigurator.getInstance().getConfiguration(AliveKeys.ICON_RESOURCE);
        if (iconResource == null) {
            return R.drawable.ic_alive;
        }
        return (int) iconResource;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "NotificationService onDestroy() ");
    }
}
