/*
 * The screen contract for the profile presenter: three setters for avatar, name and phone.
 */
package com.vallavia.patient.module.user.info.view;

import com.vallavia.patient.IBaseView;

public interface IPersonInfoView extends IBaseView {

    void refreshAvatar(String avatarUrl);

    void refreshName(CharSequence name);

    void refreshPhone(CharSequence phone);

}
