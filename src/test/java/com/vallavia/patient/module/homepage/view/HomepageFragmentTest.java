/*
 * Exercises the home tab against the stub backend. One test checks the loaded data (three banners,
 * three service types, four hot-service rows, an unread badge) and that the banner scrolls on its
 * own. The other clicks each entry in turn and inspects the intent it starts, including the login
 * gate on messages. Both launch through MainScreen and wait for homepageLoaded, and each sets the
 * login state itself first. firstVisible reads the banner's first visible position to detect
 * scrolling.
 */
package com.vallavia.patient.module.homepage.view;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.vallavia.patient.R;
import com.vallavia.patient.module.ServicesTestSupport;
import com.vallavia.patient.module.event.detail.view.EventDetailActivity;
import com.vallavia.patient.module.event.model.Event;
import com.vallavia.patient.module.homepage.adapter.BannerRecyclerAdapter;
import com.vallavia.patient.module.login.view.LoginActivity;
import com.vallavia.patient.module.main.view.MainScreen;
import com.vallavia.patient.module.message.view.MessageActivity;
import com.vallavia.patient.module.service.list.view.ServiceListAccompanyActivity;
import com.vallavia.patient.module.service.list.view.ServiceListActivity;
import com.vallavia.patient.module.service.model.ServiceType;
import com.vallavia.patient.module.user.list.view.NurseListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.vallavia.patient.module.ServicesTestSupport.backend;
import static com.vallavia.patient.module.ServicesTestSupport.nextStarted;
import static com.vallavia.patient.module.ServicesTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * 首页：加载Banner（自动切换）、服务类型、热门服务和未读消息角标；各入口打开对应页面
 */
@RunWith(RobolectricTestRunner.class)
public class HomepageFragmentTest {
    @BeforeClass
    public static void startBackend() {
        ServicesTestSupport.backend();// 须在 App 的 BaseData 加载之前
    }

    /**
     * Assumes a LinearLayoutManager; before layout findFirstVisibleItemPosition returns
     * NO_POSITION (-1), which is why the scroll check first waits for a value of at least 0.
     */
    private static int firstVisible(RecyclerView rv) {
        return ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition();
    }

    @Test
    public void loadsBannersTypesHotServicesAndBadge() {
        String phone = "13844440001";
        ServicesTestSupport.login(phone);// 新用户有一条未读的“新人礼包”消息
        // This pushed message plus the new user's unread gift message gives the badge text "2"
        // checked below.
        backend().pushMessage(phone, "201", "订单已提交", "请尽快支付");

        MainScreen main = MainScreen.launch();
        View home = main.homepageLoaded();
        RecyclerView rv_banner = home.findViewById(R.id.rv_banner);
        RecyclerView rv_service_type = home.findViewById(R.id.rv_service_type);
        LRecyclerView rv_service = home.findViewById(R.id.rv_service);
        TextView tv_badge_message = home.findViewById(R.id.tv_badge_message);
        waitFor("badge", () -> tv_badge_message.getVisibility() == View.VISIBLE);
        assertEquals("2", tv_badge_message.getText().toString());
        // getItemCountReal gives the number of banners from the backend; getItemCount is used
        // separately further down to choose a scroll position.
        assertEquals(3, ((BannerRecyclerAdapter) rv_banner.getAdapter()).getItemCountReal());
        assertEquals(3, rv_service_type.getAdapter().getItemCount());
        assertEquals(4, ServicesTestSupport.rows(rv_service));

        // Banner自动切换
        waitFor("banner laid out", () -> firstVisible(rv_banner) >= 0);
        int first = firstVisible(rv_banner);
        // The position is captured once and then polled until it differs, which shows the banner
        // advanced without any touch.
        waitFor("banner switches", () -> firstVisible(rv_banner) != first);
    }

    @Test
    public void entriesOpenTheirScreens() {
        // Logged out here so the message entry later goes to the login screen first.
        ServicesTestSupport.logout();
        MainScreen main = MainScreen.launch();
        View home = main.homepageLoaded();
        // Drained so each nextStarted below returns the intent from the preceding click only.
        ServicesTestSupport.drainStarted();

        home.findViewById(R.id.layout_service_door).performClick();
        Intent door = nextStarted(main.activity);
        assertEquals(ServiceListActivity.class.getName(), door.getComponent().getClassName());
        // The door-service entry opens the list with no service type, so the "ServiceType" extra
        // is null.
        assertNull(door.getBundleExtra("Bundle").getString("ServiceType"));

        home.findViewById(R.id.layout_service_accompany).performClick();
        assertEquals(ServiceListAccompanyActivity.class.getName(), nextStarted(main.activity).getComponent().getClassName());

        home.findViewById(R.id.layout_nurse).performClick();
        assertEquals(NurseListActivity.class.getName(), nextStarted(main.activity).getComponent().getClassName());

        RecyclerView rv_service_type = home.findViewById(R.id.rv_service_type);
        waitFor("types", () -> rv_service_type.getChildCount() == 3);
        // The second type row (index 1) is expected to carry the type with id "2".
        rv_service_type.getChildAt(1).performClick();
        Intent type = nextStarted(main.activity);
        assertEquals(ServiceListActivity.class.getName(), type.getComponent().getClassName());
        assertEquals("2", JSON.parseObject(type.getBundleExtra("Bundle").getString("ServiceType"), ServiceType.class).getId());

        // 点Banner：第二个Banner是H5活动
        RecyclerView rv_banner = home.findViewById(R.id.rv_banner);
        // Integer division: a count of 9 gives 9 / 2 + 1 = 5. The test relies on this position
        // showing the second banner, the H5 event with id "401".
        int position = rv_banner.getAdapter().getItemCount() / 2 + 1;
        rv_banner.scrollToPosition(position);
        // scrollToPosition only takes effect on the next layout, so the view holder is polled for
        // before clicking.
        waitFor("banner", () -> rv_banner.findViewHolderForAdapterPosition(position) != null);
        rv_banner.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent event = nextStarted(main.activity);
        assertEquals(EventDetailActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("401", JSON.parseObject(event.getBundleExtra("Bundle").getString("Event"), Event.class).getId());

        home.findViewById(R.id.layout_location).performClick();
        // The location entry starts no screen; it only shows a tips toast.
        assertEquals(main.activity.getString(R.string.tips_homepage_location), ShadowToast.getTextOfLatestToast());

        // 消息需登录
        home.findViewById(R.id.layout_message).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main.activity).getComponent().getClassName());
        // Once logged in, the same message entry opens MessageActivity instead of login.
        ServicesTestSupport.login("13844440002");
        home.findViewById(R.id.layout_message).performClick();
        assertEquals(MessageActivity.class.getName(), nextStarted(main.activity).getComponent().getClassName());
    }
}
