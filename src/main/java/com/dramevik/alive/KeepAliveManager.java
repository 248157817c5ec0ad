package com.dramevik.alive;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.dramevik.alive.alarm.AlarmReceiver;
import com.dramevik.alive.config.AliveConfigurator;
import com.dramevik.alive.config.AliveKeys;
import com.dramevik.alive.keep.KeepLiveWork;
import com.dramevik.alive.keep.service.CoreService;
import com.dramevik.alive.keep.service.WakeService;
import com.dramevik.alive.utils.PendingFlagUtils;

import java.util.concurrent.TimeUnit;

/**
 * Starts the keep-alive parts: the core (silent music) service, the alive (wake lock) service, the
 * screen listener, the alarm check and the periodic work.
 */
public class KeepAliveManager {

    private static final String TAG = "KeepAliveManager";
    private static final String ACTION_CHECK = "CheckNotificationServiceStatus";
    private static final long CHECK_INTERVAL = 15 * 60 * 1000L;

    private Context mScreenContext;

    /**
     * Stores the application context and hands back the configurator to chain the settings on.
     */
    public static AliveConfigurator init(Context context) {
        return AliveConfigurator.getInstance().withApplicationContext(context.getApplicationContext());
    }

    public static KeepAliveManager getsInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final KeepAliveManager INSTANCE = new KeepAliveManager();
    }

    /**
     * Hands the system's screen on/off broadcasts to WakeService, which listens on
     * LocalBroadcastManager. Registered once for the application.
     */
    public synchronized void registerScreenListener() {
        final Context app = context();
        if (mScreenContext == app) {
            return;
        }
        mScreenContext = app;
        BroadcastReceiver screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                log("screen " + intent.getAction());
                LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(intent.getAction()));
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        app.registerReceiver(screenReceiver, filter);
    }

    /**
     * Also schedules the job that keeps it running.
     */
    public void startCoreService() {
        startService(CoreService.class);
        startJob();
    }

    public void startAliveService() {
        startService(WakeService.class);
    }

    /**
     * Schedules the alarm that restarts a stopped CoreService and the periodic KeepLiveWork; the
     * work is kept when it is already enqueued, since it calls this itself.
     */
    public void startJob() {
        Context app = context();
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Intent check = new Intent(app, AlarmReceiver.class).setAction(ACTION_CHECK);
        PendingIntent pi = PendingIntent.getBroadcast(app, 0, check, PendingFlagUtils.getPendingFlags());
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + CHECK_INTERVAL, CHECK_INTERVAL, pi);
        try {
            WorkManager.getInstance(app).enqueueUniquePeriodicWork("KeepLiveWork",
                    ExistingPeriodicWorkPolicy.KEEP,
                    new PeriodicWorkRequest.Builder(KeepLiveWork.class, 15, TimeUnit.MINUTES).build());
        } catch (Exception e) {
            Log.e(TAG, "startJob", e);
        }
    }

    private Context context() {
        return AliveConfigurator.getInstance().getConfiguration(AliveKeys.APPLICATION_CONTEXT);
    }

    private void startService(Class<?> service) {
        Context app = context();
        try {
            ContextCompat.startForegroundService(app, new Intent(app, service));
            log("start " + service.getSimpleName());
        } catch (Exception e) {
            Log.e(TAG, "start " + service.getSimpleName(), e);
        }
    }

    private void log(String msg) {
        Object debug = AliveConfigurator.getInstance().getConfiguration(AliveKeys.DEBUG_MODE);
        if (debug != null && (boolean) debug) {
            Log.d(TAG, msg);
        }
    }
}
