/*
 * Draws a row of count dots centred in the view, with the dot at index current in the selected
 * colour and the rest in the normal colour. setCount and setCurrent check their input and then
 * invalidate. onDraw recomputes every position from the current width and height on each pass.
 */
package com.vallavia.patient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.vallavia.patient.R;

/**
 * 圆点指示器：count 个圆点水平居中排列，当前位置的圆点高亮
 */
public class IndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius and gap are fixed in dp when the view is built: 3dp and 8dp, scaled by the screen
     * density.
     */
    private final float radius;
    private final float spacing;
    private final int colorNormal;
    private final int colorSelected;

    private int count;
    private int current;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 8 * density;
        colorNormal = ContextCompat.getColor(context, R.color.indicator_normal);
        colorSelected = ContextCompat.getColor(context, R.color.indicator_selected);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = Math.max(count, 0);
        // When the count shrinks to or below the highlighted index, the highlight moves back to
        // the first dot so it stays in range.
        if (current >= this.count) {
            current = 0;
        }
        invalidate();
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        // An index outside 0..count-1 is ignored rather than clamped. An unchanged index skips the
        // redraw.
        if (current < 0 || current >= count || current == this.current) {
            return;
        }
        this.current = current;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) {
            return;
        }
        float diameter = radius * 2;
        // Example at density 1 with count 3: diameter is 6 and total width is 3*6+2*8 = 34. In a
        // 100 px wide view, startX = (100-34)/2+3 = 36, so the centres fall at 36, 50 and 64.
        float totalWidth = count * diameter + (count - 1) * spacing;
        float startX = (getWidth() - totalWidth) / 2 + radius;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? colorSelected : colorNormal);
            canvas.drawCircle(startX + i * (diameter + spacing), centerY, radius, paint);
        }
    }
}
