/*
 * Pages an invited-person list into a recycler view, using lastId as a cursor. initAdapter must
 * run first, because it creates recordList and the adapter that refreshData fills. downRefreshData
 * clears the cursor and reloads from the start, while loadMoreData continues from the stored
 * cursor only when the server reported more. Each successful response either replaces or extends
 * the list, stores the next cursor, and shows the empty-data view when no records are held.
 */
package com.vallavia.patient.module.wallet.presenter;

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
import com.vallavia.patient.module.wallet.adapter.InvitedPersonRecyclerAdapter;
import com.vallavia.patient.module.wallet.model.Record;
import com.vallavia.patient.module.wallet.view.IInvitedPersonView;
import com.vallavia.patient.utils.net.NetLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InvitedPersonPresenter implements IInvitedPersonPresenter, BaseData {

    private final IInvitedPersonView invitedPersonView;

    /**
     * Paging cursor: null asks for the first page, and after each response it holds the server's
     * lastId.
     */
    private String lastId;
    /**
     * The server's flag for whether another page exists; it is false until a response sets it.
     */
    private boolean hasMore;

    private InvitedPersonRecyclerAdapter recordAdapter;
    private List<Record> recordList;

    /**
     * The empty-state icon and text, resolved once in the constructor.
     */
    private final String tipsNullData;
    private final int resNullData;

    public InvitedPersonPresenter(IInvitedPersonView invitedPersonView) {
        this.invitedPersonView = invitedPersonView;
        BaseActivity activity = invitedPersonView.getBaseActivity();
        this.resNullData = R.drawable.icon_null_data;
        this.tipsNullData = activity.getString(R.string.null_data_content);
    }

    @Override
    public void initAdapter() {
        BaseActivity activity = invitedPersonView.getBaseActivity();
        recordList = new ArrayList<>();
        recordAdapter = new InvitedPersonRecyclerAdapter(activity, recordList);
        LRecyclerViewAdapter rvAdapter = new LRecyclerViewAdapter(recordAdapter);
        invitedPersonView.setAdapter(rvAdapter);
    }

    @Override
    public void autoRefreshData() {
        invitedPersonView.showProgress();
        downRefreshData();
    }

    @Override
    public void downRefreshData() {
        lastId = null;
        getData();
    }

    /**
     * With no more pages, no request is sent; the view is simply told to end its load-more state.
     */
    @Override
    public void loadMoreData() {
        if (hasMore) loadData();
        else invitedPersonView.refreshLoadMoreState(false);
    }

    // 下拉刷新
    private void getData() {
        final BaseActivity activity = invitedPersonView.getBaseActivity();
        NetLoader.getInstance().getInvitedPersonList(activity, lastId, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo netRequestInfo, NetResponseInfo netResponseInfo) {
                refreshData(netResponseInfo.getDataObj());
            }

            @Override
            public void onFailure(NetRequestInfo netRequestInfo, NetResponseInfo netResponseInfo) {
                invitedPersonView.loadFailure(lastId, netResponseInfo, new NetRequestFailCallBack() {
                    @Override
                    public void onReload() {
                        getData();
                    }
                });
            }
        }, null);
    }

    // 加载更多
    private void loadData() {
        final BaseActivity activity = invitedPersonView.getBaseActivity();
        NetLoader.getInstance().getInvitedPersonList(activity, lastId, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo netRequestInfo, NetResponseInfo netResponseInfo) {
                refreshData(netResponseInfo.getDataObj());
            }

            @Override
            public void onFailure(NetRequestInfo netRequestInfo, NetResponseInfo netResponseInfo) {
                invitedPersonView.loadFailure(lastId, netResponseInfo, new NetRequestFailCallBack() {
                    @Override
                    public void onReload() {
                        loadData();
                    }
                });
            }
        }, null);
    }

    /**
     * The list is cleared only when BaseUtils.isLoadRefresh judges the old cursor to mean a
     * refresh, so this check must come before lastId is overwritten. Example: after
     * downRefreshData, lastId is null, so the list is cleared; lastId then takes the response's
     * value, and the next loadMoreData appends to the list. A missing or empty list adds nothing.
     */
    private void refreshData(JSONObject dataObj) {
        if (BaseUtils.isLoadRefresh(lastId)) recordList.clear();
        lastId = dataObj.optString("lastId");
        hasMore = dataObj.optBoolean("hasMore");
        List<Record> resultList = JSON.parseArray(dataObj.optString("list"), Record.class);
        if (!BaseUtils.isEmpty(resultList)) recordList.addAll(resultList);
        recordAdapter.notifyDataSetChanged();
        invitedPersonView.loadSuccess();
        refreshNullData();
    }

    /**
     * Shows the empty-data view whenever no records are held after a load, and hides it otherwise.
     */
    private void refreshNullData() {
        boolean isNullData = BaseUtils.isEmpty(recordList);
        if (isNullData) invitedPersonView.showError(resNullData, tipsNullData);
        else invitedPersonView.dismissError();
    }
}
