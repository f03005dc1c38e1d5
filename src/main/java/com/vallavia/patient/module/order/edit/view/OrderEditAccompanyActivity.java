/*
 * Hosts the accompany order form: it binds rows, a description box, price labels and a bottom
 * button, and forwards each click, back press, result and destroy to a presenter it builds with
 * itself as the view. The screen is opened with either a JSON service detail or an order ID in a
 * nested bundle, and the refresh methods write straight into the bound widgets. The presenter
 * comes from initView, so initView must have run before setListener and initData use it.
 */
package com.vallavia.patient.module.order.edit.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.order.edit.presenter.IOrderEditAccompanyPresenter;
import com.vallavia.patient.module.order.edit.presenter.OrderEditAccompanyPresenter;
import com.vallavia.patient.module.service.model.ServiceDetail;

public class OrderEditAccompanyActivity extends BaseActivity implements IOrderEditAccompanyView {

    @BindView(R.id.layout_user)
    View layout_user;
    @BindView(R.id.tv_content_user)
    TextView tv_content_user;
    @BindView(R.id.layout_address)
    View layout_address;
    @BindView(R.id.tv_content_address)
    TextView tv_content_address;
    @BindView(R.id.layout_department)
    View layout_department;
    @BindView(R.id.tv_content_department)
    TextView tv_content_department;
    @BindView(R.id.layout_time)
    View layout_time;
    @BindView(R.id.tv_content_time)
    TextView tv_content_time;
    @BindView(R.id.edt_description)
    EditText edt_description;
    @BindView(R.id.tv_content_price_suit)
    TextView tv_content_price_suit;
    @BindView(R.id.layout_coupon)
    View layout_coupon;
    @BindView(R.id.tv_content_coupon)
    TextView tv_content_coupon;
    @BindView(R.id.tv_content_price_pay)
    TextView tv_content_price_pay;
    /**
     * Bound to the layout's generic bottom action button; initView relabels it as the pay action.
     */
    @BindView(R.id.btn_action_bottom)
    Button btn_submit;

    /**
     * Created in initView; every lifecycle and click handler here dereferences it, so none of them
     * may run before initView.
     */
    private IOrderEditAccompanyPresenter orderEditPresenter;

    /**
     * 用服务详情打开订单设置页（站岗陪护）
     *
     * @param context       上下文，BaseActivity
     * @param serviceDetail 服务详情
     */
    public static void startActivity(BaseActivity context, ServiceDetail serviceDetail) {
        // Serialises the whole service detail to a JSON string under the ServiceDetail key, then
        // nests that bundle under the Bundle extra; only this key is set, not OrderId.
        Intent intent = new Intent(context, OrderEditAccompanyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ServiceDetail", JSON.toJSONString(serviceDetail));
        intent.putExtra("Bundle", bundle);
        // Both overloads use request code 10014, so the caller cannot tell from the code which
        // overload started the screen.
        context.startActivityForResult(intent, 10014);
    }

    /**
     * 用订单ID打开订单设置页（站岗陪护）
     *
     * @param context 上下文，BaseActivity
     * @param id      订单ID
     */
    public static void startActivity(BaseActivity context, String id) {
        Intent intent = new Intent(context, OrderEditAccompanyActivity.class);
        Bundle bundle = new Bundle();
        // Only OrderId is set here, so whatever reads the Bundle extra must cope with either key
        // being absent.
        bundle.putString("OrderId", id);
        intent.putExtra("Bundle", bundle);
        context.startActivityForResult(intent, 10014);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded unfiltered, including cancelled ones, after the base class has
        // seen it.
        this.orderEditPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // title
        super.setTitleText(getString(R.string.title_activity_order_edit_accompany));

        // Both calls dereference the presenter from initView, which this class never calls itself,
        // so it must already have run inside the base onCreate.
        this.setListener();
        this.initData();
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_order_edit_accompany;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not close the screen by itself; closing is
        // left to the presenter.
        this.orderEditPresenter.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The presenter is told first, while the activity and its views are still alive.
        this.orderEditPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void initView() {
        btn_submit.setText(R.string.title_order_edit_action_pay);

        this.orderEditPresenter = new OrderEditAccompanyPresenter(this);
    }

    private void setListener() {

        this.orderEditPresenter.setListener();

        // One listener serves all six views and dispatches on the clicked view's ID; btn_submit
        // matches R.id.btn_action_bottom because that is the ID it was bound from.
        View.OnClickListener onClickListener = v -> {
            switch (v.getId()) {
                case R.id.layout_user:
                    orderEditPresenter.doUser();
                    break;
                case R.id.layout_address:
                    orderEditPresenter.doAddress();
                    break;
                case R.id.layout_department:
                    orderEditPresenter.doDepartment();
                    break;
                case R.id.layout_time:
                    orderEditPresenter.doTime();
                    break;
                case R.id.layout_coupon:
                    orderEditPresenter.doCoupon();
                    break;
                case R.id.btn_action_bottom:
                    orderEditPresenter.doSubmit();
            }
        };

        layout_user.setOnClickListener(onClickListener);
        layout_address.setOnClickListener(onClickListener);
        layout_department.setOnClickListener(onClickListener);
        layout_time.setOnClickListener(onClickListener);
        layout_coupon.setOnClickListener(onClickListener);
        btn_submit.setOnClickListener(onClickListener);
    }

    private void initData() {
        this.orderEditPresenter.initData();

        this.orderEditPresenter.getFormData();
    }

    @Override
    public void refreshViewEnable(boolean isEnable) {
        // Only the input rows and the description box are toggled; the submit button keeps its own
        // state through refreshSubmitEnable and the price labels are unaffected.
        layout_user.setEnabled(isEnable);
        layout_address.setEnabled(isEnable);
        layout_department.setEnabled(isEnable);
        layout_time.setEnabled(isEnable);
        layout_coupon.setEnabled(isEnable);
        edt_description.setEnabled(isEnable);
    }

    @Override
    public void refreshUser(CharSequence user) {
        tv_content_user.setText(user);
    }

    @Override
    public void refreshAddress(CharSequence address) {
        tv_content_address.setText(address);
    }

    @Override
    public void refreshDepartment(CharSequence department) {
        tv_content_department.setText(department);
    }

    @Override
    public void refreshTime(CharSequence time) {
        tv_content_time.setText(time);
    }

    @Override
    public void refreshDescription(CharSequence description) {
        edt_description.setText(description);
    }

    @Override
    public void refreshPriceSuit(CharSequence priceSuit) {
        tv_content_price_suit.setText(priceSuit);
    }

    @Override
    public void refreshCoupon(CharSequence coupon) {
        tv_content_coupon.setText(coupon);
    }

    @Override
    public void refreshPricePay(CharSequence pricePay) {
        tv_content_price_pay.setText(pricePay);
    }

    @Override
    public void refreshSubmitEnable(boolean isEnable) {
        btn_submit.setEnabled(isEnable);
    }

    @Override
    public EditText getInputViewDescription() {
        // Returns the live widget rather than its text, so callers can read the current input or
        // attach listeners.
        return edt_description;
    }

}
