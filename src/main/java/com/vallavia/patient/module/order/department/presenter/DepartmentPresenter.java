/*
 * Drives a two-level department picker: it loads departments from the network into a parent list,
 * shows the children of the chosen parent, and runs keyword searches whose results cover both
 * lists while the input has text. Picking a child or a search result turns a Param holding only a
 * combined "parent-child" name into JSON and returns it to the caller as RESULT_OK before
 * finishing the activity. The three lists, their adapters and parentParam are shared by the click
 * listeners and network callbacks, so initAdapter must run before autoRefreshData or any search.
 */
package com.vallavia.patient.module.order.department.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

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
import com.vallavia.patient.module.order.department.adapter.ParamParentRecyclerAdapter;
import com.vallavia.patient.module.order.department.adapter.ParamRecyclerAdapter;
import com.vallavia.patient.module.order.department.adapter.ParamSearchRecyclerAdapter;
import com.vallavia.patient.module.order.department.view.IDepartmentView;
import com.vallavia.patient.module.order.model.Param;
import com.vallavia.patient.utils.net.NetLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DepartmentPresenter implements IDepartmentPresenter, BaseData {
    private final IDepartmentView departmentView;

    /**
     * Reads the view's activity at construction, so the view must already be able to supply it.
     */
    public DepartmentPresenter(IDepartmentView departmentView) {
        this.departmentView = departmentView;
        BaseActivity activity = departmentView.getBaseActivity();
        this.resNullData = R.drawable.icon_null_data;
        this.tipsNullDataSearch = activity.getString(R.string.tips_null_data_search);
    }

    /**
     * Icon and tip shown when a search returns nothing, cached once so callbacks need no resource
     * lookups.
     */
    private final int resNullData;
    private final String tipsNullDataSearch;
    //一级部门适配器
    private ParamParentRecyclerAdapter parentAdapter;
    //二级部门适配器
    private ParamRecyclerAdapter childAdapter;
    //搜索适配器
    private ParamSearchRecyclerAdapter searchAdapter;
    //一级部门数据集
    private List<Param> parentList;
    //二级部门数据集
    private List<Param> childList;
    //搜索数据集
    private List<Param> searchList;
    //一级部门实体
    private Param parentParam;

    @Override
    public void onBackPressed() {
        // With text in the search field, back clears the search instead of leaving; clearing the
        // text fires the watcher, which restores the department lists.
        if (departmentView.getSearchInputView().length() > 0) {
            doCancelSearch();
        } else {
            departmentView.getBaseActivity().finish();
        }
    }

    @Override
    public TextWatcher getSearchTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field brings back the department lists; any non-empty text starts a
                // search on every keystroke, without a progress indicator.
                if (s.length() <= 0) {
                    departmentView.refreshSearchVisible(false);
                } else {
                    doSearch(false);
                }
                refreshCancelState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    /** 刷新取消搜索按钮的状态 */
    private void refreshCancelState() {
        // The cancel button is shown and enabled only while the field holds text.
        boolean isEmptyInput = departmentView.getSearchInputView().length() <= 0;
        departmentView.refreshCancelSearchVisible(!isEmptyInput);
        departmentView.refreshCancelSearchEnable(isEmptyInput ? false : true);
    }

    @Override
    public void initAdapter() {
        BaseActivity activity = departmentView.getBaseActivity();
        {//初始化一级部门
            parentList = new ArrayList<>();
            parentAdapter = new ParamParentRecyclerAdapter(activity, parentList);
            RecyclerViewHelper.getInstance().setItemClickListener(parentAdapter, holder -> {
                doSelectedParent(holder.getAdapterPosition());
            });
        }

        {//初始化二级部门
            childList = new ArrayList<>();
            childAdapter = new ParamRecyclerAdapter(activity, childList);
            RecyclerViewHelper.getInstance().setItemClickListener(childAdapter, holder -> {
                // The result name is built from the current parentParam, which doSelectedParent
                // sets, e.g. parent "Surgery" and child "Orthopedics" give "Surgery-Orthopedics";
                // no other field of the child is copied.
                Param childParam = childAdapter.getItem(holder.getAdapterPosition());
                Param param = new Param();
                param.setName(formatName(parentParam.getName(), childParam.getName()));
                doSelected(param);
            });
        }

        {//初始化搜索
            searchList = new ArrayList<>();
            searchAdapter = new ParamSearchRecyclerAdapter(activity, searchList);
            RecyclerViewHelper.getInstance().setItemClickListener(searchAdapter, holder -> {
                doSelected(searchAdapter.getItem(holder.getAdapterPosition()));
            });
        }

        {//绑定
            departmentView.setAdapter(parentAdapter, childAdapter, searchAdapter);
            // Syncs the cancel button with whatever text the field already holds.
            refreshCancelState();
        }
    }

    /**
     * 格式化 科室名称
     *
     * @param parentName 一级部门名称
     * @param childName  二级部门名称
     */
    private String formatName(String parentName, String childName) {
        // String concatenation turns a null part into "null", e.g. null and "Cardiology" give
        // "null-Cardiology".
        return parentName + "-" + childName;
    }

    /** 一级部门，切换 */
    private void doSelectedParent(int position) {
        // Marks entries equal to the clicked one as selected and the rest as not, then replaces
        // the child list with that parent's own sub-list.
        parentParam = parentList.get(position);
        for (Param temp : parentList) {
            temp.setSelected(temp.equals(parentParam));
        }
        parentAdapter.notifyDataSetChanged();
        childList.clear();
        childList.addAll(parentParam.getList());
        childAdapter.notifyDataSetChanged();
    }

    /** 选中科室，并返回给上一个界面 */
    private void doSelected(Param param) {
        BaseActivity activity = departmentView.getBaseActivity();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The caller must read the result from the "Bundle" extra under key "Param" and parse it
        // back as JSON.
        bundle.putString("Param", JSON.toJSONString(param));
        intent.putExtra("Bundle", bundle);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void autoRefreshData() {
        // Only this path shows progress; downRefreshData reloads without it.
        departmentView.showProgress();
        downRefreshData();
    }

    @Override
    public void downRefreshData() {
        getData();
    }

    private void getData() {
        NetLoader.getInstance().getDepartmentList(departmentView.getBaseActivity(), new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                // onFailure does nothing here; a retry comes only through the fail callback's
                // onReload, which reloads with progress.
                refreshData(responseInfo.getDataArr());
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {

            }
        }, new NetRequestFailCallBack() {
            @Override
            public void onReload() {
                autoRefreshData();
            }
        });
    }

    /** 刷新数据 */
    private void refreshData(JSONArray dataArr) {
        // A null array leaves the current lists as they are; otherwise both lists are emptied
        // first, so an empty result leaves an empty screen.
        if (dataArr == null) return;
        parentList.clear();
        parentAdapter.notifyDataSetChanged();
        childList.clear();
        childAdapter.notifyDataSetChanged();
        List<Param> resultList = JSON.parseArray(dataArr.toString(), Param.class);
        if (!BaseUtils.isEmpty(resultList)) {
            parentList.addAll(resultList);
            // The first parent is selected automatically so its children appear without a click.
            doSelectedParent(0);
        }
    }

    /** 执行搜索 */
    @Override
    public void doSearch(boolean isNeedShowProgress) {
        if (isNeedShowProgress) {
            departmentView.showProgress();
        }
        //搜索关键字
        String keyword = departmentView.getSearchInputView().getText().toString();
        // The adapter is given the keyword when the response for the current input arrives;
        // responses for an outdated keyword are ignored.
        NetLoader.getInstance().doDepartmentSearch(departmentView.getBaseActivity(), keyword, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                if (!keyword.equals(departmentView.getSearchInputView().getText().toString())) return;
                searchAdapter.setKeyword(keyword);
                JSONArray dataArr = responseInfo.getDataArr();
                searchList.clear();
                if (dataArr != null) {
                    for (int i = 0; i < dataArr.length(); i++) {
                        JSONObject dataObj = dataArr.optJSONObject(i);
                        Param param = new Param();
                        // Each result's "departDl" and "departXl" are joined like a parent and
                        // child click; optString yields an empty string for a missing field.
                        param.setName(formatName(dataObj.optString("departDl"), dataObj.optString("departXl")));
                        searchList.add(param);
                    }
                }
                searchAdapter.notifyDataSetChanged();
                // The search list and its empty-state tip are shown only if the field still has
                // text when the response arrives.
                departmentView.refreshSearchVisible(departmentView.getSearchInputView().length() > 0);
                if (departmentView.getSearchInputView().length() > 0) refreshNullDataSearch();
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {

            }
        }, new NetRequestFailCallBack() {
            @Override
            public void onReload() {
                // A retry keeps the progress flag but re-reads the field, so it searches whatever
                // text is current by then.
                doSearch(isNeedShowProgress);
            }
        });
    }

    /** 搜索-空数据 */
    private void refreshNullDataSearch() {
        // No results show the null-data icon and tip; any results clear an earlier error.
        if (BaseUtils.isEmpty(searchList)) {
            departmentView.showError(resNullData, tipsNullDataSearch);
        } else {
            departmentView.dismissError();
        }
    }

    @Override
    public void doCancelSearch() {
        // Clearing the text triggers the watcher's empty branch, which hides the search list and
        // the cancel button.
        departmentView.getSearchInputView().setText(null);
    }
}
