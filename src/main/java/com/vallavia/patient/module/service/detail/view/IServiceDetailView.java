/*
 * View contract for service detail: update the title and give the fragment container's view id.
 */
package com.vallavia.patient.module.service.detail.view;

import com.vallavia.patient.IBaseView;

public interface IServiceDetailView extends IBaseView {

    void refreshTitle(String title);

    int getFragmentRootId();
}
