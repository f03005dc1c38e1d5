/*
 * Stand-in for com.amap.api.location.AMapLocation (AMap location SDK).
 * Why: the served AMap jars need a location device, AMap's servers and native parts. Written from
 * the app's caller (utils.location.LocationHelper): a Location with an error code and the address
 * of the point (from the stand-in's PlaceTable).
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    /**
     * 定位成功
     */
    public static final int LOCATION_SUCCESS = 0;
    /**
     * 定位失败：设备没有可用的位置
     */
    public static final int ERROR_CODE_FAILURE_LOCATION = 6;
    /**
     * 定位失败：缺少定位权限
     */
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private String province = "";
    private String city = "";
    private String district = "";
    private String poiName = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }

    void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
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

    /**
     * 附近兴趣点的名称
     */
    public String getPoiName() {
        return poiName;
    }

    void setAddress(String province, String city, String district, String poiName) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.poiName = poiName;
    }

    @Override
    public String toString() {
        return "AMapLocation{" + getLatitude() + "," + getLongitude() + ", errorCode=" + errorCode
                + ", " + province + city + district + poiName + "}";
    }
}
