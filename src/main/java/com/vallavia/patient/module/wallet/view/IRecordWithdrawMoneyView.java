/*
 * Contract for the withdrawal history screen: a paged list driven by the presenter plus one money
 * figure above it.
 */
package com.vallavia.patient.module.wallet.view;

import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetResponseInfo;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.vallavia.patient.IBaseView;

/**
 * 提现记录
 *
 */
public interface IRecordWithdrawMoneyView
    extends IBaseView
{

    /**
     * Shown in RecordWithdrawMoneyActivity's tv_money; it is a CharSequence so styled text can be
     * passed.
     */
    void refreshMoney(CharSequence money);

    /** 设置数据适配器并刷新UI */
    void setAdapter(LRecyclerViewAdapter lRecyclerViewAdapter);

    /** 加载数据成功 */
    void loadSuccess();

    /** 刷新加载更多状态 */
    void refreshLoadMoreState(boolean hasMoreData);

    /** 加载数据失败 */
    void loadFailure(String requestUrl, NetResponseInfo result, NetRequestFailCallBack callBack);
}
