/*
 * Plain mutable record of one location fix in a vendor-neutral shape, built by LocationConverter
 * from Gaode or Baidu results. FyLocation hands it out through its caches and to listeners. All
 * fields are public with no checks, so unset values stay at zero, false or null.
 */
package com.dramevik.hylocaiiton.bean;

public class FyLocationBean {
    /**
     * Coordinates, in the system that coordType names.
     */
    public double latitude;
    public double longitude;
    public String province;
    public String coordType;//坐标系类型
    public String city;
    public String district;
    public String cityCode;
    public String adCode;
    public String address;
    public String country;
    public String road;
    public String street;
    public String streetNum;
    public String aoiName;
    public String poiName;
    public String floor;
    public int errorCode;
    public String errorInfo;
    public String locationDetail;
    public String description;
    public int locationType;//定位类型
    public int conScenario;//室内外判断场景
    public double speed;//速度
    public long time;//定位时间
    /**
     * Device clock time in milliseconds. FyLocation measures cache age as
     * System.currentTimeMillis() minus this, so a zero value makes any cached fix count as stale.
     */
    public long phoneTime;
    public String town;
    public String sdk;
    public String locationMode;//定位模式
    public String accuracy;//当前定位的精度
    public int gpsAccuracyStatus;//GPS状态
    @Override
    public String toString() {
        // Lists every field, with strings in single quotes and null fields printed as null.
        return "FyLocationBean{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", province='" + province + '\'' +
                ", coordType='" + coordType + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", adCode='" + adCode + '\'' +
                ", address='" + address + '\'' +
                ", country='" + country + '\'' +
                ", road='" + road + '\'' +
                ", street='" + street + '\'' +
                ", streetNum='" + streetNum + '\'' +
                ", aoiName='" + aoiName + '\'' +
                ", poiName='" + poiName + '\'' +
                ", floor='" + floor + '\'' +
                ", errorCode=" + errorCode +
                ", errorInfo='" + errorInfo + '\'' +
                ", locationDetail='" + locationDetail + '\'' +
                ", description='" + description + '\'' +
                ", locationType=" + locationType +
                ", conScenario=" + conScenario +
                ", speed=" + speed +
                ", time=" + time +
                ", phoneTime=" + phoneTime +
                ", town='" + town + '\'' +
                ", sdk='" + sdk + '\'' +
                ", locationMode='" + locationMode + '\'' +
                ", accuracy='" + accuracy + '\'' +
                ", gpsAccuracyStatus=" + gpsAccuracyStatus +
                '}';
    }
}
