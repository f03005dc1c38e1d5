/*
 * Declares the calls an order screen makes into its presenter for lifecycle, pages, listeners, the
 * login prompt and refresh.
 */
package com.vallavia.patient.module.order.presenter;

import android.content.Intent;

/**
 * 订单 Presenter接口
 */
public interface IOrderPresenter {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();

    void initAdapter();

    void setListener();

    void doTipsLogin();

    void onVisibleToUser(boolean isVisibleToUser);

    void autoRefreshData();
}
