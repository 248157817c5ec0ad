/*
 * Foreground service, through FyBaseService, that turns the push JSON in the "UmengMsg" extra into
 * a status-bar notification. onCreate and onStartCommand set the icon and title from
 * PushConfigurator before calling super, so the base class's foreground notification picks them
 * up. A tap on the posted notification opens PushClickTempleActivity with the raw message in the
 * "MESSAGE" extra. The static oldMessage is shared by all instances: whenever it is non-null, its
 * dismissal is reported to UTrack at each start.
 */
package com.lanrolio.gddriver.push_tool.push.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.lanrolio.gddriver.R;
import com.lanrolio.gddriver.push_tool.push.activity.PushClickTempleActivity;
import com.lanrolio.gddriver.push_tool.push.config.PushCKeys;
import com.lanrolio.gddriver.push_tool.push.config.PushConfigurator;
import com.lanrolio.gddriver.push_tool.push.constants.PushConstants;
import com.lanrolio.gddriver.push_tool.utils.PushTools;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * @Description: 通知栏消息
 */
public class FYNotificationService extends FyBaseService {
    private final static String TAG = PushConstants.COMMON_TAG + FYNotificationService.class.getSimpleName();


    /**
     * Static, so it outlives a single service instance; whenever it is non-null, each start
     * reports its dismissal again.
     */
    public static UMessage oldMessage = null;


    @Override
    public void onCreate() {
        // The ICON_RESOURCE value must be an Integer resource id; when it is absent, the launcher
        // icon is used.
        Object sm = PushConfigurator.getInstance().getConfiguration(PushCKeys.ICON_RESOURCE);
        setSmallIcon(sm != null ? (int) sm : R.mipmap.ic_launcher);
        Object key_title = PushConfigurator.getInstance().getConfiguration(PushCKeys.TITLE_VALUE);
        // Only a String title is applied; any other value keeps the base default.
        if (key_title instanceof String) {
            setTitle((String) key_title);
        }
        // The base onCreate runs last so that its foreground notification already uses the icon
        // and title set above.
        super.onCreate();

    }


    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The icon is read again on each start, so configuration changed after onCreate is
        // reflected in the foreground notification.
        Object sm = PushConfigurator.getInstance().getConfiguration(PushCKeys.ICON_RESOURCE);
        int mSmallIcon = sm != null ? (int) sm : R.mipmap.ic_launcher;
        setSmallIcon(mSmallIcon);
        // This re-posts the foreground notification first. For a null intent the base method then
        // runs a second time and its default result is returned.
        super.onStartCommand(intent, flags, startId);
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String msg = intent.getStringExtra("UmengMsg");
        JSONObject msgJson = null;
        try {
            // Dismissal of the previous message is reported before the new one is parsed, so it
            // happens even if parsing fails.
            if (oldMessage != null) {
                UTrack.getInstance(getApplicationContext()).trackMsgDismissed(oldMessage);
            }
            // A null or invalid message throws into the catch below, and then no notification is
            // posted.
            msgJson = new JSONObject(msg);
            // A missing "title" or "msg" field falls back to fixed default texts; voice 0 means no
            // custom sound.
            startNotifycation(msgJson.optString("title", "马上接单提醒您"),
                    msgJson.optString("msg", "消息通知"), 0, mSmallIcon, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the process is killed, the service is not recreated, so a started message is not
        // redelivered.
        return START_NOT_STICKY;
    }

    /**
     * Posts one notification for a message; voice and icon are resource ids, and 0 means "not
     * set".
     */
    public void startNotifycation(String title, String content, int voice, int icon, String msg) {
        // The random value in [0, 65530] serves as the notification id, so each message normally
        // gets its own entry instead of replacing the previous one.
        int random = PushTools.getRandom(0, 65530);
        Intent intent = new Intent(this, PushClickTempleActivity.class);
        intent.putExtra("random", random);
        intent.putExtra("MESSAGE", msg);
        // A time-based action makes each Intent distinct under PendingIntent matching. Without it,
        // request code 0 with FLAG_UPDATE_CURRENT would reuse one PendingIntent and overwrite the
        // "MESSAGE" extra of earlier notifications.
        intent.setAction((System.currentTimeMillis() + ""));
        PendingIntent pIntent = PendingIntent
                .getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // On API 26 and later a notification must name an existing channel, so one is created
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Log.i(TAG, "startNotifycation() O  ...PendingIntent.getBroadcast ");
                // This channel id differs from the "999" channel used by FyBaseService for the
                // foreground notification. Creating an already existing channel again does not
                // change its importance.
                String channelId = "com.lanrolio.cobuilding";
                String channelName = "hanma";
                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                channel.enableLights(true);
                channel.setLightColor(Color.RED);
                channel.setShowBadge(true);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                NotificationManager manager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(channel);
                NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(getApplicationContext(),
                        channelId);
                nBuilder.setContentTitle(title);
                nBuilder.setContentText(content);
                if (icon != 0) {
                    nBuilder.setSmallIcon(icon);
                }
                if (voice != 0) {
                    nBuilder.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + voice));
                }
                nBuilder.setContentIntent(pIntent);
                nBuilder.setAutoCancel(true);
                Notification mNotification = nBuilder.build();
                mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
                // Posting under the random id means a later identical message adds a new entry
                // rather than updating this one.
                manager.notify(random, mNotification);
            } catch (Exception e) {
                // Any failure is only logged, and the message is then silently not shown.
                Log.i(TAG, "startService() --startAlarm WakeInnerService occur exception...");
            }

        } else {
            Log.i(TAG, "startNotifycation()   ...PendingIntent.getBroadcast ");
            // The channel id passed here is ignored below API 26.
            NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(getApplicationContext(),
                    "com.lanrolio.cobuilding");
            nBuilder.setContentTitle(title);
            nBuilder.setContentText(content);
            if (icon != 0) {
                nBuilder.setSmallIcon(icon);
            }
            if (voice != 0) {
                nBuilder.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + voice));
            }
            nBuilder.setContentIntent(pIntent);
            nBuilder.setAutoCancel(true);
            Notification mNotification = nBuilder.build();
            mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
            NotificationManager manager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
            manager.notify(random, mNotification);
        }
    }


}
