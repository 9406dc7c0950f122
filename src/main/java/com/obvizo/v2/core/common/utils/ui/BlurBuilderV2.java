package com.obvizo.v2.core.common.utils.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.android.renderscript.Toolkit;

public class BlurBuilderV2 {

	
	/**
	 * Blur image
	 */
	public static Bitmap blur(Bitmap image, int value) {
		
		// bitmap need to be reduced to be blurry
		int width = Math.round(image.getWidth() * 0.4f);
		int height = Math.round(image.getHeight() * 0.4f);
		
		// The result stays at the reduced size and is not scaled back up.
		Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);
		Bitmap outputBitmap = Toolkit.INSTANCE.blur(inputBitmap, value);

		return outputBitmap;
	}

	/**
	 * Get Blurred image from context
	 * @return the blurred screenshot, or null if the context is not an activity
	 */
	public static Bitmap getAppBackgroundBlurred(Context context, int radius) {

		Bitmap bmp = null;
		
		// For any other context the method returns null without drawing anything.
		if(context instanceof Activity) bmp = BlurBuilderV2.blur(getScreenshot(((Activity)context).getWindow().getDecorView()), radius);

		return bmp; 
	}
	
	/**
     * Take screenshot of a view
     */
    private static Bitmap getScreenshot(View v) {
        // Throws if the view has not been laid out yet, since its width or height is then zero.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }
}
