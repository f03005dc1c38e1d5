/*
 * Settings screen with rows for clearing the cache, viewing the agreement, checking the version
 * and logging out. A SettingPresenter does the work; the activity only forwards row clicks to it
 * and shows the texts and visibility the presenter sends back through the ISettingView methods.
 */
package com.vallavia.patient.module.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.setting.preseter.ISettingPresenter;
import com.vallavia.patient.module.setting.preseter.SettingPresenter;

public class SettingActivity extends BaseActivity implements ISettingView {
    @BindView(R.id.layout_cache)
    View layout_cache;
    @BindView(R.id.tv_content_cache)
    TextView tv_content_cache;
    @BindView(R.id.layout_agreement)
    View layout_agreement;
    @BindView(R.id.layout_version)
    View layout_version;
    @BindView(R.id.tv_content_version)
    TextView tv_content_version;
    @BindView(R.id.layout_logout)
    View layout_logout;

    private ISettingPresenter settingPresenter;

    public static void startActivity(BaseActivity activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitleText(getString(R.string.title_activity_setting));
        setListener();
        initData();
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {

    }

    private void setListener() {
        // One listener serves all four rows and picks the action by view id. It reads
        // settingPresenter at click time, so registering it before initData creates the presenter
        // is fine.
        View.OnClickListener onClickListener = v -> {
            switch (v.getId()) {
                case R.id.layout_cache:
                    settingPresenter.doCache();
                    break;
                case R.id.layout_agreement:
                    settingPresenter.doAgreement();
                    break;
                case R.id.layout_version:
                    settingPresenter.doVersion();
                    break;
                case R.id.layout_logout:
                    settingPresenter.doLogout();
                    break;
                default:
                    break;
            }
        };
        layout_cache.setOnClickListener(onClickListener);
        layout_agreement.setOnClickListener(onClickListener);
        layout_version.setOnClickListener(onClickListener);
        layout_logout.setOnClickListener(onClickListener);
    }

    private void initData() {
        settingPresenter = new SettingPresenter(this);
        // initData fills the cache, version and logout views at once; the cache text is updated
        // again later from a background measurement.
        settingPresenter.initData();
    }

    @Override
    public void refreshCache(String cache) {
        // Called both directly on the UI thread and through runOnUiThread after the background
        // cache work.
        tv_content_cache.setText(cache);
    }

    @Override
    public void refreshVersion(String version) {
        tv_content_version.setText(version);
    }

    @Override
    public void refreshLogoutVisible(boolean isVisible) {
        // GONE rather than INVISIBLE, so the hidden row takes up no space.
        layout_logout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

}
