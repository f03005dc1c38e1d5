/*
 * Drives the nurse search screen: typed text or a search key press becomes a nurse search around a
 * stored location, and the results fill a list. initData loads the coordinates from the launching
 * intent and initAdapter creates the list and adapter. Both must run before any search, because
 * doSearch writes into that adapter. Each request takes a sequence number so that only the latest
 * response fills the list, and an empty result shows the no-data tip in place of the list.
 */
package com.vallavia.patient.module.user.list.presenter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import com.alibaba.fastjson.JSON;
import com.base.BaseData;
import com.base.model.User;
import com.base.utils.BaseUtils;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.user.list.adapter.NurseListRecyclerAdapter;
import com.vallavia.patient.module.user.list.view.INurseSearchView;
import com.vallavia.patient.utils.net.NetLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NurseSearchPresenter implements INurseSearchPresenter, BaseData {
    private final INurseSearchView nurseSearchView;

    /**
     * The icon and text for the empty-result state are read once here and reused by every refresh.
     */
    private final int resNullData;
    private final String tipsNullDataSearch;

    /**
     * This is the backing list handed to the adapter; it is cleared and refilled in place, never
     * replaced, so the adapter keeps seeing the same list object.
     */
    private List<User> searchList;
    private NurseListRecyclerAdapter searchAdapter;
    // Sequence number of the most recent search request
    private int searchSeq;

    // 经纬度
    private double latitude;
    /**
     * Both coordinates stay 0.0 when the intent carries no bundle, and searches are then sent with
     * those zeros.
     */
    private double longitude;

    public NurseSearchPresenter(INurseSearchView nurseSearchView) {
        this.nurseSearchView = nurseSearchView;

        BaseActivity activity = nurseSearchView.getBaseActivity();
        resNullData = R.drawable.icon_null_data;
        tipsNullDataSearch = activity.getString(R.string.tips_null_data_search);
    }

    @Override
    public TextWatcher getSearchTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This fires on every edit without a progress indicator; clearing the field to
                // empty sends no request, so the last results stay shown.
                if (s.length() > 0) {
                    doSearch(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    @Override
    public void initData() {
        // This reads the bundle that NurseSearchActivity.startActivity packs under these same
        // keys; Bundle.getDouble gives 0.0 for a missing key.
        Bundle bundle = nurseSearchView.getBaseActivity().getIntent().getBundleExtra("Bundle");
        if (null != bundle) {
            latitude = bundle.getDouble("LocationLat");
            longitude = bundle.getDouble("LocationLng");
        }
    }

    @Override
    public void initAdapter() {
        BaseActivity activity = nurseSearchView.getBaseActivity();
        searchList = new ArrayList<>();
        searchAdapter = new NurseListRecyclerAdapter(activity, searchList);
        nurseSearchView.setAdapter(searchAdapter);
    }

    @Override
    public void doSearch(final boolean isNeedShowProgress) {
        if (isNeedShowProgress) {
            nurseSearchView.showProgress();
        }

        // The keyword is read from the view when the request is sent, not taken from the watcher's
        // text, and the adapter gets the same keyword.
        String keyword = nurseSearchView.getSearchInputView().getText().toString();
        searchAdapter.setKeyword(keyword);
        // Example: typing "a" then "ab" sends requests 1 and 2. If the reply to request 1 arrives
        // after request 2 was sent, searchSeq is already 2 and that reply is dropped, so a slow,
        // stale answer cannot overwrite newer results.
        final int seq = ++searchSeq;
        NetLoader.getInstance().doNurseSearch(nurseSearchView.getBaseActivity(), latitude, longitude, keyword, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                if (seq != searchSeq) {
                    return;
                }
                JSONObject dataObj = responseInfo.getDataObj();

                // 数据
                searchList.clear();
                // Only a non-empty parse result is copied in; otherwise the list stays cleared and
                // refreshNullDataSearch shows the no-data tip.
                List<User> resultList = JSON.parseArray(dataObj.optString("list"), User.class);
                if (!BaseUtils.isEmpty(resultList)) {
                    searchList.addAll(resultList);
                }
                searchAdapter.notifyDataSetChanged();
                // 刷新搜索的无数据情况
                refreshNullDataSearch();
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {

            }
        }, new NetRequestFailCallBack() {
            @Override
            public void onReload() {
                // A retry re-reads the current input and takes a fresh sequence number, keeping
                // the original progress choice.
                doSearch(isNeedShowProgress);
            }
        });
    }

    // 刷新搜索的无数据情况
    private void refreshNullDataSearch() {
        // This is called only after a current response has been applied, so the tip always matches
        // the latest search shown.
        if (BaseUtils.isEmpty(searchList)) {
            nurseSearchView.showError(resNullData, tipsNullDataSearch);
        } else {
            nurseSearchView.dismissError();
        }
    }
}
