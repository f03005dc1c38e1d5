/*
 * Shows a refreshable, pageable list of the user's bill records. The activity only wires widgets:
 * it sets up the list layout and spacing, sends pull-to-refresh and load-more gestures to a
 * BillPresenter, and forwards each IBillView callback to RefreshLoadMoreHelper along with
 * rv_record. onCreate runs setListener before initData, and initData is where the presenter is
 * created.
 */
package com.vallavia.patient.module.bill.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import com.base.decoration.DividerItemDecoration;
import com.base.utils.media.ImageLoaderHelper;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetResponseInfo;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.bill.presenter.BillPresenter;
import com.vallavia.patient.module.bill.presenter.IBillPresenter;
import com.vallavia.patient.utils.LoginHelper;
import com.vallavia.patient.utils.RefreshLoadMoreHelper;

/**
 * 账单
 */
public class BillActivity extends BaseActivity implements IBillView {

    @BindView(R.id.rv_record)
    LRecyclerView rv_record;
    private IBillPresenter billPresenter;

    /**
     * Entry point for other screens; when LoginHelper.checkLogin reports no login the method
     * returns and nothing is started.
     */
    public static void startActivity(BaseActivity activity) {
        if (!LoginHelper.getInstance().checkLogin(activity)) {
            return;
        }
        Intent intent = new Intent(activity, BillActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setListener and initData both touch rv_record, so they must run after super.onCreate.
        super.setTitleText(getString(R.string.title_activity_bill));
        setListener();
        initData();
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_bill;
    }

    @Override
    public void initView() {
        // The divider is transparent, so the decoration adds only vertical_space_smaller of blank
        // space between rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_record.setLayoutManager(layoutManager);

        DividerItemDecoration itemDecoration = DividerItemDecoration.getDefault();
        itemDecoration.setDivider(new ColorDrawable(getResColor(R.color.transparent)));
        itemDecoration.setDividerHeight(getResDimension(R.dimen.vertical_space_smaller));
        rv_record.addItemDecoration(itemDecoration);

        RefreshLoadMoreHelper.getInstance().setStyle(rv_record);
    }

    private void setListener() {
        // The lambdas read billPresenter only when a gesture fires, which is why they can be
        // registered before initData assigns it.
        rv_record.setOnRefreshListener(() -> billPresenter.downRefreshData());
        rv_record.setOnLoadMoreListener(() -> billPresenter.loadMoreData());


        ImageLoaderHelper.getInstance().setScrollLoadListener(activity, rv_record);
    }

    private void initData() {
        // The presenter is built with this activity as its view; initAdapter is called before
        // autoRefreshData, the same order CouponListActivity uses.
        billPresenter = new BillPresenter(this);

        billPresenter.initAdapter();
        billPresenter.autoRefreshData();
    }

    @Override
    public void setAdapter(LRecyclerViewAdapter adapter) {
        rv_record.setAdapter(adapter);
    }

    @Override
    public void loadSuccess() {
        RefreshLoadMoreHelper.getInstance().loadComplete(activity, rv_record);
    }

    @Override
    public void refreshLoadMoreState(boolean hasMore) {
        RefreshLoadMoreHelper.getInstance().refreshLoadMoreState(activity, rv_record, hasMore);
    }

    @Override
    public void loadFailure(String lastId, NetResponseInfo responseInfo, NetRequestFailCallBack failCallBack) {
        // All three arguments pass through unchanged, together with this activity and rv_record.
        RefreshLoadMoreHelper.getInstance().loadFailure(lastId, activity, rv_record, responseInfo, failCallBack);
    }
}
