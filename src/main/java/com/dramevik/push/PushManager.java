/*
 * Sets up Umeng push for the app from values kept in PushConfigurator's shared map. Callers first
 * store the application context with initPushParams, add keys and secrets through the returned
 * configurator, then call configure(). Every read goes through getConfiguration, which throws
 * until configure() has run. PreInit then prepares the ACCS client and Umeng pre-initialization.
 * initUmengPush does the full init and registers the push agent with a caller callback; in the
 * main process only, it also registers a phone-maker channel chosen from the ROM type.
 */
package com.dramevik.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dramevik.cobuilding.utils.ManifestUtil;
import com.dramevik.alive.guide.utils.RomUtils;
import com.dramevik.push.config.PushCKeys;
import com.dramevik.push.config.PushConfigurator;
import com.dramevik.push.constants.PushConstants;
import com.dramevik.push.service.FYUmengNotificationService;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.AccsException;
import com.taobao.agoo.TaobaoRegister;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.util.HashMap;

import org.android.agoo.honor.HonorRegister;
import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class PushManager {

    private static final String TAG = PushManager.class.getSimpleName();

    private static HashMap<String, String> hashMap = new HashMap<>();

    /**
     * @param context application
     */
    public static void PreInit(Context context) {
        // Both reads throw a RuntimeException if configure() has not been called yet, so PreInit
        // must come after configuration.
        String secret = PushManager.getConfiguration(PushCKeys.UMENG_APP_SECRET);
        String key = PushManager.getConfiguration(PushCKeys.UMENG_APP_KEY);
        try {
            Log.e(TAG, "PreInit: key=" + key);
            AccsClientConfig.Builder builder = new AccsClientConfig.Builder();
            // The ACCS app key is the Umeng key with an "umeng:" prefix, e.g. key "abc123" becomes
            // "umeng:abc123".
            builder.setAppKey("umeng:" + key);
            builder.setAppSecret(secret);
            builder.setTag("default");
            ACCSClient.init(context, builder.build());
            // The tag passed here matches the one set on the builder, so the client config just
            // built is the one selected.
            TaobaoRegister.setAccsConfigTag(context, "default");
        } catch (AccsException e) {
            // An AccsException is only printed, so the Umeng pre-initialization below still runs.
            e.printStackTrace();
        }
        UMConfigure.preInit(context, key, "Umeng");
    }

    public static boolean isMainProcess(Context context) {
        return UMUtils.isMainProgress(context);
    }

    public static PushConfigurator initPushParams(Context context) {
        // Writes straight into the live map without the ready check, so this can run before
        // configure(). The application context is stored rather than the passed context.
        PushConfigurator.getInstance().getPushConfigs().put(PushCKeys.APPLICATION_CONTEXT, context.getApplicationContext());
        return getConfigurator();
    }

    public static PushConfigurator getConfigurator() {
        return PushConfigurator.getInstance();
    }

    /**
     * T is inferred from the caller's target type and the cast is unchecked, so a stored value of
     * another type fails with ClassCastException at the assignment.
     */
    public static <T> T getConfiguration(Object key) {
        return PushConfigurator.getInstance().getConfiguration(key);
    }

    public static Application getApp() {
        return PushManager.getConfiguration(PushCKeys.APPLICATION_CONTEXT);
    }

    /**
     * Returns null when withUseBrandChannel was never called.
     */
    private static Boolean getBrandChannel() {
        return PushManager.getConfiguration(PushCKeys.BRAND_CHANNEL);
    }

    public static void initUmengPush(IPushInitCallBack pushInitCallBack, String channel) {
        Application context = PushManager.getApp();
        // A null channel falls back to "Umeng".
        String appChannel = channel == null ? "Umeng" : channel;
        Log.d("Umeng channel", appChannel);
        String secret = PushManager.getConfiguration(PushCKeys.UMENG_APP_SECRET);
        String key = PushManager.getConfiguration(PushCKeys.UMENG_APP_KEY);
        // Consent is submitted as granted before init is called.
        UMConfigure.submitPolicyGrantResult(context, true);
        UMConfigure.init(context, key, appChannel, UMConfigure.DEVICE_TYPE_PHONE, secret);
        PushAgent pushAgent = PushManager.registerPushAgent(context, pushInitCallBack);
        pushAgent.setPushIntentServiceClass(FYUmengNotificationService.class);
        Boolean isBrand = getBrandChannel();
        boolean inProcess = PushManager.isMainProcess(context);
        // Brand registration needs all three conditions: the main process, a non-null
        // BRAND_CHANNEL, and that value being true. A null value counts as off.
        if (inProcess && isBrand != null && isBrand) {
            registerBrandChannel(getApp());
        }
    }

    /**
     * pushInitCallBack must be non-null, since both callbacks call it directly and only forward
     * the SDK's token or error.
     */
    public static PushAgent registerPushAgent(Context context, IPushInitCallBack pushInitCallBack) {
        PushAgent pushAgent = PushAgent.getInstance(context);
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                pushInitCallBack.onSuccess(deviceToken);
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                pushInitCallBack.onFailure(errCode, errDesc);
            }
        });
        return pushAgent;
    }

    /**
     * Checks ROM types in the order MIUI, OPPO, Vivo, EMUI, Honor and registers only the first
     * match. Any other ROM gets no brand channel.
     */
    private static void registerBrandChannel(Application context) {
        if (RomUtils.isMiui()) {
            String miId = ManifestUtil.readMetaData(PushManager.getApp(), PushConstants.BRAND_MIUI_ID);
            String miKey = ManifestUtil.readMetaData(PushManager.getApp(), PushConstants.BRAND_MIUI_KEY);
            // Missing or empty manifest metadata skips Xiaomi registration. A leading "appid=" or
            // "appkey=" is removed, e.g. "appid=123" becomes "123".
            if (!TextUtils.isEmpty(miId) && !TextUtils.isEmpty(miKey)) {
                if (miId.startsWith("appid="))
                    miId = miId.replace("appid=", "");
                if (miKey.startsWith("appkey="))
                    miKey = miKey.replace("appkey=", "");
                MiPushRegistar.register(context, miId, miKey);
            }
        } else if (RomUtils.isOppo()) {
            String appKey = ManifestUtil.readMetaData(PushManager.getApp(), PushConstants.BRAND_OPPO_KEY);
            String appSecret = ManifestUtil.readMetaData(PushManager.getApp(), PushConstants.BRAND_OPPO_SECRET);
            // Both OPPO values must be non-empty. The Vivo, EMUI and Honor branches read no keys
            // here.
            if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret))
                OppoRegister.register(context, appKey, appSecret);
        } else if (RomUtils.isVivo()) {
            VivoRegister.register(context);
        } else if (RomUtils.isEmui()) {
            HuaWeiRegister.register(context);
        } else if (RomUtils.isHonor()) {
            HonorRegister.register(context);
        }
    }

    /**
     * Implemented by callers of initUmengPush to receive either the device token or the error code
     * and text from registration.
     */
    public interface IPushInitCallBack {
        void onSuccess(String deviceToken);

        void onFailure(String errCode, String errDesc);
    }

    public static void onAppStart(Activity activity) {
        PushAgent.getInstance(activity).onAppStart();
    }
}
