/*
 * Offers to open a location in an installed map app. showMap checks three package names against
 * the device's installed packages, builds a MenuAction for each one found, and shows them in a
 * bottom popup. A tap reaches _lambda$showMap$0$MapHelper, which picks the matching doViewMap
 * method by the action's label. Each of those puts the coordinates, zoom and address into that
 * app's URI scheme and fires an ACTION_VIEW intent, with a toast if starting it throws. The
 * package list and the three MenuActions stay on the singleton after first use.
 */
package com.vallavia.patient.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import com.base.BaseData;
import com.base.model.MenuAction;
import com.base.utils.BaseUtils;
import com.base.utils.MenuActionHelper;
import com.base.utils.PopWindowHelper;
import com.base.utils.ToastHelper;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图助手类
 */
public class MapHelper implements BaseData {

    public static MapHelper getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final MapHelper instance = new MapHelper();
    }

    private MapHelper() {
    }

    /**
     * These package names are also the MenuAction labels that the click handler switches on.
     */
    private static final String PN_MAP_TENCENT = "com.tencent.map";
    private static final String PN_MAP_BAIDU = "com.baidu.BaiduMap";
    private static final String PN_MAP_AMAP = "com.autonavi.minimap";

    /**
     * Filled on the first lookup and reused while the singleton lives, so an app installed or
     * removed later is not seen until the process restarts.
     */
    private List<String> nameList;
    /**
     * Each action is created the first time it is needed, using label text from the activity
     * passed then, and reused on later calls.
     */
    private MenuAction actionTencent;
    private MenuAction actionBaidu;
    private MenuAction actionAmap;

    // 获取当前系统安装的APP包名列表
    private List<String> getPackageNameList(Context context) {
        // Flag 0 asks only for basic package info, which is enough because only packageName is
        // read.
        List<PackageInfo> infoList = context.getPackageManager().getInstalledPackages(0);
        List<String> nameList = new ArrayList<>();
        if (!BaseUtils.isEmpty(infoList)) {
            for (PackageInfo info : infoList) {
                nameList.add(info.packageName);
            }
        }
        return nameList;
    }


    // 判断APP是否已安装
    private boolean isAppExist(Context context, String packageName) {
        if (nameList == null) {
            nameList = getPackageNameList(context);
        }
        return nameList.contains(packageName);
    }

    /**
     * 腾讯地图
     */
    private void doViewMapTencent(BaseActivity activity, double latitude, double longitude, int zoom, String address) {
        StringBuilder builder = new StringBuilder();
        // Coordinates are added with StringBuilder's double format, so 31.23 and 121.47 give
        // "coord:31.23,121.47". The address is Uri.encode'd because it sits inside the query,
        // where a ';', '&' or space would split the parameters.
        builder.append("qqmap://map/marker?")
                .append("marker=coord:").append(latitude).append(",").append(longitude)
                .append(";title:").append(Uri.encode(address))
                .append(";addr:").append(Uri.encode(address))
                .append("&zoom=").append(zoom)
                .append("&referer=").append(PACKAGE_NAME);
        Uri uri = Uri.parse(builder.toString());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Catching the failure turns a missing or refusing handler into a toast instead of a
        // crash.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            if (IS_DEBUG) e.printStackTrace();
            ToastHelper.getInstance().showShort(R.string.tips_map_tencent_error_open);
        }
    }

    /**
     * 百度地图
     */
    private void doViewMapBaidu(BaseActivity activity, double latitude, double longitude, int zoom, String address) {
        StringBuilder builder = new StringBuilder();
        builder.append("baidumap://map/marker?")
                .append("location=").append(latitude).append(",").append(longitude)
                .append("&zoom=").append(zoom)
                .append("&title=").append(Uri.encode(address))
                .append("&content=").append(Uri.encode(address))
                .append("&coord_type=gcj02")
                .append("&traffic=on")
                .append("&src=andr.example.mapclient");
        Uri uri = Uri.parse(builder.toString());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            if (IS_DEBUG) e.printStackTrace();
            ToastHelper.getInstance().showShort(R.string.tips_map_baidu_error_open);
        }
    }

    /**
     * 高德地图
     */
    private void doViewMapAmap(BaseActivity activity, double latitude, double longitude, int zoom, String address) {
        StringBuilder builder = new StringBuilder();
        builder.append("androidamap://viewMap?")
                .append("lat=").append(latitude)
                .append("&lon=").append(longitude)
                .append("&poiname=").append(Uri.encode(address))
                .append("&zoom=").append(zoom)
                .append("&sourceApplication=").append(PACKAGE_NAME)
                .append("&dev=0");
        Uri uri = Uri.parse(builder.toString());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            if (IS_DEBUG) e.printStackTrace();
            ToastHelper.getInstance().showShort(R.string.tips_map_amap_error_open);
        }
    }

    /**
     * 显示地图列表框
     */
    public void showMap(BaseActivity activity, double latitude, double longitude, String address) {
        // Uses zoom level 15 when the caller gives none.
        showMap(activity, latitude, longitude, 15, address);
    }

    /**
     * 显示地图列表框
     */
    public void showMap(final BaseActivity activity, final double latitude, final double longitude, final int zoom, final String address) {
        // The first of these calls loads and caches the package list; the next two reuse it.
        boolean isExistTencent = isAppExist(activity, PN_MAP_TENCENT);
        boolean isExistBaidu = isAppExist(activity, PN_MAP_BAIDU);
        boolean isExistAmap = isAppExist(activity, PN_MAP_AMAP);

        final List<MenuAction> actionList = new ArrayList<>();

        // Menu order follows these checks, so installed apps are listed in the order of the three
        // constants.
        if (isExistTencent) {
            if (actionTencent == null) {
                actionTencent = new MenuAction(activity.getString(R.string.title_map_tencent), PN_MAP_TENCENT);
            }
            actionList.add(actionTencent);
        }
        if (isExistBaidu) {
            if (actionBaidu == null) {
                actionBaidu = new MenuAction(activity.getString(R.string.title_map_baidu), PN_MAP_BAIDU);
            }
            actionList.add(actionBaidu);
        }
        if (isExistAmap) {
            if (actionAmap == null) {
                actionAmap = new MenuAction(activity.getString(R.string.title_map_amap), PN_MAP_AMAP);
            }
            actionList.add(actionAmap);
        }

        // With none of the three apps installed, a long toast is shown and no popup is built.
        if (BaseUtils.isEmpty(actionList)) {
            ToastHelper.getInstance().showLong(R.string.view_map_error);
            return;
        }

        // The listener gets this helper plus the same list and arguments, so a tapped row can be
        // mapped back to its action and the coordinates.
        View view = MenuActionHelper.getInstance().getPopView(activity, actionList, new MapItemClickListener(this, actionList, activity, latitude, longitude, zoom, address));

        // The popup is built first and then shown at the bottom of the activity's root view.
        PopWindowHelper.getInstance().build(activity, view, true);
        PopWindowHelper.getInstance().show(activity, activity.getRootView(), Gravity.BOTTOM);
    }

    // 地图列表点击，由 MapItemClickListener 调用
    void _lambda$showMap$0$MapHelper(List<MenuAction> actionList, BaseActivity activity, double latitude, double longitude, int zoom, String address, RecyclerView.ViewHolder holder) {
        // The adapter position indexes the same actionList shown in the popup, and each label is a
        // package constant, so the switch picks the matching app. An unknown label matches no case
        // and just closes the popup.
        switch (actionList.get(holder.getAdapterPosition()).getLabel()) {
            case PN_MAP_TENCENT:
                doViewMapTencent(activity, latitude, longitude, zoom, address);
                break;
            case PN_MAP_BAIDU:
                doViewMapBaidu(activity, latitude, longitude, zoom, address);
                break;
            case PN_MAP_AMAP:
                doViewMapAmap(activity, latitude, longitude, zoom, address);
                break;
        }
        // The popup is dismissed after the intent is fired, whether or not the app opened.
        PopWindowHelper.getInstance().dismiss(activity);
    }
}
