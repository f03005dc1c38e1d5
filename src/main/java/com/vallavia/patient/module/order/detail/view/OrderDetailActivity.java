/*
 * Shows one order's details. It binds its views, sets up three photo grids and click handlers,
 * then creates an OrderDetailPresenter and calls its initData, initAdapter and autoRefreshData in
 * that order. After that, every display change arrives through the IOrderDetailView methods
 * implemented here. Input flows the other way: pull-to-refresh, the customer-service title action,
 * the tool row, the nurse rows and the two action buttons each call straight into the presenter.
 * Activity results, finish and destroy are forwarded to the presenter as well.
 */
package com.vallavia.patient.module.order.detail.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.base.decoration.DividerGridItemDecoration;
import com.base.utils.BaseUtils;
import com.base.utils.media.ImageLoader;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.media.MediaListRecyclerAdapter;
import com.vallavia.patient.module.order.detail.presenter.IOrderDetailPresenter;
import com.vallavia.patient.module.order.detail.presenter.OrderDetailPresenter;
import com.vallavia.patient.module.order.model.Order;
import com.vallavia.patient.utils.LoginHelper;

public class OrderDetailActivity extends BaseActivity implements IOrderDetailView {

	/**
	 * The bound fields are package-private because OrderDetailActivity_ViewBinding assigns and
	 * clears them directly from the same package.
	 */
	@BindView(R.id.srl_content)
	SwipeRefreshLayout srl_content;

	@BindView(R.id.tv_content_service_name)
	TextView tv_content_service_name;

	@BindView(R.id.tv_content_state)
	TextView tv_content_state;

	@BindView(R.id.tv_content_order_id)
	TextView tv_content_order_id;

	@BindView(R.id.tv_content_user)
	TextView tv_content_user;

	@BindView(R.id.tv_content_time)
	TextView tv_content_time;

	@BindView(R.id.layout_tool)
	View layout_tool;

	@BindView(R.id.tv_content_tool)
	TextView tv_content_tool;

	@BindView(R.id.tv_content_description)
	TextView tv_content_description;

	@BindView(R.id.layout_photo_1)
	View layout_photo_1;

	@BindView(R.id.rv_photo_1)
	RecyclerView rv_photo_1;

	@BindView(R.id.layout_photo_2)
	View layout_photo_2;

	@BindView(R.id.rv_photo_2)
	RecyclerView rv_photo_2;

	@BindView(R.id.layout_photo_3)
	View layout_photo_3;

	@BindView(R.id.rv_photo_3)
	RecyclerView rv_photo_3;

	@BindView(R.id.tv_content_price_suit)
	TextView tv_content_price_suit;

	@BindView(R.id.layout_price_urgent)
	View layout_price_urgent;

	@BindView(R.id.tv_content_price_urgent)
	TextView tv_content_price_urgent;

	@BindView(R.id.layout_price_tool)
	View layout_price_tool;

	@BindView(R.id.tv_content_price_tool)
	TextView tv_content_price_tool;

	@BindView(R.id.tv_content_price_coupon)
	TextView tv_content_price_coupon;

	@BindView(R.id.tv_content_price_pay)
	TextView tv_content_price_pay;


	@BindView(R.id.layout_nurse)
	View layout_nurse;

	@BindView(R.id.img_avatar_nurse)
	ImageView img_avatar_nurse;

	@BindView(R.id.tv_name_nurse)
	TextView tv_name_nurse;

	@BindView(R.id.tv_resume_nurse)
	TextView tv_resume_nurse;

	@BindView(R.id.layout_contact_nurse)
	View layout_contact_nurse;


	@BindView(R.id.layout_rating)
	View layout_rating;

	@BindView(R.id.layout_rating_level)
	ViewGroup layout_rating_level;

	@BindView(R.id.tv_content_rating)
	TextView tv_content_rating;

	@BindView(R.id.layout_cancel_result)
	View layout_cancel_result;

	@BindView(R.id.tv_content_cancel_cause)
	TextView tv_content_cancel_cause;

	@BindView(R.id.tv_content_cancel_price_deduct)
	TextView tv_content_cancel_price_deduct;

	@BindView(R.id.tv_content_cancel_price_refund)
	TextView tv_content_cancel_price_refund;

	@BindView(R.id.layout_action)
	View layout_action;

	@BindView(R.id.btn_action_left)
	Button btn_action_left;

	@BindView(R.id.btn_action_right)
	Button btn_action_right;


	/**
	 * Created in initData during onCreate and null before that, which is why finish checks it.
	 */
	private IOrderDetailPresenter orderDetailPresenter;
	/**
	 * Customer-service action in the title bar, fetched from the base activity in initView.
	 */
	private TextView right_1;

	/**
	 * Opens the detail screen for an order and silently does nothing when the order is null, its
	 * id is empty, or the login check fails. The order travels as a JSON string under the key
	 * "Order", inside a Bundle stored under the extra "Bundle". Any reader must use those same two
	 * keys.
	 */
	public static void startActivity(BaseActivity activity, Order order) {
		if (order == null) {
			return;
		}
		if (BaseUtils.isEmpty(order.getId())) {
			return;
		}
		// checkLogin receives the calling activity, and the screen opens only when it returns
		// true.
		if (!LoginHelper.getInstance().checkLogin(activity)) {
			return;
		}
		Intent intent = new Intent(activity, OrderDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("Order", JSON.toJSONString(order));
		intent.putExtra("Bundle", bundle);
		// Started for a result with request code 10015, so the calling activity's onActivityResult
		// receives that code when this screen returns.
		activity.startActivityForResult(intent, 10015);
	}


	/**
	 * Results from screens opened here reach the presenter after the base class has handled them.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		orderDetailPresenter.onActivityResult(requestCode,resultCode,data);
	}

	/**
	 * setListener dereferences right_1, so initView must already have run inside super.onCreate.
	 * The listeners read orderDetailPresenter only when they fire, so registering them before
	 * initData assigns it is fine.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitleText(getString(R.string.title_activity_order_detail));
		setListener();
		initData();
	}

	@Override
	public int getContentViewResId() {
		return R.layout.activity_order_detail;
	}

	/**
	 * Gives the presenter a chance to act before the activity closes. The null check covers finish
	 * being called before initData has created the presenter.
	 */
	@Override
	public void finish() {
		if(orderDetailPresenter != null){
			orderDetailPresenter.finish();
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		orderDetailPresenter.onDestroy();
		super.onDestroy();
	}

	/**
	 * Puts the customer-service label into the title bar's right slot and makes it visible. Each
	 * photo list then gets the same grid setup.
	 */
	@Override
	public void initView() {
		right_1 = getRight1();
		right_1.setText(R.string.title_order_detail_customer_service);
		right_1.setVisibility(View.VISIBLE);
		setMediaRecyclerView(rv_photo_1);
		setMediaRecyclerView(rv_photo_2);
		setMediaRecyclerView(rv_photo_3);
	}

	/**
	 * One shared click listener dispatches on view id. A view registered below also needs a
	 * matching case, or its clicks do nothing.
	 */
	private void setListener() {
		// A pull-down asks the presenter to reload. The spinner keeps running until refreshFinish
		// is called.
		srl_content.setOnRefreshListener(() -> orderDetailPresenter.downRefreshData());
		View.OnClickListener onClickListener = v -> {
			switch (v.getId()) {
				case R.id.right_1:
					orderDetailPresenter.doCustomerService();
					break;
				case R.id.layout_tool:
					orderDetailPresenter.doTool();
					break;
				case R.id.layout_nurse:
					orderDetailPresenter.doNurse();
					break;
				case R.id.layout_contact_nurse:
					orderDetailPresenter.doContactNurse();
					break;
				case R.id.btn_action_left:
					orderDetailPresenter.doActionLeft();
					break;
				case R.id.btn_action_right:
					orderDetailPresenter.doActionRight();
					break;
			}
		};
		right_1.setOnClickListener(onClickListener);
		layout_tool.setOnClickListener(onClickListener);
		layout_nurse.setOnClickListener(onClickListener);
		layout_contact_nurse.setOnClickListener(onClickListener);
		btn_action_left.setOnClickListener(onClickListener);
		btn_action_right.setOnClickListener(onClickListener);
	}

	/**
	 * Order matters: the presenter is created with this view, initialised, and asked for its
	 * adapters before the first refresh is started.
	 */
	private void initData() {
		orderDetailPresenter = new OrderDetailPresenter(this);
		orderDetailPresenter.initData();
		orderDetailPresenter.initAdapter();
		orderDetailPresenter.autoRefreshData();
	}

	/**
	 * Lays a list out as a three-column grid, so seven photos, for example, fill rows of 3, 3 and
	 * 1.
	 */
	private void setMediaRecyclerView(RecyclerView recyclerView) {
		// Tells RecyclerView that adapter changes do not alter the list's own size, so item
		// updates do not force the list to be measured again.
		recyclerView.setHasFixedSize(true);
		// GridLayoutManager is a LinearLayoutManager, so it can be held in that type. VERTICAL
		// orientation makes the three spans columns, with rows added downward.
		LinearLayoutManager layoutManager = new GridLayoutManager(activity, 3);
		layoutManager.setOrientation(RecyclerView.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		// The divider drawable is transparent, so it only adds the small horizontal and vertical
		// spacing between cells.
		DividerGridItemDecoration itemDecoration = DividerGridItemDecoration.getDefault();
		itemDecoration.setDivider(new ColorDrawable(getResColor(R.color.transparent)));
		itemDecoration.setDividerWidth(getResDimension(R.dimen.horizontal_space_small));
		itemDecoration.setDividerHeight(getResDimension(R.dimen.vertical_space_small));
		recyclerView.addItemDecoration(itemDecoration);
	}

	/**
	 * Each adapter goes to its grid by position: the first to rv_photo_1, the second to rv_photo_2
	 * and the third to rv_photo_3.
	 */
	@Override
	public void setAdapter(MediaListRecyclerAdapter serverPhotoAdapter1, MediaListRecyclerAdapter servicePhotoAdapter2, MediaListRecyclerAdapter hospitalPhotoAdapter3) {
		rv_photo_1.setAdapter(serverPhotoAdapter1);
		rv_photo_2.setAdapter(servicePhotoAdapter2);
		rv_photo_3.setAdapter(hospitalPhotoAdapter3);
	}

	@Override
	public void refreshFinish() {
		srl_content.setRefreshing(false);
	}

	/**
	 * Enables or disables the tool row, both nurse rows and both action buttons at once. The
	 * customer-service title action is not included and stays clickable.
	 */
	@Override
	public void refreshViewEnable(boolean isEnable) {
		layout_tool.setEnabled(isEnable);
		layout_nurse.setEnabled(isEnable);
		layout_contact_nurse.setEnabled(isEnable);
		btn_action_left.setEnabled(isEnable);
		btn_action_right.setEnabled(isEnable);
	}

	@Override
	public void refreshServiceName(CharSequence serviceName) {
		tv_content_service_name.setText(serviceName);
	}

	@Override
	public void refreshOrderId(CharSequence orderId) {
		tv_content_order_id.setText(orderId);
	}

	@Override
	public void refreshUser(CharSequence user) {
		tv_content_user.setText(user);
	}

	@Override
	public void refreshTime(CharSequence time) {
		tv_content_time.setText(time);
	}

	@Override
	public void refreshToolVisible(int visibility) {
		layout_tool.setVisibility(visibility);
	}

	@Override
	public void refreshTool(CharSequence tool) {
		tv_content_tool.setText(tool);
	}

	@Override
	public void refreshDescription(CharSequence description) {
		tv_content_description.setText(description);
	}

	@Override
	public void refreshPhoto1Visible(int visibility) {
		layout_photo_1.setVisibility(visibility);
	}

	@Override
	public void refreshPhoto2Visible(int visibility) {
		layout_photo_2.setVisibility(visibility);
	}

	@Override
	public void refreshPhoto3Visible(int visibility) {
		layout_photo_3.setVisibility(visibility);
	}

	@Override
	public void refreshPriceSuit(CharSequence price) {
		tv_content_price_suit.setText(price);
	}

	@Override
	public void refreshPriceUrgentVisible(int visibility) {
		layout_price_urgent.setVisibility(visibility);
	}

	@Override
	public void refreshPriceUrgent(CharSequence price) {
		tv_content_price_urgent.setText(price);
	}

	@Override
	public void refreshPriceToolVisible(int visibility) {
		layout_price_tool.setVisibility(visibility);
	}

	@Override
	public void refreshPriceTool(CharSequence price) {
		tv_content_price_tool.setText(price);
	}

	@Override
	public void refreshPriceCoupon(CharSequence price) {
		tv_content_price_coupon.setText(price);
	}

	@Override
	public void refreshPricePay(CharSequence price) {
		tv_content_price_pay.setText(price);
	}

	@Override
	public void refreshNurseVisible(int visibility) {
		layout_nurse.setVisibility(visibility);
	}

	/**
	 * Image loading is left to ImageLoader, with this activity as the context.
	 */
	@Override
	public void refreshAvatarNurse(String url) {
		ImageLoader.loadAvatar(activity, url, img_avatar_nurse);
	}

	@Override
	public void refreshNameNurse(CharSequence name) {
		tv_name_nurse.setText(name);
	}

	@Override
	public void refreshResumeNurse(CharSequence resume) {
		tv_resume_nurse.setText(resume);
	}

	@Override
	public void refreshRatingVisible(int visibility) {
		layout_rating.setVisibility(visibility);
	}

	@Override
	public void refreshRating(CharSequence rating) {
		tv_content_rating.setText(rating);
	}

	/**
	 * Unlike the other visibility setters, this toggles the text view itself rather than a
	 * containing layout.
	 */
	@Override
	public void refreshCancelCauseVisible(int visibility) {
		tv_content_cancel_cause.setVisibility(visibility);
	}

	@Override
	public void refreshCancelCause(CharSequence cause) {
		tv_content_cancel_cause.setText(cause);
	}

	@Override
	public void refreshCancelResultVisible(int visibility) {
		layout_cancel_result.setVisibility(visibility);
	}

	@Override
	public void refreshCancelPriceDeduct(CharSequence priceDeduct) {
		tv_content_cancel_price_deduct.setText(priceDeduct);
	}

	@Override
	public void refreshCancelPriceRefund(CharSequence priceRefund) {
		tv_content_cancel_price_refund.setText(priceRefund);
	}

	/**
	 * Returns the bound view, which is null before binding and after unbind has run.
	 */
	@Override
	public TextView getStateView() {
		return tv_content_state;
	}

	@Override
	public ViewGroup getRatingLevel() {
		return layout_rating_level;
	}

	@Override
	public View getActionRootView() {
		return layout_action;
	}

	@Override
	public Button getActionLeftView() {
		return btn_action_left;
	}

	@Override
	public Button getActionRightView() {
		return btn_action_right;
	}

}
