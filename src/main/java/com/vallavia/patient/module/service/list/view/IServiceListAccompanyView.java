/*
 * View contract through which the accompany list presenter hands its list adapter to the screen
 * that shows it.
 */
package com.vallavia.patient.module.service.list.view;

import com.vallavia.patient.IBaseView;
import com.vallavia.patient.module.service.list.adapter.ServiceListRecyclerAdapter;

public interface IServiceListAccompanyView extends IBaseView {
    /**
     * 设置列表Adapter
     *
     * @param adapter 陪护列表Adapter
     */
    void setAdapter(ServiceListRecyclerAdapter adapter);
}
