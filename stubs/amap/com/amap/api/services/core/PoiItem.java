/*
 * Stand-in for com.amap.api.services.core.PoiItem (AMap search SDK).
 * Why: the served AMap jars need AMap's servers and Android-only native parts. Written from the
 * app's caller (module.location.presenter.LocationPresenter): one place found by a PoiSearch.
 */
package com.amap.api.services.core;

/**
 * 兴趣点
 */
public class PoiItem {

    private final LatLonPoint latLonPoint;
    private final String title;
    private final String snippet;
    private final String provinceName;
    private final String cityName;
    private final String adName;

    public PoiItem(LatLonPoint latLonPoint, String title, String snippet,
                   String provinceName, String cityName, String adName) {
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.adName = adName;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    /**
     * 名称
     */
    public String getTitle() {
        return title;
    }

    /**
     * 地址
     */
    public String getSnippet() {
        return snippet;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    /**
     * 区县名称
     */
    public String getAdName() {
        return adName;
    }

    @Override
    public String toString() {
        return title;
    }
}
