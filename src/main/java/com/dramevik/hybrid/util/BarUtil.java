package com.dramevik.hybrid.util;

import android.app.Activity;
import android.content.res.Resources;

/**
 * Heights of the system bars in pixels, from the system dimensions; 0 where the system has none.
 */
public class BarUtil {

    public static int getStatusBarHeight(Activity activity) {
        return systemDimension(activity.getResources(), "status_bar_height");
    }

    public static int getNavBarHeight(Activity activity) {
        return systemDimension(activity.getResources(), "navigation_bar_height");
    }

    private static int systemDimension(Resources resources, String name) {
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
