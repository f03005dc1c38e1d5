/*
 * Connects an OrderEditSecondActivity to the widgets in its layout. Each of the activity's view
 * fields is looked up by resource id and assigned when the binding is built, and unbind() clears
 * them all again. The view fields are only valid between those two calls, and unbind may run only
 * once.
 */
package com.vallavia.patient.module.order.edit.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.patient.R;
import com.vallavia.patient.view.RippleView;

public class OrderEditSecondActivity_ViewBinding implements Unbinder
{
    /**
     * The activity whose fields are filled in. It is set to null by unbind, which is also how a
     * second unbind call is detected.
     */
    private OrderEditSecondActivity target;

    @UiThread
    public OrderEditSecondActivity_ViewBinding( OrderEditSecondActivity target )
    {
        // Uses the window's decor view as the lookup root, so every id is searched for in the
        // activity's whole view tree.
        this( target, target.getWindow().getDecorView() );
    }

    /**
     * Binds against an explicit root view. Each findRequired call fails with an exception if the
     * id is missing or has the wrong type, so a layout without one of these ids cannot be bound at
     * all.
     */
    @UiThread
    public OrderEditSecondActivity_ViewBinding( OrderEditSecondActivity target, View source )
    {
        this.target = target;

        target.tab_type = Utils.findRequiredViewAsType( source, R.id.tab_type, "field 'tab_type'", TabLayout.class );
        target.layout_recommend = Utils.findRequiredView( source, R.id.layout_recommend, "field 'layout_recommend'" );
        target.layout_ripple = Utils.findRequiredViewAsType( source, R.id.layout_ripple, "field 'layout_ripple'", RippleView.class );
        target.img_avatar = Utils.findRequiredViewAsType( source, R.id.img_avatar, "field 'img_avatar'", ImageView.class );
        target.tv_content_recommend = Utils.findRequiredViewAsType( source, R.id.tv_content_recommend, "field 'tv_content_recommend'", TextView.class );

        target.layout_select = Utils.findRequiredView( source, R.id.layout_select, "field 'layout_select'" );
        target.cb_select_recommend = Utils.findRequiredViewAsType( source, R.id.cb_select_recommend, "field 'cb_select_recommend'", CheckBox.class );
        target.rv_nurse = Utils.findRequiredViewAsType( source, R.id.rv_nurse, "field 'rv_nurse'", RecyclerView.class );
        target.layout_null_data_nurse = Utils.findRequiredView( source, R.id.layout_null_data_nurse, "field 'layout_null_data_nurse'" );

        target.tv_content_price_suit = Utils.findRequiredViewAsType( source, R.id.tv_content_price_suit, "field 'tv_content_price_suit'", TextView.class );
        target.tv_content_price_urgent = Utils.findRequiredViewAsType( source, R.id.tv_content_price_urgent, "field 'tv_content_price_urgent'", TextView.class );
        target.tv_content_price_tool = Utils.findRequiredViewAsType( source, R.id.tv_content_price_tool, "field 'tv_content_price_tool'", TextView.class );

        target.layout_coupon = Utils.findRequiredView( source, R.id.layout_coupon, "field 'layout_coupon'" );
        target.tv_content_coupon = Utils.findRequiredViewAsType( source, R.id.tv_content_coupon, "field 'tv_content_coupon'", TextView.class );
        target.tv_content_price_pay = Utils.findRequiredViewAsType( source, R.id.tv_content_price_pay, "field 'tv_content_price_pay'", TextView.class );

        // The activity field is named btn_submit, but it is bound to R.id.btn_action_bottom, so
        // the layout must provide that id and not one named after the field.
        target.btn_submit = Utils.findRequiredViewAsType( source, R.id.btn_action_bottom, "field 'btn_submit'", Button.class );
    }

    /**
     * Subclasses overriding this must call super so the target is detached and its view references
     * are released.
     */
    @Override
    @CallSuper
    public void unbind()
    {
        OrderEditSecondActivity target = this.target;
        // A second call finds the target already null and throws instead of silently doing
        // nothing.
        if( target == null )
        {
            throw new IllegalStateException( "Bindings already cleared." );
        }
        // The target is detached before the fields are cleared, so a repeated call fails at the
        // null check above.
        this.target = null;

        target.tab_type = null;
        target.layout_recommend = null;
        target.layout_ripple = null;
        target.img_avatar = null;
        target.tv_content_recommend = null;

        target.layout_select = null;
        target.cb_select_recommend = null;
        target.rv_nurse = null;
        target.layout_null_data_nurse = null;

        target.tv_content_price_suit = null;
        target.tv_content_price_urgent = null;
        target.tv_content_price_tool = null;

        target.layout_coupon = null;
        target.tv_content_coupon = null;
        target.tv_content_price_pay = null;
        target.btn_submit = null;
    }
}
