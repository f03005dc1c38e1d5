/*
 * Drives the phone-binding form. It enables the get-code and submit buttons from the typed input,
 * requests a verification code while a 60-second countdown runs on the code button, and submits
 * the phone and code together. On success it returns the phone to the calling screen as the
 * activity result and finishes. The view must already supply its code view and activity when the
 * constructor runs, because the countdown is built from them.
 */
package com.vallavia.patient.module.login.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.base.BaseData;
import com.base.utils.ToastHelper;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.login.view.IBindPhoneView;
import com.vallavia.patient.utils.CustomCountDownTimer;
import com.vallavia.patient.utils.net.NetLoader;

/**
 * 留取手机号
 */
public class BindPhonePresenter implements IBindPhonePresenter, BaseData {
    private final IBindPhoneView bindPhoneView;
    /**
     * Counts 60000 ms in 1000 ms ticks, which is 60 ticks, on the view's code button, then shows
     * the get-code-again text.
     */
    private final CustomCountDownTimer countDownTimer;

    public BindPhonePresenter(IBindPhoneView bindPhoneView) {
        this.bindPhoneView = bindPhoneView;
        countDownTimer = new CustomCountDownTimer(60000, 1000, this.bindPhoneView.getCodeView());
        countDownTimer.setTextFinish(this.bindPhoneView.getBaseActivity().getString(R.string.title_get_code_again));
        // Both checks run once so the buttons start in the right state for whatever the fields
        // already hold.
        checkCodeView();
        checkSubmitView();
    }

    @Override
    public void checkCodeView() {
        String phone = bindPhoneView.getPhone();
        // Needs at least 11 characters: an 11-digit number enables the button, 10 digits do not.
        boolean isEnable = phone.length() >= 11;
        // While the countdown runs the button state is left alone, so typing cannot re-enable it
        // early.
        if (!countDownTimer.isCountDown()) {
            bindPhoneView.refreshCodeViewEnable(isEnable);
        }
    }

    @Override
    public void checkSubmitView() {
        String phone = bindPhoneView.getPhone();
        String code = bindPhoneView.getCode();
        // Both thresholds must hold, an 11-character phone and a 4-character code; a 3-digit code
        // keeps submit disabled.
        boolean isEnable = phone.length() >= 11 && code.length() >= 4;
        bindPhoneView.refreshSubmitViewEnable(isEnable);
    }

    @Override
    public void getCode() {
        // The countdown starts before the request so the button locks at once. A failed request
        // cancels it so the user can ask again.
        countDownTimer.onStart();
        bindPhoneView.showProgress();
        NetLoader.getInstance().getLoginCode(
                bindPhoneView.getBaseActivity(), bindPhoneView.getPhone(),
                new NetRequestCallBack() {
                    @Override
                    public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                        ToastHelper.getInstance().showShort(R.string.tips_get_code);
                    }

                    @Override
                    public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                        countDownTimer.onCancel();
                    }
                }, null);
    }

    @Override
    public void doSubmit() {
        BaseActivity activity = bindPhoneView.getBaseActivity();
        String phone = bindPhoneView.getPhone();
        String code = bindPhoneView.getCode();

        bindPhoneView.showProgress();
        NetLoader.getInstance().doBindPhone(activity, phone, code,
                new NetRequestCallBack() {
                    @Override
                    public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                        // The phone is returned under the Bundle and Phone keys, which
                        // LoginPresenter.onActivityResult reads to update the stored user.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("Phone", phone);
                        intent.putExtra("Bundle", bundle);
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }

                    @Override
                    public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                        // A failed submit also cancels the countdown, freeing the get-code button.
                        countDownTimer.onCancel();
                    }
                }, null);
    }
}
