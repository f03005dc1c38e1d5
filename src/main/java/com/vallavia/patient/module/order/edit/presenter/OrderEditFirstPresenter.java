/*
 * Drives the first step of an order form: it loads form data from the server, fills the view with
 * address, service, time, suit, tool, three photo pickers and description, tracks whether the user
 * changed anything, checks the form and submits a temporary order before opening the second step.
 * The constructor configures the three media pickers and sets isInitData. initData must run before
 * refreshData, because it reads the intent bundle and builds toolUnwanted, which refreshData
 * inserts into the tool list. checkComplete is the shared hub: picker changes, text changes,
 * activity results and popup confirmations all call it, and once loading has finished it marks the
 * form as edited for onBackPressed. The suit and tool popups use each Param's selected flag as
 * shared state between their radio buttons and their confirm button.
 */
package com.vallavia.patient.module.order.edit.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.base.BaseData;
import com.base.model.MFile;
import com.base.utils.BaseUtils;
import com.base.utils.LogUtil;
import com.base.utils.PopWindowHelper;
import com.base.utils.ToastHelper;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.base.view.FlowLayout;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.address.model.Address;
import com.vallavia.patient.module.address.view.AddressListActivity;
import com.vallavia.patient.module.media.picker.interfaces.OnMediaPickerActionListener;
import com.vallavia.patient.module.media.picker.presenter.IMediaPickerPresenter;
import com.vallavia.patient.module.media.utils.MediaUtils;
import com.vallavia.patient.module.order.edit.view.IOrderEditFirstView;
import com.vallavia.patient.module.order.edit.view.OrderEditSecondActivity;
import com.vallavia.patient.module.order.model.Param;
import com.vallavia.patient.module.order.time.view.OrderTimeActivity;
import com.vallavia.patient.module.service.model.ServiceDetail;
import com.vallavia.patient.utils.BooleanUtils;
import com.vallavia.patient.utils.NumberUtils;
import com.vallavia.patient.utils.SystemHelper;
import com.vallavia.patient.utils.net.NetLoader;

import java.util.List;

import org.json.JSONObject;

public class OrderEditFirstPresenter implements IOrderEditFirstPresenter, BaseData {

    /**
     * Stays true from construction until the first successful form-data load has been applied;
     * while it is true, checkComplete does not set isEdit, so the server's initial values do not
     * count as user edits.
     */
    private boolean isInitData;
    /**
     * Set to true by any checkComplete call made after loading and never reset here; onBackPressed
     * passes it to finishEdit.
     */
    private boolean isEdit;

    /**
     * Taken from the launching bundle; a non-empty id sets isOrderUpdate, which makes refreshData
     * default the tool to toolUnwanted when the server marks none as selected.
     */
    private String orderId;
    private boolean isOrderUpdate;

    private ServiceDetail serviceDetail;

    /**
     * Current form values; they are null or empty until refreshData, onActivityResult or a popup
     * confirmation fills them, and doSubmit reads them directly.
     */
    private Address address;
    private String time;
    /**
     * Suit options parsed from the server; doSuit builds its radio buttons from this list and
     * requires it to have at least one entry.
     */
    private List<Param> suitList;
    private Param suit;
    /**
     * Tool options from the server, with toolUnwanted inserted at index 0 by refreshData.
     */
    private List<Param> toolList;
    private Param tool;
    /**
     * Synthetic zero-price option built in initData; refreshData copies the server's description
     * onto it and places it first in toolList.
     */
    private Param toolUnwanted;
    private String description;

    /**
     * Recomputed at the start of each checkComplete; address, time and description are always
     * treated as visible, the rest follow the view's current visibility.
     */
    private boolean isVisibleAddress;
    private boolean isVisibleTime;
    private boolean isVisibleSuit;
    private boolean isVisibleTool;
    private boolean isVisiblePhoto1;
    private boolean isVisiblePhoto2;
    private boolean isVisiblePhoto3;
    private boolean isVisibleDescription;

    private final IOrderEditFirstView orderEditView;

    private final IMediaPickerPresenter mediaPickerPresenter1;
    private final IMediaPickerPresenter mediaPickerPresenter2;
    private final IMediaPickerPresenter mediaPickerPresenter3;

    /**
     * Upper bound on the number of images each of the three pickers accepts.
     */
    private static final int PHOTO_MAX_NUM = 3;

    /**
     * Tip strings for each field; checkComplete keeps only the first missing field's tip, in the
     * order address, time, suit, tool, photo 1 to 3, description.
     */
    private final int tipsNullDataAddressResID = R.string.tips_order_edit_null_data_address;
    private final int tipsNullDataTimeResID = R.string.tips_order_edit_null_data_time;
    private final int tipsNullDataSuitResID = R.string.tips_order_edit_null_data_suit;
    private final int tipsNullDataToolResID = R.string.tips_order_edit_null_data_tool;
    private final int tipsNullDataPhoto1ResID = R.string.tips_order_edit_null_data_photo_1;
    private final int tipsNullDataPhoto2ResID = R.string.tips_order_edit_null_data_photo_2;
    private final int tipsNullDataPhoto3ResID = R.string.tips_order_edit_null_data_photo_3;
    private final int tipsNullDataDescriptionResID = R.string.tips_order_edit_null_data_description;

    /**
     * None of these flags is changed in this class, so every visible field is required to count
     * the form as complete.
     */
    private boolean isRequiredAddress = true;
    private boolean isRequiredTime = true;
    private boolean isRequiredSuit = true;
    private boolean isRequiredTool = true;
    private boolean isRequiredPhoto1 = true;
    private boolean isRequiredPhoto2 = true;
    private boolean isRequiredPhoto3 = true;
    private boolean isRequiredDescription = true;

    /**
     * Takes the three pickers from the view, gives each the same image limit and crop aspect, and
     * attaches one shared listener.
     */
    public OrderEditFirstPresenter(IOrderEditFirstView orderEditView) {
        this.orderEditView = orderEditView;
        this.mediaPickerPresenter1 = orderEditView.getMediaPickerPresenter1();
        this.mediaPickerPresenter2 = orderEditView.getMediaPickerPresenter2();
        this.mediaPickerPresenter3 = orderEditView.getMediaPickerPresenter3();

        mediaPickerPresenter1.setNumLimit(PHOTO_MAX_NUM);
        mediaPickerPresenter2.setNumLimit(PHOTO_MAX_NUM);
        mediaPickerPresenter3.setNumLimit(PHOTO_MAX_NUM);

        mediaPickerPresenter1.setAspectXY(102, 67);
        mediaPickerPresenter2.setAspectXY(102, 67);
        mediaPickerPresenter3.setAspectXY(102, 67);

        // Any picker's data change re-runs checkComplete(false), so adding or removing a photo
        // after loading marks the form as edited.
        OnMediaPickerActionListener onMediaPickerActionListener = new OnMediaPickerActionListener() {

            @Override
            public void onMediaDataChange(List<MFile> dataList) {
                super.onMediaDataChange(dataList);
                checkComplete(false);
            }

        };

        mediaPickerPresenter1.setOnMediaPickerActionListener(onMediaPickerActionListener);
        mediaPickerPresenter2.setOnMediaPickerActionListener(onMediaPickerActionListener);
        mediaPickerPresenter3.setOnMediaPickerActionListener(onMediaPickerActionListener);

        // Set before any data arrives so that checks run during initData and refreshData do not
        // count as user edits.
        isInitData = true;
    }

    /*******************************************************
     * 页面生命周期
     *******************************************************/

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without an intent or without the "Bundle" extra are ignored, as are results that
        // match neither request code or are not RESULT_OK.
        if (data == null) {
            return;
        }
        Bundle bundle = data.getBundleExtra("Bundle");
        if (bundle == null) {
            return;
        }
        // 10009: address selection, 10012: service time selection
        if (resultCode == Activity.RESULT_OK && requestCode == 10009) {
            // The address screen returns the chosen Address as a JSON string under "Address"; the
            // time screen returns a plain string under "Content".
            address = JSON.parseObject(bundle.getString("Address"), Address.class);
            refreshAddress();
            checkComplete(false);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 10012) {
            time = bundle.getString("Content");
            refreshTime();
            checkComplete(false);
        }
    }

    @Override
    public void onBackPressed() {
        // finishEdit receives true if this presenter's fields or any of the three pickers reports
        // an edit.
        orderEditView.getBaseActivity().finishEdit(isEdit || mediaPickerPresenter1.isEdit() || mediaPickerPresenter2.isEdit() || mediaPickerPresenter3.isEdit());
    }

    @Override
    public void onDestroy() {
        mediaPickerPresenter1.onDestroy();
        mediaPickerPresenter2.onDestroy();
        mediaPickerPresenter3.onDestroy();
    }

    /*******************************************************
     * 初始化事件
     *******************************************************/

    @Override
    public void setListener() {
        // Registers two watchers on the description box: one re-runs the completeness check on
        // each change, the other copies the current text into description, which doSubmit sends.
        TextWatcher textWatcherCheckComplete = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkComplete(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        };

        final EditText edt_description = orderEditView.getInputViewDescription();

        BaseUtils.setEditTextSlidingConflict(edt_description);

        edt_description.addTextChangedListener(textWatcherCheckComplete);

        edt_description.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                description = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }

    @Override
    public void initData() {
        // Keeps the view disabled until refreshData re-enables it, so the user cannot edit before
        // form data arrives.
        BaseActivity activity = orderEditView.getBaseActivity();
        orderEditView.refreshViewEnable(false);

        // A missing bundle leaves serviceDetail and orderId null and isOrderUpdate false.
        Bundle bundle = activity.getIntent().getBundleExtra("Bundle");
        if (bundle != null) {
            serviceDetail = JSON.parseObject(bundle.getString("ServiceDetail"), ServiceDetail.class);
            orderId = bundle.getString("OrderId");
            isOrderUpdate = !BaseUtils.isEmpty(orderId);
        }

        // The "unwanted" tool option has price 0 and a fixed description; refreshData later
        // replaces that description with the server's first material description.
        toolUnwanted = new Param();
        toolUnwanted.setName(activity.getString(R.string.unwanted));
        toolUnwanted.setPrice(0.0D);
        toolUnwanted.setDescribe(activity.getString(R.string.content_order_tool_description_unwanted));

        // Pushes the current, mostly empty, values to every section so the view starts from a
        // consistent blank state.
        refreshAddress();
        refreshService();
        refreshTime();
        refreshSuit();
        refreshServicePrice();
        refreshTool();
        refreshDescription();

        checkComplete(false);
    }

    /**
     * A null address clears the row; otherwise the row shows user name, phone and full address
     * from one template, with the address part recoloured and sized.
     */
    private void refreshAddress() {
        if (address == null) {
            orderEditView.refreshAddress(null);
            return;
        }

        BaseActivity activity = orderEditView.getBaseActivity();

        // 地址部分变色, 变大小
        String addressFull = address.getAddressFull();
        String strAddress = activity.getString(R.string.content_order_edit_address, address.getUserName(), address.getPhone(), addressFull);

        SpannableString spannable = new SpannableString(strAddress);
        // indexOf takes the first occurrence of the full address in the formatted text, and both
        // spans cover exactly that range.
        int start = strAddress.indexOf(addressFull);
        int end = start + addressFull.length();

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(activity.getResColor(R.color.main_font));
        spannable.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The size is 12 in density-independent units because the second argument is true.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);

        spannable.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        orderEditView.refreshAddress(spannable);
    }

    private void refreshService() {
        if (serviceDetail == null) {
            orderEditView.refreshServiceIcon(null);
            orderEditView.refreshServiceName(null);
            orderEditView.refreshServiceResume(null);
        } else {
            orderEditView.refreshServiceIcon(serviceDetail.getIconDetail());
            orderEditView.refreshServiceName(serviceDetail.getName());
            orderEditView.refreshServiceResume(serviceDetail.getResume());
        }
    }

    /**
     * The shown price always comes from the chosen suit; with no suit the price field is cleared.
     */
    private void refreshServicePrice() {
        if (suit == null) {
            orderEditView.refreshServicePrice(null);
        } else {
            orderEditView.refreshServicePrice(orderEditView.getBaseActivity().getString(R.string.money, NumberUtils.getMoneyStr(suit.getPrice())));
        }
    }

    private void refreshTime() {
        orderEditView.refreshTime(time);
    }

    private void refreshSuit() {
        orderEditView.refreshSuit(suit == null ? null : suit.getName());
    }

    private void refreshTool() {
        orderEditView.refreshTool(tool == null ? null : tool.getName());
    }

    private void refreshDescription() {
        orderEditView.refreshDescription(description);
    }

    /**
     * Shows progress and requests the form data for the current service and order id; on success
     * the data is applied and only then is isInitData cleared, and onReload retries the whole
     * request.
     */
    @Override
    public void getFormData() {
        orderEditView.showProgress();
        NetLoader.getInstance().getOrderEditFormData(orderEditView.getBaseActivity(), serviceDetail, orderId, new NetRequestCallBack() {

            @Override
            public void onSuccess(NetRequestInfo request, NetResponseInfo response) {
                refreshData(response.getDataObj());
                isInitData = false;
            }

            @Override
            public void onFailure(NetRequestInfo request, NetResponseInfo response) {

            }

        }, new NetRequestFailCallBack() {

            @Override
            public void onReload() {
                getFormData();
            }

        });
    }

    /**
     * A null data object returns before the view is re-enabled, so the form stays disabled.
     */
    private void refreshData(JSONObject dataObj) {
        if (dataObj == null) {
            return;
        }

        BaseActivity activity = orderEditView.getBaseActivity();

        address = JSON.parseObject(dataObj.optString("patient"), Address.class);
        refreshAddress();

        serviceDetail = JSON.parseObject(dataObj.optString("serviceInfo"), ServiceDetail.class);
        refreshService();

        time = dataObj.optString("serviceTime");
        refreshTime();

        // The suit row appears only with more than one option. With exactly one option it is
        // chosen automatically, and any option the server flags as selected overrides that: with
        // three options and the second flagged, suit becomes the second; with none flagged, suit
        // keeps its earlier value.
        suitList = JSON.parseArray(dataObj.optString("orderServicePrices"), Param.class);
        int size_suit = BaseUtils.getSize(suitList);

        orderEditView.refreshSuitVisible(size_suit > 1);

        if (size_suit == 1) {
            suit = suitList.get(0);
        }

        if (size_suit > 0) {
            for (Param temp : suitList) {
                if (temp.isSelected()) {
                    suit = temp;
                    break;
                }
            }
        }

        refreshSuit();
        refreshServicePrice();

        toolList = JSON.parseArray(dataObj.optString("orderServiceMeterials"), Param.class);
        int size_tool = BaseUtils.getSize(toolList);

        // The tool row appears whenever the server returns at least one material.
        orderEditView.refreshToolVisible(size_tool > 0);

        if (size_tool > 0) {
            // the server's first entry becomes the "wanted" option; the "unwanted" option is put in front of it
            Param toolTemp = toolList.get(0);
            toolTemp.setName(activity.getString(R.string.wanted));
            toolUnwanted.setDescribe(toolTemp.getDescribe());

            // After insertion the list reads [unwanted, wanted, ...]; the loop then picks the
            // first entry flagged selected, and for an existing order with nothing flagged the
            // unwanted option is used.
            toolList.add(0, toolUnwanted);
            for (Param temp : toolList) {
                if (temp.isSelected()) {
                    tool = temp;
                    break;
                }
            }
            if (isOrderUpdate && tool == null) {
                tool = toolUnwanted;
            }
        }
        refreshTool();

        // Flags inside serviceInfo decide which photo pickers are shown, and each picker gets its
        // title, tip and the server's explanation text.
        JSONObject serviceInfoObj = dataObj.optJSONObject("serviceInfo");

        boolean isPhoto1Visible = BooleanUtils.parse(serviceInfoObj.optString("doctorAdvicePic"));
        orderEditView.refreshPhoto1Visible(isPhoto1Visible);
        mediaPickerPresenter1.setTips(activity.getString(R.string.title_order_edit_photo_1), activity.getString(R.string.tips_order_edit_photo_1), serviceInfoObj.optString("doctorAdviceExp"), activity.getString(R.string.title_order_edit_photo_1));

        boolean isPhoto2Visible = BooleanUtils.parse(serviceInfoObj.optString("medicinePic"));
        orderEditView.refreshPhoto2Visible(isPhoto2Visible);
        mediaPickerPresenter2.setTips(activity.getString(R.string.title_order_edit_photo_2), activity.getString(R.string.tips_order_edit_photo_2), serviceInfoObj.optString("medicineExp"), activity.getString(R.string.title_order_edit_photo_2));

        boolean isPhoto3Visible = BooleanUtils.parse(serviceInfoObj.optString("woundPic"));
        orderEditView.refreshPhoto3Visible(isPhoto3Visible);
        mediaPickerPresenter3.setTips(activity.getString(R.string.title_order_edit_photo_3), activity.getString(R.string.tips_order_edit_photo_3), serviceInfoObj.optString("woundExp"), activity.getString(R.string.title_order_edit_photo_3));

        // The photo block shows if any picker is visible; separator 1 sits between photo 1 and a
        // later picker, separator 2 between photos 2 and 3. Example: only photos 1 and 3 visible
        // shows separator 1 and hides separator 2.
        orderEditView.refreshPhotoVisible(isPhoto1Visible || isPhoto2Visible || isPhoto3Visible);
        orderEditView.refreshPhotoLine1Visible(isPhoto1Visible && (isPhoto2Visible || isPhoto3Visible));
        orderEditView.refreshPhotoLine2Visible(isPhoto2Visible && isPhoto3Visible);

        description = dataObj.optString("describe");
        refreshDescription();

        // The view is enabled and notified before existing photos are added; the picker listener
        // then fires checkComplete while isInitData is still true, so this does not count as an
        // edit.
        orderEditView.refreshViewEnable(true);
        orderEditView.onGetFormDataSuccess();

        mediaPickerPresenter1.addData(JSON.parseArray(dataObj.optString("prescriptionPics"), MFile.class));
        mediaPickerPresenter2.addData(JSON.parseArray(dataObj.optString("drugPics"), MFile.class));
        mediaPickerPresenter3.addData(JSON.parseArray(dataObj.optString("woundPics"), MFile.class));

        // Final check with all loaded values, still during initialization.
        checkComplete(false);
    }

    @Override
    public void doInsure() {
        SystemHelper.getInstance().doViewWeb(orderEditView.getBaseActivity(), "https://www.baidu.com");
    }

    @Override
    public void doAddress() {
        AddressListActivity.startActivity(orderEditView.getBaseActivity(), address, true);
    }

    @Override
    public void doTime() {
        OrderTimeActivity.startActivity(orderEditView.getBaseActivity(), serviceDetail);
    }

    /**
     * Marks each entry selected exactly when BaseUtils.equals matches it with param; if param is
     * not in the list, no entry ends up selected.
     */
    private void refreshParamSelected(Param param, List<Param> dataList) {
        for (Param temp : dataList) {
            temp.setSelected(BaseUtils.equals(temp, param));
        }
    }

    /**
     * Suit popup view, built once and reused; its option buttons are added only on the first open,
     * because the child count is non-zero afterwards.
     */
    private View layout_option_suit;

    @Override
    public void doSuit() {
        final BaseActivity activity = orderEditView.getBaseActivity();

        if (layout_option_suit == null) {
            layout_option_suit = View.inflate(activity, R.layout.layout_order_edit_option, null);
            TextView tv_title = layout_option_suit.findViewById(R.id.tv_title);
            TextView tv_title_price = layout_option_suit.findViewById(R.id.tv_title_price);
            TextView tv_tips = layout_option_suit.findViewById(R.id.tv_tips);
            Button btn_sure = layout_option_suit.findViewById(R.id.btn_action_bottom);

            tv_title.setText(R.string.title_order_edit_suit_select);
            tv_title_price.setText(R.string.title_order_edit_suit_price_select);
            tv_tips.setText(R.string.tips_order_edit_suit_select);
            tv_tips.setVisibility(View.VISIBLE);
            btn_sure.setText(R.string.sure);

            // Confirming copies the first selected option into suit and refreshes name, price and
            // completeness. Radio clicks only change selected flags, so closing without confirming
            // leaves suit unchanged, and the flags are reset from suit on the next open.
            btn_sure.setOnClickListener(v -> {
                for (Param temp : suitList) {
                    if (temp.isSelected()) {
                        suit = temp;
                        break;
                    }
                }
                refreshSuit();
                refreshServicePrice();
                checkComplete(false);
                PopWindowHelper.getInstance().dismiss(activity);
            });

        }

        final TextView tv_price = layout_option_suit.findViewById(R.id.tv_price);
        tv_price.setVisibility(View.VISIBLE);

        FlowLayout layout_option = layout_option_suit.findViewById(R.id.layout_option);

        if (layout_option.getChildCount() <= 0) {
            for (final Param temp : suitList) {
                View view = View.inflate(activity, R.layout.item_option, null);
                RadioButton rb_title = view.findViewById(R.id.rb_title);
                rb_title.setText(temp.getName());
                rb_title.setChecked(BaseUtils.equals(temp, suit));

                // A click moves the selected flag to this option and updates the price text, but
                // does not commit the choice.
                rb_title.setOnClickListener(v -> {
                    refreshParamSelected(temp, suitList);
                    refreshSuitPop(temp, tv_price);
                });

                // The option keeps a reference to its radio button.
                temp.setRadioButton(rb_title);

                view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                layout_option.addView(view);
            }
        }

        // With no suit chosen yet, the first option is preselected in the popup, which needs
        // suitList to have at least one entry.
        if (suit == null) {
            Param temp = suitList.get(0);
            refreshParamSelected(temp, suitList);
            refreshSuitPop(temp, tv_price);
        } else {
            refreshParamSelected(suit, suitList);
            refreshSuitPop(suit, tv_price);
        }

        // Builds the popup around the cached layout and shows it anchored to the bottom of the
        // activity's root view.
        PopWindowHelper.getInstance().build(activity, layout_option_suit, true);
        PopWindowHelper.getInstance().show(activity, activity.getRootView(), Gravity.BOTTOM);
    }

    private void refreshSuitPop(Param param, TextView tv_price) {
        BaseActivity activity = orderEditView.getBaseActivity();
        tv_price.setText(activity.getString(R.string.money, NumberUtils.getMoneyStr(param.getPrice())));
    }

    /**
     * Tool popup view, cached and filled once in the same way as the suit popup.
     */
    private View layout_option_tool;

    @Override
    public void doTool() {
        final BaseActivity activity = orderEditView.getBaseActivity();

        if (layout_option_tool == null) {
            layout_option_tool = View.inflate(activity, R.layout.layout_order_edit_option, null);
            TextView tv_title = layout_option_tool.findViewById(R.id.tv_title);
            TextView tv_title_price = layout_option_tool.findViewById(R.id.tv_title_price);
            Button btn_sure = layout_option_tool.findViewById(R.id.btn_action_bottom);

            tv_title.setText(R.string.title_order_edit_tool_select);
            tv_title_price.setText(R.string.title_order_edit_tool_price_select);
            btn_sure.setText(R.string.sure);

            // Confirming copies the first selected tool option into tool; suit and price are not
            // affected.
            btn_sure.setOnClickListener(v -> {
                for (Param temp : toolList) {
                    if (temp.isSelected()) {
                        tool = temp;
                        break;
                    }
                }
                refreshTool();
                checkComplete(false);
                PopWindowHelper.getInstance().dismiss(activity);
            });

        }

        final TextView tv_price = layout_option_tool.findViewById(R.id.tv_price);
        final TextView tv_description = layout_option_tool.findViewById(R.id.tv_description);

        // The price line is hidden while keeping its space, and the description line shows the
        // selected option's details instead.
        tv_price.setVisibility(View.INVISIBLE);
        tv_description.setVisibility(View.VISIBLE);

        FlowLayout layout_option = layout_option_tool.findViewById(R.id.layout_option);

        if (layout_option.getChildCount() <= 0) {
            for (final Param temp : toolList) {
                View view = View.inflate(activity, R.layout.item_option, null);
                RadioButton rb_title = view.findViewById(R.id.rb_title);
                rb_title.setText(temp.getName());
                rb_title.setChecked(BaseUtils.equals(temp, tool));

                rb_title.setOnClickListener(v -> {
                    refreshParamSelected(temp, toolList);
                    refreshToolPop(temp, tv_price, tv_description);
                });

                temp.setRadioButton(rb_title);

                view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                layout_option.addView(view);
            }
        }

        // With no tool chosen, index 0 is preselected, which after refreshData is the unwanted
        // option.
        if (tool == null) {
            Param temp = toolList.get(0);
            refreshParamSelected(temp, toolList);
            refreshToolPop(temp, tv_price, tv_description);
        } else {
            refreshParamSelected(tool, toolList);
            refreshToolPop(tool, tv_price, tv_description);
        }

        PopWindowHelper.getInstance().build(activity, layout_option_tool, true);
        PopWindowHelper.getInstance().show(activity, activity.getRootView(), Gravity.BOTTOM);
    }

    /**
     * Shows the option's description inside a template, falling back to a placeholder string when
     * the description is empty.
     */
    private void refreshToolPop(Param param, TextView tv_price, TextView tv_description) {
        BaseActivity activity = orderEditView.getBaseActivity();
        String tool_description = param.getDescribe();
        if (BaseUtils.isEmpty(tool_description)) {
            tool_description = activity.getString(R.string.content_order_tool_description_null);
        }
        tv_description.setText(activity.getString(R.string.content_order_edit_tool_description, tool_description));
    }

    /**
     * Re-runs the check with a toast and stops on the first missing field; otherwise it sends ids
     * (null for unchosen items), the photo ids joined by MediaUtils, time and description to
     * create a temporary order.
     */
    @Override
    public void doSubmit() {
        if (!checkComplete(true)) {
            return;
        }

        final BaseActivity activity = orderEditView.getBaseActivity();

        String addressId = address == null ? null : address.getId(), suitId = suit == null ? null : suit.getId(), toolId = tool == null ? null : tool.getId();

        String photo1Ids = MediaUtils.getListIDS(mediaPickerPresenter1.getMediaList());
        String photo2Ids = MediaUtils.getListIDS(mediaPickerPresenter2.getMediaList());
        String photo3Ids = MediaUtils.getListIDS(mediaPickerPresenter3.getMediaList());

        orderEditView.showProgress();
        NetLoader.getInstance().doCreateOrderTemp(activity, serviceDetail, addressId, time, suitId, toolId, photo1Ids, photo2Ids, photo3Ids, description, new NetRequestCallBack() {

            @Override
            public void onSuccess(NetRequestInfo request, NetResponseInfo response) {
                // The second step receives the whole response data object as a JSON string.
                OrderEditSecondActivity.startActivity(activity, response.getDataObj().toString());
            }

            @Override
            public void onFailure(NetRequestInfo request, NetResponseInfo response) {

            }

        }, new NetRequestFailCallBack() {

            @Override
            public void onReload() {
                // A reload runs the whole submit again, including the completeness check.
                doSubmit();
            }

        });
    }

    /**
     * Checks each visible field in a fixed order: a missing required field makes the result false
     * and records its tip if none is recorded yet, and a present field clears isAllNull. Example:
     * with only time and description empty it returns false and, on submit, shows the time tip.
     */
    private boolean checkComplete(boolean isNeedShowToast) {
        LogUtil.i("checkComplete isInitData：" + isInitData);
        // After the first load has been applied, every call, whatever triggered it, marks the form
        // as edited.
        if (!isInitData) {
            isEdit = true;

        }

        isVisibleAddress = true;
        isVisibleTime = true;
        // Visibility is read from the view on each call, so a row hidden because the server sent
        // no options never blocks completion.
        isVisibleSuit = orderEditView.isSuitVisible();
        isVisibleTool = orderEditView.isToolVisible();
        isVisiblePhoto1 = orderEditView.isPhoto1Visible();
        isVisiblePhoto2 = orderEditView.isPhoto2Visible();
        isVisiblePhoto3 = orderEditView.isPhoto3Visible();
        isVisibleDescription = true;

        boolean isAllComplete = true;
        boolean isAllNull = true;

        // -1 means no tip recorded yet; each field writes its tip only while the value is still
        // negative, so the earliest missing field wins.
        int tipsNullDataResID = -1;

        if (isVisibleAddress) {
            if (address == null) {
                if (isRequiredAddress) {
                    isAllComplete = false;
                    if (tipsNullDataResID < 0) {
                        tipsNullDataResID = tipsNullDataAddressResID;
                    }
                }
            } else {
                isAllNull = false;
            }
            LogUtil.i("地址 isAllComplete：" + isAllComplete + " isAllNull：" + isAllNull);
        }

        if (isVisibleTime) {
            if (BaseUtils.isEmpty(time)) {
                if (isRequiredTime) {
                    isAllComplete = false;
                    if (tipsNullDataResID < 0) {
                        tipsNullDataResID = tipsNullDataTimeResID;
                    }
                }
            } else {
                isAllNull = false;
            }
            LogUtil.i("时间 isAllComplete：" + isAllComplete + " isAllNull：" + isAllNull);
        }

        if (isVisibleSuit) {
            if (suit == null) {
                if (isRequiredSuit) {
                    isAllComplete = false;
                    if (tipsNullDataResID < 0) {
                        tipsNullDataResID = tipsNullDataSuitResID;
                    }
                }
            } else {
                isAllNull = false;
            }
            LogUtil.i("套餐 isAllComplete：" + isAllComplete + " isAllNull：" + isAllNull);
        }

        if (isVisibleTool) {
            if (tool == null) {
                if (isRequiredTool) {
                    isAllComplete = false;
                    if (tipsNullDataResID < 0) {
                        tipsNullDataResID = tipsNullDataToolResID;
                    }
                }
            } else {
                isAllNull = false;
            }
            LogUtil.i("耗材工具 isAllComplete：" + isAllComplete + " isAllNull：" + isAllNull);
        }

        if (isVisiblePhoto1) {
            if (mediaPickerPresenter1.isEmpty()) {
                if (isRequiredPhoto1) {
                    isAllComplete = false;
                    if (tipsNullDataResID < 0) {
                        tipsNullDataResID = tipsNullDataPhoto1ResID;
                    }
                }
            } else {
                isAllNull = false;
            }
            LogUtil.i("医嘱/病历图片 isAllComplete：" + isAllComplete + " isAllNull：" + isAllNull);
        }

        if (isVisiblePhoto2) {
            if (mediaPickerPresenter2.isEmpty()) {
                if (isRequiredPhoto2) {
                    isAllComplete = false;
                    if (tipsNullDataResID < 0) {
                        tipsNullDataResID = tipsNullDataPhoto2ResID;
                    }
                }
            } else {
                isAllNull = false;
            }
            LogUtil.i("药品图片 isAllComplete：" + isAllComplete + " isAllNull：" + isAllNull);
        }

        if (isVisiblePhoto3) {
            if (mediaPickerPresenter3.isEmpty()) {
                if (isRequiredPhoto3) {
                    isAllComplete = false;
                    if (tipsNullDataResID < 0) {
                        tipsNullDataResID = tipsNullDataPhoto3ResID;
                    }
                }
            } else {
                isAllNull = false;
            }
            LogUtil.i("伤口图片 isAllComplete：" + isAllComplete + " isAllNull：" + isAllNull);
        }

        if (isVisibleDescription) {
            if (BaseUtils.isEmpty(description)) {
                if (isRequiredDescription) {
                    isAllComplete = false;
                    if (tipsNullDataResID < 0) {
                        tipsNullDataResID = tipsNullDataDescriptionResID;
                    }
                }
            } else {
                isAllNull = false;
            }
            LogUtil.i("描述 isAllComplete：" + isAllComplete + " isAllNull：" + isAllNull);
        }

        // The toast appears only when asked for, which happens in doSubmit; background checks stay
        // silent.
        if (isNeedShowToast && tipsNullDataResID > 0) {
            ToastHelper.getInstance().showShort(tipsNullDataResID);
        }

        // The submit button is enabled whatever the result; the gap is reported only when the user
        // taps submit.
        orderEditView.refreshSubmitEnable(true);

        return isAllComplete;
    }

}
