package com.vallavia.patient.module.bill.view;

import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetResponseInfo;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.vallavia.patient.IBaseView;

/**
 * 账单
 */
public interface IBillView extends IBaseView {

    /**
     * Attaches the list adapter to the view. This must happen before any data loads, so results
     * have somewhere to appear.
     */
    void setAdapter(LRecyclerViewAdapter adapter);

    /**
     * 加载成功
     */
    void loadSuccess();

    /**
     * 刷新加载更多状态
     *
     * @param hasMore 是否还有更多的数据
     */
    void refreshLoadMoreState(boolean hasMore);

    /**
     * 加载失败
     *
     * @param responseInfo     响应信息
     * @param lastId           下拉刷新or上拉加载更多的列表的最后一条ID
     * @param failCallBack     加载失败的回调接口
     */
    void loadFailure(String lastId, NetResponseInfo responseInfo, NetRequestFailCallBack failCallBack);
}
