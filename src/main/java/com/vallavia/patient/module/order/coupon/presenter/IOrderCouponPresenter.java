package com.vallavia.patient.module.order.coupon.presenter;

/**
 * Called by the activity in this order: initData, initAdapter, then autoRefreshData.
 */
public interface IOrderCouponPresenter {

    //init data from intent
    void initData();

    //init adapter for RecyclerView
    void initAdapter();

    //auto refresh data
    void autoRefreshData();

    //down refresh data
    void downRefreshData();

    //click to don`t use coupon
    void doNotUse();

    //click to submit selected List
    void doSubmit();

}
