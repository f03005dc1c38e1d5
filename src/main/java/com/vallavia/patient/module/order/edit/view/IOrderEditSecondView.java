/*
 * Defines the calls for updating a second order form screen that lists nurses through an adapter,
 * shows a recommended content block and itemised prices, and switches several sections between
 * visibility states. Besides text and enabled state, it hands out its tab layout, ripple view and
 * avatar image so callers can drive them directly.
 */
package com.vallavia.patient.module.order.edit.view;

import android.support.design.widget.TabLayout;
import android.widget.ImageView;

import com.base.BaseData;
import com.vallavia.patient.IBaseView;
import com.vallavia.patient.module.order.edit.adapter.NurseListOrderRecyclerAdapter;
import com.vallavia.patient.view.RippleView;

public interface IOrderEditSecondView extends IBaseView {

    void refreshViewEnable(boolean isEnable);

    void setAdapter(NurseListOrderRecyclerAdapter nurseListAdapter);

    void refreshSubmitEnable(boolean isEnable);

    void refreshContentRecommend(CharSequence content);

    void refreshPriceSuit(CharSequence priceSuit);

    void refreshPriceUrgent(CharSequence priceUrgent);

    void refreshPriceTool(CharSequence priceTool);

    void refreshCoupon(CharSequence coupon);

    void refreshPricePay(CharSequence pricePay);

    /**
     * Visibility arguments are restricted by the BaseData.Visibility annotation.
     */
    void refreshSelectVisible(@BaseData.Visibility int visibility);

    void refreshSelectListVisible(@BaseData.Visibility int visibility);

    void refreshSelectRecommendVisible(@BaseData.Visibility int visibility);

    void refreshSelectNullDataVisible(@BaseData.Visibility int visibility);

    void refreshRecommendVisible(@BaseData.Visibility int visibility);

    TabLayout getTabLayout();

    RippleView getRippleView();

    ImageView getAvatarView();

}
