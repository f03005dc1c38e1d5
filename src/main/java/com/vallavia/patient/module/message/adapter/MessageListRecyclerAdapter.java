/*
 * Turns a list of Message objects into rows showing title, content and time. The title background
 * color is looked up from the message type through MessageType.getInstance, and the list is held
 * by reference.
 */
package com.vallavia.patient.module.message.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.base.adapter.BaseRecyclerAdapter;
import com.base.utils.BaseUtils;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.vallavia.patient.R;
import com.vallavia.patient.module.message.MessageType;
import com.vallavia.patient.module.message.model.Message;

import java.util.List;

/**
 * 消息列表适配器，标题底色按消息类型区分
 */
public class MessageListRecyclerAdapter extends BaseRecyclerAdapter<MessageListRecyclerAdapter.ViewHolder> {
    private final List<Message> data;
    private LRecyclerViewAdapter rvAdapter;

    public MessageListRecyclerAdapter(Context context, List<Message> data) {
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
    public Message getItem(int position) {
        // There is no bounds check, so a position at or past getItemCount() throws
        // IndexOutOfBoundsException.
        return data.get(position);
    }

    @Override
    public int getViewResourceId(int viewType) {
        return R.layout.item_message_list;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void setView(ViewHolder holder, int position) {
        Message temp = getItem(position);

        // Every field is set on each bind, so a recycled holder keeps nothing from its previous
        // row.
        holder.tv_title.setText(temp.getTitle());
        // getInstance maps the message's type string to a MessageType, and its colorBgTitle is the
        // color used.
        holder.tv_title.setBackgroundColor(MessageType.getInstance(temp.getType()).colorBgTitle);
        holder.tv_content.setText(temp.getContent());
        holder.tv_time.setText(temp.getTime());
    }

    /**
     * Package-private, so only code in this package can refer to the holder type.
     */
    class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.tv_time)
        TextView tv_time;

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
