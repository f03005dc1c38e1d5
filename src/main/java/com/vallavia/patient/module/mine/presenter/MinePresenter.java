/*
 * Fills the Mine page's user header, wallet balance and coupon count, and opens the screen or
 * dialog for each row. refreshUser, refreshWallet and refreshCoupon format text through string
 * resources and push it to IMineView. autoRefreshData shows the cached user and, when logged in,
 * asks the server for fresh numbers; otherwise it shows zeros. initData shows zeros without a
 * request, and onVisibleToUser reruns the refresh each time the page becomes visible.
 */
package com.vallavia.patient.module.mine.presenter;

import com.base.BaseData;
import com.base.BaseInfo;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.address.view.AddressListActivity;
import com.vallavia.patient.module.bill.view.BillActivity;
import com.vallavia.patient.module.coupon.list.view.CouponListActivity;
import com.vallavia.patient.module.invite.view.InviteActivity;
import com.vallavia.patient.module.invite.view.InviteCodeFillActivity;
import com.vallavia.patient.module.mine.view.IMineView;
import com.vallavia.patient.module.setting.view.SettingActivity;
import com.vallavia.patient.module.user.info.view.PersonInfoActivity;
import com.vallavia.patient.module.wallet.view.WalletActivity;
import com.vallavia.patient.utils.CustomerServiceHelper;
import com.vallavia.patient.utils.LoginHelper;
import com.vallavia.patient.utils.NumberUtils;
import com.vallavia.patient.utils.net.NetLoader;

import org.json.JSONObject;

/**
 * 我的 Presenter：显示缓存的用户，登录时从服务器刷新用户、余额与可用优惠券数；
 * 各行打开对应页面（需要登录的页面自行检查登录）
 */
public class MinePresenter implements IMinePresenter, BaseData {

    /**
     * All UI, and the activity used for strings and navigation, come from this view.
     */
    private final IMineView mineView;

    /**
     * 在Fragment绑定View之前创建，此处不可刷新View
     */
    public MinePresenter(IMineView mineView) {
        this.mineView = mineView;
    }

    @Override
    public void initData() {
        // Zero placeholders keep the rows filled until autoRefreshData replaces them.
        refreshUser();
        refreshWallet(0);
        refreshCoupon(0);
    }

    /**
     * 退出登录只切换页面，所以每次可见时都按当前登录状态刷新
     */
    @Override
    public void onVisibleToUser(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            autoRefreshData();
        }
    }

    @Override
    public void autoRefreshData() {
        refreshUser();
        // When logged out, zeros replace any balance and count shown for a previous user.
        if (LoginHelper.getInstance().isLogin()) {
            getData();
        } else {
            refreshWallet(0);
            refreshCoupon(0);
        }
    }

    private void getData() {
        NetLoader.getInstance().getMineInfo(mineView.getBaseActivity(), new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                // BaseInfo.user已由NetLoader替换
                refreshUser();
                JSONObject dataObj = responseInfo.getDataObj();
                // A missing balance falls back to 0, and optInt returns 0 for a missing
                // couponCount, so a partial response still renders.
                refreshWallet(dataObj.optDouble("balance", 0));
                refreshCoupon(dataObj.optInt("couponCount"));
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
            }
        }, new NetRequestFailCallBack() {
            @Override
            public void onReload() {
                // Reload repeats the same request with new callbacks.
                getData();
            }
        });
    }

    private void refreshUser() {
        BaseActivity activity = mineView.getBaseActivity();
        // Both a cached user and login state are required, and if either is missing the page shows
        // the login prompt with no avatar or id.
        if (BaseInfo.user != null && LoginHelper.getInstance().isLogin()) {
            mineView.refreshAvatar(BaseInfo.user.getAvatar());
            mineView.refreshName(BaseInfo.user.getName());
            mineView.refreshId(activity.getString(R.string.content_mine_id, BaseInfo.user.getId()));
        } else {
            mineView.refreshAvatar(null);
            mineView.refreshName(activity.getString(R.string.title_mine_login));
            mineView.refreshId(null);
        }
    }

    private void refreshWallet(double balance) {
        // NumberUtils.getMoneyStr turns the double into text before it fills the wallet format
        // string.
        mineView.refreshWallet(mineView.getBaseActivity().getString(R.string.content_mine_wallet, NumberUtils.getMoneyStr(balance)));
    }

    private void refreshCoupon(int count) {
        // The count fills the coupon format string as an integer argument.
        mineView.refreshCoupon(mineView.getBaseActivity().getString(R.string.content_mine_coupon, count));
    }

    @Override
    public void doSetting() {
        // Navigation methods pass the page's activity and no other data.
        SettingActivity.startActivity(mineView.getBaseActivity());
    }

    @Override
    public void doUserInfo() {
        PersonInfoActivity.startActivity(mineView.getBaseActivity());
    }

    @Override
    public void doWallet() {
        WalletActivity.startActivity(mineView.getBaseActivity());
    }

    @Override
    public void doBill() {
        BillActivity.startActivity(mineView.getBaseActivity());
    }

    @Override
    public void doAddress() {
        AddressListActivity.startActivity(mineView.getBaseActivity());
    }

    @Override
    public void doCoupon() {
        CouponListActivity.startActivity(mineView.getBaseActivity());
    }

    @Override
    public void doInvite() {
        InviteActivity.startActivity(mineView.getBaseActivity());
    }

    @Override
    public void doInviteCodeFill() {
        InviteCodeFillActivity.startActivity(mineView.getBaseActivity());
    }

    @Override
    public void doCustomerService() {
        // Customer service opens a dialog from the helper rather than a new screen.
        CustomerServiceHelper.getInstance().showDialogCustomerService(mineView.getBaseActivity());
    }
}
