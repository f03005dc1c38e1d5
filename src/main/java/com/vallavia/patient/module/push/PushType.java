/*
 * Maps a push type string to a constant: "101" gives MESSAGE, and any key that matches no constant
 * falls back to DEFAULT.
 */
package com.vallavia.patient.module.push;

import com.base.utils.BaseUtils;

public enum  PushType {
    DEFAULT(null),
    MESSAGE("101");

    public final String key;

    PushType(String key) {
        this.key = key;
    }

    public static PushType getInstance(String key){
        for(PushType temp : PushType.values()){
            if(BaseUtils.equals(temp.key,key)){
                return temp;
            }
        }
        return DEFAULT;
    }
}
