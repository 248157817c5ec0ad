/*
 * Maps fixes from the AMap and Baidu location SDKs onto FyLocationBean. It copies coordinates,
 * error status, speed and address parts, and stamps the SDK name so consumers can tell the two
 * sources apart.
 */
package com.dramevik.hylocaiiton.util;

import com.amap.api.location.AMapLocation;
import com.baidu.location.BDLocation;
import com.dramevik.hylocaiiton.bean.FyLocationBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Turns each SDK's fix into the app's FyLocationBean, with phoneTime the time it arrived on the
 * phone. Coordinates stay in the SDK's own system.
 */
public class LocationConverter {

    public static FyLocationBean gaode2Foryou(AMapLocation location) {
        FyLocationBean bean = new FyLocationBean();
        bean.latitude = location.getLatitude();
        bean.longitude = location.getLongitude();
        bean.errorCode = location.getErrorCode();
        bean.errorInfo = location.getErrorInfo();
        // The AMap fix time is copied as given, while the Baidu path below parses text into epoch
        // milliseconds.
        bean.time = location.getTime();
        bean.speed = location.getSpeed();
        bean.province = location.getProvince();
        bean.city = location.getCity();
        bean.district = location.getDistrict();
        bean.address = location.getAddress();
        bean.phoneTime = System.currentTimeMillis();
        bean.sdk = "gaode";
        return bean;
    }

    /**
     * Baidu's good fixes (61 GPS, 66 offline, 161 network) read as errorCode 0.
     */
    public static FyLocationBean baidu2Foryou(BDLocation location) {
        FyLocationBean bean = new FyLocationBean();
        int locType = location.getLocType();
        bean.latitude = location.getLatitude();
        bean.longitude = location.getLongitude();
        // Any other locType passes through as the error code, so 62 stays 62. Only the three good
        // types become 0.
        bean.errorCode = (locType == 61 || locType == 66 || locType == 161) ? 0 : locType;
        bean.errorInfo = location.getLocTypeDescription();
        bean.speed = location.getSpeed();
        bean.province = location.getProvince();
        bean.city = location.getCity();
        bean.district = location.getDistrict();
        bean.address = location.getAddrStr();
        // A null time leaves bean.time as the bean sets it, and text that cannot be parsed sets 0.
        // The pattern has no zone, so it is read in the phone's default time zone and the result
        // depends on that zone.
        if (location.getTime() != null) {
            try {
                bean.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(location.getTime()).getTime();
            } catch (ParseException e) {
                bean.time = 0;
            }
        }
        bean.phoneTime = System.currentTimeMillis();
        bean.sdk = "baidu";
        return bean;
    }
}
