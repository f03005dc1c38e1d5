/*
 * Stand-in for com.amap.api.maps.model.MyLocationStyle (AMap 3D map SDK).
 * Why: the served AMap map jars need Android-only native map libraries and AMap's servers.
 * Written from the app's caller (module.location.presenter.LocationPresenter).
 */
package com.amap.api.maps.model;

import android.graphics.Color;

/**
 * 定位蓝点样式
 */
public class MyLocationStyle {

    /**
     * 只显示定位点，不移动视角
     */
    public static final int LOCATION_TYPE_SHOW = 0;
    /**
     * 定位一次，并把视角移到定位点
     */
    public static final int LOCATION_TYPE_LOCATE = 1;

    private int myLocationType = LOCATION_TYPE_LOCATE;
    private int radiusFillColor = Color.argb(40, 0, 120, 255);

    /**
     * 定位模式，见 LOCATION_TYPE_*；其他值同 LOCATION_TYPE_LOCATE
     */
    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }

    /**
     * 精度圈填充色
     */
    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }

    public int getMyLocationType() {
        return myLocationType;
    }

    public int getRadiusFillColor() {
        return radiusFillColor;
    }
}
