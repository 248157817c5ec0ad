// Stand-in for Umeng's PushAgent (the push cloud can't be had here). register makes the device
// token from the app key given to UMConfigure and this device, keeps it across runs, and answers
// the callback on the main thread. deliver plays the push service: the message body reaches the
// class given to setPushIntentServiceClass as the intent extra "body".
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.commonsdk.UMConfigure;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PushAgent {

    private static PushAgent sInstance;

    private Context context;
    private Class<? extends UmengMessageService> serviceClass;

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        sInstance.context = context.getApplicationContext();
        return sInstance;
    }

    public void register(final IUmengRegisterCallback callback) {
        final String appKey = UMConfigure.getAppKey();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appKey == null || appKey.isEmpty()) {
                callback.onFailure("-1", "appkey is empty: call UMConfigure.init first");
            } else {
                callback.onSuccess(deviceToken(appKey));
            }
        });
    }

    private String deviceToken(String appKey) {
        SharedPreferences prefs = context.getSharedPreferences("umeng_push_agent", Context.MODE_PRIVATE);
        String token = prefs.getString("device_token_" + appKey, null);
        if (token == null) {
            String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                    + Build.FINGERPRINT + context.getPackageName();
            try {
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("SHA-256").digest((appKey + device).getBytes(StandardCharsets.UTF_8))) {
                    hex.append(String.format("%02x", b));
                }
                token = hex.substring(0, 44);
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
            prefs.edit().putString("device_token_" + appKey, token).apply();
        }
        return token;
    }

    public void setPushIntentServiceClass(Class<? extends UmengMessageService> serviceClass) {
        this.serviceClass = serviceClass;
    }

    public void onAppStart() {
    }

    /** The push service delivers a message: false when no service class was set. */
    public boolean deliver(String body) {
        if (serviceClass == null) {
            return false;
        }
        context.startService(new Intent(context, serviceClass).putExtra("body", body));
        return true;
    }
}
