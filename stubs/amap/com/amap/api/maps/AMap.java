/*
 * Stand-in for com.amap.api.maps.AMap (AMap 3D map SDK).
 * Why: the served AMap map jars need Android-only native map libraries and AMap's servers.
 * Written from the app's callers (module.location.presenter.LocationPresenter): the map of a
 * MapView. It keeps the camera (centre and zoom) and the markers, and reports camera changes:
 * onCameraChange while the camera moves and onCameraChangeFinish when a move (animation or drag)
 * ends. animateCamera runs for ANIMATION_MS and then calls its callback's onFinish; a newer move
 * cancels it (onCancel). With my-location enabled, the device's last known location
 * (DeviceLocation) goes to the OnMyLocationChangeListener (null when there is none) and, unless
 * the style says LOCATION_TYPE_SHOW, the camera then moves to the first fix, which ends with
 * onCameraChangeFinish. Positions use Web Mercator over 256 dp tiles.
 */
package com.amap.api.maps;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import com.amap.api.location.DeviceLocation;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap implements Marker.Owner {

    /**
     * 普通地图
     */
    public static final int MAP_TYPE_NORMAL = 1;

    static final long ANIMATION_MS = 250;
    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 20;
    private static final double EARTH_CIRCUMFERENCE = 2 * Math.PI * 6378137;

    /**
     * 视角变化监听
     */
    public interface OnCameraChangeListener {

        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    /**
     * 定位蓝点位置变化监听；没有位置时为 null
     */
    public interface OnMyLocationChangeListener {

        void onMyLocationChange(Location location);
    }

    /**
     * 动画结束或被取消
     */
    public interface CancelableCallback {

        void onFinish();

        void onCancel();
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final SparseArray<Drawable> icons = new SparseArray<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 默认视角：北京天安门
     */
    private CameraPosition camera = new CameraPosition(new LatLng(39.908823, 116.397470), 10);
    private int mapType = MAP_TYPE_NORMAL;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean myLocationEnabled;
    private boolean movedToFirstFix;
    private Location myLocation;
    private OnCameraChangeListener cameraChangeListener;
    private OnMyLocationChangeListener myLocationChangeListener;

    private ValueAnimator animator;
    private CameraPosition animationTarget;
    private CancelableCallback animationCallback;
    private boolean destroyed;

    private final Runnable locate = this::locate;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    //region 公开方法
    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    /**
     * Moves the camera in an animation. The update applies to where a running animation was going,
     * so consecutive updates add up; the running one is cancelled.
     */
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        if (destroyed) return;
        CameraPosition from = camera;
        CameraPosition to = update.applyTo(animationTarget != null ? animationTarget : camera);
        cancelAnimation();

        animationTarget = to;
        animationCallback = callback;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(a -> {
            float f = (Float) a.getAnimatedValue();
            camera = new CameraPosition(
                    new LatLng(from.target.latitude + (to.target.latitude - from.target.latitude) * f,
                            from.target.longitude + (to.target.longitude - from.target.longitude) * f),
                    from.zoom + (to.zoom - from.zoom) * f);
            mapView.invalidate();
            if (cameraChangeListener != null) cameraChangeListener.onCameraChange(camera);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled || animator != animation) return;
                animator = null;
                animationTarget = null;
                CancelableCallback done = animationCallback;
                animationCallback = null;
                camera = to;
                mapView.invalidate();
                if (cameraChangeListener != null) cameraChangeListener.onCameraChangeFinish(camera);
                if (done != null) done.onFinish();
            }
        });
        animator.start();
    }

    /**
     * 显示定位蓝点；开启时读取设备的位置
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) return;
        myLocationEnabled = enabled;
        mapView.removeCallbacks(locate);
        if (enabled) {
            // Only one read of the device's last known location is posted each time my-location is
            // switched on, and nothing re-posts it, unlike AMap, which keeps locating and moving
            // the point while my-location stays on.
            mapView.post(locate);
        } else {
            myLocation = null;
            mapView.invalidate();
        }
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        mapView.invalidate();
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style != null ? style : new MyLocationStyle();
        mapView.invalidate();
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        this.myLocationChangeListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        mapView.invalidate();
        return marker;
    }
    //endregion

    //region Marker.Owner
    @Override
    public void onMarkerChanged(Marker marker) {
        mapView.invalidate();
    }

    @Override
    public void onMarkerRemoved(Marker marker) {
        markers.remove(marker);
        mapView.invalidate();
    }
    //endregion

    //region 定位
    private void locate() {
        if (destroyed || !myLocationEnabled) return;
        myLocation = DeviceLocation.lastKnown(mapView.getContext());
        mapView.invalidate();
        if (myLocationChangeListener != null) {
            myLocationChangeListener.onMyLocationChange(myLocation);
        }
        if (myLocation != null && !movedToFirstFix
                && myLocationStyle.getMyLocationType() != MyLocationStyle.LOCATION_TYPE_SHOW) {
            // The flag is never cleared, so for this map's whole life the camera moves to the
            // first fix only, unlike AMap's follow types, which keep re-centring on later fixes.
            movedToFirstFix = true;
            animateCamera(CameraUpdateFactory.changeLatLng(
                    new LatLng(myLocation.getLatitude(), myLocation.getLongitude())), null);
        }
    }
    //endregion

    //region 手势（MapView 调用）
    void cancelAnimation() {
        ValueAnimator running = animator;
        CancelableCallback callback = animationCallback;
        animator = null;
        animationTarget = null;
        animationCallback = null;
        if (running != null) {
            running.cancel();
            if (callback != null) callback.onCancel();
        }
    }

    /**
     * Moves the centre by the given pixels (a drag).
     */
    void panBy(float dx, float dy) {
        PointF center = toWorld(camera.target, camera.zoom);
        camera = new CameraPosition(fromWorld(center.x + dx, center.y + dy, camera.zoom), camera.zoom);
        mapView.invalidate();
        if (cameraChangeListener != null) cameraChangeListener.onCameraChange(camera);
    }

    /**
     * Zooms by the pinch factor, about the centre or about the focus point (see UiSettings).
     */
    void zoomBy(float factor, float focusX, float focusY) {
        float zoom = clampZoom(camera.zoom + (float) (Math.log(factor) / Math.log(2)));
        LatLng target = camera.target;
        if (!uiSettings.isGestureScaleByMapCenter()) {
            float offsetX = focusX - mapView.getWidth() / 2f;
            float offsetY = focusY - mapView.getHeight() / 2f;
            PointF center = toWorld(camera.target, camera.zoom);
            LatLng focus = fromWorld(center.x + offsetX, center.y + offsetY, camera.zoom);
            PointF focusWorld = toWorld(focus, zoom);
            target = fromWorld(focusWorld.x - offsetX, focusWorld.y - offsetY, zoom);
        }
        camera = new CameraPosition(target, zoom);
        mapView.invalidate();
        if (cameraChangeListener != null) cameraChangeListener.onCameraChange(camera);
    }

    /**
     * A drag or pinch has ended.
     */
    void gestureFinished() {
        if (cameraChangeListener != null) cameraChangeListener.onCameraChangeFinish(camera);
    }

    void restore(Bundle state) {
        camera = new CameraPosition(new LatLng(state.getDouble("amap.camera.lat"), state.getDouble("amap.camera.lng")),
                state.getFloat("amap.camera.zoom"));
        mapView.invalidate();
    }

    void save(Bundle state) {
        CameraPosition position = animationTarget != null ? animationTarget : camera;
        state.putDouble("amap.camera.lat", position.target.latitude);
        state.putDouble("amap.camera.lng", position.target.longitude);
        state.putFloat("amap.camera.zoom", position.zoom);
    }

    void destroy() {
        cancelAnimation();
        destroyed = true;
        myLocationEnabled = false;
        mapView.removeCallbacks(locate);
        markers.clear();
        cameraChangeListener = null;
        myLocationChangeListener = null;
    }
    //endregion

    //region 投影与绘制
    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    private float worldSize(float zoom) {
        return 256 * mapView.getResources().getDisplayMetrics().density * (float) Math.pow(2, zoom);
    }

    private PointF toWorld(LatLng latLng, float zoom) {
        double size = worldSize(zoom);
        double x = (latLng.longitude + 180) / 360 * size;
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        return new PointF((float) x, (float) y);
    }

    private LatLng fromWorld(double x, double y, float zoom) {
        double size = worldSize(zoom);
        double lng = x / size * 360 - 180;
        double lat = 90 - 360 * Math.atan(Math.exp((y / size - 0.5) * 2 * Math.PI)) / Math.PI;
        return new LatLng(lat, lng);
    }

    private PointF toScreen(LatLng latLng) {
        PointF center = toWorld(camera.target, camera.zoom);
        PointF point = toWorld(latLng, camera.zoom);
        return new PointF(mapView.getWidth() / 2f + point.x - center.x, mapView.getHeight() / 2f + point.y - center.y);
    }

    void draw(Canvas canvas) {
        int width = mapView.getWidth();
        int height = mapView.getHeight();
        // Draws only a flat background colour and a line grid, where AMap draws map imagery, so
        // the map type changes nothing but that colour.
        canvas.drawColor(mapType == MAP_TYPE_NORMAL ? Color.rgb(0xF2, 0xEF, 0xE9) : Color.rgb(0xDD, 0xDD, 0xDD));

        // Tile grid, so that moving the map shows.
        float tile = 256 * mapView.getResources().getDisplayMetrics().density;
        PointF center = toWorld(camera.target, camera.zoom);
        float startX = (width / 2f - center.x) % tile;
        float startY = (height / 2f - center.y) % tile;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(Color.rgb(0xD8, 0xD4, 0xCC));
        for (float x = startX; x < width; x += tile) canvas.drawLine(x, 0, x, height, paint);
        for (float y = startY; y < height; y += tile) canvas.drawLine(0, y, width, y, paint);

        if (myLocation != null) {
            PointF p = toScreen(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
            double metersPerPixel = EARTH_CIRCUMFERENCE * Math.cos(Math.toRadians(myLocation.getLatitude())) / worldSize(camera.zoom);
            float radius = (float) (myLocation.getAccuracy() / metersPerPixel);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(myLocationStyle.getRadiusFillColor());
            canvas.drawCircle(p.x, p.y, radius, paint);
            paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
            canvas.drawCircle(p.x, p.y, 6 * mapView.getResources().getDisplayMetrics().density, paint);
        }

        for (Marker marker : markers) {
            if (marker.getIcon() == null) continue;
            PointF p;
            if (marker.isPositionByPixels()) {
                p = new PointF(marker.getPixelX(), marker.getPixelY());
            } else if (marker.getPosition() != null) {
                p = toScreen(marker.getPosition());
            } else {
                continue;
            }
            Drawable icon = icon(marker.getIcon().getResourceId());
            if (icon == null) continue;
            int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : 48;
            int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : 48;
            // The icon's bottom centre sits on the point.
            icon.setBounds(Math.round(p.x - w / 2f), Math.round(p.y - h), Math.round(p.x + w / 2f), Math.round(p.y));
            icon.draw(canvas);
        }
    }

    private Drawable icon(int resId) {
        Drawable drawable = icons.get(resId);
        if (drawable == null) {
            try {
                drawable = ContextCompat.getDrawable(mapView.getContext(), resId);
            } catch (RuntimeException e) {
                return null;
            }
            icons.put(resId, drawable);
        }
        return drawable;
    }
    //endregion
}
