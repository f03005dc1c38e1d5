/*
 * A FrameLayout whose measured width and height can be capped at a fraction of the screen size.
 * The fractions come from the ratioX and ratioY layout attributes or from setRatioXY, and -1 for
 * either one leaves that axis alone. onMeasure shrinks the incoming spec for each capped axis
 * before FrameLayout measures its children.
 */
package com.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.base.R;
import com.base.utils.SizeUtils;

public class MaxSizeFrameLayout extends FrameLayout {

	/**
	 * The screen size is read once in setup and not refreshed later.
	 */
	private int	SCREEN_WIDTH;
	private int	SCREEN_HEIGHT;
	
	/**
	 * Exact comparisons against -1 decide whether to cap, so any other value, including 0, applies
	 * a cap.
	 */
	private float ratioX;
	private float ratioY;
	
	public MaxSizeFrameLayout(final Context context) {
		super(context);
		setup(null);
	}
	
	public MaxSizeFrameLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setup(attrs);
	}
	
	public MaxSizeFrameLayout(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		setup(attrs);
	}
	
	private void setup(final AttributeSet attrs) {
		
		SCREEN_WIDTH = SizeUtils.getScreenWidth();
		SCREEN_HEIGHT = SizeUtils.getScreenHeight();
		
		// With null attrs, as from the one-argument constructor, the defaults of -1 are returned;
		// recycle releases the array for reuse.
		final TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.MaxSizeView);
		ratioX = arr.getFloat(R.styleable.MaxSizeView_ratioX, -1);
		ratioY = arr.getFloat(R.styleable.MaxSizeView_ratioY, -1);
		arr.recycle();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		if(ratioX != -1){
			// The cast truncates: ratioX 0.8 on a 1080 px screen gives 864. An AT_MOST 1000 spec
			// becomes AT_MOST 864, UNSPECIFIED becomes AT_MOST 864, and EXACTLY 500 stays EXACTLY
			// 500.
			int maxWidth = (int) (ratioX * SCREEN_WIDTH);
			
			final int specModeW = MeasureSpec.getMode(widthMeasureSpec);
			int specSizeW = MeasureSpec.getSize(widthMeasureSpec);
			if(specModeW == MeasureSpec.EXACTLY){
				specSizeW = specSizeW > maxWidth ? maxWidth : specSizeW;
			}
			if(specModeW == MeasureSpec.UNSPECIFIED){
				specSizeW = maxWidth;
			}
			if(specModeW == MeasureSpec.AT_MOST){
				specSizeW = specSizeW > maxWidth ? maxWidth : specSizeW;
			}
			
			// An EXACTLY spec becomes exactly the cap; an unspecified one becomes at most the cap.
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(specSizeW, specModeW == MeasureSpec.UNSPECIFIED ? MeasureSpec.AT_MOST : specModeW);
		}
		
		if(ratioY != -1){
			// The same cap applies to height; for example, ratioY 0.5 on a 1920 px screen gives
			// 960.
			int maxHeight = (int) (ratioY * SCREEN_HEIGHT);
			
			final int specModeH = MeasureSpec.getMode(heightMeasureSpec);
			int specSizeH = MeasureSpec.getSize(heightMeasureSpec);
			
			if(specModeH == MeasureSpec.EXACTLY){
				specSizeH = specSizeH > maxHeight ? maxHeight : specSizeH;
			}
			if(specModeH == MeasureSpec.UNSPECIFIED){
				specSizeH = maxHeight;
			}
			if(specModeH == MeasureSpec.AT_MOST){
				specSizeH = specSizeH > maxHeight ? maxHeight : specSizeH;
			}
			
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(specSizeH, specModeH == MeasureSpec.UNSPECIFIED ? MeasureSpec.AT_MOST : specModeH);
		}
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public float getRatioX() {
		return ratioX;
	}

	public float getRatioY() {
		return ratioY;
	}

	public void setRatioXY(float ratioX, float ratioY) {
		this.ratioX = ratioX;
		this.ratioY = ratioY;
		// requestLayout makes the new caps apply at the next measure pass; passing -1 removes a
		// cap.
		requestLayout();
	}
}
