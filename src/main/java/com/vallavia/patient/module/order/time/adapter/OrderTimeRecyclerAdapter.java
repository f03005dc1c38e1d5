/*
 * Shows Time slots by their time text, disables the text view for slots that are not enabled, and
 * shows the urgent marker only for slots that are both enabled and urgent. The caller's list is
 * held by reference and read on every bind.
 */
package com.vallavia.patient.module.order.time.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.base.adapter.BaseRecyclerAdapter;
import com.base.utils.BaseUtils;
import com.vallavia.patient.R;
import com.vallavia.patient.module.order.time.model.Time;

import java.util.List;

/**
 * 服务时间段（网格），不可选的时间段置灰，加急的时间段显示加急标记
 */
public class OrderTimeRecyclerAdapter extends BaseRecyclerAdapter<OrderTimeRecyclerAdapter.ViewHolder> {
    private final List<Time> data;

    public OrderTimeRecyclerAdapter(Context context, List<Time> data) {
        super(context);
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return BaseUtils.getSize(data);
    }

    /** 位置无效时返回null */
    @Override
    public Time getItem(int position) {
        // Checked against getItemCount, so a position such as -1 or the list size gives null
        // instead of throwing.
        if (position < 0 || position >= getItemCount()) {
            return null;
        }
        return data.get(position);
    }

    @Override
    public int getViewResourceId(int viewType) {
        return R.layout.item_order_time;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void setView(ViewHolder holder, int position) {
        // No null check here; setView relies on being called only with positions inside the list.
        Time temp = getItem(position);
        holder.tv_time.setText(temp.getTime());
        holder.tv_time.setEnabled(temp.isEnable());
        // A slot with enable false and urgent true hides the marker; only enable true with urgent
        // true shows it.
        holder.tv_urgent.setVisibility(temp.isEnable() && temp.isUrgent() ? View.VISIBLE : View.GONE);
    }

    class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_urgent)
        TextView tv_urgent;

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
