/*
 * Stand-in for com.amap.api.services.core.LatLonPoint (AMap search SDK).
 * Why: the served AMap jars need AMap's servers and Android-only native parts. Written from the
 * app's caller (module.location.presenter.LocationPresenter).
 */
package com.amap.api.services.core;

/**
 * 经纬度坐标点
 */
public class LatLonPoint {

    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
