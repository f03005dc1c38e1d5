/*
 * Defines the calls for updating a service order form screen: refresh methods set service details,
 * field texts and the visibility of the tool, suit and photo sections, while the is…Visible
 * queries read that visibility back. The screen also exposes its description input and three media
 * picker presenters, one per photo slot, so the caller can work with them directly.
 */
package com.vallavia.patient.module.order.edit.view;

import android.widget.EditText;

import com.vallavia.patient.IBaseView;
import com.vallavia.patient.module.media.picker.presenter.IMediaPickerPresenter;

public interface IOrderEditFirstView extends IBaseView {

    void onGetFormDataSuccess();

    void refreshViewEnable(boolean isEnable);

    void refreshServiceName(CharSequence name);

    void refreshServiceIcon(String icon);

    void refreshServicePrice(CharSequence price);

    void refreshServiceResume(CharSequence resume);

    void refreshSubmitEnable(boolean isEnable);

    void refreshAddress(CharSequence address);

    void refreshTime(CharSequence time);

    void refreshTool(CharSequence tool);

    void refreshSuit(CharSequence suit);

    void refreshDescription(CharSequence description);

    void refreshToolVisible(boolean visible);

    void refreshSuitVisible(boolean visible);

    void refreshPhotoVisible(boolean visible);

    void refreshPhotoLine1Visible(boolean visible);

    void refreshPhotoLine2Visible(boolean visible);

    void refreshPhoto1Visible(boolean visible);

    void refreshPhoto2Visible(boolean visible);

    void refreshPhoto3Visible(boolean visible);

    EditText getInputViewDescription();

    /**
     * Numbered 1 to 3 to match refreshPhoto1Visible to refreshPhoto3Visible and isPhoto1Visible to
     * isPhoto3Visible.
     */
    IMediaPickerPresenter getMediaPickerPresenter1();

    IMediaPickerPresenter getMediaPickerPresenter2();

    IMediaPickerPresenter getMediaPickerPresenter3();

    boolean isToolVisible();

    boolean isSuitVisible();

    boolean isPhoto1Visible();

    boolean isPhoto2Visible();

    boolean isPhoto3Visible();

}
