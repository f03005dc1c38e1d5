/*
 * Drives a date-then-time picker: it reads the service detail from the launching intent, fetches
 * available dates through NetLoader, and shows the tapped date's time slots. The adapters wrap
 * lists owned here, which are changed by clearing and refilling them and then notifying the
 * adapter. Callers must run initData, then initAdapter, then autoRefreshData, because the request
 * sends serviceDetail and the response fills the lists initAdapter creates. Tapping an enabled
 * slot returns the choice to the caller and closes the activity.
 */
package com.vallavia.patient.module.order.time.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.base.BaseData;
import com.base.utils.BaseUtils;
import com.base.utils.RecyclerViewHelper;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.module.order.time.adapter.OrderDateRecyclerAdapter;
import com.vallavia.patient.module.order.time.adapter.OrderTimeRecyclerAdapter;
import com.vallavia.patient.module.order.time.model.Time;
import com.vallavia.patient.module.order.time.view.IOrderTimeView;
import com.vallavia.patient.module.service.model.ServiceDetail;
import com.vallavia.patient.utils.net.NetLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class OrderTimePresenter implements IOrderTimePresenter, BaseData {

    private final IOrderTimeView orderTimeView;

    private OrderDateRecyclerAdapter dateAdapter;
    private OrderTimeRecyclerAdapter timeAdapter;
    private List<Time> dateList;
    private List<Time> timeList;

    private ServiceDetail serviceDetail;
    /**
     * Date currently chosen; it is null until the first load or tap, and time taps are ignored
     * while it is null.
     */
    private Time dateSelected;

    public OrderTimePresenter(IOrderTimeView orderTimeView) {
        this.orderTimeView = orderTimeView;
    }

    @Override
    public void initData() {
        Bundle bundle = orderTimeView.getBaseActivity().getIntent().getBundleExtra("Bundle");
        if (bundle != null) {
            // Stays null if no bundle arrived, and the later request then receives a null
            // serviceDetail.
            serviceDetail = JSON.parseObject(bundle.getString("ServiceDetail"), ServiceDetail.class);
        }
        // Tips are shown only for service type 1002
        orderTimeView.refreshTipsVisible(serviceDetail != null && BaseUtils.equals("1002", serviceDetail.getType()) ? 0 : 8);
    }

    @Override
    public void initAdapter() {
        BaseActivity activity = orderTimeView.getBaseActivity();
        dateList = new ArrayList<>();
        dateAdapter = new OrderDateRecyclerAdapter(activity, dateList);
        RecyclerViewHelper.getInstance().setItemClickListener(dateAdapter, holder -> doSelectDate(holder.getAdapterPosition()));

        timeList = new ArrayList<>();
        timeAdapter = new OrderTimeRecyclerAdapter(activity, timeList);
        RecyclerViewHelper.getInstance().setItemClickListener(timeAdapter, holder -> {
            Time temp = timeAdapter.getItem(holder.getAdapterPosition());
            if (dateSelected == null || temp == null)
                return;
            if (!temp.isEnable())
                return;
            // Result text is the date's day and the slot time joined by one space; the slot's
            // urgency is passed along with it.
            String content = dateSelected.getDay() + " " + temp.getTime();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("Content", content);
            bundle.putBoolean("isUrgent", temp.isUrgent());
            intent.putExtra("Bundle", bundle);
            activity.setResult(-1, intent);
            activity.finish();
        });
        orderTimeView.setAdapter(dateAdapter, timeAdapter);
    }

    /**
     * Makes the tapped date the only selected one and replaces the time list contents with that
     * date's slots, so the time grid follows the date row.
     */
    private void doSelectDate(int position) {
        dateSelected = dateList.get(position);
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
        orderTimeView.showProgress();
        this.downRefreshData();
    }

    @Override
    public void downRefreshData() {
        this.getData();
    }

    private void getData() {
        NetLoader.getInstance().getOrderTime(orderTimeView.getBaseActivity(), serviceDetail, new NetRequestCallBack() {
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
                // A reload request restarts the fetch with the progress indicator shown again.
                autoRefreshData();
            }
        });
    }

    /**
     * Rebuilds the date list, auto-selects the first date, then gives every later date a freshly
     * parsed copy of the first date's slots, all enabled and not urgent. Example: with three
     * dates, date 0 keeps its slots as received, while dates 1 and 2 share one list object.
     */
    private void refreshData(JSONArray dataArr) {
        if (dataArr == null)
            return;
        List<Time> resultList;

        dateList.clear();
        resultList = JSON.parseArray(dataArr.toString(), Time.class);
        if (!BaseUtils.isEmpty(resultList)) {
            dateList.addAll(resultList);
        }
        dateAdapter.notifyDataSetChanged();

        // With no dates nothing is selected, so the time list keeps whatever it held before.
        if (BaseUtils.isEmpty(dateList))
            return;

        // Selecting index 0 here copies the first date's slots, flags as received, into the time
        // grid before the separate reset copy below is built.
        doSelectDate(0);

        // 日期对应的时间都是相同的
        resultList = JSON.parseArray(dataArr.optJSONObject(0).optString("times"), Time.class);
        for (Time temp : resultList) {
            temp.setEnable(true);
            temp.setUrgent(false);
        }
        for (int i = 1; i < BaseUtils.getSize(dateList); i++) {
            Time temp = dateList.get(i);
            temp.setTimes(resultList);
        }
    }
}
