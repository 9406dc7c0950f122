/*
 * Wraps a GIF's bytes as a one-frame animation. read decodes the first frame with BitmapFactory
 * and separately scans the raw bytes for the loop count; advance and getNextFrame then step
 * through that single frame. Calls must go read, then advance, then getNextFrame: until the first
 * advance the pointer is -1, so getNextFrame returns null.
 */
package com.obvizo.v2.core.data.images.helpers.gifdecoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obvizo.v2.core.data.images.helpers.GifDecoderProvider;

/**
 * Decoder of GIFs for the systems without ImageDecoder (before API 28): reads the GIF's loop count
 * and gives its first frame (the platform's decoder), shown as a still one-frame animation.
 */
public class GifDecoder {

    public static final int STATUS_OK = 0;
    public static final int STATUS_FORMAT_ERROR = 1;

    private final GifDecoderProvider mProvider;
    private Bitmap mFrame;
    private int mLoopCount = 0;
    private int mFramePointer = -1;

    public GifDecoder(GifDecoderProvider provider) {
        mProvider = provider;
    }

    public int read(byte[] data) {
        // Null data gives no frame and a loop count of 0, so read reports STATUS_FORMAT_ERROR.
        mFrame = data != null ? BitmapFactory.decodeByteArray(data, 0, data.length) : null;
        mLoopCount = readLoopCount(data);
        mFramePointer = -1;
        return mFrame != null ? STATUS_OK : STATUS_FORMAT_ERROR;
    }

    /** The NETSCAPE2.0 extension's count (0 = forever), -1 without the extension (played once). */
    private static int readLoopCount(byte[] data) {
        if (data == null) {
            return 0;
        }
        byte[] tag = "NETSCAPE2.0".getBytes();
        // The bound keeps i+13 and i+14 inside data; those are the two count bytes after the
        // 11-byte tag.
        for (int i = 0; i + tag.length + 4 < data.length; i++) {
            boolean match = true;
            for (int j = 0; j < tag.length && match; j++) {
                match = data[i + j] == tag[j];
            }
            if (match) {
                // The count is little-endian: bytes 0x2C then 0x01 give 44 | 256 = 300.
                return (data[i + tag.length + 2] & 0xff) | ((data[i + tag.length + 3] & 0xff) << 8);
            }
        }
        return -1;
    }

    public int getLoopCount() {
        return mLoopCount;
    }

    public int getFrameCount() {
        return mFrame != null ? 1 : 0;
    }

    public boolean advance() {
        if (getFrameCount() == 0) {
            return false;
        }
        // With one frame, the pointer goes from -1 to 0 and stays at 0 on every later call.
        mFramePointer = (mFramePointer + 1) % getFrameCount();
        return true;
    }

    public Bitmap getNextFrame() {
        if (mFrame == null || mFramePointer < 0) {
            return null;
        }
        // Each call returns a new bitmap from the provider with the frame drawn into it, so mFrame
        // itself is never handed out.
        Bitmap frame = mProvider.obtain(mFrame.getWidth(), mFrame.getHeight(), Bitmap.Config.ARGB_8888);
        new android.graphics.Canvas(frame).drawBitmap(mFrame, 0, 0, null);
        return frame;
    }

    public int getDelay(int index) {
        return 100;
    }
}
