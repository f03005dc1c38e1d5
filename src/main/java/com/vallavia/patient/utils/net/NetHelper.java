/*
 * Replaces the encrypted "data" field of a response with its decrypted, parsed form. Each method
 * reads the encrypted string from the result object and decrypts it, either with RSA and a given
 * key or with AES. It then tries to parse the text as a JSON object and as a JSON array. Whichever
 * parse succeeds is stored on responseInfo and written back into "data"; if neither parses, "data"
 * keeps the decrypted text.
 */
package com.vallavia.patient.utils.net;

import com.base.BaseData;
import com.base.utils.LogUtil;
import com.base.utils.net.NetResponseInfo;
import com.vallavia.patient.utils.encrypt.AESUtils;
import com.vallavia.patient.utils.encrypt.RSAUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetHelper implements BaseData {
    public static NetHelper getInstance() {
        return NetHelper.InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final NetHelper instance = new NetHelper();
    }

    private NetHelper() {
    }

    public void decryptRSA(NetResponseInfo responseInfo, String key) {
        JSONObject resultObj = responseInfo.getResultObj();
        String filterData;
        String data = resultObj.optString("data");
        try {
            filterData = RSAUtils.decryptByPrivateKey(data, key);
            resultObj.putOpt("data", filterData);
        } catch (Exception e) {
            // When decryption fails, the raw text is parsed as it is, so data that was never
            // encrypted still passes through.
            filterData = data;
            if (IS_DEBUG) {
                e.printStackTrace();
            }
        }
        LogUtil.i("decryptRSA：" + filterData);
        try {
            JSONObject dataObj = new JSONObject(filterData);
            responseInfo.setDataObj(dataObj);
            resultObj.putOpt("data", dataObj);
            if (IS_DEBUG) {
                String debug = dataObj.toString();
                // Strips backslashes only from the logged copy; the stored data is unchanged.
                debug = debug.replaceAll("\\\\", "");
                LogUtil.i("filterData：" + debug);
            }
        } catch (Exception ignore) {
        }
        // Text like {"a":1} fails the array parse and [1,2] fails the object parse, so at most one
        // of these two blocks changes "data".
        try {
            JSONArray dataArr = new JSONArray(filterData);
            responseInfo.setDataArr(dataArr);
            resultObj.putOpt("data", dataArr);
            if (IS_DEBUG) {
                String debug = dataArr.toString();
                debug = debug.replaceAll("\\\\", "");
                LogUtil.i("filterData：" + debug);
            }
        } catch (Exception ignore) {
        }
    }

    public void decryptAES(NetResponseInfo responseInfo) {
        JSONObject resultObj = responseInfo.getResultObj();
        // No catch surrounds this call, so an exception from AESUtils.decrypt reaches the caller.
        String filterData = AESUtils.decrypt(resultObj.optString("data"));
        try {
            // putOpt skips a null value, so a null decryption result leaves the old "data" entry
            // in place.
            resultObj.putOpt("data", filterData);
        } catch (Exception e) {
            if (IS_DEBUG) {
                e.printStackTrace();
            }
        }
        LogUtil.i("decryptAES：" + filterData);
        try {
            JSONObject dataObj = new JSONObject(filterData);
            responseInfo.setDataObj(dataObj);
            resultObj.putOpt("data", dataObj);
            if (IS_DEBUG) {
                String debug = dataObj.toString();
                debug = debug.replaceAll("\\\\", "");
                LogUtil.i("filterData：" + debug);
            }
        } catch (Exception ignore) {
        }
        try {
            JSONArray dataArr = new JSONArray(filterData);
            responseInfo.setDataArr(dataArr);
            resultObj.putOpt("data", dataArr);
            if (IS_DEBUG) {
                String debug = dataArr.toString();
                debug = debug.replaceAll("\\\\", "");
                LogUtil.i("filterData：" + debug);
            }
        } catch (Exception ignore) {
        }
    }
}
