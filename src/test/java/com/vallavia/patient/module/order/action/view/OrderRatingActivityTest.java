/*
 * Robolectric tests for the rating screen of a finished order, run against a backend started once
 * for the class. open() builds a host and triggers the order's right-hand action through the
 * helper. It then checks the request code and starts the rating activity from the captured intent.
 * Each test first creates, pays and advances a fresh order six steps. The tests check the star
 * label, the mandatory-content rule at three stars, the 400-character cap, the rating stored on
 * the server, and the confirmation shown on back only after an edit.
 */
package com.vallavia.patient.module.order.action.view;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallavia.patient.R;
import com.vallavia.patient.TestHost;
import com.vallavia.patient.module.order.model.Order;
import com.vallavia.patient.module.order.utils.OrderHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.vallavia.patient.module.order.OrderTabTestSupport.closeAll;
import static com.vallavia.patient.module.order.OrderTabTestSupport.createOrder;
import static com.vallavia.patient.module.order.OrderTabTestSupport.start;
import static com.vallavia.patient.module.order.OrderTabTestSupport.dialog;
import static com.vallavia.patient.module.order.OrderTabTestSupport.order;
import static com.vallavia.patient.module.order.OrderTabTestSupport.payAndAdvance;
import static com.vallavia.patient.module.order.OrderTabTestSupport.serverOrder;
import static com.vallavia.patient.module.order.OrderTestSupport.login;
import static com.vallavia.patient.module.order.OrderTestSupport.newPhone;
import static com.vallavia.patient.module.order.OrderTestSupport.resultBundle;
import static com.vallavia.patient.module.order.OrderTestSupport.startBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 评价已完成的订单：默认5星；内容最多400字，3星及以下必填；提交后服务端记下评价；改动过再返回先询问
 */
@RunWith(RobolectricTestRunner.class)
public class OrderRatingActivityTest {

    @After
    public void tearDown() {
        // Closes activities and dialogs after each test so that dialog() in the next test cannot
        // pick up a leftover one.
        closeAll();
    }

    @BeforeClass
    public static void startServer() {
        startBackend();
    }

    /** 像已完成订单的右按钮那样打开评价页（请求码 10017） */
    private static OrderRatingActivity open(String orderId) throws Exception {
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        // The right-hand action of the finished order must launch a screen for a result; otherwise
        // there is no recorded request to read.
        OrderHelper.getInstance().doActionRight(host, order(orderId));
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(10017, request.requestCode);
        // Starting from the recorded intent passes the order extras exactly as the helper set
        // them.
        return start(OrderRatingActivity.class, request.intent);
    }

    /** 任务7：3星不写内容不能提交；写上内容后提交，返回已评价的订单 */
    @Test
    public void ratesFinishedOrder() throws Exception {
        login(newPhone());
        String id = createOrder();
        // Six steps bring the order to the state whose right-hand action opens the rating screen.
        payAndAdvance(id, 6);
        OrderRatingActivity activity = open(id);
        TextView tv_state = activity.findViewById(R.id.tv_state);
        TextView tv_limit = activity.findViewById(R.id.tv_limit);
        EditText edt_content = activity.findViewById(R.id.edt_content);
        // Before any click, the label shows the default top rating and the counter reads 0/400.
        assertEquals("非常满意", tv_state.getText().toString());
        assertEquals("0/400", tv_limit.getText().toString());

        ((ViewGroup) activity.findViewById(R.id.layout_rating_level)).getChildAt(2).performClick();
        assertEquals("一般", tv_state.getText().toString());
        activity.findViewById(R.id.btn_action_bottom).performClick();
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The rejected submit must not reach the server, so the stored rating flag is still false.
        assertFalse(serverOrder(id).optBoolean("rating"));

        // Builds 450 copies of one character; the field keeps 400 of them and the counter follows
        // the shortened length.
        edt_content.setText(new String(new char[450]).replace('\0', '好'));
        assertEquals(400, edt_content.length());
        assertEquals("400/400", tv_limit.getText().toString());
        // With real text in place the submit succeeds, and the level stays at the three stars
        // picked above.
        edt_content.setText("护士很专业，就是来得稍晚");
        activity.findViewById(R.id.btn_action_bottom).performClick();
        // Submission is asynchronous, so the test waits until the screen finishes itself.
        TestHost.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Both the returned order and the backend record are checked, so a result built only on
        // the device without the server call would fail.
        Order order = JSON.parseObject(resultBundle(activity).getString("Order"), Order.class);
        assertTrue(order.isRating());
        assertEquals(3, order.getRate().getLevel());
        JSONObject server = serverOrder(id);
        assertTrue(server.getBoolean("rating"));
        assertEquals(3, server.getJSONObject("rate").getInt("level"));
        assertEquals("护士很专业，就是来得稍晚", server.getJSONObject("rate").getString("content"));
    }

    /** 任务7：默认5星可不写内容；未改动返回直接关闭，改动过返回先询问 */
    @Test
    public void asksBeforeLeavingWithEdits() throws Exception {
        login(newPhone());
        String id = createOrder();
        payAndAdvance(id, 6);
        // With no change, back finishes the screen at once and shows no dialog.
        OrderRatingActivity untouched = open(id);
        untouched.onBackPressed();
        assertTrue(untouched.isFinishing());

        OrderRatingActivity activity = open(id);
        ((EditText) activity.findViewById(R.id.edt_content)).setText("很好");
        activity.onBackPressed();
        // After an edit, back opens a confirmation dialog instead of finishing.
        assertFalse(activity.isFinishing());
        // The right button of that dialog keeps the user on the screen, so the activity is still
        // open afterwards.
        dialog().findViewById(R.id.btn_right).performClick();
        assertFalse(activity.isFinishing());

        // 5星时内容选填：清空后仍可提交
        ((EditText) activity.findViewById(R.id.edt_content)).setText("");
        activity.findViewById(R.id.btn_action_bottom).performClick();
        TestHost.waitFor(activity::isFinishing);
        // Reading the server confirms that the untouched default level of 5 was stored.
        assertEquals(5, serverOrder(id).getJSONObject("rate").getInt("level"));
    }
}
