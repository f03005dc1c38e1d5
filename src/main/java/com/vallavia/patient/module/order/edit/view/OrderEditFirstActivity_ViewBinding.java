/*
 * Binds OrderEditFirstActivity's annotated view fields to views found by id under a source view,
 * and clears them again on unbind. Each lookup is required, so a missing id or a view of the wrong
 * class fails at binding time with an error naming the field.
 */
package com.vallavia.patient.module.order.edit.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.patient.R;

/**
 * OrderEditFirstActivity's ViewBinding
 */
public class OrderEditFirstActivity_ViewBinding implements Unbinder {

    /**
     * Set only between binding and unbind; null afterwards marks the binding as already cleared.
     */
    private OrderEditFirstActivity target;

    @UiThread
    public OrderEditFirstActivity_ViewBinding(OrderEditFirstActivity target) {
        // Searches from the window's decor view, which contains the activity's content view, so
        // the content view must be set before this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderEditFirstActivity_ViewBinding(OrderEditFirstActivity target, View source) {
        this.target = target;

        target.layout_insure = Utils.findRequiredView(source, R.id.layout_insure, "field 'layout_insure'");
        target.layout_address = Utils.findRequiredView(source, R.id.layout_address, "field 'layout_address'");
        target.tv_content_address = Utils.findRequiredViewAsType(source, R.id.tv_content_address, "field 'tv_content_address'", TextView.class);

        target.img_service_icon = Utils.findRequiredViewAsType(source, R.id.img_service_icon, "field 'img_service_icon'", ImageView.class);
        target.tv_service_name = Utils.findRequiredViewAsType(source, R.id.tv_service_name, "field 'tv_service_name'", TextView.class);
        target.tv_service_resume = Utils.findRequiredViewAsType(source, R.id.tv_service_resume, "field 'tv_service_resume'", TextView.class);
        target.tv_service_price = Utils.findRequiredViewAsType(source, R.id.tv_service_price, "field 'tv_service_price'", TextView.class);

        target.layout_time = Utils.findRequiredView(source, R.id.layout_time, "field 'layout_time'");
        target.tv_content_time = Utils.findRequiredViewAsType(source, R.id.tv_content_time, "field 'tv_content_time'", TextView.class);
        target.layout_suit = Utils.findRequiredView(source, R.id.layout_suit, "field 'layout_suit'");
        target.tv_content_suit = Utils.findRequiredViewAsType(source, R.id.tv_content_suit, "field 'tv_content_suit'", TextView.class);
        target.layout_tool = Utils.findRequiredView(source, R.id.layout_tool, "field 'layout_tool'");
        target.tv_content_tool = Utils.findRequiredViewAsType(source, R.id.tv_content_tool, "field 'tv_content_tool'", TextView.class);

        target.layout_photo = Utils.findRequiredView(source, R.id.layout_photo, "field 'layout_photo'");
        target.layout_line_photo_1 = Utils.findRequiredView(source, R.id.layout_line_photo_1, "field 'layout_line_photo_1'");
        target.layout_line_photo_2 = Utils.findRequiredView(source, R.id.layout_line_photo_2, "field 'layout_line_photo_2'");
        target.rv_photo_1 = Utils.findRequiredViewAsType(source, R.id.rv_photo_1, "field 'rv_photo_1'", RecyclerView.class);
        target.rv_photo_2 = Utils.findRequiredViewAsType(source, R.id.rv_photo_2, "field 'rv_photo_2'", RecyclerView.class);
        target.rv_photo_3 = Utils.findRequiredViewAsType(source, R.id.rv_photo_3, "field 'rv_photo_3'", RecyclerView.class);

        target.edt_description = Utils.findRequiredViewAsType(source, R.id.edt_description, "field 'edt_description'", EditText.class);
        // The field btn_submit is bound to the view with id btn_action_bottom; the quoted name in
        // each call only labels the error message.
        target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_action_bottom, "field 'btn_submit'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying to a local and nulling this.target first makes a second unbind throw instead of
        // clearing the fields twice.
        OrderEditFirstActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Every field set in the constructor is nulled, so the activity holds no view references
        // after unbind.
        target.layout_insure = null;
        target.layout_address = null;
        target.tv_content_address = null;

        target.img_service_icon = null;
        target.tv_service_name = null;
        target.tv_service_resume = null;
        target.tv_service_price = null;

        target.layout_time = null;
        target.tv_content_time = null;
        target.layout_suit = null;
        target.tv_content_suit = null;
        target.layout_tool = null;
        target.tv_content_tool = null;

        target.layout_photo = null;
        target.layout_line_photo_1 = null;
        target.layout_line_photo_2 = null;
        target.rv_photo_1 = null;
        target.rv_photo_2 = null;
        target.rv_photo_3 = null;

        target.edt_description = null;
        target.btn_submit = null;
    }

}
