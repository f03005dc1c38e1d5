/*
 * Abstract callback base whose title-refresh hook does nothing unless a subclass overrides it.
 */
package com.vallavia.patient.module.web.interfaces;

public abstract class OnWebViewListener {
    /**
     * 刷新标题
     */
    public void onRefreshTitle(String title){}
}
