/*
 * Lets a presenter toggle the share button, set the screen title and find the fragment container.
 */
package com.vallavia.patient.module.event.detail.view;

import com.vallavia.patient.IBaseView;

public interface IEventDetailView extends IBaseView {
    void refreshViewEnable(boolean isEnable);

    void refreshTitle(String title);

    int getFragmentRootId();
}
