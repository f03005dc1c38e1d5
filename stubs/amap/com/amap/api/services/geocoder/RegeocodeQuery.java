/*
 * Stand-in for com.amap.api.services.geocoder.RegeocodeQuery (AMap search SDK).
 * Why: the served AMap jars need AMap's servers and Android-only native parts. Written from the
 * app's caller (module.location.presenter.LocationPresenter).
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * 逆地理编码请求：坐标点、查找建筑物的半径（米）、坐标类型
 */
public class RegeocodeQuery {

    private final LatLonPoint point;
    private final float radius;
    /**
     * 坐标类型（GeocodeSearch.AMAP）；替身的数据与输入同为高德坐标，不做换算
     */
    private final String latLonType;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
        this.latLonType = latLonType;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    float getRadius() {
        return radius;
    }
}
