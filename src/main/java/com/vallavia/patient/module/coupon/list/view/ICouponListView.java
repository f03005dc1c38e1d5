package com.vallavia.patient.module.coupon.list.view;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetResponseInfo;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.vallavia.patient.IBaseView;

/**
 * 优惠卷列表
 */
public interface ICouponListView extends IBaseView{

    /**
     * Attaches the wrapping adapter. The presenter calls it from initAdapter, before any data
     * loads.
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

    /**
     * 获取TAB栏
     * @return TAB栏
     */
    TabLayout getTabLayout();

    /**
     * 获取RecyclerView的列表
     * @return RecyclerView的列表
     */
    RecyclerView getRecyclerViewList();

}
