/*
 * Builds LocationData records from the SDK's latest fix and derives a speed when the SDK gives
 * none. It then logs each record and forwards it to FyLocationServiceManager. getLocBean drives
 * the flow: createLocationData → checkSpeed → reportLocationInfo → callback. The singleton keeps
 * state across calls: lastLocationData is the reference point for speed, and
 * currentTimeStamp/lastTimeStamp suppress repeated logging of the same fix.
 */
package com.dramevik.c_location_service.location;

import android.text.TextUtils;
import android.util.Log;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.blankj.utilcode.util.AppUtils;
import com.dramevik.c_location_service.FyLocationServiceManager;
import com.dramevik.c_location_service.bean.LocationCallBackType;
import com.dramevik.c_location_service.constant.CommonConstant;
import com.dramevik.c_location_service.db.entitys.LocationData;
import com.dramevik.hylocaiiton.FyLocation;
import com.dramevik.hylocaiiton.bean.FyLocationBean;

import java.math.BigDecimal;

/**
 * description: 位置数据的生成、速度计算与回调
 */
public class LocManagerNew {

    /**
     * actionType values passed to getLocBean and stored on each record.
     */
    public static final int TYPE_LOC = 1;
    public static final int TYPE_HEART_THROB = 2;

    private static final String TAG = "LocManagerNew";
    /**
     * currentTimeStamp is the positionTime of the newest record. lastTimeStamp is the one last
     * reported. Both start at -1.
     */
    private long currentTimeStamp = -1L;
    private long lastTimeStamp = -1L;

    /**
     * 单例持有类
     */
    private static class LocHolder {
        private static final LocManagerNew INSTANCE = new LocManagerNew();
    }

    /**
     * 获取单例对象
     */
    public static LocManagerNew getInstance() {
        return LocHolder.INSTANCE;
    }


    public FyLocationBean getLocation() {
        FyLocationBean fyLocationBean = FyLocation.getCurrentLocation();
        if (fyLocationBean == null) {
            // With no current fix, falls back to the SDK's one-shot cache, passing 300. This may
            // still yield null, which createLocationData handles.
            fyLocationBean = FyLocation.getOnceLocationCache(300);
        }
        return fyLocationBean;
    }

    public LocationData createLocationData(int actionTime) {
        FyLocationBean fyLocationBean = getLocation();
        return createLocationData(actionTime, fyLocationBean);
    }

    /**
     * @param fyLocationBean SDK 返回的数据
     */
    public LocationData createLocationData(int actionTime, FyLocationBean fyLocationBean) {
        //最后的位置处理
        LocationData locationData = new LocationData();

        // A fix counts as good only when present with errorCode 0. normalType is 1 for success and
        // 2 for failure, and srcType is 3 in both branches. On failure, lat/lng stay unset, which
        // checkSpeed uses to skip the record.
        if (fyLocationBean != null && fyLocationBean.errorCode == 0) {
            double lat = fyLocationBean.latitude;
            double lon = fyLocationBean.longitude;
            locationData.lat = String.valueOf(lat);
            locationData.lng = String.valueOf(lon);
            locationData.provinceName = fyLocationBean.province;
            locationData.cityName = fyLocationBean.city;
            locationData.districtName = fyLocationBean.district;
            locationData.address = fyLocationBean.address;
            locationData.normalType = 1;
            locationData.srcType = 3;
            locationData.speed = (float) fyLocationBean.speed;
            Log.d(TAG, fyLocationBean.toString());
        } else {
            // The error text carries the SDK code and description, or a fixed message when no bean
            // was returned at all.
            String errMsg = fyLocationBean != null ? "错误码:" + fyLocationBean.errorCode + "\n" + "错误描述:" +
                    fyLocationBean.errorInfo : "currentLocation 为空";
            locationData.errorMsg = errMsg;
            locationData.srcType = 3;
            locationData.normalType = 2;
            Log.d(TAG, "loc定位失败： " + errMsg);
        }
        locationData.orderSn = getCombineOrderSn();
        // A failed or untimed record still gets a timestamp: the fix time when positive, otherwise
        // the current wall-clock time.
        if (fyLocationBean != null && fyLocationBean.time > 0) {
            locationData.positionTime = fyLocationBean.time;
        } else {
            locationData.positionTime = System.currentTimeMillis();
        }
        locationData.actionType = actionTime;
        // driverId and mobile are copied only when non-empty; otherwise they keep LocationData's
        // defaults.
        if (!TextUtils.isEmpty(CommonConstant.Companion.getDriverId())) {
            locationData.driverId = CommonConstant.Companion.getDriverId();
        }

        if (!TextUtils.isEmpty(CommonConstant.Companion.getMobile())) {
            locationData.mobile = CommonConstant.Companion.getMobile();
        }

        return locationData;
    }

    /**
     * Last record that had coordinates; the previous point for checkSpeed's distance/time
     * calculation.
     */
    private LocationData lastLocationData;


    private void reportLocationInfo(LocationData currentLocationData) {
        // If consecutive getLocBean calls carry the same positionTime, for example the same cached
        // fix, the repeat is not logged. Only logging is skipped.
        if (currentTimeStamp == lastTimeStamp) {
            return;
        }
        lastTimeStamp = currentTimeStamp;
        if (currentLocationData != null) {
            if (currentLocationData.errorMsg != null) {
                String msg = String.format("定位失败 actionType == %s errorMsg = %s", currentLocationData.actionType, currentLocationData.errorMsg);
                Log.e(TAG, msg);
            } else {
                String msg = String.format("定位成功 actionType == %s", currentLocationData.actionType);
                Log.e(TAG, msg);
            }
        }
    }

    /**
     * @param actionType 位置上传的数据类型，见 TYPE_LOC / TYPE_HEART_THROB
     */
    public LocationData getLocBean(int actionType) {
        LocationData locationData = createLocationData(actionType);
        //计算速度
        checkSpeed(locationData);
        // Must be set before reportLocationInfo, which compares it with lastTimeStamp.
        currentTimeStamp = locationData.positionTime;
        reportLocationInfo(locationData);
        //回调结果
        FyLocationServiceManager.Companion.getInstanse().callBack(LocationCallBackType.RETURN_LOCATION.ordinal(), locationData);
        return locationData;
    }

    /**
     * 计算速度
     */
    private void checkSpeed(LocationData locationData) {
        try {

            // Records without coordinates leave lastLocationData untouched, so the next speed is
            // measured against the last good fix.
            if (locationData == null || TextUtils.isEmpty(locationData.lat) || TextUtils.isEmpty(locationData.lng)) {
                return;
            }

            // A positive SDK speed is kept as is. The first fix has no predecessor and only
            // becomes the reference.
            if (locationData.speed > 0 || lastLocationData == null) {
                lastLocationData = locationData;
                return;
            }
            long time = getIntervalTime(locationData.positionTime);
            //判断时间，时间大于10分钟，坐标点没有速度
            if (time <= 10 * 60 * 1000) {
                LatLng lastPoint = new LatLng(Double.parseDouble(lastLocationData.lat), Double.parseDouble(lastLocationData.lng));
                LatLng startPoint = new LatLng(Double.parseDouble(locationData.lat), Double.parseDouble(locationData.lng));
                //进行计算
                float distance = AMapUtils.calculateLineDistance(lastPoint, startPoint);
                // The time > 0 guard avoids dividing by zero. With a zero or negative gap, speed
                // keeps the SDK value.
                if (time > 0) {
                    // Metres divided by seconds, rounded half-up to 2 decimals. For example, 150 m
                    // over 30000 ms gives 150 / 30 = 5.00 m/s.
                    BigDecimal bigDecimal = new BigDecimal(distance).divide(new BigDecimal(time / 1000f), 2, BigDecimal.ROUND_HALF_UP);
                    float speed = bigDecimal.floatValue();
                    locationData.speed = speed;
                }
                Log.d(TAG, String.format("距离：%f 时间：%f 计算后的速度（米/秒）：%f", distance, time / 1000f, locationData.speed));
            } else {
                Log.d(TAG, "时间不在10分钟以内，不需要进行计算");
            }
            //最后交接
            lastLocationData = locationData;
        } catch (Exception e) {
            // A parse failure on lat/lng lands here, and lastLocationData is then not advanced.
            Log.d(TAG, "error ===>  " + e.toString());
            e.printStackTrace();
        }
    }

    private long getIntervalTime(long currentDate) {
        try {
            // A null lastLocationData would throw and yield 0. checkSpeed has already returned
            // before that case.
            return currentDate - lastLocationData.positionTime;
        } catch (Exception e) {
            return 0;
        }
    }

    public int getSrcType(int orderType) {
        // Foreground adds 10 and background adds 20. For example, orderType 3 in the foreground
        // gives 13.
        return orderType + getAppForegroundStatus();
    }


    /**
     * 判断当前应用是否在前台
     */
    private int getAppForegroundStatus() {
        boolean isForeground = AppUtils.isAppForeground();
        return isForeground ? 10 : 20;
    }


    /**
     * 获取订单号
     */
    private String getCombineOrderSn() {
        return CommonConstant.orderSn;
    }

}
