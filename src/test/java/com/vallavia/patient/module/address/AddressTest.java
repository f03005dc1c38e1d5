/*
 * Robolectric tests of the patient list and edit screens against the backend stub. Each test
 * builds a TestHost and logs in with its own phone number, then opens AddressListActivity for
 * result with code 10009. Child screens are driven through the started and deliver helpers. The
 * server is started once for the class before the app's BaseData loads, and the login is cleared
 * after each test.
 */
package com.vallavia.patient.module.address;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.base.utils.net.NetRequest;
import com.vallavia.patient.R;
import com.vallavia.patient.TestHost;
import com.vallavia.patient.module.address.model.Address;
import com.vallavia.patient.module.address.view.AddressEditActivity;
import com.vallavia.patient.module.address.view.AddressListActivity;
import com.vallavia.patient.utils.LoginHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

import static com.vallavia.patient.module.PlacesTestSupport.addPatient;
import static com.vallavia.patient.module.PlacesTestSupport.deliver;
import static com.vallavia.patient.module.PlacesTestSupport.dialogSure;
import static com.vallavia.patient.module.PlacesTestSupport.dialogText;
import static com.vallavia.patient.module.PlacesTestSupport.isEmptyViewShown;
import static com.vallavia.patient.module.PlacesTestSupport.login;
import static com.vallavia.patient.module.PlacesTestSupport.resultBundle;
import static com.vallavia.patient.module.PlacesTestSupport.row;
import static com.vallavia.patient.module.PlacesTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 就诊人：需登录的列表（空数据提示）、新增（非北京地址与空项被拒）、行内编辑和删除、下单时选择
 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * One backend serves every test in the class, so each test logs in with a different phone
     * number.
     */
    private static BackendServer SERVER;

    @BeforeClass
    public static void startServer() {
        SERVER = BackendServer.startForApp();// 须在 App 的 BaseData 加载之前
    }

    @After
    public void logout() {
        // Clears the stored login after each test, so the next test starts logged out, as
        // listNeedsLoginAndShowsEmptyView requires.
        LoginHelper.getInstance().clearData();
    }

    /**
     * With isSelect true the list opens in pick mode, where tapping a row returns that patient;
     * either way the page is built from the for-result intent sent with code 10009.
     */
    private static AddressListActivity openList(TestHost host, boolean isSelect) {
        AddressListActivity.startActivity(host, null, isSelect);
        ShadowActivity.IntentForResult request = started(host, 10009);
        return Robolectric.buildActivity(AddressListActivity.class, request.intent).setup().get();
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.rv_address);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds the result a location picker would return, using the province as the city as well;
     * the coordinates are always the Beijing pair, so a Shanghai pick differs from a Beijing pick
     * only in its text fields.
     */
    private static Intent location(String province, String district, String name) {
        Bundle bundle = new Bundle();
        bundle.putString("LocationProvince", province);
        bundle.putString("LocationCity", province);
        bundle.putString("LocationDistrict", district);
        bundle.putString("LocationAddressName", name);
        bundle.putDouble("LocationLat", 39.9125);
        bundle.putDouble("LocationLng", 116.4170);
        return new Intent().putExtra("Bundle", bundle);
    }

    @Test
    public void listNeedsLoginAndShowsEmptyView() {
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        // Cleared before the start call, so the list's login check fails and the login page is
        // started instead.
        LoginHelper.getInstance().clearData();
        AddressListActivity.startActivity(host);
        started(host, 10007);// 未登录：先打开登录页

        login(SERVER, host, "13911110001");
        // After login the list is opened a second time, and this time the list page itself is
        // reached.
        AddressListActivity list = openList(host, false);
        TestHost.waitFor(() -> isEmptyViewShown(list));
        // The empty view must show the generic no-data string.
        assertEquals(list.getString(R.string.null_data_content), text(list, R.id.tv_error));
    }

    @Test
    public void addPatientRefusesEmptyFieldAndAddressOutsideBeijing() {
        // Granted before any screen is built, so location permission checks made by the list or
        // edit screens pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        login(SERVER, host, "13911110002");
        AddressListActivity list = openList(host, false);
        TestHost.waitFor(() -> isEmptyViewShown(list));

        // The list's bottom button opens the edit page in add mode with request code 10010.
        list.findViewById(R.id.btn_action_bottom).performClick();
        ShadowActivity.IntentForResult editRequest = started(list, 10010);
        AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class, editRequest.intent).setup().get();
        ((EditText) edit.findViewById(R.id.edt_user_name)).setText("王小明");
        ((EditText) edit.findViewById(R.id.edt_user_num)).setText("110101199001011234");
        // Name and ID are filled but the address is left empty, so saving must stop with a toast
        // and keep the page open.
        edit.findViewById(R.id.btn_action_bottom).performClick();
        assertEquals("请选择所在地址", ShadowToast.getTextOfLatestToast());// 第一项空着的必填项
        assertFalse(edit.isFinishing());

        // layout_address starts the location picker for result with code 10002; instead of running
        // a picker, the test feeds results back with receiveResult.
        edit.findViewById(R.id.layout_address).performClick();
        ShadowActivity.IntentForResult pick = started(edit, 10002);
        // A Shanghai pick is refused: the error dialog shows and the address text stays empty.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, location("上海市", "虹口区", "上海市第一人民医院"));
        assertEquals(edit.getString(R.string.tips_address_edit_error_data_address), dialogText());
        assertEquals("", text(edit, R.id.tv_content_address));

        // The same pick request is reused with a Beijing result, which is accepted and shown by
        // its place name.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, location("北京市", "东城区", "北京协和医院"));
        assertEquals("北京协和医院", text(edit, R.id.tv_content_address));
        ((EditText) edit.findViewById(R.id.edt_detail)).setText("3号楼201");
        ((EditText) edit.findViewById(R.id.edt_phone)).setText("13911110002");
        // With every field set, saving sends the request to the backend, and the page finishes
        // once the request succeeds.
        edit.findViewById(R.id.btn_action_bottom).performClick();
        TestHost.waitFor(edit::isFinishing);

        // Handing the edit result back makes the list reload; the wait needs both one item and the
        // empty view hidden.
        deliver(list, editRequest, edit);
        TestHost.waitFor(() -> list(list).getAdapter().getItemCount() == 1 && !isEmptyViewShown(list));
        // The address text of the row includes the detail typed above.
        assertEquals("王小明", ((TextView) row(list(list), 0).findViewById(R.id.tv_name)).getText().toString());
        assertTrue(((TextView) row(list(list), 0).findViewById(R.id.tv_address)).getText().toString().contains("3号楼201"));
    }

    @Test
    public void editAndDeleteFromRow() {
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        login(SERVER, host, "13911110003");
        // The patient is created through NetLoader, not through the UI, and is set as the default.
        addPatient(host, "李四", "13800000001", true);
        AddressListActivity list = openList(host, false);
        TestHost.waitFor(() -> list(list).getAdapter().getItemCount() == 1);
        // 列表刷新后、重新布局前点编辑：位置未知，不打开编辑页
        View shown = row(list(list), 0);
        list(list).getAdapter().notifyDataSetChanged();
        shown.findViewById(R.id.layout_edit).performClick();
        // This returns null when nothing has been started for result since the last start was
        // taken from the queue.
        assertNull(shadowOf(list).getNextStartedActivityForResult());

        // After a fresh layout the row has its position again, so this click opens the edit page
        // with code 10010.
        row(list(list), 0).findViewById(R.id.layout_edit).performClick();
        ShadowActivity.IntentForResult editRequest = started(list, 10010);
        AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class, editRequest.intent).setup().get();
        assertEquals("李四", text(edit, R.id.edt_user_name));
        assertFalse(edit.findViewById(R.id.edt_user_name).isEnabled());// 姓名、身份证号不可改
        assertFalse(edit.findViewById(R.id.edt_user_num).isEnabled());
        ((EditText) edit.findViewById(R.id.edt_phone)).setText("13800000002");
        edit.findViewById(R.id.btn_action_bottom).performClick();
        TestHost.waitFor(edit::isFinishing);
        deliver(list, editRequest, edit);
        // 列表随后重新加载：等它的回复处理完再删，否则迟到的列表会把删掉的就诊人又显示出来
        TestHost.waitFor(() -> NetRequest.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // No running calls only means the HTTP replies have arrived; idling the main looper then
        // runs the callbacks posted for them, so the reload is fully handled before the row is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 showing the new phone proves that the reload carrying the edit has been applied.
        TestHost.waitFor(() -> "13800000002".equals(
                ((TextView) row(list(list), 0).findViewById(R.id.tv_phone)).getText().toString()));

        // The patient id is read from the "Address" JSON in the edit page's result, to be compared
        // with the id the delete request sends.
        String id = JSON.parseObject(resultBundle(edit).getString("Address"), Address.class).getId();
        row(list(list), 0).findViewById(R.id.layout_delete).performClick();
        // Deleting first asks for confirmation, and dialogSure then clicks the right button to go
        // ahead.
        assertEquals("确定删除该就诊人吗？", dialogText());
        dialogSure();
        TestHost.waitFor(() -> isEmptyViewShown(list));
        assertEquals(0, list(list).getAdapter().getItemCount());
        // The stub records the last request for each path; its parameters.patientId must be the
        // edited patient's id.
        assertEquals(id, SERVER.lastRequest("app/patient/deletePatient.json").getJSONObject("parameters").getString("patientId"));
    }

    @Test
    public void selectModeReturnsTappedPatient() {
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        login(SERVER, host, "13911110004");
        addPatient(host, "赵一", "13800000011", true);
        addPatient(host, "钱二", "13800000012", false);
        AddressListActivity list = openList(host, true);
        // Two patients are created, and only the first is the default.
        TestHost.waitFor(() -> list(list).getAdapter().getItemCount() == 2);

        // The assertions below expect position 1 to be 钱二, the patient added second.
        row(list(list), 1).performClick();
        // In select mode a tap finishes the list straight away with RESULT_OK; the check runs
        // right after the click, with no wait in between.
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Address picked = JSON.parseObject(resultBundle(list).getString("Address"), Address.class);
        assertEquals("钱二", picked.getUserName());
        assertEquals("13800000012", picked.getPhone());
    }
}
