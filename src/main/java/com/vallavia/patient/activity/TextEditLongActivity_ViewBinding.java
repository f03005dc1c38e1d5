/*
 * Looks up the long editor's input field and counter in a view tree and assigns them to the
 * activity, then clears them again on unbind. The one-argument constructor uses the activity
 * window's decor view as that tree.
 */
package com.vallavia.patient.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.patient.R;

public class TextEditLongActivity_ViewBinding implements Unbinder {
    private TextEditLongActivity target;

    @UiThread
    public TextEditLongActivity_ViewBinding(TextEditLongActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TextEditLongActivity_ViewBinding(TextEditLongActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type,
        // naming the field in the message.
        target.edt_input = Utils.findRequiredViewAsType(source, R.id.edt_input, "field 'edt_input'", EditText.class);
        target.tv_limit = Utils.findRequiredViewAsType(source, R.id.tv_limit, "field 'tv_limit'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TextEditLongActivity target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edt_input = null;
        target.tv_limit = null;
    }
}
