/*
 * Hosts a single WebViewFragment that shows a page given by URL and title. startActivity packs
 * both strings into a nested bundle under the key "Bundle", and initView passes that bundle to the
 * fragment as its arguments. The fragment reports page titles back, and the activity shows them as
 * its own title. Back presses and activity results go to the fragment first.
 */
package com.vallavia.patient.module.web;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.web.interfaces.OnWebViewListener;

public class WebViewActivity extends BaseActivity {

    private WebViewFragment fragment;

    private static final int FRAGMENT_ROOT = R.id.layout_fragment;

    /**
     * 开启WebView页面
     *
     * @param mAty
     * @param url     url参数
     * @param title   标题参数
     */
    public static void startActivity(BaseActivity mAty, String url, String title) {
        Intent intent = new Intent(mAty, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("PreviewUrl", url);
        bundle.putString("PreviewTitle", title);
        intent.putExtra("Bundle", bundle);
        // Started for a result, so the caller receives onActivityResult with request code 10003
        // when this screen finishes.
        mAty.startActivityForResult(intent, 10003);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setInterceptFastDoubleClick(false);
        setListener();
        initData();
    }

    @Override
    public void onBackPressed() {
        // The press falls through to closing the activity only when the web view has no page
        // history left to go back to.
        if (fragment != null && fragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initView() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Reusing a fragment already registered under WebViewFragment.TAG means a recreated
        // activity shows that fragment instead of adding a second copy.
        fragment = WebViewFragment.getInstance(fragmentManager);
        fragment.setArguments(getIntent().getBundleExtra("Bundle"));
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(FRAGMENT_ROOT, fragment, WebViewFragment.TAG);
        }
        ft.commitAllowingStateLoss();
    }

    private void setListener() {
        // fragment is assigned only in initView, so this call needs initView to have run before
        // setListener.
        fragment.setOnWebViewListener(new OnWebViewListener() {

            @Override
            public void onRefreshTitle(String title) {
                super.onRefreshTitle(title);
                WebViewActivity.super.setTitleText(title);
            }
        });
    }

    private void initData() {
    }

}
