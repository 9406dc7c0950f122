/*
 * Clips each draw of the image to a rounded rectangle covering the whole view, rebuilt from the
 * current size on each draw; a radius of 0 or less draws it unclipped. The path and rectangle are
 * reused fields, so drawing allocates nothing.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView clipped to a rectangle with rounded corners of a radius given in pixels.
 */
public class RoundedCornersImageView extends AppCompatImageView {

    private float mCornerRadius = 0f;
    private final Path mClipPath = new Path();
    private final RectF mBounds = new RectF();

    public RoundedCornersImageView(Context context) {
        super(context);
    }

    public RoundedCornersImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedCornersImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCornerRadius(float cornerRadius) {
        mCornerRadius = cornerRadius;
        // Redraws at once, as the radius is only read in onDraw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The canvas state is saved before clipping and restored after the image draws, so the
        // clip does not reach anything drawn later on the same canvas.
        int save = canvas.save();
        if (mCornerRadius > 0f) {
            // Bounds follow the view's current size, so a resize needs no extra call; the same
            // radius on both axes gives circular corners.
            mBounds.set(0, 0, getWidth(), getHeight());
            mClipPath.reset();
            mClipPath.addRoundRect(mBounds, mCornerRadius, mCornerRadius, Path.Direction.CW);
            canvas.clipPath(mClipPath);
        }
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
