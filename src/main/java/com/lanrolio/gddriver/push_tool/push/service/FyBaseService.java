/*
 * Base service that, on API 26 and later, promotes itself to the foreground in onCreate and again
 * on each onStartCommand. It shows a persistent notification with id 1001 on channel "999".
 * Subclasses call setSmallIcon and setTitle before calling super so that the notification shows
 * their values. Failures to enter the foreground are swallowed, and the service keeps running in
 * the background.
 */
package com.lanrolio.gddriver.push_tool.push.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.lanrolio.gddriver.R;

public  class FyBaseService extends Service {
    /**
     * One fixed id for all subclasses, so each repeated startForeground updates the same
     * notification.
     */
    private static final int GRAY_SERVICE_ID = 1001;

    /**
     * Default title, used unless setTitle runs before the notification is built.
     */
    private String title = "马上接单司机服务";
    /**
     * 0 means "not set", and in that case the launcher icon is used.
     */
    private int mSmallIcon;

    public void setSmallIcon(int smallIcon) {
        this.mSmallIcon = smallIcon;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Below API 26 the service is never promoted to the foreground.
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                // 提高优先级
                startForeground(GRAY_SERVICE_ID, createChannelNotification(this));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated on every start, so the foreground notification picks up the latest icon and
        // title.
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                // 提高优先级
                startForeground(GRAY_SERVICE_ID, createChannelNotification(this));
            } catch (Exception e) {

            }
        }
        // Returns the base Service default, which subclasses may override.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Builds the foreground notification from the current title and icon; it returns null only
     * when building on API 26 or later throws.
     */
    public Notification createChannelNotification(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // Separate from the "com.lanrolio.cobuilding" channel that FYNotificationService
                // uses for message notifications.
                String channelId = "999";
                String channelName = "hanma";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                manager.createNotificationChannel(notificationChannel);

                Notification.Builder notification = new Notification.Builder(getApplicationContext(), channelId);
                notification.setContentTitle(title);
                notification.setContentText("正在运行，请勿关闭");
                if (mSmallIcon != 0) {
                    notification.setSmallIcon(mSmallIcon);
                } else {
                    notification.setSmallIcon(R.mipmap.ic_launcher);
                }
                return notification.build();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The context parameter is used only on this pre-channel path.
            Notification.Builder notification = new Notification.Builder(context.getApplicationContext());
            notification.setContentTitle(title);
            notification.setContentText("正在运行，请勿关闭");
            if (mSmallIcon != 0) {
                notification.setSmallIcon(mSmallIcon);
            } else {
                notification.setSmallIcon(R.mipmap.ic_launcher);
            }
            return notification.build();
        }
        return null;
    }

    // 标题固定，传入的值不生效
    public void setTitle(String title) {
        // Stores the title read by the next createChannelNotification call, so it takes effect
        // only if it is called before onCreate or onStartCommand builds the notification.
        this.title = title;
    }

}
