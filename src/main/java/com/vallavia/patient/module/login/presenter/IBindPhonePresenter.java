package com.vallavia.patient.module.login.presenter;

/**
 * 留取手机号
 */
public interface IBindPhonePresenter {
    /**
     * 检测按钮是否可用
     */
    void checkCodeView();

    /**
     * 检测确认是否可用
     */
    void checkSubmitView();

    /**
     * 获取验证码数据
     */
    void getCode();

    /**
     * 提交数据
     */
    void doSubmit();
}
