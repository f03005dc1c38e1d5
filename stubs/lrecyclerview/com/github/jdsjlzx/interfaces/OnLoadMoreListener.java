/*
 * Stand-in for com.github.jdsjlzx.interfaces.OnLoadMoreListener (LRecyclerView library).
 * Why: LRecyclerView is not served. Written from the app's callers, which pass lambdas /
 * method references to LRecyclerView's setters.
 */
package com.github.jdsjlzx.interfaces;

/**
 * 上拉加载更多的监听，列表滑到底部停下时调用
 */
public interface OnLoadMoreListener {

    void onLoadMore();
}
