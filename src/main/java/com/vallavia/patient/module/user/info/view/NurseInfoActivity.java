/*
 * Shows a nurse's profile, services, available dates and times, and paged ratings, acting as a
 * passive view driven by NurseInfoPresenter. The service list, certificate and rating tips live in
 * a header view inflated in code. That header is attached to the rating adapter, so they scroll
 * together with the ratings. initView configures every list and then creates the presenter.
 * setListener and initData both call that presenter, so initView must have run before them. After
 * that, the presenter pushes all content back through the INurseInfoView methods.
 */
package com.vallavia.patient.module.user.info.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.base.decoration.DividerGridItemDecoration;
import com.base.decoration.DividerItemDecoration;
import com.base.model.User;
import com.base.utils.media.ImageLoader;
import com.base.utils.media.ImageLoaderHelper;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetResponseInfo;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.order.time.adapter.OrderDateRecyclerAdapter;
import com.vallavia.patient.module.order.time.adapter.OrderTimeRecyclerAdapter;
import com.vallavia.patient.module.user.info.adapter.ServiceListNurseRecyclerAdapter;
import com.vallavia.patient.module.user.info.presenter.INurseInfoPresenter;
import com.vallavia.patient.module.user.info.presenter.NurseInfoPresenter;
import com.vallavia.patient.utils.RefreshLoadMoreHelper;

public class NurseInfoActivity extends BaseActivity implements INurseInfoView {

    @BindView(R.id.img_avatar)
    ImageView img_avatar;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_experience)
    TextView tv_experience;
    @BindView(R.id.tv_follow)
    TextView tv_follow;
    @BindView(R.id.tv_order_num)
    TextView tv_order_num;
    @BindView(R.id.layout_rating_level)
    ViewGroup layout_rating_level;
    @BindView(R.id.tab_type)
    TabLayout tab_type;
    @BindView(R.id.layout_info)
    View layout_info;
    @BindView(R.id.rv_rating)
    LRecyclerView rv_rating;
    @BindView(R.id.layout_time)
    View layout_time;
    @BindView(R.id.rv_date)
    RecyclerView rv_date;
    @BindView(R.id.rv_time)
    RecyclerView rv_time;
    @BindView(R.id.layout_null_data_time)
    View layout_null_data_time;

    private TextView tv_tips_rating;
    private INurseInfoPresenter nurseInfoPresenter;

    /**
     * A null nurse is ignored. The nurse is serialised to a JSON string under "Nurse" in a Bundle
     * stored as the "Bundle" extra, alongside the isCanOrder flag.
     */
    public static void startActivity(BaseActivity activity, User nurse, boolean isCanOrder) {
        if (nurse == null) return;
        Intent intent = new Intent(activity, NurseInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Nurse", JSON.toJSONString(nurse));
        bundle.putBoolean("isCanOrder", isCanOrder);
        intent.putExtra("Bundle", bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitleText(getString(R.string.title_activity_nurse_info));
        setListener();
        initData();
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_nurse_info;
    }

    /**
     * These views sit inside header_info rather than the content layout, so they are found with
     * findViewById on the header instead of being bound.
     */
    private View header_info;
    private View layout_null_data_service;
    private RecyclerView rv_service;
    private TextView tv_cert;

    @Override
    public void initView() {
        // Inflated with no parent, so explicit layout params are set; without them the header's
        // width would not match the list.
        header_info = View.inflate(activity, R.layout.header_nurse_info, null);
        header_info.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout_null_data_service = header_info.findViewById(R.id.layout_null_data_service);
        rv_service = (RecyclerView) header_info.findViewById(R.id.rv_service);
        tv_cert = (TextView) header_info.findViewById(R.id.tv_cert);
        tv_tips_rating = (TextView) header_info.findViewById(R.id.tv_tips_rating);

        // Vertical service list whose transparent divider acts only as spacing.
        rv_service.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_service.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = DividerItemDecoration.getDefault();
        itemDecoration.setDivider(new ColorDrawable(getResColor(R.color.transparent)));
        itemDecoration.setDividerHeight(getResDimension(R.dimen.line_width_bold));
        rv_service.addItemDecoration(itemDecoration);

        // The date list scrolls sideways, and setIncludeEdge adds the spacing before the first
        // item and after the last.
        rv_date.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_date.setLayoutManager(layoutManager);
        itemDecoration = DividerItemDecoration.getDefault();
        itemDecoration.setDivider(new ColorDrawable(getResColor(R.color.transparent)));
        itemDecoration.setDividerWidth(getResDimension(R.dimen.horizontal_space_small));
        itemDecoration.setIncludeEdge(true);
        rv_date.addItemDecoration(itemDecoration);

        rv_time.setHasFixedSize(true);
        // The time slots are laid out four to a row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rv_time.setLayoutManager(gridLayoutManager);
        DividerGridItemDecoration itemDecorationGrid = DividerGridItemDecoration.getDefault();
        itemDecorationGrid.setDivider(new ColorDrawable(getResColor(R.color.transparent)));
        itemDecorationGrid.setDividerWidth(getResDimension(R.dimen.line_width_bold));
        itemDecorationGrid.setDividerHeight(getResDimension(R.dimen.line_width_bold));
        rv_time.addItemDecoration(itemDecorationGrid);

        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_rating.setLayoutManager(layoutManager);
        itemDecoration = DividerItemDecoration.getDefault();
        itemDecoration.setDivider(new ColorDrawable(getResColor(R.color.transparent)));
        itemDecoration.setDividerHeight(getResDimension(R.dimen.line_width_bold));
        rv_rating.addItemDecoration(itemDecoration);
        // The ratings list loads more at the bottom but does not offer pull-to-refresh.
        rv_rating.setPullRefreshEnabled(false);
        RefreshLoadMoreHelper.getInstance().setStyle(rv_rating);

        // Created last, after every list is configured, because setListener and initData call it
        // next.
        nurseInfoPresenter = new NurseInfoPresenter(this);
    }

    private void setListener() {
        nurseInfoPresenter.setListener();
        // Scrolling callbacks are forwarded to the presenter, which fetches the next rating page
        // on load-more.
        rv_rating.setOnRefreshListener(() -> nurseInfoPresenter.downRefreshData());
        rv_rating.setOnLoadMoreListener(() -> nurseInfoPresenter.loadMoreData());
        ImageLoaderHelper.getInstance().setScrollLoadListener(activity, rv_rating);
        tv_follow.setOnClickListener(v -> nurseInfoPresenter.doFollow());
    }

    private void initData() {
        // Data is set up before the adapters, and both before the first fetch starts.
        nurseInfoPresenter.initData();
        nurseInfoPresenter.initAdapter();
        nurseInfoPresenter.autoRefreshData();
    }

    @Override
    public void setAdapter(LRecyclerViewAdapter ratingAdapter, ServiceListNurseRecyclerAdapter serviceAdapter, OrderDateRecyclerAdapter dateAdapter, OrderTimeRecyclerAdapter timeAdapter) {
        // The header must be added before the adapter is set, so the list shows it from the first
        // layout.
        ratingAdapter.addHeaderView(header_info);
        rv_rating.setAdapter(ratingAdapter);
        rv_service.setAdapter(serviceAdapter);
        rv_date.setAdapter(dateAdapter);
        rv_time.setAdapter(timeAdapter);
    }

    @Override
    public void loadSuccess() {
        RefreshLoadMoreHelper.getInstance().loadComplete(activity, rv_rating);
    }

    @Override
    public void refreshLoadMoreState(boolean hasMore) {
        RefreshLoadMoreHelper.getInstance().refreshLoadMoreState(activity, rv_rating, hasMore);
    }

    @Override
    public void loadFailure(String lastId, NetResponseInfo responseInfo, NetRequestFailCallBack failCallBack) {
        RefreshLoadMoreHelper.getInstance().loadFailure(lastId, activity, rv_rating, responseInfo, failCallBack);
    }

    @Override
    public void refreshViewEnable(boolean isEnable) {
        // Only the follow button is toggled.
        tv_follow.setEnabled(isEnable);
    }


    @Override
    public void refreshAvatar(String avatarUrl) {
        ImageLoader.loadAvatar(activity, avatarUrl, img_avatar);
    }

    @Override
    public void refreshName(CharSequence name) {
        tv_name.setText(name);
    }

    @Override
    public void refreshExperience(CharSequence experience) {
        tv_experience.setText(experience);
    }

    @Override
    public void refreshFollow(CharSequence follow, @ColorInt int color, @DrawableRes int bgRes) {
        tv_follow.setText(follow);
        tv_follow.setTextColor(color);
        tv_follow.setBackgroundResource(bgRes);
    }

    @Override
    public void refreshOrderNum(CharSequence orderNum) {
        tv_order_num.setText(orderNum);
    }

    @Override
    public void refreshInfoVisible(int visibility) {
        layout_info.setVisibility(visibility);
    }

    @Override
    public void refreshServiceNullDataVisible(int visibility) {
        layout_null_data_service.setVisibility(visibility);
    }

    @Override
    public void refreshRatingTips(CharSequence ratingTips) {
        tv_tips_rating.setText(ratingTips);
    }

    @Override
    public void refreshCert(CharSequence cert) {
        tv_cert.setText(cert);
    }

    @Override
    public void refreshTimeVisible(int visibility) {
        layout_time.setVisibility(visibility);
    }

    @Override
    public void refreshTimeListVisible(int visibility) {
        // The date and time lists always share one visibility.
        rv_date.setVisibility(visibility);
        rv_time.setVisibility(visibility);
    }

    @Override
    public void refreshTimeNullDataVisible(int visibility) {
        layout_null_data_time.setVisibility(visibility);
    }

    @Override
    public ViewGroup getRatingLevel() {
        return layout_rating_level;
    }

    @Override
    public TabLayout getTabLayout() {
        return tab_type;
    }
}
