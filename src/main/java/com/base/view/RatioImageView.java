/*
 * ImageView whose height follows its width by a fixed ratio: the superclass measures the width,
 * then the height is replaced by width * aspectY / aspectX with integer division, ignoring the
 * height spec. Example: width 300 with setAspectXY(4, 3) gives 225.
 */
package com.base.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 按宽高比显示的ImageView：高度 = 宽度 * aspectY / aspectX，默认1:1
 */
public class RatioImageView extends AppCompatImageView {

    private int aspectX = 1;
    private int aspectY = 1;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    /**
     * requestLayout makes the new ratio apply on the next measure pass.
     */
    public void setAspectXY(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width * aspectY / aspectX);
    }
}
