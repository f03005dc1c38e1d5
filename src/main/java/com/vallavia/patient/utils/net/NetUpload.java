/*
 * Uploads one local file as a signed multipart request through a singleton that holds a retrofit
 * service and the last call it started. doUpload builds text parts for the encrypted parameters, a
 * timestamp, an MD5 signature and an encrypt flag, plus one file part. It registers a progress
 * listener keyed on the request URL and then hands the call to NetRequest inside a NetCallBack. On
 * success the server's data object is parsed into an MFile that carries the local path. cancel
 * stops whichever call doUpload stored last, and getLoadingTips turns a progress percentage into
 * display text.
 */
package com.vallavia.patient.utils.net;

import com.alibaba.fastjson.JSON;
import com.base.BaseData;
import com.base.BaseInfo;
import com.base.model.MFile;
import com.base.utils.LogUtil;
import com.base.utils.net.NetRequest;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.utils.encrypt.AESUtils;
import com.vallavia.patient.utils.encrypt.MD5Utils;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import me.jessyan.progressmanager.ProgressListener;
import me.jessyan.progressmanager.ProgressManager;
import me.jessyan.progressmanager.body.ProgressInfo;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * 上传操作相关
 */
public class NetUpload implements BaseData {
    /**
     * Created once in the constructor from the shared NetRequest instance, so every upload goes
     * through the same retrofit setup.
     */
    private final NetService netService;
    /**
     * Holds only the most recent upload: each doUpload overwrites it, so cancel can reach the
     * latest call only.
     */
    private Call<ResponseBody> call;

    /**
     * Holder idiom: the JVM builds the instance once, on first access to InstanceHolder, without
     * explicit locking.
     */
    public static NetUpload getInstance() {
        return NetUpload.InstanceHolder.instance;
    }

    private NetUpload() {
        netService = NetRequest.getInstance().create(NetService.class);
    }

    private static class InstanceHolder {
        private static final NetUpload instance = new NetUpload();
    }

    /**
     * 根据文本创建RequestBody
     * MediaType.parse()方法的参数说明：
     * 1、"text/plain"   表示没有文本格式（则以字符串方式传递）。html文本有多种格式：
     * 2、"text/html"    HTML文档
     * 3、"text/xml"     XML文档
     * 4、"image/gif"    gif图片格式
     * 5、"image/jpeg"   jpg图片格式
     * 6、"image/png"    png图片格式
     * 7、"audio/mp3"    mp3音频格式
     * 8、"audio/wma"    wma音频格式
     * 9、"audio/rn-mpeg"
     * 10、"audio/mpeg"
     * 11、"video/mpeg4"
     * 12、"video/mp4"
     * 13、"video/x-ms-asf"
     * 14、"video/x-ms-wmv"
     * 15、"video/quicktime"
     * 16、"video/mpeg"
     * 17、"application/xml"  XML数据格式
     * 18、"application/json" JSON数据格式
     * 19、"application/pdf"  pdf格式
     * 20、"application/msword" Word文档
     * 21、"application/octet-stream" 二进制流数据（常见的文件下载）
     * 22、"application/x-www-form-urlencoded" <form encType=””>中默认的encType，form表单数据被编码为key/value格式发送到服务器（表单默认的提交数据的格式）
     * 23、"multipart/form-data" 需要在表单中进行文件上传时，就需要使用该格式
     */
    private RequestBody createRequestBody(String value) {
        // A text/plain body is sent as an ordinary form field in the multipart map, not as a file
        // attachment.
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * 上传
     */
    public void doUpload(final BaseActivity activity, final String path, final NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        //获得文件的后缀名
        int index = path.lastIndexOf(".");
        String ext = "*";
        // The check is index > 0, not >= 0, so a path whose only dot is its first character also
        // keeps "*". For "/a/b.png" the index is 4 and ext becomes "png".
        if (index > 0) {
            ext = path.substring(index + 1);
        }

        File file = new File(path);

        /**
         * 签名：MD5(加密后的参数 + 时间戳 + 密钥)
         */

        Map<String, RequestBody> mapParams = new HashMap<>();

        JSONObject jsonObject = new JSONObject();
        try {
            // The JSON payload holds one fixed "key" field. The catch only guards JSONObject's
            // checked exception.
            jsonObject.put("key", "3001");
        } catch (Exception e) {
        }

        // Encryption comes before signing, so the signature covers the exact ciphertext that is
        // sent as "parameters".
        String parameters = AESUtils.encrypt(jsonObject.toString());
        mapParams.put("parameters", createRequestBody(parameters));

        // Computed once and reused both as a field and inside the signature; two separate reads of
        // the clock could make them disagree.
        String time = String.valueOf(System.currentTimeMillis());
        mapParams.put("time", createRequestBody(time));

        // The secret goes only into the hash and is never sent. Changing the order of the three
        // parts, or any one of them, gives a different sign.
        String sign = MD5Utils.encrypt(parameters + time + BaseInfo.secret);
        mapParams.put("sign", createRequestBody(sign));
        mapParams.put("encrypt", createRequestBody("1"));

        //对文件进行封装成RequestBody
        final RequestBody requestFile = RequestBody.create(MediaType.parse("image/" + ext), file);
        String fileName = file.getName();
        //对文件名进行URLEncoder编码
        try {
            // URL-encoding keeps non-ASCII names usable in the multipart header. For example, a
            // space becomes "+".
            fileName = URLEncoder.encode(fileName, "UTF-8");
        } catch (Exception e) {
            if (IS_DEBUG) e.printStackTrace();
            // If encoding throws, the name becomes the current milliseconds followed by the
            // original extension, e.g. "<millis>.jpg".
            fileName = System.currentTimeMillis() + fileName.substring(fileName.indexOf("."));
        }
        //然后对RequestBody进行封装成MultipartBody.Part文件数据
        MultipartBody.Part file2 = MultipartBody.Part.createFormData("file", fileName, requestFile);
        //进行网络操作
        call = netService.doUpload(mapParams, file2);

        // Progress is matched by this URL string, so the listener has to be registered before
        // NetRequest starts the call.
        ProgressManager.getInstance().addRequestListener(call.request().url().toString(), new ProgressListener() {
            @Override
            public void onProgress(ProgressInfo progressInfo) {
                LogUtil.i("upload onProgress: " + progressInfo.getPercent());
                if (callBack != null) {
                    // Passes the raw percentage on, which callers can turn into text with
                    // getLoadingTips.
                    callBack.onLoading(progressInfo.getPercent());
                }
            }

            @Override
            public void onError(long id, Exception e) {
                LogUtil.e("upload onError: " + id + " " + e.toString());
            }
        });

        NetRequest.getInstance().request(call, new NetCallBack(activity, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                // The data object is turned back into a string and reparsed with fastjson into
                // MFile. The local path is attached so the caller can tie the server record to the
                // file it came from.
                MFile mFile = JSON.parseObject(responseInfo.getDataObj().toString(), MFile.class);
                mFile.setLocalPath(path);
                responseInfo.setmFile(mFile);

                if (callBack != null) {
                    callBack.onSuccess(requestInfo, responseInfo);
                }
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                // super runs the base failure handling before the caller's own callback is told.
                super.onFailure(requestInfo, responseInfo);

                if (callBack != null) {
                    callBack.onFailure(requestInfo, responseInfo);
                }
            }
        }, failCallBack));
    }

    /**
     * 取消加载
     */
    public void cancel() {
        LogUtil.e("upload cancel");

        // The null check lets cancel run before any upload or twice in a row. Clearing the field
        // makes a repeated cancel do nothing.
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    /**
     * 获取加载提示
     */
    public String getLoadingTips(BaseActivity activity, int progress) {
        String tips = activity.getString(R.string.tips_upload_loading, String.valueOf(progress));
        // At 100 or above, the success text replaces the percentage text: 99 gives the loading tip
        // with "99", while 100 gives the success tip.
        if (progress >= 100) {
            tips = activity.getString(R.string.tips_upload_success);
        }
        return tips;
    }
}
