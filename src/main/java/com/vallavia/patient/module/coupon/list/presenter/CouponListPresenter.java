/*
 * Loads a paged coupon list for the tab the user picks, keeping the adapter, the paging cursor and
 * the empty-state view in step. The tab position picks the type string sent to NetLoader.
 * Pull-to-refresh resets the cursor and fetches again, while load-more fetches with the previous
 * response's lastId as long as hasMore is set. Both fetch paths feed refreshData, which fills the
 * list, re-marks every coupon from the current type, and shows the empty tip when no rows remain.
 * Calls must come in the order setListener, initData, initAdapter; initAdapter is what turns on
 * tab-triggered reloads.
 */
package com.vallavia.patient.module.coupon.list.presenter;

import android.support.design.widget.TabLayout;

import com.alibaba.fastjson.JSON;
import com.base.BaseData;
import com.base.utils.BaseUtils;
import com.base.utils.RecyclerViewHelper;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.coupon.list.adapter.CouponListRecyclerAdapter;
import com.vallavia.patient.module.coupon.list.view.ICouponListView;
import com.vallavia.patient.module.coupon.model.Coupon;
import com.vallavia.patient.utils.net.NetLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 优惠卷列表Presenter
 */
public class CouponListPresenter implements ICouponListPresenter, BaseData {

    private final ICouponListView couponListView;
    private final int resNullData;
    private final String tipsNullData;
    private CouponListRecyclerAdapter couponAdapter;
    private List<Coupon> couponList;
    private String type; // 优惠券的类型 [1.未使用 2.已使用 3.已过期]
    /**
     * Set to null by downRefreshData and replaced by each successful response's lastId; optString
     * gives an empty string when the key is absent.
     */
    private String lastId;
    /**
     * Starts false, so until a response sets it, load-more makes no request and only reports that
     * there is no more data.
     */
    private boolean hasMore;
    /**
     * True from construction until initAdapter; while true, a tab selection only records the type
     * and does not fetch, because there is no list or adapter to fill yet.
     */
    private boolean isInitData;

    public CouponListPresenter(ICouponListView couponListView) {
        this.couponListView = couponListView;
        BaseActivity activity = couponListView.getBaseActivity();
        // The empty-state image and tip are resolved once here and reused by refreshNullData.
        resNullData = R.drawable.icon_null_data;
        tipsNullData = activity.getString(R.string.tips_coupon_list_null_data);
        isInitData = true;
    }

    @Override
    public void setListener() {
        TabLayout tab_type = couponListView.getTabLayout();
        tab_type.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Maps position to type code: index 0 gives "1", index 1 gives "2", index 2 gives
                // "3".
                type = String.valueOf(tab.getPosition() + 1);
                if (!isInitData){
                    autoRefreshData();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the current tab again reloads it the same way.
                type = String.valueOf(tab.getPosition() + 1);
                if (!isInitData){
                    autoRefreshData();
                }
            }
        });
    }

    @Override
    public void initData() {
        TabLayout tab_type = couponListView.getTabLayout();
        // Adding the first tab to an empty TabLayout selects it, so the listener sets type to "1"
        // here without fetching, because isInitData is still true.
        tab_type.addTab(tab_type.newTab().setText(R.string.title_coupon_list_unused));
        tab_type.addTab(tab_type.newTab().setText(R.string.title_coupon_list_used));
        tab_type.addTab(tab_type.newTab().setText(R.string.title_coupon_list_overdue));
    }

    @Override
    public void initAdapter() {
        BaseActivity activity = couponListView.getBaseActivity();
        couponList = new ArrayList<>();
        couponAdapter = new CouponListRecyclerAdapter(activity, couponList);
        LRecyclerViewAdapter rvAdapter = new LRecyclerViewAdapter(couponAdapter);
        couponListView.setAdapter(rvAdapter);
        // From here on, tab changes trigger autoRefreshData.
        isInitData = false;
    }

    @Override
    public void autoRefreshData() {
        // Used for the first load and for every tab switch: scroll to the top, show progress, then
        // refresh.
        RecyclerViewHelper.getInstance().scrollToTop(couponListView.getRecyclerViewList());
        couponListView.showProgress();
        downRefreshData();
    }

    @Override
    public void downRefreshData() {
        // getData and loadData send the same request and differ only in what they retry; the null
        // lastId is what marks this fetch as a refresh.
        lastId = null;
        getData();
    }

    @Override
    public void loadMoreData() {
        // When there are no more pages, no request is made and the view is only told so.
        if (hasMore) {
            loadData();
        } else {
            couponListView.refreshLoadMoreState(false);
        }
    }

    /**
     * 获取网络数据
     */
    private void getData() {
        // The type at request time is kept so a late response is dropped. Example: a request goes
        // out for "1", the user switches to "2", and the "1" response is then ignored instead of
        // filling the new tab.
        final String requestType = type;
        NetLoader.getInstance().getCouponList(couponListView.getBaseActivity(), type, lastId, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                if (!BaseUtils.equals(requestType, type)) {
                    return;
                }
                refreshData(responseInfo.getDataObj());
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                couponListView.loadFailure(lastId, responseInfo, new NetRequestFailCallBack() {
                    @Override
                    public void onReload() {
                        // The retry reads type and lastId as they are at retry time, not as they
                        // were when the request failed.
                        getData();
                    }
                });
            }
        }, null);
    }


    /**
     * 上拉加载数据
     */
    private void loadData() {
        final String requestType = type;
        NetLoader.getInstance().getCouponList(couponListView.getBaseActivity(), type, lastId, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                if (!BaseUtils.equals(requestType, type)) {
                    return;
                }
                refreshData(responseInfo.getDataObj());
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                couponListView.loadFailure(lastId, responseInfo, new NetRequestFailCallBack() {
                    @Override
                    public void onReload() {
                        loadData();
                    }
                });
            }
        }, null);
    }

    /**
     * 更新优惠券列表
     *
     * @param dataObj 优惠券列表数据
     */
    private void refreshData(JSONObject dataObj) {
        // Checked against the old lastId, before the response overwrites it below, so clearing
        // happens only in the case BaseUtils.isLoadRefresh detects.
        if (BaseUtils.isLoadRefresh(lastId)) {
            couponList.clear();
        }
        lastId = dataObj.optString("lastId");
        hasMore = dataObj.optBoolean("hasMore");
        // The list arrives as a JSON string and is parsed with fastjson; a null or empty result
        // leaves the existing rows unchanged.
        List<Coupon> resultList = JSON.parseArray(dataObj.optString("list"), Coupon.class);
        if (!BaseUtils.isEmpty(resultList)) {
            couponList.addAll(resultList);
        }
        // Every row, not just the new ones, is flagged from the current type: "2" sets used, "3"
        // sets overdue, and "1" clears both.
        for (Coupon temp : couponList) {
            temp.setUsed(BaseUtils.equals("2", type));
            temp.setOverdue(BaseUtils.equals("3", type));
        }
        couponAdapter.notifyDataSetChanged();
        couponListView.loadSuccess();
        refreshNullData();

    }

    /**
     * 刷新无数据界面
     */
    private void refreshNullData() {
        // The empty state depends on the whole list, so an empty load-more page after earlier
        // pages keeps the rows visible.
        boolean isNullData = BaseUtils.isEmpty(couponList);
        if (isNullData) {
            couponListView.showError(resNullData, tipsNullData);
        } else {
            couponListView.dismissError();
        }
    }
}
