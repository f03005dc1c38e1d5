/*
 * Opens the service detail screen while logged out, for a service of type 1002 with id 101. It
 * checks that the web fragment loads URL_SERVICE_DETAIL with the id appended, and that the title
 * starts as the service name and then follows the page's title. The bottom action button is
 * clicked twice: without a session it must start LoginActivity for result 10007; after logging in
 * it must start OrderEditFirstActivity.
 */
package com.vallavia.patient.module.service.detail.view;

import android.webkit.WebView;
import android.widget.TextView;

import com.base.BaseData;
import com.vallavia.patient.R;
import com.vallavia.patient.module.ServicesTestSupport;
import com.vallavia.patient.module.login.view.LoginActivity;
import com.vallavia.patient.module.order.edit.view.OrderEditFirstActivity;
import com.vallavia.patient.module.service.model.ServiceDetail;
import com.vallavia.patient.module.web.WebViewFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.vallavia.patient.module.ServicesTestSupport.host;
import static com.vallavia.patient.module.ServicesTestSupport.nextStarted;
import static com.vallavia.patient.module.ServicesTestSupport.open;
import static com.vallavia.patient.module.ServicesTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 服务详情：网页显示 URL_SERVICE_DETAIL + id，标题跟随网页，下单先检查登录再进入该类型的下单页
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceDetailActivityTest {
    @BeforeClass
    public static void startBackend() {
        ServicesTestSupport.backend();// 须在 App 的 BaseData 加载之前
    }

    @Test
    public void showsPageAndOrdersAfterLogin() {
        // Logging out first makes the first bottom-button click take the login branch, whatever
        // earlier tests left behind.
        ServicesTestSupport.logout();
        ServiceDetail service = new ServiceDetail();
        service.setId("101");
        service.setName("静脉采血");
        service.setType("1002");
        ServicesTestSupport.Host host = host();
        ServiceDetailActivity.startActivity(host, service);
        // nextStarted takes the intent the host just fired, and open builds the activity from it,
        // so the extras set by startActivity reach the screen.
        ServiceDetailActivity detail = open(nextStarted(host));

        TextView tv_title = detail.findViewById(R.id.tv_title);
        WebViewFragment web = (WebViewFragment) detail.getSupportFragmentManager().findFragmentByTag(WebViewFragment.TAG);
        // The fragment's view is created asynchronously, so the WebView can only be looked up once
        // it exists.
        waitFor("page", () -> web.getView() != null);
        WebView wv_content = web.getView().findViewById(R.id.wv_content);
        // Example: id 101 gives URL_SERVICE_DETAIL followed directly by "101", with no separator
        // added.
        assertEquals(BaseData.URL_SERVICE_DETAIL + "101", shadowOf(wv_content).getLastLoadedUrl());
        assertEquals("静脉采血", tv_title.getText().toString());
        // Calling onReceivedTitle on the chrome client acts as the page reporting its own title.
        // The toolbar title must switch from the service name to it.
        shadowOf(wv_content).getWebChromeClient().onReceivedTitle(wv_content, "静脉采血须知");
        assertEquals("静脉采血须知", tv_title.getText().toString());

        // 未登录：去登录
        detail.findViewById(R.id.btn_action_bottom).performClick();
        ShadowActivity.IntentForResult login = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(10007, login.requestCode);

        // 已登录：上门护理服务进入护理下单页
        ServicesTestSupport.login("13811110001");
        detail.findViewById(R.id.btn_action_bottom).performClick();
        ShadowActivity.IntentForResult order = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(OrderEditFirstActivity.class.getName(), order.intent.getComponent().getClassName());
    }
}
