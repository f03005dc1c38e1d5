/*
 * Connects each of the thirteen @BindView fields of NurseInfoActivity to its view, found by id
 * under a source view. unbind sets all of them back to null.
 */
package com.vallavia.patient.module.user.info.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.vallavia.patient.R;

public class NurseInfoActivity_ViewBinding implements Unbinder {
    private NurseInfoActivity target;

    @UiThread
    public NurseInfoActivity_ViewBinding(NurseInfoActivity target) {
        // With no source given, views are looked up under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NurseInfoActivity_ViewBinding(NurseInfoActivity target, View source) {
        this.target = target;

        target.img_avatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'img_avatar'", ImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_experience = Utils.findRequiredViewAsType(source, R.id.tv_experience, "field 'tv_experience'", TextView.class);
        target.tv_follow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tv_follow'", TextView.class);
        target.tv_order_num = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tv_order_num'", TextView.class);
        target.layout_rating_level = Utils.findRequiredViewAsType(source, R.id.layout_rating_level, "field 'layout_rating_level'", ViewGroup.class);
        target.tab_type = Utils.findRequiredViewAsType(source, R.id.tab_type, "field 'tab_type'", TabLayout.class);
        // The three fields declared as plain View are looked up without a type cast.
        target.layout_info = Utils.findRequiredView(source, R.id.layout_info, "field 'layout_info'");
        target.rv_rating = Utils.findRequiredViewAsType(source, R.id.rv_rating, "field 'rv_rating'", LRecyclerView.class);
        target.layout_time = Utils.findRequiredView(source, R.id.layout_time, "field 'layout_time'");
        target.rv_date = Utils.findRequiredViewAsType(source, R.id.rv_date, "field 'rv_date'", RecyclerView.class);
        target.rv_time = Utils.findRequiredViewAsType(source, R.id.rv_time, "field 'rv_time'", RecyclerView.class);
        target.layout_null_data_time = Utils.findRequiredView(source, R.id.layout_null_data_time, "field 'layout_null_data_time'");
    }

    @Override
    @CallSuper
    public void unbind() {
        NurseInfoActivity target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a failure while clearing them still leaves this
        // binder unusable.
        this.target = null;

        target.img_avatar = null;
        target.tv_name = null;
        target.tv_experience = null;
        target.tv_follow = null;
        target.tv_order_num = null;
        target.layout_rating_level = null;
        target.tab_type = null;
        target.layout_info = null;
        target.rv_rating = null;
        target.layout_time = null;
        target.rv_date = null;
        target.rv_time = null;
        target.layout_null_data_time = null;
    }
}
