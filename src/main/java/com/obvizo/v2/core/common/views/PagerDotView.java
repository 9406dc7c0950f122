/*
 * A pager indicator dot: a RelativeLayout holding one ImageView created during construction.
 * setupDot gives the image a drawable and a square pixel size. setSelectionPercentage scales and
 * fades only the inner image, so the container keeps its own size.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/*
    A navigation dot whose scale and alpha can be changed according to its selection state.
*/

public class PagerDotView extends RelativeLayout {

    private ImageView mIVDot;

    public PagerDotView(Context context) {
        super(context);

        initUI();
    }

    public PagerDotView(Context context, AttributeSet attrs) {

        super(context, attrs);

        initUI();
    }

    public PagerDotView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        initUI();
    }

    private void initUI() {

        mIVDot = new ImageView(getContext());
        // setupDot reads the layout params that addView gives the image, so it can only be used
        // after construction.
        addView(mIVDot);

        // The dot starts at full size and fully opaque.
        setSelectionPercentage(1, 1);
    }

    public void setupDot(Drawable _dot_drawable, int _dot_size){

        mIVDot.setImageDrawable(_dot_drawable);
        ViewGroup.LayoutParams imageViewParams = mIVDot.getLayoutParams();
        // The width and height get the same pixel size, keeping the dot square.
        imageViewParams.height = _dot_size;
        imageViewParams.width = _dot_size;
        mIVDot.setLayoutParams(imageViewParams);
    }


    /*
    Scales and fades the dot according to its selection state
     */
    public void setSelectionPercentage(float _partial_selection, float _partial_alpha){

        // Scaling uses the image's pivot, so 0.5 shows the dot at half its set size.
        mIVDot.setScaleX(_partial_selection);
        mIVDot.setScaleY(_partial_selection);
        mIVDot.setAlpha(_partial_alpha);

    }
}
