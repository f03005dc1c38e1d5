/*
 * Connects ServiceListAccompanyActivity's rv_service field to the rv_service view of its layout
 * and clears it again on unbind.
 */
package com.vallavia.patient.module.service.list.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.patient.R;

public class ServiceListAccompanyActivity_ViewBinding implements Unbinder {
    private ServiceListAccompanyActivity target;

    @UiThread
    public ServiceListAccompanyActivity_ViewBinding(ServiceListAccompanyActivity target) {
        // With no root given, the view is looked up from the window's decor view, so the content
        // view must be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ServiceListAccompanyActivity_ViewBinding(ServiceListAccompanyActivity target, View source) {
        this.target = target;
        // Fails at once with an exception naming the field if the layout lacks this id or the view
        // is not a RecyclerView.
        target.rv_service = Utils.findRequiredViewAsType(source, R.id.rv_service, "field 'rv_service'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ServiceListAccompanyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.rv_service = null;
    }
}
