package com.vallavia.patient.module.order.coupon.view;

import com.vallavia.patient.IBaseView;
import com.vallavia.patient.module.coupon.list.adapter.CouponListRecyclerAdapter;

/**
 * The coupon picker's view; the presenter holds all state and only calls these setters.
 */
public interface IOrderCouponView extends IBaseView {

    //set adapter for RecyclerView
    void setAdapter(CouponListRecyclerAdapter couponRecyclerAdapter);

    //refresh view enable
    void refreshViewEnable(boolean isEnable);

    //refresh submit view enable
    void refreshSubmitEnable(boolean isEnable);

    //refresh not use status
    void refreshNotUse(int resId);

    //refresh price pay
    void refreshPrice(CharSequence priceStr);

}
