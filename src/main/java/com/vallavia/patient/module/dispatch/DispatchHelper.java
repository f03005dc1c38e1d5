/*
 * Sends navigation requests to screens. The package-private dispatch, called by DispatchActivity,
 * reads push JSON from the intent's "Bundle"/"Content" extras. It opens MessageActivity for a
 * message push and otherwise brings the app to the front. The public dispatch maps a DispatchType
 * string to an in-app page, an event detail screen or an external web view. In-app pages are
 * resolved further through DispatchPage. One shared instance is created lazily through a holder
 * class.
 */
package com.vallavia.patient.module.dispatch;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.base.BaseData;
import com.base.utils.BaseUtils;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.module.event.detail.view.EventDetailActivity;
import com.vallavia.patient.module.event.model.Event;
import com.vallavia.patient.module.invite.view.InviteActivity;
import com.vallavia.patient.module.invite.view.InviteCodeFillActivity;
import com.vallavia.patient.module.message.view.MessageActivity;
import com.vallavia.patient.module.push.PushType;
import com.vallavia.patient.module.push.model.Push;
import com.vallavia.patient.module.service.list.view.ServiceListActivity;
import com.vallavia.patient.utils.SystemHelper;

public class DispatchHelper implements BaseData {


    /** 单例*/
    public static DispatchHelper getInstance() {
        return DispatchHelper.InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final DispatchHelper instance = new DispatchHelper();
    }

    private DispatchHelper() {}

    /**
     * 推送跳转
     * @param isRestart true-主页不存在，从后台重启主页。false-主页已存在，直接跳转
     */
    void dispatch(BaseActivity activity, Intent intent, boolean isRestart) {
        Push push = null;
        Bundle bundle = intent.getBundleExtra("Bundle");
        if (bundle != null) {//bundle不为null，解析推送
            // fastjson turns the "Content" string into a Push. Without a bundle, push stays null
            // and the app is only brought forward.
            push = JSON.parseObject(bundle.getString("Content"), Push.class);
        }
        if (push == null) {//非推送跳转直接唤醒到前台
            doLaunchApp(activity, isRestart);
            return;
        }

        // Every push type other than MESSAGE falls through to doLaunchApp.
        switch (PushType.getInstance(push.getType())) {
            case MESSAGE:
                MessageActivity.startActivity(activity);
                break;
            default:
                doLaunchApp(activity, isRestart);
                break;
        }
    }

    /** 应用唤醒至前台*/
    private void doLaunchApp(BaseActivity activity, boolean isRestart) {
        // On restart, MainActivity has just been started, so nothing more is needed. Otherwise the
        // existing task is moved to the foreground.
        if (isRestart) {//从后台重启
            return;
        } else {//已存在主页
            BaseUtils.moveTaskToFront(activity);
        }
    }



    /** 根据类型，进行相应的逻辑（H5跳转、URL跳转、APP内跳转）
     * @param parameter 参数，根据类型传递不同的参数*/
    public void dispatch(BaseActivity activity, String type, String parameter) {
        // The parameter is a page key for PAGE, an event id for EVENT and a web address for URL.
        // An unmatched type resolves to DEFAULT, which hits no case and does nothing.
        switch (DispatchType.getInstance(type)) {
            case PAGE:
                jumpPage(activity, parameter);
                break;
            case EVENT:
                // Only the id is set. EventDetailPresenter then builds the page address from
                // URL_EVENT_DETAIL plus this id, because the url is empty.
                Event event = new Event();
                event.setId(parameter);
                EventDetailActivity.startActivity(activity, event);
                break;
            case URL:
                SystemHelper.getInstance().doViewWeb(activity, parameter);
                break;
        }
    }

    /** 根据页面类型然后跳转页面*/
    private void jumpPage(BaseActivity activity, String type) {
        // Unknown keys resolve to DEFAULT, which matches no case, so no page opens.
        switch (DispatchPage.getInstance(type)) {
            case SERVICE_LIST:
                ServiceListActivity.startActivity(activity);
                break;
            case INVITE:
                InviteActivity.startActivity(activity);
                break;
            case INVITE_CODE:
                InviteCodeFillActivity.startActivity(activity);
                break;
        }
    }
}
