/*
 * One selectable option with id, name, price, description and an optional list of child options.
 * Its selected flag is copied to an attached RadioButton whenever the setter runs, so the button
 * and the flag move together; the button is kept out of JSON conversion by fastjson annotations.
 */
package com.vallavia.patient.module.order.model;

import android.widget.RadioButton;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 订单参数（套餐、工具包、科室）
 */
public class Param {

    private String id;
    private String name;
    /**
     * A double, so sums of option prices may not be exact decimals.
     */
    private double price;
    private String describe;
    private boolean selected;
    /**
     * May be null when the option has no children.
     */
    private List<Param> list;//子项（科室）
    @JSONField(serialize = false, deserialize = false)
    private RadioButton radioButton;//弹窗中对应的选项

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public boolean isSelected() {
        return selected;
    }

    /** 选项在FlowLayout中，没有RadioGroup，选中状态同时设置到对应选项 */
    public void setSelected(boolean selected) {
        this.selected = selected;
        // Until setRadioButton is called, or after it is given null, only the flag changes.
        if (radioButton != null) {
            radioButton.setChecked(selected);
        }
    }

    public List<Param> getList() {
        return list;
    }

    public void setList(List<Param> list) {
        this.list = list;
    }

    /**
     * Annotated on the setter as well, so fastjson does not treat it as a JSON property when
     * filling the object.
     */
    @JSONField(serialize = false, deserialize = false)
    public void setRadioButton(RadioButton radioButton) {
        this.radioButton = radioButton;
    }
}
