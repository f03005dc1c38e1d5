/*
 * Drives the home screen. It builds the banner, service-type and service-list adapters, hands them
 * to the view, fetches the home page data and spreads one response across all three lists.
 * initAdapter must run before any refresh, because refreshData and its helpers fill the lists
 * those adapters hold. A pull refresh sets lastId to "0" before the request, and refreshData
 * rebuilds banners, service types, the message count and the list only when
 * BaseUtils.isLoadRefresh accepts the current lastId. From construction until onDestroy the
 * presenter also forwards unread-message count changes to the view.
 */
package com.vallavia.patient.module.homepage.presenter;

import com.alibaba.fastjson.JSON;
import com.base.BaseData;
import com.base.utils.BaseUtils;
import com.base.utils.RecyclerViewHelper;
import com.base.utils.ToastHelper;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.dispatch.DispatchHelper;
import com.vallavia.patient.module.homepage.adapter.BannerRecyclerAdapter;
import com.vallavia.patient.module.homepage.adapter.ServiceTypeRecyclerAdapter;
import com.vallavia.patient.module.homepage.modle.Banner;
import com.vallavia.patient.module.homepage.view.IHomepageView;
import com.vallavia.patient.module.message.interfaces.OnMessageListener;
import com.vallavia.patient.module.message.utils.MessageHelper;
import com.vallavia.patient.module.message.view.MessageActivity;
import com.vallavia.patient.module.service.list.adapter.ServiceListRecyclerAdapter;
import com.vallavia.patient.module.service.list.view.ServiceListAccompanyActivity;
import com.vallavia.patient.module.service.list.view.ServiceListActivity;
import com.vallavia.patient.module.service.model.ServiceDetail;
import com.vallavia.patient.module.service.model.ServiceType;
import com.vallavia.patient.module.user.list.view.NurseListActivity;
import com.vallavia.patient.utils.LoginHelper;
import com.vallavia.patient.utils.net.NetLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomepagePresenter implements IHomepagePresenter, BaseData {
	/* 基类对象 */
	private final IHomepageView homepageView;
	
	/* Adapter */
	private ServiceListRecyclerAdapter serviceAdapter;
	private BannerRecyclerAdapter bannerAdapter;
	private ServiceTypeRecyclerAdapter serviceTypeAdapter;
	/**
	 * Kept in a field so that onDestroy removes the same listener instance the constructor
	 * registered.
	 */
	private final OnMessageListener onMessageListener;
	
	/* 查询数据结构 */
	private List<ServiceDetail> serviceList;
	private List<Banner> bannerList;
	private List<ServiceType> serviceTypeList;
	/**
	 * Paging cursor: "0" on a refresh, then the server's lastId after each successful response. It
	 * is also passed to the view on failure.
	 */
	private String lastId;
	/**
	 * Taken from the last response; loadMoreData only reads it.
	 */
	private boolean hasMore;
	
	public HomepagePresenter(IHomepageView homepageView) {
		this.homepageView = homepageView;
		// Each unread-count change is passed straight to the view's message badge.
		this.onMessageListener = new OnMessageListener() {
			@Override
			public void onCountChange(int count) {
				super.onCountChange(count);
				
				homepageView.refreshMessage(count);
			}
		};
		
		// Registered here and removed only in onDestroy, so each presenter must get onDestroy for
		// the registration to end.
		MessageHelper.getInstance().addActionListener(onMessageListener);
	}
	
	@Override
	public void onDestroy() {
		MessageHelper.getInstance().removeActionListener(onMessageListener);
	}
	
	@Override
	public void initAdapter() {
		BaseActivity activity = homepageView.getBaseActivity();
		
		bannerList = new ArrayList<>();
		bannerAdapter = new BannerRecyclerAdapter(activity, bannerList);
		// The adapter position can be very large in the looping banner list; getItem maps it back
		// onto the real banner by modulo.
		RecyclerViewHelper.getInstance().setItemClickListener(bannerAdapter, holder -> {
			Banner banner = bannerAdapter.getItem(holder.getAdapterPosition());
			DispatchHelper.getInstance().dispatch(activity, banner.getType(), banner.getData());
		});
		homepageView.setBannerAdapter(bannerAdapter);
		
		serviceTypeList = new ArrayList<>();
		serviceTypeAdapter = new ServiceTypeRecyclerAdapter(activity, serviceTypeList);
		RecyclerViewHelper.getInstance().setItemClickListener(serviceTypeAdapter, holder -> {
			final ServiceType serviceType = serviceTypeAdapter.getItem(holder.getAdapterPosition());
			// 跳转至服务列表页面
			ServiceListActivity.startActivity(activity, serviceType);
		});
		
		homepageView.setServiceTypeAdapter(serviceTypeAdapter);
		
		serviceList = new ArrayList<>();
		serviceAdapter = new ServiceListRecyclerAdapter(activity, serviceList);
		serviceAdapter.setHomepage(true);
		
		// The service adapter is wrapped in an LRecyclerViewAdapter, which lets the view add the
		// header holding the banner and service-type lists. serviceAdapter also gets a reference
		// to the wrapper.
		LRecyclerViewAdapter adapter = new LRecyclerViewAdapter(serviceAdapter);
		serviceAdapter.setRvAdapter(adapter);
		homepageView.setAdapter(adapter);
	}
	
	@Override
	public void autoRefreshData() {
		homepageView.showProgress();
		
		downRefreshData();
	}
	
	@Override
	public void downRefreshData() {
		// Marks this request as a refresh from the start, which refreshData checks through
		// BaseUtils.isLoadRefresh.
		lastId = "0";
		getData();
	}
	
	@Override
	public void loadMoreData() {
		// When the last response reported no more data, the view is told that load-more is
		// finished.
		if (!hasMore) {
			homepageView.refreshLoadMoreState(false);
		}
	}
	
	/**
	 * 获取首页数据
	 */
	private void getData() {
		BaseActivity activity = homepageView.getBaseActivity();
		// On success the data object goes to refreshData. On failure the view gets the current
		// lastId and a reload callback.
		NetLoader.getInstance().getHomepageInfo(activity, new NetRequestCallBack() {
			@Override
			public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
				refreshData(responseInfo.getDataObj());
			}
			
			@Override
			public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
				homepageView.loadFailure(lastId, responseInfo, new NetRequestFailCallBack() {
					@Override
					public void onReload() {
						// Reload repeats the same request and leaves lastId unchanged.
						getData();
					}
				});
			}
		}, null);
	}
	
	/**
	 * 刷新首页数据
	 *
	 * @param dataObj 数据对象
	 */
	private void refreshData(JSONObject dataObj) {
		// Only on a refresh are the message count, banners and service types rebuilt and the
		// service list cleared. Otherwise new services are added after the existing ones.
		if (BaseUtils.isLoadRefresh(lastId)) {
			// 刷新数据
			// 消息
			MessageHelper.getInstance().refreshLastUpdateTime(System.currentTimeMillis());
			MessageHelper.getInstance().refreshCountUnread(dataObj.optInt("messageCount"));
			
			// Banner
			refreshBanner(dataObj);
			
			// 服务类型
			refreshServiceType(dataObj);
			
			// 服务列表
			serviceList.clear();
		}
		
		// The cursor is overwritten only after the refresh check, because that check must see the
		// lastId from before this response.
		lastId = dataObj.optString("lastId");
		hasMore = dataObj.optBoolean("hasMore");
		
		// 界面流
		List<ServiceDetail> resultList = JSON.parseArray(dataObj.optString("hotService"), ServiceDetail.class);
		
		// A missing or empty hotService array leaves the list unchanged, which means empty after a
		// refresh. The adapter is still notified and the view is still told the load succeeded.
		if (!BaseUtils.isEmpty(resultList)) {
			serviceList.addAll(resultList);
		}
		serviceAdapter.notifyDataSetChanged();
		
		homepageView.loadSuccess();
	}
	
	/**
	 * 刷新Banner
	 *
	 * @param dataObj 数据对象
	 */
	private void refreshBanner(JSONObject dataObj) {
		// Cleared first, so a response without adverts leaves no banners.
		bannerList.clear();
		List<Banner> resultList = JSON.parseArray(dataObj.optString("adverts"), Banner.class);
		if (!BaseUtils.isEmpty(resultList)) {
			bannerList.addAll(resultList);
		}
		bannerAdapter.notifyDataSetChanged();
		// The indicator gets the real banner count, not the looped item count.
		homepageView.refreshIndicator(BaseUtils.getSize(bannerList));
		// Jumps to the middle of the looped range. With 3 banners the item count is
		// Integer.MAX_VALUE, so the target is 1073741823, which maps to banner 1073741823 % 3 = 0.
		// With 0 or 1 banners the target is 0.
		RecyclerViewHelper.getInstance().scrollToPosition(homepageView.getRecyclerViewBanner(), bannerAdapter.getItemCount() / 2);
	}
	
	/**
	 * 刷新服务类型
	 *
	 * @param dataObj 数据对象
	 */
	private void refreshServiceType(JSONObject dataObj) {
		// Same pattern as the banners: a response without serviceXl leaves the grid empty.
		serviceTypeList.clear();
		List<ServiceType> resultList = JSON.parseArray(dataObj.optString("serviceXl"), ServiceType.class);
		if (!BaseUtils.isEmpty(resultList)) {
			serviceTypeList.addAll(resultList);
		}
		serviceTypeAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void doLocation() {
		// Only shows a fixed tip; no location is read.
		ToastHelper.getInstance().showLong(R.string.tips_homepage_location);
	}
	
	@Override
	public void doMessage() {
		BaseActivity activity = homepageView.getBaseActivity();
		// Stops here when checkLogin returns false.
		if (!LoginHelper.getInstance().checkLogin(activity)) {
			return;
		}
		
		MessageActivity.startActivity(activity);
	}
	
	@Override
	public void doServiceDoor() {
		ServiceListActivity.startActivity(homepageView.getBaseActivity());
	}
	
	@Override
	public void doServiceAccompany() {
		ServiceListAccompanyActivity.startActivity(homepageView.getBaseActivity());
	}
	
	@Override
	public void doNurse() {
		NurseListActivity.startActivity(homepageView.getBaseActivity());
	}
}
