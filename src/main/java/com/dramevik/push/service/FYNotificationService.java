/*
 * Service that turns a push payload into a system notification. onCreate and onStartCommand read
 * the small icon from PushConfigurator and fall back to R.mipmap.ic_push; onCreate also applies a
 * configured String title through the FyBaseService setters. onStartCommand reads the JSON string
 * under "UmengMsg", reports oldMessage as dismissed when it is set, and calls startNotifycation
 * with the JSON "title" and "msg" (with defaults) and sound 0. Tapping the posted notification
 * opens PushClickTempleActivity with the raw message under "MESSAGE".
 */
package com.dramevik.push.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.dramevik.cobuilding.utils.PushTools;
import com.dramevik.corelib.base.FyBaseService;
import com.dramevik.push.R;
import com.dramevik.push.activity.PushClickTempleActivity;
import com.dramevik.push.config.PushCKeys;
import com.dramevik.push.config.PushConfigurator;
import com.dramevik.push.constants.PushConstants;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class FYNotificationService extends FyBaseService {

    private static final String TAG = PushConstants.COMMON_TAG + FYNotificationService.class.getSimpleName();


    /**
     * Static, so it is shared by every instance; when it is non-null, onStartCommand reports it to
     * UTrack as dismissed before each new notification.
     */
    public static UMessage oldMessage = null;

    @Override
    public void onCreate() {
        //加载更新状态栏图标资源
        Object value = PushConfigurator.getInstance().getConfiguration(PushCKeys.ICON_RESOURCE);
	    int smallIcon = R.mipmap.ic_push;
	    if (null != value){
	    	// The configured value must be an Integer resource id; any other type fails this
	    	// unboxing cast.
	    	smallIcon = (int)value;
	    }
	    setSmallIcon(smallIcon);
        //加载更新状态栏标题资源
        Object titleObj = PushConfigurator.getInstance().getConfiguration(PushCKeys.TITLE_VALUE);
        if (titleObj instanceof String){
            setTitle((String) titleObj);
        }

        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Read again on every start, so a changed icon configuration takes effect without
        // recreating the service.
        Object value = PushConfigurator.getInstance().getConfiguration(PushCKeys.ICON_RESOURCE);
        int smallIcon = R.mipmap.ic_push;
        if (null != value){
            smallIcon = (int)value;
        }

        setSmallIcon(smallIcon);

        super.onStartCommand(intent, flags, startId);

        // A null intent, as on a system restart, returns the base result without posting anything;
        // in that case super.onStartCommand runs a second time.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        String msg = intent.getStringExtra("UmengMsg");

        try {
			/* remove old message */
            if (oldMessage != null) {
                UTrack.getInstance(getApplicationContext()).trackMsgDismissed(oldMessage);
            }

            // A null or non-JSON msg throws here and is caught below, so no notification is
            // posted.
            JSONObject jsonObject = new JSONObject(msg);
            startNotifycation(jsonObject.optString("title", "马上接单提醒您"),
                    jsonObject.optString("msg", "消息通知"), 0, smallIcon, msg);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // START_NOT_STICKY means the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    /**
     * 设置通知栏
     * @param title		标题
     * @param content	内容
     * @param sound		声音
     * @param pic		图标
     * @param msg		消息内容
     */
    public void startNotifycation(String title,String content,int sound,int pic,String msg){

        // A random id from PushTools (bounds 0 and 65530) lets notifications stack instead of
        // replacing each other; two equal draws do replace each other.
        int notifyId = PushTools.getRandom(0, 65530);
        Intent intent = new Intent(FYNotificationService.this,PushClickTempleActivity.class);
        intent.putExtra("random",notifyId);
        intent.putExtra("MESSAGE", msg);
        // A unique action makes each Intent distinct under Intent.filterEquals. With request code
        // 0 and FLAG_UPDATE_CURRENT, this yields a new PendingIntent instead of overwriting an
        // earlier notification's MESSAGE extra.
        intent.setAction(Long.toString(System.currentTimeMillis()));
        // Android 12 and later require PendingIntents to declare mutability, so FLAG_IMMUTABLE is
        // set.
        PendingIntent pendingIntent = PendingIntent.getActivity(FYNotificationService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // From Android 8.0 a notification must name a channel, so one is created here before each
        // notify.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
        {
            try{
            Log.i(TAG, "startNotifycation() O  ...PendingIntent.getBroadcast ");

            String CHANNEL_ID = "com.dramevik.cobuilding";
            String CHANNEL_NAME = "foryou";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);

            androidx.core.app.NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext()
                    ,CHANNEL_ID);
            builder.setContentTitle(title);
            builder.setContentText(content);
            // A pic of 0 skips setSmallIcon, and the system rejects posting a notification that
            // has no small icon.
            if (pic != 0){
                builder.setSmallIcon(pic);
            }
            if (sound != 0){
                // sound is a raw resource id turned into an android.resource URI; onStartCommand
                // passes 0, so no sound is set.
                builder.setSound(Uri.parse("android.resource://" + getPackageName() + "/"+ sound));
            }

            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(true);

            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            notificationManager.notify(notifyId,notification);
        }  catch (Exception e) {
                Log.i(TAG, "startService() --startAlarm WakeInnerService occur exception...");
            }
        }
        else{
        Log.i(TAG, "startNotifycation()   ...PendingIntent.getBroadcast ");
        // Below Android 8.0 channels do not exist, so a null channel id is passed.
        androidx.core.app.NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext()
                ,(String) null);
        builder.setContentTitle(title);
        builder.setContentText(content);
        if (pic != 0){
            builder.setSmallIcon(pic);
        }
        if (sound != 0){
            builder.setSound(Uri.parse("android.resource://" + getPackageName() + "/"+ sound));
        }

        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            notificationManager.notify(notifyId, notification);
        }

    }


    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound; returning null refuses binding.
        return null;
    }

}
