/*
 * Robolectric test of the accompany order form, reached from a service detail of type 1001. It
 * fills the form one field at a time, and after each step it presses pay to check that the next
 * missing field is refused with a toast. The hospital, department, time and coupon are filled by
 * building each picker screen, or by faking its result, and passing that result back to the form.
 * It then checks the submitted order on the backend through an admin call. Finally it reopens the
 * form with that order number and checks the fields that come back.
 */
package com.vallavia.patient.module.order.edit.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallavia.patient.R;
import com.vallavia.patient.TestHost;
import com.vallavia.patient.module.location.view.LocationActivity;
import com.vallavia.patient.module.order.coupon.view.OrderCouponActivity;
import com.vallavia.patient.module.order.department.view.DepartmentActivity;
import com.vallavia.patient.module.order.time.view.OrderTimeActivity;
import com.vallavia.patient.module.service.detail.view.ServiceDetailActivity;
import com.vallavia.patient.module.service.model.ServiceDetail;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.vallavia.patient.module.order.OrderTestSupport.addPatient;
import static com.vallavia.patient.module.order.OrderTestSupport.admin;
import static com.vallavia.patient.module.order.OrderTestSupport.deliverResult;
import static com.vallavia.patient.module.order.OrderTestSupport.isPopupShowing;
import static com.vallavia.patient.module.order.OrderTestSupport.item;
import static com.vallavia.patient.module.order.OrderTestSupport.lastOrderId;
import static com.vallavia.patient.module.order.OrderTestSupport.login;
import static com.vallavia.patient.module.order.OrderTestSupport.newPhone;
import static com.vallavia.patient.module.order.OrderTestSupport.startBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 陪诊订单：从服务详情（1001）进入；就诊人、医院（只接受北京）、科室、时间、描述、优惠券；缺项不能支付；
 * 提交后弹出支付方式；“再来一单”带订单号进入时带出原订单的内容
 */
@RunWith(RobolectricTestRunner.class)
public class OrderEditAccompanyActivityTest {

    /**
     * Starts the backend once, before any test in the class runs.
     */
    @BeforeClass
    public static void backend() {
        startBackend();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the bottom button, then compares the latest toast with tips; the field checks run in
     * a fixed order, so each call names the first field still missing.
     */
    private static void payRefused(OrderEditAccompanyActivity activity, String tips) {
        activity.findViewById(R.id.btn_action_bottom).performClick();
        assertEquals(tips, ShadowToast.getTextOfLatestToast());
    }

    /** 地图选点页的返回（LocationActivity 的结果格式） */
    private static void deliverHospital(OrderEditAccompanyActivity activity, ShadowActivity.IntentForResult request, String province, String name) {
        // Builds a result in the same extras layout that LocationActivity returns, with fixed
        // coordinates, and with the city set to the same value as the province.
        Bundle bundle = new Bundle();
        bundle.putDouble("LocationLat", 39.93);
        bundle.putDouble("LocationLng", 116.41);
        bundle.putString("LocationProvince", province);
        bundle.putString("LocationCity", province);
        bundle.putString("LocationDistrict", "东城区");
        bundle.putString("LocationAddressName", name);
        // Delivers the result to the form's onActivityResult as if the location screen had
        // finished with RESULT_OK, keyed by the original request intent.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("Bundle", bundle));
    }

    @Test
    public void fillsAndPaysThenOrdersAgain() throws Exception {
        String phone = newPhone();
        login(phone);
        addPatient("王五", "13833334444");
        // Grants both location permissions to the application before the flow starts, so any
        // permission check in the flow passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);

        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        // Builds the service detail from inline JSON; type "1001" is the value this test expects
        // to route to OrderEditAccompanyActivity.
        ServiceDetailActivity.startActivity(host, JSON.parseObject("{\"id\":\"111\",\"type\":\"1001\",\"name\":\"半天陪诊\"}", ServiceDetail.class));
        // The host only recorded the start, so the detail screen is built from that recorded
        // intent.
        ServiceDetailActivity detail = Robolectric.buildActivity(ServiceDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.btn_action_bottom).performClick();
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(OrderEditAccompanyActivity.class.getName(), request.intent.getComponent().getClassName());
        // The form activity is built by the test from the intent the detail screen recorded.
        OrderEditAccompanyActivity activity = Robolectric.buildActivity(OrderEditAccompanyActivity.class, request.intent).setup().get();

        // 套餐价格与默认就诊人
        TestHost.waitFor(() -> "¥199".equals(text(activity, R.id.tv_content_price_suit)));
        assertEquals("王五 13833334444", text(activity, R.id.tv_content_user));
        payRefused(activity, "请选择就诊医院");

        // 医院：北京以外的被拒绝，北京的接受
        activity.findViewById(R.id.layout_address).performClick();
        ShadowActivity.IntentForResult locationRequest = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10002, locationRequest.requestCode);
        assertEquals(LocationActivity.class.getName(), locationRequest.intent.getComponent().getClassName());
        // A result outside the accepted province must open a dialog and leave the address empty.
        deliverHospital(activity, locationRequest, "上海市", "华山医院");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("目前仅支持北京地区的医院，请重新选择", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("", text(activity, R.id.tv_content_address));
        // The same recorded request is reused to deliver a second, accepted result.
        deliverHospital(activity, locationRequest, "北京市", "北京协和医院");
        assertEquals("北京协和医院", text(activity, R.id.tv_content_address));
        payRefused(activity, "请选择就诊科室");

        // 科室
        activity.findViewById(R.id.layout_department).performClick();
        ShadowActivity.IntentForResult departmentRequest = shadowOf(activity).getNextStartedActivityForResult();
        DepartmentActivity department = Robolectric.buildActivity(DepartmentActivity.class, departmentRequest.intent).setup().get();
        RecyclerView rv_child = department.findViewById(R.id.rv_child);
        // Waits for the department list to load before clicking its first child item.
        TestHost.waitFor(() -> rv_child.getAdapter().getItemCount() > 0);
        item(rv_child, 0).performClick();
        // deliverResult passes the department screen's finish result back into the form.
        deliverResult(activity, departmentRequest, department);
        // The department shows as parent and child joined by a hyphen.
        assertEquals("内科-心血管内科", text(activity, R.id.tv_content_department));
        payRefused(activity, "请选择就诊时间");

        // 时间
        activity.findViewById(R.id.layout_time).performClick();
        ShadowActivity.IntentForResult timeRequest = shadowOf(activity).getNextStartedActivityForResult();
        OrderTimeActivity timeActivity = Robolectric.buildActivity(OrderTimeActivity.class, timeRequest.intent).setup().get();
        RecyclerView rv_date = timeActivity.findViewById(R.id.rv_date);
        // At least two dates must be loaded, because index 1 (the second date) is picked, followed
        // by the second time slot.
        TestHost.waitFor(() -> rv_date.getAdapter().getItemCount() > 1);
        item(rv_date, 1).performClick();
        item(timeActivity.findViewById(R.id.rv_time), 1).performClick();
        deliverResult(activity, timeRequest, timeActivity);
        // The shown time is kept so that it can be compared after "order again".
        String time = text(activity, R.id.tv_content_time);
        payRefused(activity, "请填写就诊需求");
        ((EditText) activity.findViewById(R.id.edt_description)).setText("陪同复查");

        // 优惠券：按服务打开，选满减券
        activity.findViewById(R.id.layout_coupon).performClick();
        ShadowActivity.IntentForResult couponRequest = shadowOf(activity).getNextStartedActivityForResult();
        // The price goes to the coupon screen as the string form of the double 199, which is
        // "199.0".
        assertEquals("199.0", couponRequest.intent.getBundleExtra("Bundle").getString("Price"));
        OrderCouponActivity coupon = Robolectric.buildActivity(OrderCouponActivity.class, couponRequest.intent).setup().get();
        RecyclerView rv_coupon = coupon.findViewById(R.id.rv_coupon);
        TestHost.waitFor(() -> rv_coupon.getAdapter().getItemCount() > 0);
        item(rv_coupon, 0).performClick();
        coupon.findViewById(R.id.btn_action_bottom).performClick();
        deliverResult(activity, couponRequest, coupon);
        // Only the sign and currency prefix are checked, because the amount depends on which
        // coupon is listed first.
        assertTrue(text(activity, R.id.tv_content_coupon).startsWith("-¥"));
        // The shown payable amount is kept to compare against the backend's pricePay.
        String pricePay = text(activity, R.id.tv_content_price_pay);

        // 支付：提交订单，弹出支付方式
        activity.findViewById(R.id.btn_action_bottom).performClick();
        // Waits both for the backend to record the order and for the payment popup with the
        // rb_wechat option.
        TestHost.waitFor(() -> lastOrderId(phone) != null && isPopupShowing(R.id.rb_wechat));
        String orderNo = lastOrderId(phone);
        JSONObject order = admin("order", "orderNo", orderNo).getJSONObject("order");
        // The stored department is split into separate fields (departDl and departXl), which must
        // match the two halves shown on screen.
        assertEquals("1001", order.getString("state"));
        assertEquals("内科", order.getString("departDl"));
        assertEquals("心血管内科", order.getString("departXl"));
        // Formats the backend's double with the app's money formatter, so that both sides use the
        // same text form.
        assertEquals(pricePay, "¥" + com.vallavia.patient.utils.NumberUtils.getMoneyStr(order.getDouble("pricePay")));

        // 再来一单：带订单号进入，带出医院、科室与时间
        OrderEditAccompanyActivity.startActivity(host, orderNo);
        // Starting with an order number should prefill the form from that order.
        OrderEditAccompanyActivity again = Robolectric.buildActivity(OrderEditAccompanyActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        // The prefill is loaded asynchronously, so the test waits on the department before it
        // checks the other fields.
        TestHost.waitFor(() -> "内科-心血管内科".equals(text(again, R.id.tv_content_department)));
        assertEquals("北京协和医院", text(again, R.id.tv_content_address));
        assertEquals(time, text(again, R.id.tv_content_time));
        assertEquals("陪同复查", text(again, R.id.edt_description));
    }
}
