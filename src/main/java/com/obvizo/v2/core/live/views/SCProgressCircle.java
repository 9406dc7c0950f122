/*
 * Draws a circular track and, while spinning, a 90° arc that advances each frame. initUI sets the
 * paints' colours and stroke width. spin and stopSpinning only flip a flag and ask for a redraw,
 * while onDraw keeps the animation going by requesting the next frame whenever the flag is set.
 * The angle survives a stop, so spinning resumes where it left off unless resetSpin puts it back
 * to zero.
 */
package com.obvizo.v2.core.live.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring around the live play button: a track, and an arc that turns while the stream plays.
 */
public class SCProgressCircle extends View {

    private static final int SWEEP = 90;
    private static final int STEP = 6;

    private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private boolean mSpinning;
    private int mAngle;

    public SCProgressCircle(Context context) {
        super(context);
    }

    public SCProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SCProgressCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Colours of the background, the track and the turning arc, and the ring's width (px). */
    public void initUI(int backgroundColor, int rimColor, int barColor, int width) {
        // The view's own background stays transparent; backgroundColor is only passed to the arc
        // paint's shadow layer.
        setBackgroundColor(android.graphics.Color.TRANSPARENT);
        mRimPaint.setStyle(Paint.Style.STROKE);
        mRimPaint.setStrokeWidth(width);
        mRimPaint.setColor(rimColor);
        mBarPaint.setStyle(Paint.Style.STROKE);
        mBarPaint.setStrokeWidth(width);
        mBarPaint.setColor(barColor);
        mBarPaint.setShadowLayer(0, 0, 0, backgroundColor);
        invalidate();
    }

    public void spin() {
        mSpinning = true;
        invalidate();
    }

    public void stopSpinning() {
        mSpinning = false;
        invalidate();
    }

    public boolean isSpinning() {
        return mSpinning;
    }

    public void resetSpin() {
        mAngle = 0;
        stopSpinning();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the path, so the bounds are inset by half its width to keep it
        // inside the view. With width 8 on a 100px view, the circle runs from 4 to 96.
        float half = mRimPaint.getStrokeWidth() / 2;
        mBounds.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(mBounds, 0, 360, false, mRimPaint);
        if (mSpinning) {
            // On a canvas 0° is at three o'clock, so subtracting 90 starts the arc at twelve
            // o'clock when mAngle is 0.
            canvas.drawArc(mBounds, mAngle - 90, SWEEP, false, mBarPaint);
            // Moving 6° per frame and wrapping at 360, a full turn takes 60 frames.
            mAngle = (mAngle + STEP) % 360;
            // Each frame schedules the next. Once mSpinning is false, the next draw schedules
            // nothing and shows only the track.
            postInvalidateOnAnimation();
        }
    }
}
