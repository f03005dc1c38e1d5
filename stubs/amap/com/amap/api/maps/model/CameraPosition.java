/*
 * Stand-in for com.amap.api.maps.model.CameraPosition (AMap 3D map SDK).
 * Why: the served AMap map jars need Android-only native map libraries and AMap's servers.
 * Written from the app's caller (module.location.presenter.LocationPresenter).
 */
package com.amap.api.maps.model;

/**
 * 地图视角：中心点与缩放级别
 */
public class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + "}";
    }
}
