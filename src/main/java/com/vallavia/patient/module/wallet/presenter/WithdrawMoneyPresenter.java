/*
 * Drives the withdrawal screen: it shows the available balance and the bound bank card, and
 * submits a withdrawal once the user confirms it. initData shows zero and no card, and every
 * onResume refetches withdrawal info. refreshData then fills the balance and a card label built
 * from the card name and last four digits. doSubmit opens a two-button confirmation dialog, and
 * only the confirm button calls doWithdrawMoney. That method shows progress, posts the request
 * and, on success, shows a toast and closes the screen.
 */
package com.vallavia.patient.module.wallet.presenter;

import android.content.Intent;
import android.view.View;

import com.base.BaseData;
import com.base.interfaces.OnDialogButtonClickListener;
import com.base.utils.DialogHelper;
import com.base.utils.ToastHelper;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.wallet.view.BankEditActivity;
import com.vallavia.patient.module.wallet.view.IWithdrawMoneyView;
import com.vallavia.patient.module.wallet.view.RecordWithdrawMoneyActivity;
import com.vallavia.patient.utils.NumberUtils;
import com.vallavia.patient.utils.net.NetLoader;

import org.json.JSONObject;

public class WithdrawMoneyPresenter implements IWithdrawMoneyPresenter, BaseData {

    private final IWithdrawMoneyView withdrawMoneyView;

    public WithdrawMoneyPresenter(IWithdrawMoneyView withdrawMoneyView) {
        this.withdrawMoneyView = withdrawMoneyView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onResume() {
        // Refetching on each resume picks up a card bound on the bank editing screen that doBank
        // opens.
        autoRefreshData();
    }

    @Override
    public void initData() {
        refreshMoney(0);
        // Null clears the card line until the server reports a card.
        refreshBank(null);
    }

    private void refreshMoney(double money) {
        this.withdrawMoneyView.refreshMoney(this.withdrawMoneyView.getBaseActivity().getString(R.string.money, NumberUtils.getMoneyStr(money)));
    }

    private void refreshBank(String bank) {
        this.withdrawMoneyView.refreshBank(bank);
    }

    @Override
    public void autoRefreshData() {
        this.withdrawMoneyView.showProgress();
        downRefreshData();
    }

    @Override
    public void downRefreshData() {
        getData();
    }

    private void getData() {
        BaseActivity activity = this.withdrawMoneyView.getBaseActivity();

        NetLoader.getInstance().getWithdrawMoneyInfo(activity, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                refreshData(responseInfo.getDataObj());
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
            }
        }, new NetRequestFailCallBack() {
            @Override
            public void onReload() {
                autoRefreshData();
            }
        });
    }

    private void refreshData(JSONObject dataObj) {
        if (dataObj == null) {
            return;
        }

        // A missing balance falls back to 0; a missing userBankInf object clears the card line in
        // the else branch.
        refreshMoney(dataObj.optDouble("balance", 0));
        JSONObject bankObj = dataObj.optJSONObject("userBankInf");
        if (bankObj != null) {
            String bank = bankObj.optString("cardName");
            String strNum = bankObj.optString("cardNumber");
            String num;

            // only the last four digits of the card number are shown
            int length = strNum.length();
            // For example, 1234567890123456 (16 characters) becomes 3456 via substring(12, 16); a
            // value of four characters or fewer, including the empty string from a missing
            // cardNumber, is shown whole.
            if (length <= 4) {
                num = strNum;
            } else {
                num = strNum.substring(length - 4, length);
            }

            // The label resource takes the card name first and the trailing digits second.
            refreshBank(this.withdrawMoneyView.getBaseActivity().getString(R.string.content_withdraw_money_bank, bank, num));
        } else {
            refreshBank(null);
        }
    }

    @Override
    public void doRecordWithdrawMoney() {
        RecordWithdrawMoneyActivity.startActivity(this.withdrawMoneyView.getBaseActivity());
    }

    @Override
    public void doBank() {
        BankEditActivity.startActivity(this.withdrawMoneyView.getBaseActivity());
    }

    @Override
    public void doSubmit() {
        // Nothing is sent until the user confirms in the dialog.
        showDialogWithdrawMoney();
    }

    private void showDialogWithdrawMoney() {
        final BaseActivity activity = this.withdrawMoneyView.getBaseActivity();
        String content = activity.getString(R.string.content_withdraw_money_submit_tips);
        String leftButton = activity.getString(R.string.cancel);
        String rightButton = activity.getString(R.string.sure);

        DialogHelper.getInstance().showTwoButton(activity, content, leftButton, rightButton, false, true, new OnDialogButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // Cancel only dismisses the dialog; no request is made.
                super.onLeftButtonClick(v);

                DialogHelper.getInstance().dismiss(activity);
            }

            @Override
            public void onRightButtonClick(View v) {
                super.onRightButtonClick(v);

                // The dialog is closed before the request starts, so only the progress indicator
                // from doWithdrawMoney remains on screen.
                DialogHelper.getInstance().dismiss(activity);
                doWithdrawMoney();
            }
        });
    }

    /**
     * Posts the withdrawal request, with progress shown while it runs.
     */
    private void doWithdrawMoney() {
        final BaseActivity activity = this.withdrawMoneyView.getBaseActivity();

        this.withdrawMoneyView.showProgress();

        NetLoader.getInstance().doWithdrawMoney(activity, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                // The success toast is shown first, then finish closes this screen.
                ToastHelper.getInstance().showLong(R.string.tips_withdraw_money_submit_success);

                activity.finish();
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {

            }
        }, new NetRequestFailCallBack() {
            @Override
            public void onReload() {
                // Retrying calls this method again, which shows progress and submits the
                // withdrawal request a second time.
                doWithdrawMoney();
            }
        });
    }
}
