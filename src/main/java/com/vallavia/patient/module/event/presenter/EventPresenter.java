/*
 * Loads the event list page by page and owns the list the adapter displays. Each request sends the
 * cursor lastId, which downRefreshData resets to null. Each successful response overwrites lastId
 * and hasMore and appends its items, first clearing the list when BaseUtils.isLoadRefresh accepts
 * the cursor just used. initAdapter must run before any response arrives, because refreshData
 * writes into eventList and eventAdapter, which only initAdapter creates. Failures go to the view
 * together with a retry callback that repeats the same request.
 */
package com.vallavia.patient.module.event.presenter;

import com.alibaba.fastjson.JSON;
import com.base.BaseData;
import com.base.utils.BaseUtils;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.event.adapter.EventListRecyclerAdapter;
import com.vallavia.patient.module.event.model.Event;
import com.vallavia.patient.module.event.view.IEventView;
import com.vallavia.patient.utils.net.NetLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EventPresenter implements IEventPresenter, BaseData {
    private final IEventView eventView;
    private final int resNullData;
    private final String tipsNullData;
    private EventListRecyclerAdapter eventAdapter;
    /**
     * The same list instance is handed to EventListRecyclerAdapter, so changes made here show up
     * once notifyDataSetChanged is called.
     */
    private List<Event> eventList;
    private String lastId;
    /**
     * Stays false until the first successful response, so loadMoreData sends no request before
     * then.
     */
    private boolean hasMore;

    public EventPresenter(IEventView eventView) {
        this.eventView = eventView;

        BaseActivity activity = eventView.getBaseActivity();
        this.resNullData = R.drawable.icon_null_data;
        tipsNullData = activity.getString(R.string.null_data_content);
    }

    @Override
    public void initAdapter() {
        BaseActivity activity = eventView.getBaseActivity();

        eventList = new ArrayList<>();
        eventAdapter = new EventListRecyclerAdapter(activity, eventList);

        LRecyclerViewAdapter rvAdapter = new LRecyclerViewAdapter(eventAdapter);
        eventAdapter.setRvAdapter(rvAdapter);
        eventView.setAdapter(rvAdapter);
    }

    @Override
    public void autoRefreshData() {
        eventView.showProgress();
        downRefreshData();
    }

    @Override
    public void downRefreshData() {
        lastId = null;
        getData();
    }

    @Override
    public void loadMoreData() {
        if (hasMore) {
            loadData();
        } else {
            eventView.refreshLoadMoreState(false);
        }
    }

    private void getData() {
        BaseActivity activity = eventView.getBaseActivity();

        NetLoader.getInstance().getEventList(activity, lastId, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                refreshData(responseInfo.getDataObj());
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                // The cursor in effect at failure time is passed to the view; onReload repeats
                // getData with whatever lastId holds at retry time.
                eventView.loadFailure(lastId, responseInfo, new NetRequestFailCallBack() {
                    @Override
                    public void onReload() {
                        getData();
                    }
                });
            }
        }, null);
    }

    private void loadData() {
        BaseActivity activity = eventView.getBaseActivity();

        NetLoader.getInstance().getEventList(activity, lastId, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                refreshData(responseInfo.getDataObj());
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                eventView.loadFailure(lastId, responseInfo, new NetRequestFailCallBack() {
                    @Override
                    public void onReload() {
                        loadData();
                    }
                });
            }
        }, null);
    }

    private void refreshData(JSONObject dataObj) {
        // The check must see the cursor of the request that just finished, which is why it comes
        // before lastId is overwritten below.
        if (BaseUtils.isLoadRefresh(lastId)) {
            eventList.clear();
        }

        // optString yields an empty string and optBoolean yields false when a key is missing, so a
        // response without hasMore ends paging.
        lastId = dataObj.optString("lastId");
        hasMore = dataObj.optBoolean("hasMore");

        List<Event> resultList = JSON.parseArray(dataObj.optString("list"), Event.class);
        if (!BaseUtils.isEmpty(resultList)) {
            eventList.addAll(resultList);
        }

        eventAdapter.notifyDataSetChanged();
        eventView.loadSuccess();

        // Runs after the list is updated, so an empty result, including a refresh that cleared the
        // list, shows the empty-state drawable and text.
        refreshNullData();
    }

    private void refreshNullData() {
        boolean isNullData = BaseUtils.isEmpty(eventList);
        if (isNullData) {
            eventView.showError(resNullData, tipsNullData);
        } else {
            eventView.dismissError();
        }
    }
}
