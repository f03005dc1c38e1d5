/*
 * Describes one share target by resource ids for its icon and title, plus an int channel code.
 */
package com.vallavia.patient.module.share.model;

/**
 * 分享渠道
 */
public class Share {

    /**
     * Resource ids, not images or text; the share adapter passes them to setImageResource and
     * setText.
     */
    private int icon;//图标资源
    private int title;//名称资源
    private int channel;//渠道 0-微信好友 1-朋友圈

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }
}
