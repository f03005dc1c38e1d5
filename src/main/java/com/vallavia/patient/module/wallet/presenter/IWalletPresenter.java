/*
 * Contract for the wallet screen presenter: lifecycle and result hooks, loading and refresh, and
 * actions for invitees, withdrawing and two record lists.
 */
package com.vallavia.patient.module.wallet.presenter;

import android.content.Intent;

public interface IWalletPresenter {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onResume();

    void initData();

    void autoRefreshData();

    void downRefreshData();

    void doInvitedPerson();

    void doWithdrawMoney();

    void doRecordWithdrawMoney();

    void doRecordIncomeInvite();
}
