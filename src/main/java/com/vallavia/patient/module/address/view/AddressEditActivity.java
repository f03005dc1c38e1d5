/*
 * Address add/edit screen that only wires widgets to an IAddressEditPresenter. Taps on the address
 * row, taps on the save button and changes to the default checkbox are forwarded to the presenter.
 * The presenter pushes field values and enabled states back through the refresh methods and reads
 * input through the getInputView methods. The presenter is created in initView, and onCreate then
 * registers listeners before loading data. Back presses and activity results are handed to the
 * presenter as well.
 */
package com.vallavia.patient.module.address.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.address.model.Address;
import com.vallavia.patient.module.address.presenter.AddressEditPresenter;
import com.vallavia.patient.module.address.presenter.IAddressEditPresenter;

public class AddressEditActivity extends BaseActivity implements IAddressEditView {

    @BindView(R.id.edt_user_name)
    EditText edt_user_name;
    @BindView(R.id.edt_user_num)
    EditText edt_user_num;
    @BindView(R.id.layout_address)
    View layout_address;
    @BindView(R.id.tv_content_address)
    TextView tv_content_address;
    @BindView(R.id.edt_detail)
    EditText edt_address_detail;
    @BindView(R.id.edt_phone)
    EditText edt_phone;
    @BindView(R.id.cb_default)
    CheckBox cb_default;
    @BindView(R.id.btn_action_bottom)
    Button btn_submit;

    /**
     * Assigned only in initView; setListener, initData, onBackPressed and onActivityResult all
     * dereference it, so initView must have run before any of them.
     */
    private IAddressEditPresenter addressEditPresenter;

    public static void startActivity(BaseActivity activity) {
        startActivity(activity, null);
    }

    /**
     * 编辑地址
     * @param activity Activity
     * @param address 地址
     */
    public static void startActivity(BaseActivity activity, Address address) {
        Intent intent = new Intent(activity, AddressEditActivity.class);
        Bundle bundle = new Bundle();
        // The address travels as a JSON string under key "Address" inside a nested bundle stored
        // as extra "Bundle", so whatever reads it must use both keys.
        bundle.putString("Address", JSON.toJSONString(address));
        intent.putExtra("Bundle", bundle);
        // Started for result with request code 10010, so the calling activity's onActivityResult
        // can recognise when this screen closes.
        activity.startActivityForResult(intent, 10010);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches the presenter, which has to check the request code itself.
        addressEditPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitleText(getString(R.string.title_activity_address_edit));
        setListener();
        initData();
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_address_edit;
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour is not called, so the screen only closes if the presenter
        // finishes it.
        addressEditPresenter.onBackPressed();
    }

    @Override
    public void initView() {
        btn_submit.setText(R.string.save);
        addressEditPresenter = new AddressEditPresenter(this);
    }

    private void setListener() {
        addressEditPresenter.setListener();

        // One listener serves both clickable views and dispatches on the view id: the address row
        // goes to doAddress, and the bottom button, labelled save in initView, goes to doSubmit.
        View.OnClickListener onClickListener = v -> {
            switch (v.getId()) {
                case R.id.layout_address:
                    addressEditPresenter.doAddress();
                    break;
                case R.id.btn_action_bottom:
                    addressEditPresenter.doSubmit();
                    break;
            }
        };
        layout_address.setOnClickListener(onClickListener);
        btn_submit.setOnClickListener(onClickListener);
        // A CheckBox fires this listener on programmatic changes too, so a later refreshDefault
        // call that changes the box's state also reaches setDefault.
        cb_default.setOnCheckedChangeListener((buttonView, isChecked) -> {
            addressEditPresenter.setDefault(isChecked);
        });
    }

    private void initData() {
        addressEditPresenter.initData();
    }

    /**
     * The refresh methods only copy presenter-supplied values and enabled flags into the widgets
     * and keep no state of their own.
     */
    @Override
    public void refreshUserName(String userName) {
        edt_user_name.setText(userName);
    }

    @Override
    public void refreshUserNum(String userNum) {
        edt_user_num.setText(userNum);
    }

    @Override
    public void refreshAddress(String address) {
        tv_content_address.setText(address);
    }

    @Override
    public void refreshDetail(String addressDetail) {
        edt_address_detail.setText(addressDetail);
    }

    @Override
    public void refreshPhone(String phone) {
        edt_phone.setText(phone);
    }

    @Override
    public void refreshDefault(boolean isDefault) {
        cb_default.setChecked(isDefault);
    }

    @Override
    public void refreshUserNameEnable(boolean isEnable) {
        edt_user_name.setEnabled(isEnable);
    }

    @Override
    public void refreshUserNumEnable(boolean isEnable) {
        edt_user_num.setEnabled(isEnable);
    }

    @Override
    public void refreshSubmitEnable(boolean isEnable) {
        btn_submit.setEnabled(isEnable);
    }

    /**
     * Hands the presenter the EditText widget itself, so it reads current input from the widget
     * instead of from a copy kept here.
     */
    @Override
    public EditText getInputViewUserName() {
        return edt_user_name;
    }

    @Override
    public EditText getInputViewUserNum() {
        return edt_user_num;
    }

    @Override
    public EditText getInputViewDetail() {
        return edt_address_detail;
    }

    @Override
    public EditText getInputViewPhone() {
        return edt_phone;
    }
}
