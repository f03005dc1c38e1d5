/*
 * Drives the event detail screen the way a banner with only an event id opens it: dispatching an
 * "H5" target with id "401" starts EventDetailActivity, whose WebViewFragment loads the event URL
 * built from BaseData. The test then waits for the share action to become enabled, opens the share
 * popup and checks its two channels. Picking the second channel is expected to make the WeChat SDK
 * log a failed send, since no WeChat app exists under Robolectric. The stub backend must be
 * running in the class-level hook before anything reads BaseData.
 */
package com.vallavia.patient.module.event.detail.view;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.BaseData;
import com.vallavia.patient.R;
import com.vallavia.patient.module.ServicesTestSupport;
import com.vallavia.patient.module.dispatch.DispatchHelper;
import com.vallavia.patient.module.web.WebViewFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static com.vallavia.patient.module.ServicesTestSupport.host;
import static com.vallavia.patient.module.ServicesTestSupport.nextStarted;
import static com.vallavia.patient.module.ServicesTestSupport.open;
import static com.vallavia.patient.module.ServicesTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 活动详情（由只带活动ID的H5 Banner打开）：加载活动并显示其页面；分享打开分享面板，选微信交给WechatHelper
 */
@RunWith(RobolectricTestRunner.class)
public class EventDetailActivityTest {
    @BeforeClass
    public static void startBackend() {
        ServicesTestSupport.backend();// 须在 App 的 BaseData 加载之前
    }

    @Test
    public void bannerEventLoadsPageAndShares() {
        ServicesTestSupport.Host host = host();
        // The dispatch goes through the same helper the banner uses; nextStarted takes the intent
        // it started from the host, and open runs that intent as an activity.
        DispatchHelper.getInstance().dispatch(host, "H5", "401");
        EventDetailActivity detail = open(nextStarted(host));

        WebViewFragment web = (WebViewFragment) detail.getSupportFragmentManager().findFragmentByTag(WebViewFragment.TAG);
        // Right after open the fragment may have no view yet, so the test polls before looking up
        // the WebView.
        waitFor("page", () -> web.getView() != null);
        WebView wv_content = web.getView().findViewById(R.id.wv_content);
        // The expected URL is the detail base URL with the id appended, e.g. id 401 gives
        // URL_EVENT_DETAIL followed by "401".
        assertEquals(BaseData.URL_EVENT_DETAIL + "401", shadowOf(wv_content).getLastLoadedUrl());
        TextView tv_title = detail.findViewById(R.id.tv_title);
        assertEquals("活动详情", tv_title.getText().toString());

        // 活动加载后才能分享
        TextView right_1 = detail.getRight1();
        waitFor("event loaded", right_1::isEnabled);
        right_1.performClick();
        // The share sheet is a PopupWindow outside the activity's view tree, so it is fetched from
        // the application shadow.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        RecyclerView rv_share = sheet.getContentView().findViewById(R.id.rv_share);
        // Channel rows exist only after the RecyclerView lays them out, so the count of two is
        // polled rather than asserted at once.
        waitFor("channels", () -> rv_share.getChildCount() == 2);
        assertEquals("微信好友", ((TextView) rv_share.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        rv_share.getChildAt(1).performClick();
        // Choosing a channel dismisses the sheet before the send is attempted.
        assertFalse(sheet.isShowing());
        // 微信SDK：未安装微信，发送失败
        waitFor("sent to WeChat", () -> ShadowLog.getLogs().stream().anyMatch(item -> "MicroMsg.SDK.WXApiImplV10".equals(item.tag)
                && item.msg.startsWith("sendReq failed")));
    }
}
