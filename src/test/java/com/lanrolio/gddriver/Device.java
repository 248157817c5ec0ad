package com.lanrolio.gddriver;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.impl.WorkManagerImpl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Plays the device for the launcher and the tests: runs the services the app starts, fires the
 * alarms that come due.
 */
public class Device {

    public final Map<Class<?>, ServiceController<? extends Service>> services = new LinkedHashMap<>();

    /**
     * Robolectric doesn't create the manifest's content providers: do what Android does at start
     * for androidx.startup (WorkManager's initializer), after forgetting an earlier test's app.
     */
    public Device() {
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
        Robolectric.setupContentProvider(InitializationProvider.class, "com.lanrolio.gddriver.androidx-startup");
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Creates (once) and starts each service the app asked for since the last call. */
    @SuppressWarnings("unchecked")
    public void runStartedServices() throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            ServiceController<? extends Service> controller = services.get(cls);
            if (controller == null) {
                controller = Robolectric.buildService(cls, intent).create();
                services.put(cls, controller);
            }
            controller.withIntent(intent).startCommand(0, 1);
        }
    }

    public void stopService(Class<?> cls) {
        ServiceController<? extends Service> controller = services.remove(cls);
        if (controller != null) {
            controller.destroy();
        }
    }

    /** Lets time pass on the main looper and fires the alarms that come due. */
    public void waitSeconds(double seconds) throws Exception {
        long end = SystemClock.elapsedRealtime() + (long) (seconds * 1000);
        do {
            long step = Math.min(1000, end - SystemClock.elapsedRealtime());
            ShadowLooper.idleMainLooper(step, TimeUnit.MILLISECONDS);
            fireDueAlarms();
            runStartedServices();
        } while (SystemClock.elapsedRealtime() < end);
    }

    public void fireDueAlarms() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.getTriggerAtMs() <= SystemClock.elapsedRealtime()) {
                alarms.fireAlarm(alarm);
            }
        }
    }
}
