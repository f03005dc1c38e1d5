/*
 * Runs the second step of order editing. It reads a temporary order number and base and express
 * prices from the launching intent, shows those prices with the coupon discount and the amount to
 * pay, and loads a nurse list from the server for a recommend tab and a manual-selection tab. It
 * then creates the order and opens a payment-channel popup for the returned order number. initData
 * and initAdapter must run before getFormData, because the nurse response fills the list and
 * adapter they create. Coupons, nurse selections and the isInitData/isEdit flags are shared state
 * that several refresh paths read and update.
 */
package com.vallavia.patient.module.order.edit.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.base.BaseData;
import com.base.BaseInfo;
import com.base.model.User;
import com.base.utils.BaseUtils;
import com.base.utils.LogUtil;
import com.base.utils.RecyclerViewHelper;
import com.base.utils.ToastHelper;
import com.base.utils.media.ImageLoader;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.coupon.model.Coupon;
import com.vallavia.patient.module.coupon.utils.CouponHelper;
import com.vallavia.patient.module.order.coupon.view.OrderCouponActivity;
import com.vallavia.patient.module.order.edit.adapter.NurseListOrderRecyclerAdapter;
import com.vallavia.patient.module.order.edit.view.IOrderEditSecondView;
import com.vallavia.patient.module.order.utils.OrderHelper;
import com.vallavia.patient.utils.NumberUtils;
import com.vallavia.patient.utils.net.NetLoader;
import com.vallavia.patient.utils.pay.OnPayActionListener;
import com.vallavia.patient.utils.pay.PayHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderEditSecondPresenter implements IOrderEditSecondPresenter, BaseData {

    /**
     * Used only to produce the displayed count in the recommend text.
     */
    private final Random random = new Random();

    /**
     * Set by checkComplete once the first nurse load has finished, and passed to finishEdit on
     * back press.
     */
    private boolean isEdit;
    /**
     * True from construction until the first successful nurse response. While true, an empty
     * coupon list shows no coupon text, and checkComplete leaves isEdit unset.
     */
    private boolean isInitData;

    private final IOrderEditSecondView orderEditView;
    private final OnPayActionListener onPayActionListener;

    private NurseListOrderRecyclerAdapter nurseAdapter;
    private List<User> nurseSelectList;
    private List<User> nurseList;
    /**
     * Created only in initData, after the intent's Content JSON parses; the coupon and price
     * methods read it afterwards.
     */
    private List<Coupon> couponList;

    private String orderIdTemp;
    private double priceSuit;
    private double priceUrgent;
    private double priceTool;
    /**
     * True while tab 0 (recommend) is selected and false until a tab-selected event arrives. When
     * true, doSubmit sends no nurse ids.
     */
    private boolean isRecommend;
    /**
     * Sent as a flag with the order-creation request.
     */
    private boolean isSelectRecommend;

    public OrderEditSecondPresenter(IOrderEditSecondView orderEditView) {
        this.orderEditView = orderEditView;

        // Registered here and removed in onDestroy, so each presenter holds one pay-listener
        // registration for its lifetime.
        this.onPayActionListener = PayHelper.getInstance().getOnPayActionListener(orderEditView.getBaseActivity());
        PayHelper.getInstance().addActionListener(onPayActionListener);

        this.isInitData = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }

        Bundle bundle = data.getBundleExtra("Bundle");
        if (bundle == null) {
            return;
        }

        // -1 is Activity.RESULT_OK. The returned list replaces the old coupons instead of merging,
        // so an empty or missing CouponList clears every coupon.
        if (resultCode == -1 && requestCode == 10013) {
            couponList.clear();

            List<Coupon> resultList = JSON.parseArray(bundle.getString("CouponList"), Coupon.class);
            if (!BaseUtils.isEmpty(resultList)) {
                couponList.addAll(resultList);
            }

            // The discount is shown first, then the pay amount is recomputed from the same updated
            // couponList.
            refreshCoupon();
            refreshPricePay();
            checkComplete(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Reports whether anything changed after loading, so the activity can decide how to close.
        orderEditView.getBaseActivity().finishEdit(isEdit);
    }

    @Override
    public void onResume() {
        // Started in onResume and stopped in onStop, so the ripple animation runs only while the
        // screen is visible.
        orderEditView.getRippleView().start();
    }

    @Override
    public void onStop() {
        orderEditView.getRippleView().stop();
    }

    @Override
    public void onDestroy() {
        PayHelper.getInstance().removeActionListener(onPayActionListener);
    }

    @Override
    public void setListener() {
        TabLayout tab_type = orderEditView.getTabLayout();
        tab_type.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is the recommend tab added first in initData; any other position
                // shows the manual-selection views instead.
                isRecommend = tab.getPosition() == 0;
                orderEditView.refreshRecommendVisible(isRecommend ? View.VISIBLE : View.INVISIBLE);
                orderEditView.refreshSelectVisible(isRecommend ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void initData() {
        BaseActivity activity = orderEditView.getBaseActivity();
        // Controls stay disabled until refreshData receives the nurse list.
        orderEditView.refreshViewEnable(false);

        TabLayout tab_type = orderEditView.getTabLayout();
        tab_type.addTab(tab_type.newTab().setText(R.string.title_order_edit_nurse_recommend));
        tab_type.addTab(tab_type.newTab().setText(R.string.title_order_edit_nurse_select));

        // If the bundle is missing or Content does not parse as JSON, dataObj stays null and
        // initData stops before any price or coupon state is set.
        JSONObject dataObj = null;
        Bundle bundle = activity.getIntent().getBundleExtra("Bundle");
        if (bundle != null) {
            try {
                dataObj = new JSONObject(bundle.getString("Content"));
            } catch (Exception ignored) {
            }
        }

        if (dataObj == null) {
            return;
        }

        orderIdTemp = dataObj.optString("temOrderNo");
        // org.json optDouble yields NaN when a key is absent, so a missing price shows as whatever
        // getMoneyStr makes of NaN.
        priceSuit = dataObj.optDouble("priceBase");
        priceUrgent = dataObj.optDouble("priceExpress");

        // The tool price starts at zero and nothing in this presenter changes it.
        priceTool = 0;
        couponList = new ArrayList<>();

        // These run in order so that the coupon and pay lines are computed from prices that are
        // already set.
        refreshContentRecommend();
        refreshPriceSuit();
        refreshPriceUrgent();
        refreshPriceTool();
        refreshCoupon();
        refreshPricePay();
        checkComplete(false);
    }

    private void refreshContentRecommend() {
        BaseActivity activity = orderEditView.getBaseActivity();
        ImageView img_avatar = orderEditView.getAvatarView();

        String avatar = null;
        if (BaseInfo.user != null) {
            avatar = BaseInfo.user.getAvatar();
        }

        if (BaseUtils.isEmpty(avatar)) {
            ImageLoader.with(activity).load(R.mipmap.ic_launcher).isRound(true)
                    .placeholder(R.drawable.icon_avatar_default)
                    .error(R.drawable.icon_avatar_default).into(img_avatar);

        } else {
            ImageLoader.loadAvatar(activity, avatar, img_avatar);
        }

        // nextInt(170) gives 0..169, so the count ranges from 30 to 199; a draw of 57 shows "87".
        String numStr = String.valueOf(random.nextInt(170) + 30);

        String content = activity.getString(R.string.content_order_edit_nurse_recommend, numStr);
        SpannableString span = new SpannableString(content);

        // 给数字改变颜色
        int start = content.indexOf(numStr);
        // indexOf finds the first occurrence of the digits in the formatted text, so the span
        // colors that match.
        int end = start + numStr.length();
        span.setSpan(new ForegroundColorSpan(activity.getResColor(R.color.red)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        orderEditView.refreshContentRecommend(span);
    }

    private void refreshPriceSuit() {
        BaseActivity activity = orderEditView.getBaseActivity();
        orderEditView.refreshPriceSuit(activity.getString(R.string.money, NumberUtils.getMoneyStr(priceSuit)));
    }

    private void refreshPriceUrgent() {
        BaseActivity activity = orderEditView.getBaseActivity();
        orderEditView.refreshPriceUrgent(activity.getString(R.string.money, NumberUtils.getMoneyStr(priceUrgent)));
    }

    private void refreshPriceTool() {
        BaseActivity activity = orderEditView.getBaseActivity();
        orderEditView.refreshPriceTool(activity.getString(R.string.money, NumberUtils.getMoneyStr(priceTool)));
    }

    private void refreshCoupon() {
        BaseActivity activity = orderEditView.getBaseActivity();
        if (BaseUtils.isEmpty(couponList)) {
            // After the first nurse load, an empty list shows the "not used" text instead of
            // nothing.
            orderEditView.refreshCoupon(isInitData ? null : activity.getString(R.string.content_order_edit_coupon_not_use));

        } else {
            double priceCoupon = CouponHelper.getInstance().getMoneyCoupon(priceSuit, priceUrgent, priceTool, couponList);
            orderEditView.refreshCoupon("-" + activity.getString(R.string.money, NumberUtils.getMoneyStr(priceCoupon)));
        }
    }

    private void refreshPricePay() {
        BaseActivity activity = orderEditView.getBaseActivity();
        // CouponHelper derives the payable amount from all three prices minus the selected
        // coupons.
        double pricePay = CouponHelper.getInstance().getMoneyPay(priceSuit, priceUrgent, priceTool, couponList);
        orderEditView.refreshPricePay(activity.getString(R.string.money, NumberUtils.getMoneyStr(pricePay)));
    }

    @Override
    public void initAdapter() {
        BaseActivity activity = orderEditView.getBaseActivity();

        nurseSelectList = new ArrayList<>();
        nurseList = new ArrayList<>();
        nurseAdapter = new NurseListOrderRecyclerAdapter(activity, nurseList);

        // The position is read from the holder at click time, so it matches the list after earlier
        // reordering.
        RecyclerViewHelper.getInstance().setItemClickListener(nurseAdapter, holder ->
        {
            int position = holder.getAdapterPosition();
            doNurseSelect(position);
        });

        orderEditView.setAdapter(nurseAdapter);
    }

    private void doNurseSelect(int position) {
        User user = nurseAdapter.getItem(position);
        // The selected flag on the User drives the row's look, and nurseSelectList mirrors it for
        // doSubmit.
        user.setSelected(!user.isSelected());

        if (user.isSelected()) {
            nurseSelectList.add(user);

        } else {
            // Removal finds the user through equals, so the same object added on selection is the
            // one removed.
            nurseSelectList.remove(user);
        }

        nurseAdapter.notifyItemChanged(position);
    }

    @Override
    public void getFormData() {
        User nurseAppoint = OrderHelper.getInstance().getNurseAppoint();
        // A preassigned nurse id, if any, is sent so the server can include that nurse in the
        // returned list.
        String nurseIdAppoint = nurseAppoint == null ? null : nurseAppoint.getId();

        orderEditView.showProgress();
        NetLoader.getInstance().getOrderNurse(orderEditView.getBaseActivity(), orderIdTemp, nurseIdAppoint, new NetRequestCallBack() {

            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                // refreshData runs its checkComplete while isInitData is still true, so the first
                // load does not mark the order as edited.
                refreshData(responseInfo.getDataArr());
                isInitData = false;
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
            }

        }, new NetRequestFailCallBack() {

            @Override
            public void onReload() {
                // A reload request repeats the whole fetch with the same order number and
                // appointed nurse.
                getFormData();
            }
        });
    }

    private void refreshData(JSONArray dataArr) {
        if (dataArr == null) {
            return;
        }

        // The list is cleared and refilled in place, because the adapter was built on this same
        // list object.
        nurseList.clear();

        List<User> resultList = JSON.parseArray(dataArr.toString(), User.class);
        if (!BaseUtils.isEmpty(resultList)) {
            nurseList.addAll(resultList);
        }

        // Must run before notifyDataSetChanged so that the reordering and selection of the
        // appointed nurse appear in the first draw.
        refreshNurseAppoint();

        nurseAdapter.notifyDataSetChanged();

        orderEditView.refreshViewEnable(true);

        refreshNullData();
        checkComplete(false);
    }

    private void refreshNurseAppoint() {
        User nurseAppoint = OrderHelper.getInstance().getNurseAppoint();
        if (nurseAppoint == null) {
            return;
        }

        // 是否有指派
        TabLayout.Tab tab = orderEditView.getTabLayout().getTabAt(1);
        // An appointed nurse switches to the manual-selection tab, which sets isRecommend to false
        // through the tab listener.
        if (tab != null && !tab.isSelected()) {
            tab.select();
        }

        // The match is looked up in the fresh list, so the selected flag is set on the object the
        // adapter shows.
        User nurseAppointList = null;
        for (User temp : nurseList) {
            if (BaseUtils.equals(temp, nurseAppoint)) {
                nurseAppointList = temp;
                break;
            }
        }

        if (nurseAppointList == null) {
            return;
        }

        nurseAppointList.setSelected(true);
        nurseSelectList.add(nurseAppointList);

        int index = nurseList.indexOf(nurseAppointList);
        // Index 0 means the nurse is already first. For example, a nurse at index 3 is removed and
        // reinserted at 0, and the rows before it shift down one place.
        if (index <= 0) {
            return;
        }
        nurseList.remove(index);
        nurseList.add(0, nurseAppointList);
    }

    private void refreshNullData() {
        // With no nurses, the recommend option and list are hidden and only the empty-data view is
        // shown.
        if (BaseUtils.isEmpty(nurseList)) {
            orderEditView.refreshSelectRecommendVisible(View.INVISIBLE);
            orderEditView.refreshSelectListVisible(View.INVISIBLE);
            orderEditView.refreshSelectNullDataVisible(View.VISIBLE);

        } else {
            orderEditView.refreshSelectRecommendVisible(View.VISIBLE);
            orderEditView.refreshSelectListVisible(View.VISIBLE);
            orderEditView.refreshSelectNullDataVisible(View.INVISIBLE);
        }
    }

    @Override
    public void setSelectRecommend(boolean isSelectRecommend) {
        this.isSelectRecommend = isSelectRecommend;
        checkComplete(false);
    }

    @Override
    public void doCoupon() {
        // Passing null as the coupon list gives the price before any discount, which the coupon
        // screen receives as a string.
        double priceOrder = CouponHelper.getInstance().getMoneyPay(priceSuit, priceUrgent, priceTool, null);
        OrderCouponActivity.startActivity(orderEditView.getBaseActivity(), orderIdTemp, Double.toString(priceOrder), couponList);
    }

    @Override
    public void doSubmit() {
        if (!checkComplete(true)) {
            return;
        }

        BaseActivity activity = orderEditView.getBaseActivity();

        String nurseIds = null;
        // Nurse ids are sent only for manual selection. Arrays.toString formats them, so ids "12"
        // and "34" become "[12, 34]".
        if (!isRecommend) {
            int size = BaseUtils.getSize(nurseSelectList);
            if (size > 0) {
                String[] tempIdArr = new String[size];
                for (int i = 0; i < size; i++) {
                    tempIdArr[i] = nurseSelectList.get(i).getId();
                }
                nurseIds = Arrays.toString(tempIdArr);
            }
        }

        String couponIds = null;
        // Coupon ids use the same bracketed format, and couponIds stays null when no coupon is
        // chosen.
        int size = BaseUtils.getSize(couponList);
        if (size > 0) {
            String[] tempIdArr = new String[size];
            for (int i = 0; i < size; i++) {
                tempIdArr[i] = couponList.get(i).getId();
            }
            couponIds = Arrays.toString(tempIdArr);
        }

        orderEditView.showProgress();
        NetLoader.getInstance().doCreateOrder(activity, orderIdTemp, nurseIds, isSelectRecommend, couponIds,
                new NetRequestCallBack() {

                    @Override
                    public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                        // The order number from the create response is handed to the pay-channel
                        // popup, and the registered pay listener receives the outcome.
                        doPay(responseInfo.getDataObj());
                    }

                    @Override
                    public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                    }

                }, new NetRequestFailCallBack() {

                    @Override
                    public void onReload() {
                        // Reload resubmits through doSubmit, so the ids are rebuilt from the
                        // current selections.
                        doSubmit();
                    }
                });
    }

    private void doPay(JSONObject dataObj) {
        PayHelper.getInstance().showPopPayChannel(orderEditView.getBaseActivity(), dataObj.optString("orderNo"));
    }

    private boolean checkComplete(boolean isNeedShowToast) {
        LogUtil.i("checkComplete isInitData：" + isInitData);

        // Any call after the first nurse load, such as a coupon change, a recommend toggle or a
        // submit, marks the order as edited.
        if (!isInitData) {
            isEdit = true;
        }

        boolean isAllComplete = true;
        int tipsNullDataResID = -1;

        // A toast is shown only on submit and only when a positive resource id has been chosen.
        if (isNeedShowToast && tipsNullDataResID > 0) {
            ToastHelper.getInstance().showShort(tipsNullDataResID);
        }

        // The submit button is enabled on every check, and the result is returned to doSubmit as
        // the go-ahead.
        orderEditView.refreshSubmitEnable(true);
        return isAllComplete;
    }
}
