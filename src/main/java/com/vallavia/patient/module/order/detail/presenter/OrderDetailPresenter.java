/*
 * Drives an order detail screen: it reads an Order from the launching intent's "Bundle" extra,
 * pushes each part of it into the view, then replaces it with the copy fetched by NetLoader and
 * redraws. Order and payment events arrive through listeners that the constructor registers with
 * the OrderHelper and PayHelper singletons and onDestroy removes. Each successful event reloads
 * the order and sets a flag so finish() hands the updated order back to the caller. After a
 * payment, or after a fetch while PayHelper still asks for a check, the pay state is polled for up
 * to TIME_CHECK_MAX milliseconds. initAdapter should run before data arrives so the photo lists
 * get filled.
 */
package com.vallavia.patient.module.order.detail.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.base.BaseData;
import com.base.model.MFile;
import com.base.model.User;
import com.base.utils.BaseUtils;
import com.base.utils.DialogHelper;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.address.model.Address;
import com.vallavia.patient.module.media.MediaListRecyclerAdapter;
import com.vallavia.patient.module.order.OrderState;
import com.vallavia.patient.module.order.detail.view.IOrderDetailView;
import com.vallavia.patient.module.order.interfaces.OnOrderActionListener;
import com.vallavia.patient.module.order.model.CancelResult;
import com.vallavia.patient.module.order.model.Order;
import com.vallavia.patient.module.order.model.Param;
import com.vallavia.patient.module.order.model.Rating;
import com.vallavia.patient.module.order.utils.OrderHelper;
import com.vallavia.patient.module.order.utils.RatingHelper;
import com.vallavia.patient.module.service.model.ServiceDetail;
import com.vallavia.patient.module.user.info.view.NurseInfoActivity;
import com.vallavia.patient.utils.BooleanUtils;
import com.vallavia.patient.utils.CustomerServiceHelper;
import com.vallavia.patient.utils.NumberUtils;
import com.vallavia.patient.utils.SystemHelper;
import com.vallavia.patient.utils.net.NetLoader;
import com.vallavia.patient.utils.pay.OnPayActionListener;
import com.vallavia.patient.utils.pay.PayHelper;

import java.util.List;

import org.json.JSONObject;

/**
 * 订单详情
 */
public class OrderDetailPresenter implements IOrderDetailPresenter, BaseData {

	/**
	 * Polling window for the pay state, in milliseconds: a not-yet-paid reply stops the polling
	 * once more than 3000 ms have passed since the first check of the round.
	 */
	private static final long TIME_CHECK_MAX = 3000;

	private final IOrderDetailView orderDetailView;
	private final OnOrderActionListener onOrderActionListener;
	private final OnPayActionListener onPayActionListener;

	private Order order;
	/**
	 * Set once the order changes on this screen; finish() only sets an activity result when it is
	 * true, so an unchanged order returns nothing to the caller.
	 */
	private boolean isDataChange;

	/**
	 * Adapters for the three photo lists; they stay null until initAdapter runs, and until then
	 * refreshPhoto only updates the lists' visibility.
	 */
	private MediaListRecyclerAdapter photo1Adapter;
	private MediaListRecyclerAdapter photo2Adapter;
	private MediaListRecyclerAdapter photo3Adapter;
	/**
	 * -1 means no check round is running; checkPayState stamps it on the first request of a round
	 * and cancelCheckPayState resets it.
	 */
	private long timeCheckPayStateStart = -1;//开始校对支付状态的时间

	public OrderDetailPresenter(IOrderDetailView orderDetailView) {
		this.orderDetailView = orderDetailView;
		// Captured for the pay-failure dialog below, since the listeners run after this
		// constructor returns.
		final BaseActivity activity = orderDetailView.getBaseActivity();
		this.onOrderActionListener = new OnOrderActionListener() {
			@Override
			public void onCancelUnpaidSuccess(Order order) {
				super.onCancelUnpaidSuccess(order);
				onDataChange();
			}

			@Override
			public void onCompleteSuccess(Order order) {
				super.onCompleteSuccess(order);
				onDataChange();
			}
		};
		// Registered with the shared helper; onDestroy removes it again, so events stop reaching
		// this presenter once the screen is gone.
		OrderHelper.getInstance().addActionListener(onOrderActionListener);
		this.onPayActionListener = new OnPayActionListener() {
			@Override
			public void onPaySuccess(String orderId) {
				super.onPaySuccess(orderId);
				// A reported payment is confirmed by querying the server's pay state; see
				// checkPayState.
				checkPayState();
			}

			@Override
			public void onPayFail(String orderId, String error) {
				super.onPayFail(orderId, error);
				// Clears any progress shown for the payment; an empty error message shows no
				// dialog.
				orderDetailView.dismissProgress();
				if (!BaseUtils.isEmpty(error)) {
					DialogHelper.getInstance().showOneButtonDefault(activity, error, false);
				}
			}
		};
		PayHelper.getInstance().addActionListener(onPayActionListener);
	}

	/**
	 * 数据发生变化
	 */
	private void onDataChange() {
		// Redraws from the local copy at once, then fetches the server copy under a progress
		// indicator; the flag makes finish() return the result.
		refreshData();
		autoRefreshData();
		isDataChange = true;
	}

	@Override
	public void onDestroy() {
		OrderHelper.getInstance().removeActionListener(onOrderActionListener);
		PayHelper.getInstance().removeActionListener(onPayActionListener);
	}

	@Override
	public void finish() {
		// Sets the result only; it writes the order as JSON in the same "Bundle"/"Order" layout
		// that initData and onActivityResult read.
		if(!isDataChange) return;
		BaseActivity activity = orderDetailView.getBaseActivity();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("Order", JSON.toJSONString(order));
		intent.putExtra("Bundle", bundle);
		activity.setResult(Activity.RESULT_OK, intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns without change when there is no intent or bundle; OrderHelper decides from the
		// request and result codes whether the returned order replaces the local one.
		if(data == null) return;
		Bundle bundle = data.getBundleExtra("Bundle");
		if(bundle == null) return;
		boolean isDataChange = OrderHelper.getInstance().isDataChange(requestCode, resultCode);
		if (isDataChange) {
			order = JSON.parseObject(bundle.getString("Order"), Order.class);
			refreshData();
			autoRefreshData();
			this.isDataChange = true;
		}
	}

	@Override
	public void initData() {
		// Every refresh step dereferences order, so the launching intent must carry an "Order"
		// entry; the view stays disabled until the server copy arrives in refreshData(JSONObject).
		Bundle bundle = orderDetailView.getBaseActivity().getIntent().getBundleExtra(
				"Bundle");
		if (bundle != null) {
			order = JSON.parseObject(bundle.getString("Order"), Order.class);
		}
		refreshData();
		orderDetailView.refreshViewEnable(false);
	}

	/**
	 * Redraws every section from the current order; several steps hide their rows when their data
	 * is missing instead of leaving old content.
	 */
	private void refreshData() {
		refreshService();//服务项目
		refreshState();//订单状态
		refreshInfo();//订单信息
		refreshUser();//用户信息
		refreshTime();//服务时间
		refreshTool();//借医疗器械
		refreshDescription();//订单描述
		refreshPhoto();//订单照片
		refreshPrice();//订单金额
		refreshNurse();//护士信息
		refreshRating();//评分等级及评分结果
		refreshCancelResult();//取消原因
	}

	//服务项目
	private void refreshService() {
		ServiceDetail service = order.getService();
		// A missing service shows an empty name rather than null.
		String type = "";
		if(service != null) {
			type = service.getName();
		}
		orderDetailView.refreshServiceName(type);
	}

	//订单状态
	private void refreshState() {
		BaseActivity activity = orderDetailView.getBaseActivity();
		// OrderHelper draws both the state badge and the left/right action buttons; doActionLeft
		// and doActionRight hand the same order back to it when tapped.
		OrderHelper.getInstance().refreshState(activity, order, orderDetailView.getStateView());
		OrderHelper.getInstance().refreshAction(activity, order, false,
				orderDetailView.getActionLeftView(), orderDetailView.getActionRightView(),
				orderDetailView.getActionRootView());
	}

	//订单信息
	private void refreshInfo() {
		orderDetailView.refreshOrderId(order.getId());
	}

	//用户信息
	private void refreshUser() {
		BaseActivity activity = orderDetailView.getBaseActivity();

		User user = order.getUser();
		Address addr = order.getAddr();
		// A missing user or address falls back to empty strings, so the format call and the span
		// below still work.
		String username = "";
		String mobileNo = "";
		String address = "";
		if(user != null) {
			username = user.getName();
			mobileNo = user.getPhone();
		}
		if(addr != null) {
			address = addr.getAddressFull();
		}
		String content = activity.getString(R.string.content_order_user, username, mobileNo, address);
		SpannableString spannableString = new SpannableString(content);
		// Shrinks the address part to 12dp; indexOf takes the first match, and an empty address
		// gives index 0 and length 0, an empty span with no effect.
		int index = content.indexOf(address);
		int length = address.length();
		spannableString.setSpan(new AbsoluteSizeSpan(12, true), index, index + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		orderDetailView.refreshUser(spannableString);
	}

	//服务时间
	private void refreshTime() {
		orderDetailView.refreshTime(order.getTime());
	}

	//是否借用过医疗器械
	private void refreshTool() {
		ServiceDetail service = order.getService();
		// The tool row shows only for service type "1002" with a tool whose description is
		// non-empty; each failing check hides it.
		if(service == null || !BaseUtils.equals("1002", service.getType())) {
			orderDetailView.refreshToolVisible(View.GONE);
			return;
		}
		Param toolParam = order.getTool();
		if(toolParam == null) {
			orderDetailView.refreshToolVisible(View.GONE);
			return;
		}
		String toolDescription = toolParam.getDescribe();
		if(BaseUtils.isEmpty(toolDescription)) {
			orderDetailView.refreshToolVisible(View.GONE);
			return;
		}
		orderDetailView.refreshToolVisible(View.VISIBLE);
		BaseActivity activity = orderDetailView.getBaseActivity();
		// A selected tool shows the wanted text, otherwise the unwanted text.
		orderDetailView.refreshTool(activity.getString(toolParam.isSelected()? R.string.wanted: R.string.unwanted));
	}

	//订单描述
	private void refreshDescription() {
		orderDetailView.refreshDescription(order.getDescription());
	}

	//订单照片
	private void refreshPhoto() {
		// Each of the three lists is handled the same way: update the adapter if it exists, then
		// hide the row when the list is empty.
		List<MFile> newList = order.getPhoto1List();
		if(photo1Adapter != null) {
			photo1Adapter.setData(newList);
			photo1Adapter.notifyDataSetChanged();
		}
		orderDetailView.refreshPhoto1Visible(BaseUtils.isEmpty(newList)? View.GONE: View.VISIBLE);

		newList = order.getPhoto2List();
		if(photo2Adapter != null) {
			photo2Adapter.setData(newList);
			photo2Adapter.notifyDataSetChanged();
		}
		orderDetailView.refreshPhoto2Visible(BaseUtils.isEmpty(newList)? View.GONE: View.VISIBLE);

		newList = order.getPhoto3List();
		if(photo3Adapter != null) {
			photo3Adapter.setData(newList);
			photo3Adapter.notifyDataSetChanged();
		}
		orderDetailView.refreshPhoto3Visible(BaseUtils.isEmpty(newList)? View.GONE: View.VISIBLE);

	}

	//订单金额
	private void refreshPrice() {
		// Each amount goes through NumberUtils.getMoneyStr and then the money template.
		orderDetailView.refreshPriceSuit(orderDetailView.getBaseActivity().getString(R.string.money, NumberUtils.getMoneyStr(order.getPriceSuit())));
		ServiceDetail service = order.getService();
		// The urgent surcharge row uses the same service type "1002" test as the tool row; its
		// text is filled even when the row is hidden.
		boolean isUrgent = service != null && BaseUtils.equals("1002", service.getType());
		orderDetailView.refreshPriceUrgentVisible(isUrgent? View.VISIBLE: View.GONE);//紧急服务加价
		orderDetailView.refreshPriceUrgent(orderDetailView.getBaseActivity().getString(R.string.money, NumberUtils.getMoneyStr(order.getPriceUrgent())));
		// The tool price row is always hidden here, though its text is still set.
		orderDetailView.refreshPriceToolVisible(View.GONE);
		orderDetailView.refreshPriceTool(orderDetailView.getBaseActivity().getString(R.string.money, NumberUtils.getMoneyStr(order.getPriceTool())));
		// The coupon amount is shown with a leading minus sign as a deduction.
		orderDetailView.refreshPriceCoupon("-"+orderDetailView.getBaseActivity().getString(R.string.money, NumberUtils.getMoneyStr(order.getPriceCoupon())));
		orderDetailView.refreshPricePay(orderDetailView.getBaseActivity().getString(R.string.money, NumberUtils.getMoneyStr(order.getPricePay())));
	}

	//服务护士
	private void refreshNurse() {
		User nurse = order.getNurse();
		if(nurse == null) {
			orderDetailView.refreshNurseVisible(View.GONE);
			return;
		}
		orderDetailView.refreshNurseVisible(View.VISIBLE);
		orderDetailView.refreshAvatarNurse(nurse.getAvatar());
		orderDetailView.refreshNameNurse(nurse.getNameNurse(orderDetailView.getBaseActivity()));
		orderDetailView.refreshResumeNurse(nurse.getTitle());
	}

	//评分等级及评分结果
	private void refreshRating() {
		Rating rate = order.getRate();//评分
		//是否已评分
		if(!order.isRating() || rate == null) {
			orderDetailView.refreshRatingVisible(View.GONE);
			return;
		}
		orderDetailView.refreshRatingVisible(View.VISIBLE);
		int level = rate.getLevel();
		String comment = rate.getContent();
		// A written comment takes priority; without one, RatingHelper's text for the level is
		// shown. The level display is set either way.
		if(!BaseUtils.isEmpty(comment)) {
			orderDetailView.refreshRating(comment);
		} else {
			String result = RatingHelper.getInstance().getLevelState(orderDetailView.getBaseActivity(), level);
			orderDetailView.refreshRating(result);
		}
		RatingHelper.getInstance().refreshLevel(orderDetailView.getRatingLevel(), level);
	}

	//取消原因
	private void refreshCancelResult() {
		CancelResult cancelResult = order.getCancelResult();
		// There are three outcomes: no cancel result, or a state other than CANCEL_1/CANCEL_3,
		// hides both parts and clears the cause; CANCEL_1 shows the cause only; CANCEL_3 also
		// shows the deducted and refunded amounts.
		if(cancelResult == null) {
			orderDetailView.refreshCancelCauseVisible(View.GONE);
			orderDetailView.refreshCancelCause(null);
			orderDetailView.refreshCancelResultVisible(View.GONE);
			return;
		}
		OrderState orderState = OrderState.getInstance(order.getState());
		if(orderState != OrderState.CANCEL_1 && orderState != OrderState.CANCEL_3) {
			orderDetailView.refreshCancelCauseVisible(View.GONE);
			orderDetailView.refreshCancelCause(null);
			orderDetailView.refreshCancelResultVisible(View.GONE);
			return;
		}
		orderDetailView.refreshCancelCauseVisible(View.VISIBLE);
		String cause = cancelResult.getCause();
		orderDetailView.refreshCancelCause(cause);
		if(orderState != OrderState.CANCEL_3) {
			orderDetailView.refreshCancelResultVisible(View.GONE);
			return;
		}
		orderDetailView.refreshCancelResultVisible(View.VISIBLE);
		BaseActivity activity = orderDetailView.getBaseActivity();

		String cause_price_deduct = activity.getString(R.string.money, NumberUtils.getMoneyStr(cancelResult.getPriceDeduct()));
		cause = activity.getString(R.string.content_order_detail_cancel_price_deduct, cause_price_deduct);
		orderDetailView.refreshCancelPriceDeduct(cause);

		String cause_price_refund = activity.getString(R.string.money, NumberUtils.getMoneyStr(cancelResult.getPriceRefund()));
		SpannableString refund_price = new SpannableString(activity.getString(R.string.content_order_detail_cancel_price_refund, cause_price_refund));
		// Enlarges the last characters of the refund text to 18dp, as many as the formatted amount
		// has. For example, a 30-character text with a 6-character amount gets the span 24..30, so
		// the template is expected to end with the amount.
		int indexEnd = refund_price.length();
		int indexStart = indexEnd - cause_price_refund.length();
		refund_price.setSpan(new AbsoluteSizeSpan(18, true), indexStart, indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		orderDetailView.refreshCancelPriceRefund(refund_price);
	}

	@Override
	public void initAdapter() {
		// Adapters start with no data; refreshPhoto fills them, so this must run before data
		// arrives for photos to show.
		BaseActivity activity = orderDetailView.getBaseActivity();
		photo1Adapter = new MediaListRecyclerAdapter(activity,
				null);
		photo2Adapter = new MediaListRecyclerAdapter(activity,
				null);
		photo3Adapter = new MediaListRecyclerAdapter(activity,
				null);
		orderDetailView.setAdapter(photo1Adapter, photo2Adapter, photo3Adapter);
	}

	@Override
	public void autoRefreshData() {
		// Shows the progress indicator first, unlike a plain downRefreshData call.
		orderDetailView.showProgress();
		downRefreshData();
	}

	@Override
	public void downRefreshData() {
		getData();
	}

	private void getData() {
		// On success it parses and redraws, ends the refresh and checks whether a pay check is
		// still pending. On failure it only ends the refresh, and a reload request repeats the
		// whole fetch with progress.
		NetLoader.getInstance().getOrderDetail(orderDetailView.getBaseActivity(), order, new NetRequestCallBack() {
			@Override
			public void onSuccess(NetRequestInfo requestInfo, final NetResponseInfo response) {
				refreshData(response.getDataObj());
				//刷新完成
				orderDetailView.refreshFinish();
				checkPayState();
			}

			@Override
			public void onFailure(NetRequestInfo requestInfo, NetResponseInfo response) {
				orderDetailView.refreshFinish();
			}
		},new NetRequestFailCallBack(){

			@Override
			public void onReload() {
				autoRefreshData();
			}
		});
	}

	private void refreshData(JSONObject dataObj) {
		// An empty response keeps the current order and leaves the view's enabled state as it was.
		if(dataObj== null){
			return;
		}
		// Replaces the local order with the server copy before redrawing and enabling the view.
		order = JSON.parseObject(dataObj.toString(),Order.class);
		refreshData();
		orderDetailView.refreshViewEnable(true);
	}

	/**
	 * 校对订单支付状态
	 */
	private void checkPayState() {
		// Runs only while PayHelper flags a pending check and the order, if present, is still
		// WAIT_PAY.
		if(!PayHelper.getInstance().isNeedCheckState()) return;
		if(order != null) {
			OrderState state = OrderState.getInstance(order.getState());
			if(!BaseUtils.equals(state, OrderState.WAIT_PAY)) return;
		}
		{
			// Starts the window only on the first call of a round; repeated calls keep the
			// original start time.
			if(timeCheckPayStateStart <= 0) {
				timeCheckPayStateStart = System.currentTimeMillis();
			}
		}
		BaseActivity activity = orderDetailView.getBaseActivity();
		orderDetailView.showProgress(activity.getString(R.string.tips_pay_check_state));
		// A paid reply stops the round, marks the order VERIFY_1 locally and reloads it; that
		// reload's own checkPayState call returns early because the flag was reset. A not-paid
		// reply re-queries at once until the window passes, a failure ends the round, and a reload
		// request starts another query.
		NetLoader.getInstance().getOrderPayState(activity, order.getId(), new NetRequestCallBack() {

			@Override
			public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo response) {
				boolean isPaySuccess = BooleanUtils.parse(response.getDataObj().optString("status"));
				if(isPaySuccess) {
					cancelCheckPayState();
					order.setState(OrderState.VERIFY_1.key);
					onDataChange();
				} else {
					long timeCurrent = System.currentTimeMillis();
					// Example: for a round started at t, a not-paid reply at t+3100 ends the
					// round, while one at t+2000 sends another query.
					if(timeCurrent - timeCheckPayStateStart > TIME_CHECK_MAX) {
						cancelCheckPayState();
						return;
					}
					checkPayState();
				}
			}

			@Override
			public void onFailure(NetRequestInfo requestInfo, NetResponseInfo response) {
				cancelCheckPayState();
			}
		}, new NetRequestFailCallBack(){

			@Override
			public void onReload() {
				checkPayState();
			}
		});
	}

	private void cancelCheckPayState() {
		// Resets the window so the next round starts fresh, removes the progress shown by
		// checkPayState, and clears PayHelper's flag so later fetches do not check again.
		timeCheckPayStateStart = -1;
		orderDetailView.dismissProgress();
		PayHelper.getInstance().resetNeedCheckState();
	}

	@Override
	public void doCustomerService() {
		CustomerServiceHelper.getInstance().showDialogCustomerService(orderDetailView.getBaseActivity());
	}

	@Override
	public void doTool() {
		// The dialog appears only for a tool with a non-empty description; unlike refreshTool, the
		// service type is not checked.
		Param param = order.getTool();
		if(param == null) return;
		String describe = param.getDescribe();
		if(BaseUtils.isEmpty(describe)) return;
		BaseActivity activity = orderDetailView.getBaseActivity();
		String content = activity.getString(R.string.content_order_tool, describe);
		DialogHelper.getInstance().showOneButtonDefault(activity, content, true);
	}

	@Override
	public void doNurse() {
		NurseInfoActivity.startActivity(orderDetailView.getBaseActivity(), order.getNurse(), true);
	}

	@Override
	public void doContactNurse() {
		User nurse = order.getNurse();
		// Does nothing when the order has no nurse; otherwise dials the nurse's phone through
		// SystemHelper.
		if(nurse == null) return;
		SystemHelper.getInstance().doDialPhone(orderDetailView.getBaseActivity(), nurse.getPhone());
	}

	@Override
	public void doActionLeft() {
		// OrderHelper decides what each button does for this order; a cancel-unpaid or complete
		// success comes back through the listener registered in the constructor and reloads the
		// order.
		OrderHelper.getInstance().doActionLeft(orderDetailView.getBaseActivity(), order);
	}

	@Override
	public void doActionRight() {
		OrderHelper.getInstance().doActionRight(orderDetailView.getBaseActivity(), order);
	}

}
