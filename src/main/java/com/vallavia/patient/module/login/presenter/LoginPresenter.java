/*
 * Runs login by SMS code or by WeChat through one RSA-protected flow. Each entry point sets type
 * and wechatCode. requestAuth then fetches a ticket and the server public key. login generates a
 * fresh local key pair, encrypts the request with the server key and decrypts the reply with the
 * local private key. A WeChat account with no phone is sent to the bind-phone screen, and its
 * result comes back through onActivityResult, which reuses the response kept in dataObj.
 */
package com.vallavia.patient.module.login.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.base.BaseData;
import com.base.BaseInfo;
import com.base.utils.BaseUtils;
import com.base.utils.LogUtil;
import com.base.utils.ToastHelper;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.BaseApplication;
import com.vallavia.patient.R;
import com.vallavia.patient.module.login.view.BindPhoneActivity;
import com.vallavia.patient.module.login.view.ILoginView;
import com.vallavia.patient.utils.CustomCountDownTimer;
import com.vallavia.patient.utils.LoginHelper;
import com.vallavia.patient.utils.SystemHelper;
import com.vallavia.patient.utils.encrypt.RSAUtils;
import com.vallavia.patient.utils.net.NetHelper;
import com.vallavia.patient.utils.net.NetLoader;
import com.vallavia.patient.utils.wechat.WechatAuthCallback;
import com.vallavia.patient.utils.wechat.WechatHelper;

import java.util.Map;

import org.json.JSONObject;

/**
 * 登录
 */
public class LoginPresenter implements ILoginPresenter, BaseData {
    /**
     * These are the values sent as the type field of the login request. TYPE_WECHAT also decides
     * whether a missing phone forces binding.
     */
    private static final String TYPE_PHONE = "0";
    private static final String TYPE_WECHAT = "1";

    private final ILoginView loginView;
    private final CustomCountDownTimer countDownTimer;

    /**
     * Set by doLogin or doLoginWechat before requestAuth, then read in login and in its response
     * callback.
     */
    private String type;

    // RSA 加密
    private String ticket;
    /**
     * Server public key received from requestAuth and used to encrypt the login request.
     */
    private String publicKey;
    /**
     * Local key pair regenerated on every login call. The public half travels inside the encrypted
     * request, and the private half decrypts the response.
     */
    private String privateKeyLocal;// 当前产生
    private String publicKeyLocal;// 当前产生
    /**
     * WeChat authorization code; it is null for a phone login.
     */
    private String wechatCode;

    /**
     * Last decrypted login response, kept so onActivityResult can finish account binding once the
     * phone is bound.
     */
    private JSONObject dataObj;

    public LoginPresenter(ILoginView loginView) {
        this.loginView = loginView;
        countDownTimer = new CustomCountDownTimer(60000, 1000, this.loginView.getCodeView());
        countDownTimer.setTextFinish(this.loginView.getBaseActivity().getString(R.string.title_get_code_again));
        checkCodeView();
        checkSubmitView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10008 is handled; any other result is ignored here.
        if (requestCode == 10008) {
            if (resultCode == Activity.RESULT_OK) {
                // 绑定手机号成功
                final BaseActivity activity = loginView.getBaseActivity();
                // dataObj is the login response kept from the earlier WeChat login. Binding stores
                // its user first, so the bound phone below is written into that user.
                LoginHelper.getInstance().doAccountBind(activity, dataObj,
                        activity.getString(R.string.tips_bind_phone_success));
                if (BaseInfo.user != null) {
                    // The phone comes from the Bundle and Phone extras that BindPhonePresenter
                    // puts into its result.
                    Bundle bundle = data.getBundleExtra("Bundle");
                    if (bundle != null) {
                        String phone = bundle.getString("Phone");
                        //如果手机号改变，更新保存的用户信息
                        if (!BaseUtils.equals(phone, BaseInfo.user.getPhone())) {
                            BaseInfo.user.setPhone(phone);
                            BaseInfo.saveUser();
                        }
                    }
                }
            } else {
                // 绑定手机号失败，清理保存的数据
                LoginHelper.getInstance().clearData();
            }
        }
    }

    @Override
    public void checkCodeView() {
        String phone = loginView.getPhone();
        boolean isEnable = phone.length() >= 11;
        // While the countdown runs, typing cannot re-enable the code button.
        if (!countDownTimer.isCountDown()) {
            loginView.refreshCodeViewEnable(isEnable);
        }
    }

    @Override
    public void checkSubmitView() {
        String phone = loginView.getPhone();
        String code = loginView.getCode();
        boolean isEnable = phone.length() >= 11 && code.length() >= 4;
        loginView.refreshLoginViewEnable(isEnable);
    }

    @Override
    public void getCode() {
        // The countdown starts before the request and is cancelled if the request fails, so the
        // button can be used again.
        countDownTimer.onStart();
        loginView.showProgress();
        NetLoader.getInstance().getLoginCode(
                loginView.getBaseActivity(), loginView.getPhone(),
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
    public void doLogin() {
        type = TYPE_PHONE;
        // Clears any code left from an earlier WeChat attempt so it is not sent with a phone
        // login.
        wechatCode = null;
        requestAuth();
    }

    private void requestAuth() {
        loginView.showProgress();
        NetLoader.getInstance().requestAuth(
                loginView.getBaseActivity(),
                new NetRequestCallBack() {
                    @Override
                    public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                        JSONObject dataObj = responseInfo.getDataObj();
                        // A reply with no data stops the flow here, and no login request is sent.
                        if (dataObj != null) {
                            ticket = dataObj.optString("ticket");
                            publicKey = dataObj.optString("pk");
                            login();
                        }
                    }

                    @Override
                    public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {

                    }
                }, null);
    }

    private void login() {
        loginView.showProgress();

        try {// 获取加密数据
            // A new key pair is generated for every attempt, so each response can only be read
            // with this attempt's private key.
            Map<String, Object> keyPair = RSAUtils.genKeyPair();
            privateKeyLocal = RSAUtils.getPrivateKey(keyPair);
            publicKeyLocal = RSAUtils.getPublicKey(keyPair);
        } catch (Exception e) {
            if (IS_DEBUG) e.printStackTrace();
        }

        String parameters = null;
        try {
            // The payload holds the type, the local public key, the phone, the code, the WeChat
            // code and the push registration id. Both login types send all of these fields, and
            // the whole JSON string is encrypted with the server key.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", type);
            jsonObject.put("pk", publicKeyLocal);
            jsonObject.put("tel", loginView.getPhone());
            jsonObject.put("code", loginView.getCode());
            jsonObject.put("wxCode", wechatCode);
            jsonObject.put("jpushId", JPushInterface.getRegistrationID(BaseApplication.instance));
            LogUtil.i("formatData type: " + type);
            parameters = RSAUtils.encryptByPublicKey(jsonObject.toString(), publicKey);
        } catch (Exception e) {
            if (IS_DEBUG) e.printStackTrace();
        }

        final BaseActivity activity = loginView.getBaseActivity();
        NetLoader.getInstance().doLogin(activity, parameters, ticket,
                new NetRequestCallBack() {
                    @Override
                    public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                        // The response is decrypted in place with this attempt's private key
                        // before its data is read.
                        NetHelper.getInstance().decryptRSA(responseInfo, privateKeyLocal);
                        dataObj = responseInfo.getDataObj();

                        JSONObject userInfo = dataObj == null ? null : dataObj.optJSONObject("userInfo");
                        if (userInfo == null) {
                            return;
                        }
                        String phone = userInfo.optString("phone");
                        // Binding is needed only for a WeChat login whose userInfo phone is blank
                        // after trimming. For example, a WeChat reply with phone " " opens the
                        // bind screen, while a phone login always goes straight to doAccountBind.
                        boolean isNeedBindPhone = type.equals(TYPE_WECHAT) && BaseUtils.isEmpty(phone.trim());
                        if (isNeedBindPhone) {
                            // The session id and API secret are stored in BaseInfo before the bind
                            // screen opens; full account binding waits for onActivityResult.
                            BaseInfo.token = dataObj.optString("sessionId");
                            BaseInfo.secret = dataObj.optString("apiSecret");
                            BindPhoneActivity.startActivity(activity);
                        } else {
                            LoginHelper.getInstance().doAccountBind(activity, dataObj,
                                    activity.getString(R.string.tips_login_success));
                        }
                    }

                    @Override
                    public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {

                    }
                }, null);
    }

    @Override
    public void doLoginWechat() {
        type = TYPE_WECHAT;
        // The WeChat code arrives asynchronously, and requestAuth starts only on success, with
        // type already set to WeChat.
        WechatHelper.getInstance().getCode(loginView.getBaseActivity(), new WechatAuthCallback() {
            @Override
            public void onSuccess(String code) {
                wechatCode = code;
                requestAuth();
            }
        });
    }

    @Override
    public void doPlatformRule() {
        // Opens the platform rules page through SystemHelper.
        SystemHelper.getInstance().doViewWeb(loginView.getBaseActivity(), "https://www.baidu.com");
    }
}
