/*
 * Binds each image path to a zoomable PhotoView page and shows a loading label and progress bar
 * while that image loads. setView records which holder bound each position, tags the label with
 * that position, and reuses one load listener per position. The listener's callbacks send
 * percentages to refreshProgress, which updates the holder mapped to that position only if its
 * label is still tagged with it. A started load shows 0 percent, progress shows its value, and
 * both success and failure hide the indicator.
 */
package com.base.module.media.photo.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.base.R;
import com.base.activity.BaseFrameActivity;
import com.base.adapter.BaseRecyclerAdapter;
import com.base.utils.BaseUtils;
import com.base.utils.LogUtil;
import com.base.utils.media.ImageLoader;
import com.base.utils.media.interfaces.OnImageLoadListener;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

@SuppressWarnings("all")
public class PhotoPreviewRecyclerAdapter extends BaseRecyclerAdapter<PhotoPreviewRecyclerAdapter.ViewHolder> {

    private final List<String> data;
    /**
     * One load listener per adapter position, created on the first bind and reused whenever that
     * position is bound again.
     */
    private final SparseArray<OnImageLoadListener> listenerMap = new SparseArray<>();
    /**
     * The holder that most recently bound each adapter position.
     */
    private final SparseArray<ViewHolder> holderMap = new SparseArray<>();

    public PhotoPreviewRecyclerAdapter(Context context, List<String> data) {
        super(context);
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return BaseUtils.getSize(data);
    }

    @Override
    public String getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getViewResourceId(int viewType) {
        return R.layout.item_photo_preview;
    }

    @Override
    public ViewHolder getViewHolder(View convertView, int viewType) {
        return new ViewHolder(convertView);
    }

    @Override
    public void setView(ViewHolder holder, final int position) {
        final String temp = getItem(position);

        // The tag marks which position this recycled holder now shows; refreshProgress checks it
        // before touching the views.
        holder.tv_loading.setTag(position);
        holderMap.put(position, holder);

        OnImageLoadListener listener = listenerMap.get(position);
        if (listener == null) {
            listener = new OnImageLoadListener() {
                @Override
                public void onStart() {
                    super.onStart();
                    LogUtil.e("onStart");
                    refreshProgress(holderMap.get(position), position, 0);
                }

                @Override
                public void onLoading(int percent) {
                    super.onLoading(percent);
                    LogUtil.i("onLoading：" + position + " " + percent);
                    refreshProgress(holderMap.get(position), position, percent);
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                    LogUtil.e("onSuccess");
                    refreshProgress(holderMap.get(position), position, 100);
                }

                @Override
                public void onFailure() {
                    super.onFailure();
                    LogUtil.e("onFailure");
                    refreshProgress(holderMap.get(position), position, 100);
                }
            };
            // The listener captures the position and updates the holder that last bound it.
            listenerMap.put(position, listener);
        }

        // Requests the image with isLoadOriginal set and a black placeholder into this page's
        // PhotoView; progress comes back through the position's listener.
        ImageLoader.with((BaseFrameActivity) context)
                .load(temp)
                .placeholder(R.color.black)
                .isLoadOriginal(true)
                .listener(listener)
                .into(holder.img_content);
    }

    private void refreshProgress(ViewHolder holder, int position, int percent) {
        // Skips the update when the label's tag is no longer this position, which is the case once
        // the holder has been rebound to another page.
        if (!BaseUtils.equals(holder.tv_loading.getTag(), position)) return;

        // 0 to 99 counts as still loading, so 42 shows the loading text with "42" and the bar; a
        // negative value changes nothing.
        if (percent >= 0 && percent < 100) {
            holder.tv_loading.setText(context.getString(R.string.tips_photo_loading, String.valueOf(percent)));
            holder.tv_loading.setVisibility(View.VISIBLE);
            holder.progress_bar.setVisibility(View.VISIBLE);
        }

        // 100 and above, which onSuccess and onFailure both send, hides the indicator as INVISIBLE
        // so its space is kept.
        if (percent >= 100) {
            holder.tv_loading.setVisibility(View.INVISIBLE);
            holder.progress_bar.setVisibility(View.INVISIBLE);
        }
    }

    public class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        /**
         * Public so the preview activity can read and reset its zoom scale; the other two views
         * stay package-private.
         */
        public final PhotoView img_content;
        final View progress_bar;
        final TextView tv_loading;

        ViewHolder(View itemView) {
            super(itemView);
            img_content = itemView.findViewById(R.id.img_content);
            progress_bar = itemView.findViewById(R.id.progress_bar);
            tv_loading = itemView.findViewById(R.id.tv_loading);
        }
    }
}
