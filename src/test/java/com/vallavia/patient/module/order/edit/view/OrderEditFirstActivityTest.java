/*
 * Robolectric test of step one of the nursing order (service type 1002). The test logs in, adds a
 * patient and stages one image. It opens the form from a service detail and fills it in a fixed
 * order: patient, time, package, tool kit, photo and description. Before each step it checks that
 * "next" is refused with the expected toast and starts nothing. The package and tool kit are
 * chosen in popups read through popupContent; the patient and time come from list screens whose
 * results are passed back. The final "next" must create a temporary order and start
 * OrderEditSecondActivity with its JSON.
 */
package com.vallavia.patient.module.order.edit.view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.base.view.FlowLayout;
import com.vallavia.patient.R;
import com.vallavia.patient.TestHost;
import com.vallavia.patient.module.address.view.AddressListActivity;
import com.vallavia.patient.module.order.time.view.OrderTimeActivity;
import com.vallavia.patient.module.service.detail.view.ServiceDetailActivity;
import com.vallavia.patient.module.service.model.ServiceDetail;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.vallavia.patient.module.order.OrderTestSupport.addPatient;
import static com.vallavia.patient.module.order.OrderTestSupport.deliverResult;
import static com.vallavia.patient.module.order.OrderTestSupport.item;
import static com.vallavia.patient.module.order.OrderTestSupport.login;
import static com.vallavia.patient.module.order.OrderTestSupport.newPhone;
import static com.vallavia.patient.module.order.OrderTestSupport.pickFromAlbum;
import static com.vallavia.patient.module.order.OrderTestSupport.popupContent;
import static com.vallavia.patient.module.order.OrderTestSupport.putImages;
import static com.vallavia.patient.module.order.OrderTestSupport.startBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 填写护理订单：从服务详情进入；就诊人来自列表、时间来自时间页、套餐与工具包来自弹窗、照片、描述；
 * 缺项时“下一步”被拒绝并提示，填完后生成临时订单并进入第二步
 */
@RunWith(RobolectricTestRunner.class)
public class OrderEditFirstActivityTest {

    /**
     * Starts the backend once, before any test in the class runs.
     */
    @BeforeClass
    public static void backend() {
        startBackend();
    }

    /**
     * Casts to TextView, so the id must name a TextView in the layout.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 点“下一步”，应被拒绝并提示 tips */
    private static void nextRefused(OrderEditFirstActivity activity, String tips) {
        // Clears the recorded starts first, so that the null check below only reflects what this
        // click started.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.btn_action_bottom).performClick();
        assertEquals(tips, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void fillsFormAndCreatesTempOrder() throws Exception {
        // Logs in with a new phone number, so the patient added next is this user's only one.
        login(newPhone());
        JSONObject patient = addPatient("李四", "13811112222");
        // Stages one image before the form opens; the album pick further down asks for one image.
        putImages(1);

        // 服务详情（护理 1002）→ 预约 → 第一步
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        ServiceDetailActivity.startActivity(host, JSON.parseObject("{\"id\":\"101\",\"type\":\"1002\",\"name\":\"静脉采血\"}", ServiceDetail.class));
        ServiceDetailActivity detail = Robolectric.buildActivity(ServiceDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.btn_action_bottom).performClick();
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        // The form opens for a result with code 10014.
        assertEquals(10014, request.requestCode);
        OrderEditFirstActivity activity = Robolectric.buildActivity(OrderEditFirstActivity.class, request.intent).setup().get();

        // 表单数据：服务信息、默认就诊人；两个套餐要选，有工具包；只要医嘱照片
        TestHost.waitFor(() -> "静脉采血".equals(text(activity, R.id.tv_service_name)));
        assertTrue(text(activity, R.id.tv_content_address).contains("李四"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_suit).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_tool).getVisibility());
        // Only the first photo list is shown for this service, so it is the only photo that is
        // required.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rv_photo_1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_photo_2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_photo_3).getVisibility());

        // 就诊人：打开列表（10009）选一个
        activity.findViewById(R.id.layout_address).performClick();
        ShadowActivity.IntentForResult addressRequest = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10009, addressRequest.requestCode);
        AddressListActivity addressList = Robolectric.buildActivity(AddressListActivity.class, addressRequest.intent).setup().get();
        RecyclerView rv_address = addressList.findViewById(R.id.rv_address);
        // The adapter is null until the list loads, so the poll checks for null before it counts
        // items.
        TestHost.waitFor(() -> rv_address.getAdapter() != null && rv_address.getAdapter().getItemCount() > 0);
        item(rv_address, 0).performClick();
        deliverResult(activity, addressRequest, addressList);
        assertTrue(text(activity, R.id.tv_content_address).contains(patient.getString("phone")));

        // Patient is filled, so the time is the next field that is refused.
        nextRefused(activity, "请选择服务时间");

        // 时间：时间页（10012）选第二天第一个时段
        activity.findViewById(R.id.layout_time).performClick();
        ShadowActivity.IntentForResult timeRequest = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10012, timeRequest.requestCode);
        OrderTimeActivity timeActivity = Robolectric.buildActivity(OrderTimeActivity.class, timeRequest.intent).setup().get();
        RecyclerView rv_date = timeActivity.findViewById(R.id.rv_date);
        // At least two dates must be loaded, because index 1 (the second date) is picked.
        TestHost.waitFor(() -> rv_date.getAdapter().getItemCount() > 1);
        item(rv_date, 1).performClick();
        item(timeActivity.findViewById(R.id.rv_time), 0).performClick();
        deliverResult(activity, timeRequest, timeActivity);
        String time = text(activity, R.id.tv_content_time);
        // The time must start with a yyyy-MM-dd date followed by a space and a slot label.
        assertTrue(time.matches("\\d{4}-\\d{2}-\\d{2} .+"));

        nextRefused(activity, "请选择服务套餐");

        // 套餐弹窗：默认第一个，改选第二个，显示价格，确定
        activity.findViewById(R.id.layout_suit).performClick();
        // popupContent is called again for each lookup, so every lookup reads the popup that is
        // currently shown.
        FlowLayout suits = popupContent().findViewById(R.id.layout_option);
        assertEquals(2, suits.getChildCount());
        RadioButton suit1 = suits.getChildAt(0).findViewById(R.id.rb_title);
        RadioButton suit2 = suits.getChildAt(1).findViewById(R.id.rb_title);
        // The first package starts checked; clicking the second must uncheck the first, because
        // the choice is single.
        assertTrue(suit1.isChecked());
        suit2.performClick();
        assertTrue(suit2.isChecked());
        assertFalse(suit1.isChecked());
        // The popup price follows the selected package.
        assertEquals("¥210", ((TextView) popupContent().findViewById(R.id.tv_price)).getText().toString());
        popupContent().findViewById(R.id.btn_action_bottom).performClick();
        assertEquals("三次套餐", text(activity, R.id.tv_content_suit));
        // Confirming copies both the package name and its price onto the form.
        assertEquals("¥210", text(activity, R.id.tv_service_price));

        nextRefused(activity, "请选择是否需要耗材工具包");

        // 工具包弹窗：“不需要”在前，选“需要”，显示说明
        activity.findViewById(R.id.layout_tool).performClick();
        FlowLayout tools = popupContent().findViewById(R.id.layout_option);
        // Options are read by position, so the order of the two options is asserted.
        RadioButton unwanted = tools.getChildAt(0).findViewById(R.id.rb_title);
        RadioButton wanted = tools.getChildAt(1).findViewById(R.id.rb_title);
        assertEquals("不需要", unwanted.getText().toString());
        wanted.performClick();
        assertFalse(unwanted.isChecked());
        // Choosing the kit shows a description.
        assertTrue(((TextView) popupContent().findViewById(R.id.tv_description)).getText().toString().contains("采血针"));
        popupContent().findViewById(R.id.btn_action_bottom).performClick();
        assertEquals("需要", text(activity, R.id.tv_content_tool));

        nextRefused(activity, "请上传医嘱/病历照片");

        // 照片：相册选一张并上传
        RecyclerView rv_photo_1 = activity.findViewById(R.id.rv_photo_1);
        // Tapping the first photo slot opens a source popup, and its album entry leads to
        // pickFromAlbum.
        item(rv_photo_1, 0).performClick();
        popupContent().findViewById(R.id.layout_album).performClick();
        pickFromAlbum(activity, 1);
        // The upload is asynchronous, so the test waits until the first media presenter holds the
        // image.
        TestHost.waitFor(() -> !activity.getMediaPickerPresenter1().isEmpty());

        nextRefused(activity, "请填写病情描述");

        // 描述，下一步：生成临时订单，进入第二步
        ((EditText) activity.findViewById(R.id.edt_description)).setText("需要上门采血");
        activity.findViewById(R.id.btn_action_bottom).performClick();
        // peek waits for the start without consuming it, so the following get still returns it.
        TestHost.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult second = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(OrderEditSecondActivity.class.getName(), second.intent.getComponent().getClassName());
        // The step-two JSON travels as a string under Bundle/Content.
        JSONObject content = new JSONObject(second.intent.getBundleExtra("Bundle").getString("Content"));
        assertTrue(content.getString("temOrderNo").length() > 0);
        // The expected base price is the chosen package's 210 plus 20, giving 230, compared within
        // 0.001.
        assertEquals(210 + 20, content.getDouble("priceBase"), 0.001);
    }
}
