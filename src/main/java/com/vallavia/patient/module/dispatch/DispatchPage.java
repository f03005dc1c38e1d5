/*
 * Maps the page key of an in-app jump to a screen. getInstance returns the first constant, in
 * declaration order, whose key BaseUtils.equals the input, or DEFAULT when none matches.
 */
package com.vallavia.patient.module.dispatch;

import com.base.utils.BaseUtils;

/** 推送跳转（页面类型）*/
public enum DispatchPage {
    DEFAULT(null),//默认类型，不做处理
    SERVICE_LIST("SERVICELIST"),//服务列表
    INVITE("INVITEREWARD"),//邀请有赏
    INVITE_CODE("WRITECODE");//填写邀请码

    public final String key;

    DispatchPage(String key) {
        this.key = key;
    }

    public static DispatchPage getInstance(String key) {
        for (DispatchPage temp : DispatchPage.values()) {
            if (BaseUtils.equals(temp.key, key)) {
                return temp;
            }
        }
        return DEFAULT;
    }
}
