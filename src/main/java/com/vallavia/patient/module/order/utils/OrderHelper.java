/*
 * Keeps the order screens' actions in one singleton: it turns an order's OrderState into status
 * text and two action buttons, and it sends button presses to the cancel, pay, complete, rating or
 * reorder flows. Network results change the Order object in place and are then passed to every
 * registered OnOrderActionListener, so open screens can redraw. onActivityResult puts an updated
 * order from a child screen back into a list adapter. The appointed nurse is shared state: doOrder
 * stores it and doAgain clears it, and the order-editing screens can read it through
 * getNurseAppoint.
 */
package com.vallavia.patient.module.order.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.base.BaseData;
import com.base.adapter.BaseRecyclerAdapter;
import com.base.interfaces.OnDialogButtonClickListener;
import com.base.model.User;
import com.base.utils.BaseUtils;
import com.base.utils.DialogHelper;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.order.OrderState;
import com.vallavia.patient.module.order.action.view.OrderCancelActivity;
import com.vallavia.patient.module.order.action.view.OrderRatingActivity;
import com.vallavia.patient.module.order.detail.view.OrderDetailActivity;
import com.vallavia.patient.module.order.edit.view.OrderEditAccompanyActivity;
import com.vallavia.patient.module.order.edit.view.OrderEditFirstActivity;
import com.vallavia.patient.module.order.interfaces.OnOrderActionListener;
import com.vallavia.patient.module.order.model.CancelResult;
import com.vallavia.patient.module.order.model.Order;
import com.vallavia.patient.module.service.model.ServiceDetail;
import com.vallavia.patient.utils.BooleanUtils;
import com.vallavia.patient.utils.LoginHelper;
import com.vallavia.patient.utils.NumberUtils;
import com.vallavia.patient.utils.net.NetLoader;
import com.vallavia.patient.utils.pay.PayHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderHelper implements BaseData {
    /**
     * Nurse chosen for the next new order; set by doOrder, reset to null by doAgain, and read back
     * through getNurseAppoint.
     */
    private User nurseAppoint;
    /**
     * Static, so all callers share it; entries stay until removeActionListener is called with the
     * same object, and nothing blocks duplicates, so a listener added twice gets each event twice.
     */
    private static final List<OnOrderActionListener> actionListenerList = new ArrayList<>();

    public static OrderHelper getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final OrderHelper instance = new OrderHelper();
    }

    /**
     * Clears the shared listener list when the singleton is built lazily on the first getInstance
     * call.
     */
    private OrderHelper() {
        actionListenerList.clear();
    }

    public void addActionListener(OnOrderActionListener actionListener) {
        actionListenerList.add(actionListener);
    }

    /**
     * ArrayList.remove drops only the first matching entry.
     */
    public void removeActionListener(OnOrderActionListener actionListener) {
        actionListenerList.remove(actionListener);
    }

    /**
     * onActivityResult uses this check to decide whether the returned Intent should carry an
     * updated order to merge into the list.
     */
    public boolean isDataChange(int requestCode, int resultCode) {
        // request codes of the cancel, complete-remind and rating screens
        return    resultCode == Activity.RESULT_OK
                && (   requestCode == 10015
                    || requestCode == 10016
                    || requestCode == 10017);
    }

    /**
     * Fills the status label from OrderState.value; for some states that string has a format
     * argument, so a nurse name or a refund amount is put into it.
     */
    public void refreshState(BaseActivity activity, Order order, TextView tv_state) {
        if (order == null) {
            tv_state.setText(null);
            return;
        }

        OrderState orderState = OrderState.getInstance(order.getState());
        switch (orderState) {
            case WAIT_SERVICE_3:
            case WAIT_SERVICE_2:
            case WAIT_SERVICE_5: {
                // 服务中
                User nurse = order.getNurse();
                // With no nurse the placeholder is filled with an empty string, so the label still
                // formats.
                String name = "";
                if (nurse != null) {
                    name = nurse.getNameNurse(activity);
                }
                tv_state.setText(activity.getString(orderState.value, name));
            }
            break;

            case CANCEL_3: {
                CancelResult cancelResult = order.getCancelResult();
                // The refund text stays empty when the order has no cancel result; otherwise the
                // number is formatted with getMoneyStr and wrapped in the money string.
                String price = "";
                if (cancelResult != null) {
                    price = activity.getString(R.string.money,
                            NumberUtils.getMoneyStr(Double.valueOf(cancelResult.getPriceRefund())));
                }
                tv_state.setText(activity.getString(orderState.value, price));
            }
            break;

            default: {
                // Here value is used directly as a string resource id, with no format arguments.
                tv_state.setText(orderState.value);
            }
            break;
        }
    }

    /**
     * Sets how the two action buttons look; the default visibilities come from the OrderState
     * table, with separate values for the list and the detail layout, and are then narrowed by
     * per-order flags.
     */
    public void refreshAction(final BaseActivity activity, Order order, boolean isList,
                           Button btn_action_left, Button btn_action_right, View... layout_root) {
        if (order == null) {
            for (View view : layout_root) {
                view.setVisibility(View.GONE);
            }
            return;
        }

        final int visible = View.VISIBLE;
        final int gone = View.GONE;

        OrderState orderState = OrderState.getInstance(order.getState());
        // Example: a list item uses leftVisibilityList and rightVisibilityList, and the detail
        // screen uses the Detail pair.
        int leftVisibility = isList ? orderState.leftVisibilityList : orderState.leftVisibilityDetail;
        int rightVisibility = isList ? orderState.rightVisibilityList : orderState.rightVisibilityDetail;
        switch (orderState) {
            // No break on purpose: a COMPLETE order first hides the rating button once rated, then
            // falls into the cancelled cases so the reorder button also hides when isCanAgain is
            // false.
            case COMPLETE: {
                if (order.isRating()) {
                    rightVisibility = gone;
                }
            }
            case CANCEL_3:
            case VERIFY_2:
            case CANCEL_1:
            case CANCEL_2: {
                if (!order.isCanAgain()) {
                    leftVisibility = gone;
                }
            }
            break;

            default:break;
        }

        // Every container view gets the same visibility: shown if at least one button is visible.
        // Example: a rated COMPLETE order that cannot be reordered hides both buttons, so every
        // root view goes GONE.
        int visibility = gone;
        if (leftVisibility == visible || rightVisibility == visible) {
            visibility = visible;
        }
        for (View view : layout_root) {
            view.setVisibility(visibility);
        }
        // When everything is hidden the buttons are left as they were, so their text is not
        // updated.
        if (gone == visibility) {
            return;
        }

        btn_action_left.setText(orderState.left);
        btn_action_left.setVisibility(leftVisibility);
        btn_action_right.setText(orderState.right);
        btn_action_right.setVisibility(rightVisibility);
    }

    public User getNurseAppoint() {
        return nurseAppoint;
    }

    /**
     * Stores the nurse before the login check, so the choice is kept even when checkLogin returns
     * false.
     */
    public void doOrder(BaseActivity activity, ServiceDetail detail, User nurseAppoint) {
        this.nurseAppoint = nurseAppoint;
        if (!LoginHelper.getInstance().checkLogin(activity)) {
            return;
        }

        String type = detail.getType();
        if (BaseUtils.isEmpty(type)) {
            return;
        }

        // The service type picks the edit screen; any type other than "1001" or "1002" quietly
        // does nothing.
        switch (type) {
            case "1001":
                OrderEditAccompanyActivity.startActivity(activity, detail);
                break;

            case "1002":
                OrderEditFirstActivity.startActivity(activity, detail);
                break;
        }
    }

    /**
     * 只有 order id
     *
     * @param activity              当前Activity
     * @param orderId               订单id
     */
    public void doView(BaseActivity activity, String orderId) {
        if (BaseUtils.isEmpty(orderId)) {
            return;
        }

        // Wraps the bare id in an otherwise empty Order, so the detail screen gets the same
        // argument type as the other overload.
        Order order = new Order();
        order.setId(orderId);
        doView(activity, order);
    }

    public void doView(BaseActivity activity, Order order) {
        OrderDetailActivity.startActivity(activity, order);
    }

    /**
     * 订单 -> 该更新的进行更新
     *
     * @param requestCode           请求码
     * @param resultCode            结果码
     * @param data                  数据
     * @param orderList             更新的集合
     * @param orderAdapter          适配器
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data, List<Order> orderList,
                                    BaseRecyclerAdapter orderAdapter) {
        // Returns true only when an order in the list was replaced and the adapter was told about
        // that row; missing data, a missing "Bundle" extra or a null parse all return false.
        if (data == null) {
            return false;
        }

        Bundle bundle = data.getBundleExtra("Bundle");
        if (bundle == null) {
            return false;
        }

        // The updated order arrives as a fastjson string under "Order" inside the "Bundle" extra.
        if (isDataChange(requestCode, resultCode)) {
            Order temp = JSON.parseObject(bundle.getString("Order"), Order.class);
            if (temp == null) {
                return false;
            }

            // The row is found by indexOf, so matching follows Order.equals; an order that is not
            // in the list is ignored.
            int index = orderList.indexOf(temp);
            if (index >= 0) {
                orderList.set(index, temp);
                orderAdapter.notifyItemChanged(index);
                return true;
            }
        }

        return false;
    }

    /**
     * Left button: an unpaid order asks to confirm a direct cancel, an order that is verifying or
     * waiting opens the cancel screen, and cancelled, rejected or completed orders start a
     * reorder; WAIT_SERVICE_5 and other states do nothing.
     */
    public void doActionLeft(BaseActivity activity, Order order) {
        if (order == null) {
            return;
        }

        OrderState orderState = OrderState.getInstance(order.getState());
        switch (orderState) {
            case WAIT_PAY :
                showDialogCancelUnpaid(activity, order);
                break;

            case VERIFY_1 :
            case WAIT_SERVICE_1:
            case WAIT_SERVICE_2:
            case WAIT_SERVICE_3:
                doCancel(activity, order);
                break;

            case CANCEL_1:
            case CANCEL_2:
            case CANCEL_3:
            case VERIFY_2:
            case COMPLETE:
                doAgain(activity, order);
                break;
        }
    }

    /**
     * Right button: rate a completed order, confirm completion for WAIT_SERVICE_5, or pay an
     * unpaid order; other states do nothing.
     */
    public void doActionRight(BaseActivity activity, Order order) {
        if (order == null) {
            return;
        }

        OrderState orderState = OrderState.getInstance(order.getState());
        switch (orderState) {
            case COMPLETE:
                doRating(activity, order);
                break;

            case WAIT_SERVICE_5:
                showDialogComplete(activity, order);
                break;

            case WAIT_PAY:
                doPay(activity, order);
                break;
        }
    }

    /**
     * Asks the server whether the order can still be paid before offering payment channels;
     * onReload repeats the whole check with the same order.
     */
    private void doPay(final BaseActivity activity, final Order order) {
        activity.showProgress();
        NetLoader.getInstance().doCheckOrderPayable(activity, order.getId(), new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                JSONObject json = responseInfo.getDataObj();
                // The "canPay" flag is read as a string and parsed by BooleanUtils.
                boolean payable = BooleanUtils.parse(json.optString("canPay"));
                if (payable) {
                    PayHelper.getInstance().showPopPayChannel(activity, order.getId());
                } else {
                    // When payment is refused, the order is marked locally as cancelled and
                    // reorderable, and listeners get the same unpaid-cancel event as a user
                    // cancel, so the lists update before the dialog appears.
                    order.setCanAgain(true);
                    order.setState(OrderState.CANCEL_1.key);
                    for (OnOrderActionListener actionListener : actionListenerList) {
                        if (actionListener != null) {
                            actionListener.onCancelUnpaidSuccess(order);
                        }
                    }
                    showDialogUnpayable(activity, order, json.optString("remark"));
                }
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                // 无提示
            }
        }, new NetRequestFailCallBack() {
            @Override
            public void onReload() {
                doPay(activity, order);
            }
        });
    }

    /**
     * Shows the server's remark when there is one, otherwise a generic message.
     */
    private void showDialogUnpayable(final BaseActivity activity, final Order order, String remark) {
        String content;
        if (!BaseUtils.isEmpty(remark)) {
            content = remark;
        } else {
            content = activity.getString(R.string.content_order_action_pay_unpayable);
        }
        String left = activity.getString(R.string.to_edit);
        String right = activity.getString(R.string.close);
        DialogHelper.getInstance().showTwoButton(activity, content, left, right, false, true, new OnDialogButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                super.onLeftButtonClick(v);
                DialogHelper.getInstance().dismiss(activity);
                // The edit button goes straight into the reorder flow for the order that is now
                // cancelled.
                doAgain(activity, order);
            }

            @Override
            public void onRightButtonClick(View v) {
                super.onRightButtonClick(v);
                DialogHelper.getInstance().dismiss(activity);
            }
        });
    }

    /**
     * The right (confirm) button starts the cancel request; the left button only closes the
     * dialog.
     */
    private void showDialogCancelUnpaid(final BaseActivity activity, final Order order) {
        String content = activity.getString(R.string.content_order_action_cancel);
        String left = activity.getString(R.string.cancel);
        String right = activity.getString(R.string.sure);
        DialogHelper.getInstance().showTwoButton(activity, content, left, right, false, true, new OnDialogButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                super.onLeftButtonClick(v);
                DialogHelper.getInstance().dismiss(activity);
            }

            @Override
            public void onRightButtonClick(View v) {
                super.onRightButtonClick(v);
                DialogHelper.getInstance().dismiss(activity);
                doCancelUnpaid(activity, order);
            }
        });
    }

    /**
     * Sends the cancel request; on failure nothing in the order changes.
     */
    private void doCancelUnpaid(final BaseActivity activity, final Order order) {
        activity.showProgress();
        NetLoader.getInstance().doOrderCancel(activity, order, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                // Changes the caller's Order object in place, so any list holding that reference
                // already has the new state when listeners redraw.
                order.setCanAgain(true);
                order.setState(OrderState.CANCEL_1.key);
                for (OnOrderActionListener actionListener : actionListenerList) {
                    if (actionListener != null) {
                        actionListener.onCancelUnpaidSuccess(order);
                    }
                }
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {

            }
        }, new NetRequestFailCallBack() {
            @Override
            public void onReload() {
                doCancelUnpaid(activity, order);
            }
        });
    }

    /**
     * A paid order is not cancelled here directly; the cancel screen takes over.
     */
    private void doCancel(BaseActivity activity, Order order) {
        OrderCancelActivity.startActivity(activity, order);
    }

    /**
     * Starts an edit screen from the old order's id for its service type, the same split as in
     * doOrder.
     */
    public void doAgain(BaseActivity activity, Order order) {
        // Cleared first so that a reorder never carries a nurse chosen in an earlier doOrder call.
        this.nurseAppoint = null;

        String orderId = order.getId();
        String type = order.getService().getType();
        if (BaseUtils.isEmpty(type)) {
            return;
        }

        switch (type) {
            case "1001":
                OrderEditAccompanyActivity.startActivity(activity, orderId);
                break;

            case "1002":
                OrderEditFirstActivity.startActivity(activity, orderId);
                break;
        }
    }

    /**
     * Only the right (confirm) button goes on to the completion request.
     */
    private void showDialogComplete(final BaseActivity activity, final Order order) {
        String content = activity.getString(R.string.content_order_action_complete);
        String left = activity.getString(R.string.cancel);
        String right = activity.getString(R.string.sure);
        DialogHelper.getInstance().showTwoButton(activity, content, left, right, false, true, new OnDialogButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                super.onLeftButtonClick(v);
                DialogHelper.getInstance().dismiss(activity);
            }

            @Override
            public void onRightButtonClick(View v) {
                super.onRightButtonClick(v);
                DialogHelper.getInstance().dismiss(activity);
                doComplete(activity, order);
            }
        });
    }

    private void doComplete(final BaseActivity activity, final Order order) {
        activity.showProgress();
        NetLoader.getInstance().doOrderComplete(activity, order, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                // On success the order becomes COMPLETE and reorderable in place, so the next
                // refreshAction shows the rating and reorder buttons.
                order.setCanAgain(true);
                order.setState(OrderState.COMPLETE.key);
                for (OnOrderActionListener actionListener : actionListenerList) {
                    if (actionListener != null) {
                        actionListener.onCompleteSuccess(order);
                    }
                }
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {

            }
        }, new NetRequestFailCallBack() {
            @Override
            public void onReload() {
                doComplete(activity, order);
            }
        });
    }

    /**
     * Rating happens on its own screen.
     */
    private void doRating(BaseActivity activity, Order order) {
        OrderRatingActivity.startActivity(activity, order);
    }
}
