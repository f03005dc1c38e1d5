/*
 * Runs the nurse list screen: it finds a location, loads the filter form, then loads pages of
 * nurses for the selected tab. initAdapter creates every list and adapter, and later code only
 * changes those list objects, so it must run first. When the location succeeds or fails,
 * getFormData runs; its success builds the service options and seven days of time slots, then
 * loads the first page. isInitData stays true until that form load succeeds, which holds back
 * tab-triggered reloads and empty-list handling. The filter adapters hold pending choices, and
 * serviceSelectedList and timeSelectedList hold the committed ones. doFilterSure commits the
 * pending choices and doFilterDismiss restores the committed ones.
 */
package com.vallavia.patient.module.user.list.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.base.BaseData;
import com.base.model.User;
import com.base.utils.BaseUtils;
import com.base.utils.RecyclerViewHelper;
import com.base.utils.ViewUtils;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.address.model.Address;
import com.vallavia.patient.module.location.view.LocationActivity;
import com.vallavia.patient.module.user.list.adapter.FilterParentRecyclerAdapter;
import com.vallavia.patient.module.user.list.adapter.NurseListRecyclerAdapter;
import com.vallavia.patient.module.user.list.model.Param;
import com.vallavia.patient.module.user.list.view.INurseListView;
import com.vallavia.patient.module.user.list.view.NurseSearchActivity;
import com.vallavia.patient.utils.CenterAlignImageSpan;
import com.vallavia.patient.utils.TimeUtils;
import com.vallavia.patient.utils.location.LocationHelper;
import com.vallavia.patient.utils.location.OnLocationListener;
import com.vallavia.patient.utils.net.NetLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NurseListPresenter implements INurseListPresenter, BaseData {

    private final INurseListView nurseListView;
    /**
     * Icon and text shown by refreshNullData when the nurse list is empty.
     */
    private final int resNullData;
    private final String tipsNullData;

    /**
     * Tab position as a string, for example "1" for the second tab. It is sent as the list type
     * and also used to drop responses that arrive after the tab has changed.
     */
    private String type;
    private String addressName;
    private double latitude;
    private double longitude;
    /**
     * Only used when addressName is empty, to choose between the failure text and the loading
     * text.
     */
    private boolean isLocationFail;

    /**
     * The two visibility flags are never both true: doService and doTime set one and clear the
     * other.
     */
    private boolean isServiceFilterVisible;
    private List<Param> serviceList;
    /**
     * Committed service choices that are sent with each request; choices still pending in the open
     * panel live in serviceAdapter until doFilterSure.
     */
    private List<Param> serviceSelectedList;
    private FilterParentRecyclerAdapter serviceAdapter;

    private boolean isTimeFilterVisible;
    private List<Param> timeList;
    private List<Param> timeSelectedList;
    private FilterParentRecyclerAdapter timeAdapter;

    /**
     * Paging cursor: null asks for the first page; otherwise it holds the next page number as a
     * string, taken from the last response.
     */
    private String lastId;
    private boolean hasMore;
    private List<User> nurseList;
    private NurseListRecyclerAdapter nurseAdapter;

    /**
     * True from construction until the form data request succeeds.
     */
    private boolean isInitData;


    public NurseListPresenter(INurseListView nurseListView) {
        this.nurseListView = nurseListView;

        BaseActivity baseActivity = nurseListView.getBaseActivity();
        resNullData = R.drawable.icon_null_data;
        // nurseListView.getBaseActivity() must already return an activity when the presenter is
        // constructed.
        tipsNullData = baseActivity.getString(R.string.null_data_content);

        isInitData = true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result that carries a "Bundle" extra, has RESULT_OK and has request code 10002 is
        // used; anything else is ignored.
        if (data == null) {
            return;
        }

        final Bundle bundle = data.getBundleExtra("Bundle");
        if (bundle == null) {
            return;
        }

        if (resultCode == Activity.RESULT_OK && requestCode == 10002) {
            addressName = bundle.getString("LocationAddressName");
            latitude = bundle.getDouble("LocationLat");
            longitude = bundle.getDouble("LocationLng");
            isLocationFail = false;
            // The new place replaces the stored address and clears the failure flag, so the label
            // shows its name, and the list reloads from the first page.
            refreshLocation();
            autoRefreshData();
        }
    }

    @Override
    public void setListener() {
        TabLayout tab_type = nurseListView.getTabLayout();
        // Both selecting and reselecting a tab store its position as type and close any open
        // filter panel. While isInitData is true no reload is started, because the first list load
        // comes from refreshDataForm.
        tab_type.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                type = String.valueOf(tab.getPosition());
                doFilterDismiss();

                if (!isInitData) {
                    autoRefreshData();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                type = String.valueOf(tab.getPosition());
                doFilterDismiss();
                if (!isInitData) {
                    autoRefreshData();
                }
            }
        });
    }

    @Override
    public void initData() {
        // Refresh stays disabled until refreshDataForm turns it back on after the form data
        // arrives.
        nurseListView.refreshViewEnable(false);

        TabLayout tab_type = nurseListView.getTabLayout();
        // The tabs are added in this order, so positions 0, 1 and 2 become the type values "0",
        // "1" and "2".
        tab_type.addTab(tab_type.newTab().setText(R.string.title_nurse_list_nearby));
        tab_type.addTab(tab_type.newTab().setText(R.string.title_nurse_list_recommend));
        tab_type.addTab(tab_type.newTab().setText(R.string.title_nurse_list_follow));


        // At this point addressName is empty and isLocationFail is false, so the label shows the
        // loading text.
        refreshLocation();

        refreshFilter();
    }


    private void refreshLocation() {
        BaseActivity baseActivity = nurseListView.getBaseActivity();

        String tipsLocationLoading = baseActivity.getString(R.string.tips_location_loading);
        String tipsLocationFail = baseActivity.getString(R.string.tips_location_error);
        String addressName;

        // The local addressName hides the field. The order of choice is: the real name, then the
        // failure text once location has failed, then the loading text.
        if (BaseUtils.isEmpty(this.addressName)) {
            if (isLocationFail) {
                addressName = tipsLocationFail;
            } else {
                addressName = tipsLocationLoading;
            }
        } else {
            addressName = this.addressName;
        }

        nurseListView.refreshLocation(addressName);
    }


    private void refreshFilter() {
        // 刷新Filter-初始化状态
        refreshFilterTextView(nurseListView.getServiceView(), R.string.title_nurse_list_service, isServiceFilterVisible);
        refreshFilterTextView(nurseListView.getTimeView(), R.string.title_nurse_list_time, isTimeFilterVisible);
        // Filter父布局-初始化状态
        boolean isFilterVisible = isServiceFilterVisible || isTimeFilterVisible;
        // The panel is hidden with INVISIBLE rather than GONE, and it is shown when either filter
        // is open.
        ViewUtils.setVisibilityAnim(nurseListView.getBaseActivity(), nurseListView.getFilter(), isFilterVisible ? View.VISIBLE : View.INVISIBLE);

        // Before the form data loads, the error overlay is left as it is. After that, opening a
        // panel hides the overlay, and closing one shows the empty-data message again if the list
        // is empty.
        if (!isInitData) {
            if (isFilterVisible) {
                nurseListView.dismissError();
            } else {
                refreshNullData();
            }
        }
    }

    /**
     * Builds a filter tab label of the form "<title> icon" and puts an arrow drawable over the
     * trailing "icon" placeholder. When the panel is open it uses the main color, a rounded
     * background and an up arrow; when closed, the main_font color, a white background and a down
     * arrow.
     */
    private void refreshFilterTextView(TextView tv_content, int contentRes, boolean isVisible) {
        BaseActivity baseActivity = nurseListView.getBaseActivity();

        int colorRes;
        int bgRes;
        int iconRes;

        if (isVisible) {
            colorRes = R.color.main;
            bgRes = R.drawable.shape_round_bg_windows_bg;
            iconRes = R.drawable.icon_arrow_triangle_up;
        } else {
            colorRes = R.color.main_font;
            bgRes = R.color.white;
            iconRes = R.drawable.icon_arrow_triangle_down;
        }

        // TextView-显示
        String icon = "icon";
        // Example: the title "Service" gives "Service icon", 12 characters long, so the span below
        // covers characters 8 to 12 and only the placeholder becomes the arrow.
        SpannableString sp = new SpannableString(baseActivity.getString(contentRes) + " " + icon);

        // Icon
        Drawable icon_arrow = baseActivity.getResDrawable(iconRes);
        int arrowWidth = baseActivity.getResDimension(R.dimen.arrow_width);
        // The arrow is half as tall as it is wide, and the same color resource tints it as the
        // text.
        int arrowHeight = arrowWidth / 2;
        icon_arrow.setBounds(0, 0, arrowWidth, arrowHeight);
        ViewUtils.setTint(baseActivity, icon_arrow, colorRes);
        // 显示Icon
        int length = sp.length();
        sp.setSpan(new CenterAlignImageSpan(icon_arrow), length - icon.length(), length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Tint-Border
        tv_content.setBackgroundResource(bgRes);
        // Tint-Text
        tv_content.setTextColor(baseActivity.getResColor(colorRes));
        // 设置Text
        tv_content.setText(sp);
    }


    /**
     * The adapters keep references to these list objects, so later code must clear and fill the
     * lists and never replace them. After the lists are set up, location lookup starts, and both
     * its success and its failure lead to getFormData, so the form and list load either way.
     */
    @Override
    public void initAdapter() {
        BaseActivity baseActivity = nurseListView.getBaseActivity();

        serviceSelectedList = new ArrayList<>();
        serviceList = new ArrayList<>();
        serviceAdapter = new FilterParentRecyclerAdapter(baseActivity, serviceList);
        // Several service options can be selected at the same time.
        serviceAdapter.setMultiple(true);

        timeSelectedList = new ArrayList<>();
        timeList = new ArrayList<>();
        timeAdapter = new FilterParentRecyclerAdapter(baseActivity, timeList);
        // Only one time slot can be selected, which matches getData reading only the first
        // selected item.
        timeAdapter.setMultiple(false);

        nurseList = new ArrayList<>();
        nurseAdapter = new NurseListRecyclerAdapter(baseActivity, nurseList);
        // The nurse adapter is wrapped for the list view and also given the wrapper, and the
        // wrapper is what the view receives.
        LRecyclerViewAdapter rvAdapter = new LRecyclerViewAdapter(nurseAdapter);
        nurseAdapter.setRvAdapter(rvAdapter);
        nurseListView.setAdapter(rvAdapter);


        LocationHelper.getInstance().start(baseActivity, new OnLocationListener() {
            @Override
            public void onLocationStart() {
                super.onLocationStart();
                nurseListView.showProgress(nurseListView.getBaseActivity().getString(R.string.tips_location_loading));
            }

            @Override
            public void onLocationSuccess(Address address) {
                super.onLocationSuccess(address);
                addressName = address.getName();
                latitude = address.getLatitude();
                longitude = address.getLongitude();
                isLocationFail = false;
                refreshLocation();
                getFormData();
            }

            @Override
            public void onLocationFail() {
                super.onLocationFail();
                // On failure the latitude and longitude keep their old values, which are 0.0
                // before any fix, and the list is still loaded with them.
                isLocationFail = true;
                refreshLocation();
                getFormData();
            }
        });
    }


    @Override
    public void getFormData() {
        nurseListView.showProgress();

        NetLoader.getInstance().getNurseListFormData(nurseListView.getBaseActivity(), new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                refreshDataForm(responseInfo.getDataArr());
                // isInitData is cleared only after refreshDataForm returns, so reloads started
                // inside refreshDataForm do not depend on it. A null data array still clears the
                // flag but leaves refresh disabled.
                isInitData = false;
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
            }
        }, new NetRequestFailCallBack() {
            @Override
            public void onReload() {
                getFormData();
            }
        });
    }

    private void refreshDataForm(JSONArray dataArr) {
        if (dataArr == null) {
            return;
        }

        BaseActivity baseActivity = nurseListView.getBaseActivity();

        // serviceList
        serviceList.clear();
        // The server array becomes the service options; an empty result leaves the list empty
        // after the clear above.
        List<Param> resultList = JSON.parseArray(dataArr.toString(), Param.class);
        if (!BaseUtils.isEmpty(resultList)) {
            serviceList.addAll(resultList);
        }

        // timeList
        String today = baseActivity.getString(R.string.today);
        String tomorrow = baseActivity.getString(R.string.tomorrow);
        String morning = baseActivity.getString(R.string.morning);
        String afternoon = baseActivity.getString(R.string.afternoon);
        String night = baseActivity.getString(R.string.night);

        timeList.clear();

        long time = System.currentTimeMillis();

        // Builds seven day entries starting today, moving forward in fixed steps of 24 hours. Day
        // 0 is named as today and day 1 as tomorrow; later days use the formatted date. Each day's
        // id is its date, and it has three child slots with ids "<date>_1", "<date>_2" and
        // "<date>_3". The slots cover 08:00–12:00, 12:00–17:00 and 17:00–21:00.
        for (int day = 0; day < 7; day++) {
            // date
            String date = TimeUtils.formatDate(time + ((DateUtils.DAY_IN_MILLIS * day)));

            // 父级-Day
            Param temp = new Param();
            temp.setId(date);
            if (day == 0) {
                temp.setName(today);
            } else if (day == 1) {
                temp.setName(tomorrow);
            } else {
                temp.setName(date);
            }

            List<Param> paramList = new ArrayList<>();

            // List-Morning
            Param tempChild = new Param();
            tempChild.setId(temp.getId() + "_" + 1);
            tempChild.setName(morning);
            tempChild.setDate(date);
            tempChild.setTimeStart("08:00");
            tempChild.setTimeEnd("12:00");
            paramList.add(tempChild);

            // List-Afternoon
            tempChild = new Param();
            tempChild.setId(temp.getId() + "_" + 2);
            tempChild.setName(afternoon);
            tempChild.setDate(date);
            tempChild.setTimeStart("12:00");
            tempChild.setTimeEnd("17:00");
            paramList.add(tempChild);

            // List-Night
            tempChild = new Param();
            tempChild.setId(temp.getId() + "_" + 3);
            tempChild.setName(night);
            tempChild.setDate(date);
            tempChild.setTimeStart("17:00");
            tempChild.setTimeEnd("21:00");
            paramList.add(tempChild);


            temp.setList(paramList);

            timeList.add(temp);
        }

        // With both filter lists ready, refresh is turned on and the first page is requested.
        nurseListView.refreshViewEnable(true);
        autoRefreshData();
    }


    @Override
    public void autoRefreshData() {
        // Scrolls to the top and shows progress before asking for the first page, so the reloaded
        // list starts at the top.
        RecyclerViewHelper.getInstance().scrollToTop(nurseListView.getRecyclerViewList());
        nurseListView.showProgress();
        downRefreshData();
    }

    @Override
    public void downRefreshData() {
        // Setting the cursor to null makes getData request the first page, and refreshData then
        // replaces the list instead of adding to it.
        lastId = null;
        getData();
    }

    @Override
    public void loadMoreData() {
        // When the last response reported no next page, no request is made and the view is told
        // that loading more is finished.
        if (hasMore) {
            loadData();
        } else {
            nurseListView.refreshLoadMoreState(false);
        }
    }

    /**
     * 获取Filter的Value
     *
     * @param valueList 选择的数据
     * @return 选择数据的id数组字符串，无选择时为null
     */
    private String getFilterValue(List<Param> valueList) {
        // Joins the selected ids with Arrays.toString; for example, ids "3" and "7" become "[3,
        // 7]".
        int size = BaseUtils.getSize(valueList);
        if (size > 0) {
            String[] tempIdArr = new String[size];
            for (int i = 0; i < size; i++) {
                tempIdArr[i] = valueList.get(i).getId();
            }
            return Arrays.toString(tempIdArr);
        }
        return null;
    }

    private void getData() {

        // The location, tab type, service ids and the single time slot all come from current
        // state, so filters apply only after doFilterSure has committed them.
        String serviceIds = getFilterValue(serviceSelectedList);
        String date = null;
        String timeStart = null;
        String timeEnd = null;
        if (!BaseUtils.isEmpty(timeSelectedList)) {
            Param temp = timeSelectedList.get(0);
            date = temp.getDate();
            timeStart = temp.getTimeStart();
            timeEnd = temp.getTimeEnd();
        }

        // Keeps the type as it was at request time; a response for an older tab is thrown away so
        // it cannot overwrite the list for the current tab.
        final String requestType = type;
        NetLoader.getInstance().getNurseList(nurseListView.getBaseActivity(), latitude, longitude, type,
                serviceIds, date, timeStart, timeEnd, lastId, new NetRequestCallBack() {
                    @Override
                    public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                        if (!BaseUtils.equals(requestType, type)) {
                            return;
                        }
                        refreshData(responseInfo.getDataObj());
                    }

                    @Override
                    public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                        // lastId is passed to the view, and the view's reload retries this same
                        // first-page request.
                        nurseListView.loadFailure(lastId, responseInfo, new NetRequestFailCallBack() {
                            @Override
                            public void onReload() {
                                getData();
                            }
                        });
                    }
                }, null);
    }

    /**
     * Builds the same request as getData but keeps the current lastId, so it asks for the next
     * page; its retry calls loadData.
     */
    private void loadData() {

        String serviceIds = getFilterValue(serviceSelectedList);
        String date = null;
        String timeStart = null;
        String timeEnd = null;
        if (!BaseUtils.isEmpty(timeSelectedList)) {
            Param temp = timeSelectedList.get(0);
            date = temp.getDate();
            timeStart = temp.getTimeStart();
            timeEnd = temp.getTimeEnd();
        }

        final String requestType = type;
        NetLoader.getInstance().getNurseList(nurseListView.getBaseActivity(), latitude, longitude, type,
                serviceIds, date, timeStart, timeEnd, lastId, new NetRequestCallBack() {
                    @Override
                    public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                        if (!BaseUtils.equals(requestType, type)) {
                            return;
                        }
                        refreshData(responseInfo.getDataObj());
                    }

                    @Override
                    public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                        nurseListView.loadFailure(lastId, responseInfo, new NetRequestFailCallBack() {
                            @Override
                            public void onReload() {
                                loadData();
                            }
                        });
                    }
                }, null);
    }


    private void refreshData(JSONObject dataObj) {
        // The list is cleared only when lastId shows a refresh, before the cursor is moved forward
        // below.
        if (BaseUtils.isLoadRefresh(lastId)) {
            nurseList.clear();
        }

        // Example: pageNum 2 gives lastId "3". A missing pageNum reads as 0, which gives "1".
        lastId = String.valueOf(dataObj.optInt("pageNum") + 1);
        hasMore = dataObj.optBoolean("hasNextPage");

        // The nurses come from the "list" field and are added to the end; an empty result adds
        // nothing but still updates hasMore and the cursor.
        List<User> resultList = JSON.parseArray(dataObj.optString("list"), User.class);
        if (!BaseUtils.isEmpty(resultList)) {
            nurseList.addAll(resultList);
        }

        nurseAdapter.notifyDataSetChanged();

        nurseListView.loadSuccess();

        refreshNullData();
    }

    private void refreshNullData() {
        // An empty list shows the stored empty-data icon and text; otherwise any error overlay is
        // hidden.
        boolean isNullData = BaseUtils.isEmpty(nurseList);
        if (isNullData) {
            nurseListView.showError(resNullData, tipsNullData);
        } else {
            nurseListView.dismissError();
        }
    }


    @Override
    public void doLocation() {
        // Closes and reverts any open filter panel before the location screen opens.
        doFilterDismiss();
        LocationActivity.startActivity(nurseListView.getBaseActivity());
    }

    @Override
    public void doSearch() {
        // The search screen receives the current coordinates, which are 0.0 if no location has
        // been found.
        NurseSearchActivity.startActivity(nurseListView.getBaseActivity(), latitude, longitude);
    }

    @Override
    public void doService() {
        // Tapping the service tab again closes the panel. Otherwise the service panel opens, the
        // time flag is cleared, and the shared filter list view is given the service adapter.
        if (isServiceFilterVisible) {
            doFilterDismiss();
            return;
        }

        isServiceFilterVisible = true;
        isTimeFilterVisible = false;
        nurseListView.getRecyclerViewFilter().setAdapter(serviceAdapter);
        refreshFilter();
    }

    @Override
    public void doTime() {
        // Works like doService but for the time panel: a second tap closes it, and opening it
        // clears the service flag.
        if (isTimeFilterVisible) {
            doFilterDismiss();
            return;
        }

        isServiceFilterVisible = false;
        isTimeFilterVisible = true;
        nurseListView.getRecyclerViewFilter().setAdapter(timeAdapter);
        refreshFilter();
    }


    /**
     * Sets the selected flag on every item and, through recursion, on each item's children. An
     * empty or missing list ends that branch.
     */
    private void refreshSelected(List<Param> paramList, boolean isSelected) {
        if (BaseUtils.isEmpty(paramList)) {
            return;
        }

        for (Param temp : paramList) {
            temp.setSelected(isSelected);
            refreshSelected(temp.getList(), isSelected);
        }
    }


    @Override
    public void doFilterReset() {
        // Clears the marks and each adapter's selection but leaves the committed lists alone, so
        // nothing is filtered differently until doFilterSure runs.
        refreshSelected(serviceList, false);
        serviceAdapter.setSelectedList(null);
        serviceAdapter.notifyDataSetChanged();

        refreshSelected(timeList, false);
        timeAdapter.setSelectedList(null);
        timeAdapter.notifyDataSetChanged();
    }


    @Override
    public void doFilterSure() {
        // Closes the panel, copies each adapter's current selection into the committed lists, then
        // reloads from the first page with the new filters.
        isServiceFilterVisible = false;
        isTimeFilterVisible = false;
        refreshFilter();

        serviceSelectedList.clear();
        serviceSelectedList.addAll(serviceAdapter.getSelectedList());


        timeSelectedList.clear();
        timeSelectedList.addAll(timeAdapter.getSelectedList());

        autoRefreshData();
    }

    @Override
    public void doFilterDismiss() {
        // Does nothing when no panel is open. Otherwise it closes the panel and drops pending
        // choices: it unmarks every option, re-marks the committed ones and gives the adapters the
        // committed lists again.
        if (!isServiceFilterVisible && !isTimeFilterVisible) {
            return;
        }

        isServiceFilterVisible = false;
        isTimeFilterVisible = false;
        refreshFilter();

        refreshSelected(serviceList, false);
        refreshSelected(serviceSelectedList, true);
        serviceAdapter.setSelectedList(serviceSelectedList);

        refreshSelected(timeList, false);
        refreshSelected(timeSelectedList, true);
        timeAdapter.setSelectedList(timeSelectedList);
    }
}
