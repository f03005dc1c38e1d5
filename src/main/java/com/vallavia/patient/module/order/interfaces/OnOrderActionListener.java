/*
 * Callback hooks for order actions with empty default bodies, so a listener overrides only the
 * events it cares about.
 */
package com.vallavia.patient.module.order.interfaces;

import com.vallavia.patient.module.order.model.Order;

public abstract class OnOrderActionListener
{
    // 取消待支付订单成功
    public void onCancelUnpaidSuccess( Order order )
    {

    }

    // 订单完成
    public void onCompleteSuccess( Order order )
    {

    }
}
