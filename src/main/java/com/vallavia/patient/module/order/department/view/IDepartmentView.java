/*
 * Contract the presenter uses to drive the department screen: install the three adapters, show and
 * enable the cancel button, switch between the department lists and the search list, and read the
 * search field, while IBaseView supplies the activity, progress and error methods.
 */
package com.vallavia.patient.module.order.department.view;

import com.base.view.CleanEditText;
import com.vallavia.patient.IBaseView;
import com.vallavia.patient.module.order.department.adapter.ParamParentRecyclerAdapter;
import com.vallavia.patient.module.order.department.adapter.ParamRecyclerAdapter;
import com.vallavia.patient.module.order.department.adapter.ParamSearchRecyclerAdapter;

public interface IDepartmentView extends IBaseView {

    void setAdapter(ParamParentRecyclerAdapter parentAdapter, ParamRecyclerAdapter childAdapter, ParamSearchRecyclerAdapter searchAdapter);

    void refreshCancelSearchVisible(boolean isVisible);

    void refreshCancelSearchEnable(boolean isEnable);

    /**
     * True shows the search list over the department lists; false brings the department lists
     * back.
     */
    void refreshSearchVisible(boolean isSearch);

    CleanEditText getSearchInputView();
}
