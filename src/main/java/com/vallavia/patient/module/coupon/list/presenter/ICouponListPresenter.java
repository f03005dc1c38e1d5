/*
 * The actions CouponListActivity calls: setup in declared order, then refresh and load-more.
 */
package com.vallavia.patient.module.coupon.list.presenter;

/**
 * 优惠卷列表Presenter
 */
public interface ICouponListPresenter {

    void setListener();

    void initData();

    void initAdapter();

    void autoRefreshData();

    void downRefreshData();

    void loadMoreData();

}
