package com.lanrolio.gddriver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import org.json.JSONObject;

import androidx.core.content.FileProvider;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.impl.WorkManagerImpl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays the device for the launcher and the tests: runs the services the app starts, fires the
 * alarms that come due.
 */
public class Device {

    public final Map<Class<?>, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /** Started activities that are not the app's own (settings pages and the like). */
    public final List<Intent> otherActivities = new ArrayList<>();

    /**
     * Robolectric doesn't create the manifest's content providers: do what Android does at start
     * for androidx.startup (WorkManager's initializer), after forgetting an earlier test's app
     * (and the file providers' roots in its folders).
     */
    public Device() {
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        Robolectric.setupContentProvider(InitializationProvider.class, "com.lanrolio.gddriver.androidx-startup");
        // a phone's shared storage is mounted, and it plays the app's sound (given as a day long:
        // Robolectric's player spins when a short sound loops for long)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app().getPackageName() + "/" + R.raw.silents),
                new ShadowMediaPlayer.MediaInfo(24 * 3600 * 1000, 0));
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

    /** Creates and shows the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        activities.add(controller);
        return controller.get();
    }

    /** Launches the app's own activities started since the last call; keeps the others. */
    public void runStartedActivities() throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app().getPackageName())) {
                launch(intent);
            } else {
                otherActivities.add(intent);
            }
        }
        for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
            if (controller.get().isFinishing()) {
                controller.pause().stop().destroy();
                activities.remove(controller);
            }
        }
    }

    /**
     * The Dart side calls a method on a channel: the success value, "notImplemented",
     * or "no handler" when nothing answers the channel.
     */
    public Object dartCalls(DartExecutor dart, String channel, String method, Object arguments) {
        AtomicReference<Object> answer = new AtomicReference<>("no answer");
        boolean handled = dart.call(channel, method, arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer.set(result);
            }

            @Override
            public void notImplemented() {
                answer.set("notImplemented");
            }
        });
        return handled ? answer.get() : "no handler";
    }

    /** A fix from the GPS chip to the system LocationManager (AMap takes one without satellites for a mock). */
    public void gps(double lat, double lng, float speed) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setSpeed(speed);
        fix.setAccuracy(5);
        fix.setAltitude(50);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Bundle extras = new Bundle();
        extras.putInt("satellites", 8);
        fix.setExtras(extras);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** Fires the content intent of the posted notification with that id. */
    public void tap(int id) throws Exception {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getNotification(id);
        if (notification == null) {
            throw new IllegalArgumentException("no notification " + id);
        }
        notification.contentIntent.send();
        waitSeconds(0);
    }

    /**
     * Plays the open page: its bridge script sends a message to the native handler, as a URL
     * load; returns the handler's answer sent back to the page, null when none came in time.
     */
    public String pageCalls(WebView webView, String handler, String data, double seconds) throws Exception {
        String callbackId = "page_cb_" + (++pageCallbacks);
        JSONObject message = new JSONObject().put("handlerName", handler).put("callbackId", callbackId);
        if (data != null) {
            message.put("data", data);
        }
        final Uri url = Uri.parse("yy://message/" + Uri.encode(message.toString()));
        WebResourceRequest request = new WebResourceRequest() {
            @Override public Uri getUrl() { return url; }
            @Override public boolean isForMainFrame() { return false; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request);
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        do {
            waitSeconds(0.05);
            JSONObject answer = toPage(webView);
            if (answer != null && callbackId.equals(answer.optString("responseId"))) {
                return answer.optString("responseData");
            }
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** The last message native code sent to the page, null when the last load was none. */
    public JSONObject toPage(WebView webView) throws Exception {
        String last = shadowOf(webView).getLastLoadedUrl();
        String prefix = "javascript:WebViewJavascriptBridge._handleMessageFromNative(";
        if (last == null || !last.startsWith(prefix)) {
            return null;
        }
        String quoted = last.substring(prefix.length(), last.length() - 2);
        return new JSONObject((String) new org.json.JSONTokener(quoted).nextValue());
    }

    private int pageCallbacks;

    public void stopService(Class<?> cls) {
        ServiceController<? extends Service> controller = services.remove(cls);
        if (controller != null) {
            controller.destroy();
        }
    }

    /** Lets real time pass, runs the main looper along with it and fires the alarms that come due. */
    public void waitSeconds(double seconds) throws Exception {
        long end = SystemClock.elapsedRealtime() + (long) (seconds * 1000);
        do {
            long step = Math.min(100, end - SystemClock.elapsedRealtime());
            Thread.sleep(step);
            ShadowLooper.idleMainLooper(step, TimeUnit.MILLISECONDS);
            fireDueAlarms();
            runStartedServices();
            runStartedActivities();
            ShadowLooper.idleMainLooper();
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
