/*
 * Draws a filled right triangle whose legs run along one vertical edge and the bottom edge of the
 * view, with the slanted side going from the top of that edge to the opposite bottom corner. The
 * paint starts white. setColor and setIsRtl change the shared paint or side flag and invalidate,
 * so onDraw rebuilds the path.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A right triangle filling the lower half of the view, its right angle at the bottom left (bottom
 * right in right-to-left layouts): the notch of the card cells.
 */
public class TriangleShapeView extends View {

    /**
     * Anti-aliasing smooths the slanted edge of the triangle.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The path is kept as a field and reset at each draw, so onDraw builds no new object.
     */
    private final Path mPath = new Path();
    private boolean mIsRtl = false;

    public TriangleShapeView(Context context) {
        super(context);
        mPaint.setColor(Color.WHITE);
    }

    public TriangleShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
    }

    public TriangleShapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.WHITE);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setIsRtl(boolean isRtl) {
        mIsRtl = isRtl;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        mPath.reset();
        // Example with w=100, h=40, left-to-right: the points are (0,0), (0,40), (100,40);
        // right-to-left mirrors them to (100,0), (100,40), (0,40).
        mPath.moveTo(mIsRtl ? w : 0, 0);
        mPath.lineTo(mIsRtl ? w : 0, h);
        mPath.lineTo(mIsRtl ? 0 : w, h);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}
