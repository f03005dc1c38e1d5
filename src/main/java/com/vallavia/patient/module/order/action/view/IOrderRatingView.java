/*
 * Contract the rating presenter relies on: it hands out the star row and the content box to wire
 * up, and takes caption, counter and submit-state updates.
 */
package com.vallavia.patient.module.order.action.view;

import android.view.ViewGroup;
import android.widget.EditText;

import com.vallavia.patient.IBaseView;

/**
 * 订单评价 View接口
 */
public interface IOrderRatingView extends IBaseView {

    ViewGroup getRatingLevel();

    void refreshState(CharSequence string);

    EditText getInputViewContent();

    void refreshLimit(CharSequence string);

    void refreshSubmitEnable(boolean isEnable);
}
