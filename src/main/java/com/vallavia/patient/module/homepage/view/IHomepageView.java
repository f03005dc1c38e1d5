package com.vallavia.patient.module.homepage.view;

import android.support.v7.widget.RecyclerView;

import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetResponseInfo;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.vallavia.patient.IBaseView;
import com.vallavia.patient.module.homepage.adapter.BannerRecyclerAdapter;
import com.vallavia.patient.module.homepage.adapter.ServiceTypeRecyclerAdapter;

/**
 * Contract the homepage presenter drives: it installs the adapters, reports load results and
 * pushes the badge and indicator counts.
 */
public interface IHomepageView extends IBaseView {
	/**
	 * 设置列表Adapter
	 *
	 * @param adapter Adapter
	 */
	void setAdapter(LRecyclerViewAdapter adapter);
	
	/**
	 * 设置Banner Adapter
	 *
	 * @param adapter Banner Adapter
	 */
	void setBannerAdapter(BannerRecyclerAdapter adapter);
	
	/**
	 * 设置服务类型Adapter
	 *
	 * @param adapter 服务类型Adapter
	 */
	void setServiceTypeAdapter(ServiceTypeRecyclerAdapter adapter);
	
	/**
	 * 加载成功
	 */
	void loadSuccess();
	
	/**
	 * 刷新加载更多状态
	 *
	 * @param hasMore 是否有更多
	 */
	void refreshLoadMoreState(boolean hasMore);
	
	/**
	 * 加载失败
	 *
	 * @param lastId          最后ID
	 * @param responseInfo    加载结果信息
	 * @param requestFailCallBack 点击重新加载接口
	 */
	void loadFailure(String lastId, NetResponseInfo responseInfo, NetRequestFailCallBack requestFailCallBack);
	
	/**
	 * 刷新消息数量
	 *
	 * @param count 消息数量
	 */
	void refreshMessage(int count);
	
	/**
	 * 刷新指示器
	 *
	 * @param count 数量
	 */
	void refreshIndicator(int count);
	
	/**
	 * The presenter scrolls this list to the middle of its looped range after banners are
	 * refreshed.
	 */
	RecyclerView getRecyclerViewBanner();
}
