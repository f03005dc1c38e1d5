/*
 * Checks the in-app web screen under Robolectric through the same launch path the app uses. open()
 * calls SystemHelper.doViewWeb from a host activity, captures the intent it started for result and
 * builds WebViewActivity from that intent. Each test then works through the ShadowWebView of the
 * content view: it reads the loaded URL and headers, feeds a title through the chrome client,
 * toggles back history, and calls the web client's URL override for tel: and sms: links, after
 * installHandler has registered handlers for them.
 */
package com.vallavia.patient.module.web;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.vallavia.patient.TestHost;
import com.vallavia.patient.R;
import com.vallavia.patient.module.web.view.MobileWebView;
import com.vallavia.patient.utils.SystemHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 应用内网页：加载带请求头的地址、取页面标题、返回先走历史、tel:/sms: 交给系统应用
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Launches the web screen the way the app does. The request code must be 10003, or the
     * assertion fails before the activity is built. The activity is built from the captured
     * intent, so the URL reaches it as doViewWeb packed it.
     */
    private WebViewActivity open(String url) {
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        SystemHelper.getInstance().doViewWeb(host, url);
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(10003, request.requestCode);
        return Robolectric.buildActivity(WebViewActivity.class, request.intent).setup().get();
    }

    /**
     * Adds a resolver entry for this exact action and data to the shadow package manager, so a
     * matching intent resolves to an activity instead of to nothing.
     */
    private static void installHandler(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.system";
        info.activityInfo.name = "Handler";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void loadsWithHeadersTakesTitleAndGoesBack() {
        WebViewActivity web = open("example.com/help");
        MobileWebView wv_content = web.findViewById(R.id.wv_content);
        ShadowWebView shadow = shadowOf(wv_content);
        assertEquals("https://example.com/help", shadow.getLastLoadedUrl());
        assertTrue(shadow.getLastAdditionalHttpHeaders().containsValue("Android"));

        // Calling onReceivedTitle on the chrome client directly simulates the page reporting its
        // title. The screen must copy that text into tv_title.
        shadow.getWebChromeClient().onReceivedTitle(wv_content, "帮助中心");
        TextView tv_title = web.findViewById(R.id.tv_title);
        assertEquals("帮助中心", tv_title.getText().toString());

        // Back first uses web history. With history available it calls goBack exactly once and
        // keeps the activity open; once there is no history, the same press finishes the activity.
        shadow.setCanGoBack(true);
        web.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(web.isFinishing());
        shadow.setCanGoBack(false);
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void telAndSmsLinksGoToSystemApps() {
        WebViewActivity web = open("https://example.com/contact");
        MobileWebView wv_content = web.findViewById(R.id.wv_content);
        // Both handlers are registered before the links are triggered, so the dial and send-to
        // intents have an activity to resolve to.
        installHandler(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:10086")));
        installHandler(new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:10086")));

        // A true return means the web view does not load the link itself. The started intent must
        // be ACTION_DIAL for tel: and ACTION_SENDTO for sms:, with the original URI kept as its
        // data string.
        assertTrue(shadowOf(wv_content).getWebViewClient().shouldOverrideUrlLoading(wv_content, "tel:10086"));
        Intent dial = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        assertTrue(shadowOf(wv_content).getWebViewClient().shouldOverrideUrlLoading(wv_content, "sms:10086"));
        Intent sms = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("sms:10086", sms.getDataString());
    }
}
