/*
 * Hosts the nurse search screen, with a search field in the title bar and a result list, and
 * leaves searching and result handling to NurseSearchPresenter. startActivity packs the caller's
 * coordinates into a Bundle that the presenter's initData reads back. initView builds the title
 * bar, sets up the list, opens the keyboard and creates the presenter, which setListener and
 * initData in onCreate then use. Typing searches as the text changes, and the keyboard's search
 * action repeats the search with a progress indicator.
 */
package com.vallavia.patient.module.user.list.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import butterknife.BindView;

import com.base.decoration.DividerItemDecoration;
import com.base.view.CleanEditText;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.user.list.adapter.NurseListRecyclerAdapter;
import com.vallavia.patient.module.user.list.presenter.INurseSearchPresenter;
import com.vallavia.patient.module.user.list.presenter.NurseSearchPresenter;

public class NurseSearchActivity extends BaseActivity implements INurseSearchView {

    @BindView(R.id.rv_nurse)
    RecyclerView rv_nurse;

    private CleanEditText edt_search;

    private INurseSearchPresenter nurseSearchPresenter;

    public static void startActivity(BaseActivity activity, double latitude, double longitude) {
        Intent intent = new Intent(activity, NurseSearchActivity.class);
        Bundle bundle = new Bundle();
        // These key names must match the ones read in NurseSearchPresenter.initData, or both
        // coordinates arrive as 0.0.
        bundle.putDouble("LocationLat", latitude);
        bundle.putDouble("LocationLng", longitude);
        intent.putExtra("Bundle", bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListener();
        initData();
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_nurse_search;
    }

    @Override
    public void initView() {
        View layout_title_bar = View.inflate(activity, R.layout.layout_nurse_list_title_bar, null);
        super.addTitleCustomActionView(layout_title_bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // This is the same title bar layout as the list screen, but here the field stays enabled
        // and becomes the input the presenter reads.
        edt_search = (CleanEditText) layout_title_bar.findViewById(R.id.edt_search);

        // setHasFixedSize tells the RecyclerView that adapter content changes do not alter its own
        // size.
        rv_nurse.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_nurse.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = DividerItemDecoration.getDefault();
        itemDecoration.setDivider(new ColorDrawable(getResColor(R.color.transparent)));
        itemDecoration.setDividerHeight(getResDimension(R.dimen.line_width_bold));
        itemDecoration.setIncludeEdge(true);
        rv_nurse.addItemDecoration(itemDecoration);

        // The keyboard opens right away, so the user can type without tapping the field first.
        showKeyboard(edt_search.getEditText());

        nurseSearchPresenter = new NurseSearchPresenter(this);
    }

    private void setListener() {
        // The watcher comes from the presenter, so each non-empty change goes straight to
        // doSearch.
        edt_search.addTextChangedListener(nurseSearchPresenter.getSearchTextWatcher());
        edt_search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // An empty field sends nothing; a non-empty one searches again with the progress
                // indicator.
                if (edt_search.length() > 0) {
                    nurseSearchPresenter.doSearch(true);
                }
            }
            // This returns true for every action, so the editor's default handling never runs for
            // any action.
            return true;
        });
    }

    private void initData(){
        nurseSearchPresenter.initData();
        nurseSearchPresenter.initAdapter();
    }

    @Override
    public void setAdapter(NurseListRecyclerAdapter adapter) {
        rv_nurse.setAdapter(adapter);
    }

    @Override
    public CleanEditText getSearchInputView() {
        return edt_search;
    }
}
