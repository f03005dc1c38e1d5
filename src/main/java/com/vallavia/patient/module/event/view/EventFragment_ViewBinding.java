/*
 * Binds the rv_event field of an EventFragment to the view with that id, and clears it again on
 * unbind, as a ButterKnife Unbinder.
 */
package com.vallavia.patient.module.event.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.vallavia.patient.R;

public class EventFragment_ViewBinding implements Unbinder {
    private EventFragment target;

    @UiThread
    public EventFragment_ViewBinding(EventFragment target, View source) {
        this.target = target;

        // Throws if the view is missing or of another type; the string names the field in that
        // error.
        target.rv_event = Utils.findRequiredViewAsType(source, R.id.rv_event, "field 'rv_event'", LRecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        EventFragment target = this.target;
        // A second unbind throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_event = null;
    }
}
