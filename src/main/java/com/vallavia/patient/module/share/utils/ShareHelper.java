/*
 * Shows a bottom popup listing share targets, passes the picked target to a listener the caller
 * supplies, and can then send a web page to WeChat. A single lazily created instance fills the
 * static shareList once from three index-aligned arrays, and every popup's adapter reads that same
 * list. show looks up a view for the activity in viewMap. When none is found, it inflates and
 * wires the share layout, then builds and shows the popup through PopWindowHelper. dismiss closes
 * the popup, cancel drops the activity's map entry, and share hands the chosen entry's channel to
 * WechatHelper.
 */
package com.vallavia.patient.module.share.utils;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import com.base.BaseData;
import com.base.activity.BaseFrameActivity;
import com.base.utils.BaseUtils;
import com.base.utils.PopWindowHelper;
import com.base.utils.RecyclerViewHelper;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.share.adapter.ShareRecyclerAdapter;
import com.vallavia.patient.module.share.interfaces.OnShareClickListener;
import com.vallavia.patient.module.share.model.Share;
import com.vallavia.patient.utils.wechat.WechatHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareHelper implements BaseData {

    private static final List<Share> shareList = new ArrayList<>();

    /**
     * The constructor reads the icon, title and channel arrays by the same index, so entry i of
     * each describes one target. The loop runs over channelArr.length, so the other two arrays
     * must be at least that long.
     */
    private static final int[] iconResArr = new int[]{R.drawable.icon_wechat, R.drawable.icon_wechat_moments};
    private static final int[] titleResArr = new int[]{R.string.wechat_friend, R.string.wechat_moments};
    /**
     * share passes these channel values unchanged to WechatHelper.shareWeb.
     */
    private static final int[] channelArr = new int[]{0, 1};

    private static final Map<BaseFrameActivity, View> viewMap = new HashMap<>();

    public static ShareHelper getInstance() {
        return InstanceHolder.instance;
    }

    private ShareHelper() {
        // The guard keeps the static list from gaining duplicate entries if a second instance were
        // ever built; with two channels it ends up holding exactly two Share items.
        if (BaseUtils.isEmpty(shareList)) {
            for (int i = 0; i < channelArr.length; i++) {
                Share temp = new Share();
                temp.setIcon(iconResArr[i]);
                temp.setTitle(titleResArr[i]);
                temp.setChannel(channelArr[i]);
                shareList.add(temp);
            }
        }
    }

    public void show(BaseActivity activity, OnShareClickListener onShareClickListener) {
        View view = viewMap.get(activity);
        if (view == null) {
            view = View.inflate(activity, R.layout.layout_share, null);

            RecyclerView rv_share = (RecyclerView) view.findViewById(R.id.rv_share);
            View layout_cancel = view.findViewById(R.id.layout_cancel);

            rv_share.setHasFixedSize(true);
            // Two columns in a vertical grid, so the two targets sit side by side in one row.
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rv_share.setLayoutManager(layoutManager);
            ShareRecyclerAdapter shareAdapter = new ShareRecyclerAdapter(activity, shareList);
            rv_share.setAdapter(shareAdapter);

            RecyclerViewHelper.getInstance().setItemClickListener(shareAdapter, holder -> {
                Share share = shareAdapter.getItem(holder.getAdapterPosition());
                // The popup closes before the listener runs, so a listener that opens another
                // screen starts from a dismissed popup; with a null listener the tap only closes
                // it.
                dismiss(activity);
                if (onShareClickListener != null) {
                    onShareClickListener.onShareClick(share);
                }
            });

            layout_cancel.setOnClickListener(v -> dismiss(activity));
        }
        PopWindowHelper.getInstance().build(activity, view, true);
        PopWindowHelper.getInstance().show(activity, Gravity.BOTTOM);
    }

    public void dismiss(BaseFrameActivity activity) {
        PopWindowHelper.getInstance().dismiss(activity);
    }

    public void cancel(BaseFrameActivity activity) {
        if (viewMap != null) {
            viewMap.remove(activity);
        }
    }

    public void share(BaseActivity activity, String title, String description, String url, String photoUrl, Share share) {
        // share must be non-null, since its channel is read here to pick the WeChat target.
        WechatHelper.getInstance().shareWeb(activity, title, description, url, photoUrl, share.getChannel());
    }

    /**
     * The JVM initialises this holder on the first getInstance call, which gives lazy, thread-safe
     * creation of the one instance.
     */
    private static class InstanceHolder {
        private static final ShareHelper instance = new ShareHelper();
    }

}
