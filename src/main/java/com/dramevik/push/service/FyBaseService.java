/*
 * Android started service that promotes itself to the foreground with a notification on API 26 and
 * later. It does this from both onCreate and onStartCommand, using the same notification id each
 * time. createChannelNotification builds that notification: on API 26+ it first registers a
 * high-importance channel, otherwise it uses the channel-less builder. mSmallIcon is read each
 * time a notification is built, so an icon set through setSmallIcon before either callback runs is
 * the one shown.
 */
package com.dramevik.push.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.dramevik.push.R;

/**
 * Base service that keeps itself alive in the foreground with a notification.
 */
public class FyBaseService extends Service {

    // id of the foreground service notification, must be unique
    private static  final int GRAY_SERVICE_ID = 1001;

    /**
     * Resource id of the notification's small icon; the default 0 means unset, and the bundled
     * ic_alive drawable is used instead.
     */
    private  int mSmallIcon;

    public void setSmallIcon(int smallIcon) {
        this.mSmallIcon = smallIcon;
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service only runs when started.
        return null;
    }

    /**
     * Title of the foreground notification, read on each call to createChannelNotification.
     */
    private String title = "\u9a6c\u4e0a\u63a5\u5355\u53f8\u673a\u670d\u52a1";

    @Override
    public void onCreate() {
        super.onCreate();
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O){
            // keep alive in the foreground so the service is not killed
            try {
                // Any exception is swallowed, so the service keeps running even if it cannot enter
                // the foreground.
                startForeground(GRAY_SERVICE_ID, createChannelNotification(this));
            } catch (Exception e) { }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A service started with startForegroundService must call startForeground promptly, so
        // each start command repeats it; reusing the same id keeps a single notification.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O){
            // keep alive in the foreground so the service is not killed
            try {
                startForeground(GRAY_SERVICE_ID, createChannelNotification(this));
            } catch (Exception e) { }
        }
        return super.onStartCommand(intent,flags,startId);
    }

    public void setTitle(String title){

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public Notification createChannelNotification(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // One id ties the channel to the builder; re-registering an existing channel id
                // does not create a duplicate, so repeated calls are harmless.
                String CHANNEL_ONE_ID = "999";
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, "hanma", NotificationManager.IMPORTANCE_HIGH);
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                manager.createNotificationChannel(notificationChannel);
                Notification.Builder builder = new Notification.Builder(getApplicationContext(), CHANNEL_ONE_ID);
                builder.setContentTitle(title);
                builder.setContentText("\u6b63\u5728\u8fd0\u884c\uff0c\u8bf7\u52ff\u5173\u95ed");
                // A notification needs a small icon, so when none was set the bundled drawable
                // fills in.
                if(mSmallIcon!=0){
                    builder.setSmallIcon(mSmallIcon);
                }else{
                    builder.setSmallIcon(R.drawable.ic_alive);
                }
                return builder.build();
            } catch (Exception e) {
                // After a failure, control falls through to the final return null.
                e.printStackTrace();
            }
        } else {
            // Before API 26 there are no channels, so the builder takes only a context.
            Notification.Builder builder = new Notification.Builder(context.getApplicationContext());
            builder.setContentTitle(title);
            builder.setContentText("\u6b63\u5728\u8fd0\u884c\uff0c\u8bf7\u52ff\u5173\u95ed");
            if(mSmallIcon!=0){
                builder.setSmallIcon(mSmallIcon);
            }else{
                builder.setSmallIcon(R.drawable.ic_alive);
            }
            return builder.build();
        }
        // Reached only when the API 26+ branch threw, so callers can receive null.
        return null;
    }

}
