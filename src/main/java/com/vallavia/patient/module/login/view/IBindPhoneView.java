package com.vallavia.patient.module.login.view;

import android.widget.TextView;

import com.vallavia.patient.IBaseView;

/**
 * 留取手机号
 */
public interface IBindPhoneView extends IBaseView {
    /**
     * 获取验证码按钮（倒计时显示在上面）
     */
    TextView getCodeView();

    /**
     * 输入的手机号，不为 null
     */
    String getPhone();

    /**
     * 输入的验证码，不为 null
     */
    String getCode();

    /**
     * 刷新获取验证码按钮是否可用
     */
    void refreshCodeViewEnable(boolean isEnable);

    /**
     * 刷新确认按钮是否可用
     */
    void refreshSubmitViewEnable(boolean isEnable);
}
