/*
 * Covers three login paths against the test backend started in the static block: phone plus code,
 * a wrong code, and WeChat login for a user without a phone. openLogin calls
 * LoginHelper.checkLogin on a blank host to obtain the login intent with request code 10007, and
 * requestCode fills the phone, checks when the code button is enabled and its countdown, and
 * returns the code the backend issued. For WeChat, the test builds an authorization response and
 * delivers it to WXEntryActivity through the SDK's message channel, then completes the bind-phone
 * screen (request code 10008) and hands its result back to the login screen.
 */
package com.vallavia.patient.module.login.view;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.base.BaseInfo;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.vallavia.patient.R;
import com.vallavia.patient.TestHost;
import com.vallavia.patient.utils.LoginHelper;
import com.vallavia.patient.utils.wechat.WechatHelper;
import com.vallavia.patient.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 登录：手机号+验证码（错误验证码留在本页并显示服务器信息）；微信登录，无手机号时绑定手机号
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    static {
        // Runs once when the class loads, so the backend is up before any test.
        TestHost.startBackend();
    }

    /**
     * Runs both before and after each test, so neither leftover login data nor a test's own login
     * reaches the next test.
     */
    @Before
    @After
    public void logout() {
        // 静态的登录信息在同一测试类的各用例之间保留
        BaseInfo.clearData();
    }

    /**
     * 需要登录的操作打开登录页（请求码 10007）
     */
    private static LoginActivity openLogin() {
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        // checkLogin returns false while logged out and starts the login screen for result with a
        // toast.
        assertFalse(LoginHelper.getInstance().checkLogin(host));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(10007, request.requestCode);
        return Robolectric.buildActivity(LoginActivity.class, request.intent).setup().get();
    }

    /**
     * 输入手机号，获取验证码，返回服务器发出的验证码
     */
    private static String requestCode(Activity activity, String phone) {
        EditText edt_phone = activity.findViewById(R.id.edt_phone);
        TextView tv_code = activity.findViewById(R.id.tv_code);
        // A ten-digit prefix of the eleven-digit number leaves the code button disabled; the full
        // number enables it.
        edt_phone.setText(phone.substring(0, 10));
        assertFalse(tv_code.isEnabled());
        edt_phone.setText(phone);
        assertTrue(tv_code.isEnabled());
        tv_code.performClick();
        assertFalse(tv_code.isEnabled());// 倒计时中
        // Waits for both the code on the backend and the sent toast, so the request has finished
        // before the code is read.
        TestHost.waitFor(() -> TestHost.lastCode(phone) != null
                && "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        // While counting down the button shows the remaining seconds as digits followed by "s".
        assertTrue(tv_code.getText().toString().matches("\\d+s"));// 显示倒计时秒数
        return TestHost.lastCode(phone);
    }

    @Test
    public void loginWithPhoneAndCode() {
        LoginActivity login = openLogin();
        String code = requestCode(login, "13900000001");
        EditText edt_code = login.findViewById(R.id.edt_code);
        TextView btn_login = login.findViewById(R.id.btn_login);
        // The login button turns on from four digits: three leave it disabled, four and the full
        // code enable it.
        edt_code.setText(code.substring(0, 3));
        assertFalse(btn_login.isEnabled());
        edt_code.setText(code.substring(0, 4));
        assertTrue(btn_login.isEnabled());
        edt_code.setText(code);
        assertTrue(btn_login.isEnabled());

        btn_login.performClick();
        TestHost.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(BaseInfo.isLogin());
        assertEquals("13900000001", BaseInfo.user.getPhone());
    }

    @Test
    public void wrongCodeKeepsScreenWithServerMessage() {
        LoginActivity login = openLogin();
        String code = requestCode(login, "13900000002");
        EditText edt_code = login.findViewById(R.id.edt_code);
        // If the issued code starts with "0000" the test types "1111", otherwise "0000", so the
        // entry never matches the issued code.
        edt_code.setText("0000".equals(code.substring(0, 4)) ? "1111" : "0000");
        login.findViewById(R.id.btn_login).performClick();

        // Only a showing dialog with a message view is taken as the server's reply.
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("验证码错误", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertFalse(login.isFinishing());
        assertFalse(BaseInfo.isLogin());
    }

    @Test
    public void wechatLoginWithoutPhoneBindsPhone() throws Exception {
        LoginActivity login = openLogin();
        // 本机没有微信 App：真实 SDK 发不出请求，回调留待微信返回
        login.findViewById(R.id.layout_wechat).performClick();

        // 微信把授权结果 SendAuth.Resp 发给 WXEntryActivity
        SendAuth.Resp resp = new SendAuth.Resp();
        // The response carries ERR_OK and the code the backend treats as the WeChat identity;
        // toBundle writes its fields into the bundle, next to a token key entry.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-openid-1";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        Application app = RuntimeEnvironment.getApplication();
        // MMessageActV2.send starts the activity named by the target package and class; under
        // Robolectric the start is only recorded, so the intent is taken from the application
        // shadow and run by hand.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        // The content names the app id from WechatHelper.APP_ID.
        args.content = "weixin://sendresp?appid=" + WechatHelper.APP_ID;
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        Intent wxIntent = shadowOf(app).getNextStartedActivity();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, wxIntent).setup().get();
        // The entry screen finishes as soon as it has handled the response.
        assertTrue(entry.isFinishing());

        // type "1" + wxCode 登录；该微信用户没有手机号 -> 绑定手机号（请求码 10008）
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Each poll pops the login screen's next for-result intent; intents not aimed at
        // BindPhoneActivity are dropped, and the array lets the lambda keep the match.
        TestHost.waitFor(() -> {
            ShadowActivity.IntentForResult next = shadowOf(login).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null
                    && BindPhoneActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        ShadowActivity.IntentForResult request = started[0];
        assertEquals(10008, request.requestCode);

        // The bind screen is run from the same intent, then requestCode fills and sends the new
        // phone number there.
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, request.intent).setup().get();
        String code = requestCode(bind, "13900000003");
        TextView btn_submit = bind.findViewById(R.id.btn_submit);
        ((EditText) bind.findViewById(R.id.edt_code)).setText(code);
        assertTrue(btn_submit.isEnabled());
        btn_submit.performClick();
        TestHost.waitFor(bind::isFinishing);
        // Binding succeeds with RESULT_OK and a result intent carrying the phone under "Phone" in
        // the "Bundle" extra.
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        Intent data = shadowOf(bind).getResultIntent();
        assertEquals("13900000003", data.getBundleExtra("Bundle").getString("Phone"));

        // 结果交回登录页：完成登录并保留绑定的手机号
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, data);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("手机号绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(BaseInfo.isLogin());
        assertEquals("13900000003", BaseInfo.user.getPhone());
        // 服务器上：该微信身份（type "1" + wxCode）的用户已绑定此手机号
        assertEquals("wx-openid-1", TestHost.admin("user", "13900000003").getJSONObject("user").getString("openId"));
    }
}
