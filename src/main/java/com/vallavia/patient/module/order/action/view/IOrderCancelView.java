/*
 * View contract for the cancel-order screen, adding a hook that displays the order price.
 */
package com.vallavia.patient.module.order.action.view;

import com.vallavia.patient.IBaseView;

/**
 * 取消订单 View接口
 */
public interface IOrderCancelView extends IBaseView {

    void refreshPrice(CharSequence price);
}
