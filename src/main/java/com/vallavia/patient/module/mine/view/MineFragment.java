/*
 * Displays the current user's avatar, name, id, wallet and coupon text, and sends taps on its rows
 * to an IMinePresenter. The presenter pushes data back through the IMineView refresh methods. The
 * presenter is created in initData, so loadData, setListener, onVisibleToUser and autoRefreshData
 * all need initData to have run first. Visibility changes and auto-refresh requests go to the base
 * class first and then to the presenter.
 */
package com.vallavia.patient.module.mine.view;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.base.utils.media.ImageLoader;
import com.vallavia.patient.BaseFragment;
import com.vallavia.patient.R;
import com.vallavia.patient.module.mine.presenter.IMinePresenter;
import com.vallavia.patient.module.mine.presenter.MinePresenter;
import com.vallavia.patient.utils.StatusBarHelper;

public class MineFragment extends BaseFragment implements IMineView {

    /**
     * The fully qualified class name, used as the fragment-manager tag that getInstance looks up.
     */
    public static final String TAG = MineFragment.class.getName();

    /**
     * Reuses the fragment already registered under TAG in this manager, or else returns a new,
     * unattached instance. A later lookup finds the new instance only if the caller adds it with
     * TAG.
     */
    public static MineFragment getInstance(FragmentManager fragmentManager) {
        MineFragment homeFragment = (MineFragment) fragmentManager.findFragmentByTag(TAG);
        if (homeFragment == null) {
            homeFragment = new MineFragment();
        }
        return homeFragment;
    }

    /**
     * Null until initData runs; every presenter call in this class goes through this field.
     */
    private IMinePresenter minePresenter;

    /**
     * These fields are package-visible so that MineFragment_ViewBinding can assign them from
     * fragment_mine and null them again on unbind.
     */
    @BindView(R.id.layout_setting)
    View layout_setting;
    @BindView(R.id.layout_user_info)
    View layout_user_info;
    @BindView(R.id.img_avatar)
    ImageView img_avatar;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_id)
    TextView tv_id;
    @BindView(R.id.tv_wallet)
    TextView tv_wallet;

    @BindView(R.id.layout_bill)
    View layout_bill;
    @BindView(R.id.layout_address)
    View layout_address;
    @BindView(R.id.layout_coupon)
    View layout_coupon;
    @BindView(R.id.tv_content_coupon)
    TextView tv_content_coupon;
    @BindView(R.id.layout_invite)
    View layout_invite;
    @BindView(R.id.layout_invite_code_fill)
    View layout_invite_code_fill;
    @BindView(R.id.layout_customer_service)
    View layout_customer_service;


    @Override
    public String getFragmentName() {
        return getString(R.string.title_navigation_mine);
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initData(Bundle bundle) {
        minePresenter = new MinePresenter(this);
    }

    @Override
    public void initView(View view) {
        // Gives the layout's status-bar placeholder view to the shared StatusBarHelper.
        StatusBarHelper.getInstance().setView(view.findViewById(R.id.layout_status_bar));
    }

    @Override
    public void loadData() {
        minePresenter.initData();
    }

    @Override
    public void setListener() {
        // One listener serves every clickable row and dispatches on the view id. An id only
        // reaches a case here if its view is also registered below. The avatar, name, id and
        // coupon text views get no listener.
        View.OnClickListener listener = v -> {
            switch (v.getId()) {
                case R.id.layout_setting:
                    minePresenter.doSetting();
                    break;
                case R.id.layout_user_info:
                    minePresenter.doUserInfo();
                    break;
                // The wallet action is bound to the text view itself, not to a surrounding layout.
                case R.id.tv_wallet:
                    minePresenter.doWallet();
                    break;


                case R.id.layout_bill:
                    minePresenter.doBill();
                    break;
                case R.id.layout_address:
                    minePresenter.doAddress();
                    break;
                case R.id.layout_coupon:
                    minePresenter.doCoupon();
                    break;
                case R.id.layout_invite:
                    minePresenter.doInvite();
                    break;
                case R.id.layout_invite_code_fill:
                    minePresenter.doInviteCodeFill();
                    break;
                case R.id.layout_customer_service:
                    minePresenter.doCustomerService();
                    break;


            }
        };
        layout_setting.setOnClickListener(listener);
        layout_user_info.setOnClickListener(listener);
        tv_wallet.setOnClickListener(listener);
        layout_bill.setOnClickListener(listener);
        layout_address.setOnClickListener(listener);
        layout_coupon.setOnClickListener(listener);
        layout_invite.setOnClickListener(listener);
        layout_invite_code_fill.setOnClickListener(listener);
        layout_customer_service.setOnClickListener(listener);
    }

    @Override
    public void onVisibleToUser(boolean visibleToUser) {
        super.onVisibleToUser(visibleToUser);
        minePresenter.onVisibleToUser(visibleToUser);
    }

    @Override
    public void autoRefreshData() {
        super.autoRefreshData();
        minePresenter.autoRefreshData();
    }

    @Override
    public void refreshAvatar(String avatarUrl) {
        // Uses the base class's activity as the context for loading the image URL into the avatar
        // view.
        ImageLoader.loadAvatar(activity, avatarUrl, img_avatar);
    }

    @Override
    public void refreshName(CharSequence name) {
        tv_name.setText(name);
    }

    @Override
    public void refreshId(CharSequence id) {
        tv_id.setText(id);
    }

    @Override
    public void refreshWallet(CharSequence wallet) {
        tv_wallet.setText(wallet);
    }

    @Override
    public void refreshCoupon(CharSequence coupons) {
        tv_content_coupon.setText(coupons);
    }

}
