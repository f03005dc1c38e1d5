/*
 * Checks the bill screen from start to end: it requires login, shows the empty view when there are
 * no records, and lists one bill per paid order, 16 to a page. The test creates a patient, reads
 * its id back through getAddressList and creates 17 accompany orders through NetLoader. It marks
 * each order paid on the backend stub, then opens BillActivity and loads the second page by
 * simulating the end of a scroll.
 */
package com.vallavia.patient.module.bill;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.vallavia.patient.R;
import com.vallavia.patient.TestHost;
import com.vallavia.patient.module.bill.view.BillActivity;
import com.vallavia.patient.module.service.model.ServiceDetail;
import com.vallavia.patient.utils.LoginHelper;
import com.vallavia.patient.utils.net.NetLoader;

import org.json.JSONArray;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import stub.backend.BackendServer;

import static com.vallavia.patient.module.PlacesTestSupport.addPatient;
import static com.vallavia.patient.module.PlacesTestSupport.isEmptyViewShown;
import static com.vallavia.patient.module.PlacesTestSupport.login;
import static com.vallavia.patient.module.PlacesTestSupport.row;
import static com.vallavia.patient.module.PlacesTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 账单：需登录；没有记录时显示空数据提示；订单支付记录分页列出
 */
@RunWith(RobolectricTestRunner.class)
public class BillTest {

    /**
     * One backend for the whole class, started before any test runs.
     */
    private static BackendServer SERVER;

    @BeforeClass
    public static void startServer() {
        SERVER = BackendServer.startForApp();// 须在 App 的 BaseData 加载之前
    }

    @After
    public void logout() {
        // Clears the login after each test.
        LoginHelper.getInstance().clearData();
    }

    /**
     * BillActivity is started without a request code here, so its intent comes from
     * getNextStartedActivity; this helper is only called once the user is logged in.
     */
    private static BillActivity openBill(TestHost host) {
        BillActivity.startActivity(host);
        return Robolectric.buildActivity(BillActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void billRecordsArePagedWithEmptyView() {
        String phone = "13933330001";
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        // Cleared so that the start call below opens the login page with code 10007.
        LoginHelper.getInstance().clearData();
        BillActivity.startActivity(host);
        started(host, 10007);// 未登录：先打开登录页
        login(SERVER, host, phone);
        BillActivity empty = openBill(host);
        TestHost.waitFor(() -> isEmptyViewShown(empty));

        // 下 17 单陪诊并由支付方确认，每单一条账单
        addPatient(host, "周五", phone, true);
        // A one-element array so the callback can hand the id out.
        String[] patientId = {null};
        NetLoader.getInstance().getAddressList(host, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                JSONArray list = responseInfo.getDataArr();
                // Index 0 is the only patient, the one created just above.
                patientId[0] = list.optJSONObject(0).optString("id");
            }
        }, null);
        TestHost.waitFor(() -> patientId[0] != null);
        // A minimal service parsed from JSON, with only id and type set.
        ServiceDetail service = JSON.parseObject("{\"id\":\"111\",\"type\":\"1001\"}", ServiceDetail.class);
        // The appointment is set two days ahead in "yyyy-MM-dd HH:mm" format, so it always lies in
        // the future whenever the test runs.
        String time = LocalDateTime.now().plusDays(2).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        for (int i = 0; i < 17; i++) {
            // The order count before this request; the callback does nothing, so the wait below
            // watches for exactly one more order on the backend.
            int[] before = {SERVER.orderIds(phone).size()};
            NetLoader.getInstance().doCreateOrderAccompany(host, service, "1111", patientId[0], "北京市", "北京市", "东城区",
                    39.9125, 116.4170, "北京协和医院", "内科", "心内科", time, "", null, new NetRequestCallBack() {
                        @Override
                        public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                        }
                    }, null);
            TestHost.waitFor(() -> SERVER.orderIds(phone).size() == before[0] + 1);
            // Marks the order at index 0 of the backend's list for this phone as paid, which is
            // needed for it to appear as a bill.
            SERVER.markPaid(SERVER.orderIds(phone).get(0));
        }

        BillActivity bill = openBill(host);
        RecyclerView rv = bill.findViewById(R.id.rv_record);
        // With 17 orders the first page holds 16, plus the header and footer, which makes 18
        // items.
        TestHost.waitFor(() -> rv.getAdapter().getItemCount() == 16 + 2);// 刷新头 + 一页 16 条 + 加载更多
        // Position 1 is the first bill, because position 0 is the refresh header.
        assertEquals("半天陪诊 订单支付", ((TextView) row(rv, 1).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("-199元", ((TextView) row(rv, 1).findViewById(R.id.tv_money)).getText().toString());

        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);// 滑到底，加载下一页
        // The second page adds the one remaining bill: 17 + 2 = 19 items.
        TestHost.waitFor(() -> rv.getAdapter().getItemCount() == 17 + 2);
    }
}
