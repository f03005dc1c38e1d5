/*
 * Runs the payment flow for an order. showPopPayChannel shows a bottom popup with WeChat and
 * Alipay choices, and its submit button asks the server through NetLoader for pay parameters,
 * which go to the matching SDK. WeChat requests are sent through IWXAPI. Alipay runs PayTask on a
 * worker thread and posts the result map to a Handler, which tells each non-null
 * OnPayActionListener about success or failure. The listener list and the per-activity cache of
 * popup views are static and shared. isNeedCheckState is set by OnPayActionListener.onPaySuccess
 * and cleared each time the popup is shown.
 */
package com.vallavia.patient.utils.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.alipay.sdk.app.PayTask;
import com.base.BaseData;
import com.base.interfaces.OnPopActionListener;
import com.base.utils.BaseUtils;
import com.base.utils.DialogHelper;
import com.base.utils.LocalActivityManager;
import com.base.utils.LogUtil;
import com.base.utils.PopWindowHelper;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.interfaces.OnActivityLifecycleListener;
import com.vallavia.patient.module.main.view.MainActivity;
import com.vallavia.patient.module.order.utils.OrderHelper;
import com.vallavia.patient.utils.net.NetLoader;
import com.vallavia.patient.utils.wechat.WechatHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付相关
 */
public class PayHelper implements BaseData {
    /**
     * The channel codes are sent to the server, and the switch in getOrderPayInfo uses them to
     * pick which SDK to call.
     */
    private static final String CHANNEL_WECHAT = "WX";
    private static final String CHANNEL_ALIPAY = "ZFB";

    /**
     * 对应特定的Activity（存在于APP有Activity实例存在的时候）
     */
    private static final Map<BaseActivity, View> viewMap = new HashMap<>();

    /**
     * The holder idiom builds a single instance on first use. That first caller's thread also
     * supplies the Looper for the handler field.
     */
    public static PayHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Static and shared by every caller. Listeners stay in the list until removeActionListener is
     * called with the same object.
     */
    private static final List<OnPayActionListener> listenerList = new ArrayList<>();

    private PayHelper() {
        listenerList.clear();
    }

    private static class InstanceHolder {
        private static final PayHelper instance = new PayHelper();
    }

    /**
     * 取消
     */
    public void cancel(BaseActivity activity) {
        // Dropping the cached view makes the next showPopPayChannel for this activity inflate a
        // fresh layout.
        if (viewMap != null) {
            viewMap.remove(activity);
        }
    }

    /**
     * 获取Activity 监听器
     */
    public OnPayActionListener getOnPayActionListener(final BaseActivity activity) {
        // Each call returns a new object, so the caller must keep the reference it passes to
        // addActionListener in order to remove it later.
        return new OnPayActionListener() {
            @Override
            public void onPopDismiss(final String orderId) {
                super.onPopDismiss(orderId);
                // Opens the main screen on the order tab first, so that doViewOrder can find
                // MainActivity and show the order there.
                MainActivity.startActivity(activity, R.id.navigation_order);
                doViewOrder(orderId);
            }

            @Override
            public void onPayFail(String orderId, String reason) {
                super.onPayFail(orderId, reason);
                // Hides the progress shown at submit. The dialog appears only for a non-empty
                // reason; an empty memo just hides the progress.
                activity.dismissProgress();

                if (!BaseUtils.isEmpty(reason)) {
                    DialogHelper.getInstance().showOneButtonDefault(activity, reason, false);
                }
            }
        };
    }

    /**
     * Returns the live static list rather than a copy, so any change by a caller affects later
     * dispatch.
     */
    public List<OnPayActionListener> getListenerList() {
        return listenerList;
    }

    public void addActionListener(OnPayActionListener listener) {
        listenerList.add(listener);
    }

    public void removeActionListener(OnPayActionListener listener) {
        listenerList.remove(listener);
    }

    /**
     * 是否需要检查状态
     */
    private boolean isNeedCheckState = false;

    public boolean isNeedCheckState() {
        return isNeedCheckState;
    }

    /**
     * Package-private, so outside this package only the reset and the read are available; the
     * shown caller is OnPayActionListener.onPaySuccess.
     */
    void setNeedCheckState() {
        isNeedCheckState = true;
    }

    public void resetNeedCheckState() {
        isNeedCheckState = false;
    }

    /**
     * 查看订单
     */
    public void doViewOrder(final String orderId) {
        // If no MainActivity is found, or the match is some other type, nothing happens.
        Activity mainActivity = LocalActivityManager.getInstance().findActivity(MainActivity.class.getName());

        if (mainActivity instanceof MainActivity) {
            OrderHelper.getInstance().doView((BaseActivity) mainActivity, orderId);
        }
    }

    public void showPopPayChannel(final BaseActivity activity, final String orderId) {
        // The inflated view is cached per activity so that showing the popup again reuses it. The
        // radio state is reset below.
        View view = viewMap.get(activity);

        if (view == null) {
            view = View.inflate(activity, R.layout.layout_pay, null);
            viewMap.put(activity, view);
        }

        final RadioButton rb_wechat = view.findViewById(R.id.rb_wechat);
        final RadioButton rb_alipay = view.findViewById(R.id.rb_alipay);
        final Button btn_submit = view.findViewById(R.id.btn_action_bottom);
        btn_submit.setText(R.string.sure);

        // WeChat is preselected on every show, even if the cached view was left with Alipay
        // checked.
        rb_wechat.setChecked(true);

        // Each show sets a new click listener, so the button always pays the orderId from the
        // latest call.
        btn_submit.setOnClickListener((View v) -> {
            String payMode = CHANNEL_WECHAT;

            // WeChat is used unless Alipay is the checked button.
            if (rb_alipay.isChecked()) {
                payMode = CHANNEL_ALIPAY;
            }

            getOrderPayInfo(activity, orderId, payMode);
        });

        // When the activity resumes, for example after coming back from a payment app, the
        // progress and the popup are closed. That dismissal then triggers the onDismiss dispatch
        // below.
        activity.setOnActivityLifecycleListener(new OnActivityLifecycleListener() {
            @Override
            public void onActivityResumed(BaseActivity activity) {
                super.onActivityResumed(activity);

                activity.dismissProgress();
                PopWindowHelper.getInstance().dismiss(activity);
            }
        });

        PopWindowHelper.getInstance().build(activity, view, true);
        // However the popup closes, each non-null listener gets onPopDismiss with this order id.
        PopWindowHelper.getInstance().show(activity, activity.getRootView(), Gravity.BOTTOM, new OnPopActionListener() {
            @Override
            public void onDismiss() {
                super.onDismiss();

                for (OnPayActionListener listener : listenerList) {
                    if (listener != null) {
                        listener.onPopDismiss(orderId);
                    }
                }
            }
        });

        // Cleared on every show so that a check flagged for an earlier payment does not carry over
        // to this order.
        resetNeedCheckState();
    }

    /**
     * 获取下单支付相关信息
     */
    private void getOrderPayInfo(final BaseActivity activity, final String orderId, final String channel) {
        // The progress shown here is hidden later by the failure listener's onPayFail or by the
        // resume hook in showPopPayChannel.
        activity.showProgress();
        NetLoader.getInstance().getOrderPayInfo(activity, orderId, channel, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                // WeChat reads getDataObj while Alipay reads getResultObj. Any other channel value
                // matches no case and does nothing.
                switch (channel) {
                    case CHANNEL_WECHAT: {
                        payWechat(activity, orderId, responseInfo.getDataObj());
                        break;
                    }
                    case CHANNEL_ALIPAY: {
                        payAlipay(activity, orderId, responseInfo.getResultObj());
                        break;
                    }
                }
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {

            }
        }, new NetRequestFailCallBack() {
            @Override
            public void onReload() {
                // The retry repeats the same request with the same activity, order and channel.
                getOrderPayInfo(activity, orderId, channel);
            }
        });
    }

    /**
     * 微信支付
     */
    private void payWechat(BaseActivity activity, String orderId, JSONObject dataObj) {
        // No WeChat request is sent when the server returns no data object.
        if (dataObj == null) {
            return;
        }

        activity.showProgress(activity.getString(R.string.tips_pay_start_loading));
        IWXAPI api = WechatHelper.getInstance().getApi(activity);

        PayReq request = new PayReq();

        request.appId = WechatHelper.APP_ID;//App_Id(固定值)
        request.partnerId = dataObj.optString("mch_id");//微信支付分配的商户号
        request.prepayId = dataObj.optString("prepay_id");//微信返回的支付交易会话id
        request.packageValue = dataObj.optString("package");//扩展字段
        request.nonceStr = dataObj.optString("nonce_str");//微信返回的随机字符串
        request.timeStamp = dataObj.optString("timestamp");//微信返回的时间戳
        request.sign = dataObj.optString("sign");//微信返回的签名
        // The order id travels with the request in extData.
        request.extData = orderId;
        api.sendReq(request);
    }

    /**
     * Marks the message as an Alipay result; the handler ignores every other what value.
     */
    private static final int ALIPAY_PAY_FLAG = 54321;

    /**
     * 支付宝支付
     */
    private void payAlipay(BaseActivity activity, final String orderId, final JSONObject dataObj) {
        if (dataObj == null) {
            return;
        }

        activity.showProgress(activity.getString(R.string.tips_pay_start_loading));

        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(activity);//构造PayTask 对象
            String payInfo = dataObj.optString("data");//订单支付信息
            // Every double quote is removed from the order string, so a value stored as "\"abc\""
            // reaches payV2 as abc.
            payInfo = payInfo.replaceAll("\"", "");

            LogUtil.i("payAlipay：" + payInfo);

            /**
             * 注意：
             * 同步调用，调用线程不是UI 线程
             */
            Map<String, String> result = alipay.payV2(payInfo, true);
            // The order id is added to the result map so the handler can say which order the
            // result belongs to.
            result.put("OrderId", orderId);

            LogUtil.i("payAlipay：" + result.toString());

            Message msg = new Message();
            msg.what = ALIPAY_PAY_FLAG;
            msg.obj = result;
            // The result crosses back to the handler's Looper thread, where the listeners are
            // called.
            handler.sendMessage(msg);
        };

        // 另起线程进行支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * new Handler(callback) binds to the Looper of the thread that builds PayHelper, so the first
     * getInstance must happen on a thread that has one.
     */
    private final Handler handler = new Handler(msg -> {
        if (msg.what == ALIPAY_PAY_FLAG) {
            @SuppressWarnings("unchecked")
            AlipayPayResult result = new AlipayPayResult((Map<String, String>) msg.obj);
            String resultInfo = result.toString();
            LogUtil.i("Alipay Pay：" + resultInfo);
            String resultStatus = result.getResultStatus();

            // 判断resultStatus 为9000则代表支付成功
            if (BaseUtils.equals("9000", resultStatus)) {
                // On success, listeners that keep the default onPaySuccess also set
                // isNeedCheckState.
                for (OnPayActionListener listener : listenerList) {
                    if (listener != null) {
                        listener.onPaySuccess(result.getOrderId());
                    }
                }
            } else {
                // Every status other than 9000, including cancellation, reports failure, and the
                // memo is passed as the reason.
                for (OnPayActionListener listener : listenerList) {
                    if (listener != null) {
                        listener.onPayFail(result.getOrderId(), result.getMemo());
                    }
                }
            }
        }
        // Returning false tells Handler the message is not fully handled, so its own handleMessage
        // still runs afterwards.
        return false;
    });
}
