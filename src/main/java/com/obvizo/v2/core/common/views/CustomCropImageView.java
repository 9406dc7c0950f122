package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.UiUtils;

/**
 * CustomCropImageView
 * <p></p>
 * The view that will be used to crop the image centered with a specified anchor point.
 */
public class CustomCropImageView extends ImageView {

	private static final String TAG = CustomCropImageView.class.getSimpleName();

	private Bitmap mOriginalBitmap;
	/**
	 * Anchor fractions in the range 0–1 select which part of the bitmap stays visible when
	 * cropping to the view size.
	 */
	private float mXAnchorPercentage = 0.5f; // Center of the image
	private float mYAnchorPercentage = 0.5f; // Center of the image
	private int globalImageHeight = 0;
	private int globalImageWidth = 0;

	public CustomCropImageView(Context context) {
		super(context);
		initUI();
	}

	public CustomCropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI();
	}

	public CustomCropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initUI();
	}

	private void initUI() {
		// The crop needs the view's real size, so any bitmap set before the first layout is
		// reapplied once the size is known.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				try {
					globalImageHeight = getHeight();
					globalImageWidth = getWidth();

					// If the bitmap exist, reapply the scaling to adjust to the new UI parameters
					if (mOriginalBitmap != null) {
						setImageBitmap(mOriginalBitmap);
					}
					// Removed after the first layout with a non-zero size; later size changes do not recrop the image.
					if (globalImageHeight > 0 && globalImageWidth > 0) {
						getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
				} catch (Exception e) {
					GBLog.e(TAG, e.getMessage(), e);
				}
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		boolean canDraw = true;
		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			// Only bitmap drawables are cropped and kept. A bitmap drawable without a bitmap is
			// dropped, while other drawable types pass through unchanged.
			if (bitmapDrawable.getBitmap() != null) {
				mOriginalBitmap = bitmapDrawable.getBitmap();

                // (re)calculate the displayed image.
                if(globalImageHeight <= 0 || globalImageWidth <= 0){
                    // Before layout, the bitmap is stored but not shown; the global layout
                    // listener displays it later.
                    canDraw = false;
                } else {
                    BitmapDrawable transformedDrawable = new BitmapDrawable(getResources(),
                            UiUtils.cropAnchorBitmap(mOriginalBitmap,
                                    mXAnchorPercentage, mYAnchorPercentage,
                                    globalImageWidth, globalImageHeight));
                    drawable = transformedDrawable;
                }

			} else {
				canDraw = false;
			}
		}

		if (canDraw) {
			super.setImageDrawable(drawable);
		}

	}

}
