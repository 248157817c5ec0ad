package io.foryou.t_collection.xlog;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class FyLogProcessGetter {

    /**
     * The name of this process, the package name when the system does not tell it.
     */
    public static String getCurrentProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }
}
