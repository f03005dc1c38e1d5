/*
 * Shows the message list in a pull-to-refresh, load-more LRecyclerView and hands the data work to
 * MessagePresenter. onCreate sets the title and the listeners, then creates the presenter and asks
 * it to build the adapter and start the first refresh. The presenter reports back through
 * setAdapter, loadSuccess, refreshLoadMoreState and loadFailure, which pass the list's state
 * changes to RefreshLoadMoreHelper.
 */
package com.vallavia.patient.module.message.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import com.base.decoration.DividerItemDecoration;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetResponseInfo;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.message.presenter.IMessagePresenter;
import com.vallavia.patient.module.message.presenter.MessagePresenter;
import com.vallavia.patient.utils.RefreshLoadMoreHelper;

/**
 * 消息列表，登录由presenter检查
 */
public class MessageActivity extends BaseActivity implements IMessageView {

    @BindView(R.id.rv_message)
    LRecyclerView rv_message;
    /**
     * Created in initData. The refresh and load-more lambdas read it only when they fire, so it
     * may still be null when setListener runs.
     */
    private IMessagePresenter messagePresenter;

    /**
     * Starts the screen with an intent carrying no extras.
     */
    public static void startActivity(BaseActivity activity) {
        Intent intent = new Intent(activity, MessageActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitleText(getString(R.string.title_activity_message));
        setListener();
        initData();
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_message;
    }

    @Override
    public void initView() {
        // A vertical linear layout gives a single scrolling column of messages.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_message.setLayoutManager(layoutManager);

        DividerItemDecoration itemDecoration = DividerItemDecoration.getDefault();
        // A transparent divider of the smaller vertical spacing leaves a gap between rows without
        // drawing a line.
        itemDecoration.setDivider(new ColorDrawable(getResColor(R.color.transparent)));
        itemDecoration.setDividerHeight(getResDimension(R.dimen.vertical_space_smaller));
        rv_message.addItemDecoration(itemDecoration);

        // Styling goes through the same helper singleton that later reports load results.
        RefreshLoadMoreHelper.getInstance().setStyle(rv_message);
    }

    private void setListener() {
        rv_message.setOnRefreshListener(() -> messagePresenter.downRefreshData());
        rv_message.setOnLoadMoreListener(() -> messagePresenter.loadMoreData());
    }

    private void initData() {
        messagePresenter = new MessagePresenter(this);

        messagePresenter.initAdapter();
        messagePresenter.autoRefreshData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on after the base class handles them.
        messagePresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setAdapter(LRecyclerViewAdapter adapter) {
        rv_message.setAdapter(adapter);
    }

    @Override
    public void loadSuccess() {
        RefreshLoadMoreHelper.getInstance().loadComplete(activity, rv_message);
    }

    @Override
    public void refreshLoadMoreState(boolean hasMore) {
        RefreshLoadMoreHelper.getInstance().refreshLoadMoreState(activity, rv_message, hasMore);
    }

    @Override
    public void loadFailure(String lastId, NetResponseInfo responseInfo, NetRequestFailCallBack failCallBack) {
        RefreshLoadMoreHelper.getInstance().loadFailure(lastId, activity, rv_message, responseInfo, failCallBack);
    }
}
