/*
 * A leaf picker option with an id, a display name and a mutable selected flag. It reports no
 * sub-level: isHasSub is false and getSub returns null.
 */
package com.vallavia.patient.utils.picker;

import com.base.utils.BaseUtils;

import java.util.List;

/**
 * 简单选项：没有下一级
 */
public class Option implements IPickerOption {

    private String id;
    private String name;
    private boolean selected;

    public Option(String id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isHasSub() {
        return false;
    }

    @Override
    public List<? extends IPickerOption> getSub() {
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Option)) {
            return false;
        }
        Option other = (Option) obj;
        // Equality compares only id and name, through BaseUtils.equals. The selected flag is
        // ignored, so toggling selection never changes whether two options are equal.
        return BaseUtils.equals(id, other.id) && BaseUtils.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        // Stays consistent with equals: it combines the hashes as id*31+name, counts null as 0 and
        // leaves selected out.
        return (id == null ? 0 : id.hashCode()) * 31 + (name == null ? 0 : name.hashCode());
    }
}
