/*
 * Drives the wallet screen: it shows the income total and the balance, and opens the withdrawal,
 * bank editing and record screens. initData disables the view and shows zero amounts. Each
 * onResume then fetches wallet info; on success the amounts are filled, the bank-bound flag is
 * stored and the view is enabled. doWithdrawMoney uses that flag to open either the withdrawal
 * screen or bank editing, and a successful result for request code 10018 sets the flag and retries
 * the withdrawal.
 */
package com.vallavia.patient.module.wallet.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.base.BaseData;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.wallet.view.BankEditActivity;
import com.vallavia.patient.module.wallet.view.IWalletView;
import com.vallavia.patient.module.wallet.view.InvitedPersonActivity;
import com.vallavia.patient.module.wallet.view.RecordIncomeInviteActivity;
import com.vallavia.patient.module.wallet.view.RecordWithdrawMoneyActivity;
import com.vallavia.patient.module.wallet.view.WithdrawMoneyActivity;
import com.vallavia.patient.utils.BooleanUtils;
import com.vallavia.patient.utils.NumberUtils;
import com.vallavia.patient.utils.net.NetLoader;

import org.json.JSONObject;

public class WalletPresenter implements IWalletPresenter, BaseData {

    private final IWalletView walletView;

    /**
     * Whether a bank card is bound; false until wallet info loads or a matching activity result
     * sets it, so a withdrawal before then opens bank editing.
     */
    private boolean isBankBind;

    public WalletPresenter(IWalletView walletView) {
        this.walletView = walletView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request code together with RESULT_OK counts as a completed binding; any other
        // result leaves the flag untouched.
        if (requestCode == 10018 && resultCode == Activity.RESULT_OK) {
            this.isBankBind = true;
            doWithdrawMoney();
        }
    }

    @Override
    public void onResume() {
        // Reloading on every resume keeps the amounts and bank flag current after returning from
        // withdrawal or bank editing.
        autoRefreshData();
    }

    @Override
    public void initData() {
        // The view stays disabled until a successful load calls refreshViewEnable(true), so
        // actions wait until the bank flag has been read.
        this.walletView.refreshViewEnable(false);

        refreshIncome(0);
        refreshBalance(0);
    }

    private void refreshIncome(double income) {
        this.walletView.refreshIncome(this.walletView.getBaseActivity().getString(R.string.money, NumberUtils.getMoneyStr(income)));
    }

    private void refreshBalance(double balance) {
        BaseActivity activity = this.walletView.getBaseActivity();

        String strMoney = activity.getString(R.string.money, NumberUtils.getMoneyStr(balance));
        String strBalance = activity.getString(R.string.content_wallet_balance, strMoney);
        SpannableString styleBalance = new SpannableString(strBalance);
        // the amount sits at the end of the text and gets highlighted
        int length = styleBalance.length();
        // For example, a 15-character balance sentence ending in a 5-character amount colours
        // characters 10 to 15; this relies on the amount being the resource's last part.
        int start = length - strMoney.length();
        styleBalance.setSpan(new ForegroundColorSpan(activity.getResColor(R.color.main)), start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        this.walletView.refreshBalance(styleBalance);
    }

    @Override
    public void autoRefreshData() {
        this.walletView.showProgress();
        downRefreshData();
    }

    @Override
    public void downRefreshData() {
        getData();
    }

    private void getData() {
        // The second callback's reload re-runs autoRefreshData, so the progress indicator shows
        // again before the refetch.
        NetLoader.getInstance().getWalletInfo(this.walletView.getBaseActivity(), new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                refreshData(responseInfo.getDataObj());
                // The view is enabled only after refreshData has stored the bank flag and amounts.
                walletView.refreshViewEnable(true);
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
        // A success without a data object leaves the flag and amounts as they were, but the view
        // is still enabled afterwards.
        if (dataObj == null) {
            return;
        }

        // The bound state comes from the bankInfStatus string, converted by BooleanUtils.parse.
        this.isBankBind = BooleanUtils.parse(dataObj.optString("bankInfStatus"));
        refreshIncome(dataObj.optDouble("sumPrice"));
        refreshBalance(dataObj.optDouble("balance"));
    }

    @Override
    public void doWithdrawMoney() {
        BaseActivity activity = this.walletView.getBaseActivity();
        if (this.isBankBind) {
            WithdrawMoneyActivity.startActivity(activity);
        } else {
            BankEditActivity.startActivity(activity);
        }
    }

    @Override
    public void doRecordIncomeInvite() {
        RecordIncomeInviteActivity.startActivity(this.walletView.getBaseActivity());
    }

    @Override
    public void doInvitedPerson() {
        InvitedPersonActivity.startActivity(this.walletView.getBaseActivity());
    }

    @Override
    public void doRecordWithdrawMoney() {
        RecordWithdrawMoneyActivity.startActivity(this.walletView.getBaseActivity());
    }
}
