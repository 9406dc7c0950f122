/*
 * Stand-in for the code-scanner library (com.budiyev.android.codescanner), which is not served.
 * The camera is a device this build does not have: a frame is handed to decodeFrame instead, and
 * it is decoded with the served zxing library exactly as a camera frame would be, the result going
 * to the decode callback while the preview runs.
 */
package com.budiyev.android.codescanner;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class CodeScanner {

    public static final int CAMERA_BACK = -1;

    public static final List<BarcodeFormat> TWO_DIMENSIONAL_FORMATS = Collections.unmodifiableList(Arrays.asList(
            BarcodeFormat.AZTEC, BarcodeFormat.DATA_MATRIX, BarcodeFormat.MAXICODE, BarcodeFormat.PDF_417, BarcodeFormat.QR_CODE));

    private final CodeScannerView mScannerView;
    private List<BarcodeFormat> mFormats = TWO_DIMENSIONAL_FORMATS;
    private ScanMode mScanMode = ScanMode.SINGLE;
    private DecodeCallback mDecodeCallback;
    private boolean mPreviewActive = false;

    public CodeScanner(Context context, CodeScannerView scannerView) {
        mScannerView = scannerView;
        mScannerView.setCodeScanner(this);
    }

    /**
     * Ignored, like the focus settings below: there is no camera to set up.
     */
    public void setCamera(int cameraId) {
    }

    public void setFormats(List<BarcodeFormat> formats) {
        mFormats = formats;
    }

    public void setScanMode(ScanMode scanMode) {
        mScanMode = scanMode;
    }

    public void setAutoFocusEnabled(boolean autoFocusEnabled) {
    }

    public void setAutoFocusInterval(long autoFocusInterval) {
    }

    public void setTouchFocusEnabled(boolean touchFocusEnabled) {
    }

    public void setDecodeCallback(DecodeCallback decodeCallback) {
        mDecodeCallback = decodeCallback;
    }

    public void startPreview() {
        mPreviewActive = true;
    }

    public void stopPreview() {
        mPreviewActive = false;
    }

    public void releaseResources() {
        mPreviewActive = false;
    }

    /**
     * Hands one camera frame to the scanner. While the preview runs, a code found in it goes to the
     * decode callback (on the calling thread); returns whether one was found.
     */
    public boolean decodeFrame(Bitmap frame) {
        if (!mPreviewActive || mScanMode == ScanMode.PREVIEW || frame == null) {
            return false;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, mFormats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);

        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
        } catch (NotFoundException e) {
            return false;
        }
        if (mScanMode == ScanMode.SINGLE) {
            mPreviewActive = false;
        }
        if (mDecodeCallback != null) {
            // The real library calls this on its background decoder thread; here it runs on the
            // caller's thread.
            mDecodeCallback.onDecoded(result);
        }
        return true;
    }
}
