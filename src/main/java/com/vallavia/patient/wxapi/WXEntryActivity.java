/*
 * Receives WeChat SDK callbacks for login authorization and sharing: on creation and on each new
 * intent, the incoming intent is handed to the shared API from WechatHelper, which calls back
 * onReq or onResp on this activity. A successful authorization response passes its code to the
 * callback registered with WechatHelper, if one is set. Every response then closes the activity.
 */
package com.vallavia.patient.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.base.utils.LogUtil;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.utils.wechat.WechatAuthCallback;
import com.vallavia.patient.utils.wechat.WechatHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 登录授权、分享的回调入口
 *
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    /**
     * IWXAPI 是第三方app和微信通信的openApi接口
     */
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitleBarVisibility(false);
        super.setRootViewBackground(R.color.transparent);

        wxApi = WechatHelper.getInstance().getApi(activity);
        // handleIntent parses the intent and dispatches to onReq or onResp below.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes getIntent return the new one, so the new intent is
        // handled rather than the one that started the activity.
        setIntent(intent);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public int getContentViewResId() {
        return -1;
    }

    @Override
    public void initView() {

    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq baseReq) {

        LogUtil.i("onReq transaction：" + baseReq.transaction + " openId：" + baseReq.openId);

    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp baseResp) {
        LogUtil.i("onResp errCode：" + baseResp.errCode + " errStr：" + baseResp.errStr + " transaction：" + baseResp.transaction + " openId：" + baseResp.openId);

        // Failed responses and non-authorization types skip delivery and only finish.
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {

            // 授权
            if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                // 获得code，通过code可以请求access_token和openid
                WechatAuthCallback wechatAuthCallback = WechatHelper.getInstance().getWechatAuthCallback();
                // With no registered callback, the code is dropped.
                if (null != wechatAuthCallback) {
                    // The cast holds because the type was checked as COMMAND_SENDAUTH above.
                    String code = ((SendAuth.Resp) baseResp).code;
                    wechatAuthCallback.onSuccess(code);
                }
            }

        }

        // Runs for every response, including errors.
        finish();

    }
}
