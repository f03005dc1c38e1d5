/*
 * Holds one lazily created instance reached through getInstance; beyond that it has no state and
 * no behaviour.
 */
package com.vallavia.patient.utils;

import com.base.BaseData;

/**
 * 临时处理类
 */
public class A_TempHelper implements BaseData {

    public static A_TempHelper getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final A_TempHelper instance = new A_TempHelper();
    }

    private A_TempHelper() {
    }
}
