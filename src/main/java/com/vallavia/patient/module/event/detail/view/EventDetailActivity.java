/*
 * Shows one event's detail screen. A caller launches it with the event serialized to JSON, and the
 * activity puts a tinted share button in the title bar. In onCreate it creates a presenter that
 * loads the content and then drives the view through the title, share-enable and
 * fragment-container callbacks, while share clicks are forwarded to that presenter.
 */
package com.vallavia.patient.module.event.detail.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.base.utils.SizeUtils;
import com.base.utils.ViewUtils;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.event.detail.presenter.EventDetailPresenter;
import com.vallavia.patient.module.event.detail.presenter.IEventDetailPresenter;
import com.vallavia.patient.module.event.model.Event;

public class EventDetailActivity extends BaseActivity implements IEventDetailView {
    @BindView(R.id.layout_fragment)
    View layout_fragment;
    private TextView right_1;
    private IEventDetailPresenter eventDetailPresenter;

    /**
     * The event travels as a fastjson string under key "Event" inside a nested Bundle stored as
     * the extra "Bundle", so the reading side must unwrap both keys in that order.
     */
    public static void startActivity(BaseActivity baseActivity, Event event) {
        Intent navIntent = new Intent(baseActivity, EventDetailActivity.class);
        Bundle eventBundle = new Bundle();
        eventBundle.putString("Event", JSON.toJSONString(event));
        navIntent.putExtra("Bundle", eventBundle);
        baseActivity.startActivity(navIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The click lambda reads eventDetailPresenter only when clicked, so wiring it before
        // initData creates the presenter works; right_1, however, must already have been set by
        // initView or this throws NullPointerException.
        setListener();
        initData();
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_event_detail;
    }

    @Override
    public void initView() {
        right_1 = getRight1();
        Drawable dr_share = getResDrawable(R.drawable.icon_share);
        ViewUtils.setTintSelector(activity, dr_share);
        // setCompoundDrawablesRelative does not size the drawable, so bounds of 21 by 18 dp are
        // set first; with the default empty bounds the icon would not appear in the end slot.
        dr_share.setBounds(0, 0, SizeUtils.dpToPx(21), SizeUtils.dpToPx(18));
        right_1.setCompoundDrawablesRelative(null, null, dr_share, null);
        right_1.setVisibility(View.VISIBLE);
    }

    private void setListener() {
        right_1.setOnClickListener(v -> eventDetailPresenter.doShare());
    }

    private void initData() {
        eventDetailPresenter = new EventDetailPresenter(this);
        eventDetailPresenter.initData();

        eventDetailPresenter.autoRefreshData();
    }

    @Override
    public void refreshViewEnable(boolean isEnable) {
        right_1.setEnabled(isEnable);
    }

    @Override
    public void refreshTitle(String title) {
        super.setTitleText(title);
    }

    @Override
    public int getFragmentRootId() {
        return layout_fragment.getId();
    }
}
