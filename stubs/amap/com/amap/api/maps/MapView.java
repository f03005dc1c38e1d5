/*
 * Stand-in for com.amap.api.maps.MapView (AMap 3D map SDK).
 * Why: the served AMap map jars need Android-only native map libraries and AMap's servers.
 * Written from the app's callers (LocationActivity, LocationPresenter): a view that draws the map
 * of its AMap (a plain tile grid, the my-location point and the markers; no map imagery) and turns
 * one-finger drags and two-finger pinches into camera moves. getMap() works before onCreate.
 * The lifecycle calls restore/save the camera and stop the map when destroyed.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final AMap map;
    private final ScaleGestureDetector scaleDetector;
    private final int touchSlop;
    private float lastX;
    private float lastY;
    private boolean resetLast;
    private boolean moved;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        map = new AMap(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                map.zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                moved = true;
                return true;
            }
        });
    }

    /**
     * 地图控制器
     */
    public AMap getMap() {
        return map;
    }

    /**
     * 恢复保存的视角
     */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("amap.camera.zoom")) {
            map.restore(savedInstanceState);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        map.save(outState);
    }

    public void onResume() {
        invalidate();
    }

    /**
     * Nothing runs in the background between frames, so there is nothing to pause.
     */
    public void onPause() {
    }

    /**
     * 销毁地图：停止动画与定位，清除标记和监听
     */
    public void onDestroy() {
        map.destroy();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        map.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                map.cancelAnimation();
                lastX = event.getX();
                lastY = event.getY();
                moved = false;
                resetLast = false;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                resetLast = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (scaleDetector.isInProgress() || event.getPointerCount() > 1) {
                    resetLast = true;
                    break;
                }
                if (resetLast) {
                    lastX = event.getX();
                    lastY = event.getY();
                    resetLast = false;
                    break;
                }
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                if (moved || Math.hypot(dx, dy) > touchSlop) {
                    moved = true;
                    map.panBy(-dx, -dy);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (moved) {
                    map.gestureFinished();
                }
                moved = false;
                break;
            default:
                break;
        }
        return true;
    }
}
