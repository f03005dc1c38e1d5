/*
 * Shows a list of MFile media as thumbnails drawn at a fixed aspect ratio, optionally capped by
 * maxCount. Tapping an item opens a preview of the whole list at that position. The list is held
 * by reference, and neither setData nor the setters refresh the view, so callers must notify the
 * adapter themselves.
 */
package com.vallavia.patient.module.media;

import android.content.Context;
import android.view.View;

import butterknife.BindView;

import com.base.adapter.BaseRecyclerAdapter;
import com.base.model.MFile;
import com.base.utils.BaseUtils;
import com.base.utils.media.MediaHelper;
import com.base.view.RatioImageView;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.media.utils.MediaUtils;

import java.util.List;

public class MediaListRecyclerAdapter extends BaseRecyclerAdapter<MediaListRecyclerAdapter.ViewHolder> {
    private List<MFile> data;
    private int aspectX = 1;
    private int aspectY = 1;
    private int maxCount = -1;

    public MediaListRecyclerAdapter(Context context, List<MFile> data) {
        super(context);
        this.data = data;
    }

    public void setData(List<MFile> data) {
        this.data = data;
    }

    public void setAspectXY(int x, int y) {
        this.aspectX = x;
        this.aspectY = y;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public int getItemCount() {
        int count = BaseUtils.getSize(data);
        // A non-positive maxCount means no cap; for example, 5 items with maxCount 3 show 3, and 5
        // items with maxCount 9 show 5.
        if (maxCount > 0 && maxCount < count) {
            return maxCount;
        }
        return count;
    }

    @Override
    public MFile getItem(int position) {
        // There is no bounds check; positions are expected to come from getItemCount, which never
        // exceeds the list size.
        return data.get(position);
    }

    @Override
    public int getViewResourceId(int viewType) {
        return R.layout.item_media_list;
    }

    @Override
    public MediaListRecyclerAdapter.ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void setView(ViewHolder holder, int position) {
        MFile da = getItem(position);

        // A non-positive ratio is reset to 1:1 in the fields themselves, so every later row also
        // uses 1:1.
        if (aspectX <= 0 || aspectY <= 0) {
            aspectX = 1;
            aspectY = 1;
        }
        MediaUtils.setMediaViewSingle((BaseActivity) context, da, holder.img_content, aspectX, aspectY, 4);
    }

    class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.img_content)
        RatioImageView img_content;

        ViewHolder(View itemView) {
            super(itemView);
            // The preview gets the full list, not the capped count, and the position is read when
            // the click happens, so it follows later moves.
            itemView.setOnClickListener((View v) ->
                    MediaHelper.getInstance().doPhotoPreview((BaseActivity) context, data, getAdapterPosition())
            );
        }
    }
}
