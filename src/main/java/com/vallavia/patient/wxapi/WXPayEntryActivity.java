/*
 * Receives WeChat SDK payment callbacks: on creation and on each new intent, the incoming intent
 * is handed to the shared API from WechatHelper, which calls back onReq or onResp here. A payment
 * response is broadcast to every listener held by PayHelper, using the order id read from the
 * response's extData. A non-OK code calls onPayFail with the SDK's error string, and an OK code
 * calls onPaySuccess. Every response then closes the activity.
 */
package com.vallavia.patient.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.base.utils.LogUtil;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.utils.pay.OnPayActionListener;
import com.vallavia.patient.utils.pay.PayHelper;
import com.vallavia.patient.utils.wechat.WechatHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.List;

/**
 * 支付结果回调入口
 *
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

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
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // The intent is stored first so getIntent hands the newest one to the SDK.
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

        // 微信请求监听返回事件，支付、授权、分享都会监听到
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            String orderId = ((PayResp) baseResp).extData;
            // An empty list means nobody is notified. Null entries are skipped in both loops.
            List<OnPayActionListener> listenerList = PayHelper.getInstance().getListenerList();
            // Any non-OK code counts as failure, so a user cancel also reaches onPayFail.
            if (baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
                for (OnPayActionListener listener : listenerList) {
                    if (null != listener) {
                        listener.onPayFail(orderId, baseResp.errStr);
                    }
                }
            } else {
                for (OnPayActionListener listener : listenerList) {
                    if (null != listener) {
                        listener.onPaySuccess(orderId);
                    }
                }
            }
        }

        // Runs for every response type, so this activity never stays open after a callback.
        finish();

    }
}
