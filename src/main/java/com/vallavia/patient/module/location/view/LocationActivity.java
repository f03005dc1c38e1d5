/*
 * Runs a screen for picking a location, with a map, a paged list of nearby places and a separate
 * search list. The logic lives in an ILocationPresenter; this class only wires views to it and
 * exposes them. initView builds both lists and the presenter, setListener routes clicks, typing
 * and paging to the presenter, and initData asks it to create the adapters, which come back
 * through setAdapter. The presenter then calls the ILocationView methods to switch search mode,
 * the cancel button and the load-more state, while the activity forwards each lifecycle event to
 * the embedded MapView.
 */
package com.vallavia.patient.module.location.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.maps.MapView;
import com.base.activity.BaseFrameActivity;
import com.base.decoration.DividerItemDecoration;
import com.base.utils.PermissionHelper;
import com.base.utils.RecyclerViewHelper;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetResponseInfo;
import com.base.view.CleanEditText;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.location.adapter.LocationRecyclerAdapter;
import com.vallavia.patient.module.location.presenter.ILocationPresenter;
import com.vallavia.patient.module.location.presenter.LocationPresenter;
import com.vallavia.patient.utils.RefreshLoadMoreHelper;

/**
 * 搜索位置
 */
public class LocationActivity extends BaseActivity implements ILocationView {
    /**
     * Right title-bar button taken from the base activity and reused as the submit button; it is
     * assigned in initView.
     */
    private TextView right_1;

    /**
     * Asks for location permission and opens this screen for a result only once permission is
     * granted; a denial does nothing. The caller must match request code 10002 in its own
     * onActivityResult.
     */
    public static void startActivity(final BaseFrameActivity activity) {
        PermissionHelper.getInstance().requestLocation(
                activity, new PermissionHelper.PermissionListener() {
                    @Override
                    public void onPermissionsGranted() {
                        Intent intent = new Intent(activity, LocationActivity.class);
                        activity.startActivityForResult(intent, 10002);
                    }

                    @Override
                    public void onPermissionsDenied() {

                    }
                });
    }

    @BindView(R.id.edt_search)
    CleanEditText edt_search;// 请输入输入内容

    @BindView(R.id.layout_cancel_search)
    View layout_cancel_search;// 取消

    @BindView(R.id.layout_location)
    View layout_location;// 定位

    @BindView(R.id.map_content)
    MapView map_content;

    @BindView(R.id.rv_location)
    LRecyclerView rv_location;

    @BindView(R.id.rv_search)
    RecyclerView rv_search;

    /**
     * Created in initView; setListener and initData both dereference it, so they must run after
     * initView.
     */
    private ILocationPresenter locationPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitleText(getString(R.string.title_activity_location));
        // setListener relies on right_1 and locationPresenter, and initData on locationPresenter,
        // all of which initView assigns, so initView must already have run here.
        setListener();

        initData();
        // The MapView has to receive onCreate with the saved state; the lifecycle methods below
        // forward the matching later events.
        map_content.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so whether a back press closes the screen is left entirely to the
        // presenter.
        locationPresenter.onBackPressed();
    }

    @Override
    public boolean isBackIconVisible() {
        // No back icon is shown; getBackCharSequence supplies the cancel string as the back label
        // instead.
        return false;
    }

    @Override
    public CharSequence getBackCharSequence() {
        return getString(R.string.cancel);
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_location;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (map_content != null) {
            // Lets the map write its own state into the same bundle that onCreate later passes
            // back to it.
            map_content.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (map_content != null) {
            map_content.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (map_content != null) {
            map_content.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (map_content != null) {
            map_content.onDestroy();
        }
    }

    @Override
    public void initView() {
        // Turns the generic right title button into a visible submit button.
        right_1 = getRight1();
        right_1.setText(R.string.submit);
        right_1.setVisibility(View.VISIBLE);
        // The nearby list gets no edge dividers, while the search list does.
        setLocationRecyclerView(rv_location, false);
        setLocationRecyclerView(rv_search, true);

        RefreshLoadMoreHelper.getInstance().setStyle(rv_location);

        // The presenter is built only after both lists are configured.
        locationPresenter = new LocationPresenter(this);
    }

    private void setListener() {
        right_1.setOnClickListener(v -> locationPresenter.doSubmit());

        edt_search.addTextChangedListener(locationPresenter.getSearchTextWatcher());
        // Only the keyboard search action with non-empty text starts a search. Returning true
        // consumes every editor action, so pressing search on an empty field simply does nothing.
        edt_search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH && edt_search.length() > 0) {
                // 发送搜索
                locationPresenter.doSearch(true);
            }
            return true;
        });

        layout_cancel_search.setOnClickListener(v -> locationPresenter.doCancelSearch());

        layout_location.setOnClickListener(v -> locationPresenter.doLocation());

        // The pull-to-refresh gesture is switched off, but the refresh and load-more listeners
        // still forward to the presenter.
        rv_location.setPullRefreshEnabled(false);
        rv_location.setOnRefreshListener(() -> locationPresenter.downRefreshData());
        rv_location.setOnLoadMoreListener(() -> locationPresenter.loadMoreData());
    }

    private void initData() {
        locationPresenter.initAdapter();
    }

    @SuppressWarnings("SameParameterValue")
    private void setLocationRecyclerView(RecyclerView rv_location, boolean includeEdge) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_location.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = DividerItemDecoration.getDefault();
        itemDecoration.setDivider(new ColorDrawable(getResColor(R.color.main_line)));
        itemDecoration.setDividerHeight(getResDimension(R.dimen.line_width));
        itemDecoration.setIncludeEdge(includeEdge);
        rv_location.addItemDecoration(itemDecoration);
    }

    @Override
    public void setAdapter(LRecyclerViewAdapter adapter, LocationRecyclerAdapter searchAdapter) {
        // The nearby list takes the LRecyclerView wrapper adapter, and the search list takes the
        // plain location adapter.
        rv_location.setAdapter(adapter);
        rv_search.setAdapter(searchAdapter);
    }

    @Override
    public void loadSuccess() {
        // The paging callbacks here and below act only on rv_location, never on the search list.
        RefreshLoadMoreHelper.getInstance().loadComplete(activity, rv_location);
    }

    @Override
    public void refreshLoadMoreState(boolean isEnable) {
        RefreshLoadMoreHelper.getInstance().refreshLoadMoreState(activity, rv_location, isEnable);
    }

    @Override
    public void loadFailure(String lastId, NetResponseInfo responseInfo, NetRequestFailCallBack failCallBack) {
        RefreshLoadMoreHelper.getInstance().loadFailure(
                lastId, activity, rv_location, responseInfo, failCallBack);
    }

    @Override
    public void refreshCancelSearchVisible(boolean isVisible) {
        // GONE removes the cancel button from the layout rather than just hiding it.
        layout_cancel_search.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshCancelSearchEnable(boolean isEnable) {
        layout_cancel_search.setEnabled(isEnable);
    }

    @Override
    public void refreshSearchVisible(boolean isSearch) {
        // In search mode the map, the nearby list and the locate button become INVISIBLE, keeping
        // their space, and the search list appears. For example, refreshSearchVisible(false) shows
        // the map again and hides the search list.
        map_content.setVisibility(isSearch ? View.INVISIBLE : View.VISIBLE);
        rv_location.setVisibility(isSearch ? View.INVISIBLE : View.VISIBLE);
        layout_location.setVisibility(isSearch ? View.INVISIBLE : View.VISIBLE);
        rv_search.setVisibility(isSearch ? View.VISIBLE : View.INVISIBLE);
        // Leaving search mode also clears any error view left over from a search.
        if (!isSearch) dismissError();
    }

    @Override
    public void scrollToTop() {
        RecyclerViewHelper.getInstance().scrollToTop(rv_location);
    }

    @Override
    public CleanEditText getSearchInputView() {
        return edt_search;
    }

    @Override
    public MapView getMapView() {
        return map_content;
    }
}
