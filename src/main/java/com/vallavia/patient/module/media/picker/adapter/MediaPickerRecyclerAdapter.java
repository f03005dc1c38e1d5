/*
 * Shows a list of MFile entries as fixed-ratio thumbnails. An entry that MediaUtils.isAddTemp
 * accepts is drawn as an add button, and any other entry as a media preview with a delete control.
 * setView picks the look for each position, and each ViewHolder turns taps and long presses into
 * OnActionListener calls for add, view, delete and drag. The list is held by reference, so changes
 * the caller makes appear on the next bind.
 */
package com.vallavia.patient.module.media.picker.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.base.adapter.BaseRecyclerAdapter;
import com.base.model.MFile;
import com.base.utils.BaseUtils;
import com.base.view.RatioImageView;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.media.utils.MediaUtils;

import java.util.List;

/**
 * 媒体选择列表：真实文件可预览、删除、长按拖动排序，末尾为添加按钮
 */
public class MediaPickerRecyclerAdapter extends BaseRecyclerAdapter<MediaPickerRecyclerAdapter.ViewHolder> {
    private final List<MFile> data;
    /**
     * Thumbnail width-to-height ratio, 1:1 by default.
     */
    private int aspectX = 1;
    private int aspectY = 1;
    /**
     * May stay null, and each click handler checks it first.
     */
    private OnActionListener onActionListener;

    public MediaPickerRecyclerAdapter(Context context, List<MFile> data) {
        super(context);
        this.data = data;
    }

    public void setAspectXY(int x, int y) {
        this.aspectX = x;
        this.aspectY = y;
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    @Override
    public int getItemCount() {
        return BaseUtils.getSize(data);
    }

    /** 位置无效时返回null */
    @Override
    public MFile getItem(int position) {
        // Click handlers pass getAdapterPosition here, so an out-of-range position yields null
        // instead of throwing.
        if (position < 0 || position >= getItemCount()) {
            return null;
        }
        return data.get(position);
    }

    @Override
    public int getViewResourceId(int viewType) {
        return R.layout.item_media_picker;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void setView(ViewHolder holder, int position) {
        MFile temp = getItem(position);

        // Non-positive sides fall back to 1:1 before the ratio check and image loading.
        if (aspectX <= 0 || aspectY <= 0) {
            aspectX = 1;
            aspectY = 1;
        }
        // Cross-multiplying compares ratios without division, so 2:4 against a holder at 1:2 (2*2
        // == 1*4) skips the reset.
        if (holder.img_content.getAspectY() * aspectX != holder.img_content.getAspectX() * aspectY) {
            holder.img_content.setAspectXY(aspectX, aspectY);
        }
        boolean isAdd = MediaUtils.isAddTemp(temp);
        holder.layout_add.setVisibility(isAdd ? View.VISIBLE : View.GONE);
        // Null text clears whatever a previous add entry left on this recycled holder.
        holder.tv_add.setText(isAdd ? temp.getRemark() : null);
        holder.layout_delete.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        if (isAdd) {
            // Clearing the drawable stops a recycled holder from showing the previous row's media.
            holder.img_content.setImageDrawable(null);
        } else {
            // The context is cast to BaseActivity, so the adapter needs such an activity as its
            // context.
            MediaUtils.setMediaViewSingle((BaseActivity) context, temp, holder.img_content, aspectX, aspectY, View.INVISIBLE);
        }
    }

    /** 交互回调 */
    public interface OnActionListener {
        void onAddClick(ViewHolder holder);

        void onDeleteClick(ViewHolder holder);

        void onViewClick(ViewHolder holder);

        void onDragStart(ViewHolder holder);
    }

    public class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.img_content)
        RatioImageView img_content;
        @BindView(R.id.layout_add)
        View layout_add;
        @BindView(R.id.tv_add)
        TextView tv_add;
        @BindView(R.id.layout_delete)
        View layout_delete;

        ViewHolder(View itemView) {
            super(itemView);
            // The position is read at click time, so these listeners stay correct after rebinding.
            itemView.setOnClickListener(v -> {
                // A negative position means the holder is not tied to a row at the moment, so the
                // tap is dropped.
                if (onActionListener == null || getAdapterPosition() < 0) return;
                if (MediaUtils.isAddTemp(getItem(getAdapterPosition()))) {
                    onActionListener.onAddClick(this);
                } else {
                    onActionListener.onViewClick(this);
                }
            });
            itemView.setOnLongClickListener(v -> {
                if (onActionListener == null || getAdapterPosition() < 0 || MediaUtils.isAddTemp(getItem(getAdapterPosition()))) {
                    return false;
                }
                onActionListener.onDragStart(this);
                // Returning true consumes the long press so no click follows it.
                return true;
            });
            layout_delete.setOnClickListener(v -> {
                if (onActionListener != null) {
                    onActionListener.onDeleteClick(this);
                }
            });
        }
    }
}
