/*
 * Base service that moves itself into the foreground on Android O and later, posting a channel
 * notification from onCreate and again from each start command. Subclasses set the title and small
 * icon through the setters before calling these methods; otherwise the texts stay fixed. Any
 * exception around startForeground is swallowed, so the service keeps running without the
 * notification.
 */
package com.dramevik.alive.keep.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.dramevik.alive.R;

public class FyBaseService extends Service {
    private static final int GRAY_SERVICE_ID = 1001;
    /**
     * Zero means no icon was set, and the bundled ic_alive drawable is used instead.
     */
    private int mSmallIcon;
    private String title = "马上接单司机服务";

    public void setSmallIcon(int smallIcon) {
        this.mSmallIcon = smallIcon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // Below Android O nothing is posted here, so the service stays in the background.
                startForeground(GRAY_SERVICE_ID, createChannelNotification(this));
            } catch (Exception ignored) {

            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                startForeground(GRAY_SERVICE_ID, createChannelNotification(this));
            } catch (Exception ignored) {

            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * On Android O and later, any exception while building is printed and null is returned.
     */
    public Notification createChannelNotification(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // Channel id "101" is shared by every instance, and recreating an existing channel
                // does not add another one.
                String id = "101";
                NotificationChannel mChannel = new NotificationChannel(id, "foryou", NotificationManager.IMPORTANCE_HIGH);
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.createNotificationChannel(mChannel);
                Notification.Builder builder = new Notification.Builder(getApplicationContext()
                        .getApplicationContext(), id);
                builder.setContentTitle(title);
                builder.setContentText("正在运行，请勿关闭");
                if (mSmallIcon != 0) {
                    builder.setSmallIcon(mSmallIcon);
                } else {
                    builder.setSmallIcon(R.drawable.ic_alive);
                }
                return builder.build();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            // Only reached when this method is called directly below Android O; the lifecycle
            // methods here call it only on O and later.
            Notification.Builder builder = new Notification.Builder(context.getApplicationContext()
                    .getApplicationContext());
            builder.setContentTitle(title);
            builder.setContentText("正在运行，请勿关闭");
            if (mSmallIcon != 0) {
                builder.setSmallIcon(mSmallIcon);
            } else {
                builder.setSmallIcon(R.drawable.ic_alive);
            }
            return builder.build();
        }
    }
}
