/*
 * Service detail screen made of a fragment container and an order button, driven by
 * ServiceDetailPresenter. Callers start it through startActivity, which serializes the service and
 * an optional nurse to JSON under keys the presenter reads back. onCreate then wires the button
 * and lets the presenter fill in the title and web fragment.
 */
package com.vallavia.patient.module.service.detail.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.base.model.User;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.service.detail.presenter.IServiceDetailPresenter;
import com.vallavia.patient.module.service.detail.presenter.ServiceDetailPresenter;
import com.vallavia.patient.module.service.model.ServiceDetail;

public class ServiceDetailActivity extends BaseActivity implements IServiceDetailView {

    public static void startActivity(BaseActivity activity, ServiceDetail serviceDetail) {
        ServiceDetailActivity.startActivity(activity, serviceDetail, null);
    }

    /**
     * A null nurse is left out of the bundle rather than serialized, so the presenter sees no
     * Nurse key.
     */
    public static void startActivity(BaseActivity activity, ServiceDetail serviceDetail, User nurseAppoint) {
        Intent intent = new Intent(activity, ServiceDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ServiceDetail", JSON.toJSONString(serviceDetail));
        if (nurseAppoint != null) {
            bundle.putString("Nurse", JSON.toJSONString(nurseAppoint));
        }
        intent.putExtra("Bundle", bundle);
        activity.startActivity(intent);
    }

    @BindView(R.id.layout_fragment)
    View layout_fragment;
    @BindView(R.id.btn_action_bottom)
    Button btn_order;
    private IServiceDetailPresenter serviceDetailPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The click lambda reads serviceDetailPresenter only at click time, so it can be wired
        // before initData creates the presenter.
        setListener();
        initData();
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_service_detail;
    }

    @Override
    public void initView() {
        btn_order.setText(R.string.title_service_detail_action_order);
    }

    private void setListener() {
        btn_order.setOnClickListener(v -> serviceDetailPresenter.doOrder());
    }

    private void initData() {
        serviceDetailPresenter = new ServiceDetailPresenter(this);
        serviceDetailPresenter.initData();
    }

    @Override
    public void refreshTitle(String title) {
        // Both the service name and later web page titles reach the screen through this method.
        super.setTitleText(title);
    }

    @Override
    public int getFragmentRootId() {
        // The presenter adds the web fragment into this container.
        return layout_fragment.getId();
    }
}
