package com.vallavia.patient.module.order.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.patient.R;

/**
 * Binds the tabs, pager and login tip for OrderFragment. findRequiredViewAsType throws if a view
 * is missing or of another type.
 */
public class OrderFragment_ViewBinding implements Unbinder {
    private OrderFragment target;

    @UiThread
    public OrderFragment_ViewBinding(OrderFragment target, View source) {
        this.target = target;

        target.tab_type = Utils.findRequiredViewAsType(source, R.id.tab_type, "field 'tab_type'", TabLayout.class);
        target.vp_content = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vp_content'", ViewPager.class);
        target.tv_tips_login = Utils.findRequiredViewAsType(source, R.id.tv_tips_login, "field 'tv_tips_login'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        OrderFragment target = this.target;
        // A second unbind throws. The target is detached before its fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tab_type = null;
        target.vp_content = null;
        target.tv_tips_login = null;
    }
}
