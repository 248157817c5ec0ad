/*
 * Routes location work to one of two vendor managers, Baidu or Gaode, chosen by the sdk field.
 * Callers configure the shared instance through chained setters, then call init, which converts
 * the FyLocationOption into that vendor's option type and initialises the manager with the static
 * Application and the service type. setApp and setOption must therefore come first. Service start
 * and stop, listener registration and single fixes then go to the same vendor. Two caches are read
 * back: the managers' continuous results through getCurrentLocation, and the last single fix in
 * oneTimesLocation. Each cache returns null once its fix is too old.
 */
package com.dramevik.hylocaiiton;

import android.app.Application;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.baidu.BaiduLocationManager;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.dramevik.hylocaiiton.bean.FyLocationBean;
import com.dramevik.hylocaiiton.bean.FyLocationOption;
import com.dramevik.hylocaiiton.listener.FyLocationListener;
import com.dramevik.hylocaiiton.sdk.SDK;
import com.dramevik.hylocaiiton.sdk.ServiceType;
import com.dramevik.hylocaiiton.util.LocationConverter;
import com.sylevia.AMapLocationManager;

public class FyLocation {
    private static final String TAG = "FyLocation";
    /**
     * Static, so it is shared by the singleton and by any instance from the public constructor.
     * init hands it to the vendor manager.
     */
    private static Application app;
    /**
     * Last result of requestLocationOnce from either vendor, stored before the listener is called.
     */
    private static FyLocationBean oneTimesLocation;
    /**
     * Vendor and service mode default to Gaode and continuous.
     */
    private SDK sdk = SDK.GAODE;
    private ServiceType mServiceType = ServiceType.CONTINUED;
    /**
     * Null until setOption is called. init and getCurrentLocation read it without a null check, so
     * it must be set before either of them.
     */
    private FyLocationOption option;

    public static FyLocation getInstance() {
        return SingleTon.INSTANCE;
    }

    /**
     * Holder class, so INSTANCE is created once, on the first getInstance call.
     */
    private static class SingleTon {
        public static final FyLocation INSTANCE = new FyLocation();
    }

    /**
     * These setters return the instance from getInstance, so chained calls always continue on the
     * singleton.
     */
    public FyLocation setApp(Application app) {
        FyLocation.app = app;
        return SingleTon.INSTANCE;
    }

    public FyLocation setSdk(SDK sdk) {
        this.sdk = sdk;
        return getInstance();
    }

    public FyLocation setServiceType(ServiceType serviceType) {
        this.mServiceType = serviceType;
        return getInstance();
    }

    public FyLocation setOption(FyLocationOption option) {
        this.option = option;
        return getInstance();
    }

    public FyLocationOption getOption() {
        return this.option;
    }

    public SDK getSdk() {
        return this.sdk;
    }

    public ServiceType getServiceType() {
        return this.mServiceType;
    }

    /**
     * Converts the option for the chosen vendor only and leaves the other manager untouched. Any
     * other sdk value throws.
     */
    public void init() {
        if (sdk == SDK.BAIDU) {
            BaiduLocationManager baiduLocationManager = BaiduLocationManager.getInstance();
            LocationClientOption option = FyLocationOption.convertOptionToBaidu(this.option);
            baiduLocationManager.init(app, mServiceType, option);
        } else if (sdk == SDK.GAODE) {
            AMapLocationClientOption option = FyLocationOption.convertOptionToGaode(this.option);
            AMapLocationManager.getInstance().init(app, mServiceType, option);
        } else {
            throw new RuntimeException("not support this sdk yet !!!");
        }
    }

    /**
     * Reads the cached results of both managers whatever sdk is set, preferring Baidu's result and
     * falling back to Gaode's.
     */
    public static FyLocationBean getCurrentLocation() {
        FyLocationBean baidu = BaiduLocationManager.getInstance().getBdLocation();
        if (baidu == null) baidu = null;
        FyLocationBean gaode = AMapLocationManager.getInstance().getAMapLocation();
        if (gaode != null && baidu == null) {
            baidu = gaode;
        }
        long now = System.currentTimeMillis();
        // Needs an option on the shared instance. A fix is stale after interval plus 30000 ms.
        // With interval 30000, a fix whose phoneTime is 45000 ms old is returned, and one that is
        // 61000 ms old gives null.
        int interval = getInstance().getOption().getInterval();
        if (baidu != null) {
            long diff = now - baidu.phoneTime;
            if (diff > interval + 30000) {
                Log.e(TAG, "持续定位缓存数据超时");
                return null;
            }
        } else {
            Log.e(TAG, "持续定位缓存数据为空");
        }

        return baidu;
    }


    private static boolean isServiceGaodeRunning(ServiceType type) {
        if (type == ServiceType.CONTINUED) {
            return AMapLocationManager.getInstance().isContinuedServiceRunning();
        } else if (type == ServiceType.INTERVAL) {
            return AMapLocationManager.getInstance().isIntervalServiceRunning();
        }
        return false;
    }

    private static boolean isServiceBaiduRunning(ServiceType type) {
        if (type == ServiceType.CONTINUED) {
            return BaiduLocationManager.getInstance().isContinuedServiceRunning();
        } else if (type == ServiceType.INTERVAL) {
            return BaiduLocationManager.getInstance().isIntervalServiceRunning();
        }
        return false;
    }

    /**
     * True if either vendor runs a service of this type. Any other type gives false.
     */
    public static boolean isServiceRunning(ServiceType type) {
        return isServiceGaodeRunning(type) || isServiceBaiduRunning(type);
    }

    /**
     * True if any of the four vendor and type combinations is running.
     */
    public static boolean isServiceRunning() {
        return AMapLocationManager.getInstance().isContinuedServiceRunning() ||
                AMapLocationManager.getInstance().isIntervalServiceRunning() ||
                BaiduLocationManager.getInstance().isIntervalServiceRunning() ||
                BaiduLocationManager.getInstance().isContinuedServiceRunning();
    }

    /**
     * Instances made here keep their own sdk, service type and option, but share the static app
     * and the single-fix cache.
     */
    public FyLocation() {

    }

    /**
     * The age limit is in seconds. With seconds 10, a fix taken 12000 ms ago gives null. An empty
     * cache also gives null, after logging.
     */
    public static FyLocationBean getOnceLocationCache(int seconds) {
        long now = System.currentTimeMillis();
        FyLocationBean cached = oneTimesLocation;
        if (cached != null) {
            long diff = now - cached.phoneTime;
            if (diff > seconds * 1000) {
                Log.e(TAG, "单次定位缓存超时");
                return null;
            }
        } else {
            Log.e(TAG, "单次定位缓存数据为空");
        }
        return cached;
    }

    public void requestLocationOnce(FyLocationListener listener) throws Exception {
        // The cache is updated before the listener runs, so the listener can already read it
        // through getOnceLocationCache. Any sdk other than these two cases does nothing.
        switch (sdk) {
            case GAODE:
                AMapLocationManager.getInstance().requestLocationOnce((AMapLocation aMapLocation) -> {
                    FyLocationBean bean = LocationConverter.gaode2Foryou(aMapLocation);
                    oneTimesLocation = bean;
                    listener.onLocationChanged(bean);
                });
                break;
            case BAIDU:
                BaiduLocationManager.getInstance().requestLocationOnce(new BDAbstractLocationListener() {
                    @Override
                    public void onReceiveLocation(BDLocation bdLocation) {
                        FyLocationBean bean = LocationConverter.baidu2Foryou(bdLocation);
                        oneTimesLocation = bean;
                        listener.onLocationChanged(bean);
                    }
                });
                break;
        }
    }


    /**
     * Forwards to the manager for the current sdk. Other values are ignored here, whereas init and
     * listener registration throw.
     */
    public void startService() throws Exception {
        switch (sdk) {
            case BAIDU:
                BaiduLocationManager.getInstance().startService();
                break;
            case GAODE:
                AMapLocationManager.getInstance().startService();
                break;

        }
    }

    public void stopService() {
        switch (sdk) {
            case GAODE:
                AMapLocationManager.getInstance().stopService();
                break;
            case BAIDU:
                BaiduLocationManager.getInstance().stopService();
                break;

        }
    }

    /**
     * The listener goes only to the current sdk's manager, so changing sdk afterwards leaves it
     * with the old one.
     */
    public void registerLocationListener(FyLocationListener listener) {
        if (sdk == SDK.BAIDU) {
            BaiduLocationManager.getInstance().registerLocationListener(listener);

        } else if (sdk == SDK.GAODE) {
            AMapLocationManager.getInstance().registerLocationListener(listener);
        } else {
            throw new RuntimeException("not support this sdk yet !!!");
        }
    }

    /**
     * A null listener is ignored. Otherwise the listener only gates the call, because both
     * managers' unregister methods take no argument.
     */
    public void unregisterLocationListener(FyLocationListener listener) {
        if (listener == null) {
            return;
        }
        if (sdk == SDK.BAIDU) {
            BaiduLocationManager.getInstance().unregisterLocationListener();
        } else if (sdk == SDK.GAODE) {
            AMapLocationManager.getInstance().unRegisterLocationListener();
        } else {
            throw new RuntimeException("not support this sdk yet !!!");
        }
    }
}
