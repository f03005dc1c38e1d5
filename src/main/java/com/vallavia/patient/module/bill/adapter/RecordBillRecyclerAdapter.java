/*
 * Shows bill records as rows of title, time and signed amount. The record list is held by
 * reference, and setView fills each row from the record at that position.
 */
package com.vallavia.patient.module.bill.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.base.adapter.BaseRecyclerAdapter;
import com.base.utils.BaseUtils;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.bill.model.Record;
import com.vallavia.patient.utils.NumberUtils;

import java.util.List;

/**
 * 账单记录：说明、时间、金额（收入为正，支出为负）
 */
public class RecordBillRecyclerAdapter extends BaseRecyclerAdapter<RecordBillRecyclerAdapter.ViewHolder> {

    private final BaseActivity activity;
    private final List<Record> data;
    private LRecyclerViewAdapter rvAdapter;//外层包装

    public RecordBillRecyclerAdapter(BaseActivity activity, List<Record> data) {
        super(activity);
        this.activity = activity;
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
    public Record getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getViewResourceId(int viewType) {
        return R.layout.item_record_bill;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void setView(ViewHolder holder, int position) {
        Record temp = getItem(position);
        double money = temp.getMoney();
        holder.tv_title.setText(temp.getTitle());
        holder.tv_time.setText(temp.getTime());
        // The amount is formatted without its sign, and the same money < 0 test picks both the
        // expense or income string and the colour, so the two cannot disagree. Example: -12.5 is
        // formatted as 12.5 inside the expense text in main_font colour, while 0 counts as income
        // because only negative values are expense.
        String strMoney = NumberUtils.getMoneyStr(Math.abs(money));
        holder.tv_money.setText(activity.getString(money < 0 ? R.string.content_record_bill_expense : R.string.content_record_bill_income, strMoney));
        holder.tv_money.setTextColor(activity.getResColor(money < 0 ? R.color.main_font : R.color.main));
    }

    class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_money)
        TextView tv_money;

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
