/*
 * Lists the services offered on a nurse's page, showing icon, name, description and price for
 * each. When ordering is allowed, tapping a row opens the service detail screen for that service
 * together with the nurse set by setNurse; otherwise taps do nothing. Both setters are read at tap
 * time, so they may be set after the list is shown.
 */
package com.vallavia.patient.module.user.info.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.base.adapter.BaseRecyclerAdapter;
import com.base.model.User;
import com.base.utils.BaseUtils;
import com.base.utils.media.ImageLoader;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.service.detail.view.ServiceDetailActivity;
import com.vallavia.patient.module.service.model.ServiceDetail;
import com.vallavia.patient.utils.NumberUtils;

import java.util.List;

/**
 * 护士主页的服务列表；可下单时点击服务进入服务详情，并指定该护士
 */
public class ServiceListNurseRecyclerAdapter extends BaseRecyclerAdapter<ServiceListNurseRecyclerAdapter.ViewHolder> {
    private final List<ServiceDetail> data;
    private User nurse;
    /**
     * Defaults to false, so rows ignore taps until setCanOrder(true) is called.
     */
    private boolean isCanOrder;

    public ServiceListNurseRecyclerAdapter(Context context, List<ServiceDetail> data) {
        super(context);
        this.data = data;
    }

    public void setNurse(User nurse) {
        this.nurse = nurse;
    }

    public void setCanOrder(boolean canOrder) {
        isCanOrder = canOrder;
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
        return R.layout.item_service_list_nurse;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void setView(ViewHolder holder, int position) {
        ServiceDetail temp = getItem(position);
        ImageLoader.with((BaseActivity) context)
                .load(temp.getIcon())
                .into(holder.img_icon);
        holder.tv_name.setText(temp.getName());
        holder.tv_resume.setText(temp.getResume());
        // A null price clears the text rather than formatting zero.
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
            itemView.setOnClickListener(v -> {
                // getAdapterPosition is -1 while a row is being removed or laid out, and this
                // check skips such a tap instead of reaching getItem(-1); no header offset is
                // subtracted, so the position is used as the data index.
                if (isCanOrder && getAdapterPosition() >= 0) {
                    // nurse is passed as is, so it is null if setNurse was never called.
                    ServiceDetailActivity.startActivity((BaseActivity) context, getItem(getAdapterPosition()), nurse);
                }
            });
        }
    }
}
