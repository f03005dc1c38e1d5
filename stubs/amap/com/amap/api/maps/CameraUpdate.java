/*
 * Stand-in for com.amap.api.maps.CameraUpdate (AMap 3D map SDK).
 * Why: the served AMap map jars need Android-only native map libraries and AMap's servers.
 * Written from the app's callers (module.location.presenter.LocationPresenter, LocationActivity).
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/**
 * 视角变化：由 CameraUpdateFactory 创建，作用于当前视角得到新视角
 */
public class CameraUpdate {

    interface Change {
        CameraPosition apply(CameraPosition current);
    }

    private final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }

    CameraPosition applyTo(CameraPosition current) {
        return change.apply(current);
    }
}
