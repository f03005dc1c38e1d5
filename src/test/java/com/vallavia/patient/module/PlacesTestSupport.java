/*
 * Shared static helpers for the patient, location, wallet and bill tests under Robolectric. login
 * drives the real login screen: it clears the session so checkLogin makes the host start the login
 * page for result with code 10007, asks the backend stub for an SMS code, types it in and waits
 * until that page finishes. addPatient creates a patient directly through NetLoader, while
 * started, deliver and resultBundle follow one startActivityForResult round trip from parent to
 * child and back. The dialog helpers work on the most recent dialog, and row lays the list out
 * before it reads a row's holder.
 */
package com.vallavia.patient.module;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.vallavia.patient.R;
import com.vallavia.patient.TestHost;
import com.vallavia.patient.module.address.model.Address;
import com.vallavia.patient.module.login.view.LoginActivity;
import com.vallavia.patient.utils.LoginHelper;
import com.vallavia.patient.utils.net.NetLoader;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 就诊人、位置、钱包、账单测试的公共部分：经登录页登录、转交页面结果、点对话框和列表行
 */
public final class PlacesTestSupport {

    /**
     * Only static helpers here, so the class is never instantiated.
     */
    private PlacesTestSupport() {
    }

    /** 退出后，需要登录的操作打开登录页（10007），在登录页用验证码登录 phone */
    public static void login(BackendServer server, TestHost host, String phone) {
        // Clearing first makes checkLogin fail, and that failure is what starts the login page; if
        // a user were still logged in nothing would be started and the request read below would be
        // null.
        LoginHelper.getInstance().clearData();
        assertFalse(LoginHelper.getInstance().checkLogin(host));
        // The intent checkLogin started for result is reused to build LoginActivity, so the page
        // gets the same extras the app passed.
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(10007, request.requestCode);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request.intent).setup().get();
        ((EditText) login.findViewById(R.id.edt_phone)).setText(phone);
        // Resets toasts so the wait below only sees a toast shown after the code request, not one
        // left from an earlier step.
        ShadowToast.reset();
        login.findViewById(R.id.tv_code).performClick();
        // Both must hold: the backend has issued a code for this phone, and the app has shown a
        // toast after handling the reply.
        TestHost.waitFor(() -> server.lastCode(phone) != null && ShadowToast.getTextOfLatestToast() != null);
        ((EditText) login.findViewById(R.id.edt_code)).setText(server.lastCode(phone));
        login.findViewById(R.id.btn_login).performClick();
        // Login counts as done once the login page finishes itself.
        TestHost.waitFor(login::isFinishing);
    }

    /** 用 App 的 NetLoader 给当前用户新建一个北京的就诊人 */
    public static void addPatient(TestHost host, String name, String phone, boolean isDefault) {
        Address address = new Address();
        address.setUserName(name);
        address.setUserNum("110101199001011234");
        address.setPhone(phone);
        address.setProvince("北京市");
        address.setCity("北京市");
        address.setDistrict("东城区");
        address.setName("北京协和医院");
        address.setDetail("1号楼");
        // The same coordinate pair that AddressTest's location() returns for its picks.
        address.setLatitude(39.9125);
        address.setLongitude(116.4170);
        address.setDefault(isDefault);
        // A one-element array lets the anonymous callback set the flag, because inner classes and
        // lambdas can only capture effectively final locals.
        boolean[] done = {false};
        // Only onSuccess is overridden, so on a failed request the flag is never set and the wait
        // below never sees it become true.
        NetLoader.getInstance().doAddressEdit(host, address, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                done[0] = true;
            }
        }, null);
        TestHost.waitFor(() -> done[0]);
    }

    /** 下一个以 requestCode 启动的页面 */
    public static ShadowActivity.IntentForResult started(Activity parent, int requestCode) {
        // Takes and removes the next for-result start from the shadow's queue, so pages started
        // one after another must be read in the order they were started.
        ShadowActivity.IntentForResult request = shadowOf(parent).getNextStartedActivityForResult();
        assertNotNull("nothing started", request);
        assertEquals(requestCode, request.requestCode);
        return request;
    }

    /** 把子页面的结果交回以 request 启动它的父页面 */
    public static void deliver(Activity parent, ShadowActivity.IntentForResult request, Activity child) {
        // Passes the child's result code and intent to the parent the way onActivityResult would
        // receive them, matched to the original request intent.
        shadowOf(parent).receiveResult(request.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        TestHost.waitFor(() -> true);
    }

    /** 页面结果里的 "Bundle" */
    public static Bundle resultBundle(Activity child) {
        assertNotNull("no result", shadowOf(child).getResultIntent());
        // The app puts its result under the "Bundle" extra; the assert only checks that a result
        // intent exists, so a missing extra gives null.
        return shadowOf(child).getResultIntent().getBundleExtra("Bundle");
    }

    /** 当前对话框的内容文字 */
    public static String dialogText() {
        // This is the most recent dialog shown anywhere in the app, not one tied to a particular
        // activity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
    }

    /** 点当前对话框的右边按钮（确定） */
    public static void dialogSure() {
        // There is no null check here: if no dialog has been shown, getLatestDialog gives null and
        // this call throws.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        TestHost.waitFor(() -> true);
    }

    /** 列表中适配器位置 position 的行（先完成布局） */
    public static View row(RecyclerView rv, int position) {
        // Robolectric does no real layout, so the list is measured and laid out at a fixed 720 x
        // 4000 px before holders are looked up; a row lying below that height has no holder and
        // fails the assert.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 4000);
        // This is null when the position is not bound, for example after a data change that has
        // not been laid out yet.
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** 页面的空数据提示是否显示 */
    public static boolean isEmptyViewShown(Activity activity) {
        // layout_error is the shared empty-data view; an activity whose layout lacks it makes
        // findViewById return null, and this call then throws.
        return activity.findViewById(R.id.layout_error).getVisibility() == View.VISIBLE;
    }
}
