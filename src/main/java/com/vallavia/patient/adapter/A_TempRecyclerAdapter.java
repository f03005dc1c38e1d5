/*
 * Single-layout RecyclerView adapter over a caller-supplied list of plain objects. The item count
 * comes from BaseUtils.getSize on that list, and every row inflates R.layout.activity_base. Each
 * row is wrapped in a ViewHolder that adds nothing to the base holder, and setView only looks up
 * the item at the bound position.
 */
package com.vallavia.patient.adapter;

import android.content.Context;
import android.view.View;

import com.base.adapter.BaseRecyclerAdapter;
import com.base.utils.BaseUtils;
import com.vallavia.patient.R;

import java.util.List;

//******************************************************************************************************************************************************************************************
//***************************************************************************测试用RecyclerViewAdapter 单布局 请在此更改对应的布局和数据类型中的内容 测试完成后删除本文件******************************************************************
//******************************************************************************************************************************************************************************************
public class A_TempRecyclerAdapter extends BaseRecyclerAdapter<A_TempRecyclerAdapter.ViewHolder> {

    /**
     * Stored as the caller's own list object, so later changes the caller makes to it show up in
     * the count and the items once the adapter is notified.
     */
    private final List<Object> dataList;

    public A_TempRecyclerAdapter(Context context, List<Object> dataList) {
        super(context);
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        return BaseUtils.getSize(dataList);
    }

    @Override
    public Object getItem(int position) {
        // Plain List.get, so a position outside 0..size-1 throws instead of returning null.
        return dataList.get(position);
    }

    @Override
    public int getViewResourceId(int viewType) {
        // The viewType argument is ignored, so every row uses the same layout.
        return R.layout.activity_base;
    }

    @Override
    public A_TempRecyclerAdapter.ViewHolder getViewHolder(View convertView, int viewType) {
        return new A_TempRecyclerAdapter.ViewHolder(convertView);
    }

    @Override
    public void setView( A_TempRecyclerAdapter.ViewHolder holder, int position) {
        getItem(position);
    }

    class ViewHolder extends BaseRecyclerAdapter.ViewHolder {

        ViewHolder(View convertView) {
            super(convertView);
        }
    }

}
