/*
 * Shows toast messages in three ways. toast uses the application context from ContextHolder.
 * toastShort and toastLong delegate to the blankj utilcode ToastUtils and skip empty text. custom
 * inflates its own layout and positions it below the top of the screen.
 */
package com.dramevik.corelib.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dramevik.corelib.R;

public class ToastUtils {

    public static void toast(String msg) {
        if(TextUtils.isEmpty(msg)){
            // Empty or null text still shows a toast, with a single space as its message.
            Toast.makeText(ContextHolder.get(), " ", Toast.LENGTH_LONG).show();
        }else{
            Toast.makeText(ContextHolder.get(), msg, Toast.LENGTH_LONG).show();
        }
    }

    public static void toastShort(String msg){
        if(TextUtils.isEmpty(msg)) return;
        com.blankj.utilcode.util.ToastUtils.showShort(msg);
    }

    public static void toastLong(String msg){
        if(TextUtils.isEmpty(msg)) return;
        com.blankj.utilcode.util.ToastUtils.showLong(msg);
    }

    /**
     * 自定义Toast
     */
    public static void custom(Context context, String msg){
        if(TextUtils.isEmpty(msg)) return;
        View view = View.inflate(context, R.layout.custom_toast, null);
        TextView txt_message = (TextView) view.findViewById(R.id.message);
        txt_message.setText(msg);

        Toast toast = new Toast(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // One third of the display height becomes the vertical offset from the top edge.
        int height = wm.getDefaultDisplay().getHeight() / 3;
        toast.setGravity(Gravity.TOP, 0, height);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }
}
