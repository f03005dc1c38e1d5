/*
 * Singleton wrapper for small RecyclerView operations: wiring row clicks through
 * BaseRecyclerAdapter, and scrolling. Click wiring works only for adapters that extend
 * BaseRecyclerAdapter; any other adapter is left unchanged. The listener reaches a row once that
 * row is bound, because BaseRecyclerAdapter attaches it in onBindViewHolder.
 */
package com.base.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.base.adapter.BaseRecyclerAdapter;
import com.base.interfaces.OnRecyclerViewItemClickListener;

/**
 * RecyclerView 帮助类
 */
public class RecyclerViewHelper {

    private static class InstanceHolder {
        private static final RecyclerViewHelper instance = new RecyclerViewHelper();
    }

    public static RecyclerViewHelper getInstance() {
        return InstanceHolder.instance;
    }

    private RecyclerViewHelper() {
    }

    public void setItemClickListener(BaseRecyclerAdapter adapter, OnRecyclerViewItemClickListener listener) {
        if (adapter != null) {
            adapter.setOnItemClickListener(listener);
        }
    }

    /**
     * 通过 RecyclerView 的适配器（BaseRecyclerAdapter）设置条目点击
     */
    public void setItemClickListener(RecyclerView recyclerView, OnRecyclerViewItemClickListener listener) {
        // The adapter must be set before this call; a null or foreign adapter makes the call do
        // nothing.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof BaseRecyclerAdapter) {
            setItemClickListener((BaseRecyclerAdapter) adapter, listener);
        }
    }

    public void scrollToTop(RecyclerView recyclerView) {
        scrollToPosition(recyclerView, 0);
    }

    public void scrollToPosition(RecyclerView recyclerView, int position) {
        // This only makes the item visible, so it may end up at the bottom edge.
        recyclerView.scrollToPosition(position);
    }

    /**
     * 通过 LinearLayoutManager 将该位置滚动到顶部
     */
    public void scrollToPositionByLayoutManager(RecyclerView recyclerView, int position) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // An offset of 0 aligns the item's top with the list's top edge; other managers fall back
        // to plain visibility scrolling.
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }
}
