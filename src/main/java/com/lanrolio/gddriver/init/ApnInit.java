/*
 * Holds device and app details in static fields and turns them into request metadata. init must
 * run first: it fills the fields from Build, the network utilities and the passed version code and
 * name, and until then every field except osType is empty. getHeads copies each non-empty field
 * into a map and always adds customerType 3 and serviceVersion 28 as Integers. getCommonHeaders
 * makes a new trace and span ID pair on each call.
 */
package com.lanrolio.gddriver.init;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.NetworkUtils;
import com.dramevik.corelib.util.MyUtil;
import com.lanrolio.gddriver.interceptor.TraceIdGenerator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ApnInit {
    public static String oaid = "";
    public static String widevineId = "";
    public static String imei = "";
    public static String androidId = "";
    public static String generatedId = "";
    public static String appVersion = "";
    public static String devVersion = "";
    public static String network = "";
    public static String model = ""; // model
    public static String brand = "";// brand
    public static String abis = "";
    public static String networkType = "";
    public static String osVersion = "";
    public static String osType = "1"; //平台 1:android
    /**
     * Calling it again overwrites every field, so the network values reflect the latest call.
     */
    public static void init(Context context,int versionCode,String name){
        osVersion = Build.VERSION.RELEASE;//android 版本
        network = MyUtil.getNetwork(context);
        // Turns a null network name into "" so later checks and the log see one empty form.
        network =TextUtils.isEmpty(network)?"":network;
        networkType = NetworkUtils.getNetworkOperatorName();
        networkType = !TextUtils.isEmpty(networkType)?networkType:"";
        model = Build.MODEL; // 手机型号
        brand= Build.BRAND;// 手机品牌
        appVersion = name;
        devVersion = String.valueOf(versionCode);
        imei = "imei";
        oaid = "oaid";
        widevineId = "widevineId";
        androidId = "androidId";
        generatedId = "generatedId";
        // Arrays.toString renders the ABI array as a bracketed, comma separated list.
        abis = Arrays.toString(Build.SUPPORTED_ABIS);
        Log.w("test-init","network:"+network+" networkType:"+networkType+" imei:"+imei+" model:"+model+" brand:"+brand);
    }

    public static HashMap<String,Object> getHeads(){
        HashMap<String,Object> heads = new HashMap<>();
        // Null or empty fields are left out of the map rather than sent as blank values.
        if(isValid(appVersion)){
            //版本名
            heads.put("appVersion",appVersion);
        }
        if(isValid(devVersion)){
            heads.put("devVersion", devVersion);
        }
        if(isValid(network)){
            heads.put("network",network);
        }
        if(isValid(imei)){
            heads.put("imei",imei);
        }
        if(isValid(oaid)){
            heads.put("oaid",oaid);
        }
        if(isValid(widevineId)){
            heads.put("widevineId",widevineId);
        }
        if(isValid(androidId)){
            heads.put("androidId",androidId);
        }
        if(isValid(generatedId)){
            heads.put("generatedId",generatedId);
        }
        if(isValid(model)){
            heads.put("model",model);
        }
        if(isValid(osVersion)){
            heads.put("osVersion", osVersion);
        }
        if(isValid(brand)){
            heads.put("brand",brand);
        }
        if(isValid(networkType)){
            heads.put("networkType",networkType);
        }
        if(isValid(osType)){
            heads.put("osType",osType);
        }
        heads.put("customerType",3);
        heads.put("serviceVersion",28);
        return heads;
    }

    private static boolean isValid(String s){
        return !TextUtils.isEmpty(s);
    }

    public static Map<String,String> getCommonHeaders(){
        Map<String,String> headers = new HashMap<>();
        // Each call generates a new ID pair through TraceIdGenerator, which mixes in the imei
        // field set by init.
        headers.put("X-B3-TraceId", TraceIdGenerator.traceId());
        headers.put("X-B3-SpanId",TraceIdGenerator.spanId());
         return headers;
    }

}
