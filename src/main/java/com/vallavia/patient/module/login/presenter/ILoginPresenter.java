package com.vallavia.patient.module.login.presenter;

import android.content.Intent;

/**
 * 登录
 */
public interface ILoginPresenter {
    /**
     * 检测按钮是否可用
     */
    void checkCodeView();

    /**
     * 检测登录是否可用
     */
    void checkSubmitView();

    /**
     * 获取验证码数据
     */
    void getCode();

    /**
     * 登录
     */
    void doLogin();

    /**
     * 微信登录
     */
    void doLoginWechat();

    /**
     * 平台规则
     */
    void doPlatformRule();

    /**
     * onActivityResult
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
