/*
 * Base class with empty start and finish hooks for QR code generation.
 */
package com.vallavia.patient.utils.qrcode;

import android.graphics.Bitmap;

public abstract class OnQRCodeListener {
    public void onStart() {
    }

    public void onFinish(Bitmap bitmap) {
    }
}
