/*
 * Feeds a list of wallet records to BaseRecyclerAdapter as rows of the item_invited_person layout.
 * getViewResourceId and getViewHolder supply the layout and the holder, and setView fills a holder
 * from the record at its position. The list is kept by reference, not copied, so changes the
 * caller makes to it show up in getItemCount and getItem.
 */
package com.vallavia.patient.module.wallet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.base.adapter.BaseRecyclerAdapter;
import com.base.utils.BaseUtils;
import com.base.utils.media.ImageLoader;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.wallet.model.Record;

import java.util.List;

/**
 * 已邀请的人：头像、昵称（没有昵称时显示手机号）、邀请时间
 */
public class InvitedPersonRecyclerAdapter extends BaseRecyclerAdapter<InvitedPersonRecyclerAdapter.ViewHolder> {

    private final BaseActivity activity;
    private final List<Record> data;

    public InvitedPersonRecyclerAdapter(BaseActivity activity, List<Record> data) {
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
        // Indexes the list directly; a position outside 0..getItemCount()-1 throws
        // IndexOutOfBoundsException.
        return data.get(position);
    }

    @Override
    public int getViewResourceId(int viewType) {
        return R.layout.item_invited_person;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void setView(ViewHolder holder, int position) {
        Record temp = getItem(position);
        ImageLoader.loadAvatar(activity, temp.getAvatar(), holder.img_avatar);
        // Falls back to the phone when BaseUtils.isEmpty reports the name empty; for example, a
        // record with no name but a phone shows the phone.
        holder.tv_name.setText(BaseUtils.isEmpty(temp.getName()) ? temp.getPhone() : temp.getName());
        holder.tv_time.setText(temp.getTime());
    }

    class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.img_avatar)
        ImageView img_avatar;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_time)
        TextView tv_time;

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
