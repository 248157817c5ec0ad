/*
 * Reads and overrides the screen brightness of one activity's window. Each setter fetches the
 * window's LayoutParams, changes screenBrightness and passes them back through setAttributes, so
 * the window applies the new value.
 */
package com.dramevik.corelib.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class ActivityBrightnessManager {

    /**
     * 设置当前页面的屏幕亮度
     */
    public static void setActivityBrightness(float brightness,Activity activity){
        Window localWindow= activity.getWindow();
        WindowManager.LayoutParams localLayoutParams=localWindow.getAttributes();
        localLayoutParams.screenBrightness=brightness;
        localWindow.setAttributes(localLayoutParams);
    }

    /**
     * 获取当前页面的屏幕亮度
     */
    public static float getActivityBrightness(Activity activity){
        Window localWindow= activity.getWindow();
        WindowManager.LayoutParams localLayoutParams=localWindow.getAttributes();
        return localLayoutParams.screenBrightness;
    }

    public static void setScreenBrightness(int value, Activity activity) {
        Window localWindow = activity.getWindow();
        WindowManager.LayoutParams params = localWindow.getAttributes();
        // Maps a 0–255 value onto the 0–1 scale that screenBrightness uses. The float cast keeps
        // the division from truncating, so 128 gives about 0.502 instead of 0.
        float floatBrightness = ((float) value) / 255;
        params.screenBrightness = floatBrightness;
        localWindow.setAttributes(params);
    }
}
