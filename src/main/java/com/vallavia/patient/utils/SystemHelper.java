/*
 * Opens web pages, the dialer, phone calls, SMS, maps and file sharing from a BaseActivity. Apart
 * from the in-app web page, each action builds an Intent, asks the PackageManager whether any
 * activity can handle it, shows an error toast when none can, and otherwise starts it, turning any
 * exception into the same toast. Direct calls go through PermissionHelper first, and their intent
 * is only sent once permission is granted.
 */
package com.vallavia.patient.utils;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.base.BaseData;
import com.base.utils.BaseUtils;
import com.base.utils.LogUtil;
import com.base.utils.PermissionHelper;
import com.base.utils.ToastHelper;
import com.base.utils.media.FileUtils;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.web.WebViewActivity;

import java.io.File;
import java.util.List;

public class SystemHelper implements BaseData {



    //region singleton
    private static class InstanceHolder {
        private static final SystemHelper instance = new SystemHelper();
    }

    public static SystemHelper getInstance() {
        return InstanceHolder.instance;
    }

    private SystemHelper() {
    }
    //endregion

    /**
     * 查看网页，不带标题
     */
    public void doViewWeb(BaseActivity activity,String url){
        // Delegates with a null title.
        doViewWeb(activity,url,null);
    }

    /**
     * 查看网页
     */
    public void doViewWeb(BaseActivity activity,String url,String title){
        LogUtil.i("doViewWeb："+title+" - "+url);
        // A null or empty URL is ignored without feedback; anything else opens the in-app
        // WebViewActivity.
        if (BaseUtils.isEmpty(url)) {
            return;
        }
        WebViewActivity.startActivity(activity, url, title);
    }

    /**
     * 调用系统查看网页
     */
    public void doViewWebSystem(BaseActivity activity,String url) {
        // Unlike doViewWeb, the URL is not checked for emptiness here before parsing.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(intent, 0);
        // Checking for a handler first gives a clear toast when no browser exists; the try block
        // still reports any other start failure with the same message.
        if (BaseUtils.isEmpty(list)) {
            ToastHelper.getInstance().showLong(R.string.view_web_error);
            return;
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            if (IS_DEBUG) {
                e.printStackTrace();
            }
            ToastHelper.getInstance().showLong(R.string.view_web_error);
        }
    }

    /**
     * 格式化拨打电话
     */
    private String formatPhone(String phone){
        // A leading "tel:" is removed so it is not encoded along with the number, the rest is
        // percent-encoded and the prefix put back; "tel:+86 123" becomes "tel:%2B86%20123", and a
        // "#" becomes "%23" so it stays part of the number.
        final String PREFIX = "tel:";
        if (phone.startsWith(PREFIX)){
            phone = phone.substring(PREFIX.length());
        }
        phone = Uri.encode(phone);
        return PREFIX + phone;
    }

    /**
     * 拨打电话,进入软件
     */
    public void doDialPhone(BaseActivity activity,String phone) {
        LogUtil.i("doDialPhone："+phone);
        // An empty number returns silently; ACTION_DIAL only opens the dialer with the number
        // filled in and needs no call permission.
        if (BaseUtils.isEmpty(phone)) {
            return;
        }
        String finalPhone = formatPhone(phone);
        LogUtil.i("doDialPhone finalPhone："+finalPhone);
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(finalPhone));
        List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(intent, 0);
        if (BaseUtils.isEmpty(list)) {
            ToastHelper.getInstance().showLong(R.string.call_phone_error);
            return;
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            if (IS_DEBUG) {
                e.printStackTrace();
            }
            ToastHelper.getInstance().showLong(R.string.call_phone_error);
        }
    }

    /**
     * 拨打电话,不进入软件
     */
    public void doCallPhone(BaseActivity activity,String phone) {
        LogUtil.i("doCallPhone："+phone);
        if (BaseUtils.isEmpty(phone)) {
            return;
        }
        String finalPhone = formatPhone(phone);
        LogUtil.i("doCallPhone finalPhone："+finalPhone);
        // The intent is built only inside the granted callback, and a denial does nothing.
        PermissionHelper.getInstance().requestCallPhone(activity, new PermissionHelper.PermissionListener() {
            @Override
            public void onPermissionsGranted() {
                // ACTION_CALL places the call at once, which is why it waits for the CALL_PHONE
                // permission result.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(finalPhone));
                List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(intent, 0);
                if (BaseUtils.isEmpty(list)) {
                    ToastHelper.getInstance().showLong(R.string.call_phone_error);
                    return;
                }
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    if (IS_DEBUG) {
                        e.printStackTrace();
                    }
                    ToastHelper.getInstance().showLong(R.string.call_phone_error);
                }
            }

            @Override
            public void onPermissionsDenied() {

            }
        });

    }


    /**
     * 调用系统发送短信,没有联系人
     */
    public void doSendSMS(BaseActivity activity, String msg) {
        // Delegates with a null number, so the SMS is addressed to "sms:" with no recipient.
        doSendSMS(activity,null,msg);
    }


    /**
     * 调用系统发送短信
     */
    public void doSendSMS(BaseActivity activity, String phone, String msg) {
        LogUtil.i("doSendSMS phone："+phone +" msg："+msg);
        // A missing number becomes "" and the "sms:" scheme is added when absent, so null gives
        // "sms:" and "123" gives "sms:123"; after this phone is never empty, so the data URI is
        // always set.
        if (BaseUtils.isEmpty(phone)){
            phone = "";
        }
        phone = phone.startsWith("sms:") ? phone : "sms:" + phone; // 可以提供默认的电话号码
        LogUtil.i("doSendSMS phone："+phone +" msg："+msg);


        Intent intent = new Intent(Intent.ACTION_SENDTO);
        if (!BaseUtils.isEmpty(phone)){
            intent.setData(Uri.parse(phone));
        }
        // Empty text adds no "sms_body" extra.
        if (!BaseUtils.isEmpty(msg)) {
            intent.putExtra("sms_body", msg);
        }
        List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(intent, 0);
        if (BaseUtils.isEmpty(list)){
            ToastHelper.getInstance().showLong(R.string.send_sms_error);
            return;
        }
        try{
            activity.startActivity(intent);
        }catch (Exception e){
            if (IS_DEBUG){
                e.printStackTrace();
            }
            ToastHelper.getInstance().showLong(R.string.send_sms_error);
        }
    }




    /**
     * 调用系统查看地图，显示标签用
     */
    public void doViewMap(BaseActivity activity, double latitude, double longitude, String address) {
        // Uses zoom level 15 when none is given.
        doViewMap(activity, latitude, longitude, 15, address);
    }

    /**
     * 调用系统查看地图，显示标签用
     */
    public void doViewMap(BaseActivity activity, double latitude, double longitude, int zoom, String address) {
        // Builds e.g. "geo:31.2,121.4?z=15&q=Park". The address is Uri-encoded before appending.
        String content = "geo:" + latitude + "," + longitude + "?z=" + zoom + "&q=" + Uri.encode(address);
        // The coordinates are joined with Double.toString, which always writes a dot as the
        // decimal separator whatever the device locale.
        Uri uri = Uri.parse(content);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(intent, 0);
        if (BaseUtils.isEmpty(list)){
            ToastHelper.getInstance().showLong(R.string.view_map_error);
            return;
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            if (IS_DEBUG) {
                e.printStackTrace();
            }
            ToastHelper.getInstance().showLong(R.string.view_map_error);
        }
    }


    /**
     * 调用系统分享文件到其它软件
     */
    public void doShareFile(BaseActivity activity, File file) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The new-task flag is set on the inner send intent before it is wrapped.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileUtils.getUriFromFile(file,shareIntent));
        shareIntent.setType("*/*");
        // After createChooser the intent is the chooser wrapper, so the handler check below
        // resolves the system chooser rather than the share targets.
        shareIntent = Intent.createChooser(shareIntent, activity.getString(R.string.title_share));
        List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(shareIntent, 0);
        if (BaseUtils.isEmpty(list)){
            ToastHelper.getInstance().showLong(R.string.share_file_error);
            return;
        }
        try{
            activity.startActivity(shareIntent);
        }catch (Exception e){
            if (IS_DEBUG){
                e.printStackTrace();
            }
            ToastHelper.getInstance().showLong(R.string.share_file_error);
        }
    }
}
