package com.obvizo.v2.core.common.utils.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.obvizo.v2.core.common.utils.GBLog;
import com.google.android.renderscript.Toolkit;

public class Blur {
	

		@SuppressLint("NewApi")
		public static Bitmap fastblur(Bitmap image, int value)
		{
			// Blurs the whole image with the given radius and returns the Toolkit result.
			Bitmap outputBitmap = Toolkit.INSTANCE.blur(image, value);
			return outputBitmap;
		}
	
		/**
		 * Blur only the given region of an image and keep the rest of the original.
		 * Used to blur only an artwork
		 * 
		 * @return a blurred copy of the image, or null on failure
		 */
		@SuppressLint("NewApi")
		public static Bitmap fastblur(Context context, Bitmap image, int value, int startX, int startY, int width, int height)
		{
			try{
				
				//Create bitmap from image
				Bitmap bitmap = Bitmap.createBitmap(width, height, image.getConfig());
				
				// One int per pixel of the region, so a 100 by 50 region needs 5000 entries.
				int[] bmpSliceArray = new int[width * height];
				// Throws if the region runs past the image bounds; the catch below then returns
				// null.
				image.getPixels(bmpSliceArray, 0, width,  startX, startY, width, height);
				bitmap.setPixels(bmpSliceArray, 0, width, 0, 0, width, height);
				
				// Only the cut-out slice is blurred, so its edges do not sample pixels from
				// outside the region.
				bitmap = Toolkit.INSTANCE.blur(bitmap, value);
				
				//Now reinsert the slice into original bitmap
				bmpSliceArray = new int[width * height];
				bitmap.getPixels(bmpSliceArray, 0, width,  0, 0, width, height);
				
				//Draw blurred section
			    Bitmap result = image.copy( image.getConfig(), true);
			    // The blurred pixels go back at the same offset, into a mutable copy, so the input
			    // image is left unchanged.
			    result.setPixels(bmpSliceArray, 0, width, startX, startY, width, height);
			    
			    return result;
				
			}catch(Exception ex){
				
				GBLog.e("Blur", "problem on bluring image",ex);
				return null;
			}
			
		}
		
		
	
	/**
     * Take Screenshot from an activity
     */
    public static Bitmap takeScreenshot(Activity activity){
		View v = activity.getWindow().getDecorView();
		v.setDrawingCacheEnabled(true);
		v.buildDrawingCache();  
		
		Bitmap b = v.getDrawingCache();  
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the visible frame is taken as the status bar height and cropped off below.
		int statusBarHeight = frame.top;
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		int height = activity.getWindowManager().getDefaultDisplay().getHeight();

		// save our Bitmap without the status bar
		b = Bitmap.createBitmap(b, 0, statusBarHeight, width, height - statusBarHeight);
		// The cache is released only after the crop has produced its own bitmap.
		v.destroyDrawingCache();
		
		return b;
	}


}
