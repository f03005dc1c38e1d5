/*
 * Recycler adapter over a list of drawable resource ids. Each item inflates item_welcome, and its
 * image is loaded into the holder's ImageView through ImageLoader.
 */
package com.vallavia.patient.module.welcome;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.base.adapter.BaseRecyclerAdapter;
import com.base.utils.BaseUtils;
import com.base.utils.media.ImageLoader;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;

import java.util.List;

public class WelcomeRecyclerAdapter extends BaseRecyclerAdapter<WelcomeRecyclerAdapter.ViewHolder> {

    /**
     * The caller's list is stored without copying, so later changes to it are shown after the
     * adapter is notified.
     */
    private final List<Integer> data;

    public WelcomeRecyclerAdapter(Context context, List<Integer> data) {
        super(context);
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return BaseUtils.getSize(data);
    }

    @Override
    public Integer getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getViewResourceId(int viewType) {
        return R.layout.item_welcome;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void setView(ViewHolder holder, int position) {
        Integer temp = getItem(position);
        // The context is cast to BaseActivity, so this adapter must be constructed with a
        // BaseActivity. Any other Context throws ClassCastException when an item is bound.
        ImageLoader.with((BaseActivity) context)
                .load(temp)
                .into(holder.img_content);
    }

    class ViewHolder extends BaseRecyclerAdapter.ViewHolder {

        @BindView(R.id.img_content)
        ImageView img_content;

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
