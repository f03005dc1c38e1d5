/*
 * A callback with an empty default, so listeners override only what they need.
 */
package com.vallavia.patient.module.message.interfaces;

public abstract class OnMessageListener {

    /**
     * 消息数量改变
     *
     * @param countUnread 未读数量
     */
    public void onCountChange(int countUnread) {
    }
}
