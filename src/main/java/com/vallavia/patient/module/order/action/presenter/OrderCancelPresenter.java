/*
 * Reads an Order passed as JSON in the launching intent, then fetches cancellation info and shows
 * its money amount. It submits the cancel request, marks the local order as cancelled on success
 * and offers a dialog. Both dialog choices return the updated order as JSON with RESULT_OK and
 * finish the activity. initData must run before getData or doSubmit, because both pass the order
 * field to NetLoader.
 */
package com.vallavia.patient.module.order.action.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.base.BaseData;
import com.base.interfaces.OnDialogButtonClickListener;
import com.base.utils.DialogHelper;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.order.OrderState;
import com.vallavia.patient.module.order.action.view.IOrderCancelView;
import com.vallavia.patient.module.order.model.Order;
import com.vallavia.patient.module.order.utils.OrderHelper;
import com.vallavia.patient.utils.CustomerServiceHelper;
import com.vallavia.patient.utils.NumberUtils;
import com.vallavia.patient.utils.net.NetLoader;

import org.json.JSONObject;

public class OrderCancelPresenter implements IOrderCancelPresenter, BaseData {

    private final IOrderCancelView orderCancelView;

    public OrderCancelPresenter(IOrderCancelView orderCancelView) {
        this.orderCancelView = orderCancelView;
    }

    /**
     * Null until initData finds a "Bundle" extra; it stays null if that extra is absent.
     */
    private Order order;

    @Override
    public void initData() {
        Bundle bundle = orderCancelView.getBaseActivity().getIntent().getBundleExtra("Bundle");
        if (bundle != null) {
            // Reads the same "Bundle"/"Order" keys that finishResultOK writes back.
            order = JSON.parseObject(bundle.getString("Order"), Order.class);
        }
    }

    @Override
    public void autoRefreshData() {
        // The progress-showing entry point. downRefreshData loads without showing progress.
        orderCancelView.showProgress();
        downRefreshData();
    }

    @Override
    public void downRefreshData() {
        getData();
    }

    private void getData() {
        NetRequestCallBack requestCallBack = new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                refreshData(responseInfo.getDataObj());
            }

            // Failed responses are ignored here; retries come only through the fail callback's
            // onReload.
            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {

            }
        };

        NetRequestFailCallBack failCallBack = new NetRequestFailCallBack() {
            @Override
            public void onReload() {
                // A reload retries through autoRefreshData, so progress is shown again.
                autoRefreshData();
            }
        };

        NetLoader.getInstance().getOrderCancelInfo(orderCancelView.getBaseActivity(), order, requestCallBack, failCallBack);
    }

    private void refreshData(JSONObject jsonObject) {
        if (jsonObject == null)
            return;
        BaseActivity activity = orderCancelView.getBaseActivity();

        // optDouble yields 0 when "money" is missing or not numeric. Zero or negative amounts show
        // the zero-price text. A value such as 12.5 is formatted by NumberUtils.getMoneyStr into
        // the money string resource.
        double price = jsonObject.optDouble("money", 0);
        if (price <= 0) {
            orderCancelView.refreshPrice(activity.getString(R.string.content_order_cancel_price_zero));
        } else {
            orderCancelView.refreshPrice(activity.getString(R.string.money, NumberUtils.getMoneyStr(price)));
        }
    }

    @Override
    public void doCustomerService() {
        CustomerServiceHelper.getInstance().showDialogCustomerService(orderCancelView.getBaseActivity());
    }

    @Override
    public void doSubmit() {
        orderCancelView.showProgress();

        NetRequestCallBack requestCallBack = new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                /*订单取消成功*/
                order.setCanAgain(true);
                // Updates the local order to CANCEL_2 ("5003") with canAgain set, so the JSON
                // returned to the caller reflects the cancellation without fetching it again.
                order.setState(OrderState.CANCEL_2.key);

                showDialogSuccess();
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {

            }
        };

        // A reload repeats the whole submit, including showing progress.
        NetRequestFailCallBack failCallBack = new NetRequestFailCallBack() {
            @Override
            public void onReload() {
                doSubmit();
            }
        };

        NetLoader.getInstance().doOrderCancel(orderCancelView.getBaseActivity(), order, requestCallBack, failCallBack);
    }

    private void showDialogSuccess() {
        BaseActivity activity = orderCancelView.getBaseActivity();
        String content = activity.getString(R.string.content_order_cancel_success);
        String left = activity.getString(R.string.title_order_action_again);
        String right = activity.getString(R.string.title_order_view);
        // Left button re-orders, right button only views; each dismisses the dialog before
        // finishing.
        DialogHelper.getInstance().showTwoButton(activity, content, left, right, false, false, new OnDialogButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                super.onLeftButtonClick(v);
                DialogHelper.getInstance().dismiss(activity);
                // doAgain runs with the still-live activity, before finishResultOK finishes it.
                OrderHelper.getInstance().doAgain(activity, order);
                finishResultOK();
            }

            @Override
            public void onRightButtonClick(View v) {
                super.onRightButtonClick(v);
                DialogHelper.getInstance().dismiss(activity);
                finishResultOK();
            }
        });
    }

    /**
     * Returns the current, possibly modified order under the same Bundle/Order keys that initData
     * read, then closes the screen.
     */
    private void finishResultOK() {
        BaseActivity activity = orderCancelView.getBaseActivity();
        // 返回订单数据
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("Order", JSON.toJSONString(order));
        intent.putExtra("Bundle", bundle);
        activity.setResult(Activity.RESULT_OK, intent);

        activity.finish();
    }
}
