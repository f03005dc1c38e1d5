/*
 * Drives the order-rating screen. It reads the order passed in the launching intent and keeps a
 * Rating that the star row and the text box edit. It then checks that rating, posts it, and hands
 * the updated order back as the activity result. The view supplies the widgets and the display
 * hooks. setListener wires up the star clicks and two text watchers, and initData must run after
 * it and before any input, because initData creates the Rating those listeners write to. Every
 * star click or text change ends in checkComplete, which marks the screen as edited once setup is
 * over; doSubmit runs it again with a toast before sending.
 */
package com.vallavia.patient.module.order.action.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.base.BaseData;
import com.base.utils.BaseUtils;
import com.base.utils.LogUtil;
import com.base.utils.ToastHelper;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.order.action.view.IOrderRatingView;
import com.vallavia.patient.module.order.model.Order;
import com.vallavia.patient.module.order.model.Rating;
import com.vallavia.patient.module.order.utils.RatingHelper;
import com.vallavia.patient.utils.net.NetLoader;

/**
 * 订单评价 Presenter
 */
public class OrderRatingPresenter implements IOrderRatingPresenter, BaseData {

    /**
     * Star level preselected by initData.
     */
    private static final int STAR_LEVEL_DEFAULT = 5;
    /**
     * Levels at or below this make the written content required; above it the content may stay
     * empty.
     */
    private static final int STAR_LEVEL_REQUIRED = 3;
    /**
     * Cap enforced by the LengthFilter on the content box and shown as the maximum in the counter
     * text.
     */
    private static final int CONTENT_MAX_LENGTH = 400;

    private final IOrderRatingView orderRatingView;
    private Order order;
    /**
     * Created in initData and then changed in place by the star and text listeners; null until
     * then.
     */
    private Rating rating;

    private final int tipsNullDataStarResID = R.string.tips_order_rating_null_data_star;
    private final int tipsNullDataContentResID = R.string.tips_order_rating_null_data_content;

    private boolean isRequiredStar = true;//星级是否必填
    private boolean isRequiredContent = true;//内容是否必填

    /**
     * True from construction until initData finishes, so the checks run while defaults are applied
     * do not count as user edits.
     */
    private boolean isInitData;//判断是否执行过初始化数据
    private boolean isEdit;//判断是否实际修改过

    public OrderRatingPresenter(IOrderRatingView orderRatingView) {
        this.orderRatingView = orderRatingView;
        isInitData = true;
    }

    /**
     * Leaves closing to the activity's finishEdit and tells it whether anything changed since
     * initialisation.
     */
    public void onBackPressed() {
        orderRatingView.getBaseActivity().finishEdit(isEdit);
    }

    public void setListener() {
        ViewGroup layout_rating_level = orderRatingView.getRatingLevel();
        // Each child of the star row maps to level index + 1, so tapping the third child sets
        // level 3.
        for (int i = 0; i < layout_rating_level.getChildCount(); i++) {
            final View view = layout_rating_level.getChildAt(i);
            final int level = i + 1;
            view.setOnClickListener(v -> refreshStarLevel(level));
        }
        TextWatcher textWatcherCheckComplete = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks again on every keystroke, which also sets isEdit.
                checkComplete(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        EditText edt_content = orderRatingView.getInputViewContent();
        edt_content.addTextChangedListener(textWatcherCheckComplete);

        edt_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the rating content in step with the box; rating must already exist, so
                // initData has to have run.
                rating.setContent(s.toString());
                refreshLimit();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // setFilters replaces any filters already on the box with just this length cap.
        InputFilter[] filters = {new InputFilter.LengthFilter(CONTENT_MAX_LENGTH)};
        edt_content.setFilters(filters);
    }

    /**
     * 刷新星级
     */
    private void refreshStarLevel(int level) {
        // Tapping the second star makes content mandatory; tapping the fourth makes it optional
        // again.
        isRequiredContent = level <= STAR_LEVEL_REQUIRED;
        rating.setLevel(level);
        // Updates the caption for the level first, then the star widgets, both through
        // RatingHelper.
        orderRatingView.refreshState(RatingHelper.getInstance().getLevelState(orderRatingView.getBaseActivity(), level));
        RatingHelper.getInstance().refreshLevel(orderRatingView.getRatingLevel(), level);
        checkComplete(false);
    }

    private void refreshLimit() {
        // Formats the counter from the current box length and the cap, passing for example "12"
        // and "400" as the tips_limit arguments.
        orderRatingView.refreshLimit(orderRatingView.getBaseActivity().getString(R.string.tips_limit, String.valueOf(orderRatingView.getInputViewContent().length()), String.valueOf(CONTENT_MAX_LENGTH)));
    }

    public void initData() {
        // Reads the same "Bundle"/"Order" extras that startActivity writes; if the bundle is
        // absent, order stays null.
        Bundle bundle = orderRatingView.getBaseActivity().getIntent().getBundleExtra("Bundle");
        if (bundle != null) {
            order = JSON.parseObject(bundle.getString("Order"), Order.class);
        }
        rating = new Rating();
        //设置默认星级
        refreshStarLevel(STAR_LEVEL_DEFAULT);
        refreshLimit();
        checkComplete(false);
        // From here on, every call to checkComplete counts as an edit.
        isInitData = false;
    }

    public void doSubmit() {
        // Stops with a toast naming the first missing field when the check fails.
        if (!checkComplete(true)) {
            return;
        }
        final BaseActivity activity = orderRatingView.getBaseActivity();
        orderRatingView.showProgress();
        NetLoader.getInstance().doOrderRating(activity, order, rating, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ToastHelper.getInstance().showShort(R.string.tips_order_rating_success);
                // Copies the submitted rating onto the order and flags it as rated, then returns
                // it as fastjson text under the same "Bundle"/"Order" keys so the caller can show
                // it.
                order.setRate(rating);
                order.setRating(true);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("Order", JSON.toJSONString(order));
                intent.putExtra("Bundle", bundle);
                activity.setResult(BaseActivity.RESULT_OK, intent);
                activity.finish();
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
            }
        }, new NetRequestFailCallBack() {
            @Override
            public void onReload() {
                // The reload path resubmits from the top, including the check.
                doSubmit();
            }
        });
    }

    /**
     * 校验是否完成
     */
    private boolean checkComplete(boolean isNeedShowToast) {
        LogUtil.i("checkComplete isInitData：" + isInitData);
        // Any call after initData marks the screen as edited, including the one made by doSubmit.
        if (!isInitData) {
            isEdit = true;
        }
        boolean isAllComplete = true;//全部正确
        boolean isAllNull = true;//全部为空
        // Holds the message for the first missing item; the star level is checked before the
        // content, so its message wins when both are missing.
        int tipsNullDataResID = -1;//第一个漏填项的提示文案
        if (rating.getLevel() <= 0) {
            if (isRequiredStar) {
                isAllComplete = false;
                if (tipsNullDataResID < 0) {
                    tipsNullDataResID = tipsNullDataStarResID;
                }
            }
        } else {
            isAllNull = false;
        }
        LogUtil.i("星级 isAllComplete：" + isAllComplete + " isAllNull：" + isAllNull);
        // Level 3 with empty content fails with the content message; level 4 with empty content
        // passes.
        if (BaseUtils.isEmpty(rating.getContent())) {
            if (isRequiredContent) {
                isAllComplete = false;
                if (tipsNullDataResID < 0) {
                    tipsNullDataResID = tipsNullDataContentResID;
                }
            }
        } else {
            isAllNull = false;
        }
        LogUtil.i("内容 isAllComplete：" + isAllComplete + " isAllNull：" + isAllNull);
        // Only the submit path asks for the toast; checks run during typing stay silent.
        if (isNeedShowToast && tipsNullDataResID > 0) {
            ToastHelper.getInstance().showShort(tipsNullDataResID);
        }
        // The submit button is enabled whatever the result; doSubmit does the blocking.
        orderRatingView.refreshSubmitEnable(true);
        return isAllComplete;
    }

}
