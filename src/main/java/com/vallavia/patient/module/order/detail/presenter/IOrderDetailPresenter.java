/*
 * Operations an order detail screen calls on its presenter: set up adapters and data, reload with
 * or without progress, set the result on finish, release on destroy, and handle returned results
 * and tapped buttons.
 */
package com.vallavia.patient.module.order.detail.presenter;

import android.content.Intent;

public interface IOrderDetailPresenter {

	public void initAdapter();

	public void initData();

	public void autoRefreshData();

	public void downRefreshData();

	public void finish();

	public void onDestroy();

	public void onActivityResult(int requestCode, int resultCode, Intent data);

	public void doCustomerService();

	public void doTool();

	public void doNurse();

	public void doContactNurse();

	public void doActionLeft();

	public void doActionRight();

}
