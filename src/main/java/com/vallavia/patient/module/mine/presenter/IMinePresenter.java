/*
 * Presenter contract for the Mine page, covering data loading, refresh on visibility, and one
 * action per row that opens a screen or dialog.
 */
package com.vallavia.patient.module.mine.presenter;

/**
 * 我的 Presenter接口
 */
public interface IMinePresenter {

    void initData();

    void onVisibleToUser(boolean isVisibleToUser);

    void autoRefreshData();

    void doSetting();

    void doUserInfo();

    void doWallet();

    void doBill();

    void doAddress();

    void doCoupon();

    void doInvite();

    void doInviteCodeFill();

    void doCustomerService();
}
