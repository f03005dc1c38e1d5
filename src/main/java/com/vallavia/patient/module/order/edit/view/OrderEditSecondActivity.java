/*
 * Hosts the second order-editing step, opened with a JSON content string, where a nurse list or a
 * recommendation is shown alongside the price breakdown and coupon, and the bottom button submits
 * for payment. As in the first step, clicks, the recommend checkbox and lifecycle events go to a
 * presenter, which pushes text and visibility back through the IOrderEditSecondView refresh
 * methods. The visibility setters take a raw View visibility constant instead of a boolean. The
 * tab layout, ripple view and avatar are handed to the presenter so it can work on them directly.
 */
package com.vallavia.patient.module.order.edit.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.base.decoration.DividerItemDecoration;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.order.edit.adapter.NurseListOrderRecyclerAdapter;
import com.vallavia.patient.module.order.edit.presenter.IOrderEditSecondPresenter;
import com.vallavia.patient.module.order.edit.presenter.OrderEditSecondPresenter;
import com.vallavia.patient.view.RippleView;

/**
 * 订单编辑：2
 */
public class OrderEditSecondActivity extends BaseActivity implements IOrderEditSecondView {

    /************************************************** field **************************************************/

    private IOrderEditSecondPresenter orderEditPresenter;

    /************************************************** method in/out **************************************************/

    public static void startActivity(BaseActivity activity, String jsonStr) {
        // The JSON string is stored under "Content" inside an inner Bundle keyed "Bundle", with
        // the same request code 10014 that OrderEditFirstActivity uses.
        Intent intent = new Intent(activity, OrderEditSecondActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Content", jsonStr);
        intent.putExtra("Bundle", bundle);
        activity.startActivityForResult(intent, 10014);
    }

    /************************************************** method override **************************************************/

    // ActivityResult

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All results go to the presenter regardless of request code.
        orderEditPresenter.onActivityResult(requestCode, resultCode, data);
    }

    // Lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitleText(getString(R.string.title_activity_order_edit_second));
        // initView must already have created the presenter, because setListener and initData use
        // it at once.
        setListener();
        initData();
    }

    @SuppressWarnings("SameReturnValue")
    @Override
    public int getContentViewResId() {
        return R.layout.activity_order_edit_second;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so leaving the screen on back is up to the presenter.
        orderEditPresenter.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter is told after super.onResume here, and before super.onStop below.
        orderEditPresenter.onResume();
    }

    @Override
    protected void onStop() {
        orderEditPresenter.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        orderEditPresenter.onDestroy();
        super.onDestroy();
    }

    /************************************************** method protected **************************************************/

    // init / initData

    @Override
    public void initView() {
        btn_submit.setText(R.string.title_order_edit_action_pay);

        // A vertical nurse list; the transparent divider of line_width_bold height only adds
        // spacing between rows.
        rv_nurse.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_nurse.setLayoutManager(layoutManager);

        DividerItemDecoration itemDecoration = DividerItemDecoration.getDefault();
        itemDecoration.setDivider(new ColorDrawable(getResColor(R.color.transparent)));
        itemDecoration.setDividerHeight(getResDimension(R.dimen.line_width_bold));
        rv_nurse.addItemDecoration(itemDecoration);

        orderEditPresenter = new OrderEditSecondPresenter(this);
    }

    private void setListener() {
        orderEditPresenter.setListener();

        // Every checked-state change is forwarded, with its new value, to setSelectRecommend.
        cb_select_recommend.setOnCheckedChangeListener((buttonView, isChecked) -> orderEditPresenter.setSelectRecommend(isChecked));

        // Dispatches on view id; ids not listed are ignored.
        View.OnClickListener onClickListener = v -> {
            switch (v.getId()) {
                case R.id.layout_coupon:
                    orderEditPresenter.doCoupon();
                    break;
                case R.id.btn_action_bottom:
                    orderEditPresenter.doSubmit();
                    break;
                default:
                    break;
            }
        };

        layout_coupon.setOnClickListener(onClickListener);
        btn_submit.setOnClickListener(onClickListener);
    }

    private void initData() {
        // The checkbox listener is already attached, and a CompoundButton only reports real state
        // changes, so if the box starts unchecked the presenter gets setSelectRecommend(true)
        // here, before its own initData, initAdapter and getFormData.
        cb_select_recommend.setChecked(true);
        orderEditPresenter.initData();
        // The presenter is asked to build its adapter after initData and before getFormData; it
        // installs the adapter on rv_nurse through setAdapter.
        orderEditPresenter.initAdapter();
        orderEditPresenter.getFormData();
    }

    /************************************************** implements **************************************************/

    @Override
    public void setAdapter(NurseListOrderRecyclerAdapter adapter) {
        rv_nurse.setAdapter(adapter);
    }

    @Override
    public void refreshViewEnable(boolean isEnable) {
        // Only the coupon row follows this flag; the pay button has its own refreshSubmitEnable.
        layout_coupon.setEnabled(isEnable);
    }

    @Override
    public void refreshRecommendVisible(int visibility) {
        // The int goes straight to setVisibility, so callers must pass View.VISIBLE,
        // View.INVISIBLE or View.GONE.
        layout_recommend.setVisibility(visibility);
    }

    @Override
    public void refreshContentRecommend(CharSequence content) {
        tv_content_recommend.setText(content);
    }

    @Override
    public void refreshSelectVisible(int visibility) {
        layout_select.setVisibility(visibility);
    }

    @Override
    public void refreshSelectRecommendVisible(int visibility) {
        cb_select_recommend.setVisibility(visibility);
    }

    @Override
    public void refreshSelectListVisible(int visibility) {
        rv_nurse.setVisibility(visibility);
    }

    @Override
    public void refreshSelectNullDataVisible(int visibility) {
        // The empty-state view for the nurse area; its visibility is set independently of
        // rv_nurse.
        layout_null_data_nurse.setVisibility(visibility);
    }

    @Override
    public void refreshPriceSuit(CharSequence priceSuit) {
        tv_content_price_suit.setText(priceSuit);
    }

    @Override
    public void refreshPriceUrgent(CharSequence priceUrgent) {
        tv_content_price_urgent.setText(priceUrgent);
    }

    @Override
    public void refreshPriceTool(CharSequence priceTool) {
        tv_content_price_tool.setText(priceTool);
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
    public TabLayout getTabLayout() {
        // These three getters hand raw views to the presenter, which then configures them
        // directly, not through refresh methods.
        return tab_type;
    }

    @Override
    public RippleView getRippleView() {
        return layout_ripple;
    }

    @Override
    public ImageView getAvatarView() {
        return img_avatar;
    }

    /************************************************** bind view **************************************************/

    @BindView(R.id.tab_type)
    TabLayout tab_type;

    @BindView(R.id.layout_recommend)
    View layout_recommend;
    @BindView(R.id.tv_content_recommend)
    TextView tv_content_recommend;

    @BindView(R.id.layout_select)
    View layout_select;
    @BindView(R.id.cb_select_recommend)
    CheckBox cb_select_recommend;
    @BindView(R.id.rv_nurse)
    RecyclerView rv_nurse;
    @BindView(R.id.layout_ripple)
    RippleView layout_ripple;
    @BindView(R.id.img_avatar)
    ImageView img_avatar;
    @BindView(R.id.layout_null_data_nurse)
    View layout_null_data_nurse;

    @BindView(R.id.tv_content_price_suit)
    TextView tv_content_price_suit;
    @BindView(R.id.tv_content_price_urgent)
    TextView tv_content_price_urgent;
    @BindView(R.id.tv_content_price_tool)
    TextView tv_content_price_tool;

    @BindView(R.id.layout_coupon)
    View layout_coupon;
    @BindView(R.id.tv_content_coupon)
    TextView tv_content_coupon;
    @BindView(R.id.tv_content_price_pay)
    TextView tv_content_price_pay;

    /**
     * Bound to the shared btn_action_bottom id, which the click listener routes to doSubmit.
     */
    @BindView(R.id.btn_action_bottom)
    Button btn_submit;
}
