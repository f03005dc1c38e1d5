package com.vallavia.patient.module.location.view;

import com.amap.api.maps.MapView;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetResponseInfo;
import com.base.view.CleanEditText;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.vallavia.patient.IBaseView;
import com.vallavia.patient.module.location.adapter.LocationRecyclerAdapter;

/**
 * 搜索位置
 */
public interface ILocationView extends IBaseView {
    /**
     * 加载成功
     */
    void loadSuccess();

    /**
     * 更新上拉加载状态
     *
     * @param isEnable 是否可以上拉加载
     */
    void refreshLoadMoreState(boolean isEnable);

    /**
     * 加载失败
     */
    void loadFailure(String lastId, NetResponseInfo responseInfo, NetRequestFailCallBack failCallBack);

    /**
     * 显示取消搜索
     *
     * @param isVisible 是否显示
     */
    void refreshCancelSearchVisible(boolean isVisible);

    /**
     * 设置取消搜索可点击状态
     *
     * @param isEnable 是否可以点击
     */
    void refreshCancelSearchEnable(boolean isEnable);

    /**
     * 是否是搜索状态
     *
     * @param isSearch 是否显示搜索列表
     */
    void refreshSearchVisible(boolean isSearch);

    /**
     * 滑动到顶部
     */
    void scrollToTop();

    /**
     * 设置Adapter
     *
     * @param adapter       Adapter
     * @param searchAdapter 搜索Adapter
     */
    void setAdapter(LRecyclerViewAdapter adapter, LocationRecyclerAdapter searchAdapter);

    /**
     * 获取输入框
     *
     * @return 输入框
     */
    CleanEditText getSearchInputView();

    /**
     * 获取地图
     *
     * @return 地图
     */
    MapView getMapView();
}
