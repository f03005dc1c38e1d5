/*
 * Builds the order tab pages and switches between them and a login prompt. initAdapter creates one
 * OrderListFragment per entry of TYPES, passes each its type key and title as arguments, and gives
 * the view a FragmentPagerAdapter over those pages. Activity results that reach the hosting
 * fragment are passed on to every OrderListFragment in its child fragment manager. Which of pages
 * or login prompt shows is recomputed from LoginHelper when the screen becomes visible or asks for
 * an automatic refresh.
 */
package com.vallavia.patient.module.order.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.base.BaseData;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.order.OrderType;
import com.vallavia.patient.module.order.list.view.OrderListFragment;
import com.vallavia.patient.module.order.view.IOrderView;
import com.vallavia.patient.utils.LoginHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单 Presenter：每个订单类型一个 OrderListFragment 标签页，未登录时显示登录提示
 */
public class OrderPresenter implements IOrderPresenter, BaseData {

    /**
     * 标签页依次对应的订单类型及标题
     */
    private static final OrderType[] TYPES = {OrderType.ALL, OrderType.WAIT_PAY, OrderType.ONGOING, OrderType.COMPLETE, OrderType.CANCEL};
    /**
     * Must keep the same length and order as TYPES, since initAdapter reads both by one index; a
     * shorter array throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] TITLES = {R.string.title_order_type_all, R.string.title_order_type_wait_pay, R.string.title_order_type_ongoing, R.string.title_order_type_complete, R.string.title_order_type_cancel};

    private final IOrderView orderView;

    public OrderPresenter(IOrderView orderView) {
        this.orderView = orderView;
    }

    /**
     * 详情、取消、评价页由 Activity 启动，结果经此转交各订单列表
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FragmentManager fragmentManager = orderView.getBaseFragment().getChildFragmentManager();
        // Every list fragment gets each result and must decide from requestCode whether it
        // applies; other child fragments are skipped by the instanceof check.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof OrderListFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void initAdapter() {
        BaseActivity activity = orderView.getBaseActivity();
        FragmentManager fragmentManager = orderView.getBaseFragment().getChildFragmentManager();

        final List<Fragment> fragmentList = new ArrayList<>();
        final List<String> titleList = new ArrayList<>();
        for (int i = 0; i < TYPES.length; i++) {
            String title = activity.getString(TITLES[i]);
            Bundle bundle = new Bundle();
            // A page learns its type only through these argument keys, so the reading side must
            // use the same strings.
            bundle.putInt("Type", TYPES[i].key);
            bundle.putString("Title", title);
            OrderListFragment fragment = OrderListFragment.getInstance(fragmentManager);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
            titleList.add(title);
        }

        // The page lists are fixed here, so getCount is always the length of TYPES, five.
        orderView.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titleList.get(position);
            }
        });
    }

    @Override
    public void setListener() {
        // 标签与页面已由 setupWithViewPager 联动，无需另设监听
    }

    @Override
    public void doTipsLogin() {
        LoginHelper.getInstance().checkLogin(orderView.getBaseActivity(), false);
    }

    @Override
    public void onVisibleToUser(boolean isVisibleToUser) {
        // Only becoming visible triggers a recheck; a login change while the page is already shown
        // appears once it is shown again or autoRefreshData runs.
        if (isVisibleToUser) {
            refreshLoginVisible();
        }
    }

    @Override
    public void autoRefreshData() {
        refreshLoginVisible();
    }

    /**
     * 已登录显示订单标签页，未登录显示登录提示
     */
    private void refreshLoginVisible() {
        boolean isLogin = LoginHelper.getInstance().isLogin();
        // Content and login prompt always get opposite visibility, so exactly one of them shows.
        orderView.refreshContentVisible(isLogin ? View.VISIBLE : View.GONE);
        orderView.refreshTipsLoginVisible(isLogin ? View.GONE : View.VISIBLE);
    }
}
