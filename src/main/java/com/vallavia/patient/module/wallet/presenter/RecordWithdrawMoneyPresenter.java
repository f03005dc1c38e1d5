/*
 * Drives the withdrawal-record screen: a header sentence with the total amount, and a paged list
 * of records under it. initData draws the header with zero, and initAdapter builds the list and
 * adapter. The refresh and load-more calls then fetch pages from NetLoader, using lastId as the
 * cursor. refreshData updates the header total from sumPrice only on a first-page response, then
 * clears or appends records, stores the next cursor and hasMore, and shows or hides the empty-data
 * view. initAdapter must run before any fetch because refreshData writes to the list and adapter
 * it creates.
 */
package com.vallavia.patient.module.wallet.presenter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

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
import com.vallavia.patient.module.wallet.adapter.RecordWithdrawMoneyRecyclerAdapter;
import com.vallavia.patient.module.wallet.model.Record;
import com.vallavia.patient.module.wallet.view.IRecordWithdrawMoneyView;
import com.vallavia.patient.utils.NumberUtils;
import com.vallavia.patient.utils.net.NetLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RecordWithdrawMoneyPresenter implements IRecordWithdrawMoneyPresenter, BaseData {

    private final IRecordWithdrawMoneyView recordWithdrawMoneyView;
    /**
     * The empty-state icon and message are resolved once here so every empty result reuses them.
     */
    private final int resNullData;
    private final String tipsNullData;

    private RecordWithdrawMoneyRecyclerAdapter recordAdapter;
    private List<Record> recordList;

    /**
     * Paging cursor: null requests the first page and also marks the next response as a refresh,
     * which resets the header total and the list.
     */
    private String lastId;
    /**
     * Taken from each response; false before the first page, so load-more then only closes the
     * footer.
     */
    private boolean hasMore;

    public RecordWithdrawMoneyPresenter(IRecordWithdrawMoneyView recordWithdrawMoneyView) {
        this.recordWithdrawMoneyView = recordWithdrawMoneyView;

        resNullData = R.drawable.icon_null_data;
        tipsNullData = recordWithdrawMoneyView.getBaseActivity().getString(R.string.null_data_content);
    }

    @Override
    public void initData() {
        refreshMoney(0);
    }

    /**
     * Formats the amount into the money string, embeds that in the total sentence, and styles the
     * trailing amount; for example, a 20-character sentence ending in a 6-character amount gets
     * both spans on characters 14 to 20.
     */
    private void refreshMoney(double price) {
        BaseActivity activity = this.recordWithdrawMoneyView.getBaseActivity();

        String strPrice = activity.getString(R.string.money, NumberUtils.getMoneyStr(price));
        String strFeeTotal = activity.getString(R.string.content_withdraw_money_total, strPrice);
        SpannableString styleFeeTotal = new SpannableString(strFeeTotal);
        // the amount sits at the end of the text and gets highlighted
        int length = styleFeeTotal.length();
        // The start offset only lines up while the string resource keeps the amount as its final
        // placeholder with nothing after it; otherwise the wrong characters get styled.
        int start = length - strPrice.length();
        styleFeeTotal.setSpan(new ForegroundColorSpan(Color.parseColor("#FFDBB345")), start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The true flag makes 24 a size in density-independent pixels, so the highlighted amount
        // scales with screen density.
        styleFeeTotal.setSpan(new AbsoluteSizeSpan(24, true), start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        this.recordWithdrawMoneyView.refreshMoney(styleFeeTotal);
    }

    @Override
    public void initAdapter() {
        BaseActivity activity = this.recordWithdrawMoneyView.getBaseActivity();
        this.recordList = new ArrayList<>();
        this.recordAdapter = new RecordWithdrawMoneyRecyclerAdapter(activity, this.recordList);
        LRecyclerViewAdapter rvAdapter = new LRecyclerViewAdapter(this.recordAdapter);
        this.recordWithdrawMoneyView.setAdapter(rvAdapter);
    }

    @Override
    public void autoRefreshData() {
        this.recordWithdrawMoneyView.showProgress();
        downRefreshData();
    }

    @Override
    public void downRefreshData() {
        // A null cursor makes the response a first page, so both the header total and the list are
        // replaced.
        this.lastId = null;
        getData();
    }

    @Override
    public void loadMoreData() {
        if (this.hasMore) {
            loadData();
        } else {
            // No more pages, so the view stops load-more without a request.
            this.recordWithdrawMoneyView.refreshLoadMoreState(false);
        }
    }

    private void getData() {
        BaseActivity activity = this.recordWithdrawMoneyView.getBaseActivity();

        // Fail callback is null here; onFailure hands the error to the view, whose reload re-runs
        // getData with the cursor current at that time.
        NetLoader.getInstance().getRecordWithdrawMoneyList(activity, this.lastId, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                refreshData(responseInfo.getDataObj());
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                recordWithdrawMoneyView.loadFailure(lastId, responseInfo, new NetRequestFailCallBack() {
                    @Override
                    public void onReload() {
                        getData();
                    }
                });
            }
        }, null);
    }

    private void loadData() {
        BaseActivity activity = this.recordWithdrawMoneyView.getBaseActivity();

        // Identical request to getData, but its retry re-runs loadData so that a failed load-more
        // retries as a load-more.
        NetLoader.getInstance().getRecordWithdrawMoneyList(activity, this.lastId, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                refreshData(responseInfo.getDataObj());
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                recordWithdrawMoneyView.loadFailure(lastId, responseInfo, new NetRequestFailCallBack() {
                    @Override
                    public void onReload() {
                        loadData();
                    }
                });
            }
        }, null);
    }

    private void refreshData(JSONObject dataObj) {
        if (BaseUtils.isLoadRefresh(this.lastId)) {
            // The header total only changes on a first-page response and falls back to 0 when
            // sumPrice is missing; later pages leave it as it is.
            refreshMoney(dataObj.optDouble("sumPrice", 0));
            this.recordList.clear();
        }

        // A missing lastId becomes an empty string and a missing hasMore becomes false, so such a
        // page ends paging.
        this.lastId = dataObj.optString("lastId");
        this.hasMore = dataObj.optBoolean("hasMore");

        // When the record list is empty or absent nothing is appended, but the adapter and
        // empty-state view are still refreshed.
        List<Record> resultList = JSON.parseArray(dataObj.optString("list"), Record.class);
        if (!BaseUtils.isEmpty(resultList)) {
            this.recordList.addAll(resultList);
        }

        this.recordAdapter.notifyDataSetChanged();

        this.recordWithdrawMoneyView.loadSuccess();
        // Checked after every page so the empty-data view appears only when the whole list is
        // empty.
        refreshNullData();
    }

    private void refreshNullData() {
        boolean isNullData = BaseUtils.isEmpty(this.recordList);
        if (isNullData) {
            this.recordWithdrawMoneyView.showError(this.resNullData, this.tipsNullData);
        } else {
            this.recordWithdrawMoneyView.dismissError();
        }
    }
}
