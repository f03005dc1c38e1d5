/*
 * Cancel-order screen, launched with the order serialised into the intent. It shows the price and
 * forwards submit and customer-service taps to OrderCancelPresenter. onCreate wires the click
 * listeners first and then creates and initialises the presenter, which calls back through
 * refreshPrice to fill in the price. The caller learns the outcome through the request code used
 * in startActivity.
 */
package com.vallavia.patient.module.order.action.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.base.utils.ViewUtils;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.order.action.presenter.IOrderCancelPresenter;
import com.vallavia.patient.module.order.action.presenter.OrderCancelPresenter;
import com.vallavia.patient.module.order.model.Order;

/**
 * 取消订单 Activity
 */
public class OrderCancelActivity extends BaseActivity implements IOrderCancelView {

    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_customer_service)
    TextView tv_customer_service;
    @BindView(R.id.btn_action_bottom)
    Button btn_submit;
    private IOrderCancelPresenter orderCancelPresenter;

    /**
     * A null order is ignored, so the screen never opens without data; the order travels as
     * fastjson text under "Bundle"/"Order", and the caller gets its result under request code
     * 10016.
     */
    public static void startActivity(BaseActivity activity, Order order) {
        if (order == null) {
            return;
        }
        Intent intent = new Intent(activity, OrderCancelActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Order", JSON.toJSONString(order));
        intent.putExtra("Bundle", bundle);
        activity.startActivityForResult(intent, 10016);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitleText(getString(R.string.title_activity_order_cancel));
        // The click lambda reads orderCancelPresenter only when tapped, so creating it afterwards
        // in initData is enough.
        setListener();
        initData();
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_order_cancel;
    }

    @Override
    public void initView() {
        btn_submit.setText(R.string.cancel_sure);
        // Underlines the customer-service text.
        ViewUtils.addUnderline(tv_customer_service);
    }

    private void setListener() {
        final View.OnClickListener onClickListener = v -> {
            // One shared listener serves both views and dispatches on the clicked view's id.
            switch (v.getId()) {

                case R.id.btn_action_bottom://提交取消订单
                    orderCancelPresenter.doSubmit();
                    break;

                case R.id.tv_customer_service:
                    orderCancelPresenter.doCustomerService();
                    break;
            }
        };

        tv_customer_service.setOnClickListener(onClickListener);
        btn_submit.setOnClickListener(onClickListener);
    }

    private void initData() {
        orderCancelPresenter = new OrderCancelPresenter(this);
        orderCancelPresenter.initData();
        // The presenter is initialised before its automatic refresh is started.
        orderCancelPresenter.autoRefreshData();
    }

    @Override
    public void refreshPrice(CharSequence price) {
        tv_price.setText(price);
    }
}
