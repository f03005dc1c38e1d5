/*
 * Keeps a process-wide unread message count in a lazily created singleton and pushes every change
 * to the registered listeners. refreshCountUnread sets the count and notifies, and onArrived
 * increments the count through it.
 */
package com.vallavia.patient.module.message.utils;

import com.base.BaseData;
import com.vallavia.patient.module.message.interfaces.OnMessageListener;
import com.vallavia.patient.module.push.model.Push;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 消息助手类：保存未读消息数量并通知监听者
 */
public class MessageHelper implements BaseData {

    /**
     * 监听者可在回调中增删自己，所以用写时复制的列表
     */
    private final List<OnMessageListener> listenerList = new CopyOnWriteArrayList<>();
    private int countUnread;
    private long lastUpdateTime;

    public static MessageHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder class is loaded on the first getInstance call, which creates the instance once
     * without explicit locking.
     */
    private static class InstanceHolder {
        private static final MessageHelper instance = new MessageHelper();
    }

    private MessageHelper() {
    }

    public void addActionListener(OnMessageListener listener) {
        // Null and duplicate listeners are ignored, so each listener gets one callback per change.
        if (listener != null && !listenerList.contains(listener)) {
            listenerList.add(listener);
        }
    }

    public void removeActionListener(OnMessageListener listener) {
        listenerList.remove(listener);
    }

    /**
     * 服务器上次返回未读数量的时间
     */
    public void refreshLastUpdateTime(long time) {
        lastUpdateTime = time;
    }

    /**
     * 刷新未读数量
     */
    public void refreshCountUnread(int count) {
        // Listeners are called on the caller's thread in registration order, and they receive the
        // new value even if it is unchanged.
        countUnread = count;
        for (OnMessageListener listener : listenerList) {
            listener.onCountChange(countUnread);
        }
    }

    /**
     * 收到一条消息推送，未读数量加一
     */
    public void onArrived(Push push) {
        refreshCountUnread(countUnread + 1);
    }
}
