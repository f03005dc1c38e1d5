/*
 * Lists share targets as rows of icon and title taken from the given list of Share entries. Rows
 * are display only here, since this adapter sets no click listener.
 */
package com.vallavia.patient.module.share.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.base.adapter.BaseRecyclerAdapter;
import com.base.utils.BaseUtils;
import com.vallavia.patient.R;
import com.vallavia.patient.module.share.model.Share;

import java.util.List;

/**
 * 分享渠道适配器，点击由ShareHelper处理
 */
public class ShareRecyclerAdapter extends BaseRecyclerAdapter<ShareRecyclerAdapter.ViewHolder> {
    private final List<Share> data;

    public ShareRecyclerAdapter(Context context, List<Share> data) {
        super(context);
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return BaseUtils.getSize(data);
    }

    @Override
    public Share getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getViewResourceId(int viewType) {
        return R.layout.item_share;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void setView(ViewHolder holder, int position) {
        Share temp = getItem(position);

        // The icon field is a drawable resource id, so it is set directly without an image loader.
        holder.img_icon.setImageResource(temp.getIcon());
        // setText with an int resolves a string resource id, so a title of 0 or an unknown id
        // throws instead of showing a number.
        holder.tv_title.setText(temp.getTitle());
    }

    class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.img_icon)
        ImageView img_icon;
        @BindView(R.id.tv_title)
        TextView tv_title;

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
