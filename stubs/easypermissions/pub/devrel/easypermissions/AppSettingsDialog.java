/*
 * Stand-in for pub.devrel.easypermissions.AppSettingsDialog.
 * Why: only EasyPermissions 3.0.0 is served, and it is built on androidx, which clashes with the
 * support 28 libraries this app uses. Written from the app's callers (BaseFrameActivity,
 * BaseFrameFragment): a dialog that sends the user to this app's page in the system settings.
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

public class AppSettingsDialog {

    private final Activity activity;
    private final String rationale;
    private final String title;
    private final String positiveButton;
    private final String negativeButton;
    private final int requestCode;

    private AppSettingsDialog(Builder builder) {
        this.activity = builder.activity;
        this.rationale = builder.rationale;
        this.title = builder.title;
        this.positiveButton = builder.positiveButton;
        this.negativeButton = builder.negativeButton;
        this.requestCode = builder.requestCode;
    }

    /**
     * Shows the dialog. The positive button opens the app details settings screen for result with
     * the request code; the negative button only closes the dialog.
     */
    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(positiveButton, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivityForResult(intent, requestCode);
                })
                .setNegativeButton(negativeButton, null)
                .show();
    }

    public static class Builder {

        private final Activity activity;
        private String rationale;
        private String title;
        private String positiveButton;
        private String negativeButton;
        private int requestCode = -1;

        public Builder(@NonNull Activity activity) {
            this.activity = activity;
            this.positiveButton = activity.getString(android.R.string.ok);
            this.negativeButton = activity.getString(android.R.string.cancel);
        }

        public Builder setRationale(@StringRes int rationale) {
            this.rationale = activity.getString(rationale);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String text) {
            this.positiveButton = text;
            return this;
        }

        public Builder setNegativeButton(String text) {
            this.negativeButton = text;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
