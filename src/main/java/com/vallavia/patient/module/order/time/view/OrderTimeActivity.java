/*
 * Hosts the order time screen: a horizontal row of dates above a four-column grid of time slots,
 * plus a tips area. All data work is delegated to OrderTimePresenter, which hands back adapters
 * through setAdapter and toggles the tips through refreshTipsVisible. The activity is opened for a
 * result with the chosen service serialized into its intent, and it finishes with the picked day,
 * time and urgency once the presenter handles a slot tap.
 */
package com.vallavia.patient.module.order.time.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.base.decoration.DividerGridItemDecoration;
import com.base.decoration.DividerItemDecoration;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.order.time.adapter.OrderDateRecyclerAdapter;
import com.vallavia.patient.module.order.time.adapter.OrderTimeRecyclerAdapter;
import com.vallavia.patient.module.order.time.presenter.IOrderTimePresenter;
import com.vallavia.patient.module.order.time.presenter.OrderTimePresenter;
import com.vallavia.patient.module.service.model.ServiceDetail;

public class OrderTimeActivity extends BaseActivity implements IOrderTimeView {

    @BindView(R.id.layout_tips)
    View layout_tips;
    @BindView(R.id.rv_date)
    RecyclerView rv_date;
    @BindView(R.id.rv_time)
    RecyclerView rv_time;

    private IOrderTimePresenter orderTimePresenter;

    /**
     * Stores the service as JSON under ServiceDetail inside a bundle keyed Bundle, the same keys
     * the presenter's initData reads; 10012 is the request code the result comes back under.
     */
    public static void startActivity(BaseActivity activity, ServiceDetail serviceDetail) {
        Intent intent = new Intent(activity, OrderTimeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ServiceDetail", JSON.toJSONString(serviceDetail));
        intent.putExtra("Bundle", bundle);
        activity.startActivityForResult(intent, 10012);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitleText(getString(R.string.title_activity_order_time));

        setListener();
        initData();
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_order_time;
    }

    @Override
    public void initView() {
        // 日期的RecyclerView
        rv_date.setHasFixedSize(true);
        // Dates scroll horizontally with transparent spacing of the small horizontal space, edges
        // included, so the first and last items are inset too.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_date.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = DividerItemDecoration.getDefault();
        itemDecoration.setDivider(new ColorDrawable(getResColor(R.color.transparent)));
        itemDecoration.setDividerWidth(getResDimension(R.dimen.horizontal_space_small));
        itemDecoration.setIncludeEdge(true);
        rv_date.addItemDecoration(itemDecoration);

        // 时间的RecyclerView
        rv_time.setHasFixedSize(true);
        // Time slots lay out four per row, scrolling vertically, separated by transparent gaps of
        // the bold line width in both directions.
        layoutManager = new GridLayoutManager(activity, 4);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_time.setLayoutManager(layoutManager);
        DividerGridItemDecoration itemDecorationGrid = DividerGridItemDecoration.getDefault();
        itemDecorationGrid.setDivider(new ColorDrawable(getResColor(R.color.transparent)));
        itemDecorationGrid.setDividerWidth(getResDimension(R.dimen.line_width_bold));
        itemDecorationGrid.setDividerHeight(getResDimension(R.dimen.line_width_bold));
        rv_time.addItemDecoration(itemDecorationGrid);
    }

    private void setListener() {
    }

    private void initData() {
        // The presenter calls must stay in this order: the intent is parsed before the adapters
        // exist, and the adapters must exist before the fetch result is written into their lists.
        orderTimePresenter = new OrderTimePresenter(this);
        orderTimePresenter.initData();
        orderTimePresenter.initAdapter();
        orderTimePresenter.autoRefreshData();
    }

    @Override
    public void setAdapter(OrderDateRecyclerAdapter dateAdapter, OrderTimeRecyclerAdapter timeAdapter) {
        rv_date.setAdapter(dateAdapter);
        rv_time.setAdapter(timeAdapter);
    }

    @Override
    public void refreshTipsVisible(int visibility) {
        layout_tips.setVisibility(visibility);
    }
}
