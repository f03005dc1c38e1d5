/*
 * Operations the order list screen forwards to its presenter: lifecycle events, setup, and the
 * three ways of loading the list.
 */
package com.vallavia.patient.module.order.list.presenter;

import android.content.Intent;

public interface IOrderListPresenter
{
    void onActivityResult( int requestCode, int resultCode, Intent data );

    void onDestroy();

    void initData();

    void initAdapter();

    void autoRefreshData();

    void downRefreshData();

    void loadMoreData();

    void onVisibleToUser( boolean isVisibleToUser );
}
