/*
 * A foreground service that keeps the CPU awake while the screen is off by pairing a repeating
 * alarm with a partial wake lock. A receiver registered on the LocalBroadcastManager calls start
 * on a screen-off action, which schedules a wakeup broadcast every 60 seconds. On a screen-on
 * action it calls stop, which cancels that alarm. Each alarm broadcast takes the wake lock for ten
 * minutes if it is not already held. Title and icon come from AliveConfigurator before each
 * superclass call.
 */
package com.dramevik.alive.keep.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dramevik.alive.config.AliveConfigurator;
import com.dramevik.alive.config.AliveKeys;
import com.dramevik.alive.utils.PendingFlagUtils;

/**
 * 息屏时通过定时广播获取唤醒锁的服务
 */
public class WakeService extends FyBaseService {

    private static final String TAG = "WakeService";
    private PowerManager.WakeLock wakeLock = null;
    private AlarmManager mAlarmManger = null;
    private TimerReceiver mLister = null;
    private PendingIntent pi = null;
    /**
     * Custom action shared by the alarm PendingIntent and the TimerReceiver filter; the two must
     * match for the alarms to arrive.
     */
    private String actionStr = "com.dramevik.haoyun.test.timer";


    public WakeService() {
    }

    /**
     * 初始化参数
     */
    public void initParams() {
        try {
            Object title = AliveConfigurator.getInstance().getConfiguration(AliveKeys.TITLE_VALUE);
            if (title != null) {
                setTitle(String.valueOf(title));
            }
            Object icon = AliveConfigurator.getInstance().getConfiguration(AliveKeys.ICON_RESOURCE);
            if (icon != null) {
                setSmallIcon((int) icon);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        initParams();
        super.onCreate();
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (wakeLock == null) { // 得到电源管理的唤醒锁对象
            wakeLock = powerManager.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK, "TrackUpload");
            // Without reference counting, a single release frees the lock no matter how many
            // acquires came before it.
            wakeLock.setReferenceCounted(false);  //不使用引用计数
        }
        // 初始化广播接收器
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mFilter.addAction(Intent.ACTION_SCREEN_ON);
        LocalBroadcastManager.getInstance(this).registerReceiver(
                mReceiver, mFilter);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        initParams();
        super.onStartCommand(intent, flags, startId);
        // START_STICKY has the system recreate the service after it is killed; onCreate then runs
        // again and registers mReceiver again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw null;
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "WakeService->onDestroy");
        // 关闭锁屏广播接收器
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    /**
     * 利用定时广播获取唤醒锁
     */
    public void start() {
        mAlarmManger = (AlarmManager) getApplicationContext().getSystemService(
                Context.ALARM_SERVICE);
        if (null == mLister) {
            mLister = new TimerReceiver();
        }
        // Registered on the application context, so the receiver outlives this service's own
        // context until stop unregisters it.
        getApplicationContext().registerReceiver(mLister,
                new IntentFilter(actionStr));
        Intent sIntent = new Intent(actionStr);
        // Request code 0 with the same action gives a matching PendingIntent, which is what stop
        // passes to cancel. A trigger time of 0 on the elapsed-realtime clock is already past, so
        // the first alarm fires at once and then every 60,000 ms. Since API 19, repeating alarms
        // are inexact.
        pi = PendingIntent.getBroadcast(getApplicationContext(), 0, sIntent, PendingFlagUtils.getPendingFlags());
        //每60秒触发一次
        mAlarmManger.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 0,
                1 * 60 * 1000, pi);
    }

    /**
     * 停止定时器
     */
    public void stop() {
        // mLister is non-null only after start, which also sets mAlarmManger, so calling stop
        // before any start does nothing.
        if (mLister != null) {
            getApplicationContext().unregisterReceiver(mLister);
            mLister = null;
            mAlarmManger.cancel(pi);
        }
    }

    public class TimerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {//接收到广播时执行
            // The isHeld check stops each 60-second alarm from restarting the timeout. The lock
            // expires after 600,000 ms, and the next alarm after that takes it again.
            if (wakeLock != null && !wakeLock.isHeld()) {
                wakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
                Log.e(TAG, "onReceive wakeLock acquire");
            }
        }
    }

    /**
     * 锁屏、唤醒相关广播
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            Log.d(TAG, "action:" + action);

            // Any other action is only logged.
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {//锁屏
                Log.e(TAG, "screen off,acquire wake lock!");
                start();
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {//开屏
                // 关闭定时器
                Log.e(TAG, "screen on,release wake lock!");
                stop();
            }
        }
    };
}
