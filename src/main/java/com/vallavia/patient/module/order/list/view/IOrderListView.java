/*
 * Callbacks an order list presenter uses to drive its fragment: attaching the adapter and
 * reporting how a refresh or load-more attempt ended.
 */
package com.vallavia.patient.module.order.list.view;

import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetResponseInfo;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.vallavia.patient.IBaseView;

public interface IOrderListView extends IBaseView
{
    void setAdapter( LRecyclerViewAdapter rvAdapter );

    void loadSuccess();

    void refreshLoadMoreState( boolean hasMore );

    /**
     * lastId is the paging cursor at the time of failure, and the callback re-runs the failed
     * request when the user asks to reload.
     */
    void loadFailure( String lastId, NetResponseInfo responseInfo, NetRequestFailCallBack netRequestFailCallBack );
}
