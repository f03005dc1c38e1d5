/*
 * Builds and sends the app's server requests. Most public methods put their arguments into a
 * JSONObject and pass it to formatData, which turns it into the flat string map that the matching
 * NetService endpoint takes. The Retrofit call is then handed to NetRequest together with a
 * NetCallBack that carries the caller's success callback and fail callback. formatData is the
 * shared step: it reads the per-method encrypt flag and the current login state to decide whether
 * the JSON is AES-encrypted and whether a time and MD5 sign are added. Some methods wrap the
 * caller's callback so that the cached BaseInfo user or a passed-in model is updated before
 * success is forwarded. Every public method returns the Call it handed to NetRequest.
 */
package com.vallavia.patient.utils.net;

import com.base.BaseData;
import com.base.BaseInfo;
import com.base.model.MFile;
import com.base.model.User;
import com.base.utils.BaseUtils;
import com.base.utils.LogUtil;
import com.base.utils.net.NetRequest;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.module.address.model.Address;
import com.vallavia.patient.module.event.model.Event;
import com.vallavia.patient.module.order.model.Order;
import com.vallavia.patient.module.order.model.Rating;
import com.vallavia.patient.module.service.model.ServiceDetail;
import com.vallavia.patient.utils.LoginHelper;
import com.vallavia.patient.utils.encrypt.AESUtils;
import com.vallavia.patient.utils.encrypt.MD5Utils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

public class NetLoader implements BaseData {
    /**
     * Retrofit proxy for all endpoints, built once in the private constructor and shared by every
     * request method of the single instance.
     */
    private final NetService netService;

    /**
     * The JVM initialises InstanceHolder once, the first time this reads its field, so the
     * NetLoader and its NetService are created lazily on the first call and reused afterwards.
     */
    public static NetLoader getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Private, so the holder's field is the only NetLoader that exists.
     */
    private NetLoader() {
        netService = NetRequest.getInstance().create(NetService.class);
    }

    /**
     * Fills params in place and returns nothing. The "parameters" key is present only when dataObj
     * is non-null. "time" and "sign" are present only when a user is logged in. "encrypt" is
     * always present. Example: logged in, dataObj {"tel":"1"} and isEncrypt false give parameters
     * {"tel":"1"}, time T (the current millis), sign MD5 of {"tel":"1"} + T + BaseInfo.secret, and
     * encrypt "0".
     */
    private void formatData(Map<String, String> params, JSONObject dataObj, boolean isEncrypt) {
        // Logs the flag as the caller passed it, before the login check below can force it to
        // false.
        LogUtil.i("formatData isEncrypt: " + isEncrypt);
        // processing parameters
        String parameters = "";
        // A null dataObj adds no "parameters" key, but the local string stays empty, so the sign
        // below is then computed over only the time and the secret.
        if (dataObj != null) {
            // parse
            String dataStr = dataObj.toString();
            // Encryption needs both the caller's flag and a logged-in user. The sign further down
            // is taken over this final, possibly encrypted, string, so this step must come before
            // signing for the server's check to match.
            if (isEncrypt && LoginHelper.getInstance().isLogin()) {
                // need encrypt
                parameters = AESUtils.encrypt(dataStr);
            } else {
                // do not encrypt
                parameters = dataStr;
            }
            // set the parameters to request parameters list
            params.put("parameters", parameters);
        }

        // processing time and sign
        if (LoginHelper.getInstance().isLogin()) {
            // create time string
            String time = String.valueOf(System.currentTimeMillis());
            // set the time to request parameters list
            params.put("time", time);

            // generate sign
            String sign = MD5Utils.encrypt(parameters + time + BaseInfo.secret);
            // set the sign to request parameters list
            params.put("sign", sign);
        } else {
            // Without a login, the flag sent below is always "0", whatever the caller passed, and
            // "parameters" above was left unencrypted to match.
            isEncrypt = false;
        }

        // set encrypt field, 1: need encrypt, 0: not need encrypt
        params.put("encrypt", isEncrypt ? "1" : "0");
    }

    /**
     * Lazy-initialisation holder: its static field is created by class initialisation on first
     * access, so no explicit locking is needed.
     */
    private static class InstanceHolder {
        private static final NetLoader instance = new NetLoader();
    }

    /**
     * Sends only the formatted envelope, with no data object: no "parameters" key, time and sign
     * when logged in, and encrypt always "0".
     */
    public Call doCheckVersion(BaseActivity activity, NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        // create param list
        Map<String, String> params = new HashMap<>();
        // format param map
        formatData(params, null, false);
        Call<ResponseBody> call = netService.doCheckVersion(params);
        NetCallBack netCallBack = new NetCallBack(activity, callBack, failCallBack);
        // Unlike most methods here, this call changes two interception settings on its own
        // NetCallBack before the request is sent. What they change is decided inside NetCallBack.
        netCallBack.setInterceptDismissProgress(true);
        netCallBack.setInterceptResponseFailure(true);
        NetRequest.getInstance().request(call, netCallBack);
        return call;
    }

    /**
     * Passes encrypt false, so the phone is sent as plain JSON in "parameters" even when a user is
     * logged in.
     */
    public Call getLoginCode(BaseActivity activity, final String phone, NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        JSONObject dataObj = new JSONObject();
        // JSONObject.put throws only for a null key or a non-finite double. If it does, the empty
        // catch leaves out the rest of the keys, and the request still goes out with whatever was
        // added.
        try {
            dataObj.put("tel", phone);
        } catch (Exception e) {
        }

        Map<String, String> params = new HashMap<>();
        formatData(params, dataObj, false);

        Call<ResponseBody> call = netService.getLoginCode(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    /**
     * Builds the usual params map, but hands NetRequest the no-argument requestAuth endpoint.
     */
    public Call requestAuth(BaseActivity activity, NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        Map<String, String> params = new HashMap<>();
        formatData(params, null, false);

        Call<ResponseBody> call = netService.requestAuth();
        NetCallBack netCallBack = new NetCallBack(activity, callBack, failCallBack);
        // Sets only the success-side progress interception, the same setting getOrderPayState
        // uses; every other NetCallBack option stays at its default.
        netCallBack.setInterceptDismissProgressSuccess(true);
        NetRequest.getInstance().request(call, netCallBack);
        return call;
    }

    /**
     * Does not go through formatData. The caller's parameters string and ticket are sent exactly
     * as given, with no time, sign or encrypt entries, so any encoding of parameters is the
     * caller's job.
     */
    public Call doLogin(BaseActivity activity, String parameters, String ticket, NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        Map<String, String> params = new HashMap<>();
        params.put("parameters", parameters);
        params.put("ticket", ticket);

        Call<ResponseBody> call = netService.doLogin(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    public Call doBindPhone(BaseActivity activity, final String phone, String code, final NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("tel", phone);
            dataObj.put("code", code);
        } catch (Exception e) {
        }

        Map<String, String> params = new HashMap<>();
        // Encrypted when logged in, so the verification code does not travel as plain JSON in that
        // case.
        formatData(params, dataObj, true);

        Call<ResponseBody> call = netService.doBindPhone(params);
        // Wraps the caller's callback. On success the cached user's phone is set to the bound
        // number and saved before the caller's onSuccess runs. Failures are forwarded unchanged,
        // and failCallBack goes straight to NetCallBack.
        NetRequest.getInstance().request(call, new NetCallBack(activity, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                // With no cached user there is nothing to update, but the caller is still told
                // about the success.
                if (BaseInfo.user != null) {
                    BaseInfo.user.setPhone(phone);
                    BaseInfo.saveUser();
                }
                callBack.onSuccess(requestInfo, responseInfo);
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                callBack.onFailure(requestInfo, responseInfo);
            }
        }, failCallBack));
        return call;
    }

    /**
     * No request data, and encrypt false: the envelope alone.
     */
    public Call getHomepageInfo(BaseActivity activity, NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        Map<String, String> params = new HashMap<>();
        formatData(params, null, false);

        Call<ResponseBody> call = netService.getHomepageInfo(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    /**
     * Cursor paging: lastId is where the previous page ended, and size asks for 16 items.
     * org.json's put removes the key for a null value, so a null lastId sends no "lastId" entry at
     * all.
     */
    public Call getMessageList(BaseActivity activity, String lastId, NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("lastId", lastId);
            dataObj.put("size", 16);
        } catch (Exception e) {
        }

        Map<String, String> params = new HashMap<>();
        // Encrypted when logged in, unlike getEventList, which sends the same lastId/size shape as
        // plain JSON.
        formatData(params, dataObj, true);

        Call<ResponseBody> call = netService.getMessageList(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    public Call getEventList(BaseActivity activity, String lastId, NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("lastId", lastId);
            dataObj.put("size", 16);
        } catch (Exception e) {
        }

        Map<String, String> params = new HashMap<>();
        // Event lists are requested with encrypt false, so the cursor is readable in the request
        // even after login.
        formatData(params, dataObj, false);

        Call<ResponseBody> call = netService.getEventList(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    /**
     * A null event is tolerated. dataObj is still non-null, so "parameters" is sent as {} instead
     * of being left out.
     */
    public Call getEventDetail(BaseActivity activity, Event event, NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        JSONObject dataObj = new JSONObject();
        if (event != null) {
            try {
                dataObj.put("id", event.getId());
            } catch (Exception e) {
            }
        }

        Map<String, String> params = new HashMap<>();
        formatData(params, dataObj, false);

        Call<ResponseBody> call = netService.getEventDetail(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    /**
     * The wrapper refreshes the cached user from the response before the caller's callback runs.
     */
    public Call getMineInfo(BaseActivity activity, final NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        Map<String, String> params = new HashMap<>();
        formatData(params, null, true);

        Call<ResponseBody> call = netService.getMineInfo(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                // Replaces the whole cached user with the "user" member of the response data.
                // optJSONObject gives null when that member is missing or is not an object.
                BaseInfo.setUser(responseInfo.getDataObj().optJSONObject("user"));
                callBack.onSuccess(requestInfo, responseInfo);
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                callBack.onFailure(requestInfo, responseInfo);
            }
        }, failCallBack));
        return call;
    }

    /**
     * Like getMineInfo, this updates the cached user before forwarding success, but it patches
     * individual fields when a user is already cached.
     */
    public Call getPersonInfo(BaseActivity activity, final NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        Map<String, String> params = new HashMap<>();
        formatData(params, null, true);

        Call<ResponseBody> call = netService.getPersonInfo(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                // Reads fields from the top level of the data object, not from a nested "user"
                // member as getMineInfo does.
                JSONObject dataObj = responseInfo.getDataObj();
                if (BaseInfo.user != null) {
                    BaseInfo.user.setName(dataObj.optString("nickName"));
                    // Avatar fallback chain: headUrl, then userHeadUrl, then doctorHeadUrl.
                    // optString returns "" for a missing key. Example: headUrl missing,
                    // userHeadUrl missing, doctorHeadUrl "x" sets the avatar to "x". If all three
                    // are missing, the avatar is set to "".
                    String avatar = dataObj.optString("headUrl");
                    if (BaseUtils.isEmpty(avatar)) {
                        avatar = dataObj.optString("userHeadUrl");
                    }
                    if (BaseUtils.isEmpty(avatar)) {
                        avatar = dataObj.optString("doctorHeadUrl");
                    }
                    BaseInfo.user.setAvatar(avatar);
                    // A missing "phone" key overwrites the cached phone with "", because optString
                    // returns "" for it.
                    BaseInfo.user.setPhone(dataObj.optString("phone"));
                    BaseInfo.saveUser();
                } else {
                    // With no cached user, one is built from the entire data object rather than
                    // from a nested member.
                    BaseInfo.setUser(dataObj);
                }
                callBack.onSuccess(requestInfo, responseInfo);
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                callBack.onFailure(requestInfo, responseInfo);
            }
        }, failCallBack));
        return call;
    }

    /**
     * Sends only the id of a file that is already uploaded. On success the cached avatar is set to
     * that same MFile's URL, so the cache shows the file the server was given.
     */
    public Call doUpdateAvatar(BaseActivity activity, final MFile mFile, final NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        JSONObject dataObj = new JSONObject();
        try {
            // A null mFile throws NullPointerException here. The catch absorbs it and the request
            // is sent with {}, but the success handler dereferences mFile again.
            dataObj.put("id", mFile.getId());
        } catch (Exception e) {
        }

        Map<String, String> params = new HashMap<>();
        formatData(params, dataObj, true);

        Call<ResponseBody> call = netService.doUpdateAvatar(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                if (BaseInfo.user != null) {
                    BaseInfo.user.setAvatar(mFile.getUrl());
                    BaseInfo.saveUser();
                }
                callBack.onSuccess(requestInfo, responseInfo);
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                callBack.onFailure(requestInfo, responseInfo);
            }
        }, failCallBack));
        return call;
    }

    /**
     * On success the cache keeps the name that was sent, not a value read from the response.
     */
    public Call doUpdateName(BaseActivity activity, final String name, final NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("nickName", name);
        } catch (Exception e) {
        }

        Map<String, String> params = new HashMap<>();
        // Encrypted when logged in, like the other profile edits.
        formatData(params, dataObj, true);

        Call<ResponseBody> call = netService.doUpdateName(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                if (BaseInfo.user != null) {
                    BaseInfo.user.setName(name);
                    BaseInfo.saveUser();
                }
                callBack.onSuccess(requestInfo, responseInfo);
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                callBack.onFailure(requestInfo, responseInfo);
            }
        }, failCallBack));
        return call;
    }

    /**
     * Envelope only, with encryption requested; it has an effect only once logged in, since
     * formatData ignores the flag otherwise.
     */
    public Call getWalletInfo(BaseActivity activity, NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        Map<String, String> params = new HashMap<>();
        formatData(params, null, true);

        Call<ResponseBody> call = netService.getWalletInfo(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    /**
     * Same cursor paging as the other lists: lastId plus a fixed size of 16, encrypted when logged
     * in.
     */
    public Call getRecordIncomeInviteList(BaseActivity activity, String lastId, NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("lastId", lastId);
            dataObj.put("size", 16);
        } catch (Exception e) {
        }

        Map<String, String> params = new HashMap<>();
        formatData(params, dataObj, true);

        Call<ResponseBody> call = netService.getRecordIncomeInviteList(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    /**
     * Cursor-paged list of invited people, 16 per request.
     */
    public Call getInvitedPersonList(BaseActivity activity, String lastId, NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("lastId", lastId);
            dataObj.put("size", 16);
        } catch (Exception e) {
        }

        Map<String, String> params = new HashMap<>();
        formatData(params, dataObj, true);

        Call<ResponseBody> call = netService.getInvitedPersonList(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    /**
     * No request data; encrypt requested.
     */
    public Call getBankEditFormData(BaseActivity activity, NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        Map<String, String> params = new HashMap<>();
        formatData(params, null, true);

        Call<ResponseBody> call = netService.getBankEditFormData(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    /**
     * No request data; encrypt requested.
     */
    public Call getBankList(BaseActivity activity, NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        Map<String, String> params = new HashMap<>();
        formatData(params, null, true);

        Call<ResponseBody> call = netService.getBankList(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    /**
     * Binding a new card and updating an existing one send the same seven fields; isUpdate only
     * picks the endpoint. Argument-to-key mapping: name to cardUseName, num to cardNumber, bank to
     * cardName, bankSubbranch to cardBranchInfo, and the three region fields under their own
     * names.
     */
    public Call doBankBind(BaseActivity activity, boolean isUpdate, String name, String num, String bank, String province, String city, String district, String bankSubbranch, NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("cardUseName", name);
            dataObj.put("cardNumber", num);
            dataObj.put("cardName", bank);

            dataObj.put("province", province);
            dataObj.put("city", city);
            dataObj.put("district", district);
            dataObj.put("cardBranchInfo", bankSubbranch);
        } catch (Exception e) {
        }

        Map<String, String> params = new HashMap<>();
        formatData(params, dataObj, true);

        Call<ResponseBody> call;
        // True goes to doBankUpdate and false to doBankBind, both with the identical params map
        // built above.
        if (isUpdate) {
            call = netService.doBankUpdate(params);
        } else {
            call = netService.doBankBind(params);
        }
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    /**
     * No amount or account is sent; the request is the envelope alone.
     */
    public Call getWithdrawMoneyInfo(BaseActivity activity, final NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        Map<String, String> params = new HashMap<>();
        formatData(params, null, true);

        Call<ResponseBody> call = netService.getWithdrawMoneyInfo(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    /**
     * Sends no amount or target account, only the envelope, so the request carries nothing beyond
     * login-derived time and sign.
     */
    public Call doWithdrawMoney(BaseActivity activity, final NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        Map<String, String> params = new HashMap<>();
        formatData(params, null, true);

        Call<ResponseBody> call = netService.doWithdrawMoney(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    /**
     * Cursor-paged withdrawal records, 16 per page, encrypted when logged in.
     */
    public Call getRecordWithdrawMoneyList(BaseActivity activity, String lastId, NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("lastId", lastId);
            dataObj.put("size", 16);
        } catch (Exception e) {
        }

        Map<String, String> params = new HashMap<>();
        formatData(params, dataObj, true);

        Call<ResponseBody> call = netService.getRecordWithdrawMoneyList(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    /**
     * Cursor-paged bill records, with the same lastId/size shape as the other record lists.
     */
    public Call getRecordBillList(BaseActivity activity, String lastId, NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("lastId", lastId);
            dataObj.put("size", 16);
        } catch (Exception e) {
        }

        Map<String, String> params = new HashMap<>();
        formatData(params, dataObj, true);

        Call<ResponseBody> call = netService.getRecordBillList(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    /**
     * No request data; encrypt requested.
     */
    public Call getAddressList(BaseActivity activity, final NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        Map<String, String> params = new HashMap<>();
        formatData(params, null, true);

        Call<ResponseBody> call = netService.getAddressList(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    /**
     * The address id is sent under "patientId", the same key doAddressEdit uses to name an
     * existing entry.
     */
    public Call doAddressDelete(BaseActivity activity, Address address, final NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        JSONObject dataObj = new JSONObject();
        try {
            // A null address throws here; the catch absorbs it and the request is sent with {}.
            dataObj.put("patientId", address.getId());
        } catch (Exception e) {
        }

        Map<String, String> params = new HashMap<>();
        formatData(params, dataObj, true);

        Call<ResponseBody> call = netService.doAddressDelete(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    /**
     * A single entry point for both adding and updating, chosen by whether the address already has
     * an id.
     */
    public Call doAddressEdit(BaseActivity activity, Address address, final NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        String id = address.getId();
        // If BaseUtils.isEmpty reports the id empty, the entry is treated as new: idName and idNo
        // are sent and doAddressAdd is called. Otherwise patientId is sent and doAddressUpdate is
        // called.
        boolean isUpdate = !BaseUtils.isEmpty(id);
        JSONObject dataObj = new JSONObject();
        try {
            // Identity name and number go out only when creating; an update names the entry by
            // patientId alone, so this call never sends them for an existing entry.
            if (isUpdate) {
                dataObj.put("patientId", id);
            } else {
                dataObj.put("idName", address.getUserName());
                dataObj.put("idNo", address.getUserNum());
            }
            // The remaining fields are sent in both cases. getName goes out as "address" and
            // getDetail as "building".
            dataObj.put("phone", address.getPhone());
            dataObj.put("province", address.getProvince());
            dataObj.put("city", address.getCity());
            dataObj.put("district", address.getDistrict());
            dataObj.put("latitude", address.getLatitude());
            dataObj.put("longitude", address.getLongitude());
            dataObj.put("address", address.getName());
            dataObj.put("building", address.getDetail());
            // The server flag is the letter Y or N, not a JSON boolean.
            dataObj.put("isDefault", address.isDefault() ? "Y" : "N");
        } catch (Exception e) {
        }

        Map<String, String> params = new HashMap<>();
        formatData(params, dataObj, true);

        Call<ResponseBody> call;
        // The endpoint choice must match the payload branch above: update params carry patientId,
        // and add params carry idName and idNo instead.
        if(isUpdate){
            call = netService.doAddressUpdate(params);
        }else{
            call = netService.doAddressAdd(params);
        }
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    /**
     * type filters the coupon list; paging uses lastId with a fixed size of 16.
     */
    public Call getCouponList(BaseActivity activity, String type, String lastId, NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("type", type);
            dataObj.put("lastId", lastId);
            dataObj.put("size", 16);
        } catch (Exception e) {
        }

        Map<String, String> params = new HashMap<>();
        formatData(params, dataObj, true);

        Call<ResponseBody> call = netService.getCouponList(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    /**
     * Sends only a size of 16, with no cursor, so every call asks for the same first batch.
     */
    public Call getInviteInfo(BaseActivity activity, NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("size", 16);
        } catch (Exception e) {
        }

        Map<String, String> params = new HashMap<>();
        formatData(params, dataObj, true);

        Call<ResponseBody> call = netService.getInviteInfo(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    /**
     * Cursor-paged invite records, 16 per page.
     */
    public Call getInviteRecordList(BaseActivity activity, String lastId, NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("lastId", lastId);
            dataObj.put("size", 16);
        } catch (Exception e) {
        }

        Map<String, String> params = new HashMap<>();
        formatData(params, dataObj, true);

        Call<ResponseBody> call = netService.getInviteRecordList(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    /**
     * No request data; encrypt requested.
     */
    public Call getInviteBindInfo(BaseActivity activity, NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        Map<String, String> params = new HashMap<>();
        formatData(params, null, true);

        Call<ResponseBody> call = netService.getInviteBindInfo(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    /**
     * The code is sent as "inviteCode", encrypted when logged in.
     */
    public Call doInviteBind(BaseActivity activity, String code, NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("inviteCode", code);
        } catch (Exception e) {
        }

        Map<String, String> params = new HashMap<>();
        formatData(params, dataObj, true);

        Call<ResponseBody> call = netService.doInviteBind(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    /**
     * Plain request with no data, sent the same way whether or not a user is logged in.
     */
    public Call getNurseListFormData(BaseActivity activity, NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        Map<String, String> params = new HashMap<>();
        formatData(params, null, false);

        Call<ResponseBody> call = netService.getNurseListFormData(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    /**
     * Nurse listing with location, service and time filters, sent unencrypted.
     */
    public Call getNurseList(BaseActivity activity, double latitude, double longitude, String type, String serviceIds, String date, String timeStart, String timeEnd, String lastId, NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        JSONObject dataObj = new JSONObject();
        try {
            // latitude and longitude are primitive doubles, and org.json's put throws for NaN or
            // infinite values. The empty catch then skips every later key. Example: a NaN latitude
            // throws on the first put, so "parameters" is sent as {}.
            dataObj.put("latitude", latitude);
            dataObj.put("longitude", longitude);
            dataObj.put("type", type);

            // serviceIds, the date and the time bounds are passed through as strings, with no
            // parsing or checking here.
            dataObj.put("serviceIds", serviceIds);
            dataObj.put("workDate", date);
            dataObj.put("startTime", timeStart);
            dataObj.put("endTime", timeEnd);

            // Page-number paging: the lastId argument is sent as pageNum with pageSize 16, unlike
            // the lastId/size cursor used by most other lists.
            dataObj.put("pageNum", lastId);
            dataObj.put("pageSize", 16);
        } catch (Exception e) {
        }

        Map<String, String> params = new HashMap<>();
        formatData(params, dataObj, false);

        Call<ResponseBody> call = netService.getNurseList(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    /**
     * Keyword search near a location, sent unencrypted.
     */
    public Call doNurseSearch(BaseActivity activity, double latitude, double longitude, String keyword, NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("latitude", latitude);
            dataObj.put("longitude", longitude);

            dataObj.put("keyword", keyword);

            // Always asks for page 0 with 30 results, so a search returns one fixed-size page.
            dataObj.put("pageNum", 0);
            dataObj.put("pageSize", 30);
        } catch (Exception e) {
        }

        Map<String, String> params = new HashMap<>();
        formatData(params, dataObj, false);

        Call<ResponseBody> call = netService.doNurseSearch(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    /**
     * Looks up one nurse by the User's id, sent as doctorId.
     */
    public Call getNurseInfo(BaseActivity activity, User nurse, NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        JSONObject dataObj = new JSONObject();
        try {
            // A null nurse throws NullPointerException inside the try. The catch absorbs it and
            // the request goes out with an empty data object.
            dataObj.put("doctorId", nurse.getId());

            dataObj.put("size", 16);
        } catch (Exception e) {
        }

        Map<String, String> params = new HashMap<>();
        formatData(params, dataObj, false);

        Call<ResponseBody> call = netService.getNurseInfo(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    /**
     * Ratings for one nurse, cursor-paged 16 at a time, unencrypted.
     */
    public Call getNurseRatingList(BaseActivity activity, User nurse, String lastId, NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("doctorId", nurse.getId());

            dataObj.put("lastId", lastId);
            dataObj.put("size", 16);
        } catch (Exception e) {
        }

        Map<String, String> params = new HashMap<>();
        formatData(params, dataObj, false);

        Call<ResponseBody> call = netService.getNurseRatingList(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    /**
     * Schedule lookup keyed by the nurse's id, unencrypted.
     */
    public Call getNurseTime(BaseActivity activity, User nurse, NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("doctorId", nurse.getId());
        } catch (Exception e) {
        }

        Map<String, String> params = new HashMap<>();
        formatData(params, dataObj, false);

        Call<ResponseBody> call = netService.getNurseTime(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    /**
     * Encrypted follow request that also updates the passed User on success.
     */
    public Call doNurseFollow(BaseActivity activity, final User nurse, final NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("doctorId", nurse.getId());
        } catch (Exception e) {
        }

        Map<String, String> params = new HashMap<>();
        formatData(params, dataObj, true);

        Call<ResponseBody> call = netService.doNurseFollow(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                // The follow flag changes only after the server reports success, and before the
                // caller's callback runs, so the caller already sees the new state.
                nurse.setFollow(true);
                callBack.onSuccess(requestInfo, responseInfo);
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                callBack.onFailure(requestInfo, responseInfo);
            }
        }, failCallBack));
        return call;
    }

    /**
     * Mirror of doNurseFollow for the same doctorId key.
     */
    public Call doNurseUnfollow(BaseActivity activity, final User nurse, final NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("doctorId", nurse.getId());
        } catch (Exception e) {
        }

        Map<String, String> params = new HashMap<>();
        formatData(params, dataObj, true);

        Call<ResponseBody> call = netService.doNurseUnfollow(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                // The flag is cleared only on success; a failed request leaves the User as it was.
                nurse.setFollow(false);
                callBack.onSuccess(requestInfo, responseInfo);
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                callBack.onFailure(requestInfo, responseInfo);
            }
        }, failCallBack));
        return call;
    }

    /**
     * Service catalogue, requested with encrypt false.
     */
    public Call getServiceList(BaseActivity activity, NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        Map<String, String> params = new HashMap<>();
        formatData(params, null, false);

        Call<ResponseBody> call = netService.getServiceList(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    /**
     * Separate catalogue endpoint for accompany services, also unencrypted.
     */
    public Call getServiceListAccompany(BaseActivity activity, final NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        Map<String, String> params = new HashMap<>();
        formatData(params, null, false);

        Call<ResponseBody> call = netService.getServiceListAccompany(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    /**
     * Unlike the service lists, departments are requested with encrypt true.
     */
    public Call getDepartmentList(BaseActivity activity, final NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        Map<String, String> params = new HashMap<>();
        formatData(params, null, true);

        Call<ResponseBody> call = netService.getDepartmentList(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    /**
     * The search keyword is sent under "name".
     */
    public Call doDepartmentSearch(BaseActivity activity, String keyword, NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("name", keyword);
        } catch (Exception e) {
        }

        Map<String, String> params = new HashMap<>();
        formatData(params, dataObj, true);

        Call<ResponseBody> call = netService.doDepartmentSearch(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    /**
     * Available times are keyed by the service id.
     */
    public Call getOrderTime(BaseActivity activity, ServiceDetail serviceDetail, NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        JSONObject dataObj = new JSONObject();
        try {
            // A null serviceDetail throws here; the catch absorbs it and {} is sent.
            dataObj.put("serviceId", serviceDetail.getId());
        } catch (Exception e) {
        }

        Map<String, String> params = new HashMap<>();
        formatData(params, dataObj, true);

        Call<ResponseBody> call = netService.getOrderTime(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    /**
     * Coupon lookup for a temporary order, keyed by "temOrderNo". getOrderNurse and doCreateOrder
     * use the same key.
     */
    public Call getOrderCoupon(BaseActivity activity, String orderId, ServiceDetail serviceDetail, NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("temOrderNo", orderId);
            // serviceId is optional here: with a null serviceDetail only temOrderNo is sent.
            if (serviceDetail != null) {
                dataObj.put("serviceId", serviceDetail.getId());
            }
        } catch (Exception e) {
        }

        Map<String, String> params = new HashMap<>();
        formatData(params, dataObj, true);

        Call<ResponseBody> call = netService.getOrderCoupon(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    /**
     * nurseIdAppoint is sent as doctorId next to the temporary order number.
     */
    public Call getOrderNurse(BaseActivity activity, String orderId, String nurseIdAppoint, NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("temOrderNo", orderId);
            dataObj.put("doctorId", nurseIdAppoint);
        } catch (Exception e) {
        }

        Map<String, String> params = new HashMap<>();
        formatData(params, dataObj, true);

        Call<ResponseBody> call = netService.getOrderNurse(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    /**
     * Both inputs are optional. Example: a null serviceDetail and an empty orderId leave dataObj
     * empty, so "parameters" is "{}", encrypted if logged in.
     */
    public Call getOrderEditFormData(BaseActivity activity, ServiceDetail serviceDetail, String orderId, NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        JSONObject dataObj = new JSONObject();
        try {
            if (serviceDetail != null) {
                dataObj.put("serviceId", serviceDetail.getId());
            }
            // orderNo is added only when BaseUtils.isEmpty reports orderId non-empty, so a blank
            // id is left out rather than sent as "".
            if (!BaseUtils.isEmpty(orderId)) {
                dataObj.put("orderNo", orderId);
            }
        } catch (Exception e) {
        }

        Map<String, String> params = new HashMap<>();
        formatData(params, dataObj, true);

        Call<ResponseBody> call = netService.getOrderEditFormData(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    /**
     * Creates a temporary order from the service, address, time, packages, photos and description.
     */
    public Call doCreateOrderTemp(BaseActivity activity, ServiceDetail serviceDetail, String addressId, String time, String suitId, String toolId, String photo1Ids, String photo2Ids, String photo3Ids, String description, NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        JSONObject dataObj = new JSONObject();
        try {
            // orderType is fixed at "0", the same as in doCreateOrderAccompany.
            dataObj.put("orderType", "0");

            // A null serviceDetail throws here after orderType was already added, so the request
            // carries only {"orderType":"0"}.
            dataObj.put("serviceId", serviceDetail.getId());
            // The address id goes out as "patientId", the key the address endpoints use for the
            // same id.
            dataObj.put("patientId", addressId);
            dataObj.put("serviceTime", time);
            dataObj.put("priceCode", suitId);
            dataObj.put("materialPackCode", toolId);
            // The three photo id strings are passed through as given, with no joining or checking
            // here.
            dataObj.put("prescriptionPics", photo1Ids);
            dataObj.put("drugPics", photo2Ids);
            dataObj.put("woundPics", photo3Ids);
            dataObj.put("describe", description);
        } catch (Exception e) {
        }

        Map<String, String> params = new HashMap<>();
        formatData(params, dataObj, true);

        Call<ResponseBody> call = netService.doCreateOrderTemp(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    /**
     * Finalises a temporary order, given as "temOrderNo", with the chosen nurses and coupons.
     */
    public Call doCreateOrder(BaseActivity activity, String orderIdTemp, String nurseIds, boolean isSelectRecommend, String couponIds, NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("temOrderNo", orderIdTemp);
            dataObj.put("doctors", nurseIds);
            // A true isSelectRecommend sends allocateType "1", and false sends "0"; nurseIds is
            // sent either way.
            dataObj.put("allocateType", isSelectRecommend ? "1" : "0");
            dataObj.put("coupons", couponIds);
        } catch (Exception e) {
        }

        Map<String, String> params = new HashMap<>();
        formatData(params, dataObj, true);

        Call<ResponseBody> call = netService.doCreateOrder(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    /**
     * Creates an accompany order in one request, carrying location, departments, time and coupons
     * itself instead of a temOrderNo.
     */
    public Call doCreateOrderAccompany(BaseActivity activity, ServiceDetail serviceDetail, String suitId, String userId, String province, String city, String district,
                                       double latitude, double longitude, String address, String departmentParent, String departmentChild, String time, String description,
                                       String couponIds, NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("orderType", "0");

            // A null serviceDetail throws after orderType was added, so only {"orderType":"0"} is
            // sent.
            dataObj.put("serviceId", serviceDetail.getId());
            dataObj.put("priceCode", suitId);
            dataObj.put("patientId", userId);

            dataObj.put("province", province);
            dataObj.put("city", city);
            dataObj.put("district", district);
            // A NaN or infinite latitude or longitude makes put throw, and every key from that
            // point down to "coupons" is left out.
            dataObj.put("latitude", latitude);
            dataObj.put("longitude", longitude);
            dataObj.put("address", address);

            // The parent and child department are sent as departDl and departXl.
            dataObj.put("departDl", departmentParent);
            dataObj.put("departXl", departmentChild);

            dataObj.put("serviceTime", time);

            dataObj.put("describe", description);
            dataObj.put("coupons", couponIds);
        } catch (Exception e) {
        }

        Map<String, String> params = new HashMap<>();
        formatData(params, dataObj, true);

        Call<ResponseBody> call = netService.doCreateOrderAccompany(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    /**
     * Pre-payment check keyed by "orderNo".
     */
    public Call doCheckOrderPayable(BaseActivity activity, String orderId, NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("orderNo", orderId);
        } catch (Exception e) {
        }

        Map<String, String> params = new HashMap<>();
        formatData(params, dataObj, true);

        Call<ResponseBody> call = netService.doCheckOrderPayable(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    /**
     * channel is sent as payType together with the order number.
     */
    public Call getOrderPayInfo(BaseActivity activity, String orderId, String channel, NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("orderNo", orderId);
            dataObj.put("payType", channel);
        } catch (Exception e) {
        }

        Map<String, String> params = new HashMap<>();
        formatData(params, dataObj, true);

        Call<ResponseBody> call = netService.getOrderPayInfo(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    /**
     * Same request shape as doCheckOrderPayable; only the endpoint and the callback option differ.
     */
    public Call getOrderPayState(BaseActivity activity, String orderId, NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("orderNo", orderId);
        } catch (Exception e) {
        }

        Map<String, String> params = new HashMap<>();
        formatData(params, dataObj, true);

        Call<ResponseBody> call = netService.getOrderPayState(params);
        NetCallBack netCallBack = new NetCallBack(activity, callBack, failCallBack);
        // Sets the same success-side progress interception as requestAuth; NetCallBack decides
        // what it changes.
        netCallBack.setInterceptDismissProgressSuccess(true);
        NetRequest.getInstance().request(call, netCallBack);
        return call;
    }

    /**
     * type is sent as "orderStatus"; paging uses lastId with size 16.
     */
    public Call getOrderList(BaseActivity activity, String type, String lastId, NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("orderStatus", type);
            dataObj.put("lastId", lastId);
            dataObj.put("size", 16);
        } catch (Exception e) {
        }

        Map<String, String> params = new HashMap<>();
        formatData(params, dataObj, true);

        Call<ResponseBody> call = netService.getOrderList(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    /**
     * The Order's id is sent as "orderNo".
     */
    public Call getOrderDetail(BaseActivity activity, Order order, final NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        JSONObject dataObj = new JSONObject();
        try {
            // A null order throws here; the catch absorbs it and {} is sent.
            dataObj.put("orderNo", order.getId());
        } catch (Exception e) {
        }

        Map<String, String> params = new HashMap<>();
        formatData(params, dataObj, true);

        Call<ResponseBody> call = netService.getOrderDetail(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    /**
     * Same orderNo-only payload as getOrderDetail, sent to the cancel endpoint.
     */
    public Call doOrderCancel(BaseActivity activity, Order order, NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("orderNo", order.getId());
        } catch (Exception e) {
        }

        Map<String, String> params = new HashMap<>();
        formatData(params, dataObj, true);

        Call<ResponseBody> call = netService.doOrderCancel(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    /**
     * Same orderNo-only payload, sent to the cancel-info endpoint.
     */
    public Call getOrderCancelInfo(BaseActivity activity, Order order, NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("orderNo", order.getId());
        } catch (Exception e) {
        }

        Map<String, String> params = new HashMap<>();
        formatData(params, dataObj, true);

        Call<ResponseBody> call = netService.getOrderCancelInfo(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    /**
     * Same orderNo-only payload, sent to the complete endpoint.
     */
    public Call doOrderComplete(BaseActivity activity, Order order, NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("orderNo", order.getId());
        } catch (Exception e) {
        }

        Map<String, String> params = new HashMap<>();
        formatData(params, dataObj, true);

        Call<ResponseBody> call = netService.doOrderComplete(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }

    /**
     * Sends the order number with the rating's level and text; nothing local is changed on
     * success.
     */
    public Call doOrderRating(BaseActivity activity, Order order, final Rating rating, NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("orderNo", order.getId());
            // getLevel goes out as "score", and getContent goes under the key "eveluation",
            // spelled exactly as written here.
            dataObj.put("score", rating.getLevel());
            dataObj.put("eveluation", rating.getContent());
        } catch (Exception e) {
        }

        Map<String, String> params = new HashMap<>();
        formatData(params, dataObj, true);

        Call<ResponseBody> call = netService.doOrderRating(params);
        NetRequest.getInstance().request(call, new NetCallBack(activity, callBack, failCallBack));
        return call;
    }
}
