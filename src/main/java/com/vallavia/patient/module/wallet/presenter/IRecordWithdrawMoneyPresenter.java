/*
 * Contract for a paged withdrawal-record list, which adds a data-initialisation step to adapter
 * setup, refresh and load-more.
 */
package com.vallavia.patient.module.wallet.presenter;

public interface IRecordWithdrawMoneyPresenter {

    void initAdapter();

    void initData();

    void autoRefreshData();

    void downRefreshData();

    void loadMoreData();
}
