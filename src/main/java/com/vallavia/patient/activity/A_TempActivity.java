/*
 * Screen opened without a result request that titles itself with the application name and inflates
 * the shared base layout, adding no views, listeners or data of its own.
 */
package com.vallavia.patient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;

public class A_TempActivity extends BaseActivity {

    /**
     * Starts this screen with a plain explicit intent carrying no extras or request code, so
     * nothing is returned to the caller.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, A_TempActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitleText(getString(R.string.application_name));
        setListener();
        initData();
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_base;
    }

    @Override
    public void initView() {

    }

    private void setListener() {

    }

    private void initData() {

    }
}
