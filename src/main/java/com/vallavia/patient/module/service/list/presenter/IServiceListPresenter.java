/*
 * Declares listener setup, intent data loading, adapter setup and two refresh paths for a
 * presenter.
 */
package com.vallavia.patient.module.service.list.presenter;

/**
 * 服务列表presenter接口
 */
public interface IServiceListPresenter {
    void setListener();

    void initData();

    void initAdapter();

    void autoRefreshData();

    void downRefreshData();
}
