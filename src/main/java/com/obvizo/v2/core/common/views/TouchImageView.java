/*
 * Holds the image on one matrix: fitImage fits and centres the drawable at zoom 1, pinches and
 * double taps scale the matrix about a point within 1x to 4x, and drags translate it only while
 * zoomed. After each change applyMatrix shifts the image so it covers the view, or is centred on
 * an axis where it is smaller. mZoom and mMatrix are the shared state, and refresh resets both
 * whenever the drawable or the view size changes.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that zooms (pinch, double tap; 1x to 4x) and pans when zoomed. A single tap and a long
 * press are handed to the ImageTouchListener. Gestures are read in onTouchEvent, so callers may add
 * their own OnTouchListener.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 4f;

    public interface ImageTouchListener {
        void setOnLongPress();

        void setOnClick();
    }

    private final Matrix mMatrix = new Matrix();
    /**
     * Zoom relative to the fitted image; 1 means fitted.
     */
    private float mZoom = MIN_ZOOM;
    private ImageTouchListener mListener;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true here keeps the detector following the gesture, so taps and
                // scrolls are reported.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mListener != null) {
                    mListener.setOnClick();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles: when zoomed it returns to 1, when fitted it goes to 2x. E.g. at 3x the
                // factor is 1/3, giving 1; at 1x the factor is 2.
                zoomBy((mZoom > MIN_ZOOM ? MIN_ZOOM : MAX_ZOOM / 2) / mZoom, e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mListener != null) {
                    mListener.setOnLongPress();
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At 1x drags are ignored; the distances are negated so the image follows the
                // finger.
                if (mZoom > MIN_ZOOM) {
                    mMatrix.postTranslate(-dx, -dy);
                    applyMatrix();
                }
                return true;
            }
        });
    }

    public void setListener(ImageTouchListener listener) {
        mListener = listener;
    }

    public float getCurrentZoom() {
        return mZoom;
    }

    /** Back to the whole image, fitted and centred. */
    public void refresh() {
        mZoom = MIN_ZOOM;
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        refresh();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so a resize refits and drops any zoom.
        refresh();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector is fed only while no pinch is under way, so a pinch's finger moves
        // are not taken as a pan.
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        // While zoomed, the parent is asked not to intercept, so a pan reaches this view instead
        // of scrolling or paging the parent.
        if (mZoom > MIN_ZOOM && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // E.g. at 3x a factor of 2 asks for 6 and is clamped to 4, so the matrix is scaled by 4/3.
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, mZoom * factor));
        // Reaching 1x refits from scratch instead of scaling, which also clears any leftover pan.
        if (zoom == MIN_ZOOM) {
            refresh();
            return;
        }
        mMatrix.postScale(zoom / mZoom, zoom / mZoom, focusX, focusY);
        mZoom = zoom;
        applyMatrix();
    }

    private void fitImage() {
        Drawable d = getDrawable();
        // Nothing to fit until both drawable and view have sizes; onSizeChanged calls refresh
        // again once laid out.
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        setScaleType(ScaleType.MATRIX);
        // Uniform scale, centred: an 800x400 image in a 400x400 view scales by 0.5 and sits at top
        // 100.
        mMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        setImageMatrix(mMatrix);
    }

    /** Keeps the zoomed image over the whole view (or centred where it is smaller). */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d != null) {
            RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            mMatrix.mapRect(r);
            // E.g. view 400 wide, image spanning 50 to 850: dx = min(0, -50) + max(0, 400 - 850) =
            // -50, bringing the left edge to 0.
            float dx = r.width() <= getWidth() ? (getWidth() - r.width()) / 2 - r.left : Math.min(0, -r.left) + Math.max(0, getWidth() - r.right);
            float dy = r.height() <= getHeight() ? (getHeight() - r.height()) / 2 - r.top : Math.min(0, -r.top) + Math.max(0, getHeight() - r.bottom);
            mMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(mMatrix);
    }
}
