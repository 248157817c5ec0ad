/*
 * Wraps the Baidu location SDK in a singleton with two modes: a continued mode, where one
 * long-lived LocationClient streams fixes, and an interval mode, where a single-thread scheduler
 * periodically posts a one-shot request to the main thread. Each fix is converted to a
 * FyLocationBean, tagged with its mode, stored as the latest location and passed to the one
 * registered FyLocationListener. init must run before startService, because clients are built from
 * the stored Application and the interval period is read from the stored option. The modes stop
 * each other: a continued fix shuts down the interval scheduler, and each interval tick tears down
 * the continued client.
 */
package com.baidu;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dramevik.hylocaiiton.FyLocation;
import com.dramevik.hylocaiiton.bean.FyLocationBean;
import com.dramevik.hylocaiiton.bean.FyLocationOption;
import com.dramevik.hylocaiiton.listener.FyLocationListener;
import com.dramevik.hylocaiiton.sdk.ServiceType;
import com.dramevik.hylocaiiton.util.LocationConverter;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class BaiduLocationManager {

    private static final String TAG = "BaiduLocationManager";

    /**
     * Static, so every LocationClient built here, including one-shot clients, uses whatever
     * Application the last init call stored; it stays null until init runs.
     */
    private static Application application = null;

    /**
     * Read only by startService; any value other than INTERVAL, the default CONTINUED included,
     * selects continued mode.
     */
    private static ServiceType serviceType = ServiceType.CONTINUED;

    /**
     * Set true only when the continued listener receives its first fix, not when the client
     * starts, and cleared by stopContinuedService.
     */
    private boolean isContinuedServiceRunning;

    private boolean isIntervalServiceRunning;

    public static ServiceType getServiceType() {
        return serviceType;
    }

    public boolean isContinuedServiceRunning() {
        return isContinuedServiceRunning;
    }

    public boolean isIntervalServiceRunning() {
        return isIntervalServiceRunning;
    }

    /**
     * Created once and reused across restarts of continued mode, so unregistering it from the old
     * client and registering it on the new one refer to the same object.
     */
    private BDAbstractLocationListener _bdAbstractLocationListener;

    private FyLocationListener fyLocationListener;

    /**
     * Latest converted fix from either mode; its locationMode field says which mode produced it.
     */
    private FyLocationBean bdLocation;

    public FyLocationBean getBdLocation() {
        return bdLocation;
    }

    public void setBdLocation(FyLocationBean bdLocation) {
        this.bdLocation = bdLocation;
    }

    /**
     * Keyed only by "interval"; an entry exists exactly while an interval scheduler is live, which
     * the tick's identity check and stopIntervalService both rely on.
     */
    private final ConcurrentHashMap<String, ScheduledExecutorService> executorMap = new ConcurrentHashMap<>();

    private final ConcurrentHashMap<String, LocationClient> clientMap = new ConcurrentHashMap<>();

    /**
     * Interval ticks fire on the scheduler thread and are re-posted here, so SDK calls and
     * listener callbacks for interval mode happen on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Shared by both modes and by one-shot requests; when null, whichever option builder runs
     * first fills it in, and the other builder then returns that same object.
     */
    private LocationClientOption mOption;

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * makes that creation happen once even across threads.
     */
    private static class SingleTon {
        public static final BaiduLocationManager INSTANCE = new BaiduLocationManager();
    }

    public static BaiduLocationManager getInstance() {
        return SingleTon.INSTANCE;
    }

    /**
     * Only stores its arguments and starts nothing; calling it again replaces the Application,
     * mode and option for later starts.
     */
    public void init(Application application, ServiceType serviceType, LocationClientOption option) {
        BaiduLocationManager.application = application;
        getInstance().mOption = option;
        BaiduLocationManager.serviceType = serviceType;
    }

    /**
     * Only the stored mode is consulted, so changing modes means calling init again and then
     * restarting.
     */
    public void startService() throws Exception {
        if (serviceType == ServiceType.INTERVAL) {
            startIntervalService();
        } else {
            startContinuedService();
        }
    }

    /**
     * Stops both modes regardless of the stored type, so it is harmless to call when neither is
     * running.
     */
    public void stopService() {
        stopIntervalService();
        stopContinuedService();
    }

    private void startContinuedService() throws Exception {
        // Because stop removes the "continued" entry, the null check below always passes and a
        // fresh client is built on every start.
        stopContinuedService();
        if (clientMap.get("continued") == null) {
            LocationClient locationClient = new LocationClient(application);
            LocationClientOption option = getInstance().mOption == null ? getDefaultLocationClientOption() : getInstance().mOption;
            locationClient.setLocOption(option);
            clientMap.put("continued", locationClient);
        }
        // Guards against starting a client that is already running; with a freshly built client
        // this normally returns false.
        if (clientMap.get("continued").isStarted()) {
            return;
        }
        if (_bdAbstractLocationListener == null) {
            _bdAbstractLocationListener = new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    // A continued fix ends interval mode, so once both have been started only
                    // continued updates keep arriving.
                    stopIntervalService();
                    try {
                        FyLocationBean fyLocationBean = LocationConverter.baidu2Foryou(bdLocation);
                        fyLocationBean.locationMode = "continued";
                        getInstance().setBdLocation(fyLocationBean);
                        getInstance().isContinuedServiceRunning = true;
                        if (fyLocationListener != null) {
                            fyLocationListener.onLocationChanged(fyLocationBean);
                        }
                    } catch (Exception e) {
                        Log.e("Exception", e.getMessage());
                    }
                }

                /**
                 * 定位错误描述
                 * @param locType 当前定位类型
                 * @param diagnosticType 错误诊断类型
                 * @param diagnosticMessage 错误诊断信息
                 */
                public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
                    // Builds a message only for the listed locType and diagnosticType pairs; any
                    // other pair logs just the prefix.
                    super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage);
                    StringBuffer sb = new StringBuffer(256);
                    sb.append("诊断结果: ");
                    if (locType == 161) {
                        // 网络定位结果
                        if (diagnosticType == 1) {
                            sb.append("网络定位成功，没有开启GPS，建议打开GPS会更好");
                            sb.append("\n");
                            sb.append(diagnosticMessage);
                        } else if (diagnosticType == 2) {
                            sb.append("网络定位成功，没有开启Wi-Fi，建议打开Wi-Fi会更好");
                            sb.append("\n");
                            sb.append(diagnosticMessage);
                        }
                    } else if (locType == 67) {
                        if (diagnosticType == 3) {
                            sb.append("定位失败，请您检查您的网络状态");
                            sb.append("\n");
                            sb.append(diagnosticMessage);
                        }
                    } else if (locType == 62) {
                        // 定位失败
                        if (diagnosticType == 4) {
                            sb.append("定位失败，无法获取任何有效定位依据");
                            sb.append("\n");
                            sb.append(diagnosticMessage);
                        } else if (diagnosticType == 5) {
                            sb.append("定位失败，无法获取有效定位依据，请检查运营商网络或者Wi-Fi网络是否正常开启，尝试重新请求定位");
                            sb.append(diagnosticMessage);
                        } else if (diagnosticType == 6) {
                            sb.append("定位失败，无法获取有效定位依据，请尝试插入一张sim卡或打开Wi-Fi重试");
                            sb.append("\n");
                            sb.append(diagnosticMessage);
                        } else if (diagnosticType == 7) {
                            sb.append("定位失败，飞行模式下无法获取有效定位依据，请关闭飞行模式重试");
                            sb.append("\n");
                            sb.append(diagnosticMessage);
                        } else if (diagnosticType == 9) {
                            sb.append("定位失败，无法获取任何有效定位依据");
                            sb.append("\n");
                            sb.append(diagnosticMessage);
                        }
                    } else if (locType == 167) {
                        // 定位失败
                        if (diagnosticType == 8) {
                            sb.append("定位失败，请确认您定位的开关打开状态，是否赋予APP定位权限");
                            sb.append("\n");
                            sb.append(diagnosticMessage);
                        }
                    }
                    // Logs the diagnosis only; no listener or stored state is changed.
                    Log.e(TAG, sb.toString());
                }

            };
        }
        // The listener is registered before start so the first fix is not missed.
        clientMap.get("continued").registerLocationListener(_bdAbstractLocationListener);
        clientMap.get("continued").start();
    }

    /**
     * Unregisters and stops before removing the entry, so the removed client delivers no more
     * callbacks to the shared listener.
     */
    private void stopContinuedService() {
        if (clientMap.get("continued") != null) {
            clientMap.get("continued").unRegisterLocationListener(_bdAbstractLocationListener);
            clientMap.get("continued").stop();
            clientMap.remove("continued");
        }
        getInstance().isContinuedServiceRunning = false;
    }

    /**
     * Any earlier scheduler is shut down first, so a new single-thread scheduler is created on
     * every start.
     */
    private void startIntervalService() {
        stopIntervalService();
        if (executorMap.get("interval") == null) {
            ScheduledExecutorService singleThreadScheduledExecutor = Executors.newSingleThreadScheduledExecutor();
            executorMap.put("interval", singleThreadScheduledExecutor);
        }
        ScheduledExecutorService executorService = executorMap.get("interval");
        if (executorService != null) {
            executorService
                    .scheduleAtFixedRate(() -> handler.post(() -> {
                                if (executorMap.get("interval") != executorService) {
                                    return; // interval mode was stopped or restarted since this tick
                                }
                                // Each tick tears down continued mode, keeping interval mode the
                                // only source while it runs.
                                stopContinuedService();
                                getInstance().isIntervalServiceRunning = true;
                                try {
                                    requestLocationOnce(new BDAbstractLocationListener() {
                                        @Override
                                        public void onReceiveLocation(BDLocation bdLocation) {
                                            try {
                                                FyLocationBean fyLocationBean = LocationConverter.baidu2Foryou(bdLocation);
                                                fyLocationBean.locationMode = "interval";
                                                getInstance().setBdLocation(fyLocationBean);
                                                if (fyLocationListener != null) {
                                                    fyLocationListener.onLocationChanged(fyLocationBean);
                                                }
                                            } catch (Exception e) {
                                                Log.e("Exception", e.getMessage());
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    // Wrapped unchecked because a Runnable cannot throw checked
                                    // exceptions.
                                    throw new RuntimeException(e);
                                }
                            }), 500, mOption.getScanSpan(),
                            TimeUnit.MILLISECONDS);
        }
    }

    private void stopIntervalService() {
        // The flag is cleared only when an executor existed. shutdown() stops future ticks; one
        // already posted to the handler finds its executor gone and does nothing.
        if (executorMap.get("interval") != null) {
            executorMap.get("interval").shutdown();
            executorMap.remove("interval");
            getInstance().isIntervalServiceRunning = false;
        }
    }

    /**
     * 实现单次定位
     */
    public void requestLocationOnce(BDAbstractLocationListener l) throws Exception {
        // Set by the success observer so the timeout runnable knows whether the caller already
        // received a result.
        AtomicBoolean isReturn = new AtomicBoolean(false);
        final BDLocation[] oldLocation = {new BDLocation()};

        /**
         * 单次定位客户端
         */
        LocationClient locationClientOnce = new LocationClient(application);

        // Fallback result delivered when no accepted fix arrives; a later rejected fix overwrites
        // its type and description, so the caller sees the most recent failure reason.
        oldLocation[0].setLocType(-100);
        oldLocation[0].setLocTypeDescription("once location 3 seconds failed");

        /**
         * 单次定位回调监听
         * (仅将locType 61,66,161 正确情况 返回)
         */
        final MutableLiveData<BDLocation> bdLocationLiveData = new MutableLiveData<>();
        final BDAbstractLocationListener bdAbstractLocationListenerLocal = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Accepts a fix only if its type is one of three codes and both coordinates are
                // positive; a fix of type 61 at latitude 31.2, longitude 121.4 is posted, while
                // one of type 61 with longitude -74 takes the failure branch.
                if ((bdLocation.getLocType() == 161 || bdLocation.getLocType() == 61 || bdLocation.getLocType() == 66) && bdLocation.getLatitude() > 0 && bdLocation.getLongitude() > 0) {
                    // postValue hands the fix to the main thread, where the observer runs.
                    bdLocationLiveData.postValue(bdLocation);
                } else {
                    /**
                     * 定位失败 将 locType 和 locTypeDescription放在默认定位结果中。
                     */
                    oldLocation[0].setLocType(bdLocation.getLocType());
                    oldLocation[0].setLocTypeDescription(bdLocation.getLocTypeDescription());
                }
            }

        };

        /**
         * 超过7秒读秒的监听器。
         */
        Handler handler1 = new Handler(Looper.getMainLooper());

        /**
         * 收到数据的监听器，返回定位结果
         */
        Observer<BDLocation> _observer = new Observer<BDLocation>() {
            @Override
            public void onChanged(BDLocation bdLocation) {
                // Removing itself first means later posts from the still-registered client cannot
                // call the caller again.
                bdLocationLiveData.removeObserver(this);
                locationClientOnce.unRegisterLocationListener(bdAbstractLocationListenerLocal);
                l.onReceiveLocation(bdLocation);
                // Set only after the caller's listener returns; both this and the timeout run on
                // the main thread, so the timeout sees the final value.
                isReturn.set(true);
                locationClientOnce.stop();
            }
        };

        /**
         * 读秒监听
         */
        Runnable _timeRunnable = () -> {
            bdLocationLiveData.removeObserver(_observer);
            // If a fix was delivered at 2 s, the 7 s timeout only repeats the cleanup; otherwise
            // the caller receives the fallback location here, exactly once.
            if (!isReturn.get()) {
                l.onReceiveLocation(oldLocation[0]);
            }
            locationClientOnce.unRegisterLocationListener(bdAbstractLocationListenerLocal);
            locationClientOnce.stop();
        };


        /**
         * 数据监听初始化。
         */
        bdLocationLiveData.observeForever(_observer);
        /**
         * 单次获取相关设置初始化
         */
        locationClientOnce.setLocOption(getLocationOnceOption());
        /**
         * client注册定位回调
         */
        locationClientOnce.registerLocationListener(bdAbstractLocationListenerLocal);

        /**
         * 执行定位。
         */
        locationClientOnce.start();
        // Posted unconditionally, so this runnable always runs after 7 s even when a fix arrived
        // earlier.
        handler1.postDelayed(_timeRunnable, 7000);

    }

    /**
     * 注册监听器
     */
    public void registerLocationListener(FyLocationListener locationListener) {
        // Only one listener is held; registering another replaces the previous one.
        this.fyLocationListener = locationListener;
    }

    /**
     * 关闭监听
     */
    public void unregisterLocationListener() {
        // Detaches the shared listener from the continued client without stopping it, so the
        // client keeps running but its fixes no longer reach this class.
        fyLocationListener = null;
        if (clientMap.get("continued") != null && _bdAbstractLocationListener != null) {
            clientMap.get("continued").unRegisterLocationListener(_bdAbstractLocationListener);
        }
    }

    private LocationClientOption getLocationOnceOption() {
        // Builds the option only when none is set, storing it in the shared field; after that,
        // continued mode and the interval period use this one-second scan span too.
        if (mOption == null) {
            mOption = new LocationClientOption();
            mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            mOption.setCoorType("gcj02");
            mOption.setScanSpan(1000);
            mOption.setIsNeedAddress(true);
            mOption.setIsNeedLocationDescribe(true);
            mOption.setNeedDeviceDirect(false);
            mOption.setLocationNotify(false);
            mOption.setIgnoreKillProcess(true);
            mOption.setIsNeedLocationDescribe(true);
            mOption.setIsNeedLocationPoiList(true);
            mOption.SetIgnoreCacheException(false);
            mOption.setOpenGps(true);
            mOption.setIsNeedAltitude(false);

            // The mock-location setting comes from FyLocation's current option, which is read only
            // at this point.
            FyLocationOption option = FyLocation.getInstance().getOption();
            mOption.setEnableSimulateGps(option.isApplyMock());
        }
        return mOption;
    }

    /**
     * Same settings as the one-shot builder but with a three-second scan span and without the mock
     * setting, applied only when no option was set before.
     */
    private LocationClientOption getDefaultLocationClientOption() {
        if (mOption == null) {
            mOption = new LocationClientOption();
            mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            mOption.setCoorType("gcj02");
            mOption.setScanSpan(3000);
            mOption.setIsNeedAddress(true);
            mOption.setIsNeedLocationDescribe(true);
            mOption.setNeedDeviceDirect(false);
            mOption.setLocationNotify(false);
            mOption.setIgnoreKillProcess(true);
            mOption.setIsNeedLocationDescribe(true);
            mOption.setIsNeedLocationPoiList(true);
            mOption.SetIgnoreCacheException(false);
            mOption.setOpenGps(true);
            mOption.setIsNeedAltitude(false);
        }
        return mOption;
    }

}
