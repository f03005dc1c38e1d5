package com.vallavia.patient.module.user.info.presenter;

/**
 * Actions the nurse profile view drives; the comment on each line names the action.
 */
public interface INurseInfoPresenter {

    void setListener();//设置监听

    void initData();//初始化参数

    void initAdapter();//初始化适配器

    void autoRefreshData();//自动刷新

    void downRefreshData();//下拉刷新

    void loadMoreData();//加载更多

    void doFollow();//关注操作

}
