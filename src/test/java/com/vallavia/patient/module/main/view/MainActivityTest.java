/*
 * Robolectric tests drive MainActivity through MainScreen in three ways: tapping bottom items
 * while checking the pager index and fragment type, starting it through MainActivity.startActivity
 * with or without a page and checking which tab shows, and pressing back. The class starts the
 * backend once before any test. Each test sets its own login or welcome state through
 * ServicesTestSupport before the activity is built, so the screens load in that state.
 */
package com.vallavia.patient.module.main.view;

import android.content.Intent;
import android.view.View;

import com.vallavia.patient.R;
import com.vallavia.patient.module.ServicesTestSupport;
import com.vallavia.patient.module.event.view.EventFragment;
import com.vallavia.patient.module.homepage.view.HomepageFragment;
import com.vallavia.patient.module.mine.view.MineFragment;
import com.vallavia.patient.module.order.view.OrderFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.vallavia.patient.module.ServicesTestSupport.host;
import static com.vallavia.patient.module.ServicesTestSupport.nextStarted;
import static com.vallavia.patient.module.ServicesTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 主页面：底部导航切换四个页面；MainActivity.startActivity(context, PAGE_ID_*)打开指定页面；返回键离开主页面
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Runs once for the whole class, so every test here uses the same backend.
     */
    @BeforeClass
    public static void startBackend() {
        ServicesTestSupport.backend();// 须在 App 的 BaseData 加载之前
    }

    @Test
    public void eachBottomItemShowsItsTab() {
        // The test starts logged out, so the order tab has to show its login tip instead of an
        // order list.
        ServicesTestSupport.logout();
        MainScreen main = MainScreen.launch();
        assertEquals(MainActivity.PAGE_ID_HOMEPAGE, main.layout_bnv.getSelectedItemId());
        assertTrue(main.page() instanceof HomepageFragment);

        // This fragment is kept and checked again after login, so the test relies on the pager
        // still holding this same OrderFragment instance.
        OrderFragment order = main.tab(MainActivity.PAGE_ID_ORDER);
        // Pager positions follow the bottom menu order checked here: homepage 0, order 1, event 2,
        // mine 3.
        assertEquals(1, main.vp_content.getCurrentItem());
        // The tip is polled rather than asserted at once, because the fragment may show it only
        // after its data call returns.
        waitFor("login tip", () -> order.getView().findViewById(R.id.tv_tips_login).getVisibility() == View.VISIBLE);

        assertTrue(main.tab(MainActivity.PAGE_ID_EVENT) instanceof EventFragment);
        assertEquals(2, main.vp_content.getCurrentItem());
        assertTrue(main.tab(MainActivity.PAGE_ID_MINE) instanceof MineFragment);
        assertEquals(3, main.vp_content.getCurrentItem());

        // 滑动页面时底部导航跟随
        main.vp_content.setCurrentItem(0);
        assertEquals(MainActivity.PAGE_ID_HOMEPAGE, main.layout_bnv.getSelectedItemId());

        // 登录后订单页按状态列出订单
        ServicesTestSupport.login("13855550001");
        // Returning to the order tab after login should replace the tip with the order-state tabs
        // on the fragment kept from before.
        main.tab(MainActivity.PAGE_ID_ORDER);
        waitFor("orders by state", () -> order.getView().findViewById(R.id.tab_type).getVisibility() == View.VISIBLE
                && order.getView().findViewById(R.id.tv_tips_login).getVisibility() != View.VISIBLE);
    }

    @Test
    public void startActivityOpensTheAskedTab() {
        // Marks the welcome pages as seen so the activity built below opens straight onto the main
        // tabs.
        ServicesTestSupport.seenWelcome();
        ServicesTestSupport.Host host = host();
        // startActivity only records the intent on the host; nextStarted takes that exact intent
        // so the activity is built from what the code under test sent.
        MainActivity.startActivity(host, MainActivity.PAGE_ID_EVENT);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, nextStarted(host)).setup();
        MainScreen main = MainScreen.of(controller.get());
        assertEquals(MainActivity.PAGE_ID_EVENT, main.layout_bnv.getSelectedItemId());
        assertEquals(2, main.vp_content.getCurrentItem());

        // 已运行的主页面：指定页面则切换，未指定则保持当前页面
        MainActivity.startActivity(host, MainActivity.PAGE_ID_MINE);
        // newIntent hands the intent to the already running activity, so this checks the re-entry
        // path and not a fresh launch.
        controller.newIntent(nextStarted(host));
        assertEquals(3, main.vp_content.getCurrentItem());
        MainActivity.startActivity(host);
        // This intent carries no page; it is kept so the same intent can be reused below for a
        // fresh launch.
        Intent plain = nextStarted(host);
        controller.newIntent(plain);
        // With no page asked for, the running activity stays on position 3 from the step before.
        assertEquals(3, main.vp_content.getCurrentItem());

        // 全新启动且未指定页面：显示默认页面
        MainScreen fresh = MainScreen.of(Robolectric.buildActivity(MainActivity.class, plain).setup().get());
        assertEquals(MainActivity.PAGE_ID_DEFAULT, fresh.layout_bnv.getSelectedItemId());
        assertEquals(0, fresh.vp_content.getCurrentItem());
    }

    @Test
    public void backLeavesTheMainScreen() {
        MainScreen main = MainScreen.launch();
        main.tab(MainActivity.PAGE_ID_MINE);
        // Back from a non-home tab still finishes the activity instead of switching to the
        // homepage tab.
        main.activity.onBackPressed();
        assertTrue(main.activity.isFinishing());
    }
}
