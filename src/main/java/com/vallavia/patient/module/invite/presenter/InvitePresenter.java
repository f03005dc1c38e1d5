/*
 * Drives the invite screen through an IInviteView. initData shows placeholder values with the
 * controls disabled. getData then loads the invite code, reward total, invite count and QR-code
 * URL, and enables the controls once a load succeeds. doShare builds a popup once, caches it in
 * layout_share_pop, and renders the stored QR-code URL into it. Tapping a share option turns the
 * QR layout into a bitmap and hands it to WechatHelper with a channel number. Because the QR code
 * is rendered from urlQRCode, the rendering depends on refreshData having stored the URL first.
 */
package com.vallavia.patient.module.invite.presenter;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.base.BaseData;
import com.base.utils.PopWindowHelper;
import com.base.utils.ViewUtils;
import com.base.utils.media.ImageLoader;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.invite.view.IInviteView;
import com.vallavia.patient.module.wallet.view.WalletActivity;
import com.vallavia.patient.utils.NumberUtils;
import com.vallavia.patient.utils.SystemHelper;
import com.vallavia.patient.utils.net.NetLoader;
import com.vallavia.patient.utils.qrcode.OnQRCodeListener;
import com.vallavia.patient.utils.qrcode.QRCodeUtils;
import com.vallavia.patient.utils.wechat.WechatHelper;

import org.json.JSONObject;

/**
 * BaseData supplies URL_INVITE_RULE, used unqualified in doRule.
 */
public class InvitePresenter implements IInvitePresenter, BaseData {

    private final IInviteView inviteView;

    private View layout_share_pop;
    /**
     * Set from the last successful load; it stays null until then.
     */
    private String urlQRCode;

    public InvitePresenter(IInviteView inviteView) {
        this.inviteView = inviteView;
    }

    @Override
    public void initData() {
        // Controls stay disabled until getData succeeds, and the fields start as an empty code,
        // zero money and a zero count.
        inviteView.refreshViewEnable(false);

        refreshImageView();
        refreshCode(null);
        refreshMoney(0);
        refreshNum(0);
    }

    private void refreshImageView() {
        BaseActivity activity = inviteView.getBaseActivity();
        ImageView img_header = inviteView.getImageViewHeader();
        ImageLoader.with(activity).load(R.drawable.bg_invite_header).into(img_header);

        ImageView img_step = inviteView.getImageViewStep();
        ImageLoader.with(activity).load(R.drawable.bg_invite_step).into(img_step);
    }

    private void refreshCode(String code) {
        inviteView.refreshCode(code);
    }

    private void refreshMoney(double money) {
        // The amount goes through NumberUtils.getMoneyStr and is then inserted into the
        // R.string.money format.
        inviteView.refreshMoney(inviteView.getBaseActivity()
                .getString(R.string.money, NumberUtils.getMoneyStr(money)));
    }

    private void refreshNum(int num) {
        inviteView.refreshNum(String.valueOf(num));
    }

    @Override
    public void autoRefreshData() {
        inviteView.showProgress();
        downRefreshData();
    }

    @Override
    public void downRefreshData() {
        getData();
    }

    private void getData() {
        NetLoader.getInstance().getInviteInfo(inviteView.getBaseActivity(), new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                refreshData(responseInfo.getDataObj());
                // Enabling happens after refreshData, so it also occurs when dataObj was null and
                // no fields changed.
                inviteView.refreshViewEnable(true);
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

    /**
     * The response fields map directly onto the view. With org.json, missing keys give an empty
     * string for optString, NaN for optDouble and 0 for optInt.
     */
    private void refreshData(JSONObject dataObj) {
        if (dataObj == null) {
            return;
        }

        urlQRCode = dataObj.optString("qrCodeUrl");
        refreshCode(dataObj.optString("inviteCode"));
        refreshMoney(dataObj.optDouble("price"));
        refreshNum(dataObj.optInt("inviteCount"));
    }

    @Override
    public void doRule() {
        SystemHelper.getInstance().doViewWeb(inviteView.getBaseActivity(), URL_INVITE_RULE);
    }

    @Override
    public void doShare() {
        final BaseActivity activity = inviteView.getBaseActivity();
        // The popup view and its listeners are created only on the first call. Later calls reuse
        // the same view, so the QR code is rendered once, from the URL present at that moment.
        if (layout_share_pop == null) {
            layout_share_pop = View.inflate(activity, R.layout.layout_invite_pop, null);
            final View layout_qrcode = layout_share_pop.findViewById(R.id.layout_qrcode);
            ImageView img_qrcode_bg = (ImageView) layout_share_pop.findViewById(R.id.img_qrcode_bg);
            final ImageView img_qrcode = (ImageView) layout_share_pop.findViewById(R.id.img_qrcode);
            View layout_wechat = layout_share_pop.findViewById(R.id.layout_wechat);
            View layout_wechat_moments = layout_share_pop.findViewById(R.id.layout_wechat_moments);

            ImageLoader.with(activity).load(R.drawable.bg_invite_share).into(img_qrcode_bg);

            // Deferred with post so the image view has been measured before refreshQRCode reads
            // its width to size the bitmap.
            img_qrcode.post(new Runnable() {
                @Override
                public void run() {
                    refreshQRCode(img_qrcode);
                }
            });

            // One listener serves the popup root and both share buttons, told apart by view id.
            // Channel 0 belongs to the wechat layout and 1 to the moments layout.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.layout_root:
                            PopWindowHelper.getInstance().dismiss(activity);
                            break;
                        case R.id.layout_wechat:
                            doShare(layout_qrcode, 0);
                            break;
                        case R.id.layout_wechat_moments:
                            doShare(layout_qrcode, 1);
                            break;
                    }
                }
            };
            layout_share_pop.setOnClickListener(onClickListener);
            layout_wechat.setOnClickListener(onClickListener);
            layout_wechat_moments.setOnClickListener(onClickListener);
        }

        // Runs on every call, so the cached view is shown again each time.
        PopWindowHelper.getInstance().build(activity, layout_share_pop, true);
        PopWindowHelper.getInstance().setHeight(activity, -1);
        PopWindowHelper.getInstance().show(activity, activity.getRootView(), Gravity.BOTTOM);
    }

    private void refreshQRCode(final ImageView img_qrcode) {
        // The bitmap side equals the view's measured width. Progress is shown when encoding starts
        // and dismissed once the bitmap is set.
        QRCodeUtils.syncEncodeQRCode(urlQRCode, img_qrcode.getMeasuredWidth(), new OnQRCodeListener() {
            @Override
            public void onStart() {
                super.onStart();
                inviteView.showProgress(inviteView.getBaseActivity().getString(R.string.tips_invite_share_qrcode_loading));
            }

            @Override
            public void onFinish(Bitmap bitmap) {
                super.onFinish(bitmap);
                img_qrcode.setImageBitmap(bitmap);
                inviteView.dismissProgress();
            }
        });
    }

    private void doShare(View layout_qrcode, int channel) {
        // The shared image is a snapshot of the whole QR layout, background included, so it
        // matches what the popup shows.
        WechatHelper.getInstance().sharePhoto(inviteView.getBaseActivity(), ViewUtils.getBitmap(layout_qrcode), channel);
    }

    @Override
    public void doWallet() {
        WalletActivity.startActivity(inviteView.getBaseActivity());
    }
}
