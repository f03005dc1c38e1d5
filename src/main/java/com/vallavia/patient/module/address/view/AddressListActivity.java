/*
 * Address list screen that checks login before opening, sets up a vertical RecyclerView, and lets
 * an IAddressListPresenter supply the adapter, load the data and handle the add button, back
 * presses and activity results. It can be started in plain viewing mode or as a selection page
 * carrying the current address.
 */
package com.vallavia.patient.module.address.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.base.decoration.DividerItemDecoration;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.address.adapter.AddressListRecyclerAdapter;
import com.vallavia.patient.module.address.model.Address;
import com.vallavia.patient.module.address.presenter.AddressListPresenter;
import com.vallavia.patient.module.address.presenter.IAddressListPresenter;
import com.vallavia.patient.utils.LoginHelper;

public class AddressListActivity extends BaseActivity implements IAddressListView {

    @BindView(R.id.rv_address)
    RecyclerView rv_address;
    @BindView(R.id.btn_action_bottom)
    Button btn_add;

    private IAddressListPresenter addressListPresenter;

    /**
     * 启动查看地址
     * @param activity Activity
     */
    public static void startActivity(BaseActivity activity) {
        startActivity(activity, null, false);
    }

    /**
     * 启动查看地址
     * @param activity Activity
     * @param address 地址
     * @param isSelect 是否为选择页
     */
    public static void startActivity(BaseActivity activity, Address address, boolean isSelect) {
        //检查登录
        if (!LoginHelper.getInstance().checkLogin(activity)) {
            // If the user is not logged in, nothing is started; any further handling is left to
            // LoginHelper.
            return;
        }
        Intent intent = new Intent(activity, AddressListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSelect", isSelect);
        // The address is stored only for a selection page with a non-null address; for example,
        // isSelect false drops a given address.
        if (isSelect && address != null) {
            bundle.putString("Address", JSON.toJSONString(address));
        }
        intent.putExtra("Bundle", bundle);
        // Request code 10009 lets the caller tell this screen's result apart from others, such as
        // the edit screen's 10010.
        activity.startActivityForResult(intent, 10009);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        addressListPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitleText(getString(R.string.title_activity_address_list));
        setListener();
        initData();
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_address_list;
    }

    @Override
    public void onBackPressed() {
        // Does not call the default back handling, so closing is up to the presenter.
        addressListPresenter.onBackPressed();
    }

    @Override
    public void initView() {
        btn_add.setText(R.string.title_address_list_action_add);

        //线性布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_address.setLayoutManager(layoutManager);

        //分割线
        DividerItemDecoration itemDecoration = DividerItemDecoration.getDefault();
        // A transparent divider of line_width_bold height acts as blank spacing between address
        // items.
        itemDecoration.setDivider(new ColorDrawable(getResColor(R.color.transparent)));
        itemDecoration.setDividerHeight(getResDimension(R.dimen.line_width_bold));
        rv_address.addItemDecoration(itemDecoration);
    }

    private void setListener() {
        btn_add.setOnClickListener(v -> {
            addressListPresenter.doAdd();
        });
    }

    private void initData() {
        // Created here, after setListener; the add-button lambda dereferences it only when
        // clicked, so that order works, but onBackPressed and onActivityResult need it to be set.
        addressListPresenter = new AddressListPresenter(this);
        addressListPresenter.initData();
        addressListPresenter.initAdapter();
        addressListPresenter.autoRefreshData();
    }

    @Override
    public void setAdapter(AddressListRecyclerAdapter adapter) {
        rv_address.setAdapter(adapter);
    }
}
