/*
 * Screen that shows the accompany service list in a vertical RecyclerView. onCreate sets the
 * title, then builds a ServiceListAccompanyPresenter and asks it to set up the adapter and
 * refresh; setAdapter is where an adapter gets attached to the list.
 */
package com.vallavia.patient.module.service.list.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.service.list.adapter.ServiceListRecyclerAdapter;
import com.vallavia.patient.module.service.list.presenter.IServiceListAccompanyPresenter;
import com.vallavia.patient.module.service.list.presenter.ServiceListAccompanyPresenter;

public class ServiceListAccompanyActivity extends BaseActivity implements IServiceListAccompanyView {
    @BindView(R.id.rv_service)
    RecyclerView rv_service;

    private IServiceListAccompanyPresenter serviceListPresenter;

    /**
     * Starts the screen with no extras, because nothing needs to be passed in.
     */
    public static void startActivity(BaseActivity activity) {
        Intent intent = new Intent(activity, ServiceListAccompanyActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitleText(getString(R.string.title_activity_service_list_accompany));
        setListener();
        initData();
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_service_list_accompany;
    }

    @Override
    public void initView() {
        /* RecyclerView */
        rv_service.setHasFixedSize(true);
        // Items stack top to bottom; setHasFixedSize above tells RecyclerView that adapter changes
        // never resize the list itself, which saves layout passes.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_service.setLayoutManager(layoutManager);
    }

    private void setListener() {
    }

    private void initData() {
        // The presenter is created here, after setListener, so setListener must not use it while
        // it stays empty; initAdapter is called before autoRefreshData, and the view is passed in
        // so the presenter can call back into it.
        serviceListPresenter = new ServiceListAccompanyPresenter(this);
        serviceListPresenter.initAdapter();
        serviceListPresenter.autoRefreshData();
    }

    @Override
    public void setAdapter(ServiceListRecyclerAdapter adapter) {
        // rv_service must already be bound, or this throws a NullPointerException.
        rv_service.setAdapter(adapter);
    }
}
