/*
 * Spaces the items of a linear list by dividerHeight when vertical or dividerWidth when
 * horizontal, and paints a drawable over the gaps when one is set. getItemOffsets puts the gap
 * after each item except the last. With includeEdge it also adds a gap before the first item and
 * keeps the one after the last. onDraw reads each child's decorated bounds and fills the space
 * outside the child along the scroll axis, following translation so dividers move with item
 * animations.
 */
package com.base.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 线性列表分割线：纵向列表用高度，横向列表用宽度；includeEdge 时首尾也留分割
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;
    private int dividerHeight;
    private int dividerWidth;
    private boolean includeEdge;

    public static DividerItemDecoration getDefault() {
        return new DividerItemDecoration();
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

    public void setIncludeEdge(boolean includeEdge) {
        this.includeEdge = includeEdge;
    }

    private boolean isVertical(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Anything that is not a LinearLayoutManager counts as vertical. GridLayoutManager extends
        // LinearLayoutManager, so it is judged by its orientation.
        return !(layoutManager instanceof LinearLayoutManager)
                || ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.VERTICAL;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Uses the item count of the current layout pass from state, not the adapter directly.
        boolean isLast = position == state.getItemCount() - 1;
        if (isVertical(parent)) {
            // Example with 3 items and height 10: without includeEdge the bottoms are 10, 10 and 0
            // and every top is 0; with includeEdge the first item's top becomes 10 and every
            // bottom is 10.
            outRect.top = includeEdge && position == 0 ? dividerHeight : 0;
            outRect.bottom = isLast && !includeEdge ? 0 : dividerHeight;
        } else {
            outRect.left = includeEdge && position == 0 ? dividerWidth : 0;
            outRect.right = isLast && !includeEdge ? 0 : dividerWidth;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        boolean vertical = isVertical(parent);
        Rect bounds = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The bounds include decoration offsets and margins, so a margin on that side is
            // painted as well.
            parent.getDecoratedBoundsWithMargins(child, bounds);
            if (vertical) {
                // The divider spans the list's full inner width, not just the child's width.
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                int top = child.getBottom() + (int) child.getTranslationY();
                // The strip runs from the child's translated bottom to its decorated bottom and is
                // drawn only when that range is nonempty.
                if (dividerHeight > 0 && bounds.bottom > top) {
                    divider.setBounds(left, top, right, bounds.bottom);
                    divider.draw(c);
                }
                int topEdge = child.getTop() + (int) child.getTranslationY();
                // A top strip exists only where getItemOffsets gave a top offset, that is the
                // first item with includeEdge.
                if (dividerHeight > 0 && topEdge > bounds.top) {
                    divider.setBounds(left, bounds.top, right, topEdge);
                    divider.draw(c);
                }
            } else {
                int top = parent.getPaddingTop();
                int bottom = parent.getHeight() - parent.getPaddingBottom();
                int left = child.getRight() + (int) child.getTranslationX();
                if (dividerWidth > 0 && bounds.right > left) {
                    divider.setBounds(left, top, bounds.right, bottom);
                    divider.draw(c);
                }
                int leftEdge = child.getLeft() + (int) child.getTranslationX();
                if (dividerWidth > 0 && leftEdge > bounds.left) {
                    divider.setBounds(bounds.left, top, leftEdge, bottom);
                    divider.draw(c);
                }
            }
        }
    }
}
