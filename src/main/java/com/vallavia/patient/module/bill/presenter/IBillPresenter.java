/*
 * Operations the bill screen calls on its presenter: build the adapter, then refresh or page the
 * data.
 */
package com.vallavia.patient.module.bill.presenter;

public interface IBillPresenter {

    void initAdapter();

    void autoRefreshData();
    void downRefreshData();
    void loadMoreData();
}
