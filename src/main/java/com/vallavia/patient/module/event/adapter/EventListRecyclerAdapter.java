/*
 * Maps a list of Event items to rows showing an image, a title and a description, and opens the
 * detail screen for the tapped event. getViewResourceId and getViewHolder supply the row layout
 * and holder, and setView fills a holder from the event at its position. The list is kept by
 * reference, so the caller's edits show up here once the adapter is notified. A row's position is
 * turned back into a data index through the outer LRecyclerViewAdapter passed to setRvAdapter.
 */
package com.vallavia.patient.module.event.adapter;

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
import com.vallavia.patient.module.event.detail.view.EventDetailActivity;
import com.vallavia.patient.module.event.model.Event;
import com.vallavia.patient.utils.RefreshLoadMoreHelper;

import java.util.List;

/**
 * 活动列表适配器，点击活动进入活动详情
 */
public class EventListRecyclerAdapter extends BaseRecyclerAdapter<EventListRecyclerAdapter.ViewHolder> {
    private final List<Event> data;
    /**
     * Read only by the row click handler, which needs it to turn a wrapper position into a data
     * index.
     */
    private LRecyclerViewAdapter rvAdapter;

    public EventListRecyclerAdapter(Context context, List<Event> data) {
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
    public Event getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getViewResourceId(int viewType) {
        return R.layout.item_event_list;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void setView(ViewHolder holder, int position) {
        Event temp = getItem(position);

        // The constructor's context is cast to BaseActivity here and in the click handler, so this
        // adapter works only when it is built with a BaseActivity.
        ImageLoader.with((BaseActivity) context)
                .load(temp.getIcon())
                .into(holder.img_content);
        holder.tv_title.setText(temp.getTitle());
        holder.tv_content.setText(temp.getDescription());
    }

    class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.img_content)
        ImageView img_content;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_content)
        TextView tv_content;

        ViewHolder(View itemView) {
            super(itemView);
            // 去掉LRecyclerViewAdapter的头部得到数据下标
            itemView.setOnClickListener(v -> {
                // getAdapterPosition counts the wrapper's header rows. With one header, the first
                // event sits at adapter position 1 and maps to data index 0; without this mapping,
                // the row below would open.
                int position = RefreshLoadMoreHelper.getInstance().getRealPosition(getAdapterPosition(), rvAdapter);
                // The Event itself is handed to the detail screen. It is looked up after the
                // mapping so that it matches the tapped row.
                EventDetailActivity.startActivity((BaseActivity) context, getItem(position));
            });
        }
    }
}
