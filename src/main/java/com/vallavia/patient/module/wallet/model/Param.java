/*
 * Bank option for a picker: it meets IPickerOption as a leaf that reports no sub-options, and it
 * carries a selected flag the picker can set.
 */
package com.vallavia.patient.module.wallet.model;

import com.vallavia.patient.utils.picker.IPickerOption;

import java.util.List;

/**
 * 银行（提现银行卡的开户银行选项）
 * 已绑定的银行只知道名称，所以按名称判断相等
 */
public class Param implements IPickerOption {

    private String id;
    private String name;
    private boolean selected;

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
    public List<Param> getSub() {
        // Returns null rather than an empty list, so callers must check isHasSub before reading
        // sub-options.
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Param)) return false;
        Param other = (Param) obj;
        // Ids are ignored: options named "A" with ids "1" and "2" are equal, while an option with
        // a null name equals only itself.
        return name != null && name.equals(other.name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
