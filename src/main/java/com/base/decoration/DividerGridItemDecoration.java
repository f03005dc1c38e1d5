/*
 * Spaces grid cells by dividerWidth between columns and dividerHeight between rows, and paints an
 * optional drawable into those gaps. getItemOffsets splits each column gap across neighbouring
 * cells so every cell gives up the same width. onDraw asks the layout manager for the offsets it
 * computed and fills each nonzero side. The column comes from position modulo span count, which
 * assumes each item takes exactly one span.
 */
package com.base.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格分割线：列之间用宽度，行之间用高度
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;
    private int dividerHeight;
    private int dividerWidth;

    public static DividerGridItemDecoration getDefault() {
        return new DividerGridItemDecoration();
    }

    public void setDivider(Drawable divider) {
        this.divider = divider;
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    public void setDividerWidth(int dividerWidth) {
        this.dividerWidth = dividerWidth;
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Any layout manager that is not a GridLayoutManager is treated as a single column.
        return layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // During removal animations the position can be NO_POSITION; leaving outRect untouched
        // gives that view zero offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = getSpanCount(parent);
        int column = position % spanCount;
        // 每列共分 (spanCount-1)*dividerWidth，使各列宽度一致
        outRect.left = column * dividerWidth / spanCount;
        outRect.right = dividerWidth - (column + 1) * dividerWidth / spanCount;
        // Positions below spanCount form the first row, which gets no top gap so the grid starts
        // flush.
        outRect.top = position >= spanCount ? dividerHeight : 0;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            Rect offsets = new Rect();
            // Reads back the offsets RecyclerView already stored for this child instead of
            // recomputing them.
            parent.getLayoutManager().calculateItemDecorationsForChild(child, offsets);
            if (offsets.right > 0) {
                // Side strips extend up over the top gap, so the corners where a column gap meets
                // a row gap are filled.
                divider.setBounds(child.getRight() + params.rightMargin, child.getTop() - offsets.top,
                        child.getRight() + params.rightMargin + offsets.right, child.getBottom());
                divider.draw(c);
            }
            if (offsets.left > 0) {
                divider.setBounds(child.getLeft() - params.leftMargin - offsets.left, child.getTop() - offsets.top,
                        child.getLeft() - params.leftMargin, child.getBottom());
                divider.draw(c);
            }
            if (offsets.top > 0) {
                // The top strip stretches across the left and right offsets so it joins the side
                // strips of this cell.
                divider.setBounds(child.getLeft() - offsets.left, child.getTop() - params.topMargin - offsets.top,
                        child.getRight() + offsets.right, child.getTop() - params.topMargin);
                divider.draw(c);
            }
        }
    }
}
