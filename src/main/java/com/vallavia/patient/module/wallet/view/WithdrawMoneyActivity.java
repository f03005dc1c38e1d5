/*
 * Withdrawal form that shows the amount and the chosen bank, with a bottom submit button and a
 * title-bar text link to the withdrawal record. Clicks on these three controls go to a
 * WithdrawMoneyPresenter, which sends display text back through refreshMoney and refreshBank. The
 * title-bar link is not bound by ButterKnife. initView fetches it with getRight1, and setListener
 * needs that to have happened before it runs.
 */
package com.vallavia.patient.module.wallet.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.wallet.presenter.IWithdrawMoneyPresenter;
import com.vallavia.patient.module.wallet.presenter.WithdrawMoneyPresenter;

public class WithdrawMoneyActivity extends BaseActivity implements IWithdrawMoneyView {
    private IWithdrawMoneyPresenter withdrawMoneyPresenter;
    @BindView(R.id.tv_content_money)
    TextView tv_content_money;
    @BindView(R.id.layout_bank)
    View layout_bank;
    @BindView(R.id.tv_content_bank)
    TextView tv_content_bank;
    /**
     * Taken from the base activity's title bar in initView rather than bound, so it stays null
     * until initView has run.
     */
    private TextView right_1;
    @BindView(R.id.btn_action_bottom)
    Button btn_submit;

    /**
     * Unlike the wallet entry point, this one makes no login check before launching.
     */
    public static void startActivity(BaseActivity baseActivity) {
        Intent intent = new Intent(baseActivity, WithdrawMoneyActivity.class);
        baseActivity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        withdrawMoneyPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitleText(getString(R.string.title_activity_withdraw_money));
        setListener();
        initData();
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_withdraw_money;
    }

    @Override
    protected void onResume() {
        super.onResume();
        withdrawMoneyPresenter.onResume();
    }

    @Override
    public void initView() {
        // The click switch in setListener matches this view by the id R.id.right_1.
        right_1 = getRight1();
        right_1.setText(R.string.title_wallet_record_withdraw_money);
        right_1.setVisibility(View.VISIBLE);

        btn_submit.setText(R.string.title_withdraw_money_submit);
    }

    private void setListener() {
        // The presenter is read on each click, so creating it in initData after this listener is
        // attached still works.
        View.OnClickListener onClickListener = (View v) -> {
            switch (v.getId()) {
                case R.id.btn_action_bottom:
                    withdrawMoneyPresenter.doSubmit();
                    break;
                case R.id.right_1:
                    withdrawMoneyPresenter.doRecordWithdrawMoney();
                    break;
                case R.id.layout_bank:
                    withdrawMoneyPresenter.doBank();
                    break;
            }
        };

        right_1.setOnClickListener(onClickListener);
        layout_bank.setOnClickListener(onClickListener);
        btn_submit.setOnClickListener(onClickListener);
    }

    private void initData() {
        withdrawMoneyPresenter = new WithdrawMoneyPresenter(this);
        withdrawMoneyPresenter.initData();
    }

    @Override
    public void refreshMoney(CharSequence charSequence) {
        tv_content_money.setText(charSequence);
    }

    @Override
    public void refreshBank(CharSequence charSequence) {
        tv_content_bank.setText(charSequence);
    }
}
