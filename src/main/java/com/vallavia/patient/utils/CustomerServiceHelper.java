/*
 * Shows a two-button dialog whose message is the customer service phone number. When the right
 * button is pressed, it dismisses the dialog and dials that number through SystemHelper.
 */
package com.vallavia.patient.utils;

import android.view.View;

import com.base.BaseData;
import com.base.interfaces.OnDialogButtonClickListener;
import com.base.utils.DialogHelper;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;

/**
 * 客服助手类
 */
public class CustomerServiceHelper implements BaseData {

    public static CustomerServiceHelper getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final CustomerServiceHelper instance = new CustomerServiceHelper();
    }

    private CustomerServiceHelper() {
    }

    /**
     * 弹出客服电话拨打对话框
     *
     * @param activity 当前Activity
     */
    public void showDialogCustomerService(final BaseActivity activity) {
        // Final so the anonymous listener below can capture it. The same string is both the dialog
        // body and the number dialled.
        final String phone = "400-000-0000";
        String title = activity.getString(R.string.title_customer_service_call);
        String left = activity.getString(R.string.cancel);
        String right = activity.getString(R.string.action_customer_service_call);
        DialogHelper.getInstance().showTwoButton(activity, title, phone, left, right, false, true, new OnDialogButtonClickListener() {

            @Override
            public void onLeftButtonClick(View v) {
                super.onLeftButtonClick(v);
                // The left button only dismisses the dialog tied to this activity and starts no
                // call.
                DialogHelper.getInstance().dismiss(activity);
            }

            @Override
            public void onRightButtonClick(View v) {
                super.onRightButtonClick(v);
                // The dialog is dismissed before the dial request, so it closes whatever
                // doCallPhone then does.
                DialogHelper.getInstance().dismiss(activity);
                SystemHelper.getInstance().doCallPhone(activity, phone);
            }
        });
    }


}
