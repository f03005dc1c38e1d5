/*
 * Screen for entering the bank card used for withdrawals: account holder name, card number, bank
 * and branch. It is a passive view for the presenter it builds in initView. The presenter fills
 * the fields and toggles their enabled state through the IBankEditView callbacks. The activity
 * forwards bank and branch taps, submit, Back and activity results to the presenter. setListener
 * and initData both use the presenter, so initView must have run before onCreate reaches them, or
 * they throw NullPointerException.
 */
package com.vallavia.patient.module.wallet.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.wallet.presenter.BankEditPresenter;
import com.vallavia.patient.module.wallet.presenter.IBankEditPresenter;

/**
 * 编辑提现银行卡
 *
 */
public class BankEditActivity
        extends BaseActivity
        implements IBankEditView
{

    /**
     * Launches this screen for a result with request code 10018, so the reply reaches the caller's
     * onActivityResult under that code.
     */
    public static void startActivity(BaseActivity baseActivity)
    {
        Intent intent = new Intent(baseActivity, BankEditActivity.class);
        baseActivity.startActivityForResult(intent, 10018);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of screens opened from here go to the presenter after the framework's own
        // handling has run.
        bankEditPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @BindView(R.id.layout_tips)
    View                layout_tips;
    @BindView(R.id.edt_name)
    EditText            edt_name;
    @BindView(R.id.edt_num)
    EditText            edt_num;
    @BindView(R.id.layout_bank)
    View                layout_bank;
    @BindView(R.id.tv_content_bank)
    TextView            tv_content_bank;
    @BindView(R.id.layout_bank_subbranch)
    View                layout_bank_subbranch;
    @BindView(R.id.tv_content_bank_subbranch)
    TextView            tv_content_bank_subbranch;
    @BindView(R.id.btn_action_bottom)
    Button              btn_submit;
    /**
     * Assigned only in initView; every other method dereferences it without a null check.
     */
    private IBankEditPresenter bankEditPresenter;


    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        super.setTitleText(getString(R.string.title_activity_bank_edit));
        setListener();
        initData();
    }

    @Override
    public int getContentViewResId()
    {
        return R.layout.activity_bank_edit;
    }

    @Override
    public void onBackPressed()
    {
        // super.onBackPressed is not called, so Back does not close the screen by itself; whether
        // and how to leave is up to the presenter.
        bankEditPresenter.onBackPressed();
    }

    @Override
    public void initView()
    {
        btn_submit.setText(R.string.bind);
        bankEditPresenter = new BankEditPresenter(this);
    }

    private void setListener()
    {
        bankEditPresenter.setListener();
        // One listener serves all three views and dispatches on the clicked view's id; the submit
        // button matches R.id.btn_action_bottom, the id it is bound to.
        View.OnClickListener onClickListener = v -> {
            switch (v.getId()) {
                case R.id.layout_bank: { bankEditPresenter.doBank(); } break;
                case R.id.layout_bank_subbranch: { bankEditPresenter.doBankSubbranch(); } break;
                case R.id.btn_action_bottom: { bankEditPresenter.doSubmit(); } break;
            }
        };
        layout_bank.setOnClickListener(onClickListener);
        layout_bank_subbranch.setOnClickListener(onClickListener);
        btn_submit.setOnClickListener(onClickListener);
    }

    private void initData()
    {
        bankEditPresenter.initData();
        bankEditPresenter.getFormData();
    }

    @Override
    public void refreshViewEnable(boolean isEnable)
    {
        // Toggles the four form inputs together but leaves the submit button alone, which has its
        // own switch in refreshSubmitEnable.
        edt_name.setEnabled(isEnable);
        edt_num.setEnabled(isEnable);
        layout_bank.setEnabled(isEnable);
        layout_bank_subbranch.setEnabled(isEnable);
    }

    @Override
    public void refreshTipsVisible(int visibility)
    {
        layout_tips.setVisibility(visibility);
    }

    @Override
    public void refreshName(String name)
    {
        edt_name.setText(name);
    }

    @Override
    public void refreshNameEnable(boolean isEnable)
    {
        edt_name.setEnabled(isEnable);
    }

    @Override
    public void refreshNum(String name)
    {
        edt_num.setText(name);
    }

    @Override
    public void refreshBank(String name)
    {
        tv_content_bank.setText(name);
    }

    @Override
    public void refreshBankSubbranch(String name)
    {
        tv_content_bank_subbranch.setText(name);
    }

    @Override
    public void refreshSubmitEnable(boolean isEnable)
    {
        btn_submit.setEnabled(isEnable);
    }

    @Override
    public EditText getInputViewName()
    {
        // Returns the live EditText rather than its text, so the presenter can read the field
        // itself at any time.
        return edt_name;
    }

    @Override
    public EditText getInputViewNum()
    {
        return edt_num;
    }
}
