/*
 * Loads a flat list of service details from the network and shows it on the view through one
 * adapter. initAdapter must run before any refresh, because refreshData writes into the list and
 * adapter that it creates. autoRefreshData shows progress and then takes the same path as a
 * pull-down refresh. On success the returned JSON array is parsed into the shared list and the
 * adapter is notified.
 */
package com.vallavia.patient.module.service.list.presenter;

import com.alibaba.fastjson.JSON;
import com.base.utils.BaseUtils;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.vallavia.patient.module.service.list.adapter.ServiceListRecyclerAdapter;
import com.vallavia.patient.module.service.list.view.IServiceListAccompanyView;
import com.vallavia.patient.module.service.model.ServiceDetail;
import com.vallavia.patient.utils.net.NetLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 常规服务列表presenter
 */
public class ServiceListAccompanyPresenter implements IServiceListAccompanyPresenter {

    private final IServiceListAccompanyView serviceListView;
    private List<ServiceDetail> serviceList;
    private ServiceListRecyclerAdapter serviceAdapter;

    public ServiceListAccompanyPresenter(IServiceListAccompanyView serviceListView) {
        this.serviceListView = serviceListView;
    }

    @Override
    public void initAdapter() {
        serviceList = new ArrayList<>();
        serviceAdapter = new ServiceListRecyclerAdapter(serviceListView.getBaseActivity(), serviceList);
        serviceAdapter.setHomepage(true);
        serviceListView.setAdapter(serviceAdapter);
    }

    @Override
    public void autoRefreshData() {
        serviceListView.showProgress();
        downRefreshData();
    }

    @Override
    public void downRefreshData() {
        getData();
    }

    private void getData() {
        NetLoader.getInstance().getServiceListAccompany(serviceListView.getBaseActivity(), new NetRequestCallBack
                () {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                refreshData(responseInfo.getDataArr());
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
            }
        }, new NetRequestFailCallBack() {
            @Override
            public void onReload() {
                // A reload request from the failure handler restarts the load with the progress
                // indicator shown.
                autoRefreshData();
            }
        });
    }

    private void refreshData(JSONArray dataArr) {
        // A null array keeps the list as it is. Any non-null array replaces the list, so an empty
        // array empties it.
        if (null == dataArr) {
            return;
        }

        // The list is cleared and refilled in place so the adapter, which holds this same list,
        // sees the new items on notifyDataSetChanged.
        serviceList.clear();
        List<ServiceDetail> resultList = JSON.parseArray(dataArr.toString(), ServiceDetail
                .class);
        if (!BaseUtils.isEmpty(resultList)) {
            serviceList.addAll(resultList);
        }

        serviceAdapter.notifyDataSetChanged();
    }
}
