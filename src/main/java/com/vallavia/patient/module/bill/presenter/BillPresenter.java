/*
 * Loads a record bill list page by page and feeds it to an IBillView. A pull-down refresh clears
 * the paging cursor lastId and fetches the first page, while load-more sends the cursor from the
 * last response. Each successful response replaces or extends a list shared with the adapter,
 * updates lastId and hasMore, redraws, and shows or hides an empty-data notice. initAdapter must
 * be called before any refresh, since refreshData writes to recordList and recordAdapter.
 */
package com.vallavia.patient.module.bill.presenter;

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
import com.vallavia.patient.module.bill.adapter.RecordBillRecyclerAdapter;
import com.vallavia.patient.module.bill.model.Record;
import com.vallavia.patient.module.bill.view.IBillView;
import com.vallavia.patient.utils.net.NetLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BillPresenter implements IBillPresenter, BaseData {

    private final IBillView billView;

    /**
     * The empty-state image and text are resolved once, when the presenter is built.
     */
    private final int resNullData;
    private final String tipsNullData;

    private RecordBillRecyclerAdapter recordAdapter;
    private List<Record> recordList;

    /**
     * Paging cursor: set to null for a pull-down refresh, otherwise holding the value from the
     * previous response.
     */
    private String lastId;
    /**
     * Stays false until a response says otherwise, so load-more before the first success only
     * resets the load-more state.
     */
    private boolean hasMore;

    public BillPresenter(IBillView billView) {
        this.billView = billView;
        BaseActivity activity = billView.getBaseActivity();
        resNullData = R.drawable.icon_null_data;
        tipsNullData = activity.getString(R.string.null_data_content);
    }

    @Override
    public void initAdapter() {
        BaseActivity activity = billView.getBaseActivity();
        recordList = new ArrayList<>();
        recordAdapter = new RecordBillRecyclerAdapter(activity, recordList);

        LRecyclerViewAdapter rvAdapter = new LRecyclerViewAdapter(recordAdapter);
        recordAdapter.setRvAdapter(rvAdapter);
        billView.setAdapter(rvAdapter);
    }

    @Override
    public void autoRefreshData() {
        billView.showProgress();
        downRefreshData();
    }

    @Override
    public void downRefreshData() {
        // Clearing the cursor is what makes refreshData treat the response as a first page and
        // empty the list.
        lastId = null;
        getData();
    }

    @Override
    public void loadMoreData() {
        if (hasMore) {
            loadData();
        } else {
            billView.refreshLoadMoreState(false);
        }
    }

    private void getData() {
        BaseActivity activity = billView.getBaseActivity();
        NetLoader.getInstance().getRecordBillList(activity, lastId, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                refreshData(responseInfo.getDataObj());
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                // On failure the view gets the current cursor and a retry that reissues this same
                // request.
                billView.loadFailure(lastId, responseInfo, new NetRequestFailCallBack() {
                    @Override
                    public void onReload() {
                        getData();
                    }
                });
            }
        }, null);
    }

    /**
     * Same request as getData; only the retry on failure differs, calling loadData again.
     */
    private void loadData() {
        BaseActivity activity = billView.getBaseActivity();
        NetLoader.getInstance().getRecordBillList(activity, lastId, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                refreshData(responseInfo.getDataObj());
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                billView.loadFailure(lastId, responseInfo, new NetRequestFailCallBack() {
                    @Override
                    public void onReload() {
                        loadData();
                    }
                });
            }
        }, null);
    }

    private void refreshData(JSONObject dataObj) {
        //是否下拉刷新
        if (BaseUtils.isLoadRefresh(lastId)) {
            recordList.clear();
        }

        lastId = dataObj.optString("lastId");
        hasMore = dataObj.optBoolean("hasMore");
        List<Record> resultList = JSON.parseArray(dataObj.optString("list"), Record.class);
        // A null or empty page adds nothing but still updates the cursor and redraws.
        if (!BaseUtils.isEmpty(resultList)) {
            recordList.addAll(resultList);
        }
        // recordList is the same list handed to the adapter, so changing it and notifying is how
        // new rows reach the screen.
        recordAdapter.notifyDataSetChanged();

        //加载成功
        billView.loadSuccess();

        //刷新空数据提示
        refreshNullData();
    }

    private void refreshNullData() {
        // The check covers the whole accumulated list, not the latest page, so an empty later page
        // keeps existing rows visible.
        boolean isNullData = BaseUtils.isEmpty(recordList);
        if (isNullData) {
            billView.showError(resNullData, tipsNullData);
        } else {
            billView.dismissError();
        }
    }
}
