/*
 * Shows withdrawal records as rows of item_record_withdraw_money: BaseRecyclerAdapter gets the
 * layout and the holder from the two factory overrides, and setView fills title, time, amount and
 * status from the record at a position. The record list is shared by reference with the caller, so
 * the caller's edits are what getItemCount and getItem report.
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
 * 提现记录：说明、时间、金额、处理状态
 */
public class RecordWithdrawMoneyRecyclerAdapter extends BaseRecyclerAdapter<RecordWithdrawMoneyRecyclerAdapter.ViewHolder> {

    private final BaseActivity activity;
    private final List<Record> data;

    public RecordWithdrawMoneyRecyclerAdapter(BaseActivity activity, List<Record> data) {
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
        return R.layout.item_record_withdraw_money;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void setView(ViewHolder holder, int position) {
        Record temp = getItem(position);
        // An empty title, as judged by BaseUtils.isEmpty, is replaced by the
        // title_activity_withdraw_money string, so every row shows some label.
        holder.tv_title.setText(BaseUtils.isEmpty(temp.getTitle()) ? activity.getString(R.string.title_activity_withdraw_money) : temp.getTitle());
        holder.tv_time.setText(temp.getTime());
        // The amount passes through NumberUtils.getMoneyStr and is then inserted into the money
        // format string; status is shown as stored, with no mapping.
        holder.tv_money.setText(activity.getString(R.string.money, NumberUtils.getMoneyStr(temp.getMoney())));
        holder.tv_status.setText(temp.getStatus());
    }

    class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_money)
        TextView tv_money;
        @BindView(R.id.tv_status)
        TextView tv_status;

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
