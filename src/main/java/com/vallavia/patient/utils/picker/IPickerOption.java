/*
 * Describes one option in a tree of choices: an ID, a display name, a mutable selected flag and
 * optional sub options.
 */
package com.vallavia.patient.utils.picker;

import java.util.List;

public interface IPickerOption {

    String getId();

    String getName();

    boolean isSelected();

    void setSelected(boolean selected);

    boolean isHasSub();

    List<? extends IPickerOption> getSub();

    boolean equals(Object obj);

    int hashCode();
}
