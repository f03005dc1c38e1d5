/*
 * A WebView that turns on JavaScript, geolocation, database, DOM storage and file access, and
 * sends every single-argument loadUrl with the headers from NetRequest. Its chrome and page
 * clients turn WebView callbacks for title, progress, page start, page finish and load errors into
 * named Notification objects. Each one carries a JSONObject under KEY_DATA and is passed through
 * postNotification to the one registered OnActionListener. Progress reporting shares a Handler
 * with destroy so that delayed progress dismissals can be cancelled. Link clicks for tel:, sms:
 * and non-web schemes are sent to SystemHelper or to a system ACTION_VIEW intent instead of being
 * loaded.
 */
package com.vallavia.patient.module.web.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.util.AttributeSet;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.base.BaseData;
import com.base.utils.BaseUtils;
import com.base.utils.LogUtil;
import com.base.utils.net.NetRequest;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.module.web.model.Notification;
import com.vallavia.patient.module.web.model.Param;
import com.vallavia.patient.utils.SystemHelper;

import java.util.TimerTask;

import org.json.JSONObject;

public class MobileWebView extends WebView implements BaseData {


  /**
   * Created with the constructing thread's Looper. It holds only the delayed progress dismissals,
   * so removeCallbacksAndMessages(null) in showProgress and destroy clears exactly those.
   */
  private final Handler handler          = new Handler();
  /**
   * There is only one listener slot. While it is null, postNotification builds nothing and every
   * notification is dropped.
   */
  private       OnActionListener onActionListener;
  /**
   * Taken from BaseData's IS_DEBUG. Here it only decides whether a failed external intent prints
   * its stack trace.
   */
  private static final boolean isDebug = IS_DEBUG;


  /**
   * 接收到通知 webview开始加载
   */
  public static final String NOTIFICATION_PAGE_START = "NOTIFICATION_PAGE_START";
  /**
   * 接收到通知 webview加载完成
   */
  public static final String NOTIFICATION_PAGE_FINISH = "NOTIFICATION_PAGE_FINISH";
  /**
   * 接收到通知 显示进度条
   */
  public static final String NOTIFICATION_SHOW_PROGRESS = "NOTIFICATION_SHOW_PROGRESS";
  /**
   * 接收到通知 隐藏进度条
   */
  public static final String NOTIFICATION_DISMISS_PROGRESS = "NOTIFICATION_DISMISS_PROGRESS";
  /**
   * 接收到通知 标题操作
   */
  public static final String NOTIFICATION_TITLE_ACTION = "NOTIFICATION_TITLE_ACTION";
  /**
   * 接收到通知 网络出现异常
   */
  public static final String NOTIFICATION_RECEIVED_ERROR = "NOTIFICATION_RECEIVED_ERROR";
  /**
   * 通知参数中数据的键
   */
  public static final String KEY_DATA = "data";

  /**
   * Each constructor ends in init(), so the settings and both clients are applied however the view
   * is created, whether in code or inflated from XML.
   */
  public MobileWebView(Context context) {
    super(context);
    init();
  }

  public MobileWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public MobileWebView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  @SuppressLint("SetJavaScriptEnabled")
  private void init() {
    WebSettings webSettings = getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setGeolocationEnabled(true);
    webSettings.setDatabaseEnabled(true);
    webSettings.setDomStorageEnabled(true);
    webSettings.setAllowFileAccess(true);
    // Compatibility mode lets some insecure subresources load on HTTPS pages instead of blocking
    // all of them.
    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    webSettings.setBlockNetworkImage(false);
    // These two clients are the source of every notification. Replacing either one later stops the
    // notifications that client posts.
    setWebChromeClient(new ChromeClient());
    setWebViewClient(new WebClient());
  }

  /**
   * Only this one-argument overload adds the NetRequest headers. Callers that use loadUrl(url,
   * headers) directly skip this override and must supply their own headers.
   */
  @Override
  public void loadUrl(String url) {
    super.loadUrl(url, NetRequest.getHeader());
  }

  @Override
  public void reload() {
    super.reload();
  }

  @Override
  public void destroy() {
    // Pending dismiss callbacks are removed before teardown, so a delayed dismissProgress cannot
    // post to the listener after the view is destroyed.
    handler.removeCallbacksAndMessages(null);
    super.destroy();
  }

  /**
   * 可以监听h5跳转的链接
   */
  public static abstract class OnActionListener {
    /**
     * The default does nothing. A subclass overrides it to receive every notification the view
     * posts.
     */
    public void onReceiveNotification(Notification notification) {}
  }

  /**
   * Replaces any earlier listener. Passing null turns notifications off.
   */
  public void setOnActionListener(OnActionListener onActionListener) {
    this.onActionListener = onActionListener;
  }

  /**
   * Delivers synchronously on the calling thread. A null data argument becomes an empty Param
   * through Notification.setParam. Because the method is public, outside code can also post
   * through the same listener.
   */
  public void postNotification(String notificationName, Param data) {
    if (onActionListener != null) {
      Notification notification = new Notification();
      notification.setName(notificationName);
      notification.setParam(data);
      onActionListener.onReceiveNotification(notification);
    }
  }

  private class ChromeClient extends WebChromeClient {
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
      super.onGeolocationPermissionsShowPrompt(origin, callback);
      LogUtil.i("onGeolocationPermissionsShowPrompt origin：" + origin);
      // 由用户确认是否允许访问地址
      Context context = getContext();
      // When there is no Activity to host a dialog, or the Activity is finishing, the request is
      // refused at once rather than left unanswered.
      if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
        callback.invoke(origin, false, false);
        return;
      }
      // Each outcome (OK, Cancel or dismissing the dialog) answers the callback with retain=false.
      // The choice is therefore not remembered, and the page asks again on its next request.
      new AlertDialog.Builder(context)
          .setMessage(origin + " 请求获取您的位置信息")
          .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.invoke(origin, true, false))
          .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.invoke(origin, false, false))
          .setOnCancelListener(dialog -> callback.invoke(origin, false, false))
          .show();
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
      super.onGeolocationPermissionsHidePrompt();
      LogUtil.i("onGeolocationPermissionsHidePrompt");
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
      super.onReceivedTitle(view, title);
      LogUtil.i("onReceivedTitle title：" + title + " url：" + view.getUrl());

      // The payload has the keys Title and Url, with the Url read from the view rather than passed
      // in by the callback.
      JSONObject jsonObject     = new JSONObject();
      try {
        jsonObject.put("Title", title);
        jsonObject.put("Url", view.getUrl());
      } catch (Exception e) {
      }
      Param data = new Param();
      data.setParam(KEY_DATA, jsonObject);
      postNotification(NOTIFICATION_TITLE_ACTION, data);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      super.onProgressChanged(view, newProgress);
      LogUtil.i("onProgressChanged newProgress：" + newProgress + " title：" + view.getTitle() + " url：" + view.getUrl());
      // Every progress step is forwarded, so listeners can receive many SHOW_PROGRESS
      // notifications during one page load.
      showProgress(newProgress);
    }
  }

  /**
   * 显示进度
   */
  private void showProgress(int newProgress) {
    JSONObject jsonObject     = new JSONObject();
    try {
      jsonObject.put("Progress", newProgress);
    } catch (Exception e) {
    }
    Param data = new Param();
    data.setParam(KEY_DATA, jsonObject);
    postNotification(NOTIFICATION_SHOW_PROGRESS, data);
    // Above 90, a dismiss is also scheduled 5 s later, so the bar hides even if 100 is never
    // reported. Each call first drops any dismiss still pending.
    handler.removeCallbacksAndMessages(null);
    if (newProgress > 90) {
      // The TimerTask is used only as a Runnable here. The Handler runs it on its own Looper after
      // 5000 ms, and no Timer thread is involved.
      handler.postDelayed(new TimerTask() {
        @Override
        public void run() {
          dismissProgress();
        }
      }, 5000);
    }
    // Example: progress 95 posts a show notification and schedules a dismiss. Progress 100 then
    // cancels that dismiss, schedules a new one and dismisses at once, so listeners get one
    // dismiss now and another 5 s later. A later report of 90 or less cancels any pending dismiss
    // without scheduling a new one.
    if (newProgress >= 100) dismissProgress();
  }

  /**
   * 隐藏进度
   */
  private void dismissProgress() {
    Param data = new Param();
    // An empty JSONObject is still stored under KEY_DATA, so listeners that read the data key get
    // an object even for a dismiss.
    data.setParam(KEY_DATA, new JSONObject());
    postNotification(NOTIFICATION_DISMISS_PROGRESS, data);
  }

  private class WebClient extends WebViewClient {
    @Override
    public void onLoadResource(WebView view, String url) {
      super.onLoadResource(view, url);
      LogUtil.i("onLoadResource url：" + url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      LogUtil.i("shouldOverrideUrlLoading title：" + view.getTitle() + " url：" + view.getUrl());

      // call phone
      if (url.startsWith("tel:")) {
        Context context = view.getContext();
        if (context instanceof BaseActivity) {
          SystemHelper.getInstance().doDialPhone((BaseActivity) context, url);
          return true;
        }
      }
      // sms
      if (url.startsWith("sms:")) {
          Context context = view.getContext();
          if (context instanceof BaseActivity) {
            SystemHelper.getInstance().doSendSMS((BaseActivity) context, url, null);
            return true;
          }
      }
      // non-web url, hand over to the system
      if (!BaseUtils.isWebUrl(url)) {
        try {
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
          view.getContext().startActivity(intent);
        } catch (Exception e) {
          if (isDebug) e.printStackTrace();
        }
        return true;
      }
      // Web URLs go to the default implementation, which lets the WebView load them itself.
      return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      LogUtil.i("onPageStarted title：" + view.getTitle() + " url：" + view.getUrl());

      JSONObject jsonObject     = new JSONObject();
      try {
        // The payload uses the URL passed to the callback, which is the page being loaded, rather
        // than view.getUrl().
        jsonObject.put("Url", url);
      } catch (Exception e) {
      }
      Param data = new Param();
      data.setParam(KEY_DATA, jsonObject);
      postNotification(NOTIFICATION_PAGE_START, data);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      LogUtil.i("onPageFinished title：" + view.getTitle() + " url：" + view.getUrl());

      JSONObject jsonObject     = new JSONObject();
      try {
        // The title is read from the view at finish time, so it can differ from the earlier
        // NOTIFICATION_TITLE_ACTION value.
        jsonObject.put("Title", view.getTitle());
        jsonObject.put("Url", url);
      } catch (Exception e) {
      }
      Param data = new Param();
      data.setParam(KEY_DATA, jsonObject);
      postNotification(NOTIFICATION_PAGE_FINISH, data);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
      super.onReceivedHttpError(view, request, errorResponse);
      // HTTP error responses are only logged. No notification is posted for them.
      LogUtil.e("onReceivedHttpError Encoding：" + errorResponse.getEncoding() + " MimeType：" + errorResponse.getMimeType() + " title：" + view.getTitle() + " url：" + view.getUrl());
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      LogUtil.e("onReceivedSslError SslError：" + error.toString() + " title：" + view.getTitle() + " url：" + view.getUrl());
      // 证书无效时中止加载
      handler.cancel();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      super.onReceivedError(view, errorCode, description, failingUrl);
      LogUtil.e("onReceivedError errorCode：" + errorCode + " description：" + description + " failingUrl：" + failingUrl + " title：" + view.getTitle() + " url：" + view.getUrl());

      JSONObject jsonObject     = new JSONObject();
      try {
        // The payload has the keys Url, Code and Description, copied directly from the callback
        // arguments.
        jsonObject.put("Url", failingUrl);
        jsonObject.put("Code", errorCode);
        jsonObject.put("Description", description);
      } catch (Exception e) {
      }
      Param data = new Param();
      data.setParam(KEY_DATA, jsonObject);
      postNotification(NOTIFICATION_RECEIVED_ERROR, data);
    }
  }
}
