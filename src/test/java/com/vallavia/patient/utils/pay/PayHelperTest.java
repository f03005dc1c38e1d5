/*
 * Walks one order through payment against the test backend. It logs in with a new phone, creates a
 * temporary order, opens the order-confirm screen from MainActivity, submits and picks Alipay,
 * then checks that the order stays unpaid. Returning to the app must route to the order tab and
 * the order's detail. Finally the backend marks the order paid and a successful WeChat pay result
 * reaches WXPayEntryActivity, after which the already open detail screen must switch to the
 * reviewing state.
 */
package com.vallavia.patient.utils.pay;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.base.utils.DBHelper;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.vallavia.patient.R;
import com.vallavia.patient.TestHost;
import com.vallavia.patient.module.main.view.MainActivity;
import com.vallavia.patient.module.order.detail.view.OrderDetailActivity;
import com.vallavia.patient.module.order.edit.view.OrderEditSecondActivity;
import com.vallavia.patient.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static com.vallavia.patient.module.order.OrderTestSupport.admin;
import static com.vallavia.patient.module.order.OrderTestSupport.createTempOrder;
import static com.vallavia.patient.module.order.OrderTestSupport.isPopupShowing;
import static com.vallavia.patient.module.order.OrderTestSupport.lastOrderId;
import static com.vallavia.patient.module.order.OrderTestSupport.login;
import static com.vallavia.patient.module.order.OrderTestSupport.newPhone;
import static com.vallavia.patient.module.order.OrderTestSupport.popupContent;
import static com.vallavia.patient.module.order.OrderTestSupport.startBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 支付：取支付信息交给支付 SDK；没有支付宝/微信时未支付，回到应用后进入订单（订单页→详情，待支付）；
 * 支付结果成功且服务端已到账时，详情查询支付状态后显示已支付（审核中）
 */
@RunWith(RobolectricTestRunner.class)
public class PayHelperTest {

    @BeforeClass
    public static void backend() {
        startBackend();
    }

    /**
     * Reads the detail screen's state label. The test compares it with the literal labels 待支付 and
     * 审核中.
     */
    private static String state(OrderDetailActivity detail) {
        return ((TextView) detail.findViewById(R.id.tv_content_state)).getText().toString();
    }

    @Test
    public void unpaidLeadsToOrderThenPaidByPollingState() throws Exception {
        String phone = newPhone();
        login(phone);
        JSONObject temp = createTempOrder("102", "1021", "1025");

        // 主页面在下面（支付完成后从它进入订单）
        DBHelper.getInstance().setData("key_is_first_start", false);
        // Setting key_is_first_start to false keeps MainActivity from starting the welcome screen.
        // That leaves the next intent started for result as the order screen's.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        OrderEditSecondActivity.startActivity(main, temp.toString());
        // The controller is kept so that pause().resume() can later simulate leaving for the pay
        // app and coming back.
        ActivityController<OrderEditSecondActivity> controller = Robolectric.buildActivity(OrderEditSecondActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup();
        OrderEditSecondActivity activity = controller.get();
        RecyclerView rv_nurse = activity.findViewById(R.id.rv_nurse);
        // Waits for the nurse list to load before submitting.
        TestHost.waitFor(() -> rv_nurse.getAdapter().getItemCount() > 0);

        // 支付：提交订单，选支付宝，取支付信息后交给支付宝 SDK（本机没有支付宝：未支付）
        activity.findViewById(R.id.btn_action_bottom).performClick();
        // Submitting must both create the order on the server and show the pay-method popup before
        // a method can be chosen.
        TestHost.waitFor(() -> lastOrderId(phone) != null && isPopupShowing(R.id.rb_alipay));
        String orderNo = lastOrderId(phone);
        ((RadioButton) popupContent().findViewById(R.id.rb_alipay)).setChecked(true);
        popupContent().findViewById(R.id.btn_action_bottom).performClick();
        // The wait ends at the first showing dialog that is not the progress dialog, i.e. once
        // loading has given way to another dialog.
        TestHost.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && !(dialog instanceof com.base.view.SFProgressDialog);
        });
        // The server-side order state is still 1001, the value the test expects before any
        // payment.
        assertEquals("1001", admin("order", "orderNo", orderNo).getJSONObject("order").getString("state"));

        // 回到应用：支付窗关闭，打开订单页，再打开这个订单的详情：待支付
        ShadowDialog.getLatestDialog().dismiss();
        // On resume the pay popup must be closed. The screen must start MainActivity on the order
        // tab, and MainActivity must start the detail screen for result.
        controller.pause().resume();
        assertFalse(isPopupShowing(R.id.rb_alipay));
        ShadowActivity.IntentForResult detailRequest = shadowOf(main).getNextStartedActivityForResult();
        boolean isOrderTab = false;
        // Drains every intent the order screen started; at least one must target MainActivity with
        // Bundle extra Type equal to navigation_order, so queue order does not matter.
        for (Intent started = shadowOf(activity).getNextStartedActivity(); started != null; started = shadowOf(activity).getNextStartedActivity()) {
            isOrderTab |= started.getComponent() != null && MainActivity.class.getName().equals(started.getComponent().getClassName())
                    && started.getBundleExtra("Bundle").getInt("Type") == R.id.navigation_order;
        }
        assertTrue(isOrderTab);
        assertEquals(OrderDetailActivity.class.getName(), detailRequest.intent.getComponent().getClassName());
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, detailRequest.intent).setup().get();
        TestHost.waitFor(() -> "待支付".equals(state(detail)));

        // 支付方确认到账，微信支付结果页收到成功：详情查询支付状态，显示已支付
        admin("markPaid", "orderNo", orderNo);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = PayResp.ErrCode.ERR_OK;
        // extData carries the order number and ERR_OK is the success code. The entry screen
        // finishes after handling the result, and the open detail screen must then change from 待支付
        // to 审核中.
        resp.extData = orderNo;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        TestHost.waitFor(() -> "审核中".equals(state(detail)));
    }
}
