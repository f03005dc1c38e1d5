/*
 * Shows Time entries by their day text and mirrors each entry's selected flag onto the text view
 * so the chosen day can be styled. The caller's list is held by reference; selection changes are
 * made on the Time objects and appear once the rows are rebound.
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
 * 服务日期（横向列表），选中的日期高亮
 */
public class OrderDateRecyclerAdapter extends BaseRecyclerAdapter<OrderDateRecyclerAdapter.ViewHolder> {
    private final List<Time> data;

    public OrderDateRecyclerAdapter(Context context, List<Time> data) {
        super(context);
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return BaseUtils.getSize(data);
    }

    @Override
    public Time getItem(int position) {
        // Reads the list directly, so a position outside it throws, unlike the time-slot adapter,
        // which returns null.
        return data.get(position);
    }

    @Override
    public int getViewResourceId(int viewType) {
        return R.layout.item_order_date;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void setView(ViewHolder holder, int position) {
        Time temp = getItem(position);
        holder.tv_day.setText(temp.getDay());
        // Set again on every bind because a recycled holder would otherwise keep the previous
        // day's selected state.
        holder.tv_day.setSelected(temp.isSelected());
    }

    class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.tv_day)
        TextView tv_day;

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
