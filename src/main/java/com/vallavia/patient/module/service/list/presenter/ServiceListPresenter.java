/*
 * Shows service types as a vertical list with a matching tab bar and keeps the two in step:
 * choosing a tab scrolls the list to that row, and scrolling the list selects the tab of the first
 * visible row. Flags shared between the tab and scroll listeners stop each side from reacting to
 * some changes the other one caused. isInitData turns both listeners off until the first load has
 * settled. initAdapter must run before a refresh, since refreshData fills the list and adapter it
 * creates. After data arrives the tabs are rebuilt, and the type passed in the intent is
 * preselected and scrolled to before syncing is switched on.
 */
package com.vallavia.patient.module.service.list.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.base.BaseData;
import com.base.utils.BaseUtils;
import com.base.utils.LogUtil;
import com.base.utils.RecyclerViewHelper;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.vallavia.patient.module.service.list.adapter.ServiceListTypeRecyclerAdapter;
import com.vallavia.patient.module.service.list.view.IServiceListView;
import com.vallavia.patient.module.service.model.ServiceType;
import com.vallavia.patient.utils.net.NetLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 服务列表presenter
 */
public class ServiceListPresenter implements IServiceListPresenter, BaseData {

    /**
     * Holds true from construction until the first load has settled. While it is set, every tab
     * and scroll callback returns at once, including those raised by building the tabs and by the
     * initial scroll.
     */
    private boolean isInitData;
    private final IServiceListView serviceListView;
    private ServiceType serviceType;
    private List<ServiceType> typeList;
    private ServiceListTypeRecyclerAdapter typeAdapter;
    /**
     * Set by a tab event just before it scrolls the list, so onScrolled skips tab updates while it
     * is set. Any scroll state change clears it again.
     */
    private boolean isTabSelect;
    /**
     * True while the list is in any scroll state other than idle. Tab selections and reselections
     * are ignored then, so tabs selected by doSelectTab during a scroll do not start another
     * scroll.
     */
    private boolean isListScroll;
    /**
     * Runs the delayed step that ends the initial-load phase.
     */
    private final Handler handler = new Handler();

    public ServiceListPresenter(IServiceListView serviceListView) {
        this.serviceListView = serviceListView;
        isInitData = true;
    }

    @Override
    public void setListener() {
        TabLayout tab_type = serviceListView.getTabLayout();
        RecyclerView rv_type = serviceListView.getRecyclerView();
        tab_type.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogUtil.i("onTabSelected");
                if (isInitData) {
                    return;
                }

                if (isListScroll) {
                    return;
                }

                isTabSelect = true;
                doScrollList(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Tapping the tab that is already selected scrolls to its row again, with the same
            // guards as a new selection.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                LogUtil.i("onTabReselected");
                if (isInitData) {
                    return;
                }

                if (isListScroll) {
                    return;
                }

                isTabSelect = true;
                doScrollList(tab.getPosition());
            }
        });
        rv_type.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtil.i("onScrollStateChanged newState: " + newState);
                if (isInitData) {
                    return;
                }

                isTabSelect = false;
                // For example, SCROLL_STATE_DRAGGING or SCROLL_STATE_SETTLING sets isListScroll to
                // true, and a return to SCROLL_STATE_IDLE sets it back to false.
                isListScroll = RecyclerView.SCROLL_STATE_IDLE != newState;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtil.i("onScrolled");
                if (isInitData) {
                    return;
                }

                if (isTabSelect) {
                    return;
                }

                // The cast assumes the list uses a LinearLayoutManager. If no layout manager is
                // set, this callback does nothing.
                LinearLayoutManager layoutManager = (LinearLayoutManager) rv_type.getLayoutManager();
                if (null == layoutManager) {
                    return;
                }

                // If no row is visible the position is RecyclerView.NO_POSITION (-1). getTabAt
                // then returns null, so doSelectTab does nothing.
                doSelectTab(layoutManager.findFirstVisibleItemPosition());
            }
        });
    }

    /**
     * A tab index can be used as a row index because the tabs are built from typeList in the same
     * order the adapter shows it.
     */
    private void doScrollList(int position) {
        RecyclerView rv_type = serviceListView.getRecyclerView();
        RecyclerViewHelper.getInstance().scrollToPositionByLayoutManager(rv_type, position);
    }

    private void doSelectTab(int position) {
        TabLayout tab_type = serviceListView.getTabLayout();
        TabLayout.Tab tab = tab_type.getTabAt(position);
        if (null == tab) {
            return;
        }

        // This check matters because calling select on the tab that is already selected would fire
        // onTabReselected, and that would scroll the list back to this row.
        if (tab.isSelected()) {
            return;
        }

        tab.select();
    }

    @Override
    public void initData() {
        // The type to preselect arrives as a JSON string under the "ServiceType" key of the
        // intent's "Bundle" extra. Without that bundle, serviceType stays null and no tab is
        // preselected.
        Bundle bundle = serviceListView.getBaseActivity().getIntent().getBundleExtra("Bundle");
        if (null != bundle) {
            serviceType = JSON.parseObject(bundle.getString("ServiceType"), ServiceType.class);
        }
    }

    @Override
    public void initAdapter() {
        typeList = new ArrayList<>();
        typeAdapter = new ServiceListTypeRecyclerAdapter(serviceListView.getBaseActivity(), typeList);
        serviceListView.setAdapter(typeAdapter);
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
        NetLoader.getInstance().getServiceList(serviceListView.getBaseActivity(), new NetRequestCallBack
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
                autoRefreshData();
            }
        });
    }

    private void refreshData(JSONArray dataArr) {
        if (null == dataArr) {
            return;
        }

        // The list is cleared and refilled in place so the adapter, which holds this same list,
        // shows the new types.
        typeList.clear();
        List<ServiceType> resultList = JSON.parseArray(dataArr.toString(), ServiceType
                .class);
        if (!BaseUtils.isEmpty(resultList)) {
            typeList.addAll(resultList);
        }

        typeAdapter.notifyDataSetChanged();

        // The tabs are rebuilt after the adapter is notified so that tab positions match the new
        // rows.
        refreshTabLayout();

        if (null != serviceType) {
            RecyclerView rv_type = serviceListView.getRecyclerView();
            // Posting to the list lets the scroll to the preselected row run after the new rows
            // have had a chance to lay out. The 200 ms delay afterwards keeps isInitData set while
            // that scroll and the tab changes happen, so their listener callbacks are ignored.
            rv_type.post(() -> {
                refreshSelected();

                handler.postDelayed(() -> isInitData = false, 200);
            });
        } else {
            // With no type to preselect, syncing between tabs and list is switched on at once.
            isInitData = false;
        }
    }

    private void refreshTabLayout() {
        TabLayout tab_type = serviceListView.getTabLayout();
        // On the first load, any selection callbacks raised by removing and adding tabs are
        // ignored because isInitData is still true.
        tab_type.removeAllTabs();
        for (ServiceType temp : typeList) {
            TabLayout.Tab tab = tab_type.newTab();
            tab.setText(temp.getName());
            if (null == serviceType) {
                tab_type.addTab(tab);
            } else {
                // Passing true selects the tab whose type equals the passed-in type according to
                // BaseUtils.equals.
                tab_type.addTab(tab, BaseUtils.equals(temp, serviceType));
            }
        }
    }

    private void refreshSelected() {
        // The loop scrolls to the first row equal to serviceType. If no row matches, the list
        // stays where it is.
        for (int i = 0; i < BaseUtils.getSize(typeList); i++) {
            if (BaseUtils.equals(serviceType, typeList.get(i))) {
                doScrollList(i);
                break;
            }
        }
    }
}
