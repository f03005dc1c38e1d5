/*
 * Adapter setup, first load, pull-to-refresh and load-more actions for the event list.
 */
package com.vallavia.patient.module.event.presenter;

public interface IEventPresenter {
    void initAdapter();

    void autoRefreshData();

    void downRefreshData();

    void loadMoreData();
}
