/*
 * Shared singleton that drives an LRecyclerView through pull-to-refresh and paging. setStyle sets
 * the header and footer look. After each page request, callers pass the returned page to
 * loadComplete, which stops the refresh animation and turns the footer into no-more mode when the
 * page holds fewer than PAGE_SIZE items. On failure, loadFailure ends loading and either shows a
 * dialog for a first or refreshed page or arms the footer's network-error retry for later pages.
 */
package com.vallavia.patient.utils;

import android.content.Context;

import com.base.BaseData;
import com.base.utils.BaseUtils;
import com.base.utils.LogUtil;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetResponseInfo;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;

import java.util.List;

public class RefreshLoadMoreHelper  implements BaseData{

    //每页数量
    private static final int PAGE_SIZE = 16;


    //region singleton
    private static class HelperHolder {
        /**
         * The holder class defers creating the instance until getInstance first touches it, and
         * JVM class initialization makes that creation happen once.
         */
        private static final RefreshLoadMoreHelper instance = new RefreshLoadMoreHelper();
    }

    public static RefreshLoadMoreHelper getInstance() {
        return RefreshLoadMoreHelper.HelperHolder.instance;
    }

    private RefreshLoadMoreHelper() {
    }
    //endregion

    /**
     * 获取数据的下标
     */
    public int getRealPosition(int position, LRecyclerViewAdapter recyclerViewAdapter){
        // Subtracts the header count plus one more slot, so position 3 with one header maps to
        // data index 1. Without an adapter the position is kept; any result below 0 is clamped to
        // 0, so header rows all report index 0.
        if (recyclerViewAdapter != null){
            position = position - recyclerViewAdapter.getHeaderViewsCount() - 1;
        }
        if (position < 0){
            position = 0;
        }
        return position;
    }


    /**
     * 初始化列表控件
     */
    public void setStyle(LRecyclerView lRecyclerView){
        Context context = lRecyclerView.getContext();

        lRecyclerView.setRefreshProgressStyle(22);
        lRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        lRecyclerView.setHeaderViewColor(R.color.main_font, R.color.main_font ,R.color.transparent);
        lRecyclerView.setFooterViewColor(R.color.main_font, R.color.main_font ,R.color.transparent);

        lRecyclerView.setFooterViewHint(context.getString(R.string.list_footer_loading),
                context.getString(R.string.list_footer_end),
                context.getString(R.string.list_footer_network_error));
    }

    /**
     * 加载完毕，根据data数据控制完成状态
     */
    public <T> void loadComplete(BaseActivity activity, LRecyclerView lRecyclerView, List<T> data){
        //刷新动画停止
        loadComplete(activity,lRecyclerView);

        //加载完成，判断是否有数据
        boolean emptyResult = false; //是否是空数据
        boolean isHasMore = false;   //是否有更多数据
        // A null or empty page counts as no more data, and only a page of at least PAGE_SIZE (16)
        // items keeps paging on, so a page of 15 ends it.
        if (BaseUtils.isEmpty(data)){
            emptyResult = true;
        }else if (data.size() >= PAGE_SIZE){
            isHasMore = true;
        }
        LogUtil.i("loadComplete emptyResult："+emptyResult+" hasMore："+ isHasMore);

        // Both branches set the no-more flag again, so a refresh that returns a full page turns
        // paging back on after an earlier short page.
        if (emptyResult || !isHasMore){ //服务器上没有数据
            //由于SDK停止加载更多后isNoMore就为true，每次加载都执行一次刷新状态方法以刷新页面
            refreshLoadMoreState(activity,lRecyclerView,false);
        }else { //服务器上还有数据
            refreshLoadMoreState(activity,lRecyclerView,true);
        }
        //刷新或者第一次加载
        loadComplete(activity,lRecyclerView);
    }


    /**
     * 加载完毕，刷新完毕
     */
    public void loadComplete(BaseActivity activity, LRecyclerView lRecyclerView){
        // refreshComplete receives PAGE_SIZE, the same page size loadComplete with data uses to
        // decide whether more pages exist.
        LogUtil.i("loadComplete");

        //刷新动画停止
        lRecyclerView.refreshComplete(PAGE_SIZE);
    }



    /**
     * 刷新外部状态
     * @param hasMore 是否有更多，true-有，false-无
     */
    public void refreshLoadMoreState(BaseActivity activity, LRecyclerView lRecyclerView,boolean hasMore){
        LogUtil.i("refreshLoadMoreState："+hasMore);
        // hasMore is inverted because the library's flag marks that the end of the list was
        // reached.
        lRecyclerView.setNoMore(!hasMore);
    }


    /**
     * load fail
     */
    public void loadFailure(String pageIndex, BaseActivity activity, LRecyclerView lRecyclerView, NetResponseInfo responseInfo, NetRequestFailCallBack callBack){
        LogUtil.e("loadFail");

        //加载结束
        loadComplete(activity,lRecyclerView);

        // For a first load or refresh, as judged by BaseUtils.isLoadRefresh on pageIndex, a dialog
        // is shown, offering reload only when a callback is given. For later pages no dialog
        // appears and the footer's network-error tap is wired to callBack.onReload.
        if (BaseUtils.isLoadRefresh(pageIndex)){
            if (callBack != null){
                activity.showNetFailureReloadDialog(responseInfo,callBack);
            }else {
                activity.showNetFailureDialog(responseInfo);
            }
        }else {
            if (callBack == null){
                // Without a callback a failed later page only stops the loading animation.
                return;
            }
            //重新加载数据
            lRecyclerView.setOnNetWorkErrorListener(callBack::onReload);
        }
    }



}
