/*
 * Declares the app's server endpoints for Retrofit, each a POST whose path is resolved against the
 * Retrofit base URL. Most take a form-encoded map of string fields; requestAuth sends no
 * parameters and doUpload sends multipart parts. Every method returns a Call of the raw
 * ResponseBody, leaving parsing to the caller. Several methods share one path, so only the
 * parameters they send tell those requests apart.
 */
package com.vallavia.patient.utils.net;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * Retrofit builds the implementation from these annotations at runtime, so a malformed annotation
 * surfaces as an error when the service is created or the method is first called, not at compile
 * time.
 */
public interface NetService {

    /**
     * Each map entry becomes one form field, and Retrofit rejects a FieldMap that holds a null key
     * or value.
     */
    @FormUrlEncoded
    @POST("app/emg/sedVerifiCode.json")
    Call<ResponseBody> getLoginCode(@FieldMap Map<String, String> params);

    /**
     * Unlike most paths here, app/sso/login and app/sso/requestAuth have no .json suffix; Retrofit
     * sends each path exactly as written.
     */
    @FormUrlEncoded
    @POST("app/sso/login")
    Call<ResponseBody> doLogin(@FieldMap Map<String, String> params);

    /**
     * Retrofit requires at least one field on a form-encoded method, so this parameterless call is
     * a plain POST without that annotation.
     */
    @POST("app/sso/requestAuth")
    Call<ResponseBody> requestAuth();

    @FormUrlEncoded
    @POST("app/sso/bindMobile.json")
    Call<ResponseBody> doBindPhone(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/common/checkVersion.json")
    Call<ResponseBody> doCheckVersion(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/homepage/getHomePage.json")
    Call<ResponseBody> getHomepageInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/hospital/getHospitalDepartList.json")
    Call<ResponseBody> getDepartmentList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/activity/getActivities.json")
    Call<ResponseBody> getEventList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/activity/findActivitie.json")
    Call<ResponseBody> getEventDetail(@FieldMap Map<String, String> params);

    /**
     * Same path as doNurseSearch; the two calls differ only in the parameters callers pass.
     */
    @FormUrlEncoded
    @POST("app/doctor/search.json")
    Call<ResponseBody> getNurseList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/doctor/search.json")
    Call<ResponseBody> doNurseSearch(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/hospital/getDepartByName.json")
    Call<ResponseBody> doDepartmentSearch(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/doctor/doctorDetail.json")
    Call<ResponseBody> getNurseInfo(@FieldMap Map<String, String> params);

    /**
     * Follow and unfollow both post to followDoctor.json, so the parameter map must carry which
     * action is meant.
     */
    @FormUrlEncoded
    @POST("app/doctor/followDoctor.json")
    Call<ResponseBody> doNurseFollow(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/doctor/followDoctor.json")
    Call<ResponseBody> doNurseUnfollow(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/eveluate/getDoctorEveluate.json")
    Call<ResponseBody> getNurseRatingList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/doctor/doctorWorkTime.json")
    Call<ResponseBody> getNurseTime(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/patient/getPatient.json")
    Call<ResponseBody> getAddressList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/patient/setPatient.json")
    Call<ResponseBody> doAddressAdd(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/patient/updatePatient.json")
    Call<ResponseBody> doAddressUpdate(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/patient/deletePatient.json")
    Call<ResponseBody> doAddressDelete(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/order/listUserOrder.json")
    Call<ResponseBody> getOrderList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/order/userOrderDetails.json")
    Call<ResponseBody> getOrderDetail(@FieldMap Map<String, String> params);

    /**
     * getNurseListFormData also posts to getUserService.json, while the accompany variant uses
     * getVisitsService.json instead.
     */
    @FormUrlEncoded
    @POST("app/service/getUserService.json")
    Call<ResponseBody> getServiceList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/service/getVisitsService.json")
    Call<ResponseBody> getServiceListAccompany(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/service/getUserService.json")
    Call<ResponseBody> getNurseListFormData(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/order/orderPay.json")
    Call<ResponseBody> getOrderPayInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/order/isPay.json")
    Call<ResponseBody> getOrderPayState(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/order/canPay.json")
    Call<ResponseBody> doCheckOrderPayable(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/order/getMyCoupon.json")
    Call<ResponseBody> getOrderCoupon(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/order/getOrderServiceInfo.json")
    Call<ResponseBody> getOrderEditFormData(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/order/getServiceDate.json")
    Call<ResponseBody> getOrderTime(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/order/getMyDoctor.json")
    Call<ResponseBody> getOrderNurse(@FieldMap Map<String, String> params);

    /**
     * doCreateOrder and doCreateOrderAccompany share submitOrder.json, while doCreateOrderTemp
     * posts to a separate path.
     */
    @FormUrlEncoded
    @POST("app/order/submitOrder.json")
    Call<ResponseBody> doCreateOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/order/submitOrder.json")
    Call<ResponseBody> doCreateOrderAccompany(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/order/submitTemOrder.json")
    Call<ResponseBody> doCreateOrderTemp(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/order/userFinishOrder.json")
    Call<ResponseBody> doOrderComplete(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/order/userCancelOrderMoney.json")
    Call<ResponseBody> getOrderCancelInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/order/userCancelOrder.json")
    Call<ResponseBody> doOrderCancel(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/order/userEveluateDoctor.json")
    Call<ResponseBody> doOrderRating(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/homepage/getMyMsg.json")
    Call<ResponseBody> getMineInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/homepage/getUserInfo.json")
    Call<ResponseBody> getPersonInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/message/getMessages.json")
    Call<ResponseBody> getMessageList(@FieldMap Map<String, String> params);

    /**
     * Text fields go in the part map as RequestBody values keyed by part name. The file goes as
     * the single MultipartBody.Part, which must carry its own name and filename because the Part
     * annotation names none.
     */
    @Multipart
    @POST("app/common/uploadeMyPic.json")
    Call<ResponseBody> doUpload(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part part);

    @FormUrlEncoded
    @POST("app/homepage/updateUserHeadUrl.json")
    Call<ResponseBody> doUpdateAvatar(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/homepage/updateUserNickName.json")
    Call<ResponseBody> doUpdateName(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/coupon/getUserCoupon.json")
    Call<ResponseBody> getCouponList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/invite/getInviteUserInfo.json")
    Call<ResponseBody> getInviteInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/invite/bindInviteCode.json")
    Call<ResponseBody> doInviteBind(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/invite/getBindInfo.json")
    Call<ResponseBody> getInviteBindInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/invite/getUserCouponReward.json")
    Call<ResponseBody> getInviteRecordList(@FieldMap Map<String, String> params);

    /**
     * Though grouped with the invite calls, this path lies under app/wallet, not app/invite.
     */
    @FormUrlEncoded
    @POST("app/wallet/listInviteBindInfo.json")
    Call<ResponseBody> getInvitedPersonList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/wallet/getUserWallet.json")
    Call<ResponseBody> getWalletInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/wallet/getUserBank.json")
    Call<ResponseBody> getWithdrawMoneyInfo(@FieldMap Map<String, String> params);

    /**
     * The leading slash makes Retrofit resolve this path from the host root rather than under the
     * base URL's path, unlike every other path here; the two agree only when the base URL has no
     * path segment.
     */
    @FormUrlEncoded
    @POST("/app/wallet/withdraw.json")
    Call<ResponseBody> doWithdrawMoney(@FieldMap Map<String, String> params);

    /**
     * Shares getUserBank.json with getWithdrawMoneyInfo.
     */
    @FormUrlEncoded
    @POST("app/wallet/getUserBank.json")
    Call<ResponseBody> getBankEditFormData(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/wallet/getBank.json")
    Call<ResponseBody> getBankList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/wallet/setUserBank.json")
    Call<ResponseBody> doBankBind(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/wallet/updateUserBank.json")
    Call<ResponseBody> doBankUpdate(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/wallet/listWithdraw.json")
    Call<ResponseBody> getRecordWithdrawMoneyList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/wallet/listUserSpreadIncome.json")
    Call<ResponseBody> getRecordIncomeInviteList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/wallet/listUserOrderBill.json")
    Call<ResponseBody> getRecordBillList(@FieldMap Map<String, String> params);
}
