/*
 * View contract for the service type list screen: its presenter can push in a type adapter and
 * read back the tab bar and list widget it works with.
 */
package com.vallavia.patient.module.service.list.view;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.vallavia.patient.IBaseView;
import com.vallavia.patient.module.service.list.adapter.ServiceListTypeRecyclerAdapter;

public interface IServiceListView extends IBaseView {
    /**
     * 设置列表Adapter
     *
     * @param adapter 视图Adapter
     */
    void setAdapter(ServiceListTypeRecyclerAdapter adapter);

    /**
     * @return TabLayout
     */
    TabLayout getTabLayout();

    RecyclerView getRecyclerView();
}
