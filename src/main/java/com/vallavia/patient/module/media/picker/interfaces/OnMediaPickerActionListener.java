/*
 * Picker callback base whose onMediaDataChange does nothing unless a subclass overrides it.
 */
package com.vallavia.patient.module.media.picker.interfaces;

import com.base.model.MFile;

import java.util.List;

public abstract class OnMediaPickerActionListener {
    public void onMediaDataChange(List<MFile> data) {

    }
}
