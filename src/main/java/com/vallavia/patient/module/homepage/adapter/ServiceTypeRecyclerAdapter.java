/*
 * Turns a list of ServiceType entries into cells that show an icon, loaded through ImageLoader,
 * and a name. No click listener is attached to a cell in this class, so tap handling has to be set
 * up elsewhere. The list is kept by reference, so the caller's changes appear once the adapter is
 * notified.
 */
package com.vallavia.patient.module.homepage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.base.adapter.BaseRecyclerAdapter;
import com.base.utils.BaseUtils;
import com.base.utils.media.ImageLoader;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.service.model.ServiceType;

import java.util.List;

/**
 * 首页服务类型（4列网格），点击由presenter处理
 */
public class ServiceTypeRecyclerAdapter extends BaseRecyclerAdapter<ServiceTypeRecyclerAdapter.ViewHolder> {
	private final List<ServiceType> data;
	
	public ServiceTypeRecyclerAdapter(Context context, List<ServiceType> data) {
		super(context);
		this.data = data;
	}
	
	@Override
	public int getItemCount() {
		return BaseUtils.getSize(data);
	}
	
	@Override
	public ServiceType getItem(int position) {
		return data.get(position);
	}
	
	@Override
	public int getViewResourceId(int viewType) {
		return R.layout.item_service_type;
	}
	
	@Override
	public ViewHolder getViewHolder(View view, int viewType) {
		return new ViewHolder(view);
	}
	
	@Override
	public void setView(ViewHolder holder, int position) {
		final ServiceType temp = getItem(position);
		
		// The constructor's context is cast to BaseActivity for ImageLoader, so the adapter must
		// be created with a BaseActivity.
		ImageLoader.with((BaseActivity) context)
				.load(temp.getIcon())
				.into(holder.img_icon);
		holder.tv_name.setText(temp.getName());
	}
	
	class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
		@BindView(R.id.img_icon)
		ImageView img_icon;
		@BindView(R.id.tv_name)
		TextView tv_name;
		
		ViewHolder(View itemView) {
			// Only the base constructor runs here; unlike the event list holder, this holder sets
			// no click listener.
			super(itemView);
		}
	}
}
