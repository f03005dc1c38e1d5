/*
 * Hosts the coupon picker screen. Static startActivity helpers pack an order id or a service
 * detail, the order price and the current selection into a "Bundle" extra and start the screen for
 * a result. onCreate builds an OrderCouponPresenter that reads those extras, loads the coupons and
 * later returns the chosen list. The activity binds views, forwards clicks on the not-use row and
 * the confirm button to the presenter, and applies the presenter's updates to its widgets.
 */
package com.vallavia.patient.module.order.coupon.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.base.decoration.DividerItemDecoration;
import com.base.utils.BaseUtils;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.coupon.list.adapter.CouponListRecyclerAdapter;
import com.vallavia.patient.module.coupon.model.Coupon;
import com.vallavia.patient.module.order.coupon.presenter.IOrderCouponPresenter;
import com.vallavia.patient.module.order.coupon.presenter.OrderCouponPresenter;
import com.vallavia.patient.module.service.model.ServiceDetail;

import java.util.List;

public class OrderCouponActivity extends BaseActivity implements IOrderCouponView {
    private IOrderCouponPresenter orderCouponPresenter;

    //view
    @BindView(R.id.layout_not_use)
    View layout_not_use;
    @BindView(R.id.img_not_use)
    ImageView img_not_use;
    @BindView(R.id.rv_coupon)
    RecyclerView rv_coupon;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.btn_action_bottom)
    Button btn_submit;

    /**
     * For an existing order: only the order id is sent.
     */
    public static void startActivity(BaseActivity activity, String orderId, String priceOrder, List<Coupon> selectedList) {
        startActivity(activity, orderId, null, priceOrder, selectedList);
    }

    /**
     * For a new order: the service detail is sent as JSON instead of an id.
     */
    public static void startActivity(BaseActivity activity, ServiceDetail serviceDetail, String priceOrder, List<Coupon> selectedList) {
        startActivity(activity, null, serviceDetail, priceOrder, selectedList);
    }

    private static void startActivity(BaseActivity activity, String orderId, ServiceDetail serviceDetail, String priceOrder, List<Coupon> selectedList) {
        Intent intent = new Intent(activity, OrderCouponActivity.class);
        Bundle bundle = new Bundle();
        // Keys are written only when present, so the presenter reads a null orderId or
        // serviceDetail for the other case.
        if (!BaseUtils.isEmpty(orderId)) {
            bundle.putString("OrderId", orderId);
        }
        if (serviceDetail != null) {
            bundle.putString("ServiceDetail", JSON.toJSONString(serviceDetail));
        }
        // An empty price becomes "0", which the presenter parses as a BigDecimal.
        bundle.putString("Price", BaseUtils.isEmpty(priceOrder) ? "0" : priceOrder);
        bundle.putString("CouponList", JSON.toJSONString(selectedList));
        intent.putExtra("Bundle", bundle);
        // Started for a result, so the caller gets the CouponList extra back in onActivityResult
        // under this request code.
        activity.startActivityForResult(intent, 10013);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitleText(getString(R.string.title_activity_order_coupon));
        // setListener dereferences the bound views, so they must already be bound when
        // super.onCreate returns.
        setListener();
        initData();
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_order_coupon;
    }

    //init view
    @Override
    public void initView() {
        btn_submit.setText(R.string.sure);

        setRecyclerView(rv_coupon);
    }

    private void setListener() {
        // A single listener handles both clickable views, told apart by id.
        View.OnClickListener onClickListener = v -> {
            switch (v.getId()) {
                case R.id.layout_not_use:
                    orderCouponPresenter.doNotUse();
                    break;

                case R.id.btn_action_bottom:
                    orderCouponPresenter.doSubmit();
                    break;
            }
        };
        layout_not_use.setOnClickListener(onClickListener);
        btn_submit.setOnClickListener(onClickListener);
    }

    private void initData() {
        // Order matters: initData supplies the ids and price, initAdapter creates the list the
        // response fills, and only then can autoRefreshData load.
        orderCouponPresenter = new OrderCouponPresenter(this);
        orderCouponPresenter.initData();

        orderCouponPresenter.initAdapter();
        orderCouponPresenter.autoRefreshData();
    }

    private void setRecyclerView(RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration itemDecoration = DividerItemDecoration.getDefault();
        // A transparent divider with a small height serves only as spacing between rows.
        itemDecoration.setDivider(new ColorDrawable(getResColor(R.color.transparent)));
        itemDecoration.setDividerHeight(getResDimension(R.dimen.vertical_space_small));
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void setAdapter(CouponListRecyclerAdapter couponRecyclerAdapter) {
        rv_coupon.setAdapter(couponRecyclerAdapter);
    }

    @Override
    public void refreshViewEnable(boolean isEnable) {
        // Only the not-use row is toggled here; the submit button has its own method.
        layout_not_use.setEnabled(isEnable);
    }

    @Override
    public void refreshNotUse(int resId) {
        img_not_use.setImageResource(resId);
    }

    @Override
    public void refreshPrice(CharSequence price) {
        tv_price.setText(price);
    }

    @Override
    public void refreshSubmitEnable(boolean isEnable) {
        btn_submit.setEnabled(isEnable);
    }

}
