/*
 * Fragment showing one order list in an LRecyclerView, delegating all data work to
 * OrderListPresenter. initData creates the presenter from this fragment, loadData builds the
 * adapter, and setListener routes pull-to-refresh and load-more to the presenter. Refreshes are
 * triggered when the fragment becomes visible or autoRefreshData is called. Activity results and
 * destruction are forwarded so the presenter can patch the list and unregister its listener.
 */
package com.vallavia.patient.module.order.list.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.base.decoration.DividerItemDecoration;
import com.base.utils.BaseUtils;
import com.base.utils.RecyclerViewHelper;
import com.base.utils.media.ImageLoaderHelper;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetResponseInfo;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.vallavia.patient.BaseFragment;
import com.vallavia.patient.R;
import com.vallavia.patient.module.order.list.presenter.IOrderListPresenter;
import com.vallavia.patient.module.order.list.presenter.OrderListPresenter;
import com.vallavia.patient.utils.RefreshLoadMoreHelper;

public class OrderListFragment extends BaseFragment implements IOrderListView
{
    /**
     * The fully qualified class name, used as the fragment manager tag for finding an existing
     * instance.
     */
    public static final String TAG = OrderListFragment.class.getName();

    /**
     * 非必要 - 由arguments传入的参数
     */
    private String title;

    /**
     * data
     */
    private IOrderListPresenter orderListPresenter;

    /**
     * view
     */
    @BindView( R.id.rv_order )
    LRecyclerView rv_order;

    /**
     * Reuses a fragment already added under TAG. Otherwise it returns a new one with no arguments,
     * which the caller must supply for the presenter to read "Type" and "Title".
     */
    public static OrderListFragment getInstance( FragmentManager fragmentManager )
    {
        OrderListFragment orderListFragment = ( OrderListFragment ) fragmentManager.findFragmentByTag( TAG );
        if( orderListFragment == null )
        {
            orderListFragment = new OrderListFragment();
        }
        return orderListFragment;
    }

    /**
     * 处理页面返回结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );

        // Forwarding lets the presenter update orders changed on the screen that returned this
        // result.
        orderListPresenter.onActivityResult( requestCode, resultCode, data );
    }

    /**
     * 在此处执行Fragment销毁时需要完成的操作
     */
    @Override
    public void onDestroy()
    {
        // The presenter's listener is removed before the base class tears down the fragment.
        orderListPresenter.onDestroy();
        super.onDestroy();
    }

    /**
     * 获取Fragment标题
     *
     * @return
     */
    @Override
    public String getFragmentName()
    {
        // The title is built once and cached. With arguments Title "X" it becomes the common
        // order-list title, then " - X"; with no title argument it is just the common title.
        if( BaseUtils.isEmpty( title ) )
        {
            Bundle bundle = getArguments();
            if( bundle != null )
            {
                title = bundle.getString( "Title" );
            }

            String title_common = getString( R.string.title_order_list );
            if( !BaseUtils.isEmpty( title ) )
            {
                title = title_common + " - " + title;
            }
            else
            {
                title = title_common;
            }
        }
        return title;
    }

    /**
     * 获取布局
     *
     * @return
     */
    @Override
    public int getContentViewResourceId()
    {
        return R.layout.fragment_order_list;
    }

    /**
     * 初始化数据
     *
     * @param arguments
     */
    @Override
    public void initData( Bundle arguments )
    {
        // The presenter is created here, so any callback that reaches it, such as
        // onActivityResult, must come after initData.
        orderListPresenter = new OrderListPresenter( this );
        orderListPresenter.initData();
    }

    /**
     * 初始化界面
     *
     * @param layout_root
     */
    @Override
    public void initView( View layout_root )
    {
        LinearLayoutManager layoutManager = new LinearLayoutManager( activity );
        layoutManager.setOrientation( LinearLayoutManager.VERTICAL );
        rv_order.setLayoutManager( layoutManager );
        DividerItemDecoration dividerItemDecoration = DividerItemDecoration.getDefault();
        // A transparent divider with the small vertical space height gives a gap between orders
        // without drawing a line.
        dividerItemDecoration.setDivider( new ColorDrawable( activity.getResColor( R.color.transparent ) ) );
        dividerItemDecoration.setDividerHeight( activity.getResDimension( R.dimen.vertical_space_small ) );
        rv_order.addItemDecoration( dividerItemDecoration );

        // Applies the shared refresh and load-more style so this list looks the same as the app's
        // other paged lists.
        RefreshLoadMoreHelper.getInstance().setStyle( rv_order );
    }

    /**
     * 加载数据
     */
    @Override
    public void loadData()
    {
        // Creates orderList and the adapter; refreshes and order-action callbacks in the presenter
        // depend on these existing.
        orderListPresenter.initAdapter(); // 初始化订单列表适配器
    }

    /**
     * 设置监听事件
     */
    @Override
    public void setListener()
    {
        // Pull-down restarts paging from the first page, while load-more continues from the stored
        // lastId.
        rv_order.setOnRefreshListener( () -> orderListPresenter.downRefreshData() );
        rv_order.setOnLoadMoreListener( () -> orderListPresenter.loadMoreData() );

        // Registers the list with ImageLoaderHelper's scroll load listener.
        ImageLoaderHelper.getInstance().setScrollLoadListener( activity, rv_order );
    }

    /**
     * 当前界面对于用户而言是否可见
     *
     * @param isVisibleToUser
     */
    @Override
    public void onVisibleToUser( boolean isVisibleToUser )
    {
        super.onVisibleToUser( isVisibleToUser );

        orderListPresenter.onVisibleToUser( isVisibleToUser );
    }

    /**
     * 自动刷新数据
     */
    @Override
    public void autoRefreshData()
    {
        super.autoRefreshData();

        // Jumps back to the top first, since the reload replaces the list from the first page.
        RecyclerViewHelper.getInstance().scrollToTop( rv_order );
        orderListPresenter.autoRefreshData();
    }

    /**
     * 设置适配器
     *
     * @param rvAdapter
     */
    @Override
    public void setAdapter( LRecyclerViewAdapter rvAdapter )
    {
        rv_order.setAdapter( rvAdapter );
    }

    /**
     * 加载数据成功
     */
    @Override
    public void loadSuccess()
    {
        // Ends the refresh or load-more indicator; the presenter also calls this for logged-out
        // users so the indicator stops.
        RefreshLoadMoreHelper.getInstance().loadComplete( activity, rv_order );
    }

    /**
     * 刷新加载更多状态
     *
     * @param hasMore
     */
    @Override
    public void refreshLoadMoreState( boolean hasMore )
    {
        // Called by the presenter with false when no further pages exist, so load-more shows its
        // no-more state.
        RefreshLoadMoreHelper.getInstance().refreshLoadMoreState( activity, rv_order, hasMore );
    }

    /**
     * 加载数据失败
     *
     * @param lastId
     * @param responseInfo
     * @param reloadDataCallBack
     */
    @Override
    public void loadFailure( String lastId, NetResponseInfo responseInfo, NetRequestFailCallBack reloadDataCallBack )
    {
        // Passes lastId through so the helper can tell a first-page failure from a load-more
        // failure; the callback lets the user retry.
        RefreshLoadMoreHelper.getInstance().loadFailure( lastId, activity, rv_order, responseInfo, reloadDataCallBack );
    }
}
