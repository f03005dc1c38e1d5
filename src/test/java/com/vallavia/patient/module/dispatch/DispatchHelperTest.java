/*
 * Checks how DispatchHelper turns a banner type and parameter into a started screen, reading each
 * result from the host's started-activity queue. APP with a known page name opens that page, and
 * H5 opens the event detail with the parameter as the event id. OUTER opens the web view with the
 * parameter as its URL. An unknown page, an unknown type or null input starts nothing.
 */
package com.vallavia.patient.module.dispatch;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.vallavia.patient.module.ServicesTestSupport;
import com.vallavia.patient.module.event.detail.view.EventDetailActivity;
import com.vallavia.patient.module.event.model.Event;
import com.vallavia.patient.module.invite.view.InviteActivity;
import com.vallavia.patient.module.invite.view.InviteCodeFillActivity;
import com.vallavia.patient.module.service.list.view.ServiceListActivity;
import com.vallavia.patient.module.web.WebViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.vallavia.patient.module.ServicesTestSupport.host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Banner跳转：APP打开服务列表/邀请/填写邀请码，H5打开活动详情，OUTER打开网页，其他类型不处理
 */
@RunWith(RobolectricTestRunner.class)
public class DispatchHelperTest {
    @BeforeClass
    public static void startBackend() {
        ServicesTestSupport.backend();// 须在 App 的 BaseData 加载之前
    }

    /**
     * Returns the intent the call started, or null if it started nothing; each call takes one
     * entry off the queue.
     */
    private static Intent dispatch(ServicesTestSupport.Host host, String type, String parameter) {
        DispatchHelper.getInstance().dispatch(host, type, parameter);
        return shadowOf(host).getNextStartedActivity();
    }

    private static String name(Intent intent) {
        // Compares the full class name of the component and throws if the intent is null, so
        // checks for nothing started use assertNull instead.
        return intent.getComponent().getClassName();
    }

    @Test
    public void bannerTypesOpenTheirPages() {
        // Logs in through the login screen before any dispatch is made.
        ServicesTestSupport.login("13833330001");
        ServicesTestSupport.Host host = host();
        // Empties the started-activity queue, so screens started during login are not read as
        // dispatch results.
        ServicesTestSupport.drainStarted();

        assertEquals(ServiceListActivity.class.getName(), name(dispatch(host, "APP", "SERVICELIST")));
        assertEquals(InviteActivity.class.getName(), name(dispatch(host, "APP", "INVITEREWARD")));
        assertEquals(InviteCodeFillActivity.class.getName(), name(dispatch(host, "APP", "WRITECODE")));

        Intent event = dispatch(host, "H5", "402");
        assertEquals(EventDetailActivity.class.getName(), name(event));
        // The event travels as JSON under "Event" inside the "Bundle" extra, and its id comes from
        // the parameter "402".
        assertEquals("402", JSON.parseObject(event.getBundleExtra("Bundle").getString("Event"), Event.class).getId());

        Intent web = dispatch(host, "OUTER", "https://www.example.com/a.html");
        assertEquals(WebViewActivity.class.getName(), name(web));
        // The URL is passed on unchanged as "PreviewUrl".
        assertEquals("https://www.example.com/a.html", web.getBundleExtra("Bundle").getString("PreviewUrl"));

        // An unknown APP page, an unknown type and a null type each start nothing.
        assertNull(dispatch(host, "APP", "UNKNOWN"));
        assertNull(dispatch(host, "OTHER", "SERVICELIST"));
        assertNull(dispatch(host, null, null));
    }
}
