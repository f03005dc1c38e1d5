/*
 * Presenter contract for setting up and loading order date and time lists.
 */
package com.vallavia.patient.module.order.time.presenter;

public interface IOrderTimePresenter {

    void initData();

    void initAdapter();

    void autoRefreshData();

    void downRefreshData();
}
