/*
 * Drives the event detail screen. initData reads an Event from the intent's "Bundle" extra, sets
 * the title, and shows a WebViewFragment for the event's url, or for a detail address built from
 * its id. autoRefreshData and downRefreshData load the event from the server through NetLoader and
 * replace the held one. doShare shares the current event's fields. The event field is shared by
 * every method, so initData must run first and find an event, because the other methods
 * dereference it.
 */
package com.vallavia.patient.module.event.detail.presenter;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.base.BaseData;
import com.base.utils.BaseUtils;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.event.detail.view.IEventDetailView;
import com.vallavia.patient.module.event.model.Event;
import com.vallavia.patient.module.share.interfaces.OnShareClickListener;
import com.vallavia.patient.module.share.model.Share;
import com.vallavia.patient.module.share.utils.ShareHelper;
import com.vallavia.patient.module.web.WebViewFragment;
import com.vallavia.patient.module.web.interfaces.OnWebViewListener;
import com.vallavia.patient.utils.net.NetLoader;

import org.json.JSONObject;

public class EventDetailPresenter implements IEventDetailPresenter, BaseData {

    private final IEventDetailView eventDetailView;
    /**
     * Null until initData parses the intent; replaced by each successful server load.
     */
    private Event event;

    public EventDetailPresenter(IEventDetailView eventDetailView) {
        this.eventDetailView = eventDetailView;
    }

    @Override
    public void initData() {
        BaseActivity activity = eventDetailView.getBaseActivity();

        Bundle bundle = activity.getIntent().getBundleExtra("Bundle");
        if (bundle != null) {
            event = JSON.parseObject(bundle.getString("Event"), Event.class);
        }
        // Returning here adds no fragment and leaves event null. Later refresh or share calls
        // would then dereference null.
        if (event == null) {
            return;
        }

        String title = activity.getString(R.string.title_event_title);
        eventDetailView.refreshTitle(title);

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        WebViewFragment webFragment = WebViewFragment.getInstance(fragmentManager);
        bundle = new Bundle();
        // Falls back to URL_EVENT_DETAIL + id when the event has no url, as for events created by
        // DispatchHelper with only an id.
        bundle.putString("PreviewUrl", BaseUtils.isEmpty(event.getUrl()) ? URL_EVENT_DETAIL + event.getId() : event.getUrl());
        bundle.putString("PreviewTitle", title);
        webFragment.setArguments(bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // An already added fragment is just shown. Otherwise it is added into the view's root
        // container under WebViewFragment.TAG.
        if (webFragment.isAdded()) {
            transaction.show(webFragment);
        } else {
            transaction.add(eventDetailView.getFragmentRootId(), webFragment, WebViewFragment.TAG);
        }
        // commitAllowingStateLoss does not throw if the activity state has already been saved. The
        // transaction may then be lost if the state is restored.
        transaction.commitAllowingStateLoss();
        // Titles reported by the web page replace the screen title.
        webFragment.setOnWebViewListener(new OnWebViewListener() {
            @Override
            public void onRefreshTitle(String title) {
                super.onRefreshTitle(title);
                eventDetailView.refreshTitle(title);
            }
        });

        refreshViewEnable();
    }

    /**
     * Enabled only when both title and url are non-empty, which are the fields sharing needs.
     */
    private void refreshViewEnable() {
        String title = event.getTitle();
        String url = event.getUrl();
        eventDetailView.refreshViewEnable(!BaseUtils.isEmpty(title) && !BaseUtils.isEmpty(url));
    }

    @Override
    public void autoRefreshData() {
        // Only this path shows progress before loading; downRefreshData loads without it.
        eventDetailView.showProgress();
        downRefreshData();
    }

    @Override
    public void downRefreshData() {
        getData();
    }

    private void getData() {
        NetLoader.getInstance().getEventDetail(eventDetailView.getBaseActivity(), event,
                new NetRequestCallBack() {
                    @Override
                    public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                        refreshData(responseInfo.getDataObj());
                    }
                    @Override
                    public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {}
                },
                new NetRequestFailCallBack() {
                    @Override
                    public void onReload() {
                        autoRefreshData();
                    }
                }
        );
    }

    private void refreshData(JSONObject dataObj) {
        // A null payload keeps the current event unchanged.
        if (dataObj == null) {
            return;
        }
        // The server copy replaces the whole event, but the fragment already showing is not
        // reloaded with its url.
        event = JSON.parseObject(dataObj.toString(), Event.class);

        refreshViewEnable();
    }


    @Override
    public void doShare() {
        final BaseActivity activity = eventDetailView.getBaseActivity();
        ShareHelper.getInstance().show(activity, new OnShareClickListener() {
            @Override
            public void onShareClick(Share share) {
                super.onShareClick(share);
                // The event is read when a share target is tapped, so it reflects the latest
                // refresh.
                ShareHelper.getInstance().share(activity, event.getTitle(), event.getDescription(),
                        event.getUrl(), event.getIcon(), share);
            }
        });
    }
}
