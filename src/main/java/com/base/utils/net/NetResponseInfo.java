/*
 * Result of one request() call: the full JSON envelope, its code and message, the data as an
 * object or an array, and an MFile slot that request() does not fill. Setting either data field
 * first removes JSON null values recursively, in place. Because optJSONObject and optJSONArray
 * hand back the objects held inside the envelope, the same nulls also disappear from resultObj.
 */
package com.base.utils.net;

import com.base.model.MFile;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetResponseInfo {

    private JSONObject resultObj;
    private int code;
    private String message;
    private JSONObject dataObj;
    private JSONArray dataArr;
    private MFile mFile;

    public JSONObject getResultObj() {
        return resultObj;
    }

    public void setResultObj(JSONObject resultObj) {
        this.resultObj = resultObj;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public JSONObject getDataObj() {
        return dataObj;
    }

    /**
     * Filters before storing; the filter mutates the passed instance rather than a copy.
     */
    public void setDataObj(JSONObject dataObj) {
        filterData(dataObj);
        this.dataObj = dataObj;
    }

    public JSONArray getDataArr() {
        return dataArr;
    }

    public void setDataArr(JSONArray dataArr) {
        filterData(dataArr);
        this.dataArr = dataArr;
    }

    public MFile getmFile() {
        return mFile;
    }

    public void setmFile(MFile mFile) {
        this.mFile = mFile;
    }

    /**
     * Removes keys whose value is null and recurses into nested objects and arrays.
     * {"a":null,"b":{"c":null,"d":1}} becomes {"b":{"d":1}}.
     */
    private void filterData(JSONObject dataObj) {
        if (dataObj == null)
            return;
        Iterator<String> iterator = dataObj.keys();
        while (iterator.hasNext()) {
            String name = iterator.next();
            if (dataObj.isNull(name)) {
                iterator.remove();
            } else {
                Object obj = dataObj.opt(name);
                if (obj instanceof JSONObject) {
                    filterData((JSONObject) obj);
                }
                if (obj instanceof JSONArray) {
                    filterData((JSONArray) obj);
                }
            }
        }
    }

    private void filterData(JSONArray dataArr) {
        if (dataArr == null)
            return;
        for (int i = 0; i < dataArr.length(); i++) {
            if (dataArr.isNull(i)) {
                dataArr.remove(i);
                // Stepping back re-checks the element that shifted into slot i, so [null,null,3]
                // becomes [3] instead of leaving the second null in place.
                i--;
            } else {
                Object obj = dataArr.opt(i);
                if (obj instanceof JSONObject) {
                    filterData((JSONObject) obj);
                }
                if (obj instanceof JSONArray) {
                    filterData((JSONArray) obj);
                }
            }
        }
    }

}
