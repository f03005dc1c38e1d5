/*
 * Operations a bank-card edit screen calls on its presenter: result and back hooks, listener
 * setup, data loading, bank, subbranch and submit actions.
 */
package com.vallavia.patient.module.wallet.presenter;

import android.content.Intent;

public interface IBankEditPresenter {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void setListener();

    void initData();

    void getFormData();

    void doBank();

    void doBankSubbranch();

    void doSubmit();
}
