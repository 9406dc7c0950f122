package com.obvizo.v2.core.live.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress shown around a play button while a stream buffers: a disc, a track ring and an
 * arc that turns while spinning.
 */
public class SCProgressCircle extends View {

    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private boolean mSpinning;
    private float mAngle;

    public SCProgressCircle(Context context) {
        super(context);
    }

    public SCProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SCProgressCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initUI(int backgroundColor, int barColor, int rimColor, int strokeWidth) {
        mBackgroundPaint.setColor(backgroundColor);
        for (Paint paint : new Paint[]{mRimPaint, mBarPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
        }
        mRimPaint.setColor(rimColor);
        mBarPaint.setColor(barColor);
        invalidate();
    }

    public boolean isSpinning() {
        return mSpinning;
    }

    public void spin() {
        mSpinning = true;
        invalidate();
    }

    public void stopSpinning() {
        mSpinning = false;
        invalidate();
    }

    public void resetSpin() {
        mSpinning = false;
        mAngle = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = mBarPaint.getStrokeWidth() / 2f;
        mBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(mBounds, mBackgroundPaint);
        canvas.drawOval(mBounds, mRimPaint);
        if (mSpinning) {
            canvas.drawArc(mBounds, mAngle - 90, 90, false, mBarPaint);
            mAngle = (mAngle + 6) % 360;
            postInvalidateOnAnimation();
        }
    }
}
