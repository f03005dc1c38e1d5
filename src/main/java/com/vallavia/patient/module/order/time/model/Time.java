/*
 * Holds one service-time entry in a shape used at two levels: a day entry keeps its time slots as
 * child entries in times, and each slot carries its time text and flags for whether it can be
 * picked, is urgent and is currently picked.
 */
package com.vallavia.patient.module.order.time.model;

import java.util.List;

/**
 * 服务时间（日期及其时间段）
 */
public class Time {

    private String day;//日期
    private String time;//时间段
    private boolean enable;//是否可选
    private boolean urgent;//是否加急
    private boolean selected;//是否选中（本地）
    /**
     * Children are of this same type, and the field stays null until set.
     */
    private List<Time> times;//日期下的时间段

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isUrgent() {
        return urgent;
    }

    public void setUrgent(boolean urgent) {
        this.urgent = urgent;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<Time> getTimes() {
        return times;
    }

    public void setTimes(List<Time> times) {
        this.times = times;
    }
}
