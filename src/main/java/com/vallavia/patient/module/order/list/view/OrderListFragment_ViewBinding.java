/*
 * Points OrderListFragment's rv_order at the LRecyclerView found in a given view and clears it on
 * unbind, which may run only once.
 */
package com.vallavia.patient.module.order.list.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.vallavia.patient.R;

/**
 * Binds rv_order for OrderListFragment. findRequiredViewAsType throws if the view is missing or of
 * another type.
 */
public class OrderListFragment_ViewBinding implements Unbinder {
    private OrderListFragment target;

    /**
     * source must already hold a view with id rv_order of type LRecyclerView; otherwise
     * findRequiredViewAsType throws.
     */
    @UiThread
    public OrderListFragment_ViewBinding(OrderListFragment target, View source) {
        this.target = target;

        target.rv_order = Utils.findRequiredViewAsType(source, R.id.rv_order, "field 'rv_order'", LRecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        OrderListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing this.target before the field makes a second unbind fail at the check above.
        this.target = null;

        target.rv_order = null;
    }
}
