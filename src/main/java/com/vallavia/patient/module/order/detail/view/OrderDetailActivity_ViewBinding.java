/*
 * Connects OrderDetailActivity's view fields to the views in its layout and releases them again,
 * as the ButterKnife Unbinder for that activity. The constructors look up each field's view by
 * resource id under a root view and write it straight into the activity's package-private fields.
 * unbind later nulls the same fields and drops the activity. Binding must happen after the layout
 * is inflated, and unbind can succeed only once per binding.
 */
package com.vallavia.patient.module.order.detail.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.patient.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
	/**
	 * Activity being bound. It is set by the constructor and cleared by unbind, so a null value
	 * means the bindings were already released.
	 */
	private OrderDetailActivity target;

	/**
	 * Uses the window's decor view as the search root, so any view in the activity's layout can be
	 * found. The content view must be set before this runs.
	 */
	@UiThread
	public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	/**
	 * Each lookup is required: a missing id under source, or a view of the wrong class, makes the
	 * lookup throw. The quoted field name goes into the error so the failing binding can be
	 * identified.
	 */
	@UiThread
	public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
		this.target = target;

		// Assignments follow the activity's field order. A field added to the activity needs a
		// line here and a matching null in unbind.
		target.srl_content = Utils.findRequiredViewAsType(source, R.id.srl_content, "field 'srl_content'", SwipeRefreshLayout.class);
		target.tv_content_service_name = Utils.findRequiredViewAsType(source, R.id.tv_content_service_name, "field 'tv_content_service_name'", TextView.class);
		target.tv_content_state = Utils.findRequiredViewAsType(source, R.id.tv_content_state, "field 'tv_content_state'", TextView.class);
		target.tv_content_order_id = Utils.findRequiredViewAsType(source, R.id.tv_content_order_id, "field 'tv_content_order_id'", TextView.class);
		target.tv_content_user = Utils.findRequiredViewAsType(source, R.id.tv_content_user, "field 'tv_content_user'", TextView.class);
		target.tv_content_time = Utils.findRequiredViewAsType(source, R.id.tv_content_time, "field 'tv_content_time'", TextView.class);
		// Containers that the activity only shows, hides, enables or listens to are bound as plain
		// View with findRequiredView, so no type check is made.
		target.layout_tool = Utils.findRequiredView(source, R.id.layout_tool, "field 'layout_tool'");
		target.tv_content_tool = Utils.findRequiredViewAsType(source, R.id.tv_content_tool, "field 'tv_content_tool'", TextView.class);
		target.tv_content_description = Utils.findRequiredViewAsType(source, R.id.tv_content_description, "field 'tv_content_description'", TextView.class);
		target.layout_photo_1 = Utils.findRequiredView(source, R.id.layout_photo_1, "field 'layout_photo_1'");
		target.rv_photo_1 = Utils.findRequiredViewAsType(source, R.id.rv_photo_1, "field 'rv_photo_1'", RecyclerView.class);
		target.layout_photo_2 = Utils.findRequiredView(source, R.id.layout_photo_2, "field 'layout_photo_2'");
		target.rv_photo_2 = Utils.findRequiredViewAsType(source, R.id.rv_photo_2, "field 'rv_photo_2'", RecyclerView.class);
		target.layout_photo_3 = Utils.findRequiredView(source, R.id.layout_photo_3, "field 'layout_photo_3'");
		target.rv_photo_3 = Utils.findRequiredViewAsType(source, R.id.rv_photo_3, "field 'rv_photo_3'", RecyclerView.class);
		target.tv_content_price_suit = Utils.findRequiredViewAsType(source, R.id.tv_content_price_suit, "field 'tv_content_price_suit'", TextView.class);
		target.layout_price_urgent = Utils.findRequiredView(source, R.id.layout_price_urgent, "field 'layout_price_urgent'");
		target.tv_content_price_urgent = Utils.findRequiredViewAsType(source, R.id.tv_content_price_urgent, "field 'tv_content_price_urgent'", TextView.class);
		target.layout_price_tool = Utils.findRequiredView(source, R.id.layout_price_tool, "field 'layout_price_tool'");
		target.tv_content_price_tool = Utils.findRequiredViewAsType(source, R.id.tv_content_price_tool, "field 'tv_content_price_tool'", TextView.class);
		target.tv_content_price_coupon = Utils.findRequiredViewAsType(source, R.id.tv_content_price_coupon, "field 'tv_content_price_coupon'", TextView.class);
		target.tv_content_price_pay = Utils.findRequiredViewAsType(source, R.id.tv_content_price_pay, "field 'tv_content_price_pay'", TextView.class);
		target.layout_nurse = Utils.findRequiredView(source, R.id.layout_nurse, "field 'layout_nurse'");
		target.img_avatar_nurse = Utils.findRequiredViewAsType(source, R.id.img_avatar_nurse, "field 'img_avatar_nurse'", ImageView.class);
		target.tv_name_nurse = Utils.findRequiredViewAsType(source, R.id.tv_name_nurse, "field 'tv_name_nurse'", TextView.class);
		target.tv_resume_nurse = Utils.findRequiredViewAsType(source, R.id.tv_resume_nurse, "field 'tv_resume_nurse'", TextView.class);
		target.layout_contact_nurse = Utils.findRequiredView(source, R.id.layout_contact_nurse, "field 'layout_contact_nurse'");
		target.layout_rating = Utils.findRequiredView(source, R.id.layout_rating, "field 'layout_rating'");
		target.layout_rating_level = Utils.findRequiredViewAsType(source, R.id.layout_rating_level, "field 'layout_rating_level'", ViewGroup.class);
		target.tv_content_rating = Utils.findRequiredViewAsType(source, R.id.tv_content_rating, "field 'tv_content_rating'", TextView.class);
		target.layout_cancel_result = Utils.findRequiredView(source, R.id.layout_cancel_result, "field 'layout_cancel_result'");
		target.tv_content_cancel_cause = Utils.findRequiredViewAsType(source, R.id.tv_content_cancel_cause, "field 'tv_content_cancel_cause'", TextView.class);
		target.tv_content_cancel_price_deduct = Utils.findRequiredViewAsType(source, R.id.tv_content_cancel_price_deduct, "field 'tv_content_cancel_price_deduct'", TextView.class);
		target.tv_content_cancel_price_refund = Utils.findRequiredViewAsType(source, R.id.tv_content_cancel_price_refund, "field 'tv_content_cancel_price_refund'", TextView.class);
		target.layout_action = Utils.findRequiredView(source, R.id.layout_action, "field 'layout_action'");
		target.btn_action_left = Utils.findRequiredViewAsType(source, R.id.btn_action_left, "field 'btn_action_left'", Button.class);
		target.btn_action_right = Utils.findRequiredViewAsType(source, R.id.btn_action_right, "field 'btn_action_right'", Button.class);
	}

	/**
	 * Clears every bound field so the activity no longer holds its views. A second call throws
	 * instead of succeeding silently.
	 */
	@Override
	@CallSuper
	public void unbind() {
		OrderDetailActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared before the fields so that any repeated call fails the check above.
		this.target = null;

		// Each null here mirrors one assignment in the constructor, and afterwards any refresh or
		// getter call on the activity meets null fields.
		target.srl_content = null;
		target.tv_content_service_name = null;
		target.tv_content_state = null;
		target.tv_content_order_id = null;
		target.tv_content_user = null;
		target.tv_content_time = null;
		target.layout_tool = null;
		target.tv_content_tool = null;
		target.tv_content_description = null;
		target.layout_photo_1 = null;
		target.rv_photo_1 = null;
		target.layout_photo_2 = null;
		target.rv_photo_2 = null;
		target.layout_photo_3 = null;
		target.rv_photo_3 = null;
		target.tv_content_price_suit = null;
		target.layout_price_urgent = null;
		target.tv_content_price_urgent = null;
		target.layout_price_tool = null;
		target.tv_content_price_tool = null;
		target.tv_content_price_coupon = null;
		target.tv_content_price_pay = null;
		target.layout_nurse = null;
		target.img_avatar_nurse = null;
		target.tv_name_nurse = null;
		target.tv_resume_nurse = null;
		target.layout_contact_nurse = null;
		target.layout_rating = null;
		target.layout_rating_level = null;
		target.tv_content_rating = null;
		target.layout_cancel_result = null;
		target.tv_content_cancel_cause = null;
		target.tv_content_cancel_price_deduct = null;
		target.tv_content_cancel_price_refund = null;
		target.layout_action = null;
		target.btn_action_left = null;
		target.btn_action_right = null;
	}
}
