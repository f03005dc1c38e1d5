/*
 * Login screen that forwards input and taps to LoginPresenter and shows its decisions as the
 * enabled state of the code and login controls. A phone edit re-checks both controls, while a code
 * edit re-checks only the login control. One click listener dispatches by view id to requesting a
 * code, logging in by phone, WeChat login or the platform rules. Activity results go to the
 * presenter after the base class has handled them.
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
import com.vallavia.patient.module.login.presenter.ILoginPresenter;
import com.vallavia.patient.module.login.presenter.LoginPresenter;

/**
 * 登录：手机号 + 验证码，或微信登录。由 LoginHelper.checkLogin 以请求码 10007 打开，
 * 登录成功后 LoginHelper.doAccountBind 设置 RESULT_OK 并关闭
 */
public class LoginActivity extends BaseActivity implements ILoginView {
    @BindView(R.id.edt_phone)
    EditText edt_phone;
    @BindView(R.id.edt_code)
    EditText edt_code;
    @BindView(R.id.tv_code)
    TextView tv_code;
    @BindView(R.id.btn_login)
    TextView btn_login;
    @BindView(R.id.layout_wechat)
    View layout_wechat;
    @BindView(R.id.tv_rule)
    TextView tv_rule;

    /**
     * Assigned in initView; onActivityResult and every listener use it, so none of them may run
     * before initView.
     */
    private ILoginPresenter loginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitleText(getString(R.string.title_activity_login));
        // Attaches listeners to the bound fields, so it has to follow super.onCreate, by which
        // point those fields must be bound.
        setListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever its request code, so filtering by request code is
        // left to the presenter.
        loginPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        // The presenter reads the bound views in its constructor, so it is created after binding.
        loginPresenter = new LoginPresenter(this);
    }

    private void setListener() {
        edt_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A phone change can alter both controls, so both are re-checked here.
                loginPresenter.checkCodeView();
                loginPresenter.checkSubmitView();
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
                // A code change re-checks only the login control.
                loginPresenter.checkSubmitView();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // A single shared listener keyed by view id. A view added later needs both a case here and
        // a setOnClickListener call below, or its taps do nothing.
        View.OnClickListener onClickListener = v -> {
            switch (v.getId()) {
                case R.id.tv_code:
                    loginPresenter.getCode();
                    break;
                case R.id.btn_login:
                    loginPresenter.doLogin();
                    break;
                case R.id.layout_wechat:
                    loginPresenter.doLoginWechat();
                    break;
                case R.id.tv_rule:
                    loginPresenter.doPlatformRule();
                    break;
                default:
                    break;
            }
        };
        tv_code.setOnClickListener(onClickListener);
        btn_login.setOnClickListener(onClickListener);
        layout_wechat.setOnClickListener(onClickListener);
        tv_rule.setOnClickListener(onClickListener);
    }

    @Override
    public TextView getCodeView() {
        return tv_code;
    }

    @Override
    public String getPhone() {
        // Trimmed text, never null; an empty field gives an empty string.
        return edt_phone.getText().toString().trim();
    }

    @Override
    public String getCode() {
        return edt_code.getText().toString().trim();
    }

    @Override
    public void refreshCodeViewEnable(boolean isEnable) {
        // A disabled code control receives no clicks, so getCode is not reached while it is off.
        tv_code.setEnabled(isEnable);
    }

    @Override
    public void refreshLoginViewEnable(boolean isEnable) {
        // Plays the same role that refreshSubmitViewEnable plays on the bind phone screen, under
        // the name ILoginView declares.
        btn_login.setEnabled(isEnable);
    }
}
