/*
 * Shows ratings as rows of avatar, name, time, level and text for the given list. Each row is
 * filled in setView from the Rating at that position, with the level handed to the shared
 * RatingHelper for its container.
 */
package com.vallavia.patient.module.user.info.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.base.adapter.BaseRecyclerAdapter;
import com.base.utils.BaseUtils;
import com.base.utils.media.ImageLoader;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.order.model.Rating;
import com.vallavia.patient.module.order.utils.RatingHelper;

import java.util.List;

/**
 * 护士主页的评价列表（只显示）
 */
public class RatingListRecyclerAdapter extends BaseRecyclerAdapter<RatingListRecyclerAdapter.ViewHolder> {
    private final List<Rating> data;
    private LRecyclerViewAdapter rvAdapter;

    public RatingListRecyclerAdapter(Context context, List<Rating> data) {
        super(context);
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
    public Rating getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getViewResourceId(int viewType) {
        return R.layout.item_rating_list;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void setView(ViewHolder holder, int position) {
        Rating temp = getItem(position);
        // The context is cast to BaseActivity for avatar loading, so the adapter must be built
        // with such an activity.
        ImageLoader.loadAvatar((BaseActivity) context, temp.getAvatar(), holder.img_avatar);
        holder.tv_name.setText(temp.getName());
        holder.tv_time.setText(temp.getTime());
        // Hands this row's level container and the rating's level to RatingHelper on every bind,
        // recycled rows included.
        RatingHelper.getInstance().refreshLevel(holder.layout_rating_level, temp.getLevel());
        holder.tv_content.setText(temp.getContent());
    }

    class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.img_avatar)
        ImageView img_avatar;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.layout_rating_level)
        ViewGroup layout_rating_level;
        @BindView(R.id.tv_content)
        TextView tv_content;

        /**
         * Only views are bound and no click listener is set, so tapping a rating does nothing.
         */
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
