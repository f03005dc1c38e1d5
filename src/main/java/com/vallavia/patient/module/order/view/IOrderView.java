/*
 * View side of the order screen: the presenter hands it a pager adapter, toggles content and
 * login-prompt visibility, and reads back its pager.
 */
package com.vallavia.patient.module.order.view;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.base.BaseData;
import com.vallavia.patient.IBaseView;

public interface IOrderView extends IBaseView {

    void setAdapter(PagerAdapter adapter);

    void refreshContentVisible(@BaseData.Visibility int visibility);

    void refreshTipsLoginVisible(@BaseData.Visibility int visibility);

    ViewPager getViewPager();

}
