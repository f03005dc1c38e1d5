/*
 * Contract for the invite-code entry screen: it hands out its input and tips widgets, and sets the
 * content text and the visibility of the content and submit button.
 */
package com.vallavia.patient.module.invite.view;

import android.widget.EditText;
import android.widget.TextView;

import com.base.BaseData;
import com.vallavia.patient.IBaseView;

public interface IInviteCodeFillView extends IBaseView {

    EditText getInputView();

    TextView getTipsView();

    void refreshContentVisible(@BaseData.Visibility int visibility);

    void refreshContent(CharSequence content);

    void refreshSubmitVisible(@BaseData.Visibility int visibility);

}
