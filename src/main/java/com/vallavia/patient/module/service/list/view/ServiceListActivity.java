/*
 * Screen listing service types under a tab bar, with a spaced vertical RecyclerView beneath. A
 * ServiceType can be handed in as JSON inside an intent bundle. Work is split between the
 * activity, which owns the widgets, and a ServiceListPresenter, which the view contract lets reach
 * them through getTabLayout, getRecyclerView and setAdapter. The presenter is created in initView,
 * then onCreate calls its setListener, initData, initAdapter and autoRefreshData in that order.
 */
package com.vallavia.patient.module.service.list.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.base.decoration.DividerItemDecoration;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.service.list.adapter.ServiceListTypeRecyclerAdapter;
import com.vallavia.patient.module.service.list.presenter.IServiceListPresenter;
import com.vallavia.patient.module.service.list.presenter.ServiceListPresenter;
import com.vallavia.patient.module.service.model.ServiceType;

public class ServiceListActivity extends BaseActivity implements IServiceListView {
    @BindView(R.id.tab_type)
    TabLayout tab_type;
    @BindView(R.id.rv_type)
    RecyclerView rv_type;

    private IServiceListPresenter serviceListPresenter;

    /**
     * Starts the screen with an empty bundle, the same as passing a null ServiceType.
     */
    public static void startActivity(BaseActivity activity) {
        ServiceListActivity.startActivity(activity, null);
    }

    /**
     * 启动页数据为传入的{@link ServiceType}
     *
     * @param serviceType {@link ServiceType}
     */
    public static void startActivity(BaseActivity activity, ServiceType serviceType) {
        Intent intent = new Intent(activity, ServiceListActivity.class);
        Bundle bundle = new Bundle();
        if (serviceType != null) {
            // The type travels as a fastjson string under "ServiceType"; with null the key is
            // absent, though the "Bundle" extra is always attached.
            bundle.putString("ServiceType", JSON.toJSONString(serviceType));
        }
        intent.putExtra("Bundle", bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitleText(getString(R.string.title_activity_service_list));
        setListener();
        initData();
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_service_list;
    }

    @Override
    public void initView() {
        // Created here rather than in initData because onCreate calls setListener first, and
        // setListener dereferences this field.
        serviceListPresenter = new ServiceListPresenter(this);

        /* RecyclerView*/
        rv_type.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_type.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = DividerItemDecoration.getDefault();
        // A transparent divider of vertical_space_small height leaves a gap between items without
        // drawing a line.
        itemDecoration.setDivider(new ColorDrawable(getResColor(R.color.transparent)));
        itemDecoration.setDividerHeight(getResDimension(R.dimen.vertical_space_small));
        rv_type.addItemDecoration(itemDecoration);
    }

    private void setListener() {
        serviceListPresenter.setListener();
    }

    private void initData() {
        // The presenter's initData runs before initAdapter and before the first automatic refresh.
        serviceListPresenter.initData();
        serviceListPresenter.initAdapter();
        serviceListPresenter.autoRefreshData();
    }

    @Override
    public void setAdapter(ServiceListTypeRecyclerAdapter adapter) {
        rv_type.setAdapter(adapter);
    }

    @Override
    public TabLayout getTabLayout() {
        return tab_type;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rv_type;
    }
}
