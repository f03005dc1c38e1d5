/*
 * Manages one SFProgressDialog per activity in a static map. show creates the dialog on first use,
 * updates its message and outside-touch behaviour, and shows it only if it is hidden and the
 * activity is still running. dismiss hides it but keeps it for reuse. cancel hides it, cancels it
 * and removes it from the map, so the next show builds a new dialog.
 */
package com.base.utils;

import com.base.R;
import com.base.activity.BaseFrameActivity;
import com.base.view.SFProgressDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：进度帮助类
 */
public class ProgressHelper {

    private static class ToastHelperHolder {
        private static final ProgressHelper instance = new ProgressHelper();
    }

    public static ProgressHelper getInstance() {
        return ToastHelperHolder.instance;
    }

    /**
     * Map<Activity, ProgressDialog>
     */
    private static final Map<BaseFrameActivity, SFProgressDialog> progressDialogMap = new HashMap<>();

    private ProgressHelper() {
    }

    private SFProgressDialog getProgress(BaseFrameActivity activity) {
        return progressDialogMap.get(activity);
    }

    private SFProgressDialog createProgress(BaseFrameActivity activity) {
        SFProgressDialog progressDialog = getProgress(activity);
        if (progressDialog == null) {
            progressDialog = SFProgressDialog.createProgressDialog(activity);
            progressDialogMap.put(activity, progressDialog);
        }
        return progressDialog;
    }

    public void show(BaseFrameActivity activity) {
        show(activity, true);
    }

    /**
     * The default message is the data_loading string. The single-argument show also lets a touch
     * outside close the dialog.
     */
    public void show(BaseFrameActivity activity, boolean isTouchHide) {
        show(activity, activity.getString(R.string.data_loading), isTouchHide);
    }

    public void show(BaseFrameActivity activity, String message, boolean isTouchHide) {
        SFProgressDialog progressDialog = createProgress(activity);
        // The null check covers createProgressDialog returning null; in that case nothing is
        // shown.
        if (progressDialog != null) {
            progressDialog.setMessage(message);
            progressDialog.setCanceledOnTouchOutside(isTouchHide);
            // Calling show while the dialog is visible only updates its message and touch setting.
            // It is shown only if the activity is still running.
            if (!progressDialog.isShowing()) {
                if (BaseUtils.isActivityRunning(activity)) {
                    progressDialog.show();
                }
            }
        }
    }

    public void dismiss(BaseFrameActivity activity) {
        SFProgressDialog progressDialog = getProgress(activity);
        if (progressDialog != null) {
            // Dismissing is skipped once the activity is no longer running.
            if (BaseUtils.isActivityRunning(activity)) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Fully releases the dialog: hide it, cancel it, then drop the map entry.
     */
    public void cancel(BaseFrameActivity activity) {
        SFProgressDialog progressDialog = getProgress(activity);
        if (progressDialog != null) {
            dismiss(activity);
            progressDialog.cancel();
            progressDialogMap.remove(activity);
        }
    }

}
