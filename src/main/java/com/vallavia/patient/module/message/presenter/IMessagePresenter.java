/*
 * Presenter actions for a message list screen: adapter setup, login results, refresh and paging.
 */
package com.vallavia.patient.module.message.presenter;

import android.content.Intent;

public interface IMessagePresenter {

    void initAdapter();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void autoRefreshData();

    void downRefreshData();

    void loadMoreData();

}
