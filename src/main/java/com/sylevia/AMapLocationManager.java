/*
 * Wraps the AMap location client in a process-wide singleton that runs in one of two modes, chosen
 * at init. Continued mode keeps one long-lived client under the key "continued" and forwards each
 * fix. Interval mode keeps a single-thread scheduler under the key "interval", and each tick runs
 * a one-shot request on the main thread. A fix in either mode stops the other mode. Both modes
 * convert the fix with LocationConverter, tag its locationMode, store it as the latest location
 * and pass it to the registered FyLocationListener. Call init before startService, because every
 * client is built from the stored Application and option.
 */
package com.sylevia;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dramevik.hylocaiiton.FyLocation;
import com.dramevik.hylocaiiton.bean.FyLocationBean;
import com.dramevik.hylocaiiton.listener.FyLocationListener;
import com.dramevik.hylocaiiton.sdk.ServiceType;
import com.dramevik.hylocaiiton.util.LocationConverter;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class AMapLocationManager {

    /**
     * Holds at most one executor, under "interval". Each tick compares its own executor to this
     * entry by identity to tell whether it is still current.
     */
    private final ConcurrentHashMap<String, ScheduledExecutorService> executorMap = new ConcurrentHashMap<>();
    /**
     * Holds at most one client, under "continued". stopContinuedService destroys it and removes
     * the entry.
     */
    private final ConcurrentHashMap<String, AMapLocationClient> clientMap = new ConcurrentHashMap<>();
    /**
     * Created once, the first time continued mode starts, and reused on later starts. Stopping
     * detaches it from the client but keeps the reference.
     */
    private AMapLocationListener _aMapLocationListener;
    private FyLocationListener fyLocationListener;
    /**
     * Static and set by init. Every AMapLocationClient here, continued or one-shot, is built from
     * it.
     */
    private static Application application;
    private boolean isContinuedServiceRunning;
    private boolean isIntervalServiceRunning;
    /**
     * The latest converted location from either mode. It stays null until the first delivery.
     */
    private FyLocationBean aMapLocation;
    private AMapLocationClientOption locationOption;
    private String deviceId;

    public static ServiceType getServiceType() {
        return mServiceType;
    }

    /**
     * Stays CONTINUED if init is never called. startService reads it to pick the mode.
     */
    private static ServiceType mServiceType = ServiceType.CONTINUED;

    public boolean isContinuedServiceRunning() {
        return isContinuedServiceRunning;
    }

    public boolean isIntervalServiceRunning() {
        return isIntervalServiceRunning;
    }

    public FyLocationBean getAMapLocation() {
        return aMapLocation;
    }

    public void setAMapLocation(FyLocationBean aMapLocation) {
        this.aMapLocation = aMapLocation;
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and JVM class
     * initialization runs that only once.
     */
    private static class SingleTon {
        public static final AMapLocationManager INSTANCE = new AMapLocationManager();
    }

    public static AMapLocationManager getInstance() {
        return SingleTon.INSTANCE;
    }

    public void init(Application application, ServiceType serviceType, AMapLocationClientOption locationOption) {
        AMapLocationManager.application = application;
        mServiceType = serviceType;
        // A null option makes both modes fall back to getDefaultOption.
        getInstance().locationOption = locationOption;
        applyGaodePrivacy();
        // deviceId appears only in the log lines.
        deviceId = AMapLocationClient.getDeviceId(application);
    }

    public void registerLocationListener(FyLocationListener locationListener) {
        this.fyLocationListener = locationListener;
    }

    /**
     * Detaches the app listener and the internal listener. The continued client keeps running and
     * the interval schedule keeps ticking.
     */
    public void unRegisterLocationListener() {
        fyLocationListener = null;
        if (clientMap.get("continued") != null) {
            if (_aMapLocationListener != null) {
                AMapLocationClient client = clientMap.get("continued");
                if (client != null) {
                    client.unRegisterLocationListener(_aMapLocationListener);
                }
            }
        }
    }

    /**
     * Every type other than INTERVAL, CONTINUED included, starts continued mode.
     */
    public void startService() {
        if (mServiceType == ServiceType.INTERVAL) {
            startIntervalService();
        } else {
            startContinuedService();
        }
    }

    /**
     * Each stop does nothing when its mode is inactive, apart from clearing the running flag.
     */
    public void stopService() {
        stopIntervalService();
        stopContinuedService();
    }

    /**
     * Interval ticks run on the executor's thread, so they post their one-shot requests here to
     * reach the main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    private synchronized void startIntervalService() {
        // Shuts down any existing schedule first, so a second start replaces the schedule instead
        // of adding another.
        stopIntervalService();
        if (executorMap.get("interval") == null) {
            ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
            executorMap.put("interval", executor);
        }

        ScheduledExecutorService executor = executorMap.get("interval");
        if (executor != null) {
            AMapLocationClientOption option = locationOption == null ? getDefaultOption() : locationOption;
            // The first tick runs 500 ms after start, then every option.getInterval() ms (2000
            // with the default option). Each tick builds a new one-shot client that can live up to
            // 7000 ms, so requests overlap when the interval is shorter.
            executor.scheduleAtFixedRate(() -> {
                handler.post(() -> requestLocationOnce((aMapLocation) -> {
                    if (executorMap.get("interval") != executor) {
                        return; // interval mode was stopped or restarted since this tick
                    }
                    // The flag turns true only when a result arrives, not when the schedule
                    // starts.
                    getInstance().isIntervalServiceRunning = true;
                    stopContinuedService();
                    try {
                        // This callback also receives the one-shot timeout fallback, so listeners
                        // can get a location whose error code is -100 or another nonzero value.
                        FyLocationBean location = LocationConverter.gaode2Foryou(aMapLocation);
                        location.locationMode = "interval";
                        getInstance().setAMapLocation(location);
                        FyLocationListener listener = fyLocationListener;
                        if (listener != null) {
                            listener.onLocationChanged(location);
                        }
                    } catch (Exception e) {
                        Log.e("Exception", e.getMessage());
                    }
                }));
            }, 500, option.getInterval(), TimeUnit.MILLISECONDS);
        }
    }

    /**
     * shutdown cancels future ticks. A request already posted to the main thread still completes
     * but delivers nothing.
     */
    private synchronized void stopIntervalService() {
        ScheduledExecutorService scheduledExecutorService = executorMap.get("interval");
        if (scheduledExecutorService != null) {
            // shutdown lets a tick that is already running finish posting its request.
            scheduledExecutorService.shutdown();
            executorMap.remove("interval");
            getInstance().isIntervalServiceRunning = false;
        }
    }

    private synchronized void startContinuedService() {
        applyGaodePrivacy();
        // Stopping first empties the map, so the null check below builds a fresh client with the
        // current option whenever construction succeeds.
        stopContinuedService();
        if (clientMap.get("continued") == null) {
            AMapLocationClient locationClient = null;
            try {
                locationClient = new AMapLocationClient(application);
            } catch (Exception e) {
                // If the constructor throws, nothing is stored and the client lookup below finds
                // nothing, so nothing starts.
                e.printStackTrace();
            }
            if (locationClient != null) {
                clientMap.put("continued", locationClient);
                AMapLocationClientOption option = getInstance().locationOption == null ? getDefaultOption() : getInstance().locationOption;
                locationClient.setLocationOption(option);
            }
        }
        AMapLocationClient client = clientMap.get("continued");
        if (client != null && !client.isStarted()) {
            if (_aMapLocationListener == null) {
                _aMapLocationListener = aMapLocation -> {
                    // Each continued fix cancels the interval schedule.
                    stopIntervalService();
                    try {
                        Log.i("AMapLocationManager", "CONTINUED:" + deviceId + ":" + aMapLocation.toStr());

                        FyLocationBean location = LocationConverter.gaode2Foryou(aMapLocation);
                        location.locationMode = "continued";
                        getInstance().setAMapLocation(location);
                        // No error-code check is made here, so the flag and the cached location
                        // update on every callback, failed ones included.
                        getInstance().isContinuedServiceRunning = true;
                        FyLocationListener listener = fyLocationListener;
                        if (listener != null) {
                            listener.onLocationChanged(location);
                        }
                    } catch (Exception e) {
                        Log.e("Exception", e.getMessage());
                    }
                };
            }
            client.setLocationListener(_aMapLocationListener);
            client.startLocation();
        }
    }

    private synchronized void stopContinuedService() {
        applyGaodePrivacy();
        AMapLocationClient client = clientMap.get("continued");
        if (client != null) {
            client.unRegisterLocationListener(_aMapLocationListener);
            client.stopLocation();
            client.onDestroy();
            // Removing the entry makes the next start build a new client.
            clientMap.remove("continued");
        }
        // Cleared even when no client existed.
        getInstance().isContinuedServiceRunning = false;
    }

    /**
     * Builds a throwaway client and reports to the given listener on the main thread: either the
     * first valid fix, or, after 7000 ms, a fallback result. LiveData.observeForever has to be
     * called on the main thread, so this method must run there.
     */
    public void requestLocationOnce(AMapLocationListener aMapLocationListener) {
        // The fallback starts with code -100. The local listener overwrites its code and info with
        // the client's most recent error.
        AMapLocation onceAMapLocation = new AMapLocation("OnceLocation");
        onceAMapLocation.setErrorInfo("once location 3 seconds failed");
        onceAMapLocation.setErrorCode(-100);
        try {
            applyGaodePrivacy();
            AtomicBoolean atomicBoolean = new AtomicBoolean(false);
            AMapLocationClient locationClient = new AMapLocationClient(application);
            MutableLiveData<AMapLocation> amapLocationLiveData = new MutableLiveData<>();
            AMapLocationListener aMapLocationListenerlocal = aMapLocation -> {
                Log.i("AMapLocationManager", "ONCE:" + deviceId + ":" + aMapLocation.toStr());
                // A fix counts as valid only with error code 0 and strictly positive latitude and
                // longitude. A fix at latitude 0, or south of the equator, is therefore treated as
                // a failure.
                if (aMapLocation.getErrorCode() == 0 && aMapLocation.getLatitude() > 0 && aMapLocation.getLongitude() > 0) {
                    // postValue hands the fix to the main thread. The observer removes itself on
                    // the first value, so later fixes from this client are not forwarded.
                    amapLocationLiveData.postValue(aMapLocation);
                } else {
                    onceAMapLocation.setErrorCode(aMapLocation.getErrorCode());
                    onceAMapLocation.setErrorInfo(aMapLocation.getErrorInfo());
                }
            };
            Handler handler = new Handler(Looper.getMainLooper());
            Observer<AMapLocation> observer = new Observer<AMapLocation>() {
                @Override
                public void onChanged(AMapLocation aMapLocation) {
                    amapLocationLiveData.removeObserver(this);
                    locationClient.unRegisterLocationListener(aMapLocationListenerlocal);
                    aMapLocationListener.onLocationChanged(aMapLocation);
                    // Marks the request as delivered so the timeout skips the fallback. The client
                    // is only stopped here; the timeout destroys it.
                    atomicBoolean.set(true);
                    locationClient.stopLocation();
                }
            };
            amapLocationLiveData.observeForever(observer);

            // The once option sets a 1000 ms interval with setOnceLocation(false), so the client
            // keeps producing fixes until the first valid one stops it.
            AMapLocationClientOption onceOption = getOnceOption();
            locationClient.setLocationOption(onceOption);
            locationClient.setLocationListener(aMapLocationListenerlocal);
            // The timeout also stops and destroys a client that has already delivered. The fallback
            // goes out only when no valid fix arrived.
            handler.postDelayed(() -> {
                // A fix posted but not yet observed at this point is dropped, and the fallback is
                // sent instead.
                amapLocationLiveData.removeObserver(observer);
                if (!atomicBoolean.get()) {
                    aMapLocationListener.onLocationChanged(onceAMapLocation);
                }
                locationClient.unRegisterLocationListener(aMapLocationListenerlocal);
                locationClient.stopLocation();
                locationClient.onDestroy();
            }, 7000);
            locationClient.startLocation();
        } catch (Exception e) {
            // If constructing or starting the client throws, the fallback goes out at once,
            // carrying the exception message.
            onceAMapLocation.setErrorInfo("locationClient init failed " + e.getMessage());
            aMapLocationListener.onLocationChanged(onceAMapLocation);
            e.printStackTrace();
        }
    }

    /**
     * Same as getDefaultOption except for GPS first, a 1000 ms interval and the mock flag read
     * from FyLocation's option. setLocationProtocol is static, so it applies to every client, not
     * just this option.
     */
    private AMapLocationClientOption getOnceOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
//可选，设置是否gps优先，只在高精度模式下有效
        mOption.setGpsFirst(true);
//可选，设置网络请求超时时间。在仅设备模式下无效
        mOption.setHttpTimeOut(30000);
//可选，设置定位间隔
        mOption.setInterval(1000);
//可选，设置是否返回逆地理地址信息
        mOption.setNeedAddress(true);
//可选，设置是否单次定位
        mOption.setOnceLocation(false);
//可选，设置是否等待wifi刷新，如果设置为true,会自动变为单次定位，持续定位时不要使用
        mOption.setOnceLocationLatest(false);
//可选，设置网络请求的协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
//可选，设置是否使用传感器
        mOption.setSensorEnable(false);
//可选，设置是否开启wifi扫描，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mOption.setWifiScan(true);
//可选，设置是否使用缓存定位
        mOption.setLocationCacheEnable(true);
//可选，设置逆地址信息的语言
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        //设置是否允许模拟软件Mock位置结果，多为模拟GPS定位结果
        mOption.setMockEnable(FyLocation.getInstance().getOption().isApplyMock());
        return mOption;
    }

    /**
     * Used by both modes when init received a null option. Its 2000 ms interval also sets the
     * interval-mode tick period.
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
//可选，设置是否gps优先，只在高精度模式下有效
        mOption.setGpsFirst(false);
//可选，设置网络请求超时时间。在仅设备模式下无效
        mOption.setHttpTimeOut(30000);
//可选，设置定位间隔
        mOption.setInterval(2000);
//可选，设置是否返回逆地理地址信息
        mOption.setNeedAddress(true);
//可选，设置是否单次定位
        mOption.setOnceLocation(false);
//可选，设置是否等待wifi刷新，如果设置为true,会自动变为单次定位，持续定位时不要使用
        mOption.setOnceLocationLatest(false);
//可选，设置网络请求的协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
//可选，设置是否使用传感器
        mOption.setSensorEnable(false);
//可选，设置是否开启wifi扫描，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mOption.setWifiScan(true);
//可选，设置是否使用缓存定位
        mOption.setLocationCacheEnable(true);
//可选，设置逆地址信息的语言
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return mOption;
    }

    /**
     * The body is empty, so the calls before each client is created have no effect.
     */
    private void applyGaodePrivacy() {
    }
}
