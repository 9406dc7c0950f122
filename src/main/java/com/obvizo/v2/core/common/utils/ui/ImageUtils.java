package com.obvizo.v2.core.common.utils.ui;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;

/**
 * Bitmap helpers: rounded corners, thumbnails of videos.
 */
public class ImageUtils {

    private static final String TAG = "ImageUtils";

    /**
     * A copy of the bitmap with its corners rounded by the radius (pixels); null for a null bitmap.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius) {
        if (bitmap == null) {
            return null;
        }
        // ARGB_8888 keeps the transparency of the cut corners.
        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The round rectangle is drawn first as a mask. SRC_IN then keeps the bitmap's pixels only
        // where the mask is, so the corners come out transparent.
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * A frame of the video at the uri, the size of the thumbnail kind (MINI_KIND 512x384, else
     * 96x96); null when it cannot be read.
     */
    public static Bitmap createVideoThumbnail(Uri uri, int kind) {
        final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(GBApplication.getAppContext(), uri);
            final Bitmap frame = retriever.getFrameAtTime();
            if (frame == null) {
                return null;
            }
            final boolean mini = kind == MediaStore.Images.Thumbnails.MINI_KIND;
            // The frame is scaled straight to the size, so other aspect ratios are stretched; for
            // example, a 1920x1080 frame becomes 512x384.
            return Bitmap.createScaledBitmap(frame, mini ? 512 : 96, mini ? 384 : 96, true);
        } catch (Exception e) {
            GBLog.w(TAG, "No thumbnail for " + uri);
            return null;
        } finally {
            // Releasing in finally frees the retriever on every path, the early return included. A
            // failure to release is ignored so it cannot replace the result.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Saves the bitmap in the device's picture gallery (MediaStore); null when it cannot be written.
     */
    public static String insertImage(ContentResolver resolver, Bitmap bitmap, String title, String description) {
        try {
            // On success the string is the new image's content uri. Failures thrown by the
            // resolver are caught below and also give null.
            return MediaStore.Images.Media.insertImage(resolver, bitmap, title, description);
        } catch (Exception e) {
            GBLog.w(TAG, "Image not saved: " + e.getMessage());
            return null;
        }
    }

    /** The picture at a content or file uri (a photo picked or taken), or null. */
    public static Bitmap getImageFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        // The stream is closed once decoded. decodeStream gives null for data that is not an
        // image, so null also means undecodable.
        try (java.io.InputStream in = GBApplication.getAppContext().getContentResolver().openInputStream(uri)) {
            return android.graphics.BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            GBLog.e("ImageUtils", "Picture not readable: " + uri, e);
            return null;
        }
    }
}
