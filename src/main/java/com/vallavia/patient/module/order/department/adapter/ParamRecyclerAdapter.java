/*
 * Shows a list of Param names, one row each, with nothing else on the row. The caller's list is
 * kept by reference and read on every bind, so edits to it show only after the rows are rebound.
 */
package com.vallavia.patient.module.order.department.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.base.adapter.BaseRecyclerAdapter;
import com.base.utils.BaseUtils;
import com.vallavia.patient.R;
import com.vallavia.patient.module.order.model.Param;

import java.util.List;

/**
 * 二级科室列表
 */
public class ParamRecyclerAdapter extends BaseRecyclerAdapter<ParamRecyclerAdapter.ViewHolder> {
    private final List<Param> data;

    public ParamRecyclerAdapter(Context context, List<Param> data) {
        super(context);
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return BaseUtils.getSize(data);
    }

    @Override
    public Param getItem(int position) {
        // Reads the shared list directly, so a position outside it throws from List.get.
        return data.get(position);
    }

    @Override
    public int getViewResourceId(int viewType) {
        return R.layout.item_param;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void setView(ViewHolder holder, int position) {
        Param temp = getItem(position);
        // Only the name is bound; unlike the parent list, the Param's selected flag has no effect
        // on this row.
        holder.tv_name.setText(temp.getName());
    }

    class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tv_name;

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
