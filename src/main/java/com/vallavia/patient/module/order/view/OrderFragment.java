/*
 * Order screen fragment that holds a tab strip, a pager and a login prompt, and hands all logic to
 * an order presenter. Each lifecycle, visibility and result callback is forwarded to the
 * presenter. The presenter in turn calls back through the view methods to install its adapter and
 * switch which part is visible. The presenter is created in initData, so every other override
 * assumes initData has already run.
 */
package com.vallavia.patient.module.order.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.base.utils.ViewUtils;
import com.vallavia.patient.BaseFragment;
import com.vallavia.patient.R;
import com.vallavia.patient.module.order.presenter.IOrderPresenter;
import com.vallavia.patient.module.order.presenter.OrderPresenter;
import com.vallavia.patient.utils.StatusBarHelper;

public class OrderFragment extends BaseFragment implements IOrderView {
    public static final String TAG = OrderFragment.class.getName();

    /**
     * Reuses the fragment already registered under TAG in the given manager; otherwise returns a
     * new instance that is not yet added.
     */
    public static OrderFragment getInstance(FragmentManager manager) {
        OrderFragment fragment = (OrderFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new OrderFragment();
        }
        return fragment;
    }

    @BindView(R.id.tab_type)
    TabLayout tab_type;
    @BindView(R.id.vp_content)
    ViewPager vp_content;
    @BindView(R.id.tv_tips_login)
    TextView tv_tips_login;
    private IOrderPresenter orderPresenter;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter receives every request and result code unfiltered, so it must pick out the
        // requests that belong to it.
        orderPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the base class tears the fragment down.
        orderPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public String getFragmentName() {
        return getString(R.string.title_navigation_order);
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.fragment_order;
    }

    @Override
    public void initData(Bundle arguments) {
        orderPresenter = new OrderPresenter(this);
    }

    @Override
    public void initView(View layout_root) {
        ViewUtils.addUnderline(tv_tips_login);
        StatusBarHelper.getInstance().setViewPadding(layout_root.findViewById(R.id.layout_title));
    }

    @Override
    public void loadData() {
        orderPresenter.initAdapter();
    }

    @Override
    public void setListener() {
        orderPresenter.setListener();
        // The presenter decides what the login prompt does; the fragment only wires the click.
        tv_tips_login.setOnClickListener(v -> orderPresenter.doTipsLogin());
    }

    @Override
    public void onVisibleToUser(boolean isVisibleToUser) {
        super.onVisibleToUser(isVisibleToUser);
        orderPresenter.onVisibleToUser(isVisibleToUser);
    }

    @Override
    public void autoRefreshData() {
        super.autoRefreshData();
        orderPresenter.autoRefreshData();
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        vp_content.setAdapter(adapter);
        // Tabs are linked only after the adapter is set, so that TabLayout builds one tab per
        // adapter page.
        tab_type.setupWithViewPager(vp_content);
    }

    @Override
    public void refreshContentVisible(int visibility) {
        // Tabs and pager are always shown or hidden together.
        tab_type.setVisibility(visibility);
        vp_content.setVisibility(visibility);
    }

    @Override
    public void refreshTipsLoginVisible(int visibility) {
        tv_tips_login.setVisibility(visibility);
    }

    @Override
    public ViewPager getViewPager() {
        return vp_content;
    }
}
