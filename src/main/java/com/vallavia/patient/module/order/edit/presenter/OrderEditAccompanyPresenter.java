/*
 * Drives the accompany-order form: it collects the patient, address, department, time, description
 * and coupons, mirrors each into the view, checks the form, submits the order and opens payment.
 * The constructor registers a pay listener, and onDestroy removes it. initData reads the launching
 * bundle, creates couponList and paints blank rows. getFormData then loads the server form, and
 * refreshData fills the fields and enables the view. The do* methods open picker screens whose
 * results return through onActivityResult. doSubmit checks the form with checkComplete(true),
 * sends the order and hands the returned order number to doPay. isInitData stays true until the
 * first load succeeds; after that, checkComplete marks isEdit, which onBackPressed passes to
 * finishEdit.
 */
package com.vallavia.patient.module.order.edit.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.base.BaseData;
import com.base.utils.BaseUtils;
import com.base.utils.DialogHelper;
import com.base.utils.LogUtil;
import com.base.utils.ToastHelper;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.address.model.Address;
import com.vallavia.patient.module.address.view.AddressListActivity;
import com.vallavia.patient.module.coupon.model.Coupon;
import com.vallavia.patient.module.coupon.utils.CouponHelper;
import com.vallavia.patient.module.location.view.LocationActivity;
import com.vallavia.patient.module.order.coupon.view.OrderCouponActivity;
import com.vallavia.patient.module.order.department.view.DepartmentActivity;
import com.vallavia.patient.module.order.edit.view.IOrderEditAccompanyView;
import com.vallavia.patient.module.order.model.Param;
import com.vallavia.patient.module.order.time.view.OrderTimeActivity;
import com.vallavia.patient.module.service.model.ServiceDetail;
import com.vallavia.patient.utils.NumberUtils;
import com.vallavia.patient.utils.net.NetLoader;
import com.vallavia.patient.utils.pay.OnPayActionListener;
import com.vallavia.patient.utils.pay.PayHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class OrderEditAccompanyPresenter implements IOrderEditAccompanyPresenter, BaseData {

    private final IOrderEditAccompanyView orderEditView;
    /**
     * Obtained from PayHelper for this activity and registered in the constructor; onDestroy
     * removes the same instance, so these two calls must stay paired.
     */
    private final OnPayActionListener onPayActionListener;

    /**
     * One tip per field. checkComplete shows the tip of the first missing field, in the order
     * user, address, department, time, description.
     */
    private final int tipsNullDataUserResID = R.string.tips_order_edit_accompany_null_data_user;
    private final int tipsNullDataAddressResID = R.string.tips_order_edit_accompany_null_data_address;
    private final int tipsNullDataDepartmentResID = R.string.tips_order_edit_accompany_null_data_department;
    private final int tipsNullDataTimeResID = R.string.tips_order_edit_accompany_null_data_time;
    private final int tipsNullDataDescriptionResID = R.string.tips_order_edit_accompany_null_data_description;

    /**
     * A missing field blocks completion only when its required flag is true. All flags start true
     * and nothing in this class changes them.
     */
    private boolean isRequiredUser = true;
    private boolean isRequiredAddress = true;
    private boolean isRequiredDepartment = true;
    private boolean isRequiredTime = true;
    private boolean isRequiredDescription = true;

    /**
     * checkComplete skips a field entirely when its visible flag is false, so that field can
     * neither block completion nor produce a tip.
     */
    private boolean isVisibleUser = true;
    private boolean isVisibleAddress = true;
    private boolean isVisibleDepartment = true;
    private boolean isVisibleTime = true;
    private boolean isVisibleDescription = true;

    private ServiceDetail serviceDetail;
    /**
     * Taken from the launching bundle. A non-empty orderId makes isOrderUpdate true, and
     * refreshData then also copies the address and department from the server.
     */
    private String orderId;
    private boolean isOrderUpdate;

    /**
     * user and address share the Address type; user comes from the server's "patient" object or
     * from the 10009 result.
     */
    private Address user;
    private Address address;
    private Param department;
    private String time;
    private String description;
    /**
     * Set from the first entry of "orderServicePrices". Its price feeds the coupon and pay
     * amounts, and 0 is used when suit is null.
     */
    private Param suit;
    /**
     * Created empty in initData and replaced as a whole by each 10013 result; doSubmit sends its
     * ids.
     */
    private List<Coupon> couponList;

    /**
     * True from construction until the first successful form load. While true, an empty coupon row
     * stays blank instead of showing the not-used text, and checkComplete leaves isEdit false.
     */
    private boolean isInitData;
    /**
     * Set by any checkComplete call after the load and never reset. It is the value finishEdit
     * receives on back press.
     */
    private boolean isEdit;

    public OrderEditAccompanyPresenter(IOrderEditAccompanyView orderEditView) {
        this.orderEditView = orderEditView;

        onPayActionListener = PayHelper.getInstance().getOnPayActionListener(orderEditView.getBaseActivity());
        PayHelper.getInstance().addActionListener(onPayActionListener);

        isInitData = true;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with no Intent or no "Bundle" extra are dropped for every request code, even
        // RESULT_OK.
        if (data == null) {
            return;
        }
        Bundle bundle = data.getBundleExtra("Bundle");
        if (bundle == null) {
            return;
        }
        // Each branch needs RESULT_OK. It stores the picked value, repaints its row and re-runs
        // checkComplete without a toast. Unmatched codes do nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 10009) {
            //用户
            user = JSON.parseObject(bundle.getString("Address"), Address.class);
            refreshUser();
            checkComplete(false);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 10002) {
            //地址
            String province = bundle.getString("LocationProvince");
            // Only a non-null province lacking the Beijing name is rejected; a null province is
            // accepted. On rejection the dialog shows and the earlier address stays unchanged.
            if (province != null && !province.contains("北京")) {
                showDialogAddressError();
                return;
            }
            // The existing Address object is reused, so fields not overwritten below keep their
            // earlier values, such as those loaded from the server in update mode.
            if (address == null) {
                address = new Address();
            }
            address.setProvince(province);
            address.setCity(bundle.getString("LocationCity"));
            address.setDistrict(bundle.getString("LocationDistrict"));
            address.setLatitude(bundle.getDouble("LocationLat"));
            address.setLongitude(bundle.getDouble("LocationLng"));
            address.setName(bundle.getString("LocationAddressName"));
            refreshAddress();
            checkComplete(false);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 10011) {
            //科室
            department = JSON.parseObject(bundle.getString("Param"), Param.class);
            refreshDepartment();
            checkComplete(false);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 10012) {
            //时间
            time = bundle.getString("Content");
            refreshTime();
            checkComplete(false);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 10013) {
            //优惠
            couponList.clear();
            List<Coupon> resultList = JSON.parseArray(bundle.getString("CouponList"), Coupon.class);
            if (!BaseUtils.isEmpty(resultList)) {
                couponList.addAll(resultList);
            }
            // The pay price depends on couponList, so it is repainted after the coupon row
            // changes.
            refreshCoupon();
            refreshPricePay();
            checkComplete(false);
        }

    }

    private void showDialogAddressError() {
        BaseActivity activity = orderEditView.getBaseActivity();
        String content = activity.getString(R.string.tips_order_edit_accompany_error_data_address);
        DialogHelper.getInstance().showOneButtonDefault(activity, content, false);
    }

    @Override
    public void onBackPressed() {
        // Reports whether anything changed after the form loaded.
        orderEditView.getBaseActivity().finishEdit(isEdit);
    }

    @Override
    public void onDestroy() {
        PayHelper.getInstance().removeActionListener(onPayActionListener);
    }

    @Override
    public void setListener() {
        // Re-checks the form on every keystroke; a second watcher keeps description in sync with
        // the field.
        TextWatcher textWatcherCheckComplete = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkComplete(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        EditText edt_description = orderEditView.getInputViewDescription();
        BaseUtils.setEditTextSlidingConflict(edt_description);
        edt_description.addTextChangedListener(textWatcherCheckComplete);
        edt_description.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps description current on each change; this is the text doSubmit sends.
                description = s.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void initData() {
        BaseActivity activity = orderEditView.getBaseActivity();

        // The view stays disabled until refreshData succeeds. A failed or empty load leaves it
        // disabled.
        orderEditView.refreshViewEnable(false);

        Bundle bundle = activity.getIntent().getBundleExtra("Bundle");
        // Without a bundle, serviceDetail and orderId stay null and isOrderUpdate stays false.
        if (bundle != null) {
            serviceDetail = JSON.parseObject(bundle.getString("ServiceDetail"), ServiceDetail.class);
            orderId = bundle.getString("OrderId");
            isOrderUpdate = !BaseUtils.isEmpty(orderId);
        }

        couponList = new ArrayList<>();

        // Paints every row with the current, mostly null, values. isInitData is still true, so the
        // coupon row stays blank.
        refreshUser();
        refreshAddress();
        refreshDepartment();
        refreshTime();
        refreshDescription();
        refreshPriceSuit();
        refreshCoupon();
        refreshPricePay();
        checkComplete(false);
    }

    private void refreshUser() {
        if (user == null) {
            orderEditView.refreshUser(null);
        } else {
            orderEditView.refreshUser(orderEditView.getBaseActivity().getString(R.string.content_order_edit_accompany_user,
                    user.getUserName(), user.getPhone()));
        }
    }

    private void refreshAddress() {
        orderEditView.refreshAddress(address == null ? null : address.getName());
    }

    private void refreshDepartment() {
        orderEditView.refreshDepartment(department == null ? null : department.getName());
    }

    private void refreshTime() {
        orderEditView.refreshTime(time);
    }

    private void refreshDescription() {
        orderEditView.refreshDescription(description);
    }

    /**
     * Formats the suit price with R.string.money; the row is blank when suit is null.
     */
    private void refreshPriceSuit() {
        if (suit == null) {
            orderEditView.refreshPriceSuit(null);
        } else {
            orderEditView.refreshPriceSuit(orderEditView.getBaseActivity().getString(R.string.money,
                    NumberUtils.getMoneyStr(suit.getPrice())));
        }
    }

    /**
     * The discount comes from CouponHelper.getMoneyCoupon with the suit price (or 0), two zero
     * arguments and the selected coupons. It is shown with a leading minus.
     */
    private void refreshCoupon() {
        BaseActivity activity = orderEditView.getBaseActivity();

        if (BaseUtils.isEmpty(couponList)) {
            orderEditView.refreshCoupon(isInitData ? null : activity.getString(R.string.content_order_edit_coupon_not_use));
        } else {
            CouponHelper couponHelper = CouponHelper.getInstance();
            double priceCoupon = couponHelper.getMoneyCoupon(suit == null ? 0 : suit.getPrice(),
                    0, 0, couponList);
            orderEditView.refreshCoupon("-" + activity.getString(R.string.money, NumberUtils.getMoneyStr(priceCoupon)));
        }
    }

    /**
     * Uses getMoneyPay with the same arguments as refreshCoupon, so the pay row reflects the
     * current coupon selection. A null suit blanks the row.
     */
    private void refreshPricePay() {
        if (suit == null) {
            orderEditView.refreshPricePay(null);
        } else {
            BaseActivity activity = orderEditView.getBaseActivity();

            CouponHelper couponHelper = CouponHelper.getInstance();
            double pricePay = couponHelper.getMoneyPay(suit == null ? 0 : suit.getPrice(),
                    0, 0, couponList);
            orderEditView.refreshPricePay(activity.getString(R.string.money, NumberUtils.getMoneyStr(pricePay)));
        }
    }

    @Override
    public void getFormData() {
        orderEditView.showProgress();
        // On success the fields are filled before isInitData is cleared. On reload the whole
        // request is repeated, and onFailure does nothing here.
        NetLoader.getInstance().getOrderEditFormData(orderEditView.getBaseActivity(), serviceDetail, orderId, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                refreshData(responseInfo.getDataObj());
                // Cleared after refreshData, so the checkComplete call inside refreshData still
                // sees the initial state and leaves isEdit false; later changes set it.
                isInitData = false;
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {

            }
        }, new NetRequestFailCallBack() {
            @Override
            public void onReload() {
                getFormData();
            }
        });
    }

    private void refreshData(JSONObject dataObj) {
        // With no data nothing changes, and the view stays disabled.
        if (dataObj == null) {
            return;
        }

        serviceDetail = JSON.parseObject(dataObj.optString("serviceInfo"), ServiceDetail.class);
        suit = JSON.parseObject(dataObj.optJSONArray("orderServicePrices").optString(0), Param.class);

        //用户
        user = JSON.parseObject(dataObj.optString("patient"), Address.class);
        refreshUser();

        //地址
        if (isOrderUpdate) {
            address = JSON.parseObject(dataObj.optString("patient"), Address.class);
        }
        refreshAddress();

        //科室
        if (isOrderUpdate) {
            JSONObject departmentObj = dataObj.optJSONObject("patient");
            if (departmentObj != null) {
                department = new Param();
                // The name is built as "departDl-departXl" so that doSubmit can split it back. For
                // example, parts "A" and "B" give "A-B", which later becomes parent "A" and child
                // "B".
                department.setName(departmentObj.optString("departDl") + "-" + departmentObj.optString("departXl"));
            }
        }
        refreshDepartment();

        //时间
        time = dataObj.optString("serviceTime");
        refreshTime();

        //描述
        description = dataObj.optString("describe");
        refreshDescription();

        refreshPriceSuit();
        refreshCoupon();
        refreshPricePay();
        // Only a successful load enables the view, after every row is painted.
        orderEditView.refreshViewEnable(true);
        checkComplete(false);
    }

    @Override
    public void doUser() {
        // Each do* method only opens a screen; the chosen value comes back through
        // onActivityResult.
        AddressListActivity.startActivity(orderEditView.getBaseActivity(), user, true);
    }

    @Override
    public void doAddress() {
        LocationActivity.startActivity(orderEditView.getBaseActivity());
    }

    @Override
    public void doDepartment() {
        DepartmentActivity.startActivity(orderEditView.getBaseActivity());
    }

    @Override
    public void doTime() {
        OrderTimeActivity.startActivity(orderEditView.getBaseActivity(), serviceDetail);
    }

    @Override
    public void doCoupon() {
        CouponHelper couponHelper = CouponHelper.getInstance();
        // getMoneyPay with a null coupon list gives the price before any discount. That amount
        // goes to the coupon screen as a string, together with the current selection.
        double priceOrder = couponHelper.getMoneyPay(suit == null ? 0 : suit.getPrice(),
                0, 0, null);
        OrderCouponActivity.startActivity(orderEditView.getBaseActivity(), serviceDetail, Double.toString(priceOrder), couponList);
    }

    @Override
    public void doSubmit() {
        // Passing true shows the tip of the first missing field; nothing is sent unless every
        // visible required field is filled.
        if (!checkComplete(true)) {
            return;
        }
        BaseActivity activity = orderEditView.getBaseActivity();

        // Splits the department name "parent-child" on "-". For example, "A-B" gives "A" and "B",
        // and a third segment is dropped. With fewer than two parts, both values stay null.
        String[] dataArr = department.getName().split("-");
        String departmentParent = null;
        String departmentChild = null;
        if (dataArr.length >= 2) {
            departmentParent = dataArr[0];
            departmentChild = dataArr[1];
        }

        // Coupon ids are sent as Arrays.toString output; for example, ids "12" and "34" give "[12,
        // 34]". With no coupons the value is null.
        String couponIds = null;
        int size = BaseUtils.getSize(couponList);
        if (size > 0) {
            String[] tempIdArr = new String[size];
            for (int i = 0; i < size; i++) {
                tempIdArr[i] = couponList.get(i).getId();
            }
            couponIds = Arrays.toString(tempIdArr);
        }

        orderEditView.showProgress();
        // On success the response goes to doPay. On reload doSubmit runs again, including the form
        // check.
        NetLoader.getInstance().doCreateOrderAccompany(activity, serviceDetail, suit == null ? null : suit.getId(),
                user.getId(), address.getProvince(), address.getCity(), address.getDistrict(), address.getLatitude(),
                address.getLongitude(), address.getName(), departmentParent, departmentChild, time, description,
                couponIds, new NetRequestCallBack() {
                    @Override
                    public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                        doPay(responseInfo.getDataObj());
                    }

                    @Override
                    public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {

                    }
                }, new NetRequestFailCallBack() {
                    @Override
                    public void onReload() {
                        doSubmit();
                    }
                });
    }

    private void doPay(JSONObject dataObj) {
        // Reads "orderNo" from the create response and shows the pay-channel popup. Payment events
        // reach the listener registered in the constructor.
        PayHelper.getInstance().showPopPayChannel(orderEditView.getBaseActivity(), dataObj.optString("orderNo"));
    }

    private boolean checkComplete(boolean isNeedShowToast) {
        LogUtil.i("checkComplete isInitData：" + isInitData);
        // Every call after the first successful load marks the form as edited, including calls
        // made only to refresh state.
        if (!isInitData) {
            isEdit = true;
        }

        boolean isAllComplete = true;
        boolean isAllNull = true;
        // -1 means no tip has been chosen yet; each field assigns a tip only while it is still
        // unset, so the earliest missing field wins.
        int tipsNullDataResID = -1;

        if (isVisibleUser) {
            if (user == null) {
                if (isRequiredUser) {
                    isAllComplete = false;
                    if (tipsNullDataResID < 0) {
                        tipsNullDataResID = tipsNullDataUserResID;
                    }
                }
            } else {
                isAllNull = false;
            }
            LogUtil.i("就诊人 isAllComplete：" + isAllComplete + " isAllNull：" + isAllNull);
        }

        if (isVisibleAddress) {
            if (address == null) {
                if (isRequiredAddress) {
                    isAllComplete = false;
                    if (tipsNullDataResID < 0) {
                        tipsNullDataResID = tipsNullDataAddressResID;
                    }
                }
            } else {
                isAllNull = false;
            }
            LogUtil.i("就诊医院 isAllComplete：" + isAllComplete + " isAllNull：" + isAllNull);
        }

        if (isVisibleDepartment) {
            if (department == null) {
                if (isRequiredDepartment) {
                    isAllComplete = false;
                    if (tipsNullDataResID < 0) {
                        tipsNullDataResID = tipsNullDataDepartmentResID;
                    }
                }
            } else {
                isAllNull = false;
            }
            LogUtil.i("就诊科室 isAllComplete：" + isAllComplete + " isAllNull：" + isAllNull);
        }

        if (isVisibleTime) {
            // Time and description count as missing when empty, not only when null; the other
            // fields are checked against null.
            if (BaseUtils.isEmpty(time)) {
                if (isRequiredTime) {
                    isAllComplete = false;
                    if (tipsNullDataResID < 0) {
                        tipsNullDataResID = tipsNullDataTimeResID;
                    }
                }
            } else {
                isAllNull = false;
            }
            LogUtil.i("就诊时间 isAllComplete：" + isAllComplete + " isAllNull：" + isAllNull);
        }

        if (isVisibleDescription) {
            if (BaseUtils.isEmpty(description)) {
                if (isRequiredDescription) {
                    isAllComplete = false;
                    if (tipsNullDataResID < 0) {
                        tipsNullDataResID = tipsNullDataDescriptionResID;
                    }
                }
            } else {
                isAllNull = false;
            }
            LogUtil.i("描述 isAllComplete：" + isAllComplete + " isAllNull：" + isAllNull);
        }

        // A toast appears only when requested and a tip was chosen; the -1 value shows nothing.
        if (isNeedShowToast && tipsNullDataResID > 0) {
            ToastHelper.getInstance().showShort(tipsNullDataResID);
        }

        orderEditView.refreshSubmitEnable(true);

        // Only doSubmit acts on this result; the other callers ignore it.
        return isAllComplete;
    }
}
