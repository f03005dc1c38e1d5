/*
 * Stand-in for com.github.jdsjlzx.interfaces.OnNetWorkErrorListener (LRecyclerView library).
 * Why: LRecyclerView is not served. Written from the app's callers, which pass lambdas /
 * method references to LRecyclerView's setters.
 */
package com.github.jdsjlzx.interfaces;

/**
 * 加载更多失败后，点击底部“网络错误”提示时调用
 */
public interface OnNetWorkErrorListener {

    void reload();
}
