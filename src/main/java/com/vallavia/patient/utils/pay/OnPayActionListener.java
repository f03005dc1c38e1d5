/*
 * Base pay listener whose default hooks only log the order id; an override of onPaySuccess that
 * skips super never flags PayHelper to re-check the payment state.
 */
package com.vallavia.patient.utils.pay;

import com.base.utils.LogUtil;

/**
 * 定义Pay Action 监听器
 */
public abstract class OnPayActionListener {
    public void onPopDismiss(String orderId) {
        LogUtil.i("onPopDismiss：" + orderId);
    }

    public void onPaySuccess(String orderId) {
        LogUtil.i("onPaySuccess：" + orderId);

        PayHelper.getInstance().setNeedCheckState();
    }

    public void onPayFail(String orderId, String reason) {
        LogUtil.i("onPayFail：" + orderId);
    }
}
