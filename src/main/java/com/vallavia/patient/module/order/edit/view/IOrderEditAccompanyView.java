/*
 * Defines the calls through which the accompany-order form screen is updated: each refresh method
 * replaces one shown value or toggles whether controls accept input, and the description field is
 * handed out directly.
 */
package com.vallavia.patient.module.order.edit.view;

import android.widget.EditText;

import com.vallavia.patient.IBaseView;

public interface IOrderEditAccompanyView extends IBaseView {

    void refreshViewEnable(boolean isEnable);

    void refreshUser(CharSequence user);

    void refreshAddress(CharSequence address);

    void refreshDepartment(CharSequence department);

    void refreshTime(CharSequence time);

    void refreshDescription(CharSequence description);

    void refreshPriceSuit(CharSequence priceSuit);

    void refreshCoupon(CharSequence coupon);

    void refreshPricePay(CharSequence pricePay);

    void refreshSubmitEnable(boolean isEnable);

    EditText getInputViewDescription();

}
