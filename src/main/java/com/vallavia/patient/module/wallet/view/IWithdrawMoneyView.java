/*
 * Contract for the withdrawal screen, which displays bank text and money text.
 */
package com.vallavia.patient.module.wallet.view;

import com.vallavia.patient.IBaseView;

/**
 * 提现
 *
 */
public interface IWithdrawMoneyView
    extends IBaseView
{

    void refreshBank(CharSequence bank);

    void refreshMoney(CharSequence money);
}
