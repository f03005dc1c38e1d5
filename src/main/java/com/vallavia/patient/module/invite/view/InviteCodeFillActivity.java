/*
 * Shows the invite-code entry screen and hands it, as its IInviteCodeFillView, to an
 * InviteCodeFillPresenter that is created and loaded in onCreate. The submit button is the only
 * view given a click listener here, and it calls the presenter's doSubmit. The getters give out
 * the entry field and the tips view. The refresh methods set the content text and the visibility
 * of the content and the button.
 */
package com.vallavia.patient.module.invite.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.invite.presenter.IInviteCodeFillPresenter;
import com.vallavia.patient.module.invite.presenter.InviteCodeFillPresenter;
import com.vallavia.patient.utils.LoginHelper;

/**
 * 邀请码填写
 */

public class InviteCodeFillActivity extends BaseActivity implements IInviteCodeFillView {

    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.btn_submit)
    Button btn_submit;
    @BindView(R.id.edt_input)
    EditText edt_input;
    @BindView(R.id.tv_tips)
    TextView tv_tips;

    private IInviteCodeFillPresenter inviteCodeFillPresenter;

    public static void startActivity(BaseActivity activity) {
        // Returns without launching when checkLogin returns false.
        if (!LoginHelper.getInstance().checkLogin(activity)) {
            return;
        }
        Intent intent = new Intent(activity, InviteCodeFillActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitleText(getString(R.string.title_activity_invite_code_fill));
        // The listener is set first and the presenter second. The lambda dereferences
        // inviteCodeFillPresenter only on a click, so it is assigned before any click can reach
        // it.
        setListener();
        initData();
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_invite_code_fill;
    }

    /**
     * Nothing to set up here, because every widget is bound through the BindView annotations.
     */
    @Override
    public void initView() {
    }

    private void setListener() {
        View.OnClickListener onClickListener = view -> {
            switch (view.getId()) {
                case R.id.btn_submit:
                    inviteCodeFillPresenter.doSubmit();
                    break;
            }
        };
        btn_submit.setOnClickListener(onClickListener);
    }

    private void initData() {
        inviteCodeFillPresenter = new InviteCodeFillPresenter(this);
        // Setup runs before the refresh, the same order the invite screen uses.
        inviteCodeFillPresenter.initData();
        inviteCodeFillPresenter.autoRefreshData();
    }

    @Override
    public void refreshContentVisible(int visibility) {
        tv_content.setVisibility(visibility);
    }

    @Override
    public void refreshContent(CharSequence content) {
        tv_content.setText(content);
    }

    @Override
    public void refreshSubmitVisible(int visibility) {
        btn_submit.setVisibility(visibility);
    }

    @Override
    public EditText getInputView() {
        return edt_input;
    }

    @Override
    public TextView getTipsView() {
        return tv_tips;
    }
}
