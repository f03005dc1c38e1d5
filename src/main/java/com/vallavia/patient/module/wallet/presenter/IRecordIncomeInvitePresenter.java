/*
 * Contract for a paged invite-income record list: adapter setup, refresh and load-more.
 */
package com.vallavia.patient.module.wallet.presenter;

public interface IRecordIncomeInvitePresenter {

    void initAdapter();

    void autoRefreshData();

    void downRefreshData();

    void loadMoreData();
}
