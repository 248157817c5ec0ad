// Stand-in for Baidu's location result: a plain holder (the app never starts Baidu's SDK).
package com.baidu.location;

/**
 * Only locType and its description can be set here; latitude, longitude, speed, time and the
 * address fields have no setter, so they stay 0 or null.
 */
public class BDLocation {

    private int locType;
    private String locTypeDescription;
    private double latitude;
    private double longitude;
    private float speed;
    private String time;
    private String addrStr;
    private String province;
    private String city;
    private String district;

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public String getLocTypeDescription() {
        return locTypeDescription;
    }

    public void setLocTypeDescription(String description) {
        this.locTypeDescription = description;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getSpeed() {
        return speed;
    }

    public String getTime() {
        return time;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
