/*
 * Stand-in for com.github.jdsjlzx.interfaces.OnRefreshListener (LRecyclerView library).
 * Why: LRecyclerView is not served. Written from the app's callers, which pass lambdas /
 * method references to LRecyclerView's setters.
 */
package com.github.jdsjlzx.interfaces;

/**
 * 下拉刷新的监听，拉过门槛松手后调用
 */
public interface OnRefreshListener {

    void onRefresh();
}
