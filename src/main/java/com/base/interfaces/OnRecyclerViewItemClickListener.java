/*
 * BaseRecyclerAdapter calls this with the clicked row's holder.
 */
package com.base.interfaces;

import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView 条目点击监听
 */
public interface OnRecyclerViewItemClickListener {
    void onItemClick(RecyclerView.ViewHolder holder);
}
