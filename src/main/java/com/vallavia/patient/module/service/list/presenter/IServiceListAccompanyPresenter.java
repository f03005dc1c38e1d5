/*
 * Declares adapter setup plus automatic and pull-down data refresh for a presenter.
 */
package com.vallavia.patient.module.service.list.presenter;

/**
 * 常规服务列表presenter接口
 */
public interface IServiceListAccompanyPresenter {
    void initAdapter();

    void autoRefreshData();

    void downRefreshData();
}
