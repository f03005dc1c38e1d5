/*
 * Loads a service detail screen from the launching intent, shows the service's web page in a
 * WebViewFragment and places orders for it. initData must run before doOrder. It fills
 * serviceDetail and nurseAppoint from the JSON that ServiceDetailActivity.startActivity packed
 * under the "Bundle" extra.
 */
package com.vallavia.patient.module.service.detail.presenter;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.base.BaseData;
import com.base.model.User;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.module.order.utils.OrderHelper;
import com.vallavia.patient.module.service.detail.view.IServiceDetailView;
import com.vallavia.patient.module.service.model.ServiceDetail;
import com.vallavia.patient.module.web.WebViewFragment;
import com.vallavia.patient.module.web.interfaces.OnWebViewListener;

public class ServiceDetailPresenter implements IServiceDetailPresenter, BaseData {
    private final IServiceDetailView serviceDetailView;
    private ServiceDetail serviceDetail;
    /**
     * The nurse is optional; the starter omits the Nurse key when none was chosen.
     */
    private User nurseAppoint;

    public ServiceDetailPresenter(IServiceDetailView serviceDetailView) {
        this.serviceDetailView = serviceDetailView;
    }

    @Override
    public void initData() {
        BaseActivity baseActivity = serviceDetailView.getBaseActivity();
        Bundle bundle = baseActivity.getIntent().getBundleExtra("Bundle");
        if (bundle != null) {
            serviceDetail = JSON.parseObject(bundle.getString("ServiceDetail"), ServiceDetail.class);
            nurseAppoint = JSON.parseObject(bundle.getString("Nurse"), User.class);
        }
        // Without a service there is no title or URL to show, so nothing further is set up.
        if(serviceDetail == null){
            return;
        }
        String title = serviceDetail.getName();
        serviceDetailView.refreshTitle(title);

        FragmentManager manager = baseActivity.getSupportFragmentManager();
        WebViewFragment webViewFragment = WebViewFragment.getInstance(manager);
        bundle = new Bundle();
        // The URL is the base URL_SERVICE_DETAIL followed by the service id; an id of 12 is
        // appended as the text 12.
        bundle.putString("PreviewUrl", URL_SERVICE_DETAIL + serviceDetail.getId());
        bundle.putString("PreviewTitle", title);
        webViewFragment.setArguments(bundle);

        FragmentTransaction transaction = manager.beginTransaction();
        // The fragment may already be in the manager under its tag; it is then shown rather than
        // added a second time.
        if (webViewFragment.isAdded()) {
            transaction.show(webViewFragment);
        } else {
            transaction.add(serviceDetailView.getFragmentRootId(), webViewFragment, WebViewFragment.TAG);
        }
        transaction.commitAllowingStateLoss();
        // Titles reported by the web page replace the service name set above.
        webViewFragment.setOnWebViewListener(new OnWebViewListener() {
            @Override
            public void onRefreshTitle(String title) {
                super.onRefreshTitle(title);
                serviceDetailView.refreshTitle(title);
            }
        });
    }

    @Override
    public void doOrder() {
        OrderHelper.getInstance().doOrder(serviceDetailView.getBaseActivity(),serviceDetail ,nurseAppoint);
    }
}
