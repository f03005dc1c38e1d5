/*
 * Hosts the department picker screen: it sets up three vertical lists and a search field, forwards
 * back presses, keyboard search actions and cancel clicks to a DepartmentPresenter, and implements
 * IDepartmentView so the presenter can switch between the department lists and the search list.
 * The presenter is created in initView, and setListener and initData both dereference it, so
 * initView must have run before onCreate calls them. The chosen department is returned to the
 * starting activity through the presenter's setResult.
 */
package com.vallavia.patient.module.order.department.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import butterknife.BindView;

import com.base.decoration.DividerItemDecoration;
import com.base.view.CleanEditText;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.order.department.adapter.ParamParentRecyclerAdapter;
import com.vallavia.patient.module.order.department.adapter.ParamRecyclerAdapter;
import com.vallavia.patient.module.order.department.adapter.ParamSearchRecyclerAdapter;
import com.vallavia.patient.module.order.department.presenter.DepartmentPresenter;
import com.vallavia.patient.module.order.department.presenter.IDepartmentPresenter;

public class DepartmentActivity extends BaseActivity implements IDepartmentView {

    public static void startActivity(BaseActivity activity) {
        Intent intent = new Intent(activity, DepartmentActivity.class);
        // The caller must check for this same request code when it handles the result.
        activity.startActivityForResult(intent, 10011);
    }

    @BindView(R.id.edt_search)
    CleanEditText edt_search;
    @BindView(R.id.layout_cancel_search)
    View layout_cancel_search;
    @BindView(R.id.rv_parent)
    RecyclerView rv_parent;//父
    @BindView(R.id.rv_child)
    RecyclerView rv_child;//子
    @BindView(R.id.rv_search)
    RecyclerView rv_search;//搜索

    private IDepartmentPresenter departmentPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitleText(getString(R.string.title_activity_department));
        // Listeners are attached first, then adapters are created and the first load starts.
        setListener();
        initData();
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_department;
    }

    @Override
    public void onBackPressed() {
        // The presenter decides whether back clears the search or finishes the screen.
        departmentPresenter.onBackPressed();
    }

    @Override
    public void initView() {
        setRecyclerView(rv_parent);
        setRecyclerView(rv_child);
        setRecyclerView(rv_search);
        departmentPresenter = new DepartmentPresenter(this);
    }

    private void setListener() {
        edt_search.addTextChangedListener(departmentPresenter.getSearchTextWatcher());
        edt_search.setOnEditorActionListener((v, actionId, event) -> {
            // A keyboard search with text runs a search with progress; with an empty field it does
            // nothing.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (edt_search.length() > 0) {
                    departmentPresenter.doSearch(true);
                }
                return true;
            }
            // Every editor action is reported as handled, so none reaches the default handling.
            return true;
        });

        layout_cancel_search.setOnClickListener((View view) -> {
            departmentPresenter.doCancelSearch();
        });
    }

    private void initData() {
        departmentPresenter.initAdapter();
        departmentPresenter.autoRefreshData();
    }

    private void setRecyclerView(RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = DividerItemDecoration.getDefault();
        // A transparent divider as high as the bold line width leaves a gap between items instead
        // of a drawn line.
        itemDecoration.setDivider(new ColorDrawable(getResColor(R.color.transparent)));
        itemDecoration.setDividerHeight(getResDimension(R.dimen.line_width_bold));
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void setAdapter(ParamParentRecyclerAdapter parentAdapter, ParamRecyclerAdapter childAdapter, ParamSearchRecyclerAdapter searchAdapter) {
        rv_parent.setAdapter(parentAdapter);
        rv_child.setAdapter(childAdapter);
        rv_search.setAdapter(searchAdapter);
    }

    /** 刷新取消搜索按钮的显示 */
    @Override
    public void refreshCancelSearchVisible(boolean isVisible) {
        // GONE also frees the button's space in the layout.
        layout_cancel_search.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /** 刷新取消搜索按钮的状态 */
    @Override
    public void refreshCancelSearchEnable(boolean isEnable) {
        layout_cancel_search.setEnabled(isEnable);
    }

    /** 刷新搜索的显示 */
    @Override
    public void refreshSearchVisible(boolean isSearch) {
        // INVISIBLE keeps each hidden list's space in the layout, so switching does not reflow the
        // screen.
        rv_parent.setVisibility(isSearch ? View.INVISIBLE : View.VISIBLE);
        rv_child.setVisibility(isSearch ? View.INVISIBLE : View.VISIBLE);

        rv_search.setVisibility(isSearch ? View.VISIBLE : View.INVISIBLE);

        // Leaving search also clears any empty-result tip so it does not cover the department
        // lists.
        if (!isSearch) {
            dismissError();
        }
    }

    @Override
    public CleanEditText getSearchInputView() {
        return edt_search;
    }
}
