/*
 * Drives a paged list of invite-income records for its view. initAdapter creates the backing list
 * and adapter once; autoRefreshData, downRefreshData and loadMoreData then fetch pages through
 * NetLoader, using lastId as the paging cursor. Each successful page goes through refreshData,
 * which clears the list only on a first-page load, appends the parsed records, stores the next
 * cursor and hasMore flag, and shows or hides the empty-data view. initAdapter must run before any
 * fetch, because refreshData writes to the list and adapter it creates.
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
import com.vallavia.patient.module.wallet.adapter.RecordIncomeInviteRecyclerAdapter;
import com.vallavia.patient.module.wallet.model.Record;
import com.vallavia.patient.module.wallet.view.IRecordIncomeInviteView;
import com.vallavia.patient.utils.net.NetLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RecordIncomeInvitePresenter implements IRecordIncomeInvitePresenter, BaseData {

    private final IRecordIncomeInviteView recordIncomeInviteView;
    /**
     * The empty-state icon and message are resolved once in the constructor so that
     * refreshNullData can reuse them on every page.
     */
    private final int resNullData;
    private final String tipsNullData;

    private RecordIncomeInviteRecyclerAdapter recordAdapter;
    private List<Record> recordList;

    /**
     * Paging cursor sent with each request: null asks for the first page, otherwise it holds the
     * value the server returned with the previous page.
     */
    private String lastId;
    /**
     * Set from each response and false until the first page arrives, so loadMoreData before any
     * load only closes the load-more footer.
     */
    private boolean hasMore;

    public RecordIncomeInvitePresenter(IRecordIncomeInviteView recordIncomeInviteView) {
        this.recordIncomeInviteView = recordIncomeInviteView;

        resNullData = R.drawable.icon_null_data;
        tipsNullData = recordIncomeInviteView.getBaseActivity().getString(R.string.null_data_content);
    }

    @Override
    public void initAdapter() {
        BaseActivity activity = this.recordIncomeInviteView.getBaseActivity();
        this.recordList = new ArrayList<>();
        this.recordAdapter = new RecordIncomeInviteRecyclerAdapter(activity, this.recordList);
        LRecyclerViewAdapter rvAdapter = new LRecyclerViewAdapter(this.recordAdapter);
        this.recordIncomeInviteView.setAdapter(rvAdapter);
    }

    @Override
    public void autoRefreshData() {
        this.recordIncomeInviteView.showProgress();
        downRefreshData();
    }

    @Override
    public void downRefreshData() {
        // Clearing the cursor makes the next response count as a first page, so refreshData
        // replaces the list instead of appending to it.
        this.lastId = null;
        getData();
    }

    @Override
    public void loadMoreData() {
        if (this.hasMore) {
            loadData();
        } else {
            // No further pages, so the view is told to stop load-more and no request is sent.
            this.recordIncomeInviteView.refreshLoadMoreState(false);
        }
    }

    private void getData() {
        BaseActivity activity = this.recordIncomeInviteView.getBaseActivity();

        // Null is passed as the fail callback; failures go through onFailure instead, and its
        // retry re-runs getData with whatever lastId holds at that moment.
        NetLoader.getInstance().getRecordIncomeInviteList(activity, this.lastId, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                refreshData(responseInfo.getDataObj());
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                recordIncomeInviteView.loadFailure(lastId, responseInfo, new NetRequestFailCallBack() {
                    @Override
                    public void onReload() {
                        getData();
                    }
                });
            }
        }, null);
    }

    private void loadData() {
        BaseActivity activity = this.recordIncomeInviteView.getBaseActivity();

        // Same request as getData with the current cursor, but its retry re-runs loadData so a
        // failed load-more stays on the load-more path.
        NetLoader.getInstance().getRecordIncomeInviteList(activity, this.lastId, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                refreshData(responseInfo.getDataObj());
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                recordIncomeInviteView.loadFailure(lastId, responseInfo, new NetRequestFailCallBack() {
                    @Override
                    public void onReload() {
                        loadData();
                    }
                });
            }
        }, null);
    }

    private void refreshData(JSONObject dataObj) {
        // The list is cleared only once the response arrives, so the old rows stay visible while a
        // pull-down refresh is in flight.
        if (BaseUtils.isLoadRefresh(this.lastId)) {
            this.recordList.clear();
        }

        // optString yields an empty string when lastId is missing and optBoolean yields false when
        // hasMore is missing, so a page without them ends paging.
        this.lastId = dataObj.optString("lastId");
        this.hasMore = dataObj.optBoolean("hasMore");

        // The records arrive as a JSON array string inside the data object; when that list is
        // empty or absent, only the cursor, the flag and the empty-state view change.
        List<Record> resultList = JSON.parseArray(dataObj.optString("list"), Record.class);
        if (!BaseUtils.isEmpty(resultList)) {
            this.recordList.addAll(resultList);
        }

        this.recordAdapter.notifyDataSetChanged();

        this.recordIncomeInviteView.loadSuccess();
        // Runs after loadSuccess so the empty-state view reflects the list as it stands after this
        // page.
        refreshNullData();
    }

    private void refreshNullData() {
        boolean isNullData = BaseUtils.isEmpty(this.recordList);
        if (isNullData) {
            this.recordIncomeInviteView.showError(this.resNullData, this.tipsNullData);
        } else {
            this.recordIncomeInviteView.dismissError();
        }
    }
}
