/*
 * Shows the home screen: a refreshable service list with a header built in code. The header holds
 * a paging banner carousel with an indicator, a four-column service-type grid and three shortcut
 * buttons. The fragment builds views and forwards taps, refresh and load-more to a
 * HomepagePresenter, which calls back through IHomepageView to set adapters and report load state.
 * loadData needs both the presenter from initData and the views from initView. While the fragment
 * is visible, a Handler message advances the banner every three seconds, and hiding the fragment
 * cancels it.
 */
package com.vallavia.patient.module.homepage.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.base.utils.LogUtil;
import com.base.utils.RecyclerViewHelper;
import com.base.utils.media.ImageLoaderHelper;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetResponseInfo;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.vallavia.patient.BaseFragment;
import com.vallavia.patient.R;
import com.vallavia.patient.module.homepage.adapter.BannerRecyclerAdapter;
import com.vallavia.patient.module.homepage.adapter.ServiceTypeRecyclerAdapter;
import com.vallavia.patient.module.homepage.presenter.HomepagePresenter;
import com.vallavia.patient.module.homepage.presenter.IHomepagePresenter;
import com.vallavia.patient.utils.BadgeHelper;
import com.vallavia.patient.utils.IndicatorHelper;
import com.vallavia.patient.utils.RefreshLoadMoreHelper;
import com.vallavia.patient.utils.StatusBarHelper;
import com.vallavia.patient.view.IndicatorView;

public class HomepageFragment extends BaseFragment implements IHomepageView {
	public static final String TAG = HomepageFragment.class.getName();
	/**
	 * Message code for the banner timer; pending switches are removed by this code.
	 */
	private static final int MESSAGE_BANNER_AUTO_SWITCH = 10000;
	
	/* 基础控件 */
	@BindView(R.id.rv_service)
	LRecyclerView rv_service;
	@BindView(R.id.layout_status_bar)
	View layout_status_bar;
	@BindView(R.id.layout_location)
	View layout_location;
	@BindView(R.id.layout_message)
	View layout_message;
	@BindView(R.id.tv_badge_message)
	TextView tv_badge_message;
	/* Header */
	private View layout_header;
	private RecyclerView rv_service_type;
	private RecyclerView rv_banner;
	private IndicatorView indicator_banner;
	private View layout_service_door;
	private View layout_service_accompany;
	private View layout_nurse;
	
	private IHomepagePresenter homepagePresenter;
	/**
	 * The Handler is bound to the looper of the thread that creates the fragment. Its callback
	 * runs switchBanner, which posts the message again, so the timer repeats until
	 * stopSwitchBanner removes it.
	 */
	private final Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == MESSAGE_BANNER_AUTO_SWITCH) {
				switchBanner();
			}
			// Returning false lets the Handler's own handleMessage run as well, and that method
			// does nothing by default.
			return false;
		}
	});
	
	/**
	 * Reuses the fragment already registered under TAG. Otherwise it returns a new one, which a
	 * later lookup finds only if it is added with TAG.
	 */
	public static HomepageFragment getInstance(FragmentManager fragmentManager) {
		HomepageFragment fragment = (HomepageFragment) fragmentManager.findFragmentByTag(TAG);
		if (fragment == null) {
			fragment = new HomepageFragment();
		}
		return fragment;
	}
	
	@Override
	public void onDestroy() {
		// Lets the presenter unregister its message listener before the fragment itself is
		// destroyed.
		homepagePresenter.onDestroy();
		super.onDestroy();
	}
	
	/*
		基础方法
	 */
	
	@Override
	public String getFragmentName() {
		return getString(R.string.title_navigation_homepage);
	}
	
	@Override
	public int getContentViewResourceId() {
		return R.layout.fragment_homepage;
	}
	
	@Override
	public void initData(Bundle arguments) {
		homepagePresenter = new HomepagePresenter(this);
	}
	
	@Override
	public void initView(View layout_root) {
		/* 获取控件 */
		// Header部分
		layout_header = View.inflate(activity, R.layout.header_homepage, null);
		// The header is inflated with no parent and so has no layout params; full width and
		// wrapped height are set here before it is added to the list.
		layout_header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		rv_banner = (RecyclerView) layout_header.findViewById(R.id.rv_banner);
		indicator_banner = (IndicatorView) layout_header.findViewById(R.id.indicator_banner);
		rv_banner.setHasFixedSize(true);
		// 设置LayoutManager并设置为横向
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		rv_banner.setLayoutManager(layoutManager);
		// 设置Snap效果，单个显示
		final PagerSnapHelper snapHelper = new PagerSnapHelper();
		// PagerSnapHelper makes each swipe settle on one whole banner. The same helper is handed
		// to the indicator binding.
		snapHelper.attachToRecyclerView(rv_banner);
		
		// 绑定指示器
		IndicatorHelper.getInstance().bindRecyclerView(indicator_banner, rv_banner, snapHelper);
		
		layout_service_door = layout_header.findViewById(R.id.layout_service_door);
		layout_service_accompany = layout_header.findViewById(R.id.layout_service_accompany);
		layout_nurse = layout_header.findViewById(R.id.layout_nurse);
		
		rv_service_type = (RecyclerView) layout_header.findViewById(R.id.rv_service_type);
		rv_service_type.setHasFixedSize(true);
		// 设置GridLayout，设置4列
		GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
		gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		// The grid scrolls vertically with four columns per row.
		rv_service_type.setLayoutManager(gridLayoutManager);
		
		/* 底部列表部分 */
		LinearLayoutManager llm = new LinearLayoutManager(activity);
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		rv_service.setLayoutManager(llm);
		
		/* 设置样式 */
		RefreshLoadMoreHelper.getInstance().setStyle(rv_service);
		
		// The status bar view is handed to StatusBarHelper; its alpha is changed later by the
		// scroll listener.
		StatusBarHelper.getInstance().setView(layout_status_bar);
	}
	
	@Override
	public void loadData() {
		// The adapters must exist before the refresh, because the presenter fills the lists behind
		// them.
		homepagePresenter.initAdapter();
		
		autoRefreshData();
	}
	
	@Override
	public void setListener() {
		/* 点击事件 */
		View.OnClickListener onClickListener = v -> {
			// One listener serves all five shortcut views, dispatching on view id.
			switch (v.getId()) {
				case R.id.layout_location:
					homepagePresenter.doLocation();
					break;
				
				case R.id.layout_message:
					homepagePresenter.doMessage();
					break;
				
				case R.id.layout_service_door:
					homepagePresenter.doServiceDoor();
					break;
				
				case R.id.layout_service_accompany:
					homepagePresenter.doServiceAccompany();
					break;
				
				case R.id.layout_nurse:
					homepagePresenter.doNurse();
					break;
				
				default:
					break;
			}
		};
		layout_location.setOnClickListener(onClickListener);
		layout_message.setOnClickListener(onClickListener);
		layout_service_door.setOnClickListener(onClickListener);
		layout_service_accompany.setOnClickListener(onClickListener);
		layout_nurse.setOnClickListener(onClickListener);
		
		/* 下拉刷新 */
		rv_service.setOnRefreshListener(() -> homepagePresenter.downRefreshData());
		/* 上拉加载更多 */
		rv_service.setOnLoadMoreListener(() -> homepagePresenter.loadMoreData());
		
		/* 监听加载图片 */
		ImageLoaderHelper.getInstance().setScrollLoadListener(activity, rv_service);
		
		// Only onScrolled does work: it fades the status bar background in as the list scrolls.
		rv_service.setLScrollListener(new LRecyclerView.LScrollListener() {
			@Override
			public void onScrollUp() {
			}
			
			@Override
			public void onScrollDown() {
			}
			
			@Override
			public void onScrolled(int distanceX, int distanceY) {
				// 计算透明度
				float alpha = distanceY * 1.0f / rv_banner.getHeight();
				// distanceY is divided by the banner height and clamped to 0..1. With a 400 px
				// banner, 200 px gives alpha 0.5, and 600 px gives 1.
				if (alpha < 0) {
					alpha = 0;
				}
				if (alpha > 1) {
					alpha = 1;
				}
				layout_status_bar.setAlpha(alpha);
			}
			
			@Override
			public void onScrollStateChanged(int state) {
			}
		});
	}
	
	
	/*
		接口方法
	 */
	
	@Override
	public void autoRefreshData() {
		super.autoRefreshData();
		
		// Returns the list to its first row before the presenter starts the reload.
		RecyclerViewHelper.getInstance().scrollToTop(rv_service);
		homepagePresenter.autoRefreshData();
	}
	
	@Override
	public void setAdapter(LRecyclerViewAdapter adapter) {
		rv_service.setAdapter(adapter);
		// The header is added to the wrapper adapter after the adapter is set, and it appears
		// above the service rows.
		adapter.addHeaderView(layout_header);
	}
	
	@Override
	public void setBannerAdapter(BannerRecyclerAdapter adapter) {
		rv_banner.setAdapter(adapter);
	}
	
	@Override
	public void setServiceTypeAdapter(ServiceTypeRecyclerAdapter adapter) {
		rv_service_type.setAdapter(adapter);
	}
	
	@Override
	public void loadSuccess() {
		RefreshLoadMoreHelper.getInstance().loadComplete(activity, rv_service);
	}
	
	@Override
	public void refreshLoadMoreState(boolean hasMore) {
		RefreshLoadMoreHelper.getInstance().refreshLoadMoreState(activity, rv_service, hasMore);
	}
	
	@Override
	public void loadFailure(String lastId, NetResponseInfo responseInfo, NetRequestFailCallBack failCallBack) {
		RefreshLoadMoreHelper.getInstance().loadFailure(lastId, activity, rv_service, responseInfo, failCallBack);
	}
	
	@Override
	public void refreshMessage(int count) {
		BadgeHelper.getInstance().refreshBadgeState(tv_badge_message, count);
	}
	
	@Override
	public void refreshIndicator(int count) {
		indicator_banner.setCount(count);
	}
	
	@Override
	public RecyclerView getRecyclerViewBanner() {
		// The presenter uses this to scroll the banner list to the middle of its looped range.
		return rv_banner;
	}
	
	@Override
	public void onVisibleToUser(boolean isVisibleToUser) {
		super.onVisibleToUser(isVisibleToUser);
		
		// Visibility drives the banner timer, so switching happens only while the user can see the
		// page.
		if (isVisibleToUser) {
			startSwitchBanner();
		} else {
			stopSwitchBanner();
		}
	}
	
	private void startSwitchBanner() {
		// Any pending switch is removed first, so repeated calls leave at most one message, due
		// three seconds after the latest call.
		handler.removeMessages(MESSAGE_BANNER_AUTO_SWITCH);
		if (!handler.hasMessages(MESSAGE_BANNER_AUTO_SWITCH)) {
			handler.sendEmptyMessageDelayed(MESSAGE_BANNER_AUTO_SWITCH, 3 * 1000);
		}
	}
	
	private void stopSwitchBanner() {
		LogUtil.i("stopSwitchBanner");
		handler.removeMessages(MESSAGE_BANNER_AUTO_SWITCH);
	}
	
	private void switchBanner() {
		// count stays 0 while no adapter is set.
		int count = 0;
		final RecyclerView.Adapter adapter = rv_banner.getAdapter();
		if (adapter != null) {
			count = adapter.getItemCount();
		}
		
		int currentPosition = 0;
		final RecyclerView.LayoutManager layoutManager = rv_banner.getLayoutManager();
		if (layoutManager instanceof LinearLayoutManager) {
			// If nothing is visible this yields RecyclerView.NO_POSITION (-1), and the next target
			// works out to 0.
			currentPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
		}
		
		// Wraps to the first item after the last one. With the looping adapter the count is
		// Integer.MAX_VALUE, so in practice this happens only with one banner or none. With one
		// banner, position 0 >= 0 resets to 0.
		if (currentPosition >= (count - 1)) {
			// 到达最后一个了
			currentPosition = 0;
		} else {
			currentPosition += 1;
		}
		
		rv_banner.smoothScrollToPosition(currentPosition);
		
		// Arms the timer again so that the next switch follows three seconds later.
		startSwitchBanner();
	}
}
