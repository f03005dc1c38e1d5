/*
 * Contract for the wallet screen: balance text, income text and one enabled flag for its views.
 */
package com.vallavia.patient.module.wallet.view;

import com.vallavia.patient.IBaseView;

/**
 * 我的钱包
 *
 */
public interface IWalletView
    extends IBaseView
{

    void refreshBalance(CharSequence balance);

    void refreshIncome(CharSequence income);

    void refreshViewEnable(boolean isEnable);
}
