/*
 * Holds a user as parsed from JSON, plus display state such as distance, flags and selection.
 * fastjson fills name and avatar from several alternate keys, so differently shaped responses land
 * in the same fields. Equality and hashing use id alone. Two instances with the same id are equal
 * whatever their other fields hold, and distinct instances with a null id are never equal.
 */
package com.base.model;

import android.content.Context;

import com.alibaba.fastjson.annotation.JSONField;
import com.base.R;
import com.base.utils.BaseUtils;

/**
 * 用户（本人或护士）
 */
public class User {
    private String id;
    /**
     * Besides "name", the JSON key "nickName" also fills this field.
     */
    @JSONField(alternateNames = {"nickName"})
    private String name;
    private String phone;
    /**
     * Any of these keys, or "avatar" itself, fills this field.
     */
    @JSONField(alternateNames = {"headUrl", "userHeadUrl", "doctorHeadUrl"})
    private String avatar;
    /**
     * 护士职称/从业经验
     */
    private String title;
    private String label;
    /**
     * 距离（公里）
     */
    private double distance;
    private boolean follow;
    private boolean invited;
    private boolean recommend;
    private boolean served;
    /**
     * 所选时间是否可预约
     */
    private boolean enableTime;
    private boolean selected;

    public User() {
    }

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

    /**
     * 护士的显示名称
     */
    public String getNameNurse(Context context) {
        // A null or empty name is passed as "", so the formatted text never shows the word null.
        return context.getString(R.string.name_nurse, BaseUtils.isEmpty(name) ? "" : name);
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public boolean isInvited() {
        return invited;
    }

    public void setInvited(boolean invited) {
        this.invited = invited;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public boolean isServed() {
        return served;
    }

    public void setServed(boolean served) {
        this.served = served;
    }

    public boolean isEnableTime() {
        return enableTime;
    }

    public void setEnableTime(boolean enableTime) {
        this.enableTime = enableTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * 按id比较
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof User)) return false;
        // A null id on this side gives false unless both references are the same instance.
        return id != null && id.equals(((User) o).id);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal ids give equal hashes, and every null-id user hashes to 0.
        return id == null ? 0 : id.hashCode();
    }
}
