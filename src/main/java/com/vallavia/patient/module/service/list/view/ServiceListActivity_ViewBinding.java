/*
 * Connects ServiceListActivity's tab_type and rv_type fields to the matching views of its layout
 * and nulls both when unbound.
 */
package com.vallavia.patient.module.service.list.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.patient.R;

public class ServiceListActivity_ViewBinding implements Unbinder {
    private ServiceListActivity target;

    @UiThread
    public ServiceListActivity_ViewBinding(ServiceListActivity target) {
        // Looks the views up from the window's decor view, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ServiceListActivity_ViewBinding(ServiceListActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if its id is missing or the view has the wrong
        // type.
        target.tab_type = Utils.findRequiredViewAsType(source, R.id.tab_type, "field 'tab_type'", TabLayout.class);
        target.rv_type = Utils.findRequiredViewAsType(source, R.id.rv_type, "field 'rv_type'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ServiceListActivity target = this.target;
        // A second unbind throws, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tab_type = null;
        target.rv_type = null;
    }
}
