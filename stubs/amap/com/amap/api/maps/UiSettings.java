/*
 * Stand-in for com.amap.api.maps.UiSettings (AMap 3D map SDK).
 * Why: the served AMap map jars need Android-only native map libraries and AMap's servers.
 * Written from the app's callers (module.location.presenter.LocationPresenter, LocationActivity).
 */
package com.amap.api.maps;

/**
 * 地图交互设置。The stand-in's map draws no zoom controls or location button and has no rotate or
 * tilt gestures, so those switches are only kept; gestureScaleByMapCenter decides whether a pinch
 * zooms about the map centre (target unchanged) or about the fingers.
 */
public class UiSettings {

    private boolean myLocationButtonEnabled;
    private boolean zoomControlsEnabled = true;
    private boolean rotateGesturesEnabled = true;
    private boolean tiltGesturesEnabled = true;
    private boolean gestureScaleByMapCenter;

    public void setMyLocationButtonEnabled(boolean enabled) {
        this.myLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        this.zoomControlsEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        this.rotateGesturesEnabled = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        this.tiltGesturesEnabled = enabled;
    }

    /**
     * true：双指缩放以地图中心为基准
     */
    public void setGestureScaleByMapCenter(boolean byCenter) {
        this.gestureScaleByMapCenter = byCenter;
    }

    boolean isGestureScaleByMapCenter() {
        return gestureScaleByMapCenter;
    }
}
