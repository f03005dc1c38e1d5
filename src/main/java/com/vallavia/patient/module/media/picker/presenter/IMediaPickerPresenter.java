/*
 * Contract for a media picker presenter: it sets selection counts, aspect ratio, tip texts and
 * picker type, takes added media and a listener, and reports the media list and its empty and edit
 * states. TYPE_PHOTO and TYPE_VIDEO are the picker type strings it declares.
 */
package com.vallavia.patient.module.media.picker.presenter;

import com.base.model.MFile;
import com.vallavia.patient.module.media.picker.interfaces.OnMediaPickerActionListener;

import java.util.List;

public interface IMediaPickerPresenter {
    void setOnMediaPickerActionListener(OnMediaPickerActionListener listener);

    void initData();

    void setAspectXY(int aspectX, int aspectY);

    void setNumSelect(int numSelect);

    void setNumLimit(int numLimit);

    void addData(List<MFile> media);

    void setTips(String chooserTypeTips, String addMediaTip, Object textColor, String deleteAlertTip);

    List<MFile> getMediaList();

    boolean isEmpty();

    boolean isEdit();

    void clearData();

    void onDestroy();

    void setPickerType(String pickerType);

    String TYPE_PHOTO = "Photo";
    String TYPE_VIDEO = "Video";
}
