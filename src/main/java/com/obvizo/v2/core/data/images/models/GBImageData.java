package com.obvizo.v2.core.data.images.models;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.obvizo.gbuikit.utils.GBUIDimension;

import java.util.List;
import java.util.Map;

/**
 * A loaded image as the image loader and its caches hand it around: the decoded bitmap (or animated
 * drawable), its bytes and where it is kept, for a view of the given size.
 */
public class GBImageData {

    public Bitmap mBitmap;
    public Drawable mAnimatedDrawable;
    public String mBitmapPath;
    public String mBitmapAbsolutePath;
    public GBImageDiskData.FileFormat mFileFormat;
    public byte[] mImageByteArray;
    public String mBase64Data;
    public Map<String, List<String>> mHeaders;
    /** True for the placeholder shown while loading or when there is no url. */
    public boolean mIsDefaultData = false;
    /**
     * -1 means no view size is known. A resized download decodes for these values, so set them
     * first.
     */
    public int mViewWidth = -1;
    public int mViewHeight = -1;

    public GBImageData() {
    }

    /**
     * Takes the same byte array and header map, not copies. The bitmap and drawable stay null
     * until decoded.
     */
    public GBImageData(GBImageDiskData diskData) {
        mBitmapPath = diskData.mBitmapPath;
        mBitmapAbsolutePath = diskData.mBitmapAbsolutePath;
        mFileFormat = diskData.mFileFormat;
        mImageByteArray = diskData.mImageByteArray;
        mHeaders = diskData.mHeaders;
    }

    public boolean getMIsDefaultData() {
        return mIsDefaultData;
    }

    public void setViewDimensions(int width, int height) {
        mViewWidth = width;
        mViewHeight = height;
    }

    public void setViewDimensions(GBUIDimension dimension) {
        setViewDimensions(dimension.getW(), dimension.getH());
    }
}
