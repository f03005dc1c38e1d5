/*
 * onReload must be implemented; onCancelLoading does nothing unless overridden.
 */
package com.base.utils.net;

/**
 * 网络请求失败回调：重新加载 / 取消加载
 */
public abstract class NetRequestFailCallBack {

    public abstract void onReload();

    public void onCancelLoading() {

    }
}
