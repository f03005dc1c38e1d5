/*
 * View contract through which a presenter pushes the avatar URL, name, id, wallet and coupon text
 * onto the screen.
 */
package com.vallavia.patient.module.mine.view;

import com.vallavia.patient.IBaseView;

public interface IMineView  extends IBaseView {

    void refreshAvatar(String url);
    void refreshName(CharSequence name);
    void refreshId(CharSequence id);
    void refreshWallet(CharSequence wallet);
    void refreshCoupon(CharSequence coupons);
}
