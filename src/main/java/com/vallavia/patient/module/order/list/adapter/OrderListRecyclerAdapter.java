/*
 * Binds each Order to a row showing service name, state text, time and paid price, and leaves
 * state text, the two action buttons and all clicks to the OrderHelper singleton. The order list
 * is the caller's, held by reference and read on every bind. Each bind gets the activity by
 * casting the adapter's context, so the adapter must be built with a BaseActivity.
 */
package com.vallavia.patient.module.order.list.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.base.adapter.BaseRecyclerAdapter;
import com.base.utils.BaseUtils;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.order.model.Order;
import com.vallavia.patient.module.order.utils.OrderHelper;
import com.vallavia.patient.module.service.model.ServiceDetail;
import com.vallavia.patient.utils.NumberUtils;

import java.util.List;

/**
 * 订单列表适配器：点击条目查看详情，左右按钮执行订单当前状态对应的操作
 */
public class OrderListRecyclerAdapter extends BaseRecyclerAdapter<OrderListRecyclerAdapter.ViewHolder> {
    private final List<Order> data;
    private LRecyclerViewAdapter rvAdapter;

    public OrderListRecyclerAdapter(Context context, List<Order> data) {
        super(context);
        this.data = data;
    }

    public void setRvAdapter(LRecyclerViewAdapter rvAdapter) {
        this.rvAdapter = rvAdapter;
    }

    @Override
    public int getItemCount() {
        return BaseUtils.getSize(data);
    }

    @Override
    public Order getItem(int position) {
        // Reads the shared list directly, so a position outside it throws from List.get.
        return data.get(position);
    }

    @Override
    public int getViewResourceId(int viewType) {
        return R.layout.item_order_list;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void setView(ViewHolder holder, int position) {
        // Cast on every bind; a context that is not a BaseActivity makes binding throw
        // ClassCastException.
        final BaseActivity activity = (BaseActivity) context;
        final Order temp = getItem(position);

        ServiceDetail service = temp.getService();
        // An order without a service gets null text, which a TextView shows as empty, instead of
        // throwing.
        holder.tv_service_name.setText(service == null ? null : service.getName());
        OrderHelper.getInstance().refreshState(activity, temp, holder.tv_content_state);
        holder.tv_content_time.setText(temp.getTime());
        // The row shows pricePay as formatted by NumberUtils.getMoneyStr inside the money string
        // resource; the other price parts of the order are not used here.
        holder.tv_content_price.setText(activity.getString(R.string.money, NumberUtils.getMoneyStr(temp.getPricePay())));
        // Button labels, visibility and the action container are decided by OrderHelper from this
        // order, so every state rule for the row lives there.
        OrderHelper.getInstance().refreshAction(activity, temp, true, holder.btn_action_left, holder.btn_action_right, holder.layout_action);

        // 监听在绑定时重设，始终作用于当前条目的订单
        holder.itemView.setOnClickListener(v -> OrderHelper.getInstance().doView(activity, temp));
        // The lambdas capture the order and activity of this bind, and each button click is handed
        // to OrderHelper, which decides what the action does.
        holder.btn_action_left.setOnClickListener(v -> OrderHelper.getInstance().doActionLeft(activity, temp));
        holder.btn_action_right.setOnClickListener(v -> OrderHelper.getInstance().doActionRight(activity, temp));
    }

    class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.tv_service_name)
        TextView tv_service_name;
        @BindView(R.id.tv_content_state)
        TextView tv_content_state;
        @BindView(R.id.tv_content_time)
        TextView tv_content_time;
        @BindView(R.id.tv_content_price)
        TextView tv_content_price;
        @BindView(R.id.layout_action)
        View layout_action;
        @BindView(R.id.btn_action_left)
        Button btn_action_left;
        @BindView(R.id.btn_action_right)
        Button btn_action_right;

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
