/*
 * Shows the invited-person records as a vertical list with pull-to-refresh and load-more. The
 * presenter, created in initData, owns the adapter and the paging. The activity installs the
 * adapter it receives through setAdapter. It passes loadSuccess, refreshLoadMoreState and
 * loadFailure on to RefreshLoadMoreHelper together with the list.
 */
package com.vallavia.patient.module.wallet.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import com.base.decoration.DividerItemDecoration;
import com.base.utils.media.ImageLoaderHelper;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetResponseInfo;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.wallet.presenter.IInvitedPersonPresenter;
import com.vallavia.patient.module.wallet.presenter.InvitedPersonPresenter;
import com.vallavia.patient.utils.RefreshLoadMoreHelper;

/**
 * 被邀请记录
 *
 */
public class InvitedPersonActivity
        extends BaseActivity
        implements IInvitedPersonView
{

    public static void startActivity(BaseActivity baseActivity)
    {
        Intent intent = new Intent(baseActivity, InvitedPersonActivity.class);
        // Started with plain startActivity, so no result comes back to the caller.
        baseActivity.startActivity(intent);
    }


    @BindView(R.id.rv_record)
    LRecyclerView rv_record;
    private IInvitedPersonPresenter invitedPersonPresenter;


    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        super.setTitleText(getString(R.string.title_activity_invited_person));
        setListener();
        initData();
    }

    @Override
    public int getContentViewResId()
    {
        return R.layout.activity_invited_person;
    }

    @Override
    public void initView()
    {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_record.setLayoutManager(layoutManager);
        // A transparent divider whose height comes from R.dimen.vertical_space_smaller acts only
        // as spacing between records.
        DividerItemDecoration itemDecoration =  DividerItemDecoration.getDefault();
        itemDecoration.setDivider(new ColorDrawable(  getResColor(R.color.transparent)  ));
        itemDecoration.setDividerHeight(getResDimension(R.dimen.vertical_space_smaller));
        rv_record.addItemDecoration( itemDecoration );
        RefreshLoadMoreHelper.getInstance().setStyle(rv_record);
    }

    private void setListener()
    {
        // The lambdas read invitedPersonPresenter when a gesture fires, not now. Registering them
        // before initData assigns it works as long as no refresh or load-more fires earlier.
        rv_record.setOnRefreshListener(() -> invitedPersonPresenter.downRefreshData());
        rv_record.setOnLoadMoreListener(() -> invitedPersonPresenter.loadMoreData());

        ImageLoaderHelper.getInstance().setScrollLoadListener(activity, rv_record);
    }

    private void initData()
    {
        invitedPersonPresenter = new InvitedPersonPresenter(this);
        // The adapter is prepared before autoRefreshData starts the first load.
        invitedPersonPresenter.initAdapter();
        invitedPersonPresenter.autoRefreshData();
    }

    @Override
    public void setAdapter(LRecyclerViewAdapter lRecyclerViewAdapter)
    {
        rv_record.setAdapter(lRecyclerViewAdapter);
    }

    @Override
    public void loadSuccess()
    {
        RefreshLoadMoreHelper.getInstance().loadComplete(activity, rv_record);
    }

    @Override
    public void refreshLoadMoreState(boolean hasMoreData)
    {
        // hasMoreData is forwarded as is; this class keeps no paging state of its own.
        RefreshLoadMoreHelper.getInstance().refreshLoadMoreState(activity, rv_record, hasMoreData);
    }

    @Override
    public void loadFailure(String requestUrl, NetResponseInfo result, NetRequestFailCallBack callBack)
    {
        // The request URL, response and retry callback are passed through unchanged to
        // RefreshLoadMoreHelper along with the list.
        RefreshLoadMoreHelper.getInstance().loadFailure(requestUrl, activity, rv_record, result,callBack);
    }
}
