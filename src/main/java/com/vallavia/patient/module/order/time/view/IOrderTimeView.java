/*
 * View side of the order time screen: it receives both adapters from the presenter and shows or
 * hides the tips area using Android visibility constants.
 */
package com.vallavia.patient.module.order.time.view;

import com.base.BaseData;
import com.vallavia.patient.IBaseView;
import com.vallavia.patient.module.order.time.adapter.OrderDateRecyclerAdapter;
import com.vallavia.patient.module.order.time.adapter.OrderTimeRecyclerAdapter;

public interface IOrderTimeView extends IBaseView {

    void setAdapter(OrderDateRecyclerAdapter dateAdapter, OrderTimeRecyclerAdapter timeAdapter);

    void refreshTipsVisible(@BaseData.Visibility int visibility);
}
