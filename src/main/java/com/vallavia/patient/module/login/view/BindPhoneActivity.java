/*
 * Screen for entering a phone number and a verification code, acting as a thin view over
 * BindPhonePresenter. A text change in either field asks the presenter to re-check which controls
 * are enabled, and the presenter answers through refreshCodeViewEnable and
 * refreshSubmitViewEnable. Taps on the code and submit controls go straight to the presenter. The
 * presenter reads the input through getPhone and getCode, and gets the code control itself through
 * getCodeView for its countdown.
 */
package com.vallavia.patient.module.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.login.presenter.BindPhonePresenter;
import com.vallavia.patient.module.login.presenter.IBindPhonePresenter;

/**
 * 留取手机号：微信登录的用户没有手机号时打开。成功后 RESULT_OK，"Bundle"/"Phone" 为绑定的手机号
 */
public class BindPhoneActivity extends BaseActivity implements IBindPhoneView {
    @BindView(R.id.edt_phone)
    EditText edt_phone;
    @BindView(R.id.edt_code)
    EditText edt_code;
    @BindView(R.id.tv_code)
    TextView tv_code;
    @BindView(R.id.btn_submit)
    TextView btn_submit;

    /**
     * Assigned in initView and used by every listener below, so no listener may fire before
     * initView has run.
     */
    private IBindPhonePresenter bindPhonePresenter;

    /**
     * 以请求码 10008 打开，LoginPresenter.onActivityResult 等待该请求码
     */
    public static void startActivity(BaseActivity activity) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        activity.startActivityForResult(intent, 10008);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitleText(getString(R.string.title_activity_bind_phone));
        // Runs after super.onCreate because it dereferences edt_phone and the other bound fields,
        // which must already be bound.
        setListener();
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public void initView() {
        // The presenter reads the bound views in its constructor, so it is created after binding.
        bindPhonePresenter = new BindPhonePresenter(this);
    }

    private void setListener() {
        edt_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A phone change re-checks both the code control and the submit control.
                bindPhonePresenter.checkCodeView();
                bindPhonePresenter.checkSubmitView();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        edt_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A code change re-checks only the submit control; the code control's state is
                // left as it was.
                bindPhonePresenter.checkSubmitView();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Taps are passed on as they come; whether a request starts is up to the presenter and to
        // the enabled state it sets.
        tv_code.setOnClickListener(v -> bindPhonePresenter.getCode());
        btn_submit.setOnClickListener(v -> bindPhonePresenter.doSubmit());
    }

    @Override
    public TextView getCodeView() {
        return tv_code;
    }

    @Override
    public String getPhone() {
        // The text is trimmed, so surrounding spaces never reach the presenter; an empty field
        // gives an empty string, not null.
        return edt_phone.getText().toString().trim();
    }

    @Override
    public String getCode() {
        return edt_code.getText().toString().trim();
    }

    @Override
    public void refreshCodeViewEnable(boolean isEnable) {
        // A disabled view does not take click events, so turning this off also stops taps from
        // reaching getCode.
        tv_code.setEnabled(isEnable);
    }

    @Override
    public void refreshSubmitViewEnable(boolean isEnable) {
        btn_submit.setEnabled(isEnable);
    }
}
