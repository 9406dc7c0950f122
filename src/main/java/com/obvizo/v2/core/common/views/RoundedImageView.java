package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;



/**
 * ImageView drawn with rounded corners: the radius is a ratio of half its smaller side, so 1 gives
 * a circle and 0 a plain rectangle. A custom background can be drawn under the image, with the
 * same rounding.
 */
public class RoundedImageView extends GBImageView {

    private float mImageRadius = 0f;
    private Drawable mCustomBackground;
    private final Path mClipPath = new Path();
    private final RectF mBounds = new RectF();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param imageRadius ratio of half the smaller side, between 0 (square corners) and 1 (circle)
     */
    public void setImageRadius(float imageRadius) {
        // Clamped to 0..1: 1.5 becomes 1 and -0.2 becomes 0.
        mImageRadius = Math.max(0f, Math.min(1f, imageRadius));
        invalidate();
    }

    public Drawable getCustomBackground() {
        return mCustomBackground;
    }

    public void setCustomBackground(Drawable customBackground) {
        mCustomBackground = customBackground;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        // A zero-sized view skips the clip, since no radius can be worked out for it.
        if (mImageRadius > 0f && getWidth() > 0 && getHeight() > 0) {
            // A 200x100 view with ratio 0.5 gets a 25 px radius. Ratio 1 gives 50 px, so the short
            // sides are full half circles, and a true circle only when the view is square.
            float radius = mImageRadius * Math.min(getWidth(), getHeight()) / 2f;
            mBounds.set(0, 0, getWidth(), getHeight());
            mClipPath.reset();
            mClipPath.addRoundRect(mBounds, radius, radius, Path.Direction.CW);
            canvas.clipPath(mClipPath);
        }
        // Drawn after the clip, so it has the image's rounding, and before super.onDraw, so it
        // stays under the image.
        if (mCustomBackground != null) {
            mCustomBackground.setBounds(0, 0, getWidth(), getHeight());
            mCustomBackground.draw(canvas);
        }
        super.onDraw(canvas);
        // Restoring drops the clip, so later drawing is not rounded.
        canvas.restoreToCount(save);
    }
}
