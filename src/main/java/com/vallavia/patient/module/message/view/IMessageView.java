/*
 * Methods a message list screen exposes to its presenter: it takes the list adapter, then hears of
 * each load's success, whether more rows remain, or a failure.
 */
package com.vallavia.patient.module.message.view;

import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetResponseInfo;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.vallavia.patient.IBaseView;

public interface IMessageView extends IBaseView {
    void setAdapter(LRecyclerViewAdapter adapter);

    void loadSuccess();

    void refreshLoadMoreState(boolean hasMore);

    /**
     * A failure passes back the lastId it was loading from, the response info and a fail callback.
     */
    void loadFailure(String lastId, NetResponseInfo responseInfo, NetRequestFailCallBack failCallBack);
}
