/*
 * Drives the screen where a user enters another person's invite code, working only through an
 * IInviteCodeFillView. initData makes part of a tip text a tappable link to the invite screen.
 * autoRefreshData shows progress and then downRefreshData fetches the current bind state, and
 * refreshData uses that state to choose between showing a message and showing the input with the
 * submit button. doSubmit sends the entered code and, on success, runs the same refresh so the
 * screen reflects the new binding.
 */
package com.vallavia.patient.module.invite.presenter;

import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.base.utils.BaseUtils;
import com.base.utils.ToastHelper;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.invite.view.IInviteCodeFillView;
import com.vallavia.patient.module.invite.view.InviteActivity;
import com.vallavia.patient.utils.BooleanUtils;
import com.vallavia.patient.utils.net.NetLoader;

import org.json.JSONObject;

public class InviteCodeFillPresenter implements IInviteCodeFillPresenter {

    private final IInviteCodeFillView iInviteCodeFillView;

    public InviteCodeFillPresenter(IInviteCodeFillView iInviteCodeFillView) {
        this.iInviteCodeFillView = iInviteCodeFillView;
    }

    @Override
    public void initData() {
        BaseActivity activity = iInviteCodeFillView.getBaseActivity();
        TextView tv_tips = iInviteCodeFillView.getTipsView();

        String action = activity.getString(R.string.title_invite_code_fill_action_invite);
        String content = activity.getString(R.string.tips_invite_code_fill_invite);

        SpannableString span = new SpannableString(content);
        int start = content.indexOf(action);
        int end = start + action.length();

        // The span covers only the action text inside the tip. For example, with content "Go
        // invite friends" and action "invite", start is 3 and end is 9. The tip string must
        // contain the action string; otherwise start is -1 and setSpan rejects the range.
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                InviteActivity.startActivity(activity);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_tips.setText(span);
        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod, so without
        // this line the link text would not react.
        tv_tips.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void autoRefreshData() {
        // Used by the first load and by reloads after a failure. downRefreshData skips the
        // progress indicator for pull-to-refresh.
        iInviteCodeFillView.showProgress();
        downRefreshData();
    }

    @Override
    public void downRefreshData() {
        getData();
    }

    private void getData() {
        NetLoader.getInstance().getInviteBindInfo(iInviteCodeFillView.getBaseActivity(), new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                refreshData(responseInfo.getDataObj());
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {

            }
        }, new NetRequestFailCallBack() {
            @Override
            public void onReload() {
                // When the request layer asks for a reload, the whole load runs again with
                // progress shown.
                autoRefreshData();
            }
        });
    }

    /**
     * Turns the bind-info response into visibility and text. A non-empty phone means this user is
     * already bound to someone; isInviteOther blocks binding too. A code can be entered only when
     * neither holds. Bound shows the phone in the content text, invited shows a hint, and
     * otherwise the content is cleared and hidden. INVISIBLE rather than GONE keeps the layout
     * space reserved.
     */
    private void refreshData(JSONObject dataObj) {
        if (dataObj == null) {
            return;
        }

        BaseActivity activity = iInviteCodeFillView.getBaseActivity();

        // optString returns an empty string when the key is absent, so a missing phone counts as
        // not bound.
        String phone = dataObj.optString("phone");
        boolean isBindOther = !BaseUtils.isEmpty(phone);

        boolean isInviteOther = BooleanUtils.parse(dataObj.optString("isInviteOther"));
        boolean isCanBind = !isBindOther && !isInviteOther;

        iInviteCodeFillView.refreshContentVisible(isCanBind ? View.INVISIBLE : View.VISIBLE);
        if (isBindOther) {
            iInviteCodeFillView.refreshContent(activity.getString(R.string.content_invite_code_fill_bind, phone));
        } else if (isInviteOther) {
            iInviteCodeFillView.refreshContent(activity.getString(R.string.hint_invite_code_fill_bind));
        } else {
            iInviteCodeFillView.refreshContent(null);
        }

        iInviteCodeFillView.refreshSubmitVisible(isCanBind ? View.VISIBLE : View.INVISIBLE);
        EditText edt_input = iInviteCodeFillView.getInputView();
        edt_input.setVisibility(isCanBind? View.VISIBLE : View.INVISIBLE);

    }


    @Override
    public void doSubmit() {
        final EditText edt_input = iInviteCodeFillView.getInputView();
        // An empty input shows a hint toast and sends no request.
        if (edt_input.length() <= 0) {
            ToastHelper.getInstance().showShort(R.string.hint_invite_code_fill);
            return;
        }

        BaseActivity activity = iInviteCodeFillView.getBaseActivity();
        String content = edt_input.getText().toString();
        iInviteCodeFillView.showProgress();
        NetLoader.getInstance().doInviteBind(activity, content, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ToastHelper.getInstance().showShort(R.string.tips_invite_code_fill_bind_success);
                // The input and submit are hidden at once. The following refresh then re-applies
                // visibility from the server's new bind state.
                edt_input.setVisibility(View.INVISIBLE);
                iInviteCodeFillView.refreshSubmitVisible(View.INVISIBLE);
                autoRefreshData();
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {

            }
        }, new NetRequestFailCallBack() {
            @Override
            public void onReload() {
                autoRefreshData();
            }
        });
    }
}
