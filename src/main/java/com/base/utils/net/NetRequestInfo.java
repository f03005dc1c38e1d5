/*
 * Holds the request URL; getUrl() returns "" for null or empty, so logs never print null.
 */
package com.base.utils.net;

import com.base.utils.BaseUtils;

public class NetRequestInfo {

    private String url;

    public String getUrl() {
        return BaseUtils.isEmpty(url) ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
