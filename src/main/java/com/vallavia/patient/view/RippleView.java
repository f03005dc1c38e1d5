/*
 * A RelativeLayout that paints expanding, fading circles beneath its children while an animator
 * runs. start creates an endless linear 0-to-1 animator whose updates store progress and
 * invalidate. onDraw turns that single progress value into RIPPLE_COUNT staggered circles. stop,
 * also called on detach, cancels and drops the animator, and onDraw then draws nothing.
 */
package com.vallavia.patient.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.vallavia.patient.R;

/**
 * 水波纹布局：start() 后从中心向外不断扩散几圈渐隐的圆，stop() 停止；子控件画在波纹之上
 */
public class RippleView extends RelativeLayout {

    //同时显示的波纹圈数
    private static final int RIPPLE_COUNT = 3;
    //一圈波纹从中心扩散到边缘的时间
    private static final long DURATION = 3000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float progress;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A ViewGroup skips onDraw by default; clearing the will-not-draw flag is what lets the
        // ripples paint.
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(context, R.color.main));
    }

    public void start() {
        // A second start while the animator is running is ignored, so two animators never drive
        // the same progress.
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Resetting progress and invalidating clears the last frame; onDraw then returns early
        // because animator is null.
        progress = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Circles grow only to the shorter half-side, so they stay inside the view.
        float maxRadius = Math.min(centerX, centerY);
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            // 每圈错开 1/RIPPLE_COUNT 个周期
            float fraction = (progress + (float) i / RIPPLE_COUNT) % 1f;
            // Opacity falls linearly from 40% at the centre to 0 at the edge. At progress 0.5,
            // ring 0 has fraction 0.5, radius half of maxRadius and alpha (int)(102*0.5) = 51.
            // Ring 1 is a third of a cycle ahead, at fraction about 0.83.
            paint.setAlpha((int) (255 * 0.4f * (1 - fraction)));
            canvas.drawCircle(centerX, centerY, maxRadius * fraction, paint);
        }
    }
}
