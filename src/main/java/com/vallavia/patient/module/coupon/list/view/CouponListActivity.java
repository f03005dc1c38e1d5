/*
 * Screen with three coupon tabs above a refreshable, pageable list, driven by CouponListPresenter.
 * The presenter is created in initView and reaches the tab bar and list through getTabLayout and
 * getRecyclerViewList. The activity forwards refresh and load-more gestures to the presenter.
 * Results come back through loadSuccess, refreshLoadMoreState and loadFailure, each handed to
 * RefreshLoadMoreHelper with rv_coupon. onCreate runs setListener, initData, initAdapter and
 * autoRefreshData in that order, so the tab listener is attached before any tab is added.
 */
package com.vallavia.patient.module.coupon.list.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.base.decoration.DividerItemDecoration;
import com.base.utils.media.ImageLoaderHelper;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetResponseInfo;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.coupon.list.presenter.CouponListPresenter;
import com.vallavia.patient.module.coupon.list.presenter.ICouponListPresenter;
import com.vallavia.patient.utils.LoginHelper;
import com.vallavia.patient.utils.RefreshLoadMoreHelper;

/**
 * 优惠卷列表
 */
public class CouponListActivity extends BaseActivity implements ICouponListView {

    @BindView(R.id.tab_type)
    TabLayout tab_type;
    @BindView(R.id.rv_coupon)
    LRecyclerView rv_coupon;
    private ICouponListPresenter couponListPresenter;

    public static void startActivity(BaseActivity activity) {
        // Does nothing when LoginHelper.checkLogin reports the user is not logged in.
        if (!LoginHelper.getInstance().checkLogin(activity)) {
            return;
        }
        Intent intent = new Intent(activity, CouponListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitleText(getString(R.string.title_activity_coupon_list));
        // setListener calls the presenter directly, so initView must already have created it by
        // this point.
        setListener();
        initData();
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_coupon_list;
    }

    @Override
    public void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_coupon.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = DividerItemDecoration.getDefault();
        itemDecoration.setDivider(new ColorDrawable(getResColor(R.color.transparent)));
        // The divider is transparent, so rows are separated only by vertical_space_small of blank
        // space.
        itemDecoration.setDividerHeight(getResDimension(R.dimen.vertical_space_small));
        rv_coupon.addItemDecoration(itemDecoration);

        RefreshLoadMoreHelper.getInstance().setStyle(rv_coupon);

        // Created at the end of initView, after rv_coupon has its layout manager, spacing and
        // style.
        couponListPresenter = new CouponListPresenter(this);
    }

    private void setListener() {
        // Must run before initData adds the tabs, so the listener sees the first tab being
        // selected and records its type.
        couponListPresenter.setListener();
        rv_coupon.setOnRefreshListener(() -> couponListPresenter.downRefreshData());
        rv_coupon.setOnLoadMoreListener(() -> couponListPresenter.loadMoreData());

        ImageLoaderHelper.getInstance().setScrollLoadListener(activity, rv_coupon);
    }

    private void initData() {
        // Adds the tabs, builds the adapter (which enables tab reloads), then loads the first tab.
        couponListPresenter.initData();
        couponListPresenter.initAdapter();
        couponListPresenter.autoRefreshData();
    }

    @Override
    public void setAdapter(LRecyclerViewAdapter adapter) {
        rv_coupon.setAdapter(adapter);
    }

    @Override
    public void loadSuccess() {
        RefreshLoadMoreHelper.getInstance().loadComplete(activity, rv_coupon);
    }

    @Override
    public void refreshLoadMoreState(boolean hasMore) {
        RefreshLoadMoreHelper.getInstance().refreshLoadMoreState(activity, rv_coupon, hasMore);
    }

    @Override
    public void loadFailure(String lastId, NetResponseInfo responseInfo, NetRequestFailCallBack failCallBack) {
        RefreshLoadMoreHelper.getInstance().loadFailure(lastId, activity, rv_coupon, responseInfo, failCallBack);
    }

    /**
     * Used by the presenter to add the tabs and attach its selection listener.
     */
    @Override
    public TabLayout getTabLayout() {
        return tab_type;
    }

    /**
     * Lets the presenter scroll the list to the top before an automatic refresh.
     */
    @Override
    public RecyclerView getRecyclerViewList() {
        return rv_coupon;
    }
}
