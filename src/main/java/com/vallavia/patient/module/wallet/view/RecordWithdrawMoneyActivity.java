/*
 * Withdrawal history screen: a money figure in tv_money above a vertical list with pull-to-refresh
 * and load-more. RecordWithdrawMoneyPresenter, built in initData, gets initData, then initAdapter,
 * then autoRefreshData. It sets tv_money through refreshMoney and the adapter through setAdapter.
 * Load outcomes go to RefreshLoadMoreHelper with rv_record.
 */
package com.vallavia.patient.module.wallet.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import butterknife.BindView;

import com.base.decoration.DividerItemDecoration;
import com.base.utils.media.ImageLoaderHelper;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetResponseInfo;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.wallet.presenter.IRecordWithdrawMoneyPresenter;
import com.vallavia.patient.module.wallet.presenter.RecordWithdrawMoneyPresenter;
import com.vallavia.patient.utils.RefreshLoadMoreHelper;

/**
 * 提现记录
 *
 */
public class RecordWithdrawMoneyActivity
        extends BaseActivity
        implements IRecordWithdrawMoneyView
{

    public static void startActivity(BaseActivity baseActivity)
    {
        Intent intent = new Intent(baseActivity, RecordWithdrawMoneyActivity.class);
        // Opened with startActivity, so the caller gets no result.
        baseActivity.startActivity(intent);
    }


    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.rv_record)
    LRecyclerView rv_record;
    private IRecordWithdrawMoneyPresenter recordWithdrawMoneyPresenter;


    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        super.setTitleText(getString(R.string.title_activity_record_withdraw_money));
        setListener();
        initData();
    }

    @Override
    public int getContentViewResId()
    {
        return R.layout.activity_record_withdraw_money;
    }

    @Override
    public void initView()
    {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_record.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration =  DividerItemDecoration.getDefault();
        itemDecoration.setDivider(new ColorDrawable(  getResColor(R.color.transparent)  ));
        // Transparent divider: only its height, R.dimen.vertical_space_smaller, shows as a gap
        // between rows.
        itemDecoration.setDividerHeight(getResDimension(R.dimen.vertical_space_smaller));
        rv_record.addItemDecoration( itemDecoration );
        RefreshLoadMoreHelper.getInstance().setStyle(rv_record);
    }

    private void setListener()
    {
        // The presenter field is still null here. These lambdas read it only when a pull or
        // scroll-to-end fires, and initData assigns it immediately after in onCreate.
        rv_record.setOnRefreshListener(() -> recordWithdrawMoneyPresenter.downRefreshData());
        rv_record.setOnLoadMoreListener(() -> recordWithdrawMoneyPresenter.loadMoreData());

        ImageLoaderHelper.getInstance().setScrollLoadListener(activity, rv_record);
    }

    private void initData()
    {
        recordWithdrawMoneyPresenter = new RecordWithdrawMoneyPresenter(this);
        // Unlike the other record screens, this presenter gets an initData call before its adapter
        // is set up and the first refresh is started.
        recordWithdrawMoneyPresenter.initData();
        recordWithdrawMoneyPresenter.initAdapter();
        recordWithdrawMoneyPresenter.autoRefreshData();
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
        // hasMoreData is handed on as is; paging state lives outside this class.
        RefreshLoadMoreHelper.getInstance().refreshLoadMoreState(activity, rv_record, hasMoreData);
    }

    @Override
    public void loadFailure(String requestUrl, NetResponseInfo result, NetRequestFailCallBack callBack)
    {
        // The response and retry callback go to the helper untouched.
        RefreshLoadMoreHelper.getInstance().loadFailure(requestUrl, activity, rv_record, result,callBack);
    }

    @Override
    public void refreshMoney(CharSequence money)
    {
        // Takes a CharSequence, so any styling the presenter applies to the amount is kept.
        tv_money.setText(money);
    }
}
