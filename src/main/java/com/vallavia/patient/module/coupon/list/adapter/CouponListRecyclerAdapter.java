/*
 * Fills coupon rows for both browsing and picking. The select flag only changes how rows look. In
 * select mode the enabled state comes from each coupon's own isEnable, and a check icon reflects
 * isSelected. Otherwise a coupon is enabled unless used or overdue, and no icon shows. The flag is
 * read during setView, so changing it affects only rows bound afterwards.
 */
package com.vallavia.patient.module.coupon.list.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.base.adapter.BaseRecyclerAdapter;
import com.base.utils.BaseUtils;
import com.vallavia.patient.R;
import com.vallavia.patient.module.coupon.model.Coupon;
import com.vallavia.patient.utils.NumberUtils;

import java.util.List;

/**
 * 优惠券列表（我的优惠券、下单选择优惠券共用）
 */
public class CouponListRecyclerAdapter extends BaseRecyclerAdapter<CouponListRecyclerAdapter.ViewHolder> {
    private final List<Coupon> data;
    private boolean isSelect;//是否为选择模式（显示选中状态）

    public CouponListRecyclerAdapter(Context context, List<Coupon> data) {
        super(context);
        this.data = data;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    @Override
    public int getItemCount() {
        return BaseUtils.getSize(data);
    }

    @Override
    public Coupon getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getViewResourceId(int viewType) {
        return R.layout.item_coupon_list;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void setView(ViewHolder holder, int position) {
        Coupon temp = getItem(position);

        //折扣券显示折扣（0.8 -> 8折），满减券显示金额
        if (temp.isDiscount()) {
            // The value is multiplied by 10 before formatting, so a rate of 0.85 is passed as 8.5.
            holder.tv_value.setText(context.getString(R.string.content_coupon_discount, NumberUtils.getDiscountStr(temp.getValue() * 10)));
        } else {
            holder.tv_value.setText(context.getString(R.string.money, NumberUtils.getMoneyStr(temp.getValue())));
        }
        holder.tv_name.setText(temp.getName());
        holder.tv_time.setText(temp.getTime());
        holder.tv_remark.setText(temp.getRemark());

        //已使用、已过期标记
        if (temp.isUsed()) {
            holder.tv_state.setVisibility(View.VISIBLE);
            holder.tv_state.setText(R.string.title_coupon_list_used);
        } else if (temp.isOverdue()) {
            holder.tv_state.setVisibility(View.VISIBLE);
            holder.tv_state.setText(R.string.title_coupon_list_overdue);
        } else {
            holder.tv_state.setVisibility(View.GONE);
        }

        //已使用、已过期、不可用的优惠券置灰
        boolean isEnable = isSelect ? temp.isEnable() : !temp.isUsed() && !temp.isOverdue();
        holder.layout_content.setEnabled(isEnable);
        holder.tv_value.setEnabled(isEnable);

        holder.img_state.setVisibility(isSelect && temp.isEnable() ? View.VISIBLE : View.GONE);
        // The icon is set even when hidden, so a recycled holder that later becomes visible in
        // select mode shows the right state.
        holder.img_state.setImageResource(temp.isSelected() ? R.drawable.icon_checked : R.drawable.icon_unchecked);
    }

    class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.layout_content)
        View layout_content;
        @BindView(R.id.tv_value)
        TextView tv_value;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_remark)
        TextView tv_remark;
        @BindView(R.id.tv_state)
        TextView tv_state;
        @BindView(R.id.img_state)
        ImageView img_state;

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
