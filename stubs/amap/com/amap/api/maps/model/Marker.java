/*
 * Stand-in for com.amap.api.maps.model.Marker (AMap 3D map SDK).
 * Why: the served AMap map jars need Android-only native map libraries and AMap's servers.
 * Written from the app's caller (module.location.presenter.LocationPresenter).
 */
package com.amap.api.maps.model;

/**
 * 地图上的标记。It sits at a geographic position, or, after setPositionByPixels, at fixed pixels
 * of the map view (it then stays put while the map moves). The map draws it with the icon's
 * bottom centre on the point.
 */
public class Marker {

    /**
     * How the owning map redraws and forgets markers.
     */
    public interface Owner {
        void onMarkerChanged(Marker marker);

        void onMarkerRemoved(Marker marker);
    }

    private final Owner owner;
    private LatLng position;
    private BitmapDescriptor icon;
    private boolean byPixels;
    private int pixelX;
    private int pixelY;
    private boolean removed;

    public Marker(Owner owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options.getPosition();
        this.icon = options.getIcon();
    }

    /**
     * 从地图上移除
     */
    public void remove() {
        if (removed) return;
        removed = true;
        owner.onMarkerRemoved(this);
    }

    /**
     * 固定在地图控件的像素位置上
     */
    public void setPositionByPixels(int x, int y) {
        byPixels = true;
        pixelX = x;
        pixelY = y;
        if (!removed) owner.onMarkerChanged(this);
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        if (!removed) owner.onMarkerChanged(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public boolean isPositionByPixels() {
        return byPixels;
    }

    public int getPixelX() {
        return pixelX;
    }

    public int getPixelY() {
        return pixelY;
    }

    public boolean isRemoved() {
        return removed;
    }
}
