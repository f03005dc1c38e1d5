/*
 * Plain data holder for one message, with string id, type, title, content and time, read and
 * written only through getters and setters.
 */
package com.vallavia.patient.module.message.model;

/**
 * 消息
 */
public class Message {

    private String id;//消息ID
    private String type;//消息类型，见MessageType
    private String title;//标题
    private String content;//内容
    /**
     * Time is kept as text and shown as-is by the list adapter.
     */
    private String time;//时间

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The list adapter passes this to MessageType.getInstance to pick the title color.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
