/*
 * Displays a URL in a MobileWebView and turns the web view's notifications into progress bar,
 * title and error-state updates. initData reads the URL and title from the arguments and reports
 * the title through the listener. loadData then loads the URL, and setListener subscribes to the
 * web view so each Notification reaches onReceiveNotification. That method parses the
 * notification's "data" parameter as JSON and switches on the notification name. isLoadError is
 * shared by the page-start and error cases, and refreshErrorTips shows or hides the error view to
 * match it.
 */
package com.vallavia.patient.module.web;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.base.utils.BaseUtils;
import com.base.utils.LogUtil;
import com.vallavia.patient.BaseFragment;
import com.vallavia.patient.R;
import com.vallavia.patient.module.web.interfaces.OnWebViewListener;
import com.vallavia.patient.module.web.model.Notification;
import com.vallavia.patient.module.web.model.Param;
import com.vallavia.patient.module.web.view.MobileWebView;

import org.json.JSONObject;

public class WebViewFragment extends BaseFragment {
    public static final String TAG = WebViewFragment.class.getName();
    private String url, title;
    @BindView(R.id.wv_content)
    MobileWebView wv_content;
    @BindView(R.id.progress_bar)
    ProgressBar progress_bar;

    private OnWebViewListener onWebViewListener;

    private View.OnClickListener errorActionListener;
    /**
     * Set true by NOTIFICATION_RECEIVED_ERROR and back to false by NOTIFICATION_PAGE_START.
     */
    private boolean isLoadError;

    public static WebViewFragment getInstance(FragmentManager fragmentManager) {
        WebViewFragment webViewFragment = (WebViewFragment) fragmentManager.findFragmentByTag(TAG);
        if (webViewFragment == null) {
            webViewFragment = new WebViewFragment();
        }
        return webViewFragment;
    }

    public void setOnWebViewListener(OnWebViewListener onWebViewListener) {
        this.onWebViewListener = onWebViewListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check, plus nulling the field afterwards, means a later onBackPressed finds
        // null and leaves the destroyed web view alone.
        if (wv_content != null) {
            wv_content.removeAllViews();
            wv_content.destroy();
            wv_content = null;
        }
    }

    @Override
    public String getFragmentName() {
        // If title was never set, string concatenation puts the text "null" after the dash.
        return getString(R.string.label_activity_web_view) + " - " + title;
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.fragment_web_view;
    }

    @Override
    public void initData(Bundle bundle) {
        // With no arguments, url and title keep their previous values, which are null on a fresh
        // instance, and the listener is still called with that title.
        if (bundle != null) {
            url = bundle.getString("PreviewUrl");
            title = bundle.getString("PreviewTitle");
        }
        if (onWebViewListener != null) {
            onWebViewListener.onRefreshTitle(title);
        }
    }

    @Override
    public void initView(View v) {
        ButterKnife.bind(this, v);
    }

    @Override
    public void loadData() {
        load(url);
    }

    @Override
    public void setListener() {
        // Retry action for the error view: it reloads the current page and hides the error at
        // once, without waiting for the next page-start notification.
        errorActionListener = (View v) -> {
                wv_content.reload();
                dismissError();
        };
        wv_content.setOnActionListener(new MobileWebView.OnActionListener() {
            @Override
            public void onReceiveNotification(Notification notification) {
                super.onReceiveNotification(notification);
                WebViewFragment.this.onReceiveNotification(notification);
            }
        });
    }

    @Override
    public void autoRefreshData() {
        super.autoRefreshData();
        // Passing true reads the web view's current URL and loads it again instead of calling
        // reload, so the page reached by in-page navigation is the one refreshed.
        reload(true);
    }

    /**
     * 接收到通知
     */
    private void onReceiveNotification(Notification notification) {
        Param param = notification.getParam();
        // A notification without a param, or whose "data" string is not valid JSON, is dropped;
        // the stack trace is printed only when IS_DEBUG is set.
        if (param == null) {
            return;
        }
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(param.getString("data"));
        } catch (Exception e) {
            if (IS_DEBUG) {
                e.printStackTrace();
            }
            return;
        }
        final String type = notification.getName();
        LogUtil.i("Notification Name：" + type + " - " + jsonObj.toString());
        switch (type) {
            case "NOTIFICATION_SHOW_PROGRESS":
                // optInt yields 0 when Progress is absent, so the bar is shown empty rather than
                // failing.
                doShowProgress(jsonObj.optInt("Progress"));
                break;
            case "NOTIFICATION_DISMISS_PROGRESS":
                doDismissProgress();
                break;
            case "NOTIFICATION_PAGE_START":
                isLoadError = false;
                refreshErrorTips();
                break;
            // Page finish and an explicit title action both take the page title; optString gives
            // an empty string when Title is missing, and that empty string then replaces the
            // current title.
            case "NOTIFICATION_PAGE_FINISH":
                refreshTitle(jsonObj);
                break;
            case "NOTIFICATION_TITLE_ACTION":
                refreshTitle(jsonObj);
                break;
            case "NOTIFICATION_RECEIVED_ERROR":
                isLoadError = true;
                refreshErrorTips();
                break;
            default:
                break;
        }
    }

    /**
     * 刷新标题
     */
    private void refreshTitle(JSONObject jsonObj) {
        title = jsonObj.optString("Title");
        if (onWebViewListener != null) {
            onWebViewListener.onRefreshTitle(title);
        }
    }

    /**
     * 加载url
     */
    public void load(String baseUrl) {
        LogUtil.i("Base url：" + baseUrl);
        // Empty input does nothing and leaves url unchanged.
        if (BaseUtils.isEmpty(baseUrl))
            return;

        if (!BaseUtils.isWebUrl(baseUrl)) {
            baseUrl = "https://" + baseUrl;
        }
        LogUtil.i("Load url：" + baseUrl);
        url = baseUrl;
        wv_content.loadUrl(baseUrl);
    }

    /**
     * 刷新界面
     */
    private void reload(boolean isRefreshUrl) {
        if (!isRefreshUrl) {
            wv_content.reload();
            return;
        }
        url = wv_content.getUrl();
        LogUtil.i("Reload url：" + url);
        wv_content.loadUrl(url);
    }

    /**
     * 显示进度条
     */
    private void doShowProgress(int progress) {
        progress_bar.setProgress(progress);
        progress_bar.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏进度条
     */
    private void doDismissProgress() {
        progress_bar.setVisibility(View.INVISIBLE);
    }

    /**
     * 刷新错误提示
     */
    private void refreshErrorTips() {
        if (isLoadError) {
            final String content = getString(R.string.title_web_view_received_error_action);
            // Shows the error view with the retry listener set in setListener, so a tap reloads
            // the page.
            showError(0, " ", content, errorActionListener);
        } else {
            dismissError();
        }
    }

    /**
     * 处理返回键
     */
    public boolean onBackPressed() {
        if (wv_content != null && wv_content.canGoBack()) {
            wv_content.goBack();
            return true;
        }
        return false;
    }
}
