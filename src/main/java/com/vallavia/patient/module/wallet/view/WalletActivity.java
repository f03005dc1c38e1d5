/*
 * Shows the signed-in user's wallet: income and balance text, a withdraw entry, and three more
 * entries for invited people, the invite income record and the withdrawal record. Every tap and
 * lifecycle event goes to a WalletPresenter. The presenter calls back through the IWalletView
 * methods at the bottom to set the two amounts and to enable or disable the withdraw entry.
 * onCreate attaches the click listener before the presenter exists. That works because the
 * listener reads walletPresenter only when a click happens.
 */
package com.vallavia.patient.module.wallet.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.wallet.presenter.IWalletPresenter;
import com.vallavia.patient.module.wallet.presenter.WalletPresenter;
import com.vallavia.patient.utils.LoginHelper;

public class WalletActivity extends BaseActivity implements IWalletView {

    /**
     * Created in initData during onCreate, so onResume and onActivityResult, which dereference it,
     * depend on onCreate having finished first.
     */
    private IWalletPresenter walletPresenter;
    @BindView(R.id.layout_withdraw_money)
    View layout_withdraw_money;
    @BindView(R.id.tv_income)
    TextView tv_income;
    @BindView(R.id.layout_record_income_invite)
    View layout_record_income_invite;
    @BindView(R.id.tv_balance)
    TextView tv_balance;
    @BindView(R.id.layout_invited_person)
    View layout_invited_person;
    @BindView(R.id.layout_record_withdraw_money)
    View layout_record_withdraw_money;

    /**
     * Guarded entry point: when LoginHelper.checkLogin reports no login, the method returns
     * without starting the wallet screen.
     */
    public static void startActivity(BaseActivity baseActivity) {
        if (!LoginHelper.getInstance().checkLogin(baseActivity)) {
            return;
        }
        Intent intent = new Intent(baseActivity, WalletActivity.class);
        baseActivity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        walletPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitleText(getString(R.string.title_activity_wallet));
        setListener();
        initData();
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void onResume() {
        super.onResume();
        walletPresenter.onResume();
    }

    @Override
    public void initView() {

    }

    private void setListener() {
        // One shared listener dispatches on the clicked view's id; an id not listed falls through
        // the switch and does nothing.
        View.OnClickListener onClickListener = (View v) -> {
            switch (v.getId()) {
                case R.id.layout_invited_person:
                    walletPresenter.doInvitedPerson();
                    break;
                case R.id.layout_record_income_invite:
                    walletPresenter.doRecordIncomeInvite();
                    break;
                case R.id.layout_record_withdraw_money:
                    walletPresenter.doRecordWithdrawMoney();
                    break;
                case R.id.layout_withdraw_money:
                    walletPresenter.doWithdrawMoney();
                    break;
            }
        };

        layout_withdraw_money.setOnClickListener(onClickListener);
        layout_record_income_invite.setOnClickListener(onClickListener);
        layout_invited_person.setOnClickListener(onClickListener);
        layout_record_withdraw_money.setOnClickListener(onClickListener);
    }

    private void initData() {
        walletPresenter = new WalletPresenter(this);
        walletPresenter.initData();
    }

    /**
     * Disabling the withdraw entry also keeps its clicks from reaching the presenter, because a
     * disabled Android view does not deliver click events.
     */
    @Override
    public void refreshViewEnable(boolean enabled) {
        layout_withdraw_money.setEnabled(enabled);
    }

    @Override
    public void refreshIncome(CharSequence charSequence) {
        tv_income.setText(charSequence);
    }

    @Override
    public void refreshBalance(CharSequence charSequence) {
        tv_balance.setText(charSequence);
    }
}
