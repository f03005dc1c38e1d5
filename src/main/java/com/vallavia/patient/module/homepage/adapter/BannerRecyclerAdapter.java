/*
 * Supplies banner images to a horizontal list and makes them appear to loop without end. With two
 * or more banners it reports Integer.MAX_VALUE items and maps each adapter position back onto the
 * real list by modulo. setView resolves the banner that way and loads its image into the holder's
 * image view.
 */
package com.vallavia.patient.module.homepage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.base.activity.BaseFrameActivity;
import com.base.adapter.BaseRecyclerAdapter;
import com.base.utils.BaseUtils;
import com.base.utils.media.ImageLoader;
import com.vallavia.patient.R;
import com.vallavia.patient.module.homepage.modle.Banner;

import java.util.List;

/**
 * Banner
 */
public class BannerRecyclerAdapter extends BaseRecyclerAdapter<BannerRecyclerAdapter.ViewHolder> {
	private final List<Banner> data;
	
	public BannerRecyclerAdapter(Context context, List<Banner> data) {
		super(context);
		this.data = data;
	}
	
	/**
	 * The real number of banners, as opposed to the looped count that getItemCount reports.
	 */
	public int getItemCountReal() {
		return BaseUtils.getSize(data);
	}
	
	@Override
	public int getItemCount() {
		final int result = getItemCountReal();
		// With zero or one banner the real count is returned as is, so a single banner does not
		// loop and an empty list shows nothing.
		if (result <= 1) {
			return result;
		} else {
			// 无限循环滚动
			return Integer.MAX_VALUE;
		}
	}
	
	@Override
	public Banner getItem(int position) {
		// Example: with 3 banners, position 7 gives index 7 % 3 = 1. The list must hold at least
		// one banner, since the divisor is the real count.
		return data.get(position % getItemCountReal());
	}
	
	@Override
	public int getViewResourceId(int viewType) {
		return R.layout.item_banner;
	}
	
	@Override
	public ViewHolder getViewHolder(View view, int viewType) {
		return new ViewHolder(view);
	}
	
	@Override
	public void setView(ViewHolder holder, int position) {
		// getItem reduces the position by modulo again, and reducing twice gives the same index.
		final Banner temp = getItem(position % getItemCountReal());
		
		// 加载图片
		ImageLoader.with((BaseFrameActivity) context)
				.load(temp.getImg())
				.scaleRatio(1)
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
