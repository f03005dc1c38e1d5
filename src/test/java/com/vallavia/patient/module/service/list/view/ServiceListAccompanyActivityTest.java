/*
 * Starts the accompany service list from a test host and waits until both the adapter count and
 * the laid-out row count reach two, then clicks the second row. The started intent must target
 * ServiceDetailActivity. Its Bundle must carry ServiceDetail JSON that decodes to id 112 and type
 * 1001.
 */
package com.vallavia.patient.module.service.list.view;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.vallavia.patient.R;
import com.vallavia.patient.module.ServicesTestSupport;
import com.vallavia.patient.module.service.detail.view.ServiceDetailActivity;
import com.vallavia.patient.module.service.model.ServiceDetail;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.vallavia.patient.module.ServicesTestSupport.host;
import static com.vallavia.patient.module.ServicesTestSupport.nextStarted;
import static com.vallavia.patient.module.ServicesTestSupport.open;
import static com.vallavia.patient.module.ServicesTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * 陪诊服务列表：列出陪诊服务，点击进入服务详情
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceListAccompanyActivityTest {
    @BeforeClass
    public static void startBackend() {
        ServicesTestSupport.backend();// 须在 App 的 BaseData 加载之前
    }

    @Test
    public void listsAccompanyServicesAndOpensDetail() {
        ServicesTestSupport.Host host = host();
        ServiceListAccompanyActivity.startActivity(host);
        ServiceListAccompanyActivity list = open(nextStarted(host));
        RecyclerView rv_service = list.findViewById(R.id.rv_service);
        // The child count is checked as well as the item count because getChildAt(1) below needs a
        // laid-out row view, not just adapter data.
        waitFor("accompany services", () -> rv_service.getAdapter().getItemCount() == 2 && rv_service.getChildCount() == 2);

        rv_service.getChildAt(1).performClick();
        Intent intent = nextStarted(list);
        assertEquals(ServiceDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The service travels as a fastjson string under the ServiceDetail key inside the Bundle
        // extra, and is decoded back into a ServiceDetail here.
        ServiceDetail detail = JSON.parseObject(intent.getBundleExtra("Bundle").getString("ServiceDetail"), ServiceDetail.class);
        assertEquals("112", detail.getId());
        assertEquals("1001", detail.getType());
    }
}
