/*
 * Stand-in for com.amap.api.maps.model.BitmapDescriptorFactory (AMap 3D map SDK).
 * Why: the served AMap map jars need Android-only native map libraries and AMap's servers.
 * Written from the app's caller (module.location.presenter.LocationPresenter).
 */
package com.amap.api.maps.model;

/**
 * 创建标记图标
 */
public class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /**
     * 由 drawable 资源创建图标（MapView 绘制时读取资源）
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
