/*
 * Shows services as rows of icon, name, short description and price, and opens the service detail
 * screen for the tapped service. The caller hands in the list, may pick the full-row or the grid
 * layout with setHomepage, and passes the wrapping LRecyclerViewAdapter with setRvAdapter. The
 * layout flag is read each time a row view is created and the wrapper each time a row is tapped,
 * so both should be set before the list is shown.
 */
package com.vallavia.patient.module.service.list.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.base.adapter.BaseRecyclerAdapter;
import com.base.utils.BaseUtils;
import com.base.utils.media.ImageLoader;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.service.detail.view.ServiceDetailActivity;
import com.vallavia.patient.module.service.model.ServiceDetail;
import com.vallavia.patient.utils.NumberUtils;
import com.vallavia.patient.utils.RefreshLoadMoreHelper;

import java.util.List;

/**
 * 服务列表适配器，点击服务进入服务详情
 */
public class ServiceListRecyclerAdapter extends BaseRecyclerAdapter<ServiceListRecyclerAdapter.ViewHolder> {
    private final List<ServiceDetail> data;
    /**
     * true-整行样式（首页、陪诊列表），false-两列网格样式
     */
    private boolean isHomepage;
    private LRecyclerViewAdapter rvAdapter;

    public ServiceListRecyclerAdapter(Context context, List<ServiceDetail> data) {
        super(context);
        this.data = data;
    }

    public void setHomepage(boolean homepage) {
        isHomepage = homepage;
    }

    public void setRvAdapter(LRecyclerViewAdapter rvAdapter) {
        this.rvAdapter = rvAdapter;
    }

    @Override
    public int getItemCount() {
        return BaseUtils.getSize(data);
    }

    @Override
    public ServiceDetail getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getViewResourceId(int viewType) {
        // Both layouts are bound by the same ViewHolder, so each must hold img_icon, tv_name,
        // tv_resume and tv_price.
        return isHomepage ? R.layout.item_service_list_homepage : R.layout.item_service_list;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void setView(ViewHolder holder, int position) {
        ServiceDetail temp = getItem(position);

        // The context is cast to BaseActivity here and again on tap, so the adapter only works
        // when built with such an activity.
        ImageLoader.with((BaseActivity) context)
                .load(temp.getIcon())
                .into(holder.img_icon);
        holder.tv_name.setText(temp.getName());
        holder.tv_resume.setText(temp.getResume());
        // A null price clears the text instead of showing a formatted zero.
        holder.tv_price.setText(temp.getPrice() == null ? null : context.getString(R.string.money, NumberUtils.getMoneyStr(temp.getPrice())));
    }

    class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.img_icon)
        ImageView img_icon;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_resume)
        TextView tv_resume;
        @BindView(R.id.tv_price)
        TextView tv_price;

        ViewHolder(View itemView) {
            super(itemView);
            // 列表外包LRecyclerViewAdapter时，需去掉头部得到数据下标
            itemView.setOnClickListener(v -> {
                int position = RefreshLoadMoreHelper.getInstance().getRealPosition(getAdapterPosition(), rvAdapter);
                // The adjusted index goes straight to getItem, which throws if it falls outside
                // the data list.
                ServiceDetailActivity.startActivity((BaseActivity) context, getItem(position));
            });
        }
    }
}
