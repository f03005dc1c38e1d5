/*
 * Carries the type of one push message as a plain string, with no other fields.
 */
package com.vallavia.patient.module.push.model;

/**
 * 推送内容
 */
public class Push {

    private String type;//推送类型，见PushType

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
