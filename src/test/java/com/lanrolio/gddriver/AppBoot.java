/*
 * Starts the app the way a launcher tap would, then acts as an interactive driver. Once
 * MainActivity is set up and the looper has run once, it reads commands from standard input and
 * prints each one with its outcome. After every command it gives Device one more zero-second pass,
 * so posted work, due alarms and started services and activities get processed. Commands reach the
 * app through the Flutter engine's Dart executor, GPS fixes, push delivery, notification taps,
 * screen broadcasts, the open page's JavaScript bridge and the latest dialog. A failing command
 * prints ERROR, and reading goes on until input ends.
 */
package com.lanrolio.gddriver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.webkit.WebView;

import com.dramevik.hybrid.core.HybridActivity;
import com.umeng.message.PushAgent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.flutter.embedding.engine.dart.DartExecutor;

/**
 * Boots the app as Android does (CustomApplication, then MainActivity), then reads commands, one a
 * line, from standard input and prints each with its result (README). Run by Launcher; not a test
 * (surefire does not pick it up).
 */
@RunWith(RobolectricTestRunner.class)
public class AppBoot {

    private Device device;
    private MainActivity main;
    /**
     * WebViews for which onPageFinished has already been simulated, so js does that only on its
     * first call per WebView.
     */
    private final Set<WebView> finishedPages = new HashSet<>();

    @Test
    public void run() throws Exception {
        device = new Device();
        // the user granted what the app asks for
        shadowOf(device.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.POST_NOTIFICATIONS);
        // The GPS provider is enabled so the fixes sent by the gps command come from an enabled
        // provider.
        shadowOf((LocationManager) device.app().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(device.app().getPackageManager()).setCanRequestPackageInstalls(true);
        System.out.println("BOOT " + device.app().getClass().getName());
        // Built from the package's launch intent. It is added to device.activities so topActivity,
        // show and runStartedActivities see it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, device.app().getPackageManager()
                .getLaunchIntentForPackage(device.app().getPackageName())).setup();
        device.activities.add(controller);
        main = controller.get();
        device.waitSeconds(0);
        System.out.println("STARTED " + main.getClass().getName() + ", channels " + dart().getHandlers().keySet());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        // Blank lines and lines starting with # are skipped, so an input script can carry
        // comments.
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // One bad command, such as an unparsable number, prints ERROR and the session
            // continues.
            try {
                command(line);
            } catch (Exception e) {
                System.out.println("ERROR " + e);
            }
            device.waitSeconds(0);
        }
    }

    private DartExecutor dart() {
        return main.getFlutterEngine().getDartExecutor();
    }

    private void command(String line) throws Exception {
        // The command name is split off first, and the rest into at most three args, so the third
        // keeps its spaces. Example: call ch m {"a": 1} gives ch, m and the JSON text {"a": 1}.
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        String[] args = rest.split("\\s+", 3);
        switch (words[0]) {
            case "call":
                // Arguments are parsed only when a third arg exists and are null otherwise; the
                // method is empty when only a channel is given.
                Object arguments = args.length > 2 ? toJava(new JSONTokener(args[2]).nextValue()) : null;
                System.out.println("result " + device.dartCalls(dart(), args[0], args.length > 1 ? args[1] : "", arguments));
                break;
            case "wait":
                device.waitSeconds(Double.parseDouble(rest));
                System.out.println("waited " + rest + " s");
                break;
            case "gps":
                // gps lat lng [speed]; speed defaults to 0.
                float speed = args.length > 2 ? Float.parseFloat(args[2]) : 0f;
                device.gps(Double.parseDouble(args[0]), Double.parseDouble(args[1]), speed);
                System.out.println("gps fix " + args[0] + "," + args[1] + " speed " + speed);
                break;
            case "push":
                JSONObject message = new JSONObject(rest);
                // A message without body is taken as the custom payload alone and wrapped in the
                // message form, with an uptime-based msg_id so repeated pushes differ.
                if (!message.has("body")) {
                    message = new JSONObject().put("msg_id", "launcher-" + SystemClock.uptimeMillis())
                            .put("body", new JSONObject().put("custom", rest));
                }
                System.out.println(PushAgent.getInstance(device.app()).deliver(message.toString())
                        ? "delivered" : "not delivered: no push service registered (call push regist first)");
                break;
            case "tap":
                device.tap(Integer.parseInt(rest));
                System.out.println("tapped " + rest);
                break;
            case "screen":
                // Any value other than off sends SCREEN_ON.
                device.app().sendBroadcast(new Intent("off".equals(rest) ? Intent.ACTION_SCREEN_OFF : Intent.ACTION_SCREEN_ON));
                System.out.println("screen " + rest);
                break;
            case "js":
                // The data is everything after the first space of rest and may contain spaces; it
                // is null when rest has no space.
                js(args[0], rest.contains(" ") ? rest.substring(rest.indexOf(' ') + 1) : null);
                break;
            case "click":
                click(rest);
                break;
            case "back":
                Activity top = topActivity();
                // With no activity left, topActivity throws, and the run loop reports ERROR.
                top.onBackPressed();
                System.out.println("back in " + top.getClass().getSimpleName());
                break;
            case "show":
                show();
                break;
            default:
                System.out.println("unknown command: " + words[0]);
        }
    }

    /** JSON as the Flutter codec hands it over: maps, lists, strings, Integer where it fits. */
    private static Object toJava(Object json) throws Exception {
        if (json instanceof JSONObject) {
            // LinkedHashMap keeps the keys in the order the JSON object yields them.
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(((JSONObject) json).get(key)));
            }
            return map;
        } else if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(toJava(((JSONArray) json).get(i)));
            }
            return list;
        } else if (json instanceof Long && (Long) json == ((Long) json).intValue()) {
            return ((Long) json).intValue();
        }
        return json == JSONObject.NULL ? null : json;
    }

    private void js(String handler, String data) throws Exception {
        Activity top = topActivity();
        // Page calls only work when the top activity is a HybridActivity.
        if (!(top instanceof HybridActivity)) {
            System.out.println("no page open");
            return;
        }
        WebView webView = top.findViewById(com.dramevik.hybrid.R.id.web_view);
        // Set.add is true only the first time, so onPageFinished is replayed once per WebView,
        // with its last loaded URL.
        if (finishedPages.add(webView)) {
            shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        }
        String answer = device.pageCalls(webView, handler, data, 10);
        System.out.println(answer == null ? "no answer to the page" : "answer to the page: " + answer);
    }

    private void click(String idName) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            System.out.println("no dialog shown");
            return;
        }
        // The name is looked up among the app package's ids. getIdentifier returns 0 for an
        // unknown name, which is checked before findViewById.
        int id = device.app().getResources().getIdentifier(idName, "id", device.app().getPackageName());
        View view = id == 0 ? null : dialog.findViewById(id);
        if (view == null) {
            System.out.println("no view " + idName + " in the dialog");
            return;
        }
        view.performClick();
        System.out.println("clicked " + idName);
    }

    private Activity topActivity() {
        // The last entry in device.activities; runStartedActivities removes finishing ones, so
        // this is the newest one still live.
        return device.activities.get(device.activities.size() - 1).get();
    }

    private void show() {
        // Prints app activities first, with the url extra for a HybridActivity. Then come intents
        // started outside the app, services with their last foreground notification's title and
        // text, active notifications by id, and the latest dialog's text if it is showing.
        for (ActivityController<? extends Activity> controller : device.activities) {
            Activity activity = controller.get();
            String url = activity instanceof HybridActivity ? " " + activity.getIntent().getStringExtra("url") : "";
            System.out.println("activity " + activity.getClass().getName() + url);
        }
        for (Intent intent : device.otherActivities) {
            System.out.println("started " + intent);
        }
        device.services.forEach((cls, controller) -> {
            Notification n = shadowOf(controller.get()).getLastForegroundNotification();
            System.out.println("service " + cls.getName() + (n == null ? "" : " foreground: "
                    + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        });
        NotificationManager nm = (NotificationManager) device.app().getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification n : shadowOf(nm).getActiveNotifications()) {
            System.out.println("notification " + n.getId() + " " + n.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " / " + n.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog " + dialog.getClass().getName() + texts(dialog.getWindow().getDecorView()));
        }
    }

    /**
     * Concatenates, depth first, the non-empty text of visible TextViews, each in brackets.
     * Visibility is checked only on each TextView itself, so text under a hidden parent still
     * counts.
     */
    private static String texts(View view) {
        if (view instanceof android.widget.TextView && view.getVisibility() == View.VISIBLE) {
            CharSequence text = ((android.widget.TextView) view).getText();
            return text.length() == 0 ? "" : " [" + text + "]";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
