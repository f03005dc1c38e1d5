/*
 * Displays invitation income records as a vertical list with pull-to-refresh and load-more.
 * RecordIncomeInvitePresenter, created in initData, owns the adapter and the data. The activity
 * installs the adapter it receives through setAdapter and forwards refresh and load-more gestures
 * to the presenter. It relays load outcomes to RefreshLoadMoreHelper with rv_record.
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
import com.vallavia.patient.module.wallet.presenter.IRecordIncomeInvitePresenter;
import com.vallavia.patient.module.wallet.presenter.RecordIncomeInvitePresenter;
import com.vallavia.patient.utils.RefreshLoadMoreHelper;

/**
 * 邀请收入记录
 *
 */
public class RecordIncomeInviteActivity
        extends BaseActivity
        implements IRecordIncomeInviteView
{

    public static void startActivity(BaseActivity baseActivity)
    {
        Intent intent = new Intent(baseActivity, RecordIncomeInviteActivity.class);
        // No result is expected back, so plain startActivity is used.
        baseActivity.startActivity(intent);
    }


    @BindView(R.id.rv_record)
    LRecyclerView rv_record;
    private IRecordIncomeInvitePresenter recordIncomeInvitePresenter;


    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        super.setTitleText(getString(R.string.title_activity_record_income_invite));
        setListener();
        initData();
    }

    @Override
    public int getContentViewResId()
    {
        return R.layout.activity_record_income_invite;
    }

    @Override
    public void initView()
    {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_record.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration =  DividerItemDecoration.getDefault();
        // The divider is transparent, so its height only adds vertical space between items.
        itemDecoration.setDivider(new ColorDrawable(  getResColor(R.color.transparent)  ));
        itemDecoration.setDividerHeight(getResDimension(R.dimen.vertical_space_smaller));
        rv_record.addItemDecoration( itemDecoration );
        // Styling of rv_record goes to the shared helper singleton, the same one that later
        // handles load results.
        RefreshLoadMoreHelper.getInstance().setStyle(rv_record);
    }

    private void setListener()
    {
        // Each lambda dereferences the presenter only when the gesture occurs. The field is still
        // null at this point and is set in initData right after.
        rv_record.setOnRefreshListener(() -> recordIncomeInvitePresenter.downRefreshData());
        rv_record.setOnLoadMoreListener(() -> recordIncomeInvitePresenter.loadMoreData());

        ImageLoaderHelper.getInstance().setScrollLoadListener(activity, rv_record);
    }

    private void initData()
    {
        recordIncomeInvitePresenter = new RecordIncomeInvitePresenter(this);
        recordIncomeInvitePresenter.initAdapter();
        // The first refresh starts only after initAdapter has prepared the list adapter.
        recordIncomeInvitePresenter.autoRefreshData();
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
        // hasMoreData is passed through unchanged; the activity holds no paging state.
        RefreshLoadMoreHelper.getInstance().refreshLoadMoreState(activity, rv_record, hasMoreData);
    }

    @Override
    public void loadFailure(String requestUrl, NetResponseInfo result, NetRequestFailCallBack callBack)
    {
        // The retry callback and response are passed unchanged to the helper.
        RefreshLoadMoreHelper.getInstance().loadFailure(requestUrl, activity, rv_record, result,callBack);
    }

}
