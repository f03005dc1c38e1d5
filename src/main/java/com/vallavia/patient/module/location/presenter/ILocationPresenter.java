/*
 * Actions offered by a location screen's presenter: list paging and refresh, back and submit,
 * locating, and search with its text watcher and cancel.
 */
package com.vallavia.patient.module.location.presenter;

import android.text.TextWatcher;

public interface ILocationPresenter {

    void initAdapter();

    void loadMoreData();

    void downRefreshData();

    void autoRefreshData();

    void onBackPressed();

    void doSubmit();

    void doLocation();

    TextWatcher getSearchTextWatcher();

    void doSearch(boolean isShowView);

    void doCancelSearch();

}
