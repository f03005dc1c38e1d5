/*
 * Backs the address list screen, in browse mode or select mode. initData reads the mode and, in
 * select mode, the address the caller already chose. initAdapter must run next, because the
 * refresh and result paths use the list and adapter it creates. autoRefreshData fetches the list
 * through NetLoader, replaces the list content and switches the empty-state view. Edit-screen
 * results (request 10010) update entries in place or reload. In select mode a row tap or back
 * press returns the chosen address as JSON.
 */
package com.vallavia.patient.module.address.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.base.BaseData;
import com.base.utils.BaseUtils;
import com.base.utils.RecyclerViewHelper;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.address.adapter.AddressListRecyclerAdapter;
import com.vallavia.patient.module.address.model.Address;
import com.vallavia.patient.module.address.view.AddressEditActivity;
import com.vallavia.patient.module.address.view.IAddressListView;
import com.vallavia.patient.utils.net.NetLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 地址列表 逻辑层实现
 */
public class AddressListPresenter implements IAddressListPresenter, BaseData {

    private final IAddressListView addressListView;
    /**
     * False unless the launching bundle sets "isSelect", and it decides whether a row tap or back
     * press returns a result.
     */
    private boolean isSelect;
    private Address addressSelected;//发起请求的页面已经选中的地址

    private List<Address> addressList;
    private AddressListRecyclerAdapter addressAdapter;
    /**
     * The empty-state icon and text are resolved once in the constructor and reused by
     * refreshNullData.
     */
    private final int resNullData;
    private final String tipsNullData;

    public AddressListPresenter(IAddressListView addressListView) {
        this.addressListView = addressListView;
        BaseActivity baseActivity = addressListView.getBaseActivity();
        this.resNullData = R.drawable.icon_null_data;
        this.tipsNullData = baseActivity.getString(R.string.null_data_content);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) return;
        Bundle bundle = data.getBundleExtra("Bundle");
        if (bundle == null) return;

        if (resultCode == Activity.RESULT_OK && requestCode == 10010) {
            Address address = JSON.parseObject(bundle.getString("Address"), Address.class);
            if (address == null) return;
            String id = address.getId();
            // An empty id marks an address that has never been saved, so the whole list is
            // reloaded instead of patched.
            if (BaseUtils.isEmpty(id)) {//新增
                autoRefreshData();
            } else {
                //默认地址置顶
                //列表中修改后 需要更新
                int index = addressList.indexOf(address);
                boolean isDefault = address.isDefault();
                // A default address is moved to the top and the whole list redrawn. Example:
                // editing the item at index 3 into the default moves it to 0 and shifts items 0..2
                // down to 1..3. A non-default edit replaces the entry in place and redraws that
                // one row.
                if (isDefault) {
                    addressList.remove(index);
                    addressList.add(0, address);
                    addressAdapter.notifyDataSetChanged();
                } else {
                    addressList.set(index, address);
                    addressAdapter.notifyItemChanged(index);
                }


                //如果进行了修改操作的是正在选中的地址  数据一起更新
                if (BaseUtils.equals(addressSelected, address)) {
                    addressSelected = address;
                }

                //重新获取一次数据
                autoRefreshData();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In select mode, back also returns RESULT_OK. If nothing is selected, the bundle is sent
        // without an "Address" entry.
        if (isSelect) finishResultOK();
        else addressListView.getBaseActivity().finish();
    }

    private void finishResultOK() {
        BaseActivity baseActivity = addressListView.getBaseActivity();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (addressSelected != null) {
            bundle.putString("Address", JSON.toJSONString(addressSelected));
        }

        intent.putExtra("Bundle", bundle);
        baseActivity.setResult(Activity.RESULT_OK, intent);
        baseActivity.finish();
    }

    @Override
    public void initData() {
        Bundle bundle = addressListView.getBaseActivity().getIntent().getBundleExtra("Bundle");
        if (bundle != null) {
            isSelect = bundle.getBoolean("isSelect");
            if (isSelect) {
                addressSelected = JSON.parseObject(bundle.getString("Address"), Address.class);
            }
        }
    }

    @Override
    public void initAdapter() {
        BaseActivity baseActivity = addressListView.getBaseActivity();
        addressList = new ArrayList<>();

        addressAdapter = new AddressListRecyclerAdapter(baseActivity, addressList);
        //设置删除监听
        addressAdapter.setOnActionListener(addressRemove -> {
            if (BaseUtils.equals(addressSelected, addressRemove))
                addressSelected = null;
            refreshNullData();
        });

        // Row taps do nothing in browse mode. In select mode, the tapped row becomes the selection
        // and the screen finishes at once.
        RecyclerViewHelper.getInstance().setItemClickListener(addressAdapter, viewHolder -> {
            if (!isSelect) return;
            addressSelected = addressAdapter.getItem(viewHolder.getAdapterPosition());
            finishResultOK();
        });

        addressListView.setAdapter(addressAdapter);
    }

    @Override
    public void autoRefreshData() {
        //获取地址列表
        addressListView.showProgress();
        // autoRefreshData shows progress first, while downRefreshData fetches without showing it.
        downRefreshData();
    }

    @Override
    public void downRefreshData() {
        getData();
    }

    private void getData() {
        BaseActivity baseActivity = addressListView.getBaseActivity();
        NetRequestCallBack callBack = new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo response) {
                refreshData(response.getDataArr());
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
            }
        };

        NetRequestFailCallBack failCallBack = new NetRequestFailCallBack() {
            @Override
            public void onReload() {
                // A retry goes through autoRefreshData, so the progress view is shown again.
                autoRefreshData();
            }
        };

        NetLoader.getInstance().getAddressList(baseActivity, callBack, failCallBack);
    }

    private void refreshData(JSONArray dataArr) {
        // A null array leaves the current list untouched. An empty array clears it and shows the
        // empty state.
        if (dataArr == null) return;
        addressList.clear();
        // The org.json array is turned back into text and parsed again by fastjson to get typed
        // Address objects.
        List<Address> list = JSON.parseArray(dataArr.toString(), Address.class);
        if (!BaseUtils.isEmpty(list)) {
            addressList.addAll(list);
        }
        addressAdapter.notifyDataSetChanged();
        refreshNullData();
    }

    private void refreshNullData() {
        boolean isNullData = BaseUtils.isEmpty(addressList);

        if (isNullData) {
            addressListView.showError(resNullData, tipsNullData);
        } else {
            addressListView.dismissError();
        }
    }

    @Override
    public void doAdd() {
        // Starts the edit screen without a bundle, so its presenter begins with a blank Address.
        AddressEditActivity.startActivity(addressListView.getBaseActivity());
    }

}
