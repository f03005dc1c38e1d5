/*
 * Pairs a notification name with a Param payload that is never null: the field starts as a new
 * Param and setParam replaces a null argument with a fresh one.
 */
package com.vallavia.patient.module.web.model;

public class Notification {
    private String name;
    private Param param = new Param();

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setParam(Param param) {
        if (param != null) {
            this.param = param;
        } else {
            this.param = new Param();
        }
    }

    public Param getParam() {
        return param;
    }
}
