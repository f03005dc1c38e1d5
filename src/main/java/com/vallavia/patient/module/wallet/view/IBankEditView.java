/*
 * Callbacks through which the bank-card editing presenter drives BankEditActivity's form: field
 * texts, enabled states, the tips area and the two input views.
 */
package com.vallavia.patient.module.wallet.view;

import android.widget.EditText;

import com.base.BaseData;
import com.vallavia.patient.IBaseView;

/**
 * 编辑提现银行卡
 *
 */
public interface IBankEditView
    extends IBaseView
{

    void refreshViewEnable(boolean isEnable);
    /**
     * The value is passed straight to View.setVisibility.
     */
    void refreshTipsVisible(@BaseData.Visibility int visibility);
    void refreshName(String name);
    void refreshNameEnable(boolean isEnable);
    void refreshNum(String name);
    void refreshBank(String name);
    void refreshBankSubbranch(String name);
    void refreshSubmitEnable(boolean isEnable);

    EditText getInputViewName();
    EditText getInputViewNum();
}
