/*
 * Plain bean for one event: id, title, description, page address, icon and time, all kept as
 * strings with no checks. The list adapter reads icon, title and description for each row and
 * passes the whole object to the detail screen.
 */
package com.vallavia.patient.module.event.model;

/**
 * 活动
 */
public class Event {

    private String id;//活动ID
    private String title;//标题
    private String description;//描述
    private String url;//活动页面地址
    private String icon;//图标
    /**
     * time is kept as free text; nothing here parses or orders it.
     */
    private String time;//活动时间

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
