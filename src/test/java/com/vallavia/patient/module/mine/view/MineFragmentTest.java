/*
 * One test covers the "mine" tab through MainScreen. Logged out, it checks the login title and
 * that settings opens while a login-only row goes to login. It then logs in through a TestHost,
 * waits for the name on the same view to update, and changes the balance on the server. After
 * switching tabs away and back it checks the rebuilt view's wallet, ID and coupon text, the
 * activity each row opens, and the customer service dialog. The stub backend starts when the class
 * loads, and @After clears the login after each test.
 */
package com.vallavia.patient.module.mine.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.vallavia.patient.R;
import com.vallavia.patient.TestHost;
import com.vallavia.patient.module.address.view.AddressListActivity;
import com.vallavia.patient.module.bill.view.BillActivity;
import com.vallavia.patient.module.coupon.list.view.CouponListActivity;
import com.vallavia.patient.module.invite.view.InviteActivity;
import com.vallavia.patient.module.invite.view.InviteCodeFillActivity;
import com.vallavia.patient.module.main.view.MainScreen;
import com.vallavia.patient.module.setting.view.SettingActivity;
import com.vallavia.patient.module.user.info.view.PersonInfoActivity;
import com.vallavia.patient.module.wallet.view.WalletActivity;
import com.vallavia.patient.utils.LoginHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.BackendServer;

import static com.vallavia.patient.module.PlacesTestSupport.dialogText;
import static com.vallavia.patient.module.PlacesTestSupport.login;
import static com.vallavia.patient.module.PlacesTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * “我的”页：未登录显示登录入口；登录后显示头像、昵称、ID、钱包与优惠券数；每行打开对应页面
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * Starts the stub backend once when the class is loaded; the test also reads user data from it
     * and changes the balance through it.
     */
    private static final BackendServer SERVER = BackendServer.startForApp();

    @After
    public void logout() {
        // Clears the login after each test, so the next test starts logged out.
        LoginHelper.getInstance().clearData();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** 点 id 所在行，返回打开的页面类名 */
    private static String open(Activity main, View root, int id) {
        // getNextStartedActivity takes the intent off the queue, so each call sees only the
        // activity started by its own click and gets null if none was started.
        root.findViewById(id).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void showsUserFiguresAndOpensEachRow() {
        // The login is cleared before launching too, since the @After cleanup has not run before
        // the first test.
        LoginHelper.getInstance().clearData();
        MainScreen main = MainScreen.launch();
        View before = main.<MineFragment>tab(R.id.navigation_mine).getView();
        assertEquals(main.activity.getString(R.string.title_mine_login), text(before, R.id.tv_name));
        assertEquals(SettingActivity.class.getName(), open(main.activity, before, R.id.layout_setting));
        before.findViewById(R.id.layout_user_info).performClick();
        started(main.activity, 10007);// 需登录的行先去登录

        String phone = "13977770001";
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        // Logs in against the same SERVER through the TestHost while the main activity stays open.
        login(SERVER, host, phone);
        // 登录后主页面刷新各页
        TestHost.waitFor(() -> text(before, R.id.tv_name).equals(SERVER.user(phone).getString("name")));
        // 再回到“我的”时按服务器刷新
        SERVER.addBalance(phone, 12.5);
        main.tab(R.id.navigation_homepage);
        View root = main.<MineFragment>tab(R.id.navigation_mine).getView();// 切走时页面视图已销毁，回来重建
        TestHost.waitFor(() -> text(root, R.id.tv_wallet).equals("钱包余额 ¥12.50"));
        assertEquals("ID：" + SERVER.user(phone).getString("id"), text(root, R.id.tv_id));
        // Any number of coupons passes, as long as it is digits followed by "张可用".
        assertTrue(text(root, R.id.tv_content_coupon).matches("\\d+张可用"));

        assertEquals(PersonInfoActivity.class.getName(), open(main.activity, root, R.id.layout_user_info));
        assertEquals(WalletActivity.class.getName(), open(main.activity, root, R.id.tv_wallet));
        assertEquals(BillActivity.class.getName(), open(main.activity, root, R.id.layout_bill));
        assertEquals(AddressListActivity.class.getName(), open(main.activity, root, R.id.layout_address));
        assertEquals(CouponListActivity.class.getName(), open(main.activity, root, R.id.layout_coupon));
        assertEquals(InviteActivity.class.getName(), open(main.activity, root, R.id.layout_invite));
        assertEquals(InviteCodeFillActivity.class.getName(), open(main.activity, root, R.id.layout_invite_code_fill));
        // The customer service row opens a dialog instead of an activity, so its text is checked
        // through dialogText.
        root.findViewById(R.id.layout_customer_service).performClick();
        assertEquals("400-000-0000", dialogText());
    }
}
