/*
 * Declares the view contract a media picker screen implements, so its presenter can hand over a
 * drag helper and the list adapter.
 */
package com.vallavia.patient.module.media.picker.view;

import android.support.v7.widget.helper.ItemTouchHelper;

import com.vallavia.patient.IBaseView;
import com.vallavia.patient.module.media.picker.adapter.MediaPickerRecyclerAdapter;

public interface IMediaPickerView extends IBaseView {

    void setDragListener(ItemTouchHelper dragListener);

    void setMediaPickerAdapter(MediaPickerRecyclerAdapter mediaViewAdapter);
}
