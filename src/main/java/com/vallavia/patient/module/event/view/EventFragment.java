/*
 * Shows the event list as a vertical LRecyclerView and forwards its refresh and load-more gestures
 * to an EventPresenter created in initData. loadData has the presenter create and attach the
 * adapter before starting the first load. The presenter reports back through loadSuccess,
 * loadFailure and refreshLoadMoreState, and each of these passes the list to
 * RefreshLoadMoreHelper.
 */
package com.vallavia.patient.module.event.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.base.decoration.DividerItemDecoration;
import com.base.utils.RecyclerViewHelper;
import com.base.utils.media.ImageLoaderHelper;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetResponseInfo;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.vallavia.patient.BaseFragment;
import com.vallavia.patient.R;
import com.vallavia.patient.module.event.presenter.EventPresenter;
import com.vallavia.patient.module.event.presenter.IEventPresenter;
import com.vallavia.patient.utils.RefreshLoadMoreHelper;
import com.vallavia.patient.utils.StatusBarHelper;

public class EventFragment extends BaseFragment implements IEventView {
    /**
     * Key that getInstance uses to find an existing instance in a FragmentManager.
     */
    public static final String TAG = EventFragment.class.getName();
    @BindView(R.id.rv_event)
    LRecyclerView rv_event;
    private IEventPresenter eventPresenter;

    /**
     * Reuses the fragment registered under TAG in this manager, or creates a new one if none is
     * found; a new instance is not added to the manager here.
     */
    public static EventFragment getInstance(FragmentManager fragmentManager) {
        EventFragment fragment = (EventFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new EventFragment();
        }

        return fragment;
    }

    @Override
    public String getFragmentName() {
        return getString(R.string.title_navigation_event);
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.fragment_event;
    }

    @Override
    public void initData(Bundle bundle) {
        eventPresenter = new EventPresenter(this);
    }

    @Override
    public void initView(View layout_root) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_event.setLayoutManager(layoutManager);

        DividerItemDecoration itemDecoration = DividerItemDecoration.getDefault();
        // The divider is transparent, so it only adds vertical_space_smaller of empty space
        // between items.
        itemDecoration.setDivider(new ColorDrawable(activity.getResColor(R.color.transparent)));
        itemDecoration.setDividerHeight(activity.getResDimension(R.dimen.vertical_space_smaller));
        rv_event.addItemDecoration(itemDecoration);

        RefreshLoadMoreHelper.getInstance().setStyle(rv_event);
        StatusBarHelper.getInstance().setViewPadding(layout_root.findViewById(R.id.layout_title));
    }

    @Override
    public void loadData() {
        // The adapter must exist before autoRefreshData, because the presenter's response handler
        // fills the list it created.
        eventPresenter.initAdapter();

        autoRefreshData();
    }

    @Override
    public void setListener() {
        rv_event.setOnRefreshListener(() -> eventPresenter.downRefreshData());
        rv_event.setOnLoadMoreListener(() -> eventPresenter.loadMoreData());

        ImageLoaderHelper.getInstance().setScrollLoadListener(activity, rv_event);
    }

    @Override
    public void autoRefreshData() {
        super.autoRefreshData();

        // Scrolls to the top before the presenter shows progress and requests again from a null
        // cursor.
        RecyclerViewHelper.getInstance().scrollToTop(rv_event);
        eventPresenter.autoRefreshData();
    }

    @Override
    public void setAdapter(LRecyclerViewAdapter adapter) {
        rv_event.setAdapter(adapter);
    }

    @Override
    public void loadSuccess() {
        RefreshLoadMoreHelper.getInstance().loadComplete(activity, rv_event);
    }

    @Override
    public void refreshLoadMoreState(boolean hasMore) {
        RefreshLoadMoreHelper.getInstance().refreshLoadMoreState(activity, rv_event, hasMore);
    }

    @Override
    public void loadFailure(String lastId, NetResponseInfo responseInfo, NetRequestFailCallBack failCallBack) {
        // lastId and failCallBack come straight from the presenter, whose onReload repeats the
        // failed request.
        RefreshLoadMoreHelper.getInstance().loadFailure(lastId, activity, rv_event, responseInfo, failCallBack);
    }
}
