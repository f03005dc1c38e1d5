/*
 * Plain holder for one review: a numeric level, text, reviewer name and avatar, and time, with
 * getters and setters.
 */
package com.vallavia.patient.module.order.model;

/**
 * 评价
 */
public class Rating {

    /**
     * Nothing here limits the range; setLevel stores any int, and an unset level is 0.
     */
    private int level;//评分等级 1-5
    private String content;//评价内容
    private String name;//评价人
    private String avatar;//评价人头像
    private String time;//评价时间

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
