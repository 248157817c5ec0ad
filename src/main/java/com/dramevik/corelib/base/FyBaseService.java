/*
 * Base service that keeps itself in the foreground on Android 8.0 and later by posting an ongoing
 * notification from onCreate and again from each onStartCommand. createChannelNotification builds
 * that notification from the title and small icon fields, which subclasses or callers can set
 * beforehand. Failures to build or post it are logged, not thrown, so the service keeps running
 * even if promotion fails.
 */
package com.dramevik.corelib.base;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.dramevik.corelib.R;

import io.foryou.t_collection.xlog.FYLog;

public class FyBaseService extends Service {
    /**
     * Notification title; setTitle changes it only for notifications built afterwards.
     */
    private String title = "示例货运司机服务";
    /**
     * Zero means unset, in which case the library's default icon is used.
     */
    private int mSmallIcon;
    /**
     * Same id in both startForeground calls, so a repeat call updates the one notification rather
     * than adding another.
     */
    private static final int GRAY_SERVICE_ID = 1001;

    public void setSmallIcon(int smallIcon) {
        this.mSmallIcon = smallIcon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returning null means clients cannot bind; the service runs only in started mode.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                FYLog.i("baseService", "onCreate startService begin = " + getClass().getSimpleName() + ",time= " + System.currentTimeMillis());
                startForeground(GRAY_SERVICE_ID, createChannelNotification(this));
                FYLog.i("baseService","onCreate startService success =  " + getClass().getSimpleName() + ",time= " + System.currentTimeMillis());
            } catch (Exception e) {
                FYLog.i("baseService", "onCreate startService() occur exception = " + e.getMessage());
            }
        }
    }

    /**
     * Promoting again here covers starts after onCreate has already run; the return value is left
     * to the base class.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FYLog.i("baseService", "onStartCommand class = " + getClass().getSimpleName()+",time = "+System.currentTimeMillis());
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                FYLog.i("baseService onStartCommand", " onStartCommand startService begin ：" + getClass().getSimpleName() + ",time= " + System.currentTimeMillis());
                startForeground(GRAY_SERVICE_ID, createChannelNotification(this));
                FYLog.i("baseService onStartCommand", "onStartCommand startService success ； " + getClass().getSimpleName() + ",time= " + System.currentTimeMillis());
            } catch (Exception e) {
                FYLog.i("baseService onStartCommand", "onStartCommand startService() occur exception： " + e.getMessage());
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FYLog.i("baseService", "onDestroy class = " + getClass().getSimpleName()+",time = "+System.currentTimeMillis());
    }

    /**
     * Returns null only when the API 26+ branch throws.
     */
    public Notification createChannelNotification(Context context) {
        //当系统为O或者以上时，需要为Notification.Builder设置channelId
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                String CHANNEL_ID = "101";
                String CHANNEL_NAME = "example";
                // Re-creating an existing channel with the same id does not add a second channel,
                // so this can run on every start.
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                manager.createNotificationChannel(mChannel);
                Notification.Builder builder = new Notification.Builder(getApplicationContext(), CHANNEL_ID);
                builder.setContentTitle(title);
                builder.setContentText("正在运行，请勿关闭");
                // Falls back to the library drawable when no icon was set.
                if (mSmallIcon != 0) {
                    builder.setSmallIcon(mSmallIcon);
                } else {
                    builder.setSmallIcon(R.drawable.ic_alive);
                }
                return builder.build();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Pre-O path, reached only when the method is called directly, since both lifecycle
            // callers check for API 26 first; it uses the passed context and has no channel.
            Notification.Builder builder = new Notification.Builder(context.getApplicationContext());
            builder.setContentTitle(title);
            builder.setContentText("正在运行，请勿关闭");
            if (mSmallIcon != 0) {
                builder.setSmallIcon(mSmallIcon);
            } else {
                builder.setSmallIcon(R.drawable.ic_alive);
            }
            return builder.build();
        }
        return null;
    }

}
