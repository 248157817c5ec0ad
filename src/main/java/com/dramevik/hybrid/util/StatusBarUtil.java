/*
 * Sets the status bar icon tone and background colour. The tone is applied on every level, but
 * only from API 23 can it change. The background is set only from API 21, where setStatusBarColor
 * exists.
 */
package com.dramevik.hybrid.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 设置状态栏字体颜色显示
 */
public class StatusBarUtil {
    public static void setStatusBar(Activity activity, boolean isBlack, int color) {
        //设置状态栏文字颜色
        setStatusBarTextColor(activity.getWindow(), isBlack);
        if (Build.VERSION.SDK_INT >= 21) {
            // color is a resource id, resolved here to an ARGB value.
            setStatusBarBackgroundColor(activity.getWindow(), activity.getResources().getColor(color));

        }
    }

    private static void setStatusBarTextColor(Window window, boolean isBlack) {
        View decorView = window.getDecorView();
        // Existing UI flags are kept. LAYOUT_STABLE is always added, and below API 23 it is the
        // only change.
        int vis = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //显示黑色字体
            if (isBlack) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        decorView.setSystemUiVisibility(vis);
    }

    private static void setStatusBarBackgroundColor(Window window, int statusColor) {
        // setStatusBarColor only shows when the translucent flag is off and the window draws
        // system bar backgrounds, so both flags are set first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusColor);
    }
}
