/*
 * Hosts the nurse list screen and passes every user action to NurseListPresenter. Views come from
 * the ButterKnife binding, and initView sets up the title bar and both lists and then creates the
 * presenter. setListener and initData, called from onCreate, rely on what initView assigned. A
 * single click listener routes taps by view id, while pull-to-refresh and load-more on the nurse
 * list go to the presenter. The presenter drives the screen back through the INurseListView
 * methods, most of which forward to RefreshLoadMoreHelper or return bound views.
 */
package com.vallavia.patient.module.user.list.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.base.decoration.DividerItemDecoration;
import com.base.utils.media.ImageLoaderHelper;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetResponseInfo;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.user.list.presenter.INurseListPresenter;
import com.vallavia.patient.module.user.list.presenter.NurseListPresenter;
import com.vallavia.patient.utils.RefreshLoadMoreHelper;

public class NurseListActivity extends BaseActivity implements INurseListView {

    @BindView(R.id.tab_type)
    TabLayout tab_type;
    @BindView(R.id.layout_service)
    View layout_service;
    @BindView(R.id.tv_service)
    TextView tv_service;
    @BindView(R.id.layout_time)
    View layout_time;
    @BindView(R.id.tv_time)
    TextView tv_time;

    @BindView(R.id.layout_filter)
    View layout_filter;
    @BindView(R.id.rv_filter)
    RecyclerView rv_filter;
    @BindView(R.id.btn_filter_reset)
    Button btn_filter_reset;
    @BindView(R.id.btn_filter_sure)
    Button btn_filter_sure;

    @BindView(R.id.layout_filter_space)
    View layout_filter_space;

    @BindView(R.id.rv_nurse)
    LRecyclerView rv_nurse;

    private INurseListPresenter nurseListPresenter;
    private TextView right_1;
    private View layout_search;

    /**
     * Starts this screen from another BaseActivity with no extras.
     */
    public static void startActivity(BaseActivity activity) {
        Intent intent = new Intent(activity, NurseListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the presenter after the base class has handled it.
        nurseListPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both calls use nurseListPresenter, and setListener also uses right_1 and layout_search;
        // all three are assigned only in initView, so initView must have run before this point.
        setListener();
        initData();
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_nurse_list;
    }

    @Override
    public void initView() {
        right_1 = getRight1();
        // The right-hand title action is made visible because it shows the location text set by
        // refreshLocation and triggers doLocation on tap.
        right_1.setVisibility(View.VISIBLE);

        View layout_title_bar = View.inflate(activity, R.layout.layout_nurse_list_title_bar, null);
        super.addTitleCustomActionView(layout_title_bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The search field is disabled so it takes no typing on this screen; searching starts from
        // the layout_action click handled in setListener.
        layout_title_bar.findViewById(R.id.edt_search).setEnabled(false);
        layout_search = layout_title_bar.findViewById(R.id.layout_action);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_filter.setLayoutManager(layoutManager);
        // The filter list gets transparent gaps of the small vertical spacing, with edge spacing
        // included.
        DividerItemDecoration itemDecoration = DividerItemDecoration.getDefault();
        itemDecoration.setDivider(new ColorDrawable(getResColor(R.color.transparent)));
        itemDecoration.setDividerHeight(getResDimension(R.dimen.vertical_space_small));
        itemDecoration.setIncludeEdge(true);
        rv_filter.addItemDecoration(itemDecoration);

        // A new layout manager is needed here because a RecyclerView LayoutManager can be attached
        // to only one RecyclerView.
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_nurse.setLayoutManager(layoutManager);
        itemDecoration = DividerItemDecoration.getDefault();
        itemDecoration.setDivider(new ColorDrawable(getResColor(R.color.transparent)));
        // The nurse list gets transparent dividers of the bold line width, with no setIncludeEdge
        // call, and then the shared refresh and load-more style.
        itemDecoration.setDividerHeight(getResDimension(R.dimen.line_width_bold));
        rv_nurse.addItemDecoration(itemDecoration);
        RefreshLoadMoreHelper.getInstance().setStyle(rv_nurse);

        // The presenter is created only after all views are set up.
        nurseListPresenter = new NurseListPresenter(this);
    }

    private void setListener() {
        // The presenter's own listeners are attached before the screen's click handlers.
        nurseListPresenter.setListener();

        // One listener serves all seven clickable views and dispatches on the view id; an id not
        // listed falls through with no action.
        View.OnClickListener onClickListener = v -> {
            switch (v.getId()) {
                case R.id.layout_action:
                    nurseListPresenter.doSearch();
                    break;
                case R.id.right_1:
                    nurseListPresenter.doLocation();
                    break;
                case R.id.layout_service:
                    nurseListPresenter.doService();
                    break;
                case R.id.layout_time:
                    nurseListPresenter.doTime();
                    break;
                case R.id.btn_filter_reset:
                    nurseListPresenter.doFilterReset();
                    break;
                case R.id.btn_filter_sure:
                    nurseListPresenter.doFilterSure();
                    break;
                case R.id.layout_filter_space:
                    nurseListPresenter.doFilterDismiss();
                    break;
            }
        };
        right_1.setOnClickListener(onClickListener);
        layout_search.setOnClickListener(onClickListener);
        layout_service.setOnClickListener(onClickListener);
        layout_time.setOnClickListener(onClickListener);
        btn_filter_reset.setOnClickListener(onClickListener);
        btn_filter_sure.setOnClickListener(onClickListener);
        layout_filter_space.setOnClickListener(onClickListener);

        // Pull-down refresh and scroll-to-end paging are both handed to the presenter.
        rv_nurse.setOnRefreshListener(() -> nurseListPresenter.downRefreshData());
        rv_nurse.setOnLoadMoreListener(() -> nurseListPresenter.loadMoreData());
        ImageLoaderHelper.getInstance().setScrollLoadListener(activity, rv_nurse);
    }

    private void initData(){
        // initData runs before initAdapter, the same order NurseSearchActivity uses.
        nurseListPresenter.initData();
        nurseListPresenter.initAdapter();
    }

    @Override
    public void setAdapter(LRecyclerViewAdapter adapter) {
        rv_nurse.setAdapter(adapter);
    }

    @Override
    public void loadSuccess() {
        RefreshLoadMoreHelper.getInstance().loadComplete(activity, rv_nurse);
    }

    @Override
    public void refreshLoadMoreState(boolean isDataNull) {
        RefreshLoadMoreHelper.getInstance().refreshLoadMoreState(activity, rv_nurse, isDataNull);
    }

    @Override
    public void loadFailure(String lastId, NetResponseInfo responseInfo, NetRequestFailCallBack failCallBack) {
        RefreshLoadMoreHelper.getInstance().loadFailure(lastId, activity, rv_nurse, responseInfo, failCallBack);
    }

    @Override
    public void refreshViewEnable(boolean isEnable) {
        // This covers only the service and time selectors and the filter panel controls; the tabs,
        // the location action and search are left as they are.
        layout_service.setEnabled(isEnable);
        layout_time.setEnabled(isEnable);
        btn_filter_reset.setEnabled(isEnable);
        btn_filter_sure.setEnabled(isEnable);
        layout_filter_space.setEnabled(isEnable);
    }

    @Override
    public void refreshLocation(CharSequence text) {
        // right_1 carries the current location text.
        right_1.setText(text);
    }

    @Override
    public TabLayout getTabLayout() {
        return tab_type;
    }

    @Override
    public TextView getServiceView() {
        return tv_service;
    }

    @Override
    public TextView getTimeView() {
        return tv_time;
    }

    @Override
    public View getFilter() {
        return layout_filter;
    }

    @Override
    public RecyclerView getRecyclerViewFilter() {
        return rv_filter;
    }

    @Override
    public RecyclerView getRecyclerViewList() {
        return rv_nurse;
    }
}
