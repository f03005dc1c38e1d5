/*
 * Operations the department screen forwards to its presenter: back handling, search watching,
 * adapter setup, loading and searching.
 */
package com.vallavia.patient.module.order.department.presenter;

import android.text.TextWatcher;

public interface IDepartmentPresenter {
    void onBackPressed();

    TextWatcher getSearchTextWatcher();

    void initAdapter();

    void autoRefreshData();

    void downRefreshData();

    void doSearch(boolean isNeedShowProgress);

    void doCancelSearch();

}
