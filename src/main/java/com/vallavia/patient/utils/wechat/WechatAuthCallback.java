/*
 * Receives the login code string after WechatHelper.getCode has stored it.
 */
package com.vallavia.patient.utils.wechat;

public abstract class WechatAuthCallback {
    public abstract void onSuccess(String code);
}
