/*
 * Presenter contract for the nurse list screen: setup, loading the filter form, paged list loading
 * with pull-down refresh, location and search navigation, and actions for the service and time
 * filter panel.
 */
package com.vallavia.patient.module.user.list.presenter;

import android.content.Intent;

public interface INurseListPresenter {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void setListener();

    void initData();

    void initAdapter();

    void getFormData();

    void autoRefreshData();

    void downRefreshData();

    void loadMoreData();

    void doLocation();

    void doSearch();

    void doService();

    void doTime();

    void doFilterReset();

    void doFilterSure();

    void doFilterDismiss();
}
