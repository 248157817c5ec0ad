/*
 * Wraps the FyLocation SDK singleton for three jobs: one-shot location requests guarded by a
 * permission check, throttled one-shot requests, and starting or stopping a continuous location
 * service. The throttled variant keeps shared state in CommonConstant.LAST_REQ_LOC_TIME, which it
 * both reads and updates. The continuous path configures the SDK through createLocationOptions
 * before starting it.
 */
package com.dramevik.c_location_service.location;

import com.dramevik.c_location_service.constant.CommonConstant;
import com.dramevik.hylocaiiton.FyLocation;
import com.dramevik.hylocaiiton.bean.FyLocationBean;
import com.dramevik.hylocaiiton.bean.FyLocationOption;
import com.dramevik.hylocaiiton.sdk.ServiceType;

public class FYLocationManager {
    private static final String TAG = "FYLocationManager";

    /**
     * Holder idiom: INSTANCE is built when LocHolder is first initialized, on the first
     * getInstance call, and the JVM's class initialization ensures it is built once.
     */
    private static class LocHolder {
        private static final FYLocationManager INSTANCE = new FYLocationManager();
    }

    public static FYLocationManager getInstance() {
        return LocHolder.INSTANCE;
    }

    /**
     * 单次定位请求
     *
     * @param callBack 单次返回的定位数据回调
     */
    public void requestLocationOnce(RequestLocationCallBack callBack) throws Exception {
        // When permission is denied, only noPermission is called. With a null callback, a denied
        // request does nothing at all.
        if (LocationCheckUtils.checkLocationPermission(false)) {
            // requestSucc receives the bean as delivered, including null or a bean with a nonzero
            // errorCode, so callers must check it themselves.
            FyLocation.getInstance().requestLocationOnce(fyLocationBean -> {
                if (fyLocationBean != null) {
                    int errorCode = fyLocationBean.errorCode;
                }
                if (callBack != null) {
                    callBack.requestSucc(fyLocationBean);
                }
            });
        } else if (callBack != null) {
            callBack.noPermission();
        }
    }

    public void requestLocationOnceByStep() throws Exception {
        long curTime = System.currentTimeMillis();
        double curLow = 18000;
        double curHeight = 10 * 12 * 1000;
        //随机生成一个时间
        double random = curLow + Math.random() * curHeight;
        double stepTime = curTime - CommonConstant.LAST_REQ_LOC_TIME;
        // Fires only if the time since the last recorded request exceeds this call's random
        // threshold.
        if (stepTime >= random) {
            requestLocationOnce(null);
            // The timestamp is updated even when permission is denied, because
            // requestLocationOnce(null) then returns silently. The result of the request is
            // discarded.
            CommonConstant.LAST_REQ_LOC_TIME = curTime;
        }
    }


    public void startLocation(int interval) throws Exception {
        startService(interval, ServiceType.CONTINUED);
    }

    private void startService(int interval, ServiceType type) throws Exception {
        // Options and type are applied only when no service of this type is running, so a later
        // startLocation with another interval leaves a running service unchanged.
        if (!FyLocation.isServiceRunning(type)) {
            FyLocationOption option = createLocationOptions(interval);
            FyLocation.getInstance()
                    .setOption(option)
                    .setServiceType(type)
                    .init();
            // init must run after setOption and setServiceType so the SDK is configured before
            // startService.
            FyLocation.getInstance().startService();
        }
    }

    public void stopLocation() {
        FyLocation.getInstance().stopService();
    }

    public static FyLocationOption createLocationOptions(int interval) {
        FyLocationOption option = new FyLocationOption();
        option.setGpsFirst(true);
        option.setInterval(interval);
        option.setLocationMode(FyLocationOption.LocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        // Whether mock locations are applied follows the debug flag from CommonConstant.
        option.setApplyMock(CommonConstant.Companion.getLogDebug());
        option.setUseLocationCache(false);
        return option;
    }

    public interface RequestLocationCallBack {
        void requestSucc(FyLocationBean fyLocationBean);

        void noPermission();
    }
}
