/*
 * Stand-in for com.amap.api.maps.CameraUpdateFactory (AMap 3D map SDK).
 * Why: the served AMap map jars need Android-only native map libraries and AMap's servers.
 * Written from the app's callers (module.location.presenter.LocationPresenter, LocationActivity).
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * 创建视角变化
 */
public class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /**
     * 缩放到指定级别（3 到 20）
     */
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(current -> new CameraPosition(current.target, AMap.clampZoom(zoom)));
    }

    /**
     * 中心点移到指定位置，缩放级别不变
     */
    public static CameraUpdate changeLatLng(LatLng latLng) {
        return new CameraUpdate(current -> new CameraPosition(latLng, current.zoom));
    }
}
