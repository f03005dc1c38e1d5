/*
 * Declares what the invite screen needs from its presenter: setup, data loading, sharing, wallet
 * and rule navigation.
 */
package com.vallavia.patient.module.invite.presenter;

public interface IInvitePresenter {

    void initData();

    void autoRefreshData();
    void downRefreshData();

    void doShare();
    void doWallet();
    void doRule();
}
