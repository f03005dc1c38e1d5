/*
 * Shows the invite screen and forwards its clicks to an InvitePresenter that receives this
 * activity as its IInviteView. The refresh methods set the code, money and count texts, and the
 * getters hand out the header and step images. One click listener serves the rules button in the
 * title bar, the share area and the wallet area, and tells them apart by view id. The listeners
 * are registered before the presenter is created and loaded.
 */
package com.vallavia.patient.module.invite.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.invite.presenter.IInvitePresenter;
import com.vallavia.patient.module.invite.presenter.InvitePresenter;
import com.vallavia.patient.utils.LoginHelper;

/**
 * 邀请
 */

public class InviteActivity extends BaseActivity implements IInviteView {

    @BindView(R.id.img_header)
    ImageView img_header;
    @BindView(R.id.img_step)
    ImageView img_step;
    @BindView(R.id.tv_content_code)
    TextView tv_content_code;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.layout_share)
    View layout_share;
    @BindView(R.id.layout_wallet)
    View layout_wallet;

    private TextView right_1;

    private IInvitePresenter invitePresenter;

    public static void startActivity(BaseActivity activity) {
        // Returns without starting the screen when checkLogin returns false.
        if (!LoginHelper.getInstance().checkLogin(activity)) {
            return;
        }
        Intent intent = new Intent(activity, InviteActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitleText(getString(R.string.title_activity_invite));
        // right_1 must already have been assigned in initView here, or registering its listener
        // would fail on null. The lambda reads invitePresenter only when a click happens, so
        // creating the presenter afterwards in initData still works.
        setListener();
        initData();
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_invite;
    }

    @Override
    public void initView() {
        // Takes the title-bar text view from getRight1 and turns it into the visible rules button.
        right_1 = getRight1();
        right_1.setText(R.string.title_invite_rule);
        right_1.setVisibility(View.VISIBLE);
    }

    private void setListener() {
        View.OnClickListener onClickListener = view -> {
            // Any id not listed falls through and is ignored.
            switch (view.getId()) {
                case R.id.right_1:
                    invitePresenter.doRule();
                    break;
                case R.id.layout_share:
                    invitePresenter.doShare();
                    break;
                case R.id.layout_wallet:
                    invitePresenter.doWallet();
                    break;
            }
        };
        right_1.setOnClickListener(onClickListener);
        layout_share.setOnClickListener(onClickListener);
        layout_wallet.setOnClickListener(onClickListener);
    }

    private void initData() {
        // The presenter is built right after the listeners are set, and each listener calls
        // methods on it. A click with invitePresenter still null would throw.
        invitePresenter = new InvitePresenter(this);
        invitePresenter.initData();
        invitePresenter.autoRefreshData();
    }

    @Override
    public void refreshViewEnable(boolean isEnable) {
        // Only the share area is toggled. The wallet area and the rules button stay clickable
        // either way.
        layout_share.setEnabled(isEnable);
    }

    @Override
    public void refreshCode(CharSequence code) {
        tv_content_code.setText(code);
    }

    @Override
    public void refreshMoney(CharSequence money) {
        tv_money.setText(money);
    }

    @Override
    public void refreshNum(CharSequence num) {
        tv_num.setText(num);
    }

    @Override
    public ImageView getImageViewHeader() {
        return img_header;
    }

    @Override
    public ImageView getImageViewStep() {
        return img_step;
    }
}
