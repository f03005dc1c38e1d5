/*
 * Main-screen view contract: it takes a pager adapter and hands out its ViewPager and bottom
 * navigation bar so other code, such as a presenter, can link them.
 */
package com.vallavia.patient.module.main.view;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.vallavia.patient.IBaseView;

public interface IMainView extends IBaseView
{
    void setAdapter(PagerAdapter adapter);

    ViewPager getViewPager();

    BottomNavigationView getBottomNavigationView();
}
