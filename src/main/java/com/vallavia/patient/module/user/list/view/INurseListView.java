/*
 * Defines the contract between the nurse list presenter and its screen. The presenter hands over
 * an adapter, reports load results and the refresh and load-more state, and toggles the filter
 * controls. It reads the tabs, labels, filter panel and both lists through the getters.
 * NurseListActivity implements the load calls by forwarding them to RefreshLoadMoreHelper.
 */
package com.vallavia.patient.module.user.list.view;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetResponseInfo;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.vallavia.patient.IBaseView;

public interface INurseListView extends IBaseView {

    void setAdapter(LRecyclerViewAdapter adapter);

    void loadSuccess();

    void refreshLoadMoreState(boolean isDataNull);

    void loadFailure(String lastId, NetResponseInfo responseInfo, NetRequestFailCallBack failCallBack);

    void refreshViewEnable(boolean isEnable);

    void refreshLocation(CharSequence text);

    TabLayout getTabLayout();

    TextView getServiceView();

    TextView getTimeView();

    View getFilter();

    RecyclerView getRecyclerViewFilter();

    RecyclerView getRecyclerViewList();
}
