/*
 * Plain holder for one stored location point. It offers a no-argument constructor, a constructor
 * that takes every field, and a getter and setter pair for each field. Its fields are also public,
 * so code may use either the fields or the accessors, and both always see the same values.
 */
package com.dramevik.c_location_service.db.entitys;

/**
 * One saved location point, a row of LOCATION_DATA (id on _id). Gson sends every field to the
 * server, so it has no field beyond the columns.
 */
public class LocationData {

    /**
     * The only boxed number here, so it alone can hold null; the primitive fields default to zero
     * instead.
     */
    public Long id;
    public int srcType;
    public String orderSn;
    public long orderTime;
    public long positionTime;
    /**
     * Latitude and longitude are kept as strings, so whatever text form the writer supplies is
     * stored and serialized unchanged, with no rounding by a number type.
     */
    public String lat;
    public String lng;
    public String provinceName;
    public String cityName;
    public String districtName;
    public String address;
    public String driverId;
    public float speed;
    public int actionType;
    public int normalType;
    public String errorMsg;
    public String mobile;
    public String action;

    /**
     * Leaves id and every string null and every number zero, so a caller can build an empty
     * instance and fill the fields one by one.
     */
    public LocationData() {
    }

    /**
     * Sets all eighteen fields in declaration order. Many neighbouring parameters share a type,
     * such as lat and lng as String, so swapping two of them still compiles and stores each value
     * in the other's field.
     */
    public LocationData(Long id, int srcType, String orderSn, long orderTime, long positionTime, String lat, String lng, String provinceName, String cityName, String districtName, String address, String driverId, float speed, int actionType, int normalType, String errorMsg, String mobile, String action) {
        this.id = id;
        this.srcType = srcType;
        this.orderSn = orderSn;
        this.orderTime = orderTime;
        this.positionTime = positionTime;
        this.lat = lat;
        this.lng = lng;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.districtName = districtName;
        this.address = address;
        this.driverId = driverId;
        this.speed = speed;
        this.actionType = actionType;
        this.normalType = normalType;
        this.errorMsg = errorMsg;
        this.mobile = mobile;
        this.action = action;
    }

    /**
     * These accessors read and write the public fields directly. None of them validates or copies
     * its value, so a change made through either path is seen by the other.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getSrcType() {
        return srcType;
    }

    public void setSrcType(int srcType) {
        this.srcType = srcType;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public long getPositionTime() {
        return positionTime;
    }

    public void setPositionTime(long positionTime) {
        this.positionTime = positionTime;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getNormalType() {
        return normalType;
    }

    public void setNormalType(int normalType) {
        this.normalType = normalType;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
