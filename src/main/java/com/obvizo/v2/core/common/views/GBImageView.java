/*
 * A thumbnail view that loads an image described by settings through GBImageLoader, shapes its
 * corners from shape settings, and can paint one overlay bitmap centred over its content.
 * setGBSettingsImage prefers an image id (focal-point plugin) over a URL (default plugin), and
 * tags the view with that key under R.id.view_tag_image_name_id. It skips loading when the tag
 * already matches, ignoring case. The shape setters turn a GBSettingsShape into a GBUIShape and
 * pass four flags to setShape. addOverlayBitmap stores an overlay that the next onDraw paints and
 * then clears.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.obvizo.gbuikit.components.thumbnail.GBUIThumbnail;
import com.obvizo.gbuikit.styles.GBUIShape;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.DisplaySettingsImagePlugin;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.data.models.settings.GBSettingsShape;
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper;
import com.obvizo.v2.data.SettingsConstants;

public class GBImageView extends GBUIThumbnail {

    private final static String TAG = GBImageView.class.getSimpleName();

    private boolean mIsGif = false;
    private boolean mIsAnimating = true;
    /**
     * Overlay waiting for the next draw. It is cleared once drawn, so each addOverlayBitmap call
     * gives one drawn overlay.
     */
    private Bitmap mOverlayBitmap;

    public GBImageView(Context context) {
        super(context);
    }

    public GBImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The overlay is drawn after the thumbnail's own drawing so it sits on top of it.
        super.onDraw(canvas);

        if (mOverlayBitmap != null) {
            // A base scale of 1 centres the overlay on the view's own width and height.
            addOverlayToCanvas(canvas, 1.0f);
        }
    }

    public void addOverlayBitmap(Bitmap overlay) {
        mOverlayBitmap = overlay;
        // invalidate schedules onDraw, which is where the overlay is actually painted.
        invalidate();
    }


    private void addOverlayToCanvas(Canvas canvas, float baseScale) {
        if (mOverlayBitmap == null) {
            return;
        }

        try {
            // Centring example: a 200 px wide view, an 80 px wide overlay and baseScale 1 give x =
            // (200 - 80) / 2 = 60. An overlay larger than the view gets a negative offset and is
            // cropped evenly on both sides.
            final float overlayX = (getWidth() / baseScale - mOverlayBitmap.getWidth()) / 2;
            final float overlayY = (getHeight() / baseScale - mOverlayBitmap.getHeight()) / 2;
            canvas.drawBitmap(mOverlayBitmap, overlayX, overlayY, null);

            // After this, later redraws such as those after a layout change show no overlay until
            // addOverlayBitmap is called again.
            mOverlayBitmap = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setGBSettingsShape(GBSettingsShape gbSettingsShape) {
        // All four setShape flags are true, unlike the rules method below, which clears some of
        // them by content side.
        setShape(GBUISettingsHelper.INSTANCE.buildGBUIShape(gbSettingsShape), true, true, true, true);
    }

    /*
        Without horizontal margins the thumbnail is always sharp.
        With margins and a cell background, only the corners on the outer side of the cell are shaped.
     */
    @Deprecated
    public void setGBSettingsShapeWithRules(CommonListCellBaseUIParameters cellBaseUIParameters, SettingsConstants.ContentPosition contentPosition) {
        // Without horizontal margins the else branch applies; it writes SHARP into the shape
        // object held by the cell parameters.
        if (cellBaseUIParameters.hasHorizontalMargins()) {
            if (cellBaseUIParameters.mCellBackgroundColor != 0) {
                switch (contentPosition) {
                    case LEFT_OF_IMAGE: {
                        GBUIShape gbuiShape = GBUISettingsHelper.INSTANCE.buildGBUIShape(cellBaseUIParameters.mThumbShape);
                        // For LEFT_OF_IMAGE the first and third flags follow the layout direction:
                        // LTR gives (false, true, true, true), RTL gives (true, true, false,
                        // true).
                        setShape(gbuiShape, cellBaseUIParameters.mIsRtl, true, !cellBaseUIParameters.mIsRtl, true);
                        break;
                    }
                    case RIGHT_OF_IMAGE: {
                        GBUIShape gbuiShape = GBUISettingsHelper.INSTANCE.buildGBUIShape(cellBaseUIParameters.mThumbShape);
                        // For RIGHT_OF_IMAGE the pattern is mirrored: LTR gives (true, true,
                        // false, true), RTL gives (false, true, true, true).
                        setShape(gbuiShape, !cellBaseUIParameters.mIsRtl, true, cellBaseUIParameters.mIsRtl, true);
                        break;
                    }
                    case BOTTOM_OF_IMAGE: {
                        GBUIShape gbuiShape = GBUISettingsHelper.INSTANCE.buildGBUIShape(cellBaseUIParameters.mThumbShape);
                        // For BOTTOM_OF_IMAGE only the fourth flag is cleared.
                        setShape(gbuiShape, true, true, true, false);
                        break;
                    }
                    case NONE:
                        setGBSettingsShape(cellBaseUIParameters.mThumbShape);
                        break;
                }
            } else {
                // A background colour of 0 counts as no background, so the plain shape is applied
                // with all flags set.
                setGBSettingsShape(cellBaseUIParameters.mThumbShape);
            }
        } else {
            // This changes the type on the shared settings object, so anything else reading
            // cellBaseUIParameters.mThumbShape afterwards sees SHARP.
            cellBaseUIParameters.mThumbShape.setType(GBUIShape.ShapeType.SHARP);
            setGBSettingsShape(cellBaseUIParameters.mThumbShape);
        }
    }

    @Deprecated
    public void setGBSettingsImage(GBSettingsImage imageSettingsData, final boolean hideViewIfFail) {
        // Delegates with isFullscreen set to false.
        setGBSettingsImage(imageSettingsData, hideViewIfFail, false);
    }

    @Deprecated
    public void setGBSettingsImage(GBSettingsImage imageSettingsData, final boolean hideViewIfFail, boolean isFullscreen) {
        // The loader targets this view; hideViewIfFails must be registered before loadImage runs.
        final GBImageLoader imageLoader = GBImageLoader.Companion.init().displayInto(this);
        if (hideViewIfFail) {
            imageLoader.hideViewIfFails();
        }

        String key = null;
        DisplaySettingsImagePlugin imagePlugin = null;

        if (imageSettingsData != null && imageSettingsData.isValid()) {
            // An image id wins over a URL when both are valid. The id uses FOCALPOINT with the
            // caller's fullscreen flag, while the URL always passes true.
            if (Utils.isStringValid(imageSettingsData.getImageId())) {
                key = imageSettingsData.getImageId();
                imagePlugin = new DisplaySettingsImagePlugin(imageSettingsData.getImageId(), DisplaySettingsImagePlugin.ImageType.FOCALPOINT, isFullscreen);

            }
            else if (Utils.isStringValid(imageSettingsData.getImageUrl())) {
                key = imageSettingsData.getImageUrl();
                imagePlugin = new DisplaySettingsImagePlugin(imageSettingsData.getImageUrl(), DisplaySettingsImagePlugin.ImageType.DEFAULT, true);
            }

            // Skip loading when the view is already tagged with this image
            if (!hasTagData(R.id.view_tag_image_name_id, key)) {
                GBLog.d(TAG, "Display image: " + key);
                // If the settings are valid but neither the id nor the URL is, key stays null.
                // hasTagData then returns false and the plugin is null, so nothing loads and the
                // tag is left unchanged.
                if (imagePlugin != null) {
                    // The tag is written before loadImage, so it records the requested key
                    // regardless of how the load ends.
                    setTag(R.id.view_tag_image_name_id, key);
                    imageLoader.addImagePlugin(imagePlugin);
                    imageLoader.loadImage();
                }
            } else {
                GBLog.d(TAG, "Image " + key + " is already displaying the same ImageData");
            }
        } else {
            // Invalid or null settings clear the image and the tag, so a later call with the
            // previous key loads it again.
            setTag(R.id.view_tag_image_name_id, null);
            setImageDrawable(null);
            if (hideViewIfFail) {
                // The view is hidden only on request; otherwise it stays visible with no drawable.
                setVisibility(GONE);
            }
        }
    }

    // ------------------------------------------------------------------
    // ----------------------------- UTILS ------------------------------

    private boolean hasTagData(int tag_id, final String data) {
        // Returns false for a missing or non-String tag or a null key. The comparison ignores
        // case, so a tag of "Photo.png" matches "photo.png" and the load is skipped.
        return (getTag(tag_id) != null && getTag(tag_id) instanceof String && ((String) getTag(tag_id)).equalsIgnoreCase(data));
    }
}
