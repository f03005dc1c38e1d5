/*
 * Result callback for request(): onSuccess is required, while onFailure and onLoading default to
 * no-ops.
 */
package com.base.utils.net;

public abstract class NetRequestCallBack {

    public void onLoading(int progress) {
    }

    public void onFailure(NetRequestInfo netRequestInfo, NetResponseInfo netResponseInfo) {
    }

    public abstract void onSuccess(NetRequestInfo netRequestInfo, NetResponseInfo netResponseInfo);

}
