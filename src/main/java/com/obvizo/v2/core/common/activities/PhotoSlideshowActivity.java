/*
 * Shows a full-screen photo slideshow configured by a PhotoSlideshowInfos passed as a serialized
 * intent extra. onCreate hands those settings to CommonPhotoSlideshowView, paints the container
 * background, and tints the close icon with the configured color. Tapping the close icon finishes
 * the activity, and onPause then suppresses the exit animation.
 */
package com.obvizo.v2.core.common.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.CommonPhotoSlideshowView;

import java.io.Serializable;
import java.util.List;

public class PhotoSlideshowActivity extends FragmentActivity 
{	
	private PhotoSlideshowInfos photoSlideshowInfos;

	private ImageView closeCrossView;
	private CommonPhotoSlideshowView commonPhotoSlideshowView;

	// //////////////////////////////////////////////////////////////////////////
	// Lifecycle
	// /////////////////////////////////////////////////////////////////////////

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Callers must put a PhotoSlideshowInfos under this key; the lines below use it without a
		// null check.
		photoSlideshowInfos = (PhotoSlideshowInfos) getIntent().getSerializableExtra("EXTRA_SLIDESHOW_INFOS");

		setContentView(R.layout.photo_slideshow_activity);
		
		closeCrossView = (ImageView) findViewById(R.id.iv_cross);
		commonPhotoSlideshowView = (CommonPhotoSlideshowView) findViewById(R.id.photoslideshowview);
		commonPhotoSlideshowView.initUI(photoSlideshowInfos);
		findViewById(R.id.container).setBackgroundColor(photoSlideshowInfos.getBackgroundColor());

		// The icon named close_big is recoloured with closeCrossColor, which is white unless the
		// caller set another color.
		closeCrossView.setImageBitmap(UiUtils.generateSettingsColoredIconBitmap("close_big", photoSlideshowInfos.getCloseCrossColor()));
		closeCrossView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	protected void onPause() {
		// Only a finishing activity drops its transition, so closing has no exit animation, while
		// pausing for any other reason keeps the default behaviour.
		if (isFinishing()) {
			super.onPause();
			overridePendingTransition( 0, 0 );
		}
		else
			super.onPause();
	}

	// //////////////////////////////////////////////////////////////////////////
	// PhotoSlideshowInfos
	// /////////////////////////////////////////////////////////////////////////

	public static class PhotoSlideshowInfos implements Serializable
	{		
		/**
		 * Settings object built by the caller and serialized into the intent extra. Every field,
		 * including the concrete URL list, must be serializable for the extra to be written.
		 */
		private String sectionId;
		private int backgroundColor;
		private int pagerBackgroundColor;
		/**
		 * Stored as given, with a default of 1.0f; no range is enforced here.
		 */
		private float pagerBackgroundOpacity;
		/**
		 * Kept by reference and not copied, so changes the caller makes to the list before the
		 * intent is sent show up in the slideshow.
		 */
		private List<String> listUrls;
		private String selectedUrl;
		private int pagerOnColor;
		private int closeCrossColor;
		/**
		 * Both this and imageOriginalHeight default to 0 when the caller does not set them.
		 */
		private int imageYStarterPos;
		private int imageOriginalHeight;
		
		/**
		 * Defaults are a white background, pager-on color and close cross, and a transparent pager
		 * background at opacity 1.0. Only the section id, URL list and selected URL must be
		 * supplied.
		 */
		public PhotoSlideshowInfos(String sectionId, List<String> listUrls, String selectedUrl)
		{
			this.backgroundColor = Color.WHITE;
			this.pagerBackgroundColor = Color.TRANSPARENT;
			this.pagerBackgroundOpacity = 1.0f;
			this.pagerOnColor = Color.WHITE;
			this.closeCrossColor = Color.WHITE;

			this.sectionId = sectionId;
			this.listUrls = listUrls;
			this.selectedUrl = selectedUrl;
			
			this.imageYStarterPos = 0;
			this.imageOriginalHeight = 0;
		}
		
		/**
		 * Each setter returns this so calls chain, for example new PhotoSlideshowInfos(id, urls,
		 * url).setBackgroundColor(Color.BLACK).setCloseCrossColor(Color.WHITE).
		 */
		public PhotoSlideshowInfos setPagerBackgroundColor(int pagerBackgroundColor)
		{
			this.pagerBackgroundColor=pagerBackgroundColor;
			return this;
		}
		
		public PhotoSlideshowInfos setPagerBackgroundOpacity(float pagerBackgroundOpacity)
		{
			this.pagerBackgroundOpacity=pagerBackgroundOpacity;
			return this;
		}
		
		public PhotoSlideshowInfos setBackgroundColor(int backgroundColor)
		{
			this.backgroundColor = backgroundColor;
			return this;
		}
		
		public PhotoSlideshowInfos setListUrls(List<String> listUrls)
		{
			this.listUrls = listUrls;
			return this;
		}
		
		public PhotoSlideshowInfos setSelectedUrl(String selectedUrl)
		{
			this.selectedUrl = selectedUrl;
			return this;
		}
		
		public PhotoSlideshowInfos setPagerOnColor(int pagerOnColor)
		{
			this.pagerOnColor = pagerOnColor;
			return this;
		}
		
		public PhotoSlideshowInfos setCloseCrossColor(int closeCrossColor)
		{
			this.closeCrossColor = closeCrossColor;
			return this;
		}

		public PhotoSlideshowInfos setImageYStarterPos(int imageYStarterPos)
		{
			this.imageYStarterPos = imageYStarterPos;
			return this;
		}

		public PhotoSlideshowInfos setImageOriginalHeight(int imageOriginalHeight)
		{
			this.imageOriginalHeight = imageOriginalHeight;
			return this;
		}

		public String getSectionId()
		{
			return sectionId;
		}
		
		public int getBackgroundColor()
		{
			return backgroundColor;
		}
		
		public int getPagerBackgroundColor()
		{
			return pagerBackgroundColor;
		}
			
		public float getPagerBackgroundOpacity()
		{
			return pagerBackgroundOpacity;
		}
		
		public List<String> getListUrls()
		{
			return listUrls;
		}
		
		public String getSelectedUrl()
		{
			return selectedUrl;
		}
		
		public int getPagerOnColor()
		{
			return pagerOnColor;
		}
		
		public int getCloseCrossColor()
		{
			return closeCrossColor;
		}

		public int getImageYStarterPos() {
			return imageYStarterPos;
		}

		public int getImageOriginalHeight() {
			return imageOriginalHeight;
		}
	}
}
