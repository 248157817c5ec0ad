package com.lanrolio.gddriver;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The program's start: boots the app under Robolectric (AppBoot) and runs the commands read from
 * standard input. See README.
 */
public class Launcher {
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(AppBoot.class);
        for (Failure f : r.getFailures()) {
            System.out.println("FAIL " + f.getTestHeader());
            System.out.println(f.getTrace());
        }
        // Robolectric leaves a non-daemon "SDK 35 Main Thread"; exec:java would wait for it forever
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
