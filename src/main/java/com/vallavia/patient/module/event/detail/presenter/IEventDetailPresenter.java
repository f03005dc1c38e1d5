package com.vallavia.patient.module.event.detail.presenter;

/**
 * Actions the event detail view asks of its presenter: setup, two refreshes, sharing.
 */
public interface IEventDetailPresenter {

    void initData();

    void autoRefreshData();

    void downRefreshData();

    void doShare();

}
