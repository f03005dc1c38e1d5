/*
 * Shows a horizontal, page-snapping onboarding of three drawable images with a bound page
 * indicator. The enter button appears only on the last page. Tapping it stores false under
 * key_is_first_start and finishes with RESULT_OK for the caller that started this screen for a
 * result. The scroll listener uses the layoutManager and snapHelper that initView creates, and
 * refreshEnterView uses the adapter that initData installs.
 */
package com.vallavia.patient.module.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.base.utils.DBHelper;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.utils.IndicatorHelper;
import com.vallavia.patient.utils.StatusBarHelper;
import com.vallavia.patient.view.IndicatorView;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity {

    @BindView(R.id.rv_welcome)
    RecyclerView rv_welcome;
    @BindView(R.id.indicator_welcome)
    IndicatorView indicator_welcome;
    @BindView(R.id.layout_enter)
    View layout_enter;

    private LinearLayoutManager layoutManager;
    private PagerSnapHelper snapHelper;
    private WelcomeRecyclerAdapter welcomeAdapter;

    public static void startActivity(BaseActivity activity) {
        Intent intent = new Intent(activity, WelcomeActivity.class);
        // A caller must match request code 10006 in onActivityResult to see the RESULT_OK.
        activity.startActivityForResult(intent, 10006);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitleBarVisibility(false);
        setListener();
        initData();
    }

    @Override
    public boolean isBackVisible() {
        return false;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initView() {
        rv_welcome.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        snapHelper = new PagerSnapHelper();
        rv_welcome.setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(rv_welcome);
        IndicatorHelper.getInstance().bindRecyclerView(indicator_welcome, rv_welcome, snapHelper);
        StatusBarHelper.getInstance().setTransparent(activity);
    }

    private void setListener() {
        rv_welcome.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                View snapView = snapHelper.findSnapView(layoutManager);
                // findSnapView returns null when no child is laid out yet. That scroll event is
                // then ignored.
                if (snapView == null) return;
                int position = layoutManager.getPosition(snapView);
                refreshEnterView(position);
            }
        });
        layout_enter.setOnClickListener(v -> finishResultOK());
    }

    private void initData() {
        List<Integer> welcomeList = new ArrayList<>();
        welcomeList.add(R.drawable.bg_welcome_1);
        welcomeList.add(R.drawable.bg_welcome_2);
        welcomeList.add(R.drawable.bg_welcome_3);
        welcomeAdapter = new WelcomeRecyclerAdapter(activity, welcomeList);
        rv_welcome.setAdapter(welcomeAdapter);
        // The button is set for page 0 right away because onScrolled may not fire until the user
        // swipes.
        refreshEnterView(0);
    }

    private void refreshEnterView(int position) {
        // With three images, the button shows only at position 2. INVISIBLE rather than GONE keeps
        // its layout space. For an empty list the last index is -1, so the button never shows.
        layout_enter.setVisibility(position == welcomeAdapter.getItemCount() - 1 ? View.VISIBLE : View.INVISIBLE);
    }

    private void finishResultOK() {
        DBHelper.getInstance().setData("key_is_first_start", false);
        setResult(RESULT_OK);
        finish();
    }
}
