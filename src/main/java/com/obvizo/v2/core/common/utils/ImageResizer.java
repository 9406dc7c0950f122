/*
 * Each decode makes two passes: a bounds-only read fills outWidth and outHeight,
 * calculateInSampleSize turns them and the requested size into a power-of-two sample size, and the
 * second read decodes the pixels with it.
 */
package com.obvizo.v2.core.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileDescriptor;

/**
 * Decodes images subsampled (by powers of two) to about the size they are shown at; a size of 0 or
 * less decodes the whole image.
 */
public class ImageResizer {

    public static Bitmap decodeSampledBitmapFromByteArray(byte[] data, int reqWidth, int reqHeight) {
        if (data == null) {
            return null;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, BitmapFactory returns no bitmap and only fills in the
        // image's dimensions, so this pass allocates no pixel memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Must be cleared before the second read, or that read would return no bitmap either.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    public static Bitmap decodeSampledBitmapFromFile(String filename, int reqWidth, int reqHeight) {
        if (filename == null) {
            return null;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filename, options);
    }

    public static Bitmap decodeSampledBitmapFromDescriptor(FileDescriptor fileDescriptor, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        // Doubles while both halved dimensions still reach the request. For example, a 4000x3000
        // image asked at 1000x700 goes to 2 (2000x1500), then to 4 (1000x750), and stops before 8
        // because 500 < 1000. The result is 4, so the bitmap never ends up smaller than requested.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
