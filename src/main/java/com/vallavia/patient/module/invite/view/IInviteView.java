/*
 * Contract for the invite screen: it exposes its header and step images, and sets the enabled
 * state and the code, money and count texts.
 */
package com.vallavia.patient.module.invite.view;

import android.widget.ImageView;

import com.vallavia.patient.IBaseView;

public interface IInviteView extends IBaseView {

    ImageView getImageViewHeader();

    ImageView getImageViewStep();

    void refreshViewEnable(boolean isEnable);

    void refreshCode(CharSequence code);

    void refreshMoney(CharSequence money);

    void refreshNum(CharSequence num);

}
