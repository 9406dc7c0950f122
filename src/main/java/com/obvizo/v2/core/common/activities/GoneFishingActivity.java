/*
 * Full-screen placeholder activity that paints its container with the configured not-found
 * background colour and shows the disabled image taken from DataManager by its Settings URL; the
 * static helper starts it from any context.
 */
package com.obvizo.v2.core.common.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;

public class GoneFishingActivity extends Activity {
	
	private static final int LAYOUT_ID = R.layout.gone_fishing_activity;

	public static void startGoneFishingActivity(final Context context) {
		context.startActivity(new Intent(context, GoneFishingActivity.class));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LAYOUT_ID);
		
		View mainContainer = findViewById(R.id.main_container);
		ImageView mainImage = (ImageView) findViewById(R.id.gone_fishing_imageview);
		
		mainContainer.setBackgroundColor(Settings.getGbsettingsNotfoundBackgroundcolor());
		// The bitmap is looked up by the configured disabled-image URL and set as returned.
		Bitmap cachedBitmap = DataManager.instance().getSettingsBitmap(Settings.getDisabledimageImageurl());
		mainImage.setImageBitmap(cachedBitmap);
		
	}
}
