/*
 * Stand-in for com.github.chrisbanes.photoview.PhotoView (PhotoView library).
 * Why: this package is not served (only an older release under another package name). Written from
 * the app's callers (PhotoPreviewRecyclerAdapter, PhotoPreviewActivity): an ImageView that can be
 * zoomed with two fingers and reports / resets its zoom through getScale and setScale.
 */
package com.github.chrisbanes.photoview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 3.0f;
    private static final long ANIMATION_DURATION = 200;

    private float scale = 1.0f;
    private ValueAnimator animator;
    private final ScaleGestureDetector scaleDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setPivotX(detector.getFocusX());
                setPivotY(detector.getFocusY());
                applyScale(scale * detector.getScaleFactor());
                return true;
            }
        });
    }

    /**
     * 当前缩放比例，1.0 为原始大小
     */
    public float getScale() {
        return scale;
    }

    /**
     * 设置缩放比例（以控件中心为基准），animate 为 true 时以动画过渡
     */
    public void setScale(float scale, boolean animate) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        setPivotX(getWidth() / 2f);
        setPivotY(getHeight() / 2f);
        if (!animate) {
            applyScale(scale);
            return;
        }
        animator = ValueAnimator.ofFloat(this.scale, scale);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(animation -> applyScale((Float) animation.getAnimatedValue()));
        animator.start();
        // The target scale is what getScale reports from now on, even while the animation runs.
        this.scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
    }

    private void applyScale(float value) {
        float clamped = Math.max(MIN_SCALE, Math.min(MAX_SCALE, value));
        if (animator == null || !animator.isRunning()) {
            scale = clamped;
        }
        setScaleX(clamped);
        setScaleY(clamped);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Two fingers zoom, so the parent (e.g. a paging RecyclerView) must not take the gesture;
        // a one-finger swipe is still intercepted by the parent.
        if (event.getPointerCount() > 1 && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }
}
