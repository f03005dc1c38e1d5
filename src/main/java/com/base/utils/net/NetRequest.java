/*
 * Holds a single OkHttpClient and a Retrofit instance aimed at URL_REQUEST. An interceptor adds
 * the client, version and session headers to every call, reading BaseInfo when each request is
 * sent, so a new token applies to later calls without rebuilding anything. create() builds service
 * interfaces. request() enqueues a Call<ResponseBody>, parses the JSON envelope of code, msg and
 * data into a NetResponseInfo, and calls onSuccess only for code 0. Server errors keep the
 * server's code and message, while transport, HTTP and parse errors become CODE_SYSTEM_ERROR with
 * TIPS_NET_ERROR. In debug builds parseUrl flattens the request into one string for the log.
 */
package com.base.utils.net;

import android.support.annotation.NonNull;

import com.base.BaseData;
import com.base.BaseInfo;
import com.base.utils.BaseUtils;
import com.base.utils.LogUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.jessyan.progressmanager.ProgressManager;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

public class NetRequest implements BaseData {

    private static final String KEY_VERSION = "version";
    private static final String KEY_CLIENT = "client";
    private static final String KEY_TOKEN = "sessionId";

    /**
     * The value of the server's "code" field that marks success.
     */
    private static final int CODE_SUCCESS = 0;
    //系统错误
    public static final int CODE_SYSTEM_ERROR = -10000;

    /**
     * Seconds; connect, read and write all use 30.
     */
    private static final int DEFAULT_TIME_OUT = 30;
    private static final int DEFAULT_TIME_OUT_READ = DEFAULT_TIME_OUT;
    private static final int DEFAULT_TIME_OUT_WRITE = DEFAULT_TIME_OUT;

    private final OkHttpClient okHttpClient;
    private final Retrofit retrofit;

    /**
     * The holder class is loaded on the first getInstance(), so the client is built lazily and
     * exactly once by class initialisation.
     */
    private static class InstanceHolder {
        private static final NetRequest instance = new NetRequest();
    }

    public static NetRequest getInstance() {
        return InstanceHolder.instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Same header set as the interceptor, returned as a new map for callers outside this client. A
     * null version or token leaves its key out instead of storing null.
     */
    public static Map<String, String> getHeader() {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put(KEY_CLIENT, "Android");
        if (BaseInfo.version_name != null)
            headerMap.put(KEY_VERSION, BaseInfo.version_name);
        if (BaseInfo.token != null)
            headerMap.put(KEY_TOKEN, BaseInfo.token);
        return headerMap;
    }

    private NetRequest() {
        //使用okHttp配置retrofit
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置超时
        builder.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_TIME_OUT_READ, TimeUnit.SECONDS);
        builder.writeTimeout(DEFAULT_TIME_OUT_WRITE, TimeUnit.SECONDS);

        //请求头
        builder.addInterceptor(new Interceptor() {
            @Override
            @NonNull
            public Response intercept(@NonNull Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder requestBuild = request.newBuilder();
                // header() replaces any header of the same name, so these values override ones set
                // on the service method.
                requestBuild.header(KEY_CLIENT, "Android");
                if (BaseInfo.version_name != null)
                    requestBuild.header(KEY_VERSION, BaseInfo.version_name);
                if (BaseInfo.token != null)
                    requestBuild.header(KEY_TOKEN, BaseInfo.token);
                request = requestBuild.build();
                return chain.proceed(request);
            }
        });
        //使用进度管理拦截器并设置builder
        ProgressManager.getInstance().with(builder);
        okHttpClient = builder.build();

        // No converter factory is added, so service methods are expected to return
        // Call<ResponseBody>, which is what request() accepts.
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(URL_REQUEST)
                .build();
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * Both info objects are created per call and filled inside the callback. The URL is set only
     * in debug builds, so elsewhere getUrl() returns "".
     */
    public void request(Call<ResponseBody> call, final NetRequestCallBack callBack) {
        final NetRequestInfo netRequestInfo = new NetRequestInfo();
        final NetResponseInfo netResponseInfo = new NetResponseInfo();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull retrofit2.Response<ResponseBody> response) {
                LogUtil.i("onResponse：" + response.toString());
                if (IS_DEBUG) {
                    Request request = response.raw().request();
                    parseUrl(netRequestInfo, request);
                }
                boolean isSuccessful = response.isSuccessful();
                ResponseBody body = response.body();
                if (isSuccessful && body != null) {
                    String result = null;
                    try {
                        // string() reads the whole body once. If reading fails, result stays null,
                        // the JSONObject constructor below throws, and the catch turns that into a
                        // failure.
                        result = body.string();
                    } catch (IOException e) {
                        if (IS_DEBUG)
                            e.printStackTrace();
                    }
                    try {
                        JSONObject resultObj = new JSONObject(result);
                        netResponseInfo.setResultObj(resultObj);

                        // A missing or non-numeric code becomes -10000 and takes the failure
                        // branch.
                        int code = resultObj.optInt("code", CODE_SYSTEM_ERROR);
                        netResponseInfo.setCode(code);

                        // Both a missing "msg" and an empty one are replaced with TIPS_NET_ERROR.
                        String message = resultObj.optString("msg", TIPS_NET_ERROR);
                        message = BaseUtils.isEmpty(message) ? TIPS_NET_ERROR : message;
                        netResponseInfo.setMessage(message);

                        // Only one of these is non-null: an object in "data" fills dataObj, an
                        // array fills dataArr. Both setters strip JSON nulls first.
                        netResponseInfo.setDataObj(resultObj.optJSONObject("data"));
                        netResponseInfo.setDataArr(resultObj.optJSONArray("data"));

                        // For example {"code":1,"msg":"x"} reaches onFailure with code 1 and
                        // message "x", unlike transport failures, which get the generic code and
                        // message.
                        if (code == CODE_SUCCESS) {
                            LogUtil.i("onSuccess：" + netRequestInfo.getUrl());
                            LogUtil.i("onSuccess：" + result);
                            if (callBack != null)
                                callBack.onSuccess(netRequestInfo, netResponseInfo);
                        } else {
                            LogUtil.e("onFailure：" + netRequestInfo.getUrl());
                            LogUtil.e("onFailure：" + netResponseInfo.getMessage());
                            LogUtil.e("onFailure：" + result);
                            if (callBack != null)
                                callBack.onFailure(netRequestInfo, netResponseInfo);
                        }
                    } catch (Exception e) {
                        // Exceptions thrown by the callbacks above also land here, so onFailure
                        // can follow an onSuccess that threw. The message logged may still be null
                        // if parsing failed before setMessage.
                        LogUtil.e("onFailure：" + netRequestInfo.getUrl());
                        LogUtil.e("onFailure：" + netResponseInfo.getMessage());
                        LogUtil.e("onFailure：" + result);
                        if (IS_DEBUG)
                            e.printStackTrace();
                        // Overwrites any server code already stored, so the caller sees only the
                        // generic failure.
                        netResponseInfo.setCode(CODE_SYSTEM_ERROR);
                        netResponseInfo.setMessage(TIPS_NET_ERROR);
                        if (callBack != null) {
                            callBack.onFailure(netRequestInfo, netResponseInfo);
                        }
                    }
                } else {
                    // Reached for a non-2xx status or a null body. The error body is read only for
                    // the log.
                    LogUtil.e("onFailure：" + netRequestInfo.getUrl());
                    try {
                        ResponseBody errorBody = response.errorBody();
                        if (errorBody != null)
                            LogUtil.e("onFailure：" + errorBody.string());
                    } catch (IOException e) {
                        if (IS_DEBUG)
                            e.printStackTrace();
                    }
                    netResponseInfo.setCode(CODE_SYSTEM_ERROR);
                    netResponseInfo.setMessage(TIPS_NET_ERROR);
                    if (callBack != null) {
                        callBack.onFailure(netRequestInfo, netResponseInfo);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if (IS_DEBUG) {
                    Request request = call.request();
                    parseUrl(netRequestInfo, request);
                }
                LogUtil.e("onFailure：" + netRequestInfo.getUrl());
                LogUtil.e("onFailure：" + t.getMessage());
                if (IS_DEBUG)
                    t.printStackTrace();
                // A cancelled call is logged but never reaches the callback.
                if (call.isCanceled())
                    return;
                netResponseInfo.setCode(CODE_SYSTEM_ERROR);
                netResponseInfo.setMessage(TIPS_NET_ERROR);
                if (callBack != null) {
                    callBack.onFailure(netRequestInfo, netResponseInfo);
                }
            }
        });
    }

    //将请求地址、请求头和参数拼成一条地址，便于日志查看
    private void parseUrl(NetRequestInfo netRequestInfo, Request request) {
        StringBuilder url = new StringBuilder(request.url().toString());
        url.append("?");

        Headers headers = request.headers();
        for (int i = 0; i < headers.size(); i++) {
            String key = headers.name(i);
            String value = headers.value(i);
            url.append(key).append("=").append(value).append("&");
        }
        RequestBody requestBody = request.body();

        if (requestBody instanceof FormBody) {
            FormBody formBody = (FormBody) requestBody;
            for (int i = 0; i < formBody.size(); i++) {
                String key = formBody.name(i);
                String value = formBody.value(i);
                url.append(key).append("=").append(value).append("&");
            }
        }

        if (requestBody instanceof MultipartBody) {
            MultipartBody multipartBody = (MultipartBody) requestBody;
            for (int i = 0; i < multipartBody.size(); i++) {
                MultipartBody.Part part = multipartBody.part(i);
                //获取key
                String key = null;
                Headers headersTemp = part.headers();
                if (headersTemp != null) {
                    // Takes the first header of the part and pulls the name="..." value out of it.
                    // If nothing matches, the whole header value becomes the key; a part with no
                    // headers appends "null".
                    key = headersTemp.value(0);
                    Pattern pattern = Pattern.compile("name=\"(.+?)\"");
                    Matcher matcher = pattern.matcher(key);
                    if (matcher.find()) {
                        key = matcher.group(1);
                    }
                }
                //获取value
                String value = null;
                RequestBody body = part.body();
                MediaType mediaType = body.contentType();
                String type = "";
                if (mediaType != null) {
                    type = mediaType.toString();
                }
                //判断是否是文件
                if (type.contains("text/plain")) {
                    Buffer buffer = new Buffer();
                    try {
                        body.writeTo(buffer);
                    } catch (IOException e) {
                    }
                    value = buffer.readString(Charset.defaultCharset());
                } else {
                    //文件
                    headersTemp = part.headers();
                    if (headersTemp != null) {
                        value = headersTemp.value(0);
                        Pattern pattern = Pattern.compile("filename=\"(.+?)\"");
                        Matcher matcher = pattern.matcher(value);
                        if (matcher.find()) {
                            value = matcher.group(1);
                            //文件名URL解码
                            try {
                                value = URLDecoder.decode(value, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                if (IS_DEBUG)
                                    e.printStackTrace();
                            }
                        }
                    }
                }
                url.append(key).append("=").append(value).append("&");
            }
        }
        // Drops the last character, which is the trailing "&", or the "?" itself when nothing was
        // appended.
        netRequestInfo.setUrl(url.substring(0, url.length() - 1));
    }

}
