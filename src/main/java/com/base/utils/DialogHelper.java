/*
 * Shows prompt and menu dialogs through a single CustomDialog per activity, created on first use
 * and reused for every later prompt in that activity. The show overloads fill in defaults (no
 * title, no custom view, the standard cancel and sure texts) and pass everything to showOneButton,
 * showTwoButton, showThreeButton or showMenuList. Those fetch the activity's dialog and hand it
 * the content. dismiss hides that dialog but keeps it for reuse, while cancel also drops it from
 * the map, so cancel is the call that frees the activity's entry.
 */
package com.base.utils;

import android.view.View;

import com.base.R;
import com.base.activity.BaseFrameActivity;
import com.base.interfaces.OnDialogButtonClickListener;
import com.base.interfaces.OnRecyclerViewItemClickListener;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetResponseInfo;
import com.base.view.CustomDialog;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class DialogHelper {
    /**
     * Static and keyed by the activity instance, so an entry stays until cancel removes it for
     * that activity.
     */
    private static final Map<BaseFrameActivity, CustomDialog> dialogMap = new HashMap<>();


    private DialogHelper() {
    }

    private static class DialogHelperHolder {
        private static final DialogHelper instance = new DialogHelper();
    }

    public static DialogHelper getInstance() {
        return DialogHelperHolder.instance;
    }

    /**
     * Returns null when this activity has no dialog yet or cancel has removed its entry.
     */
    private CustomDialog getDialog(BaseFrameActivity activity) {
        return dialogMap.get(activity);
    }

    /**
     * Creates and stores a dialog only when none exists, so repeated prompts in one activity reuse
     * the same CustomDialog.
     */
    private CustomDialog createDialog(BaseFrameActivity activity) {
        CustomDialog dialog = getDialog(activity);
        if (dialog == null) {
            dialog = new CustomDialog(activity);
            dialogMap.put(activity, dialog);
        }

        return dialog;
    }

    /**
     * 连接失败
     */
    public void showNetFailure(final BaseFrameActivity activity, NetResponseInfo netResponseInfo) {
        // Shows the response message under the standard prompt title with a single sure button
        // that closes the dialog, with isCancelAble false.
        showOneButtonDefault(activity, activity.getString(R.string.prompt), netResponseInfo.getMessage(), false);
    }

    /**
     * 连接失败
     */
    public void showNetFailureReload(final BaseFrameActivity activity, NetResponseInfo netResponseInfo, NetRequestFailCallBack callBack) {
        // The left button is cancel-loading and the right is reload; each closes the dialog before
        // calling the callback, and with a null callback it only closes. Both boolean flags are
        // passed as false.
        showTwoButton(activity, activity.getString(R.string.prompt), netResponseInfo.getMessage(),
                activity.getString(R.string.cancel_loading), activity.getString(R.string.reload), false, false, new OnDialogButtonClickListener() {
                    @Override
                    public void onLeftButtonClick(View view) {
                        DialogHelper.getInstance().dismiss(activity);

                        if (callBack != null) {
                            callBack.onCancelLoading();
                        }
                    }

                    @Override
                    public void onCenterButtonClick(View view) {
                    }

                    @Override
                    public void onRightButtonClick(View view) {
                        DialogHelper.getInstance().dismiss(activity);

                        if (callBack != null) {
                            callBack.onReload();
                        }
                    }
                });
    }

    /**
     * The menu goes through the same per-activity dialog as the button prompts, with null passed
     * as its second argument.
     */
    public void showMenuList(final BaseFrameActivity activity, String[] itemStr, boolean isCancelAble, OnRecyclerViewItemClickListener listener) {
        CustomDialog dialog = createDialog(activity);
        dialog.showMenuList(activity, null, itemStr, isCancelAble, listener);
    }

    public void showOneButtonDefault(final BaseFrameActivity activity, String msgStr, boolean isCancelAble) {
        showOneButtonDefault(activity, null, msgStr, isCancelAble);
    }

    public void showOneButtonDefault(final BaseFrameActivity activity, String titleStr, String msgStr, boolean isCancelAble) {
        // The single button is reported as a left click and only closes the dialog, so callers
        // that need an action on it use showOneButton with their own listener.
        showOneButton(activity, titleStr, msgStr, activity.getString(R.string.sure), isCancelAble, new OnDialogButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                DialogHelper.this.dismiss(activity);
            }

            @Override
            public void onCenterButtonClick(View v) {
            }

            @Override
            public void onRightButtonClick(View v) {
            }
        });
    }

    /**
     * Each shorter overload forwards with null for the title or custom view until the full form
     * reaches the dialog.
     */
    public void showOneButton(final BaseFrameActivity activity, String msgStr, String buttonMsg, boolean isCancelAble, final OnDialogButtonClickListener leftButtonClickListener) {
        showOneButton(activity, null, msgStr, buttonMsg, isCancelAble, leftButtonClickListener);
    }

    public void showOneButton(final BaseFrameActivity activity, String titleStr, String msgStr, String buttonMsg, boolean isCancelAble, final OnDialogButtonClickListener leftButtonClickListener) {
        showOneButton(activity, titleStr, msgStr, null, buttonMsg, isCancelAble, leftButtonClickListener);
    }
    public void showOneButton(final BaseFrameActivity activity, String titleStr, String msgStr, View customView, String buttonMsg, boolean isCancelAble, final OnDialogButtonClickListener leftButtonClickListener) {
        CustomDialog dialog = createDialog(activity);
        dialog.showOneButton(titleStr, msgStr, customView, buttonMsg, isCancelAble, leftButtonClickListener);
    }

    public void showTwoButtonDefault(final BaseFrameActivity activity, String msgStr, boolean isButtonSameColor, boolean isCancleAble, final OnDialogButtonClickListener rightButtonClickListener) {
        showTwoButtonDefault(activity, null, msgStr, isButtonSameColor, isCancleAble, rightButtonClickListener);
    }

    public void showTwoButtonDefault(final BaseFrameActivity activity, String titleStr, String msgStr, boolean isButtonSameColor, boolean isCancleAble, final OnDialogButtonClickListener rightButtonClickListener) {
        // Fills the left and right texts with the standard cancel and sure strings; the caller's
        // listener is passed on unchanged.
        showTwoButton(activity, titleStr, msgStr, activity.getString(R.string.cancel), activity.getString(R.string.sure), isButtonSameColor, isCancleAble, rightButtonClickListener);
    }

    public void showTwoButton(final BaseFrameActivity activity, String msgStr, String leftButtonMsg, String rightButtonMsg, boolean isButtonSameColor, boolean isCancleAble, final OnDialogButtonClickListener rightButtonClickListener) {
        showTwoButton(activity, null, msgStr, leftButtonMsg, rightButtonMsg, isButtonSameColor, isCancleAble, rightButtonClickListener);
    }

    public void showTwoButton(final BaseFrameActivity activity, String titleStr, String msgStr, String leftButtonMsg, String rightButtonMsg, boolean isButtonSameColor, boolean isCancleAble, final OnDialogButtonClickListener rightButtonClickListener) {
        showTwoButton(activity, titleStr, msgStr, null, leftButtonMsg, rightButtonMsg, isButtonSameColor, isCancleAble, rightButtonClickListener);
    }

    public void showTwoButton(final BaseFrameActivity activity, String titleStr, String msgStr, View customView, String leftButtonMsg, String rightButtonMsg, boolean isButtonSameColor, boolean isCancleAble, final OnDialogButtonClickListener rightButtonClickListener) {
        // Reuses the activity's dialog, so every two-button prompt in one activity is shown by the
        // same CustomDialog object.
        CustomDialog dialog = createDialog(activity);
        dialog.showTwoButton(titleStr, msgStr, customView, leftButtonMsg, rightButtonMsg, isButtonSameColor, isCancleAble, rightButtonClickListener);
    }

    @SuppressWarnings("unused")
    public void showThreeButton(final BaseFrameActivity activity, String msgStr, String leftButtonMsg, String centerButtonMsg, String rightButtonMsg, boolean isCancleAble, final OnDialogButtonClickListener rightButtonClickListener) {
        showThreeButton(activity, null, msgStr, leftButtonMsg, centerButtonMsg, rightButtonMsg, isCancleAble, rightButtonClickListener);
    }

    public void showThreeButton(final BaseFrameActivity activity, String titleStr, String msgStr, String leftButtonMsg, String centerButtonMsg, String rightButtonMsg, boolean isCancleAble, final OnDialogButtonClickListener rightButtonClickListener) {
        // Three-button dialogs never take a custom view; null is always passed for it.
        CustomDialog dialog = createDialog(activity);
        dialog.showThreeButton(titleStr, msgStr, null, leftButtonMsg, centerButtonMsg, rightButtonMsg, isCancleAble, rightButtonClickListener);
    }

    public void dismiss(final BaseFrameActivity activity) {
        CustomDialog dialog = getDialog(activity);
        // Only a dialog that exists and is showing is dismissed; otherwise the call does nothing,
        // so repeated calls are harmless.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss(activity);
        }
    }

    public void cancel(BaseFrameActivity activity) {
        CustomDialog dialog = getDialog(activity);
        if (dialog != null) {
            // Dismisses first, then cancels the dialog and removes it from the map, so the next
            // prompt in this activity builds a new CustomDialog.
            dismiss(activity);

            dialog.cancel();

            dialogMap.remove(activity);
        }
    }
}
