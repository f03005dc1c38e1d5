/*
 * Drives the address edit screen. initData loads an Address from the launching intent, or starts a
 * blank one, and pushes its fields into the view. setListener copies typed text back into that
 * shared address. The location picker result fills in the province, city and coordinates, and it
 * accepts only provinces containing "北京". doSubmit validates the fields, sends them through
 * NetLoader and returns the address as JSON to the caller. checkComplete runs after each change
 * and, once initData has finished, records that the user has edited something.
 */
package com.vallavia.patient.module.address.presenter;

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
import com.vallavia.patient.module.address.view.IAddressEditView;
import com.vallavia.patient.module.location.view.LocationActivity;
import com.vallavia.patient.utils.net.NetLoader;

/**
 * 地址编辑　逻辑层实现
 */
public class AddressEditPresenter implements IAddressEditPresenter, BaseData {

    private final IAddressEditView addressEditView;
    /**
     * Set to true in the constructor and cleared at the end of initData, so the checkComplete call
     * made while loading is not counted as a user edit.
     */
    private boolean isInitData;//是否正在填充数据 true 是

    /**
     * Created or parsed in initData. It is changed by the text watchers, the location result and
     * setDefault, then serialized on submit. Everything that touches it assumes initData has
     * already run.
     */
    private Address address;//地址实体
    /**
     * Becomes true on the first checkComplete call after initData, which covers every text change,
     * location pick and default toggle. onBackPressed passes it to finishEdit.
     */
    private boolean isEdit;//是否编辑过

    /**
     * Toast messages for an empty required field. Only the first gap found, in the order checked,
     * is shown.
     */
    private final int tipsNullDataIdNameResID = R.string.tips_address_edit_null_data_user_name;
    private final int tipsNullDataIdNumResID = R.string.tips_address_edit_null_data_user_num;
    private final int tipsNullDataAddressResID = R.string.tips_address_edit_null_data_address;
    private final int tipsNullDataDetailResID = R.string.tips_address_edit_null_data_detail;
    private final int tipsNullDataPhoneResID = R.string.tips_address_edit_null_data_phone;

    /**
     * All five start true and this class never changes them. A false flag would let that field
     * stay empty without failing the completeness check.
     */
    private boolean isRequiredIdName = true;
    private boolean isRequiredIdNum = true;
    private boolean isRequiredAddress = true;
    private boolean isRequiredDetail = true;
    private boolean isRequiredPhone = true;

    public AddressEditPresenter(IAddressEditView addressEditView) {
        this.addressEditView = addressEditView;
        isInitData = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns early when the reply has no intent or no "Bundle" extra, so the address is left
        // as it was.
        if (data == null) return;
        Bundle bundle = data.getBundleExtra("Bundle");
        if (bundle == null) return;

        // Only a RESULT_OK reply to request code 10002 is applied; all other results are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 10002) {
            String province = bundle.getString("LocationProvince");
            // A null province skips this check and is stored as null. "北京市" passes, while "河北省"
            // opens the error dialog and leaves every field of the address unchanged.
            if (province != null && !province.contains("北京")) {
                showDialogAddressError();
                return;
            }
            address.setProvince(province);
            address.setCity(bundle.getString("LocationCity"));
            address.setDistrict(bundle.getString("LocationDistrict"));
            address.setName(bundle.getString("LocationAddressName"));
            // Bundle.getDouble returns 0.0 when the key is absent, so a reply without coordinates
            // stores 0,0.
            address.setLatitude(bundle.getDouble("LocationLat"));
            address.setLongitude(bundle.getDouble("LocationLng"));

            // Redraws every field from the address; checkComplete then marks the screen as edited,
            // because initialisation is already over.
            refreshAddress();
            checkComplete(false);
        }
    }

    private void showDialogAddressError() {
        BaseActivity baseActivity = addressEditView.getBaseActivity();
        String labelTips = baseActivity.getString(R.string.tips_address_edit_error_data_address);
        DialogHelper.getInstance().showOneButtonDefault(baseActivity, labelTips, false);

    }

    @Override
    public void onBackPressed() {
        // Only the edited flag is handed over; how the activity uses it is up to finishEdit.
        addressEditView.getBaseActivity().finishEdit(isEdit);
    }

    /**
     * Each of the four text fields gets two watchers. The shared one reruns checkComplete, and the
     * field's own one writes the new text into address. The place name has no watcher here and
     * changes only through the location result.
     */
    @Override
    public void setListener() {
        //检查输入的信息完整度
        TextWatcher textWatcherCheckComplete = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // TextView calls its watchers in the order they were added, so this call runs
                // before the field watcher stores the new text and still sees the previous value.
                // Its return value is dropped here.
                checkComplete(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        EditText edt_user_name = addressEditView.getInputViewUserName();
        edt_user_name.addTextChangedListener(textWatcherCheckComplete);
        edt_user_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                address.setUserName(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        EditText edt_user_num = addressEditView.getInputViewUserNum();
        edt_user_num.addTextChangedListener(textWatcherCheckComplete);
        edt_user_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                address.setUserNum(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        EditText edt_detail = addressEditView.getInputViewDetail();
        edt_detail.addTextChangedListener(textWatcherCheckComplete);
        edt_detail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                address.setDetail(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        EditText edt_phone = addressEditView.getInputViewPhone();
        edt_phone.addTextChangedListener(textWatcherCheckComplete);
        edt_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                address.setPhone(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void initData() {
        // No bundle, or an "Address" entry that parses to null, leaves address null, and the
        // screen is treated as adding a new address.
        Bundle bundle = addressEditView.getBaseActivity().getIntent().getBundleExtra("Bundle");
        if (bundle != null) {
            address = JSON.parseObject(bundle.getString("Address"), Address.class);
        }
        // The enable flags are computed before the blank Address is created. Null therefore means
        // "new", and only new entries allow typing the name and ID number.
        addressEditView.refreshUserNameEnable(address == null);//新增可输入姓名 编辑禁止修改
        addressEditView.refreshUserNumEnable(address == null);//新增可输入身份证 编辑禁止修改
        if (address == null) {
            address = new Address();
        }
        refreshAddress();
        checkComplete(false);
        // Cleared only after the first check, so the initial refresh and check do not set isEdit.
        isInitData = false;

    }

    /**
     * Pushes all six displayed values, including the default flag, from the current address into
     * the view.
     */
    private void refreshAddress() {
        addressEditView.refreshUserName(address.getUserName());
        addressEditView.refreshUserNum(address.getUserNum());
        addressEditView.refreshAddress(address.getName());
        addressEditView.refreshDetail(address.getDetail());
        addressEditView.refreshPhone(address.getPhone());
        addressEditView.refreshDefault(address.isDefault());
    }

    @Override
    public void doAddress() {
        // The picked location comes back through onActivityResult.
        LocationActivity.startActivity(addressEditView.getBaseActivity());
    }

    @Override
    public void setDefault(boolean isDefault) {
        // Goes through checkComplete so that toggling the default also counts as an edit.
        address.setDefault(isDefault);
        checkComplete(false);
    }

    @Override
    public void doSubmit() {
        // With toasts on, an incomplete form shows the first missing required field and stops
        // before any request is sent.
        if (!checkComplete(true)) return;//检查输入

        BaseActivity baseActivity = addressEditView.getBaseActivity();
        //网络请求提交
        addressEditView.showProgress();
        // On success the screen returns the local address, not the server response. It is sent as
        // JSON under "Address" inside a "Bundle" extra, the shape that
        // AddressListPresenter.onActivityResult parses.
        NetRequestCallBack callBack = new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo response) {
                BaseActivity baseActivity = addressEditView.getBaseActivity();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("Address", JSON.toJSONString(address));
                intent.putExtra("Bundle", bundle);
                baseActivity.setResult(Activity.RESULT_OK, intent);
                baseActivity.finish();
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
            }
        };

        NetRequestFailCallBack failCallBack = new NetRequestFailCallBack() {
            @Override
            public void onReload() {
                // A retry goes back through doSubmit, so the fields are validated again before
                // resending.
                doSubmit();
            }
        };

        NetLoader.getInstance().doAddressEdit(baseActivity, address, callBack, failCallBack);
    }

    /**
     * Walks the user name, ID number, place name, detail and phone in that fixed order. Each empty
     * required field clears isAllComplete, and the first one sets the tip. Example: with the name
     * filled but the ID number and detail empty, the tip is the ID-number message and the result
     * is false.
     */
    private boolean checkComplete(boolean isNeedShowToast) {
        LogUtil.i("checkComplete isInitData：" + isInitData);

        if (!isInitData) isEdit = true;

        boolean isAllComplete = true;//是否完整
        boolean isAllNull = true;    //是否都是空值
        // -1 means no gap has been found yet. Resource IDs are positive, so a check against 0
        // tells a set tip apart.
        int tipsNullDataResID = -1;//空值提示文字资源ID

        //真实姓名
        if (BaseUtils.isEmpty(address.getUserName())) {
            if (isRequiredIdName) {
                isAllComplete = false;
                if (tipsNullDataResID < 0) tipsNullDataResID = tipsNullDataIdNameResID;
            }
        } else isAllNull = false;
        LogUtil.i("真实姓名 isAllComplete：" + isAllComplete + " isAllNull：" + isAllNull);

        //身份证号
        if (BaseUtils.isEmpty(address.getUserNum())) {
            if (isRequiredIdNum) {
                isAllComplete = false;
                if (tipsNullDataResID < 0) tipsNullDataResID = tipsNullDataIdNumResID;
            }
        } else isAllNull = false;
        LogUtil.i("身份证号 isAllComplete：" + isAllComplete + " isAllNull：" + isAllNull);

        //地址
        if (BaseUtils.isEmpty(address.getName())) {
            if (isRequiredAddress) {
                isAllComplete = false;
                if (tipsNullDataResID < 0) tipsNullDataResID = tipsNullDataAddressResID;
            }
        } else isAllNull = false;
        LogUtil.i("地址 isAllComplete：" + isAllComplete + " isAllNull：" + isAllNull);

        //详细地址
        if (BaseUtils.isEmpty(address.getDetail())) {
            if (isRequiredDetail) {
                isAllComplete = false;
                if (tipsNullDataResID < 0) tipsNullDataResID = tipsNullDataDetailResID;
            }
        } else isAllNull = false;
        LogUtil.i("详细地址 isAllComplete：" + isAllComplete + " isAllNull：" + isAllNull);

        //联系电话
        if (BaseUtils.isEmpty(address.getPhone())) {
            if (isRequiredPhone) {
                isAllComplete = false;
                if (tipsNullDataResID < 0) tipsNullDataResID = tipsNullDataPhoneResID;
            }
        } else isAllNull = false;
        LogUtil.i("联系电话 isAllComplete：" + isAllComplete + " isAllNull：" + isAllNull);

        if (isNeedShowToast && tipsNullDataResID > 0) {
            ToastHelper.getInstance().showShort(tipsNullDataResID);
        }

        // The submit button is enabled whatever the result, so an incomplete form is caught only
        // when submit is tapped.
        addressEditView.refreshSubmitEnable(true);
        return isAllComplete;
    }

}
