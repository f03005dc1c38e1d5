/*
 * Hosts the first order-editing screen, either for a new order built from a ServiceDetail or for
 * an existing order id. Every click and lifecycle event goes to an OrderEditFirstPresenter, which
 * pushes text, visibility and enabled state back through the IOrderEditFirstView refresh methods.
 * The presenter also reads visibility, the description field and the three media picker presenters
 * through the getters. Three photo grids are set up here, and each MediaPickerPresenter claims the
 * first grid still lacking an adapter or drag helper, so which grid a picker gets depends on call
 * order. The pickers are started only after the presenter reports that the form data has loaded.
 */
package com.vallavia.patient.module.order.edit.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.base.decoration.DividerGridItemDecoration;
import com.base.utils.ViewUtils;
import com.base.utils.media.ImageLoader;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.media.picker.adapter.MediaPickerRecyclerAdapter;
import com.vallavia.patient.module.media.picker.presenter.IMediaPickerPresenter;
import com.vallavia.patient.module.media.picker.presenter.MediaPickerPresenter;
import com.vallavia.patient.module.media.picker.view.IMediaPickerView;
import com.vallavia.patient.module.order.edit.presenter.IOrderEditFirstPresenter;
import com.vallavia.patient.module.order.edit.presenter.OrderEditFirstPresenter;
import com.vallavia.patient.module.service.model.ServiceDetail;

public class OrderEditFirstActivity extends BaseActivity implements IOrderEditFirstView, IMediaPickerView {

    /************************************************** field **************************************************/

    private IOrderEditFirstPresenter orderEditPresenter;

    /**
     * One picker presenter per photo grid; all three are created in initView and reach the order
     * presenter only through the getMediaPickerPresenter getters.
     */
    private IMediaPickerPresenter mediaPickerPresenter1, mediaPickerPresenter2, mediaPickerPresenter3;
    /**
     * These record which of rv_photo_1 to rv_photo_3 already has an ItemTouchHelper, so
     * setDragListener can give each new helper to the next free grid; they start false and are
     * never reset.
     */
    private boolean isAttachPhoto1, isAttachPhoto2, isAttachPhoto3;

    /************************************************** method in/out **************************************************/

    public static void startActivity(BaseActivity activity, ServiceDetail serviceDetail) {
        // Both entry points wrap their single extra in an inner Bundle stored under the key
        // "Bundle" and start for result with request code 10014, the same code
        // OrderEditSecondActivity uses; here the ServiceDetail travels as a fastjson string, not
        // as a Parcelable.
        Intent intent = new Intent(activity, OrderEditFirstActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ServiceDetail", JSON.toJSONString(serviceDetail));
        intent.putExtra("Bundle", bundle);
        activity.startActivityForResult(intent, 10014);
    }

    /**
     * Opens the screen for an order that already exists, passing only its id under "OrderId"
     * instead of a serialized ServiceDetail.
     */
    public static void startActivity(BaseActivity activity, String orderId) {
        Intent intent = new Intent(activity, OrderEditFirstActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("OrderId", orderId);
        intent.putExtra("Bundle", bundle);
        activity.startActivityForResult(intent, 10014);
    }

    /************************************************** method override **************************************************/

    // ActivityResult

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever its request code, so the presenter alone decides
        // which results matter.
        orderEditPresenter.onActivityResult(requestCode, resultCode, data);
    }

    // Lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitleText(getString(R.string.title_activity_order_edit_first));
        super.setInterceptHideInput(true);
        // setListener and initData both use orderEditPresenter and the bound views, and initView
        // is the only place shown that creates the presenter, so initView and view binding must
        // already have run by this point.
        setListener();
        initData();
    }

    @SuppressWarnings("SameReturnValue")
    @Override
    public int getContentViewResId() {
        return R.layout.activity_order_edit_first;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the screen closes on back only if the presenter
        // finishes it.
        orderEditPresenter.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown runs.
        orderEditPresenter.onDestroy();
        super.onDestroy();
    }

    /************************************************** method protected **************************************************/

    // init / initData

    @Override
    public void initView() {
        // The shared bottom button is relabelled as the next step; its id btn_action_bottom is
        // what routes its clicks to doSubmit.
        btn_submit.setText(R.string.next_step);

        // The grids get their layout manager and spacing before any picker presenter exists, so
        // they are ready when pickers later attach adapters.
        setMediaRecyclerView(rv_photo_1);
        setMediaRecyclerView(rv_photo_2);
        setMediaRecyclerView(rv_photo_3);

        // Each picker gets this activity as its IMediaPickerView; all three report back to the
        // same setMediaPickerAdapter and setDragListener, which tell them apart only by call
        // order.
        mediaPickerPresenter1 = new MediaPickerPresenter(this);
        mediaPickerPresenter2 = new MediaPickerPresenter(this);
        mediaPickerPresenter3 = new MediaPickerPresenter(this);
        // Created last; setListener and initData in onCreate need this to be non-null.
        orderEditPresenter = new OrderEditFirstPresenter(this);
    }

    private void setListener() {
        // The presenter registers its own listeners before the activity attaches its click
        // handlers.
        orderEditPresenter.setListener();

        // One shared listener dispatches on view id; any id not listed falls to default and is
        // ignored.
        View.OnClickListener onClickListener = v -> {
            switch (v.getId()) {
                case R.id.layout_insure:
                    orderEditPresenter.doInsure();
                    break;
                case R.id.layout_address:
                    orderEditPresenter.doAddress();
                    break;
                case R.id.layout_time:
                    orderEditPresenter.doTime();
                    break;
                case R.id.layout_suit:
                    orderEditPresenter.doSuit();
                    break;
                case R.id.layout_tool:
                    orderEditPresenter.doTool();
                    break;
                case R.id.btn_action_bottom:
                    orderEditPresenter.doSubmit();
                    break;
                default:
                    break;
            }
        };

        layout_insure.setOnClickListener(onClickListener);
        layout_address.setOnClickListener(onClickListener);
        layout_time.setOnClickListener(onClickListener);
        layout_suit.setOnClickListener(onClickListener);
        layout_tool.setOnClickListener(onClickListener);
        btn_submit.setOnClickListener(onClickListener);
    }

    private void initData() {
        // initData runs before getFormData; the photo pickers are started later, from
        // onGetFormDataSuccess.
        orderEditPresenter.initData();
        orderEditPresenter.getFormData();
    }

    // setMediaRecyclerView

    private void setMediaRecyclerView(RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);

        // GridLayoutManager extends LinearLayoutManager, so it can be held in that type; each grid
        // shows three cells per row and scrolls vertically.
        LinearLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The transparent divider only adds spacing: small horizontal gaps between columns and
        // small vertical gaps between rows.
        DividerGridItemDecoration itemDecoration = DividerGridItemDecoration.getDefault();
        itemDecoration.setDivider(new ColorDrawable(getResColor(R.color.transparent)));
        itemDecoration.setDividerWidth(getResDimension(R.dimen.horizontal_space_small));
        itemDecoration.setDividerHeight(getResDimension(R.dimen.vertical_space_small));
        recyclerView.addItemDecoration(itemDecoration);
    }

    /************************************************** implements **************************************************/

    // IMediaPickerView

    @Override
    public void setDragListener(ItemTouchHelper itemTouchHelper) {
        // Each call attaches the helper to the first grid not yet marked: the first call goes to
        // rv_photo_1, the second to rv_photo_2, the third to rv_photo_3, and a fourth call has no
        // effect.
        if (isAttachPhoto1 == false) {
            itemTouchHelper.attachToRecyclerView(rv_photo_1);
            isAttachPhoto1 = true;
        } else if (isAttachPhoto2 == false) {
            itemTouchHelper.attachToRecyclerView(rv_photo_2);
            isAttachPhoto2 = true;
        } else if (isAttachPhoto3 == false) {
            itemTouchHelper.attachToRecyclerView(rv_photo_3);
            isAttachPhoto3 = true;
        }
    }

    @Override
    public void setMediaPickerAdapter(MediaPickerRecyclerAdapter adapter) {
        // The same first-free rule as setDragListener, keyed on whether a grid already has an
        // adapter; picker 1 gets rv_photo_1 only if the pickers call in the order 1, 2, 3.
        if (rv_photo_1.getAdapter() == null) {
            rv_photo_1.setAdapter(adapter);
        } else if (rv_photo_2.getAdapter() == null) {
            rv_photo_2.setAdapter(adapter);
        } else if (rv_photo_3.getAdapter() == null) {
            rv_photo_3.setAdapter(adapter);
        }
    }

    // IOrderEditFirstView

    @Override
    public void onGetFormDataSuccess() {
        // Pickers are started in the order 1, 2, 3, the order that the first-free assignment in
        // setMediaPickerAdapter and setDragListener relies on.
        mediaPickerPresenter1.initData();
        mediaPickerPresenter2.initData();
        mediaPickerPresenter3.initData();
    }

    @Override
    public void refreshViewEnable(boolean isEnable) {
        // Only the tappable rows and the description field follow this flag; the submit button is
        // toggled separately through refreshSubmitEnable.
        layout_insure.setEnabled(isEnable);
        layout_address.setEnabled(isEnable);
        layout_time.setEnabled(isEnable);
        layout_suit.setEnabled(isEnable);
        layout_tool.setEnabled(isEnable);
        edt_description.setEnabled(isEnable);
    }

    @Override
    public void refreshAddress(CharSequence address) {
        tv_content_address.setText(address);
    }

    @Override
    public void refreshServiceIcon(String url) {
        ImageLoader.with(activity)
                .load(url)
                .into(img_service_icon);
    }

    @Override
    public void refreshServiceName(CharSequence serviceName) {
        tv_service_name.setText(serviceName);
    }

    @Override
    public void refreshServiceResume(CharSequence serviceResume) {
        tv_service_resume.setText(serviceResume);
    }

    @Override
    public void refreshServicePrice(CharSequence servicePrice) {
        tv_service_price.setText(servicePrice);
    }

    @Override
    public void refreshTime(CharSequence time) {
        tv_content_time.setText(time);
    }

    @Override
    public void refreshSuit(CharSequence suit) {
        tv_content_suit.setText(suit);
    }

    @Override
    public void refreshSuitVisible(boolean isVisible) {
        // GONE rather than INVISIBLE, so a hidden row takes up no space in the layout.
        layout_suit.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshTool(CharSequence tool) {
        tv_content_tool.setText(tool);
    }

    @Override
    public void refreshToolVisible(boolean isVisible) {
        layout_tool.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshPhotoVisible(boolean isVisible) {
        // Toggles the whole photo section; the separator-line and per-grid methods below control
        // its parts one by one.
        layout_photo.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshPhotoLine1Visible(boolean isVisible) {
        layout_line_photo_1.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshPhotoLine2Visible(boolean isVisible) {
        layout_line_photo_2.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshPhoto1Visible(boolean isVisible) {
        rv_photo_1.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshPhoto2Visible(boolean isVisible) {
        rv_photo_2.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshPhoto3Visible(boolean isVisible) {
        rv_photo_3.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshDescription(CharSequence description) {
        edt_description.setText(description);
    }

    @Override
    public void refreshSubmitEnable(boolean isEnable) {
        btn_submit.setEnabled(isEnable);
    }

    @Override
    public boolean isSuitVisible() {
        // Visibility is read back from the view itself through ViewUtils.isVisible, so it reflects
        // the latest refreshSuitVisible call.
        return ViewUtils.isVisible(layout_suit);
    }

    @Override
    public boolean isToolVisible() {
        return ViewUtils.isVisible(layout_tool);
    }

    @Override
    public boolean isPhoto1Visible() {
        return ViewUtils.isVisible(rv_photo_1);
    }

    @Override
    public boolean isPhoto2Visible() {
        return ViewUtils.isVisible(rv_photo_2);
    }

    @Override
    public boolean isPhoto3Visible() {
        return ViewUtils.isVisible(rv_photo_3);
    }

    @Override
    public EditText getInputViewDescription() {
        // Hands the presenter the EditText itself, so it can work with the description field
        // directly and not only through refreshDescription.
        return edt_description;
    }

    @Override
    public IMediaPickerPresenter getMediaPickerPresenter1() {
        return mediaPickerPresenter1;
    }

    @Override
    public IMediaPickerPresenter getMediaPickerPresenter2() {
        return mediaPickerPresenter2;
    }

    @Override
    public IMediaPickerPresenter getMediaPickerPresenter3() {
        return mediaPickerPresenter3;
    }

    /************************************************** bind view **************************************************/

    @BindView(R.id.layout_insure)
    View layout_insure;
    @BindView(R.id.layout_address)
    View layout_address;
    @BindView(R.id.tv_content_address)
    TextView tv_content_address;

    @BindView(R.id.img_service_icon)
    ImageView img_service_icon;
    @BindView(R.id.tv_service_name)
    TextView tv_service_name;
    @BindView(R.id.tv_service_resume)
    TextView tv_service_resume;
    @BindView(R.id.tv_service_price)
    TextView tv_service_price;

    @BindView(R.id.layout_time)
    View layout_time;
    @BindView(R.id.tv_content_time)
    TextView tv_content_time;
    @BindView(R.id.layout_suit)
    View layout_suit;
    @BindView(R.id.tv_content_suit)
    TextView tv_content_suit;
    @BindView(R.id.layout_tool)
    View layout_tool;
    @BindView(R.id.tv_content_tool)
    TextView tv_content_tool;

    @BindView(R.id.layout_photo)
    View layout_photo;
    @BindView(R.id.layout_line_photo_1)
    View layout_line_photo_1;
    @BindView(R.id.layout_line_photo_2)
    View layout_line_photo_2;
    @BindView(R.id.rv_photo_1)
    RecyclerView rv_photo_1;
    @BindView(R.id.rv_photo_2)
    RecyclerView rv_photo_2;
    @BindView(R.id.rv_photo_3)
    RecyclerView rv_photo_3;

    @BindView(R.id.edt_description)
    EditText edt_description;
    /**
     * The field is bound to btn_action_bottom, the id the click listener matches for submit.
     */
    @BindView(R.id.btn_action_bottom)
    Button btn_submit;

}
