/*
 * Exercises the wallet screens against a stub backend started before any test. Balances and
 * records are seeded through backend helpers, or through the app's own NetLoader by way of `call`.
 * The tests cover the login gate and refresh on resume, binding a bank card that leads straight
 * into withdrawing the whole balance, paged withdraw records with a running total, and invite
 * income plus the invited-person list after another user binds this user's invite code. Each test
 * logs in with its own phone number, so per-user data on the shared server does not overlap, and
 * login is cleared after every test.
 */
package com.vallavia.patient.module.wallet;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.base.BaseInfo;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.vallavia.patient.R;
import com.vallavia.patient.TestHost;
import com.vallavia.patient.module.wallet.view.BankEditActivity;
import com.vallavia.patient.module.wallet.view.InvitedPersonActivity;
import com.vallavia.patient.module.wallet.view.RecordIncomeInviteActivity;
import com.vallavia.patient.module.wallet.view.RecordWithdrawMoneyActivity;
import com.vallavia.patient.module.wallet.view.WalletActivity;
import com.vallavia.patient.module.wallet.view.WithdrawMoneyActivity;
import com.vallavia.patient.utils.LoginHelper;
import com.vallavia.patient.utils.net.NetLoader;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BiConsumer;

import stub.backend.BackendServer;

import static com.vallavia.patient.module.PlacesTestSupport.deliver;
import static com.vallavia.patient.module.PlacesTestSupport.dialogSure;
import static com.vallavia.patient.module.PlacesTestSupport.dialogText;
import static com.vallavia.patient.module.PlacesTestSupport.isEmptyViewShown;
import static com.vallavia.patient.module.PlacesTestSupport.login;
import static com.vallavia.patient.module.PlacesTestSupport.row;
import static com.vallavia.patient.module.PlacesTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 钱包：需登录，每次回到页面刷新收益和余额；绑定银行卡后提现；提现记录（合计）、邀请收益、已邀请的人（分页、空数据）
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private static BackendServer SERVER;

    @BeforeClass
    public static void startServer() {
        SERVER = BackendServer.startForApp();// 须在 App 的 BaseData 加载之前
    }

    @After
    public void logout() {
        LoginHelper.getInstance().clearData();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String startedClass(Activity activity) {
        // Reading the next started intent consumes it, so each click has to be checked right after
        // it happens.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** 以 App 的 NetLoader 发请求并等它成功 */
    private static void call(TestHost host, BiConsumer<TestHost, NetRequestCallBack> request) {
        // Only onSuccess sets the flag, so a failed request makes the wait below continue instead
        // of passing.
        boolean[] done = {false};
        request.accept(host, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                done[0] = true;
            }
        });
        TestHost.waitFor(() -> done[0]);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start and resume before the activity is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void walletNeedsLoginRefreshesOnResumeAndOpensRows() {
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        LoginHelper.getInstance().clearData();
        WalletActivity.startActivity(host);
        started(host, 10007);// 未登录：先打开登录页
        login(SERVER, host, "13922220001");
        // Balance is seeded after login, so it belongs to the logged-in account.
        SERVER.addBalance("13922220001", 88.5);

        WalletActivity.startActivity(host);
        ActivityController<WalletActivity> controller = Robolectric.buildActivity(WalletActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        WalletActivity wallet = controller.get();
        TestHost.waitFor(() -> wallet.findViewById(R.id.layout_withdraw_money).isEnabled());
        // 88.5 shows with two decimals, while whole amounts show none: "¥0" here and "¥100" after
        // 88.5 + 11.5 below.
        assertEquals("可提现余额：¥88.50", text(wallet, R.id.tv_balance));
        assertEquals("¥0", text(wallet, R.id.tv_income));

        SERVER.addBalance("13922220001", 11.5);
        // Pausing and resuming the same instance must trigger a refresh that shows the new 100
        // total.
        controller.pause().resume();
        TestHost.waitFor(() -> text(wallet, R.id.tv_balance).equals("可提现余额：¥100"));

        wallet.findViewById(R.id.layout_record_income_invite).performClick();
        assertEquals(RecordIncomeInviteActivity.class.getName(), startedClass(wallet));
        wallet.findViewById(R.id.layout_invited_person).performClick();
        assertEquals(InvitedPersonActivity.class.getName(), startedClass(wallet));
        wallet.findViewById(R.id.layout_record_withdraw_money).performClick();
        assertEquals(RecordWithdrawMoneyActivity.class.getName(), startedClass(wallet));
        wallet.findViewById(R.id.layout_withdraw_money).performClick();
        // No card is bound, so withdraw opens the bank form for result with request code 10018.
        assertEquals(BankEditActivity.class.getName(), started(wallet, 10018).intent.getComponent().getClassName());// 未绑卡
    }

    @Test
    public void bindCardThenWithdrawWholeBalance() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        login(SERVER, host, "13922220002");
        SERVER.addBalance("13922220002", 50);
        WalletActivity.startActivity(host);
        WalletActivity wallet = open(WalletActivity.class, shadowOf(host).getNextStartedActivity());
        TestHost.waitFor(() -> wallet.findViewById(R.id.layout_withdraw_money).isEnabled());

        wallet.findViewById(R.id.layout_withdraw_money).performClick();
        ShadowActivity.IntentForResult bankRequest = started(wallet, 10018);
        BankEditActivity bank = open(BankEditActivity.class, bankRequest.intent);
        TestHost.waitFor(() -> bank.findViewById(R.id.layout_bank).isEnabled());// 银行列表已取到
        // Submitting the empty form only shows the name prompt and keeps the form open.
        bank.findViewById(R.id.btn_action_bottom).performClick();
        assertEquals("请输入持卡人姓名", ShadowToast.getTextOfLatestToast());

        ((EditText) bank.findViewById(R.id.edt_name)).setText("张三");
        ((EditText) bank.findViewById(R.id.edt_num)).setText("6222020200112233445");
        bank.findViewById(R.id.layout_bank).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((NumberPicker) pop.findViewById(R.id.picker_content)).setValue(1);
        pop.findViewById(R.id.layout_sure).performClick();
        assertEquals("中国建设银行", text(bank, R.id.tv_content_bank));

        bank.findViewById(R.id.layout_bank_subbranch).performClick();
        // The branch field opens a place picker for result with request code 10002; its result is
        // built by hand below.
        ShadowActivity.IntentForResult pick = started(bank, 10002);
        Bundle place = new Bundle();
        place.putString("LocationProvince", "北京市");
        place.putString("LocationCity", "北京市");
        place.putString("LocationDistrict", "朝阳区");
        place.putString("LocationAddressName", "中国国际贸易中心");
        shadowOf(bank).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("Bundle", place));
        // The branch label takes the address name from the returned Bundle.
        assertEquals("中国国际贸易中心", text(bank, R.id.tv_content_bank_subbranch));

        bank.findViewById(R.id.btn_action_bottom).performClick();
        // A successful bind finishes the form with RESULT_OK, the result then passed back to the
        // wallet.
        TestHost.waitFor(bank::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bank).getResultCode());

        deliver(wallet, bankRequest, bank);// 绑卡后直接进入提现
        Intent withdrawIntent = shadowOf(wallet).getNextStartedActivity();
        assertEquals(WithdrawMoneyActivity.class.getName(), withdrawIntent.getComponent().getClassName());
        WithdrawMoneyActivity withdraw = open(WithdrawMoneyActivity.class, withdrawIntent);
        TestHost.waitFor(() -> text(withdraw, R.id.tv_content_bank).length() > 0);
        // The withdraw amount is the whole seeded balance, shown without decimals.
        assertEquals("¥50", text(withdraw, R.id.tv_content_money));
        // The bank line shows the chosen bank and the last four digits of the card number typed
        // earlier.
        assertEquals("中国建设银行（尾号3445）", text(withdraw, R.id.tv_content_bank));

        withdraw.findViewById(R.id.btn_action_bottom).performClick();
        // Submitting first asks for confirmation; nothing is withdrawn until the dialog is
        // confirmed.
        assertEquals(withdraw.getString(R.string.content_withdraw_money_submit_tips), dialogText());
        dialogSure();
        TestHost.waitFor(withdraw::isFinishing);
        // The server balance drops to zero, so the whole balance was withdrawn.
        assertEquals(0, SERVER.user("13922220002").getDoubleValue("balance"), 0);
    }

    @Test
    public void withdrawRecordsArePagedWithTotal() {
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        login(SERVER, host, "13922220003");
        RecordWithdrawMoneyActivity.startActivity(host);
        RecordWithdrawMoneyActivity empty = open(RecordWithdrawMoneyActivity.class, shadowOf(host).getNextStartedActivity());
        TestHost.waitFor(() -> isEmptyViewShown(empty));
        // With no records the total still shows as ¥0.
        assertEquals("累计提现：¥0", text(empty, R.id.tv_money));

        // Binds a card through the loader rather than the screens, so the withdrawals below also
        // go straight through the API.
        call(host, (h, cb) -> NetLoader.getInstance().doBankBind(h, false, "李四", "6222020200119998888", "中国工商银行",
                "北京市", "北京市", "东城区", "王府井百货大楼", cb, null));
        // Each pass adds 1 and withdraws it, leaving 17 records of ¥1 each and a total of ¥17.
        for (int i = 0; i < 17; i++) {
            SERVER.addBalance("13922220003", 1);
            call(host, (h, cb) -> NetLoader.getInstance().doWithdrawMoney(h, cb, null));
        }
        RecordWithdrawMoneyActivity.startActivity(host);
        RecordWithdrawMoneyActivity records = open(RecordWithdrawMoneyActivity.class, shadowOf(host).getNextStartedActivity());
        RecyclerView rv = records.findViewById(R.id.rv_record);
        TestHost.waitFor(() -> rv.getAdapter().getItemCount() == 16 + 2);// 刷新头 + 一页 16 条 + 加载更多
        assertEquals("累计提现：¥17", text(records, R.id.tv_money));
        // Row 0 is the refresh header, so row 1 is the first record, worth ¥1.
        assertEquals("¥1", ((TextView) row(rv, 1).findViewById(R.id.tv_money)).getText().toString());

        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);// 滑到底，加载下一页
        // The 17th record arrives on the second page, giving 17 items plus the two extra rows.
        TestHost.waitFor(() -> rv.getAdapter().getItemCount() == 17 + 2);
    }

    @Test
    public void inviteIncomeAndInvitedPersonsListServerRecords() {
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        login(SERVER, host, "13922220004");
        RecordIncomeInviteActivity.startActivity(host);
        RecordIncomeInviteActivity noIncome = open(RecordIncomeInviteActivity.class, shadowOf(host).getNextStartedActivity());
        // Both lists start empty for a fresh user.
        TestHost.waitFor(() -> isEmptyViewShown(noIncome));
        InvitedPersonActivity.startActivity(host);
        InvitedPersonActivity nobody = open(InvitedPersonActivity.class, shadowOf(host).getNextStartedActivity());
        TestHost.waitFor(() -> isEmptyViewShown(nobody));

        // 另一位用户填写本用户的邀请码
        String token = BaseInfo.token, secret = BaseInfo.secret;
        // The invite code is read from the server's record of the first user.
        String code = SERVER.user("13922220004").getString("inviteCode");
        login(SERVER, host, "13922220005");
        call(host, (h, cb) -> NetLoader.getInstance().doInviteBind(h, code, cb, null));
        // Restores the first user's token and secret without logging in again, so the screens
        // below load that user's records.
        BaseInfo.setToken(token);
        BaseInfo.setSecret(secret);

        RecordIncomeInviteActivity.startActivity(host);
        RecordIncomeInviteActivity income = open(RecordIncomeInviteActivity.class, shadowOf(host).getNextStartedActivity());
        RecyclerView rvIncome = income.findViewById(R.id.rv_record);
        // One invite reward record plus the two extra rows.
        TestHost.waitFor(() -> rvIncome.getAdapter().getItemCount() == 1 + 2);
        assertEquals("邀请好友奖励", ((TextView) row(rvIncome, 1).findViewById(R.id.tv_title)).getText().toString());

        InvitedPersonActivity.startActivity(host);
        InvitedPersonActivity invited = open(InvitedPersonActivity.class, shadowOf(host).getNextStartedActivity());
        RecyclerView rvInvited = invited.findViewById(R.id.rv_record);
        TestHost.waitFor(() -> rvInvited.getAdapter().getItemCount() == 1 + 2);
        // The invited person's row must show a non-empty time.
        assertTrue(((TextView) row(rvInvited, 1).findViewById(R.id.tv_time)).getText().length() > 0);
    }
}
