/*
 * Presenter contract for nurse search: setup, a text watcher that drives searching, and an
 * explicit search call.
 */
package com.vallavia.patient.module.user.list.presenter;

import android.text.TextWatcher;

public interface INurseSearchPresenter {
    void initData();

    void initAdapter();

    TextWatcher getSearchTextWatcher();

    void doSearch(boolean isAutoRefresh);
}
