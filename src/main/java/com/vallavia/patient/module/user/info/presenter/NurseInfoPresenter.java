/*
 * Drives a nurse profile screen with two tabs: one for profile details with services and paged
 * ratings, and one for the nurse's bookable dates and times. initData reads the nurse and an
 * ordering flag from the launching intent and must run before initAdapter and any refresh, because
 * both use nurse. initAdapter creates the lists that the adapters share and that later responses
 * clear and refill in place. A refresh fetches the profile, which also carries the first ratings
 * page, while loadMoreData pages further ratings by the lastId cursor. The schedule tab loads its
 * data only when first shown empty, and follow and unfollow go through NetLoader after a login
 * check, with a confirmation before unfollowing.
 */
package com.vallavia.patient.module.user.info.presenter;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.base.BaseData;
import com.base.interfaces.OnDialogButtonClickListener;
import com.base.model.User;
import com.base.utils.BaseUtils;
import com.base.utils.DialogHelper;
import com.base.utils.RecyclerViewHelper;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.order.model.Rating;
import com.vallavia.patient.module.order.time.adapter.OrderDateRecyclerAdapter;
import com.vallavia.patient.module.order.time.adapter.OrderTimeRecyclerAdapter;
import com.vallavia.patient.module.order.time.model.Time;
import com.vallavia.patient.module.order.utils.RatingHelper;
import com.vallavia.patient.module.service.model.ServiceDetail;
import com.vallavia.patient.module.user.info.adapter.RatingListRecyclerAdapter;
import com.vallavia.patient.module.user.info.adapter.ServiceListNurseRecyclerAdapter;
import com.vallavia.patient.module.user.info.view.INurseInfoView;
import com.vallavia.patient.utils.LoginHelper;
import com.vallavia.patient.utils.net.NetLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NurseInfoPresenter implements INurseInfoPresenter, BaseData {

    private final INurseInfoView nurseInfoView;
    private ServiceListNurseRecyclerAdapter serviceAdapter;
    private RatingListRecyclerAdapter ratingAdapter;
    private OrderDateRecyclerAdapter dateAdapter;
    private OrderTimeRecyclerAdapter timeAdapter;
    private List<ServiceDetail> serviceList;
    private List<Rating> ratingList;
    private List<Time> dateList;
    private List<Time> timeList;
    private User nurse;
    /**
     * Taken from the intent bundle and passed to the service adapter in initAdapter; it stays
     * false when no bundle is present.
     */
    private boolean isCanOrder;
    /**
     * Paging cursor for ratings: null after downRefreshData, then replaced by each response's
     * lastId and sent by loadData to fetch the next page.
     */
    private String lastId;
    /**
     * Set from each ratings response; loadMoreData requests another page only while it is true.
     */
    private boolean hasMore;//是否还有跟多数据

    public NurseInfoPresenter(INurseInfoView nurseInfoView) {
        this.nurseInfoView = nurseInfoView;
    }

    @Override
    public void setListener() {
        TabLayout tab_type = nurseInfoView.getTabLayout();
        tab_type.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is the info tab because initData adds it first; every other position
                // shows the schedule, and the two panels are always toggled opposite each other.
                int position = tab.getPosition();
                boolean isInfo = (position == 0);
                nurseInfoView.refreshInfoVisible(isInfo ? View.VISIBLE : View.INVISIBLE);
                nurseInfoView.refreshTimeVisible(isInfo ? View.INVISIBLE : View.VISIBLE);
                // The schedule is fetched on the first switch to the time tab and again only while
                // dateList is still empty, for example after an empty response.
                if (!isInfo && BaseUtils.isEmpty(dateList)) {
                    getDataTime();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void initData() {
        BaseActivity activity = nurseInfoView.getBaseActivity();
        // The nurse arrives as a JSON string under the Nurse key of the Bundle extra, and fastjson
        // parses it into a User.
        Bundle bundle = activity.getIntent().getBundleExtra("Bundle");
        if (bundle != null) {
            nurse = JSON.parseObject(bundle.getString("Nurse"), User.class);
            isCanOrder = bundle.getBoolean("isCanOrder");
        }

        // Tabs are added in this order so their positions match the check in setListener: info at
        // 0, time at 1.
        TabLayout tab_type = nurseInfoView.getTabLayout();
        tab_type.addTab(tab_type.newTab().setText(R.string.title_nurse_info_type_info));
        tab_type.addTab(tab_type.newTab().setText(R.string.title_nurse_info_type_time));

        // Shows the nurse fields known from the intent and zeroed counts, and keeps the view
        // disabled until refreshData enables it after the profile loads.
        refreshUser();
        nurseInfoView.refreshViewEnable(false);
        refreshOrderNum(0);
        refreshRatingLevel(0.0F);
        refreshRatingTips(0);
    }

    private void refreshUser() {
        nurseInfoView.refreshAvatar(nurse.getAvatar());
        nurseInfoView.refreshName(nurse.getNameNurse(nurseInfoView.getBaseActivity()));
        nurseInfoView.refreshExperience(nurse.getTitle());
    }

    private void refreshFollow() {
        BaseActivity activity = nurseInfoView.getBaseActivity();
        boolean isFollow = nurse.isFollow();
        // Follow state picks both the label and the styling: a followed nurse gets the follow
        // title with the lv_1 font colour and outline, and any other nurse gets the unfollow title
        // in the main colour.
        String title = activity.getString(isFollow ? R.string.title_nurse_info_follow : R.string.title_nurse_info_unfollow);
        int color = activity.getResColor(isFollow ? R.color.main_font_lv_1 : R.color.main);
        int bgRes = isFollow ? R.drawable.shape_round_stroke_font_lv_1 : R.drawable.shape_round_stroke_main;
        nurseInfoView.refreshFollow(title, color, bgRes);
    }

    private void refreshOrderNum(int num) {
        // The count is passed as a string argument to the format resource; for example, 12 becomes
        // "12".
        nurseInfoView.refreshOrderNum(nurseInfoView.getBaseActivity().getString(R.string.content_nurse_info_order_num, String.valueOf(num)));
    }

    private void refreshRatingLevel(float level) {
        RatingHelper.getInstance().refreshLevel(nurseInfoView.getRatingLevel(), level);
    }

    private void refreshRatingTips(int num) {
        nurseInfoView.refreshRatingTips(nurseInfoView.getBaseActivity().getString(R.string.tips_nurse_info_rating, String.valueOf(num)));
    }

    @Override
    public void initAdapter() {
        BaseActivity activity = nurseInfoView.getBaseActivity();

        // Each list is handed to its adapter here and later cleared and refilled in place.
        // Assigning a new list to one of these fields would leave its adapter showing the old
        // list.
        serviceList = new ArrayList<>();
        serviceAdapter = new ServiceListNurseRecyclerAdapter(activity, serviceList);
        serviceAdapter.setNurse(nurse);
        serviceAdapter.setCanOrder(isCanOrder);

        ratingList = new ArrayList<>();
        ratingAdapter = new RatingListRecyclerAdapter(activity, ratingList);
        // Ratings are shown through the LRecyclerView wrapper, and that wrapper is what the view
        // receives; the inner adapter keeps a reference to it through setRvAdapter.
        LRecyclerViewAdapter rvAdapter = new LRecyclerViewAdapter(ratingAdapter);
        ratingAdapter.setRvAdapter(rvAdapter);

        dateList = new ArrayList<>();
        dateAdapter = new OrderDateRecyclerAdapter(activity, dateList);
        // Tapping a date selects it and loads that date's times into timeList.
        RecyclerViewHelper.getInstance().setItemClickListener(dateAdapter, holder -> doSelectDate(holder.getAdapterPosition()));
        timeList = new ArrayList<>();
        timeAdapter = new OrderTimeRecyclerAdapter(activity, timeList);

        nurseInfoView.setAdapter(rvAdapter, serviceAdapter, dateAdapter, timeAdapter);
    }

    private void doSelectDate(int position) {
        // Marks every entry that BaseUtils.equals matches to the tapped one as selected and clears
        // the rest, then replaces timeList with the tapped date's times. For example, tapping
        // position 2 highlights dateList[2] and lists its times.
        Time dateSelected = dateList.get(position);
        for (Time temp : dateList) {
            temp.setSelected(BaseUtils.equals(temp, dateSelected));
        }
        dateAdapter.notifyDataSetChanged();

        timeList.clear();
        timeList.addAll(dateSelected.getTimes());
        timeAdapter.notifyDataSetChanged();
    }

    @Override
    public void autoRefreshData() {
        // Same request as a pull-down refresh, with the progress indicator shown first.
        nurseInfoView.showProgress();
        downRefreshData();
    }

    @Override
    public void downRefreshData() {
        // Resets the paging cursor before the profile request, which brings back the first ratings
        // page; the failure handler also receives this lastId.
        lastId = null;
        getData();
    }

    @Override
    public void loadMoreData() {
        if (hasMore) {
            loadData();
        } else {
            // No request is sent once a response has set hasMore to false.
            nurseInfoView.refreshLoadMoreState(false);
        }
    }

    private void getData() {
        BaseActivity activity = nurseInfoView.getBaseActivity();
        NetLoader.getInstance().getNurseInfo(activity, nurse, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                // One profile response fills the header, services, certificates and the first
                // ratings page.
                refreshData(responseInfo.getDataObj());
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                // The failure is reported with the current cursor, and the reload callback repeats
                // the whole profile request.
                nurseInfoView.loadFailure(lastId, responseInfo, new NetRequestFailCallBack() {
                    @Override
                    public void onReload() {
                        getData();
                    }
                });
            }
        }, null);
    }

    private void loadData() {
        BaseActivity activity = nurseInfoView.getBaseActivity();
        // Sends the current lastId so the server returns the ratings after the last one received;
        // refreshRatingData appends the result.
        NetLoader.getInstance().getNurseRatingList(activity, nurse, lastId, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                refreshRatingData(responseInfo.getDataObj());
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                nurseInfoView.loadFailure(lastId, responseInfo, new NetRequestFailCallBack() {
                    @Override
                    public void onReload() {
                        loadData();
                    }
                });
            }
        }, null);
    }

    private void refreshData(JSONObject dataObj) {
        // The server copy replaces the intent's nurse, so follow state and later requests use
        // fresh data. The service adapter gets the new object because it still held the old one.
        nurse = JSON.parseObject(dataObj.toString(), User.class);
        refreshUser();
        refreshFollow();
        nurseInfoView.refreshViewEnable(true);
        serviceAdapter.setNurse(nurse);

        // Missing numeric fields fall back to org.json defaults: optInt gives 0, and optDouble
        // gives NaN, which is then cast to float.
        refreshOrderNum(dataObj.optInt("orderSize"));
        refreshRatingLevel((float) dataObj.optDouble("score"));
        // The eveluate object is read twice: its count feeds the tips line here, and at the end
        // the whole object is used as the first ratings page.
        refreshRatingTips(dataObj.optJSONObject("eveluate").optInt("count"));

        serviceList.clear();
        List<ServiceDetail> resultList = JSON.parseArray(dataObj.optJSONObject("serviceInfo").optString("list"), ServiceDetail.class);
        if (!BaseUtils.isEmpty(resultList)) {
            serviceList.addAll(resultList);
        }
        serviceAdapter.notifyDataSetChanged();
        // The empty-state view shows only when no services came back.
        nurseInfoView.refreshServiceNullDataVisible(BaseUtils.isEmpty(serviceList) ? View.VISIBLE : View.GONE);

        JSONArray certArr = dataObj.optJSONArray("certificate");
        // Certificates are joined with newlines and no trailing one, so ["A", "B"] gives A, a
        // newline, then B. A missing or empty array sends null to the view.
        if (certArr != null && certArr.length() > 0) {
            StringBuilder certStr = new StringBuilder();
            int length = certArr.length();
            for (int i = 0; i < length; i++) {
                certStr.append(certArr.optString(i));
                if (i < length - 1) {
                    certStr.append("\n");
                }
            }
            nurseInfoView.refreshCert(certStr);
        } else {
            nurseInfoView.refreshCert(null);
        }

        refreshRatingData(dataObj.optJSONObject("eveluate"));
    }

    private void refreshRatingData(JSONObject dataObj) {
        // This check must see the cursor from before this response, so it runs before lastId is
        // overwritten; done after, it would decide from the new page's cursor whether to clear the
        // list.
        if (BaseUtils.isLoadRefresh(lastId)) {
            ratingList.clear();
        }
        lastId = dataObj.optString("lastId");
        hasMore = dataObj.optBoolean("hasMore");
        // Only a non-empty parsed page is appended, but the adapter is notified either way.
        List<Rating> resultList = JSON.parseArray(dataObj.optString("list"), Rating.class);
        if (!BaseUtils.isEmpty(resultList)) {
            ratingList.addAll(resultList);
        }
        ratingAdapter.notifyDataSetChanged();
        nurseInfoView.loadSuccess();
    }

    private void getDataTime() {
        nurseInfoView.showProgress();

        // onFailure is empty here; the second callback's reload repeats the schedule request.
        NetLoader.getInstance().getNurseTime(nurseInfoView.getBaseActivity(), nurse, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                refreshDataTime(responseInfo.getDataArr());
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
            }
        }, new NetRequestFailCallBack() {
            @Override
            public void onReload() {
                getDataTime();
            }
        });
    }

    private void refreshDataTime(JSONArray dataArr) {
        dateList.clear();
        // A null array is passed on as a null string, and only a non-empty parse result is added,
        // so dateList otherwise stays empty after the clear above.
        List<Time> resultList = JSON.parseArray(dataArr == null ? null : dataArr.toString(), Time.class);
        if (!BaseUtils.isEmpty(resultList)) {
            dateList.addAll(resultList);
        }
        dateAdapter.notifyDataSetChanged();

        // The list and its empty-state view are toggled opposite each other.
        nurseInfoView.refreshTimeListVisible(!BaseUtils.isEmpty(dateList) ? View.VISIBLE : View.INVISIBLE);
        nurseInfoView.refreshTimeNullDataVisible(BaseUtils.isEmpty(dateList) ? View.VISIBLE : View.INVISIBLE);
        if (BaseUtils.isEmpty(dateList)) {
            return;
        }
        // When dates are present, the first one is selected so its times show without a tap.
        doSelectDate(0);
    }

    @Override
    public void doFollow() {
        // Without a login, neither follow nor unfollow is attempted.
        if (!LoginHelper.getInstance().checkLogin(nurseInfoView.getBaseActivity())) {
            return;
        }
        // Unfollowing asks for confirmation first, while following is sent at once.
        if (nurse.isFollow()) {
            showDialogUnfollowAction();
        } else {
            doFollowAction();
        }
    }

    private void doFollowAction() {
        nurseInfoView.showProgress();
        // onFailure is empty; the reload callback repeats the follow request, and success redraws
        // the button through refreshFollow.
        NetLoader.getInstance().doNurseFollow(nurseInfoView.getBaseActivity(), nurse, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                refreshFollow();
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
            }
        }, new NetRequestFailCallBack() {
            @Override
            public void onReload() {
                doFollowAction();
            }
        });
    }

    private void showDialogUnfollowAction() {
        BaseActivity activity = nurseInfoView.getBaseActivity();
        String content = activity.getString(R.string.content_nurse_info_action_unfollow);
        String left = activity.getString(R.string.title_nurse_info_action_unfollow_left);
        String right = activity.getString(R.string.title_nurse_info_action_unfollow_right);
        // The left button only closes the dialog; the right button closes it and then sends the
        // unfollow request.
        DialogHelper.getInstance().showTwoButton(activity, content, left, right, false, true, new OnDialogButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                super.onLeftButtonClick(v);
                DialogHelper.getInstance().dismiss(activity);
            }

            @Override
            public void onRightButtonClick(View v) {
                super.onRightButtonClick(v);
                DialogHelper.getInstance().dismiss(activity);
                doUnfollowAction();
            }
        });
    }

    private void doUnfollowAction() {
        nurseInfoView.showProgress();
        // Works like doFollowAction: success redraws the button through refreshFollow, and reload
        // repeats the unfollow request.
        NetLoader.getInstance().doNurseUnfollow(nurseInfoView.getBaseActivity(), nurse, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                refreshFollow();
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
            }
        }, new NetRequestFailCallBack() {
            @Override
            public void onReload() {
                doUnfollowAction();
            }
        });
    }

}
