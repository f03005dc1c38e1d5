/*
 * Drives one paged order list for an IOrderListView. initAdapter creates the list and adapter;
 * then autoRefreshData, downRefreshData and loadMoreData request pages from NetLoader using the
 * lastId cursor. refreshData merges each response into orderList and updates the empty-state view.
 * Order actions reported through OrderHelper's listener patch the matching item and trigger a
 * refresh. The listener is registered in the constructor and removed in onDestroy, so onDestroy
 * must be called to balance it.
 */
package com.vallavia.patient.module.order.list.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.base.BaseData;
import com.base.utils.BaseUtils;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.order.OrderType;
import com.vallavia.patient.module.order.interfaces.OnOrderActionListener;
import com.vallavia.patient.module.order.list.adapter.OrderListRecyclerAdapter;
import com.vallavia.patient.module.order.list.view.IOrderListView;
import com.vallavia.patient.module.order.model.Order;
import com.vallavia.patient.module.order.utils.OrderHelper;
import com.vallavia.patient.utils.LoginHelper;
import com.vallavia.patient.utils.net.NetLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderListPresenter implements IOrderListPresenter, BaseData
{
    /**
     * Parameters passed by fragment arguments
     */
    private String type; // 订单列表类型

    /**
     * data
     */
    private String lastId; // 加载更多时列表中最后一个item的id（用于分页）
    /**
     * Set from each response's hasMore flag. It is false until the first page arrives, so
     * loadMoreData does not request more before then.
     */
    private boolean hasMore; // 下拉刷新后是否还有更多数据可以加载
    private List<Order> orderList; // 订单信息

    /**
     * view
     */
    private OrderListRecyclerAdapter orderAdapter; // 订单列表适配器
    private final IOrderListView orderListView; // 订单列表Fragment
    private final int resNullData = R.drawable.icon_null_data; // 空数据图标
    private final String tipsNullData; // 空数据提示
    /**
     * Registered with the OrderHelper singleton in the constructor; the same instance must be
     * passed to removeActionListener.
     */
    private final OnOrderActionListener onOrderActionListener;

    public OrderListPresenter( IOrderListView orderListView )
    {
        this.orderListView = orderListView;
        BaseActivity activity = orderListView.getBaseActivity();
        this.tipsNullData = activity.getString( R.string.null_data_content );
        this.onOrderActionListener = new OnOrderActionListener()
        {
            @Override
            public void onCancelUnpaidSuccess( Order order )
            {
                super.onCancelUnpaidSuccess( order );
                refreshOrder( order );
            }

            @Override
            public void onCompleteSuccess( Order order )
            {
                super.onCompleteSuccess( order );
                refreshOrder( order );
            }
        };
        OrderHelper.getInstance().addActionListener( onOrderActionListener );
    }

    /**
     * Relies on Order.indexOf matching, via equals, an item already in the list. A miss (index -1)
     * skips the in-place update, but the full refresh below runs either way. Needs initAdapter to
     * have created orderList and orderAdapter first.
     */
    private void refreshOrder( Order order )
    {
        int index = orderList.indexOf( order );
        if( index >= 0 )
        {
            orderList.set( index, order );
            orderAdapter.notifyItemChanged( index );
        }
        orderListView.autoRefreshData();
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // OrderHelper applies the activity result to the shared list and adapter. Only when it
        // reports a change is the empty-state view re-evaluated, since an item may have been
        // removed.
        boolean result = OrderHelper.getInstance().onActivityResult( requestCode, resultCode, data, orderList, orderAdapter );
        if( result )
        {
            refreshNullData();
        }
    }

    @Override
    public void onDestroy()
    {
        // Unregisters the listener so later order actions no longer call into this presenter or
        // its destroyed view.
        OrderHelper.getInstance().removeActionListener( onOrderActionListener );
    }

    /**
     * 当前界面对于用户而言是否可见
     *
     * @param isVisibleToUser
     */
    @Override
    public void onVisibleToUser( boolean isVisibleToUser )
    {
        // Becoming visible always reloads from the first page. Becoming hidden does nothing.
        if( isVisibleToUser )
        {
            orderListView.autoRefreshData();
        }
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData()
    {
        Bundle bundle = orderListView.getBaseFragment().getArguments();
        if( bundle != null )
        {
            // A missing "Type" key reads as 0 through Bundle.getInt. With no arguments at all,
            // type stays null and is passed to getOrderList as is.
            OrderType orderType = OrderType.getInstance( bundle.getInt( "Type" ) );
            type = orderType.value;
        }
    }

    /**
     * 初始化适配器
     */
    @Override
    public void initAdapter()
    {
        BaseActivity activity = orderListView.getBaseActivity();
        // Creates a fresh list that the adapter shares by reference. All later mutations of
        // orderList go through this same instance, followed by adapter notifications.
        orderList = new ArrayList<>();
        orderAdapter = new OrderListRecyclerAdapter( activity, orderList );
        LRecyclerViewAdapter rvAdapter = new LRecyclerViewAdapter( orderAdapter );
        orderAdapter.setRvAdapter( rvAdapter );
        orderListView.setAdapter( rvAdapter );
    }

    /**
     * 自动刷新数据
     */
    @Override
    public void autoRefreshData()
    {
        // When the user is logged out, the view's loading state is ended without a request, so the
        // refresh indicator does not spin forever.
        if( !LoginHelper.getInstance().isLogin() )
        {
            orderListView.loadSuccess();
            return;
        }
        orderListView.showProgress();
        downRefreshData();
    }

    /**
     * 下拉刷新数据
     */
    @Override
    public void downRefreshData()
    {
        // Clearing the cursor makes the request start at the first page. refreshData then sees
        // this null lastId through isLoadRefresh and clears the old items before adding new ones.
        lastId = null;
        getData();
    }

    /**
     * 加载更多数据
     */
    @Override
    public void loadMoreData()
    {
        // With nothing more to load, the view is told to show the no-more state instead of sending
        // a request.
        if( hasMore )
        {
            loadData();
        }
        else
        {
            orderListView.refreshLoadMoreState( false );
        }
    }

    /**
     * 获取数据
     */
    private void getData()
    {
        // Same login guard as autoRefreshData, repeated here because pull-to-refresh reaches this
        // method without going through that guard.
        if( !LoginHelper.getInstance().isLogin() )
        {
            orderListView.loadSuccess();
            return;
        }

        BaseActivity activity = orderListView.getBaseActivity();
        NetLoader.getInstance().getOrderList( activity, type, lastId, new NetRequestCallBack()
        {
            @Override
            public void onSuccess( NetRequestInfo requestInfo, NetResponseInfo responseInfo )
            {
                refreshData( responseInfo.getDataObj() );
            }

            @Override
            public void onFailure( NetRequestInfo requestInfo, NetResponseInfo responseInfo )
            {
                // The current lastId lets the view tell a first-page failure from a load-more
                // failure. The retry callback calls getData again with the same cursor.
                orderListView.loadFailure( lastId, responseInfo, new NetRequestFailCallBack()
                {
                    @Override
                    public void onReload()
                    {
                        getData();
                    }
                } );
            }
        }, null );
    }

    /**
     * 加载数据
     */
    private void loadData()
    {
        // Same request as getData; the only difference is that a failed attempt retries through
        // loadData.
        if( !LoginHelper.getInstance().isLogin() )
        {
            orderListView.loadSuccess();
            return;
        }

        BaseActivity activity = orderListView.getBaseActivity();
        NetLoader.getInstance().getOrderList( activity, type, lastId, new NetRequestCallBack()
        {
            @Override
            public void onSuccess( NetRequestInfo requestInfo, NetResponseInfo responseInfo )
            {
                refreshData( responseInfo.getDataObj() );
            }

            @Override
            public void onFailure( NetRequestInfo requestInfo, NetResponseInfo responseInfo )
            {
                orderListView.loadFailure( lastId, responseInfo, new NetRequestFailCallBack()
                {
                    @Override
                    public void onReload()
                    {
                        loadData();
                    }
                } );
            }
        }, null );
    }

    /**
     * 加载数据成功后刷新数据
     *
     * @param dataObj
     */
    private void refreshData( JSONObject dataObj )
    {
        // 判断是否是在进行下拉刷新操作，如果是，则执行清除原有数据的操作
        if( BaseUtils.isLoadRefresh( lastId ) )
        {
            // Done before lastId is overwritten below; otherwise the check would see the new
            // cursor and never clear on a pull-down refresh.
            orderList.clear();
        }

        // 解析并获取到订单信息列表
        lastId = dataObj.optString( "lastId" );
        // A response without "hasMore" reads as false, so loadMoreData will stop requesting
        // further pages.
        hasMore = dataObj.optBoolean( "hasMore" );
        // The "list" field holds a JSON array string that fastjson maps to Order objects. An empty
        // or missing list leaves orderList unchanged apart from the clear above.
        List<Order> resultList = JSON.parseArray( dataObj.optString( "list" ), Order.class );
        if( !BaseUtils.isEmpty( resultList ) )
        {
            orderList.addAll( resultList );
        }

        // 刷新数据
        orderAdapter.notifyDataSetChanged();
        orderListView.loadSuccess();
        refreshNullData();
    }

    /**
     * 刷新空数据
     */
    private void refreshNullData()
    {
        // Shows the empty-data icon and text when no orders remain, for example after a refresh
        // returns an empty list; otherwise it hides the error view.
        boolean isNullData = BaseUtils.isEmpty( orderList );
        if( isNullData )
        {
            orderListView.showError( resNullData, tipsNullData );
        }
        else
        {
            orderListView.dismissError();
        }
    }
}
