/*
 * Order-rating screen that hosts OrderRatingPresenter. It binds the star row, caption, content
 * box, counter and submit button, exposes them through IOrderRatingView, and passes back presses
 * and submit taps to the presenter. The presenter is created in initView. onCreate then calls
 * setListener before initData, which is the order the presenter needs. The rated order reaches the
 * caller through the activity result.
 */
package com.vallavia.patient.module.order.action.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.order.action.presenter.IOrderRatingPresenter;
import com.vallavia.patient.module.order.action.presenter.OrderRatingPresenter;
import com.vallavia.patient.module.order.model.Order;

/**
 * 订单评价 Activity
 */
public class OrderRatingActivity extends BaseActivity implements IOrderRatingView {

    @BindView(R.id.layout_rating_level)
    ViewGroup layout_rating_level;
    @BindView(R.id.tv_state)
    TextView tv_state;
    @BindView(R.id.edt_content)
    EditText edt_content;
    @BindView(R.id.tv_limit)
    TextView tv_limit;
    @BindView(R.id.btn_action_bottom)
    Button btn_submit;
    private IOrderRatingPresenter orderRatingPresenter;

    /**
     * Same launch scheme as the cancel screen; the result comes back under request code 10017.
     */
    public static void startActivity(BaseActivity activity, Order order) {
        if (order == null) {
            return;
        }
        Intent intent = new Intent(activity, OrderRatingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Order", JSON.toJSONString(order));
        intent.putExtra("Bundle", bundle);
        activity.startActivityForResult(intent, 10017);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitleText(getString(R.string.title_activity_order_rating));
        // setListener uses orderRatingPresenter straight away, so initView must already have
        // created it; the presenter's listeners are then in place before initData.
        setListener();
        initData();
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_order_rating;
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling; the presenter closes through finishEdit, telling it
        // whether the user edited anything.
        orderRatingPresenter.onBackPressed();
    }

    @Override
    public void initView() {
        btn_submit.setText(R.string.title_order_rating_submit);
        // Created here rather than in initData because setListener needs it first.
        orderRatingPresenter = new OrderRatingPresenter(this);
    }

    private void setListener() {
        orderRatingPresenter.setListener();
        btn_submit.setOnClickListener(v -> orderRatingPresenter.doSubmit());
    }

    private void initData() {
        orderRatingPresenter.initData();
    }

    @Override
    public void refreshState(CharSequence string) {
        tv_state.setText(string);
    }

    @Override
    public void refreshLimit(CharSequence string) {
        tv_limit.setText(string);
    }

    @Override
    public void refreshSubmitEnable(boolean isEnable) {
        btn_submit.setEnabled(isEnable);
    }

    @Override
    public ViewGroup getRatingLevel() {
        return layout_rating_level;
    }

    @Override
    public EditText getInputViewContent() {
        return edt_content;
    }
}
