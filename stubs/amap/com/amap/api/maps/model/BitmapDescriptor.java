/*
 * Stand-in for com.amap.api.maps.model.BitmapDescriptor (AMap 3D map SDK).
 * Why: the served AMap map jars need Android-only native map libraries and AMap's servers.
 * Written from the app's caller (module.location.presenter.LocationPresenter).
 */
package com.amap.api.maps.model;

/**
 * 标记图标：一个 drawable 资源
 */
public class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
