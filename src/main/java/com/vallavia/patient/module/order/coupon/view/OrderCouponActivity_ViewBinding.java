/*
 * Binds OrderCouponActivity's five view fields by resource id through ButterKnife and clears them
 * again on unbind. findRequiredView and findRequiredViewAsType throw an exception naming the field
 * when a view is missing or has the wrong type, so the layout must contain all five ids.
 */
package com.vallavia.patient.module.order.coupon.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.patient.R;

public class OrderCouponActivity_ViewBinding implements Unbinder {
    private OrderCouponActivity target;

    @UiThread
    public OrderCouponActivity_ViewBinding(OrderCouponActivity target) {
        // Views are looked up in the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderCouponActivity_ViewBinding(OrderCouponActivity target, View source) {
        this.target = target;

        target.layout_not_use = Utils.findRequiredView(source, R.id.layout_not_use, "field 'layout_not_use'");
        target.img_not_use = Utils.findRequiredViewAsType(source, R.id.img_not_use, "field 'img_not_use'", ImageView.class);
        target.rv_coupon = Utils.findRequiredViewAsType(source, R.id.rv_coupon, "field 'rv_coupon'", RecyclerView.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
        // The btn_submit field is bound to the shared btn_action_bottom id.
        target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_action_bottom, "field 'btn_submit'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderCouponActivity target = this.target;
        // A second unbind throws, because target is set to null just below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.layout_not_use = null;
        target.img_not_use = null;
        target.rv_coupon = null;
        target.tv_price = null;
        target.btn_submit = null;
    }
}
