/*
 * Loads the paged message list for a message screen and keeps the view's list, empty state and
 * load-more state in step. initAdapter must run before any load, because refreshData writes into
 * the list and adapter it creates. autoRefreshData checks login, shows progress and calls
 * downRefreshData, which clears the cursor so the next response replaces the list. loadMoreData
 * keeps the cursor, so its response is appended. Both network paths end in refreshData, which
 * stores the new cursor and the hasMore flag taken from the response.
 */
package com.vallavia.patient.module.message.presenter;

import android.app.Activity;
import android.content.Intent;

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
import com.vallavia.patient.module.message.adapter.MessageListRecyclerAdapter;
import com.vallavia.patient.module.message.model.Message;
import com.vallavia.patient.module.message.utils.MessageHelper;
import com.vallavia.patient.module.message.view.IMessageView;
import com.vallavia.patient.utils.LoginHelper;
import com.vallavia.patient.utils.net.NetLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MessagePresenter implements IMessagePresenter, BaseData {

    private final IMessageView messageView;
    private List<Message> messageList;
    private MessageListRecyclerAdapter messageAdapter;

    private final int resNullData;
    private final String tipsNullData;

    /**
     * Paging cursor sent with each request: null asks for the first page; otherwise it holds the
     * value returned by the previous response.
     */
    private String lastId;
    private boolean hasMore;

    public MessagePresenter(IMessageView messageView) {
        this.messageView = messageView;
        BaseActivity activity = messageView.getBaseActivity();
        this.resNullData = R.drawable.icon_null_data;
        this.tipsNullData = activity.getString(R.string.null_data_content);

        //初始化
        MessageHelper.getInstance().refreshCountUnread(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For the request code marked as login, success reloads the list and any other result
        // closes the screen; other request codes are ignored.
        if (requestCode == 10007) { //登录
            if (resultCode == Activity.RESULT_OK) {
                autoRefreshData();
            } else {
                messageView.getBaseActivity().finish();
            }
        }
    }

    @Override
    public void initAdapter() {
        BaseActivity activity = messageView.getBaseActivity();

        //adapter
        messageList = new ArrayList<>();
        messageAdapter = new MessageListRecyclerAdapter(activity, messageList);
        LRecyclerViewAdapter rvAdapter = new LRecyclerViewAdapter(messageAdapter);

        messageAdapter.setRvAdapter(rvAdapter);
        messageView.setAdapter(rvAdapter);
    }

    @Override
    public void autoRefreshData() {
        // When checkLogin returns false, no progress is shown and no request is sent.
        if (!LoginHelper.getInstance().checkLogin(messageView.getBaseActivity())) return;
        messageView.showProgress();
        downRefreshData();
    }

    @Override
    public void downRefreshData() {
        lastId = null;
        getData();
    }

    @Override
    public void loadMoreData() {
        // hasMore comes from the last response; when it is false, no request is sent and the
        // view's load-more state is set to false.
        if (hasMore) {
            loadData();
        } else {
            messageView.refreshLoadMoreState(false);
        }
    }

    /**
     * 获取消息数据，初始化页面
     */
    private void getData() {
        BaseActivity activity = messageView.getBaseActivity();
        NetLoader.getInstance().getMessageList(activity, lastId, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                refreshData(responseInfo.getDataObj());
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                messageView.loadFailure(lastId, responseInfo, new NetRequestFailCallBack() {
                    @Override
                    public void onReload() {
                        // Retry reads lastId when it runs, not the value the failed request used.
                        getData();
                    }
                });
            }
        }, null);
    }

    /**
     * 加载更多数据
     */
    private void loadData() {
        BaseActivity activity = messageView.getBaseActivity();
        NetLoader.getInstance().getMessageList(activity, lastId, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                refreshData(responseInfo.getDataObj());
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                messageView.loadFailure(lastId, responseInfo, new NetRequestFailCallBack() {
                    @Override
                    public void onReload() {
                        // Same as the refresh path: the retry repeats the append request with the
                        // current cursor.
                        loadData();
                    }
                });
            }
        }, null);
    }

    /**
     * 刷新页面数据
     */
    private void refreshData(JSONObject dataObj) {
        // When the cursor marks a first-page load, for example after downRefreshData has set it to
        // null, the old items are cleared before the new page is added.
        if (BaseUtils.isLoadRefresh(lastId)) {
            messageList.clear();
        }
        // optString returns "" when lastId is missing, so the next cursor is empty rather than
        // null; optBoolean returns false when hasMore is missing, which stops paging.
        lastId = dataObj.optString("lastId");
        hasMore = dataObj.optBoolean("hasMore");
        List<Message> resultList = JSON.parseArray(dataObj.optString("list"), Message.class);
        // An empty page adds nothing, but the adapter is still notified and the empty state
        // checked again.
        if (!BaseUtils.isEmpty(resultList)) {
            messageList.addAll(resultList);
        }

        //刷新
        messageAdapter.notifyDataSetChanged();
        messageView.loadSuccess();

        //空数据
        refreshNullData();
    }

    /**
     * 刷新空数据
     */
    private void refreshNullData() {
        // Checks the whole accumulated list, so an empty later page keeps the earlier items and
        // the error view stays hidden.
        boolean isNullData = BaseUtils.isEmpty(messageList);
        if (isNullData) {
            messageView.showError(resNullData, tipsNullData);
        } else {
            messageView.dismissError();
        }
    }
}
