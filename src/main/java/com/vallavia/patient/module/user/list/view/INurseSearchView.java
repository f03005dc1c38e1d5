/*
 * Lets the search presenter install its nurse list adapter and read the search input field.
 */
package com.vallavia.patient.module.user.list.view;

import com.base.view.CleanEditText;
import com.vallavia.patient.IBaseView;
import com.vallavia.patient.module.user.list.adapter.NurseListRecyclerAdapter;

public interface INurseSearchView extends IBaseView {

    void setAdapter(NurseListRecyclerAdapter adapter);

    CleanEditText getSearchInputView();

}
