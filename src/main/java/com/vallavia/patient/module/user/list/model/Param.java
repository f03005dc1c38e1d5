/*
 * Plain mutable holder for one filter option that may carry child options of the same type in
 * list, so a filter tree is built by nesting Param objects. Nothing here parses or checks the date
 * and time strings; they are stored and returned as given. getList returns the stored list itself,
 * so callers that change that list change this option's children.
 */
package com.vallavia.patient.module.user.list.model;

import java.util.List;

/**
 * 护士列表筛选项：服务（服务类型→服务）与时间（日期→时段）
 */
public class Param {

    private String id;
    private String name;
    private String date;//时段所在日期 yyyy-MM-dd（本地）
    private String timeStart;//时段开始 HH:mm（本地）
    private String timeEnd;//时段结束 HH:mm（本地）
    private boolean selected;
    private List<Param> list;//子项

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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<Param> getList() {
        return list;
    }

    public void setList(List<Param> list) {
        this.list = list;
    }
}
