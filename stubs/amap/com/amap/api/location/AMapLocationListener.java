/*
 * Stand-in for com.amap.api.location.AMapLocationListener (AMap location SDK).
 * Why: the served AMap jars need a location device, AMap's servers and native parts. Written from
 * the app's caller (utils.location.LocationHelper).
 */
package com.amap.api.location;

/**
 * 定位结果回调（主线程）
 */
public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
