/*
 * Turns a list of service types into rows, each showing a tip text built from the type's name and
 * a nested two-column grid of that type's services. The constructor keeps the caller's list itself
 * rather than a copy, so the caller can change it in place and then notify this adapter. Each
 * holder sets up its inner grid once when it is created. Each bind gives that grid a new inner
 * adapter over the bound type's service list.
 */
package com.vallavia.patient.module.service.list.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.base.adapter.BaseRecyclerAdapter;
import com.base.decoration.DividerGridItemDecoration;
import com.base.utils.BaseUtils;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.service.model.ServiceType;

import java.util.List;

/**
 * 服务列表分类适配器
 */
public class ServiceListTypeRecyclerAdapter extends BaseRecyclerAdapter<ServiceListTypeRecyclerAdapter.ViewHolder> {

    private final List<ServiceType> data;

    public ServiceListTypeRecyclerAdapter(Context context, List<ServiceType> datas) {
        super(context);
        this.data = datas;
    }

    @Override
    public int getItemCount() {
        return BaseUtils.getSize(data);
    }

    @Override
    public ServiceType getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getViewResourceId(int viewType) {
        return R.layout.item_service_list_type;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void setView(ViewHolder holder, int position) {
        ServiceType temp = getItem(position);
        holder.tv_tips.setText(context.getString(R.string.content_tips, temp.getName()));
        // A new inner adapter is created on every bind, so a recycled row never keeps the services
        // of the type it showed before.
        ServiceListRecyclerAdapter adapter = new ServiceListRecyclerAdapter(context, temp.getList());
        holder.rv_service.setAdapter(adapter);
    }

    class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.tv_tips)
        TextView tv_tips;
        @BindView(R.id.rv_service)
        RecyclerView rv_service;

        ViewHolder(View itemView) {
            super(itemView);

            // Grid setup happens once per holder rather than in setView, since adding the item
            // decoration on every bind would stack decorations on recycled rows.
            rv_service.setHasFixedSize(true);
            GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            rv_service.setLayoutManager(layoutManager);
            DividerGridItemDecoration itemDecoration = DividerGridItemDecoration.getDefault();
            // The context is cast to BaseActivity for its resource helpers, so this adapter needs
            // such an activity as its context. The divider is transparent and line_width_bold in
            // both directions, which leaves only even gaps between cells.
            itemDecoration.setDivider(new ColorDrawable(((BaseActivity) context).getResColor(R.color
                    .transparent)));
            itemDecoration.setDividerWidth(((BaseActivity) context).getResDimension(R.dimen
                    .line_width_bold));
            itemDecoration.setDividerHeight(((BaseActivity) context).getResDimension(R.dimen
                    .line_width_bold));
            rv_service.addItemDecoration(itemDecoration);
        }
    }
}
