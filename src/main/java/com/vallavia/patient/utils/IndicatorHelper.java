/*
 * Keeps an IndicatorView in step with a paging RecyclerView. On each scroll, the PagerSnapHelper
 * is asked which child is snapped, and that child's adapter position is mapped onto the dot count.
 * The single instance keeps no state of its own, so one helper serves any number of pairs. Each
 * bindRecyclerView call adds another listener, so binding the same RecyclerView twice updates the
 * indicator twice per scroll.
 */
package com.vallavia.patient.utils;

import android.support.annotation.NonNull;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vallavia.patient.view.IndicatorView;

/**
 * 指示器助手类：让 IndicatorView 跟随 RecyclerView（PagerSnapHelper）的当前页
 */
public class IndicatorHelper {

    public static IndicatorHelper getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final IndicatorHelper instance = new IndicatorHelper();
    }

    private IndicatorHelper() {
    }

    /**
     * 绑定指示器。未调用 setCount 时，圆点数取 Adapter 的条目数；
     * 位置按圆点数取余（循环轮播的 Adapter 条目数远大于真实数量）
     */
    public void bindRecyclerView(final IndicatorView indicatorView, RecyclerView recyclerView, final PagerSnapHelper snapHelper) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                // The count is filled lazily only while it is still 0 or less; an adapter with 0
                // items leaves it at 0, and the early return below then skips the update.
                if (indicatorView.getCount() <= 0 && adapter != null) {
                    indicatorView.setCount(adapter.getItemCount());
                }
                View snapView = snapHelper.findSnapView(recyclerView.getLayoutManager());
                int count = indicatorView.getCount();
                if (snapView == null || count <= 0) {
                    return;
                }
                int position = recyclerView.getChildAdapterPosition(snapView);
                if (position != RecyclerView.NO_POSITION) {
                    // Example: with 3 dots, adapter position 7 lights dot 1.
                    indicatorView.setCurrent(position % count);
                }
            }
        });
    }
}
