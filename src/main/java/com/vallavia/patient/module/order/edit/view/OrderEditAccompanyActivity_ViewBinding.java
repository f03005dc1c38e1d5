/*
 * Connects the activity's annotated fields to the views of its layout and later clears them. The
 * constructor looks up each view by ID under a root view and writes it into the target's
 * package-visible field; unbind drops the target and nulls the same fields, so both lists must
 * stay in step with the @BindView fields.
 */
package com.vallavia.patient.module.order.edit.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.patient.R;

public class OrderEditAccompanyActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind uses null to detect a second call.
     */
    private OrderEditAccompanyActivity target;

    @UiThread
    public OrderEditAccompanyActivity_ViewBinding(OrderEditAccompanyActivity target) {
        // With no root given, lookups start from the activity window's decor view, so the layout
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderEditAccompanyActivity_ViewBinding(OrderEditAccompanyActivity target, View source) {
        this.target = target;

        // findRequiredView throws an exception naming the field if the ID is absent, so every
        // listed view must exist in the layout.
        target.layout_user = Utils.findRequiredView(source, R.id.layout_user, "field 'layout_user'");
        // The AsType variant also checks that the found view is of the given class.
        target.tv_content_user = Utils.findRequiredViewAsType(source, R.id.tv_content_user, "field 'tv_content_user'", TextView.class);
        target.layout_address = Utils.findRequiredView(source, R.id.layout_address, "field 'layout_address'");
        target.tv_content_address = Utils.findRequiredViewAsType(source, R.id.tv_content_address, "field 'tv_content_address'", TextView.class);
        target.layout_department = Utils.findRequiredView(source, R.id.layout_department, "field 'layout_department'");
        target.tv_content_department = Utils.findRequiredViewAsType(source, R.id.tv_content_department, "field 'tv_content_department'", TextView.class);
        target.layout_time = Utils.findRequiredView(source, R.id.layout_time, "field 'layout_time'");
        target.tv_content_time = Utils.findRequiredViewAsType(source, R.id.tv_content_time, "field 'tv_content_time'", TextView.class);
        target.edt_description = Utils.findRequiredViewAsType(source, R.id.edt_description, "field 'edt_description'", EditText.class);
        target.tv_content_price_suit = Utils.findRequiredViewAsType(source, R.id.tv_content_price_suit, "field 'tv_content_price_suit'", TextView.class);
        target.layout_coupon = Utils.findRequiredView(source, R.id.layout_coupon, "field 'layout_coupon'");
        target.tv_content_coupon = Utils.findRequiredViewAsType(source, R.id.tv_content_coupon, "field 'tv_content_coupon'", TextView.class);
        target.tv_content_price_pay = Utils.findRequiredViewAsType(source, R.id.tv_content_price_pay, "field 'tv_content_price_pay'", TextView.class);
        // The field name and the ID differ here: btn_submit comes from R.id.btn_action_bottom.
        target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_action_bottom, "field 'btn_submit'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderEditAccompanyActivity target = this.target;
        if (target == null) {
            // A second unbind is rejected rather than ignored.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is cleared before the fields, so the binding holds no reference to
        // the activity afterwards.
        this.target = null;

        target.layout_user = null;
        target.tv_content_user = null;
        target.layout_address = null;
        target.tv_content_address = null;
        target.layout_department = null;
        target.tv_content_department = null;
        target.layout_time = null;
        target.tv_content_time = null;
        target.edt_description = null;
        target.tv_content_price_suit = null;
        target.layout_coupon = null;
        target.tv_content_coupon = null;
        target.tv_content_price_pay = null;
        target.btn_submit = null;
    }
}
