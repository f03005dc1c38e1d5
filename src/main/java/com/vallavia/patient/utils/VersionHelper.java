/*
 * Asks the server whether a newer app version exists and offers the update. doCheckVersion blocks
 * overlapping checks with a static flag, sends the request through NetLoader and on success hands
 * the response to parseResult. parseResult reads the update fields from the response data and
 * shows a cancellable two-button dialog or a one-button forced dialog; both update buttons open
 * the returned URL through SystemHelper.doViewWebSystem. isNeedShowTips decides whether progress,
 * up-to-date and failure feedback appear.
 */
package com.vallavia.patient.utils;

import android.view.View;

import com.base.BaseData;
import com.base.BaseInfo;
import com.base.interfaces.OnDialogButtonClickListener;
import com.base.utils.DialogHelper;
import com.base.utils.ToastHelper;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.utils.net.NetLoader;

import org.json.JSONObject;

public class VersionHelper implements BaseData{
    //是否在检查版本
    private static boolean isChecking = false;

    //region singleton
    private static class InstanceHolder {
        private static final VersionHelper instance = new VersionHelper();
    }

    public static VersionHelper getInstance() {
        return VersionHelper.InstanceHolder.instance;
    }

    private VersionHelper() {
    }
    //endregion

    /**
     * 检查版本更新
     * @param isNeedShowTips 是否需要显示检查提示
     */
    public void doCheckVersion(BaseActivity activity, boolean isNeedShowTips){
        // A check requested while another is running is dropped, showing a toast only when tips
        // are wanted.
        if (isChecking){
            if (isNeedShowTips){
                ToastHelper.getInstance().showShort(activity.getString(R.string.tips_version_check_ongoing));
            }
            return;
        }
        isChecking = true;

        if (isNeedShowTips){
            ToastHelper.getInstance().showShort(activity.getString(R.string.tips_version_check_start));
        }

        NetLoader.getInstance().doCheckVersion(activity, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                // Cleared before parsing, so an exception while parsing cannot leave later checks
                // blocked.
                isChecking = false;

                //解析结果
                parseResult(activity,responseInfo,isNeedShowTips);
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                isChecking = false;
                // A silent check drops failures; a visible one offers a retry dialog whose reload
                // starts the check again with tips on.
                if (isNeedShowTips){
                    //显示网络加载错误，并提供重新加载方法
                    DialogHelper.getInstance().showNetFailureReload(activity, responseInfo, new NetRequestFailCallBack() {

                        @Override
                        public void onReload() {
                            doCheckVersion(activity,true);
                        }
                    });
                }
            }
        },null);
    }

    /**
     * 解析结果
     */
    public void parseResult(BaseActivity activity,NetResponseInfo responseInfo,boolean isNeedShowTips){
        // getDataObj must return an object here; missing fields read as "" through optString.
        JSONObject jsonObject = responseInfo.getDataObj();
        //是否需要更新版本
        boolean isNeedUpdate = BooleanUtils.parse(jsonObject.optString("needUpdate"));
        if (!isNeedUpdate) {
            if (isNeedShowTips) {
                ToastHelper.getInstance().showShort(activity.getString(R.string.tips_version_check_latest));
            }
            return;
        }

        //是否强制升级
        boolean isUpdateForce = BooleanUtils.parse(jsonObject.optString("forcedUpdates"));
        String version = jsonObject.optString("maxVersion");
        String description = jsonObject.optString("info");
        String url = jsonObject.optString("upUrl");
        // The message is filled with the installed version name, the server's maxVersion and its
        // info text, in that order.
        String content = activity.getString(R.string.content_version_update,BaseInfo.version_name,version,description);

        //显示升级提示
        if (isUpdateForce) {
            showDialogUpdateForce(activity,content,url);
        } else {
            showDialogUpdate(activity,content,url);
        }
    }

    /**
     * 版本更新
     */
    private void showDialogUpdate(BaseActivity activity,String content,String url) {
        String left = activity.getString(R.string.cancel);
        String right = activity.getString(R.string.action_version_update);
        DialogHelper.getInstance().showTwoButton(activity, content, left, right, false, false,
                new OnDialogButtonClickListener() {

                    @Override
                    public void onLeftButtonClick(View view) {
                        super.onLeftButtonClick(view);

                        // Cancel only closes the dialog; no update step is taken.
                        DialogHelper.getInstance().dismiss(activity);
                    }

                    @Override
                    public void onRightButtonClick(View view) {
                        super.onRightButtonClick(view);

                        // The dialog is dismissed before handing the URL to the system browser.
                        DialogHelper.getInstance().dismiss(activity);
                        SystemHelper.getInstance().doViewWebSystem(activity, url);
                    }
                });
    }

    /**
     * 强制版本更新
     */
    private void showDialogUpdateForce(BaseActivity activity,String content,String url) {
        String left = activity.getString(R.string.action_version_update);
        DialogHelper.getInstance().showOneButton(activity, content, left, false,
                new OnDialogButtonClickListener() {

                    @Override
                    public void onLeftButtonClick(View view) {
                        super.onLeftButtonClick(view);

                        // This button does not dismiss the dialog, so it is still showing when the
                        // user comes back from the browser.
                        SystemHelper.getInstance().doViewWebSystem(activity, url);
                    }
                });
    }

 }
