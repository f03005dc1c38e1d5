/*
 * Shows invite income records as rows of item_record_income_invite through the BaseRecyclerAdapter
 * hooks: one fixed layout for every view type, a ViewHolder whose fields are bound by id, and
 * setView copying title, time and amount from the record at a position. The record list is held by
 * reference, so the adapter always reads its current contents.
 */
package com.vallavia.patient.module.wallet.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.base.adapter.BaseRecyclerAdapter;
import com.base.utils.BaseUtils;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.wallet.model.Record;
import com.vallavia.patient.utils.NumberUtils;

import java.util.List;

/**
 * 邀请收益记录：来源、时间、收益金额
 */
public class RecordIncomeInviteRecyclerAdapter extends BaseRecyclerAdapter<RecordIncomeInviteRecyclerAdapter.ViewHolder> {

    private final BaseActivity activity;
    private final List<Record> data;

    public RecordIncomeInviteRecyclerAdapter(BaseActivity activity, List<Record> data) {
        super(activity);
        this.activity = activity;
        this.data = data;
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
        return R.layout.item_record_income_invite;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void setView(ViewHolder holder, int position) {
        Record temp = getItem(position);
        // Title and time are shown as stored; a null value leaves the TextView empty.
        holder.tv_title.setText(temp.getTitle());
        holder.tv_time.setText(temp.getTime());
        // The amount is formatted by NumberUtils.getMoneyStr and then passed as the format
        // argument of the content_record_income string.
        holder.tv_money.setText(activity.getString(R.string.content_record_income, NumberUtils.getMoneyStr(temp.getMoney())));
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
