/*
 * Declares the contract between the order detail screen and whatever drives it. The caller pushes
 * display text, visibility flags and the three photo adapters in through the set and refresh
 * methods. It pulls back a few live views through the getters so it can configure them itself. The
 * activity hands each visibility argument straight to setVisibility on the matching view.
 */
package com.vallavia.patient.module.order.detail.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.base.BaseData;
import com.vallavia.patient.IBaseView;
import com.vallavia.patient.module.media.MediaListRecyclerAdapter;

public interface IOrderDetailView extends IBaseView {

	/**
	 * Three adapters, one per photo grid, in the order the activity assigns them to its first,
	 * second and third RecyclerView.
	 */
	void setAdapter(MediaListRecyclerAdapter serverPhotoAdapter1, MediaListRecyclerAdapter servicePhotoAdapter2,
					MediaListRecyclerAdapter hospitalPhotoAdapter3);

	/**
	 * Stops the pull-to-refresh indicator. No other method here clears it, so each refresh must
	 * end with this call.
	 */
	void refreshFinish();

	/**
	 * Switches the screen's clickable areas on or off together, for example while a request is
	 * running.
	 */
	void refreshViewEnable(boolean isEnable);

	void refreshServiceName(CharSequence serviceName);

	void refreshOrderId(CharSequence orderId);

	void refreshUser(CharSequence user);

	void refreshTime(CharSequence time);

	void refreshToolVisible(@BaseData.Visibility int visibility);

	void refreshTool(CharSequence tool);

	void refreshDescription(CharSequence description);

	void refreshPhoto1Visible(@BaseData.Visibility int visibility);

	void refreshPhoto2Visible(@BaseData.Visibility int visibility);

	void refreshPhoto3Visible(@BaseData.Visibility int visibility);

	void refreshPriceSuit(CharSequence price);

	void refreshPriceUrgentVisible(@BaseData.Visibility int visibility);

	void refreshPriceUrgent(CharSequence price);

	void refreshPriceToolVisible(@BaseData.Visibility int visibility);

	void refreshPriceTool(CharSequence price);

	void refreshPriceCoupon(CharSequence price);

	void refreshPricePay(CharSequence price);

	void refreshNurseVisible(@BaseData.Visibility int visibility);

	void refreshAvatarNurse(String url);

	void refreshNameNurse(CharSequence name);

	void refreshResumeNurse(CharSequence resume);

	void refreshRatingVisible(@BaseData.Visibility int visibility);

	void refreshRating(CharSequence rating);

	void refreshCancelCauseVisible(@BaseData.Visibility int visibility);

	void refreshCancelCause(CharSequence cause);

	void refreshCancelResultVisible(@BaseData.Visibility int visibility);

	void refreshCancelPriceDeduct(CharSequence priceDeduct);

	void refreshCancelPriceRefund(CharSequence priceRefund);

	/**
	 * These getters hand out the views themselves rather than a single text or visibility value.
	 * Callers can then set styling, child views and button state directly.
	 */
	TextView getStateView();

	ViewGroup getRatingLevel();

	View getActionRootView();

	Button getActionLeftView();

	Button getActionRightView();

}
