/*
 * Stand-in for com.amap.api.services.geocoder.GeocodeResult (AMap search SDK).
 * Why: the served AMap jars need AMap's servers and Android-only native parts. Written from the
 * app's caller (module.location.presenter.LocationPresenter).
 */
package com.amap.api.services.geocoder;

/**
 * 地理编码（地址转坐标）结果。The app only logs it, and this stand-in never searches forward,
 * so it is never delivered.
 */
public class GeocodeResult {

    @Override
    public String toString() {
        return "GeocodeResult{}";
    }
}
