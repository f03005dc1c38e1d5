/*
 * Defines what the nurse-detail presenter can do to its screen. The presenter hands over four
 * adapters once through setAdapter. After that it pushes texts, colours, backgrounds and
 * visibility values, and reports paged rating loads through loadSuccess, refreshLoadMoreState and
 * loadFailure. It reaches the rating-level container and the tab layout directly through the two
 * getters so it can fill them itself.
 */
package com.vallavia.patient.module.user.info.view;

import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;

import com.base.BaseData;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetResponseInfo;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.vallavia.patient.IBaseView;
import com.vallavia.patient.module.order.time.adapter.OrderDateRecyclerAdapter;
import com.vallavia.patient.module.order.time.adapter.OrderTimeRecyclerAdapter;
import com.vallavia.patient.module.user.info.adapter.ServiceListNurseRecyclerAdapter;

public interface INurseInfoView extends IBaseView {

    /**
     * The rating adapter wraps the ratings list, and the other three feed the service, date and
     * time lists.
     */
    void setAdapter(
            LRecyclerViewAdapter ratingAdapter,
            ServiceListNurseRecyclerAdapter serviceAdapter,
            OrderDateRecyclerAdapter dateAdapter,
            OrderTimeRecyclerAdapter timeAdapter
    );

    void loadSuccess();

    void refreshLoadMoreState(boolean hasMore);

    /**
     * Passes the failed page's lastId and a reload callback so the screen can offer a retry for
     * that page.
     */
    void loadFailure(String lastId, NetResponseInfo responseInfo, NetRequestFailCallBack failCallBack);

    void refreshViewEnable(boolean isEnable);

    void refreshAvatar(String avatarUrl);

    void refreshName(CharSequence name);

    void refreshExperience(CharSequence experience);

    /**
     * Text, colour and background are set together so the follow button's look always matches its
     * state.
     */
    void refreshFollow(CharSequence follow, @ColorInt int color, @DrawableRes int bgRes);

    void refreshOrderNum(CharSequence orderNum);

    /**
     * The value must be one of the Visibility constants declared in BaseData.
     */
    void refreshInfoVisible(@BaseData.Visibility int visibility);

    void refreshServiceNullDataVisible(@BaseData.Visibility int visibility);

    void refreshRatingTips(CharSequence ratingTips);

    void refreshCert(CharSequence cert);

    void refreshTimeVisible(@BaseData.Visibility int visibility);

    void refreshTimeListVisible(@BaseData.Visibility int visibility);

    void refreshTimeNullDataVisible(@BaseData.Visibility int visibility);

    ViewGroup getRatingLevel();

    TabLayout getTabLayout();

}
