package com.lanrolio.gddriver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Boots the app as Android does, then reads commands, one a line, from standard input and prints
 * each with its result. Run by Launcher; not a test (surefire does not pick it up).
 */
@RunWith(RobolectricTestRunner.class)
public class AppBoot {

    private Device device;

    @Test
    public void run() throws Exception {
        device = new Device();
        System.out.println("BOOT " + device.app().getClass().getName());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                command(line);
            } catch (Exception e) {
                System.out.println("ERROR " + e);
            }
            device.waitSeconds(0);
        }
    }

    private void command(String line) throws Exception {
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "wait":
                device.waitSeconds(Double.parseDouble(rest));
                System.out.println("waited " + rest + " s");
                break;
            case "screen":
                device.app().sendBroadcast(new Intent("off".equals(rest) ? Intent.ACTION_SCREEN_OFF : Intent.ACTION_SCREEN_ON));
                System.out.println("screen " + rest);
                break;
            case "show":
                show();
                break;
            default:
                System.out.println("unknown command: " + words[0]);
        }
    }

    private void show() {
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
    }
}
