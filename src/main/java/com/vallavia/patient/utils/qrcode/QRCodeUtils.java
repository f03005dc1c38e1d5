/*
 * Generates a QR code bitmap off the main thread. syncEncodeQRCode starts an AsyncTask that
 * encodes the data at the given width, then reports start and finish to an optional listener. The
 * method returns before the bitmap exists.
 */
package com.vallavia.patient.utils.qrcode;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.vallavia.patient.utils.NumberUtils;

/**
 * 二维码生成
 */
public class QRCodeUtils {

    /**
     * 同步生成二维码
     *
     * @param data       数据
     * @param widthPix   图像大小
     * @param listener   生成二维码回调
     * @see QRCodeEncoder#syncEncodeQRCode(String, int)
     */
    public static void syncEncodeQRCode(String data, int widthPix, OnQRCodeListener listener) {
        EncodeTask task = new EncodeTask(listener);
        // The width is passed as a string because the task's parameters are all String, and
        // doInBackground parses it back with NumberUtils.parseInt.
        task.execute(data, String.valueOf(widthPix));
    }

    /**
     * 二维码生成异步任务
     */
    static class EncodeTask extends AsyncTask<String, Void, Bitmap> {
        private final OnQRCodeListener onQRCodeListener;

        EncodeTask(OnQRCodeListener listener) {
            onQRCodeListener = listener;
        }

        @Override
        protected void onPreExecute() {
            // A null listener is allowed; both callbacks are then skipped and the bitmap is
            // dropped.
            if (onQRCodeListener != null) {
                onQRCodeListener.onStart();
            }
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // params[0] is the data and params[1] is the width, in the order given to execute.
            return QRCodeEncoder.syncEncodeQRCode(params[0], NumberUtils.parseInt(params[1]));
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // onPostExecute runs on the main thread, so onFinish may update views directly.
            if (onQRCodeListener != null) {
                onQRCodeListener.onFinish(bitmap);
            }
        }
    }
}
