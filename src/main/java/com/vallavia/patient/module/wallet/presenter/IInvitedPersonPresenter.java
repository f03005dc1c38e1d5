/*
 * Contract for a paged invited-person list: adapter setup, refresh and load-more.
 */
package com.vallavia.patient.module.wallet.presenter;

public interface IInvitedPersonPresenter {

    void initAdapter();

    void autoRefreshData();

    void downRefreshData();

    void loadMoreData();
}
