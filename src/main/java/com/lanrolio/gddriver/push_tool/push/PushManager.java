/*
 * Sets up Umeng push in two phases, reading every setting from the shared PushConfigurator map.
 * PreInit starts the ACCS connection and Umeng pre-initialisation. initUmengPush later runs full
 * initialisation, registers the device through registerPushAgent and, when enabled, registers one
 * phone-vendor channel. initPushParams and the configurator's with… setters must run before either
 * phase, because both phases read the Umeng key, secret, Application and brand flag from that map.
 */
package com.lanrolio.gddriver.push_tool.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanrolio.gddriver.push_tool.push.config.PushCKeys;
import com.lanrolio.gddriver.push_tool.push.config.PushConfigurator;
import com.lanrolio.gddriver.push_tool.push.constants.PushConstants;
import com.lanrolio.gddriver.push_tool.push.service.FYUmengNotificationService;
import com.lanrolio.gddriver.push_tool.utils.ManifestUtil;
import com.lanrolio.gddriver.push_tool.utils.RomUtils;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.AccsException;
import com.taobao.agoo.TaobaoRegister;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushRegisterCallback;

import java.util.HashMap;

import org.android.agoo.honor.HonorRegister;
import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

/**
 * 推送管理类
 */
public class PushManager {
    private static final String TAG = "PushManager";
    private static HashMap<String, String> hashMap = new HashMap<>();

    //进程在启动阶段执行的代码
    public static void PreInit(Context context) {
        // Both values come from the configurator, so withUmengSecret and withUmengAppKey must have
        // been called before this, or they are null here.
        String umengAppSecret = getConfiguration(PushCKeys.UMENG_APP_SECRET);
        String umengAppKey = getConfiguration(PushCKeys.UMENG_APP_KEY);

        try {
            Log.e(TAG, "PreInit: key="+umengAppKey);
            // 初始化 ACCS
            AccsClientConfig.Builder builder = new AccsClientConfig.Builder();
                // ACCS takes the Umeng key with an "umeng:" prefix, so a key "abc" is sent as
                // "umeng:abc".
                builder.setAppKey("umeng:" + umengAppKey);
                builder.setAppSecret(umengAppSecret);
                // The tag "default" must match the one given to TaobaoRegister.setAccsConfigTag
                // below so the register uses this ACCS config.
                builder.setTag("default");
            ACCSClient.init(context, builder.build());
            TaobaoRegister.setAccsConfigTag(context, "default");
        } catch (AccsException e) {
            // An ACCS failure is only printed, and the Umeng pre-initialisation below still runs.
            e.printStackTrace();

        }
        // 预初始化 通用 Push 组件
        UMConfigure.preInit(context, umengAppKey, "Umeng");
    }

    public static boolean isMainProcess(Context context) {
        return UMUtils.isMainProgress(context);
    }

    /**
     * Stores the application context rather than the given context, so getApp can cast it to
     * Application. Returns the configurator so the with… setters can be chained.
     */
    public static PushConfigurator initPushParams(Context context) {
        PushConfigurator.getInstance().getPushConfigs().
                put(PushCKeys.APPLICATION_CONTEXT, context.getApplicationContext());
        return getConfigurator();
    }

    public static PushConfigurator getConfigurator() {
        return PushConfigurator.getInstance();
    }

    public static <T> T getConfiguration(Object key) {
        return PushConfigurator.getInstance().getConfiguration(key);
    }

    public static Application getApp() {
        // Null until initPushParams has stored the application context under this key.
        return (Application) PushManager.getConfiguration(PushCKeys.APPLICATION_CONTEXT);
    }

    private static Boolean getBrandChannel() {
        // Null when withUseBrandChannel was never called; initUmengPush treats null as off.
        return (Boolean) PushManager.getConfiguration(PushCKeys.BRAND_CHANNEL);
    }

    /**
     * Full initialisation, run after PreInit. The channel comes from the argument, not from
     * UMENG_APP_CHANNEL, and a null channel falls back to "Umeng". Privacy consent is reported as
     * granted before UMConfigure.init.
     */
    public static void initUmengPush(IPushInitCallBack pushInitCallBack,String channel){//后初始化
        Application appContext = getApp();
        // Without an Application nothing is initialised, and the callback is never invoked.
        if(appContext == null){
            Log.e(TAG, "initUmengPush: app is null");
            return;
        }
        String appChannel;
        if (channel == null) {
            appChannel = "Umeng";
        } else {
            appChannel = channel;
        }
        String umengAppSecret = getConfiguration(PushCKeys.UMENG_APP_SECRET);
        String umengAppKey = getConfiguration(PushCKeys.UMENG_APP_KEY);
        //用户同意条款后可开启SDK，否则设为false
        UMConfigure.submitPolicyGrantResult(appContext, true);
        // 后初始化
        Log.d("Umeng channel", appChannel);
        UMConfigure.init(appContext, umengAppKey, appChannel,
                UMConfigure.DEVICE_TYPE_PHONE, umengAppSecret);

        // 获取消息推送代理示例
        PushAgent mPushAgent = registerPushAgent(appContext, pushInitCallBack);
        //使用自定义的推送消息服务
        mPushAgent.setPushIntentServiceClass(FYUmengNotificationService.class);
        Boolean brandChannel = getBrandChannel();
        // Vendor channels are registered only in the main process and only when the flag is true.
        if(PushManager.isMainProcess(appContext) && brandChannel != null && brandChannel ){
            registerBrandChannel(getApp());
        }
    }

    /**
     * The caller's callback receives either the device token or the error code and message. It
     * must be non-null, since both paths call it directly.
     */
    public static PushAgent registerPushAgent(Context context, IPushInitCallBack pushInitCallBack) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                pushInitCallBack.onSuccess(deviceToken);
            }

            @Override
            public void onFailure(String registErrCode, String registErrMsg) {
                pushInitCallBack.onFailure(registErrCode, registErrMsg);
            }
        });
        return mPushAgent;
    }


    /**
     * 厂商通道注册（小米、OPPO、vivo、华为、荣耀）
     */
    private static void registerBrandChannel(Application context){
        // The if-else chain registers at most one vendor, checking Xiaomi, OPPO, vivo, Huawei and
        // Honor in that order. Xiaomi and OPPO are skipped if either of their manifest meta-data
        // values is empty.
        if (RomUtils.isMiui()) {
            String xiaomi_id = ManifestUtil.readMetaData(getApp(), PushConstants.BRAND_MIUI_ID);
            String xiaomi_key = ManifestUtil.readMetaData(getApp(), PushConstants.BRAND_MIUI_KEY);
            if(!TextUtils.isEmpty(xiaomi_id) && !TextUtils.isEmpty(xiaomi_key)){
                //小米平台的appid和appkey值都要去掉前缀
                xiaomi_id = xiaomi_id.startsWith("appid=") ? xiaomi_id.replace("appid=", "") : xiaomi_id;
                // The strip happens only when the prefix leads, so "appkey=12345" becomes "12345"
                // and a value without the prefix passes through unchanged.
                xiaomi_key = xiaomi_key.startsWith("appkey=") ? xiaomi_key.replace("appkey=", "") : xiaomi_key;
                MiPushRegistar.register(context,xiaomi_id,xiaomi_key);
            }
        }else if(RomUtils.isOppo()){
            // The OPPO app id is read from the BRAND_OPPO_KEY meta-data entry.
            String oppo_id = ManifestUtil.readMetaData(getApp(),PushConstants.BRAND_OPPO_KEY);
            String oppo_secret = ManifestUtil.readMetaData(getApp(),PushConstants.BRAND_OPPO_SECRET);
            if(!TextUtils.isEmpty(oppo_id) && !TextUtils.isEmpty(oppo_secret)){
                OppoRegister.register(context,oppo_id , oppo_secret);
            }
        }else if(RomUtils.isVivo()){
            VivoRegister.register(context);
        }else if(RomUtils.isEmui()){//华为
            HuaWeiRegister.register(context);
        }else if(RomUtils.isHonor()){//荣耀
            HonorRegister.register(context);
        }
    }


    /**
     * 推送初始化回调
     */
    public interface IPushInitCallBack {
        void onSuccess(String deviceToken);
        void onFailure(String errCode, String errDesc);
    }


    /**
     * 统计应用启动数据,在主进程的Activity中，使用如下方法调用：
     * PushAgent.getInstance(this).onAppStart()
     * 或者，在每个进程的Activity的基类的onCreate方法中调用如下方法：
     * PushAgent.getInstance(this).onAppStart()
     */
    public static void onAppStart(Activity activity){
        PushAgent.getInstance(activity).onAppStart();
    }


}
