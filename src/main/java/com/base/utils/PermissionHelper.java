/*
 * Requests Android runtime permissions through EasyPermissions on behalf of a BaseFrameActivity or
 * BaseFrameFragment, and checks notification settings. Each public request method passes its
 * permission group, a rationale string and a distinct request code to requestPermission.
 * requestPermission stores the caller's PermissionListener on the activity or fragment and reports
 * a grant at once if the permissions are already held; otherwise it starts the system request, and
 * the result goes back to that activity or fragment. checkNotification shows a two-button dialog
 * when notifications are off, and its confirm button opens the app's notification settings.
 */
package com.base.utils;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;

import com.base.BaseData;
import com.base.R;
import com.base.activity.BaseFrameActivity;
import com.base.application.BaseFrameApplication;
import com.base.fragment.BaseFrameFragment;
import com.base.interfaces.OnDialogButtonClickListener;

import java.util.Arrays;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Description：帮助类
 */
public class PermissionHelper implements BaseData {

    private static class PermissionHelperHolder {
        private static final PermissionHelper instance = new PermissionHelper();
    }

    public static PermissionHelper getInstance() {
        return PermissionHelperHolder.instance;
    }

    /**
     * Callback for a request. onPermissionsGranted is called directly by requestPermission when
     * the permissions are already held. The activity or fragment holding the listener is left to
     * call either method after a system request.
     */
    public interface PermissionListener {

        void onPermissionsGranted();

        void onPermissionsDenied();

    }

    /**
     * Request codes 100 to 106 are unique per group, so a permission result can be matched back to
     * the group that asked for it.
     */
    private static final int REQUEST_PERMISSION_CAMERA = 100;
    private static final int REQUEST_PERMISSION_STORAGE = 101;
    private static final int REQUEST_PERMISSION_CALL_PHONE = 102;
    private static final int REQUEST_PERMISSION_LOCATION = 103;
    private static final int REQUEST_PERMISSION_READ_PHONE_STATE = 104;
    private static final int REQUEST_PERMISSION_READ_CONTACTS = 105;
    private static final int REQUEST_PERMISSION_RECORD_AUDIO = 106;

    private static final String[] PERMISSION_CAMERA = {Manifest.permission.CAMERA};
    /**
     * Groups of two are granted only when both permissions are held, because
     * EasyPermissions.hasPermissions checks every entry.
     */
    private static final String[] PERMISSION_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] PERMISSION_CALL_PHONE = {Manifest.permission.CALL_PHONE};
    private static final String[] PERMISSION_LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private static final String[] PERMISSION_READ_PHONE_STATE = {Manifest.permission.READ_PHONE_STATE};
    private static final String[] PERMISSION_READ_CONTACTS = {Manifest.permission.READ_CONTACTS};
    private static final String[] PERMISSION_RECORD_AUDIO = {Manifest.permission.RECORD_AUDIO};

    private PermissionHelper() {
    }

    /**
     * The annotation carries the same request code that the method passes to requestPermission.
     * Every request method below follows this pattern.
     */
    @AfterPermissionGranted(REQUEST_PERMISSION_CAMERA)
    public void requestCamera(Object object, PermissionListener permissionListener) {
        requestPermission(object, PERMISSION_CAMERA, R.string.tips_permission_camera, REQUEST_PERMISSION_CAMERA, permissionListener);
    }

    @AfterPermissionGranted(REQUEST_PERMISSION_STORAGE)
    public void requestStorage(Object object, PermissionListener permissionListener) {
        requestPermission(object, PERMISSION_STORAGE, R.string.tips_permission_storage, REQUEST_PERMISSION_STORAGE, permissionListener);
    }

    @AfterPermissionGranted(REQUEST_PERMISSION_CALL_PHONE)
    public void requestCallPhone(Object object, PermissionListener permissionListener) {
        requestPermission(object, PERMISSION_CALL_PHONE, R.string.tips_permission_call_phone, REQUEST_PERMISSION_CALL_PHONE, permissionListener);
    }

    @AfterPermissionGranted(REQUEST_PERMISSION_LOCATION)
    public void requestLocation(Object object, PermissionListener permissionListener) {
        requestPermission(object, PERMISSION_LOCATION, R.string.tips_permission_location, REQUEST_PERMISSION_LOCATION, permissionListener);
    }

    /**
     * Uses the application context, so it works without an activity. It returns true only when
     * both coarse and fine location are granted.
     */
    public boolean hasLocation() {
        return EasyPermissions.hasPermissions(BaseFrameApplication.getInstance(), PERMISSION_LOCATION);
    }

    @AfterPermissionGranted(REQUEST_PERMISSION_READ_PHONE_STATE)
    public void requestReadPhoneState(Object object, PermissionListener permissionListener) {
        requestPermission(object, PERMISSION_READ_PHONE_STATE, R.string.tips_permission_read_phone_state, REQUEST_PERMISSION_READ_PHONE_STATE, permissionListener);
    }

    @AfterPermissionGranted(REQUEST_PERMISSION_READ_CONTACTS)
    public void requestReadContacts(Object object, PermissionListener permissionListener) {
        requestPermission(object, PERMISSION_READ_CONTACTS, R.string.tips_permission_read_contacts, REQUEST_PERMISSION_READ_CONTACTS, permissionListener);
    }

    @AfterPermissionGranted(REQUEST_PERMISSION_RECORD_AUDIO)
    public void requestRecordAudio(Object object, PermissionListener permissionListener) {
        requestPermission(object, PERMISSION_RECORD_AUDIO, R.string.tips_permission_record_audio, REQUEST_PERMISSION_RECORD_AUDIO, permissionListener);
    }

    /**
     * object must be a BaseFrameActivity or BaseFrameFragment; anything else, including null,
     * throws IllegalArgumentException. The listener is stored before the running check, so it is
     * replaced even when the request is then skipped.
     */
    private void requestPermission(Object object, String[] perms, int tipsRes, int requestCode, PermissionListener permissionListener) {
        LogUtil.i("requestPermission：" + Arrays.toString(perms));
        BaseFrameFragment fragment = null;
        BaseFrameActivity activity;
        if (object instanceof BaseFrameActivity) {
            activity = (BaseFrameActivity) object;
            activity.setPermissionListener(permissionListener);
        } else if (object instanceof BaseFrameFragment) {
            fragment = (BaseFrameFragment) object;
            // A fragment is checked through its host activity, which also supplies the rationale
            // string.
            activity = fragment.activity;
            fragment.setPermissionListener(permissionListener);
        } else {
            throw new IllegalArgumentException("Caller must be a BaseActivity or a BaseFragment.");
        }

        // A finishing or destroyed activity gets no callback and no prompt; the method just
        // returns.
        if (!BaseUtils.isActivityRunning(activity)) {
            return;
        }

        // Already granted: the listener is told right away, with no system dialog and no request
        // code involved.
        if (EasyPermissions.hasPermissions(activity, perms)) {
            LogUtil.i("requestPermission onPermissionsGranted");
            if (permissionListener != null) {
                permissionListener.onPermissionsGranted();
            }
        } else {
            LogUtil.i("requestPermission onPermissionsDenied");
            // A fragment request goes through the fragment so that the result is delivered to the
            // fragment rather than only to its host activity.
            if (fragment != null) {
                EasyPermissions.requestPermissions(fragment, activity.getString(tipsRes), requestCode, perms);
            } else {
                EasyPermissions.requestPermissions(activity, activity.getString(tipsRes), requestCode, perms);
            }
        }
    }

    /**
     * 检测通知权限
     */
    public void checkNotification(final BaseFrameActivity activity) {
        // NotificationManagerCompat reports whether the user has disabled notifications for this
        // app. When they are enabled nothing is shown.
        boolean isEnable = NotificationManagerCompat.from(activity).areNotificationsEnabled();
        if (!isEnable) {
            String title = activity.getString(R.string.warm_prompt);
            String content = activity.getString(R.string.tips_permission_notification);
            String left = activity.getString(R.string.cancel);
            String right = activity.getString(R.string.to_open);
            // The two false flags are passed through to DialogHelper unchanged. Both buttons
            // dismiss the dialog first, and only the right one goes on to settings.
            DialogHelper.getInstance().showTwoButton(activity, title, content, left, right, false,
                    false, new OnDialogButtonClickListener() {
                        @Override
                        public void onLeftButtonClick(View v) {
                            super.onLeftButtonClick(v);
                            DialogHelper.getInstance().dismiss(activity);
                        }

                        @Override
                        public void onRightButtonClick(View v) {
                            super.onRightButtonClick(v);
                            DialogHelper.getInstance().dismiss(activity);
                            jumpNotificationSetting(activity);
                        }
                    });
        }
    }

    /**
     * 跳转通知设置
     */
    private void jumpNotificationSetting(BaseFrameActivity activity) {
        String packageName = activity.getPackageName();
        // The uid is needed only for the pre-O intent, which identifies the app by package name
        // plus uid.
        int uid = activity.getApplicationInfo().uid;
        try {
            // From Android O on, the settings screen reads the package from
            // Settings.EXTRA_APP_PACKAGE. Older releases read the plain "app_package" and
            // "app_uid" extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //8.0
                Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", packageName);
                intent.putExtra("app_uid", uid);
                activity.startActivity(intent);
            }
        } catch (Exception e) { //抛出异常就直接打开设置页面
            if (IS_DEBUG) {
                e.printStackTrace();
            }
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + packageName));
            activity.startActivity(intent);
        }
    }
}
