/*
 * Placeholder fragment with an empty lifecycle: its view, data, listener and load hooks do
 * nothing. It shows R.layout.fragment_base and reports the application name as its fragment name.
 * getInstance reuses the instance already registered in a FragmentManager under TAG, or creates a
 * new one.
 */
package com.vallavia.patient.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.vallavia.patient.BaseFragment;
import com.vallavia.patient.R;

public class A_TempFragment extends BaseFragment {

    public static final String TAG = A_TempFragment.class.getName();

    /**
     * A newly created instance is not added to the manager here, so the caller must add it under
     * TAG for the next call to find and reuse it.
     */
    public static A_TempFragment getInstance(FragmentManager fragmentManager) {
        A_TempFragment fragment = (A_TempFragment) fragmentManager.findFragmentByTag(A_TempFragment.TAG);
        if (fragment == null) {
            fragment = new A_TempFragment();
        }
        return fragment;
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.fragment_base;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public String getFragmentName() {
        return getString(R.string.application_name);
    }
}
