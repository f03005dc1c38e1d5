/*
 * Contract for a withdrawal screen presenter: lifecycle and result hooks, loading and refresh,
 * bank choice, submission and opening withdrawal records.
 */
package com.vallavia.patient.module.wallet.presenter;

import android.content.Intent;

public interface IWithdrawMoneyPresenter {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onResume();

    void initData();

    void autoRefreshData();

    void downRefreshData();

    void doRecordWithdrawMoney();

    void doBank();

    void doSubmit();
}
