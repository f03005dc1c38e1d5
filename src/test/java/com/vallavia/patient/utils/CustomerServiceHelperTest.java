/*
 * Follows the customer-service call from the dialog to the dial intent. The helper shows a dialog
 * with the number, and the confirm button triggers a CALL_PHONE permission request instead of a
 * call. Only the host's permission-result callback leads to ACTION_CALL. The test registers a
 * resolver for the call intent first, and grants the permission in the shadow application before
 * replaying the result.
 */
package com.vallavia.patient.utils;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.vallavia.patient.TestHost;
import com.vallavia.patient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 客服电话：对话框显示号码，确认后先申请 CALL_PHONE，获准后拨打
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceHelperTest {

    @Test
    public void dialsAfterCallPhoneGranted() {
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        // Registers a handler for ACTION_CALL on exactly tel:400-000-0000, so the call intent has
        // an activity to resolve to.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.phone";
        info.activityInfo.name = "Call";
        shadowOf(host.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-000-0000")), info);

        CustomerServiceHelper.getInstance().showDialogCustomerService(host);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("400-000-0000", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // btn_right is the confirm button. After clicking it, the next started activity must be
        // the system permission request, not the call.
        dialog.findViewById(R.id.btn_right).performClick();

        // 先申请权限，尚未拨打
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(host).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);

        // Grants the permission in the shadow application, then calls onRequestPermissionsResult
        // with the recorded request code and permissions, replaying what the system would deliver.
        // The helper must then start ACTION_CALL with tel:400-000-0000.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }
}
