/*
 * Holds one set of location settings and maps them onto both vendors' option objects.
 * createDefault fills in GPS first, a 30 s interval, high accuracy and address lookup. A bare new
 * instance has a null mode, interval 0 and every flag false except useLocationCache. Only the
 * mode, interval, address, GPS, mock and cache settings come from this object; every other vendor
 * setting is fixed in the converters.
 */
package com.dramevik.hylocaiiton.bean;

import com.amap.api.location.AMapLocationClientOption;
import com.baidu.location.LocationClientOption;

/**
 * 同时设置百度、高德定位参数
 */
public class FyLocationOption {
    /**
     * The values mirror both vendors' mode names and are mapped by name. A null mode maps to high
     * accuracy in both converters.
     */
    public enum LocationMode {
        Hight_Accuracy,//定位模式，高精度定位
        Battery_Saving,//定位模式，电池节省
        Device_Sensors //定位模式，仅设备（Gps）定位
    }

    private LocationMode locationMode;//定位模式
    private boolean needAddress;//是否返回地址信息
    private boolean gpsFirst;//是否优先使用gps定位
    /**
     * Milliseconds. It is used as Gaode's interval and Baidu's scan span, and by
     * FyLocation.getCurrentLocation, which treats a cached fix as stale after interval plus 30000
     * ms.
     */
    private int interval;//设置定位间隔
    private boolean applyMock = false;//是否允许模拟位置
    /**
     * Has no getter; only the two converters read it.
     */
    private boolean useLocationCache = true;//是否使用缓存定位


    public void setUseLocationCache(boolean useLocationCache) {
        this.useLocationCache = useLocationCache;
    }

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    public void setNeedAddress(boolean need) {
        this.needAddress = need;
    }

    public void setGpsFirst(boolean first) {
        this.gpsFirst = first;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public LocationMode getLocationMode() {
        return locationMode;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public boolean isGpsFirst() {
        return gpsFirst;
    }

    public int getInterval() {
        return interval;
    }

    public boolean isApplyMock() {
        return applyMock;
    }

    public void setApplyMock(boolean applyMock) {
        this.applyMock = applyMock;
    }

    public static FyLocationOption createDefault() {
        FyLocationOption option = new FyLocationOption();
        option.gpsFirst = true;
        option.interval = 30 * 1000;//毫秒
        option.locationMode = LocationMode.Hight_Accuracy;
        option.needAddress = true;
        return option;
    }

    /**
     * 封装高德采集参数
     */
    public static AMapLocationClientOption convertOptionToGaode(FyLocationOption option) {
        // option must not be null, because its fields are read directly.
        AMapLocationClientOption gaodeOption = new AMapLocationClientOption();
//        locationMode：设置可选的定位模式，未设置时使用高精度模式
        AMapLocationClientOption.AMapLocationMode gaodeMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
        // Battery_Saving and Device_Sensors map across. Hight_Accuracy and null keep the preset
        // high-accuracy mode.
        if (option.locationMode == LocationMode.Battery_Saving) {
            gaodeMode = AMapLocationClientOption.AMapLocationMode.Battery_Saving;
        } else if (option.locationMode == LocationMode.Device_Sensors) {
            gaodeMode = AMapLocationClientOption.AMapLocationMode.Device_Sensors;
        }
        gaodeOption.setLocationMode(gaodeMode);

//        gpsFirst：设置是否优先返回GPS定位结果
        gaodeOption.setGpsFirst(option.gpsFirst);
        //        httpTimeOut：设置网络请求超时时间
        gaodeOption.setHttpTimeOut(30000);

        //        interval：设置定位间隔，单位是毫秒
        gaodeOption.setInterval(option.interval);

        //        needAddress：设置是否返回地址信息
        gaodeOption.setNeedAddress(option.needAddress);

        //        onceLocation：设置是否只定位一次
        gaodeOption.setOnceLocation(false);
        //        onceLocationLatest：设置是否等待wifi刷新
        gaodeOption.setOnceLocationLatest(false);
        //        setLocationProtocol：设置网路请求协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
//        setSensorEnable：设置是否使用传感器
        gaodeOption.setSensorEnable(false);

//        wifiScan：设置是否开启wifi扫描
        gaodeOption.setWifiScan(true);

//        locationCacheEnable：设置是否开启定位缓存机制
        gaodeOption.setLocationCacheEnable(option.useLocationCache);

//        geoLanguage：设置逆地理结果返回语言
        gaodeOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);

        // Copies applyMock, which is false unless it was set.
        gaodeOption.setMockEnable(option.applyMock);

        return gaodeOption;
    }

    /**
     * 封装百度采集参数
     */
    public static LocationClientOption convertOptionToBaidu(FyLocationOption option) {
        // Uses the same mode mapping as the Gaode converter, with high accuracy as the fallback.
        LocationClientOption.LocationMode baiduMode = LocationClientOption.LocationMode.Hight_Accuracy;
        if (option.locationMode == LocationMode.Battery_Saving) {
            baiduMode = LocationClientOption.LocationMode.Battery_Saving;
        } else if (option.locationMode == LocationMode.Device_Sensors) {
            baiduMode = LocationClientOption.LocationMode.Device_Sensors;
        }
        LocationClientOption baiduOption = new LocationClientOption();
//		    设置定位模式
        baiduOption.setLocationMode(baiduMode);
//        设置返回经纬度坐标类型
//        gcj02：国测局坐标；
//        bd09ll：百度经纬度坐标；
//        bd09：百度墨卡托坐标；
        baiduOption.setCoorType("gcj02");

//        设置发起定位请求的间隔，单位ms
        baiduOption.setScanSpan(option.interval);

//        设置是否需要地址信息
        baiduOption.setIsNeedAddress(option.needAddress);
        baiduOption.setIsNeedLocationDescribe(option.needAddress);
//            设置是否需要设备方向结果
        baiduOption.setNeedDeviceDirect(false);
        baiduOption.setLocationNotify(false);
//        定位SDK内部是一个service，设置是否在stop的时候杀死这个进程
        baiduOption.setIgnoreKillProcess(true);
        // Sets location description to true after the call based on needAddress, so the value left
        // on the option is true whatever needAddress is.
        baiduOption.setIsNeedLocationDescribe(true);
        baiduOption.setIsNeedLocationPoiList(true);
        baiduOption.SetIgnoreCacheException(false);
//        设置打开gps
        baiduOption.setOpenGps(option.gpsFirst);
//        不需要海拔信息
        baiduOption.setIsNeedAltitude(false);
//            是否允许模拟位置
        baiduOption.setEnableSimulateGps(option.applyMock);

//            是否使用缓存定位
        baiduOption.disableLocCache = option.useLocationCache;


        return baiduOption;
    }
}
