/*
 * Drives the coupon picker for an order. It reads the order id or service detail, the order price
 * and the already chosen coupons from the launching intent, then loads the usable and unusable
 * coupons over the network. As the user taps, it keeps each coupon's selected flag, selectedList,
 * the view's not-use icon and the payable price in step. Calls must run initData, then
 * initAdapter, then autoRefreshData, because loading needs the ids from the intent and fills the
 * list the adapter wraps. Tapping a single-use coupon replaces the whole selection, while
 * stackable coupons can be combined up to the server's limit, and doSubmit hands the selection
 * back to the caller as JSON.
 */
package com.vallavia.patient.module.order.coupon.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.base.BaseData;
import com.base.utils.BaseUtils;
import com.base.utils.RecyclerViewHelper;
import com.base.utils.ToastHelper;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.coupon.list.adapter.CouponListRecyclerAdapter;
import com.vallavia.patient.module.coupon.model.Coupon;
import com.vallavia.patient.module.coupon.utils.CouponHelper;
import com.vallavia.patient.module.order.coupon.view.IOrderCouponView;
import com.vallavia.patient.module.service.model.ServiceDetail;
import com.vallavia.patient.utils.NumberUtils;
import com.vallavia.patient.utils.net.NetLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderCouponPresenter implements IOrderCouponPresenter, BaseData {
    private final IOrderCouponView orderCouponView;

    //data
    private String orderId;//if create order,can't be empty
    private ServiceDetail serviceDetail;//if recreate,can't be empty
    private boolean isNotUse;//if do not use coupons
    /**
     * Read from the response's couponUse field; optInt gives 0 when the field is absent, and
     * checkNumLimit treats that as no limit.
     */
    private int limitCount;//coupon user count limitation,defaults zero,presented the number limitation don`t open
    private BigDecimal priceOrder;
    /**
     * Every coupon shown, in server order: stackable, then non-stackable, then unusable; the
     * adapter holds this same list object, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<Coupon> couponList;
    /**
     * Coupons the user has chosen, seeded from the intent; it drives the price, the not-use icon
     * and the submitted result, and the selected flags on couponList are kept in step with it.
     */
    private List<Coupon> selectedList;

    //else
    private final int resNullData;
    private final String tipsNullData;
    private CouponListRecyclerAdapter couponAdapter;

    /**
     * Only caches the empty-state drawable and text; the view must already return its activity
     * here, since the string is read in the constructor.
     */
    public OrderCouponPresenter(final IOrderCouponView orderCouponView) {
        this.orderCouponView = orderCouponView;

        BaseActivity activity = orderCouponView.getBaseActivity();

        resNullData = R.drawable.icon_null_data;
        tipsNullData = activity.getString(R.string.tips_coupon_list_null_data);
    }

    @Override
    public void initData() {
        BaseActivity activity = orderCouponView.getBaseActivity();

        // Both stay disabled until refreshData gets a non-null response, so the user can't clear
        // or submit before the list has loaded.
        orderCouponView.refreshViewEnable(false);
        orderCouponView.refreshSubmitEnable(false);

        selectedList = new ArrayList<>();

        Bundle bundle = activity.getIntent().getBundleExtra("Bundle");
        if (bundle != null) {
            orderId = bundle.getString("OrderId");

            serviceDetail = JSON.parseObject(bundle.getString("ServiceDetail"), ServiceDetail.class);

            // The starting activity writes "0" when no price is given, so a launch through it
            // always passes a parseable number here.
            priceOrder = new BigDecimal(bundle.getString("Price"));

            // Coupons chosen on an earlier visit come back as new objects parsed from JSON, so
            // later matching against the loaded list goes through contains.
            List<Coupon> resultList = JSON.parseArray(bundle.getString("CouponList"), Coupon.class);
            if (!BaseUtils.isEmpty(resultList)) {
                selectedList.addAll(resultList);
            }
        }
    }

    @Override
    public void initAdapter() {
        BaseActivity activity = orderCouponView.getBaseActivity();

        couponList = new ArrayList<>();
        couponAdapter = new CouponListRecyclerAdapter(activity, couponList);
        couponAdapter.setSelect(true);

        // Taps are routed by adapter position into doCouponSelect, which changes couponList items
        // and notifies only the rows it touched.
        RecyclerViewHelper.getInstance().setItemClickListener(couponAdapter, holder -> {
            int position = holder.getAdapterPosition();
            doCouponSelect(position);
        });

        orderCouponView.setAdapter(couponAdapter);
    }

    //deal with coupon selected status
    private void doCouponSelect(int position) {
        // Coupons from the unusables group are disabled and ignore taps.
        Coupon coupon = couponAdapter.getItem(position);
        if (!coupon.isEnable()) {
            return;
        }
        // Single-use coupon: refreshSelected toggles it and clears every other selected row, so
        // selectedList ends up holding just this coupon or, if it was toggled off, nothing.
        if (!coupon.isMultiple()) {
            List<Integer> indexList = refreshSelected(couponList, coupon);

            selectedList.clear();
            if (coupon.isSelected()) {
                selectedList.add(coupon);
            }

            notifyDataSetChanged(indexList);
        } else {
            // Stackable coupon: refreshSelected toggles it and clears any selected single-use
            // rows, because the two types can't be mixed.
            List<Integer> indexList = refreshSelected(couponList, coupon);

            if (coupon.isSelected()) {
                //traverse selected datas to be sure of type affiliation
                for (int i = 0; i < BaseUtils.getSize(selectedList); i++) {
                    Coupon temp = selectedList.get(i);
                    if (!temp.isSelected() || !temp.isMultiple()) {//if not of the same type
                        // The index steps back after a removal so the element shifted into slot i
                        // is not skipped.
                        selectedList.remove(i);
                        i--;
                    }
                }

                // Added before the limit check so checkNumLimit counts it; with limitCount 2 and
                // two stackables already chosen, the size becomes 3 and the tap is rejected.
                selectedList.add(coupon);

                //check limitation
                if (!checkNumLimit()) {
                    //cancel select
                    refreshSelected(couponList, coupon);
                    // The repeated refreshSelected call above toggles the coupon back off, and its
                    // row is already in indexList, so the notify below redraws the revert;
                    // single-use rows cleared by the first call stay cleared.
                    selectedList.remove(coupon);
                }
            } else {
                selectedList.remove(coupon);
            }

            notifyDataSetChanged(indexList);//refresh item selected
        }

        //refresh other views
        refreshNotUse();
        refreshPrice();
    }

    /**
     * Redraws each changed row on its own instead of rebuilding the whole list.
     */
    private void notifyDataSetChanged(List<Integer> indexList) {
        for (int index : indexList) {
            couponAdapter.notifyItemChanged(index);
        }
    }

    //refresh all datas selected status
    private List<Integer> refreshSelected(List<Coupon> couponList, Coupon coupon) {
        // Toggles the row equal to coupon and clears other selected rows: all of them when coupon
        // is single-use, and only those of the other type when it is stackable. With null, as
        // doNotUse passes, isMultiple stays false, so selected rows are cleared by the single-mode
        // rule. Rows [A single, B stackable selected, C stackable selected] and a tap on A give A
        // on, B and C off and the result [0, 1, 2].
        boolean isMultiple = false;
        if (coupon != null) {
            isMultiple = coupon.isMultiple();
        }
        List<Integer> indexList = new ArrayList<>();
        for (int i = 0; i < BaseUtils.getSize(couponList); i++) {
            Coupon temp = couponList.get(i);

            boolean isEquals = BaseUtils.equals(temp, coupon);
            if (isEquals) {
                temp.setSelected(!temp.isSelected());

                // lastIndexOf keeps each index once, since one row can meet more than one of the
                // rules below.
                if (indexList.lastIndexOf(i) < 0) {
                    indexList.add(i);
                }
            }

            if (!isEquals && !isMultiple && temp.isSelected()) {//single mode and coupon alter
                temp.setSelected(false);

                if (indexList.lastIndexOf(i) < 0) {
                    indexList.add(i);
                }
            }

            if (!BaseUtils.equals(isMultiple, temp.isMultiple()) && temp.isSelected()) {//coupon type alter
                temp.setSelected(false);

                if (indexList.lastIndexOf(i) < 0) {
                    indexList.add(i);
                }
            }
        }
        return indexList;
    }

    //check limitation
    private boolean checkNumLimit() {
        // Zero or negative means the server set no limit.
        if (limitCount <= 0) {
            return true;
        }

        // Only going over the limit fails, so exactly limitCount coupons are allowed.
        if (selectedList.size() > limitCount) {
            ToastHelper.getInstance().showShort(orderCouponView.getBaseActivity()
                    .getString(R.string.tips_order_coupon_num_limit, String.valueOf(limitCount)));
            return false;
        }
        return true;
    }

    @Override
    public void autoRefreshData() {
        // The progress indicator is shown only for the automatic load and reloads; pull-down
        // refresh goes straight to getData.
        orderCouponView.showProgress();
        downRefreshData();
    }

    @Override
    public void downRefreshData() {
        getData();
    }

    private void getData() {
        // Fetches by orderId or serviceDetail, whichever the intent supplied; success feeds
        // refreshData and the reload callback restarts through autoRefreshData.
        NetLoader.getInstance().getOrderCoupon(orderCouponView.getBaseActivity(), orderId, serviceDetail, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                refreshData(responseInfo.getDataObj());
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {

            }
        }, new NetRequestFailCallBack() {
            @Override
            public void onReload() {
                autoRefreshData();
            }
        });
    }

    private void refreshData(JSONObject dataObj) {
        // A null payload leaves the list and the disabled views as they were.
        if (dataObj == null) {
            return;
        }

        couponList.clear();

        List<Coupon> resultList = JSON.parseArray(dataObj.optString("stackables"), Coupon.class);
        if (!BaseUtils.isEmpty(resultList)) {
            couponList.addAll(resultList);
            // The first two groups are tappable; the unusable group is shown but disabled.
            refreshEnable(resultList, true);
        }

        resultList = JSON.parseArray(dataObj.optString("noStackables"), Coupon.class);
        if (!BaseUtils.isEmpty(resultList)) {
            couponList.addAll(resultList);
            refreshEnable(resultList, true);
        }

        resultList = JSON.parseArray(dataObj.optString("unusables"), Coupon.class);
        if (!BaseUtils.isEmpty(resultList)) {
            couponList.addAll(resultList);
            refreshEnable(resultList, false);
        }

        // Marks loaded rows that are in selectedList so prior choices survive the reload;
        // selectedList itself is not trimmed to what the server returned.
        refreshSelected();
        couponAdapter.notifyDataSetChanged();

        refreshNotUse();
        refreshPrice();

        // Set after the price refresh, so only later taps are checked against it, not the seeded
        // selection.
        limitCount = dataObj.optInt("couponUse");

        orderCouponView.refreshViewEnable(true);
        orderCouponView.refreshSubmitEnable(true);

        refreshNullData();
    }

    private void refreshEnable(List<Coupon> couponList, boolean isEnable) {
        for (Coupon temp : couponList) {
            temp.setEnable(isEnable);
        }
    }

    /**
     * Matching uses contains, so it depends on how Coupon defines equality.
     */
    private void refreshSelected() {
        for (Coupon temp : couponList) {
            temp.setSelected(selectedList.contains(temp));
        }
    }

    //refresh not use
    private void refreshNotUse() {
        // No coupon chosen means the not-use row shows as checked.
        isNotUse = BaseUtils.isEmpty(selectedList);

        orderCouponView.refreshNotUse(isNotUse ? R.drawable.icon_checked : R.drawable.icon_unchecked);
    }

    //refresh price
    private void refreshPrice() {
        // getMoneyPay receives the order price as a double, two zero arguments and selectedList;
        // the result is formatted as money and put into the pay-price text.
        BaseActivity activity = orderCouponView.getBaseActivity();

        //acquire pay price
        double pricePay = CouponHelper.getInstance().getMoneyPay(priceOrder.doubleValue(), 0, 0, selectedList);

        String priceStr = activity.getString(R.string.money, NumberUtils.getMoneyStr(pricePay));

        orderCouponView.refreshPrice(activity.getString(R.string.content_order_coupon_price_pay, priceStr));
    }

    //check null data
    private void refreshNullData() {
        boolean isNullData = BaseUtils.isEmpty(couponList);
        if (isNullData) {
            orderCouponView.showError(resNullData, tipsNullData);
        } else {
            orderCouponView.dismissError();
        }
    }

    @Override
    public void doNotUse() {
        // Returns early when nothing is selected, avoiding a redundant redraw.
        if (isNotUse) {//if already selected,return
            return;
        }

        selectedList.clear();

        // Passing null makes refreshSelected clear every selected row and return their indices for
        // redrawing.
        notifyDataSetChanged(refreshSelected(couponList, null));

        refreshNotUse();
        refreshPrice();
    }

    @Override
    public void doSubmit() {
        BaseActivity activity = orderCouponView.getBaseActivity();

        //back to pre activity
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Uses the same Bundle and CouponList keys the picker was started with, so the caller
        // reads the result the same way it wrote the input.
        bundle.putString("CouponList", JSON.toJSONString(selectedList));
        intent.putExtra("Bundle", bundle);

        activity.setResult(BaseActivity.RESULT_OK, intent);
        activity.finish();
    }

}
