/*
 * Drives a bank-card binding form: it loads any saved card from the server, fills the view, tracks
 * edits, checks that required fields are present and submits the binding. getFormData fetches the
 * saved card and pushes it into the view through refreshData, and only on success starts
 * getBankList, whose success enables the view and ends the initial-load phase. The fields name,
 * num, bank and the location strings are shared state. Text watchers, the bank picker,
 * onActivityResult and server data write them, and checkComplete and doSubmit read them. Checks
 * run while isInitData is still true do not mark the form as edited.
 */
package com.vallavia.patient.module.wallet.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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
import com.vallavia.patient.module.location.view.LocationActivity;
import com.vallavia.patient.module.wallet.model.Param;
import com.vallavia.patient.module.wallet.view.IBankEditView;
import com.vallavia.patient.utils.net.NetLoader;
import com.vallavia.patient.utils.picker.OnPickerActionListener;
import com.vallavia.patient.utils.picker.PickerHelper;

import java.util.List;

import org.json.JSONObject;

public class BankEditPresenter implements IBankEditPresenter, BaseData {

    private final IBankEditView bankEditView;

    /**
     * isInitData is true from construction until the bank list loads. After that, any completeness
     * check sets isEdit. isUpdate is true when the server returned a non-empty name, and it is
     * passed on to doBankBind.
     */
    private boolean isEdit, isInitData, isUpdate;   // 是否编辑过

    /**
     * name and num are written by the text watchers; province through bankSubbranch are written by
     * server data or the location result. All of them stay null until one of these sets them.
     */
    private String name, num, province, city, district, bankSubbranch;
    /**
     * The selected bank, where null means none is chosen and checkComplete counts it as missing.
     * When it comes from server data, only its name is set.
     */
    private Param bank;
    /**
     * Options for the bank picker, null until getBankList succeeds.
     */
    private List<Param> bankList;

    /**
     * Tip strings for a missing required field, listed in the same order that checkComplete tests
     * the fields.
     */
    private final int tipsNullDataNameResID = R.string.tips_bank_edit_null_data_name;
    private final int tipsNullDataNumResID = R.string.tips_bank_edit_null_data_num;
    private final int tipsNullDataBankResID = R.string.tips_bank_edit_null_data_bank;
    private final int tipsNullDataBankSubbranchResID = R.string.tips_bank_edit_null_data_bank_subbranch;
    // 是否是必填项
    private boolean isRequiredName = true, isRequiredNum = true, isRequiredBank = true, isRequiredBankSubbranch = true;
    // 是否可展示该选项
    private boolean isVisibleName = true, isVisibleNum = true, isVisibleBank = true, isVisibleBankSubbranch = true;

    /**
     * Starts in the initial-load phase, so the checks made while the form is being filled do not
     * set isEdit.
     */
    public BankEditPresenter(IBankEditView bankEditView) {
        this.bankEditView = bankEditView;
        this.isInitData = true;
    }

    /**
     * Only an OK result for request 10002 that carries a Bundle extra named "Bundle" is used. It
     * replaces province, city, district and the subbranch text, shows the new subbranch and
     * rechecks completeness. Every other result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) return;
        Bundle bundle = data.getBundleExtra("Bundle");
        if (bundle == null) return;
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10002: // 定位页面的返回
                    province = bundle.getString("LocationProvince");
                    city = bundle.getString("LocationCity");
                    district = bundle.getString("LocationDistrict");
                    bankSubbranch = bundle.getString("LocationAddressName");
                    refreshBankSubbranch();
                    checkComplete(false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Hands isEdit to the activity's finishEdit, so the activity knows whether the form changed
     * after the initial load.
     */
    @Override
    public void onBackPressed() {
        bankEditView.getBaseActivity().finishEdit(isEdit);
    }

    /**
     * Each input gets two watchers: a shared one that reruns the completeness check, and one that
     * copies the text into name or num. Until this runs, typing updates neither field.
     */
    @Override
    public void setListener() {
        // 以下设置文字改变，刷新提交状态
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
        EditText edt_name = bankEditView.getInputViewName();
        edt_name.addTextChangedListener(textWatcherCheckComplete);
        edt_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                name = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        EditText edt_num = bankEditView.getInputViewNum();
        edt_num.addTextChangedListener(textWatcherCheckComplete);
        edt_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                num = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Disables the view and shows whatever values are held. The view is enabled again only when
     * getBankList succeeds.
     */
    @Override
    public void initData() {
        bankEditView.refreshViewEnable(false);
        refreshName();
        refreshNum();
        refreshBank();
        refreshBankSubbranch();
        checkComplete(false);
    }

    private void refreshName() {
        bankEditView.refreshName(name);
    }

    private void refreshNum() {
        bankEditView.refreshNum(num);
    }

    /**
     * Shows the bank's name, or null when no bank is selected.
     */
    private void refreshBank() {
        bankEditView.refreshBank(bank == null ? null : bank.getName());
    }

    private void refreshBankSubbranch() {
        bankEditView.refreshBankSubbranch(bankSubbranch);
    }


    /**
     * When an existing binding is being updated, the tips are hidden and the name field is locked.
     * For a first binding, the tips show and the name stays editable.
     */
    private void refreshUpdateState() {
        bankEditView.refreshTipsVisible(isUpdate ? View.GONE : View.VISIBLE);
        bankEditView.refreshNameEnable(!isUpdate);
    }

    /**
     * Loads the saved card and then chains the bank-list request, so the picker can mark the saved
     * bank as selected. A reload after a failed load repeats the whole chain.
     */
    @Override
    public void getFormData() {
        // 请求一
        bankEditView.showProgress();
        NetLoader.getInstance().getBankEditFormData(bankEditView.getBaseActivity(), new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo netRequestInfo, NetResponseInfo netResponseInfo) {
                refreshData(netResponseInfo.getDataObj());
                // 请求二
                getBankList();
            }

            @Override
            public void onFailure(NetRequestInfo netRequestInfo, NetResponseInfo netResponseInfo) {
            }
        }, new NetRequestFailCallBack() {
            @Override
            public void onReload() {
                getFormData();
            }
        });
    }

    /**
     * Reads the card fields from a nested userBankInf object when one is present, otherwise from
     * the top level. optString returns empty strings for absent keys, so those fields become empty
     * rather than null. bank is replaced only when cardName is non-empty; otherwise it keeps its
     * earlier value. Example: {"userBankInf":{"cardUseName":"A","cardNumber":"1"}} gives name "A",
     * num "1" and isUpdate true.
     */
    private void refreshData(JSONObject dataObj) {
        if (dataObj == null) return;
        JSONObject bankObj = dataObj.optJSONObject("userBankInf");
        if (bankObj != null) dataObj = bankObj;
        name = dataObj.optString("cardUseName");
        refreshName();
        num = dataObj.optString("cardNumber");
        refreshNum();
        String tempData = dataObj.optString("cardName");
        if (!BaseUtils.isEmpty(tempData)) {
            bank = new Param();
            bank.setName(tempData);
        }
        refreshBank();
        province = dataObj.optString("province");
        city = dataObj.optString("city");
        district = dataObj.optString("district");
        bankSubbranch = dataObj.optString("cardBranchInfo");
        refreshBankSubbranch();
        isUpdate = !BaseUtils.isEmpty(name);    // 有真实姓名表示有过绑定
        refreshUpdateState();
        checkComplete(false);
    }

    // 获取银行列表
    private void getBankList() {
        bankEditView.showProgress();
        NetLoader.getInstance().getBankList(bankEditView.getBaseActivity(), new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo netRequestInfo, NetResponseInfo netResponseInfo) {
                bankList = JSON.parseArray(netResponseInfo.getDataArr().toString(), Param.class);
                PickerHelper.getInstance().setSelected(bankList, bank);
                bankEditView.refreshViewEnable(true);
                refreshUpdateState();
                isInitData = false;
            }

            @Override
            public void onFailure(NetRequestInfo netRequestInfo, NetResponseInfo netResponseInfo) {
            }
        }, new NetRequestFailCallBack() {
            @Override
            public void onReload() {
                getBankList();
            }
        });
    }

    /**
     * Opens a picker over bankList, with errorTips passed to showPickerOption. Choosing the bank
     * that is already selected does nothing. Otherwise the picker's selection, bank and its label
     * are updated and completeness is rechecked.
     */
    @Override
    public void doBank() {
        BaseActivity activity = bankEditView.getBaseActivity();
        String errorTips = activity.getString(R.string.tips_bank_edit_error_data_bank);
        PickerHelper.getInstance().showPickerOption(activity, null, errorTips, bankList, new OnPickerActionListener() {
            @Override
            public void onPickerSelected(int currentIndex) {
                super.onPickerSelected(currentIndex);
                Param temp = bankList.get(currentIndex);
                if (BaseUtils.equals(bank, temp)) return;
                PickerHelper.getInstance().setSelected(bankList, currentIndex);
                bank = temp;
                refreshBank();
                checkComplete(false);
            }
        });
    }

    /**
     * Opens the location screen; the chosen place comes back through onActivityResult as request
     * 10002.
     */
    @Override
    public void doBankSubbranch() {
        LocationActivity.startActivity(bankEditView.getBaseActivity());
    }

    /**
     * Stops when a required field is missing, and shows a toast naming the first one.
     * bank.getName() depends on bank being non-null, which the check guarantees only while the
     * bank field is visible and required, as both flags are by default. On success it shows a
     * toast, sets RESULT_OK and closes the activity. A reload retries the whole submit, including
     * the check.
     */
    @Override
    public void doSubmit() {
        if (!checkComplete(true)) return;
        BaseActivity activity = bankEditView.getBaseActivity();
        bankEditView.showProgress();
        NetLoader.getInstance().doBankBind(activity, isUpdate, name, num, bank.getName(),
                province, city, district, bankSubbranch, new NetRequestCallBack() {
                    @Override
                    public void onSuccess(NetRequestInfo netRequestInfo, NetResponseInfo netResponseInfo) {
                        ToastHelper.getInstance().showLong(R.string.tips_bank_edit_submit_success);
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }

                    @Override
                    public void onFailure(NetRequestInfo netRequestInfo, NetResponseInfo netResponseInfo) {
                    }
                }, new NetRequestFailCallBack() {
                    @Override
                    public void onReload() {
                        doSubmit();
                    }
                });
    }

    // 返回 true 表示 信息完成
    private boolean checkComplete(boolean isNeedShowToast) {
        LogUtil.i("checkComplete isInitData：" + isInitData);
        if (!isInitData) isEdit = true;// 初始化完成后的改动才算编辑
        boolean isAllComplete = true, isAllNull = true;
        // -1 means no missing field has been found yet; because later fields only write when the
        // value is below zero, the first missing field's tip wins.
        int tipsNullDataResID = -1;
        // 真实姓名
        if (isVisibleName) {
            if (BaseUtils.isEmpty(name)) {
                if (isRequiredName) {
                    isAllComplete = false;
                    if (tipsNullDataResID < 0) tipsNullDataResID = tipsNullDataNameResID;
                }
            } else isAllNull = false;
            LogUtil.i("真实姓名 isAllComplete：" + isAllComplete + " isAllNull：" + isAllNull);
        }
        // 银行卡号
        if (isVisibleNum) {
            if (BaseUtils.isEmpty(num)) {
                if (isRequiredNum) {
                    isAllComplete = false;
                    if (tipsNullDataResID < 0) tipsNullDataResID = tipsNullDataNumResID;
                }
            } else isAllNull = false;
            LogUtil.i("银行卡号 isAllComplete：" + isAllComplete + " isAllNull：" + isAllNull);
        }
        // 开户银行
        if (isVisibleBank) {
            if (bank == null) {
                if (isRequiredBank) {
                    isAllComplete = false;
                    if (tipsNullDataResID < 0) tipsNullDataResID = tipsNullDataBankResID;
                }
            } else isAllNull = false;
            LogUtil.i("开户银行 isAllComplete：" + isAllComplete + " isAllNull：" + isAllNull);
        }
        // 开户银行支行
        if (isVisibleBankSubbranch) {
            if (BaseUtils.isEmpty(bankSubbranch)) {
                if (isRequiredBankSubbranch) {
                    isAllComplete = false;
                    if (tipsNullDataResID < 0) tipsNullDataResID = tipsNullDataBankSubbranchResID;
                }
            } else isAllNull = false;
            LogUtil.i("开户银行支行 isAllComplete：" + isAllComplete + " isAllNull：" + isAllNull);
        }

        if (isNeedShowToast) {
            if (tipsNullDataResID > 0) ToastHelper.getInstance().showShort(tipsNullDataResID);
        }
        bankEditView.refreshSubmitEnable(true);
        return isAllComplete;
    }
}
