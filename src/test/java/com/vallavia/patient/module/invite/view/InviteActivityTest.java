/*
 * Verifies the invite screen against a BackendServer started for the app. A second user binds the
 * inviter's code through NetLoader.doInviteBind, then the inviter opens InviteActivity, which
 * should show the code, a "¥10" reward and one invited friend once the share layout is enabled.
 * The test follows the rules link and the wallet entry, then the share popup, whose QR image must
 * become a bitmap and whose two WeChat options each add one failed-send log line from the SDK.
 * Users are switched with PlacesTestSupport.login, and login data is cleared after the test.
 */
package com.vallavia.patient.module.invite.view;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.BaseData;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.vallavia.patient.R;
import com.vallavia.patient.TestHost;
import com.vallavia.patient.module.wallet.view.WalletActivity;
import com.vallavia.patient.utils.LoginHelper;
import com.vallavia.patient.utils.net.NetLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stub.backend.BackendServer;

import static com.vallavia.patient.module.PlacesTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 邀请好友：邀请码、奖励、人数来自服务器；规则页；分享弹窗用服务器链接生成二维码，微信好友/朋友圈把图片交给 WechatHelper；钱包入口
 */
@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest {

    /**
     * Created once when the class loads, so the server is up before any test logs in.
     */
    private static final BackendServer SERVER = BackendServer.startForApp();

    @After
    public void logout() {
        // Clears the stored login so the next test starts logged out.
        LoginHelper.getInstance().clearData();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Counts WeChat SDK log lines starting with "sendReq failed"; the test compares counts before
     * and after each click, so failures already in the log don't matter.
     */
    private static long sendFailures() {
        return ShadowLog.getLogs().stream().filter(item -> "MicroMsg.SDK.WXApiImplV10".equals(item.tag)
                && item.msg.startsWith("sendReq failed")).count();
    }

    @Test
    public void showsInviteFiguresAndSharesQRCode() {
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        String inviter = "13955550001";
        login(SERVER, host, inviter);
        String code = SERVER.user(inviter).getString("inviteCode");
        login(SERVER, host, "13955550002");// 好友填写邀请码
        // A one-element array lets the anonymous callback set a flag that the polling lambda
        // reads, since captured locals must be effectively final.
        boolean[] bound = {false};
        NetLoader.getInstance().doInviteBind(host, code, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                bound[0] = true;
            }
        }, null);
        // The bind must finish before switching back to the inviter, or the friend count would not
        // include it.
        TestHost.waitFor(() -> bound[0]);

        login(SERVER, host, inviter);
        InviteActivity.startActivity(host);
        // startActivity only records the intent on the host under Robolectric, so it is taken from
        // there and run as InviteActivity.
        InviteActivity activity = Robolectric.buildActivity(InviteActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();
        View layout_share = activity.findViewById(R.id.layout_share);
        // The share layout becomes enabled once the invite figures arrive, so the text checks come
        // after this wait.
        TestHost.waitFor(layout_share::isEnabled);
        assertEquals(code, text(root, R.id.tv_content_code));
        assertEquals("¥10", text(root, R.id.tv_money));
        assertEquals("1", text(root, R.id.tv_num));

        activity.getRight1().performClick();// 规则
        Intent rule = shadowOf(activity).getNextStartedActivity();
        // The rules entry opens a preview screen whose URL travels under "PreviewUrl" in the
        // "Bundle" extra.
        assertEquals(BaseData.URL_INVITE_RULE, rule.getBundleExtra("Bundle").getString("PreviewUrl"));

        activity.findViewById(R.id.layout_wallet).performClick();
        assertEquals(WalletActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        layout_share.performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ImageView img_qrcode = pop.getContentView().findViewById(R.id.img_qrcode);
        // The QR image is produced from the server's link; the view is polled until it holds a
        // BitmapDrawable, and a width above 0 shows a real bitmap was drawn.
        TestHost.waitFor(() -> img_qrcode.getDrawable() instanceof BitmapDrawable);
        assertTrue(((BitmapDrawable) img_qrcode.getDrawable()).getBitmap().getWidth() > 0);

        long failures = sendFailures();
        pop.getContentView().findViewById(R.id.layout_wechat).performClick();
        // Each WeChat option must add exactly one failure: the first makes failures + 1, the
        // second failures + 2.
        TestHost.waitFor(() -> sendFailures() == failures + 1);// 没有微信：SDK 发送失败
        pop.getContentView().findViewById(R.id.layout_wechat_moments).performClick();
        TestHost.waitFor(() -> sendFailures() == failures + 2);
        pop.getContentView().performClick();// 点空白处关闭
        assertFalse(pop.isShowing());
    }
}
