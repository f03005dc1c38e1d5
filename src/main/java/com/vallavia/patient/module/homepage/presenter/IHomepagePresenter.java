/*
 * Lists what the home view can ask its presenter to do: set up adapters, refresh, page, handle
 * taps and tear down.
 */
package com.vallavia.patient.module.homepage.presenter;

public interface IHomepagePresenter {
	/**
	 * 界面销毁
	 */
	void onDestroy();
	
	void initAdapter();
	
	void autoRefreshData();
	
	void downRefreshData();
	
	void loadMoreData();
	
	void doLocation();
	
	void doMessage();
	
	void doServiceDoor();
	
	void doServiceAccompany();
	
	void doNurse();
}
