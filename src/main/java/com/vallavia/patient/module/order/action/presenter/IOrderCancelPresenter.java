/*
 * Actions a cancel-order screen hands to its presenter: loading, refreshing, customer service and
 * submit.
 */
package com.vallavia.patient.module.order.action.presenter;

public interface IOrderCancelPresenter {

    void initData();

    void autoRefreshData();

    void downRefreshData();

    void doCustomerService();

    void doSubmit();
}
