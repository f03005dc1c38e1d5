/*
 * View contract for the address edit screen: the presenter pushes each field's text, the default
 * flag and enabled states through the refresh methods, and gets the editable input widgets
 * themselves through the getInputView methods.
 */
package com.vallavia.patient.module.address.view;

import android.widget.EditText;

import com.vallavia.patient.IBaseView;

public interface IAddressEditView extends IBaseView {

    void refreshUserName(String userName);

    void refreshUserNum(String userNum);

    void refreshAddress(String address);

    void refreshDetail(String addressDetail);

    void refreshPhone(String phone);

    void refreshDefault(boolean isDefault);

    void refreshUserNameEnable(boolean isEnable);

    void refreshUserNumEnable(boolean isEnable);

    void refreshSubmitEnable(boolean isEnable);

    EditText getInputViewUserName();

    EditText getInputViewUserNum();

    EditText getInputViewDetail();

    EditText getInputViewPhone();
}
