/*
 * Shows one live-stream cell: a play button, a spinning progress circle, a loading indicator, the
 * track duration and cover art, all tinted with the caller's colours. initUI inflates the layout
 * into this view and caches the controls, so it must run before refreshUI, getPlayButton or
 * stopSpinning. Screen height in dp decides whether the player circle and the cover shrink to a
 * small-screen size. Cover art is loaded through DataManager from the metadata URL, a settings
 * bitmap, or both, and is otherwise cleared. refreshUI maps the playing and connecting flags onto
 * the button state, the spinner and the accessibility text.
 */
package com.obvizo.v2.core.live.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.music.utils.IceCastMetadata;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.live.adapters.LiveplusClassicInfosCellAdapter;
import com.obvizo.v2.data.Settings;

public class LivePlusClassicCell extends RelativeLayout {

	SCProgressCircle mProgressCircle;
	ProgressBar loadingIndicator;
	ImageButton playButton;
 
	public LivePlusClassicCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LivePlusClassicCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LivePlusClassicCell(Context context) {
		super(context);
	}
	
	public void initUI(String sectionId, int backgroundColor, int playerColor, int textColor, int textSize, Typeface textFont, IceCastMetadata metadata, LiveplusClassicInfosCellAdapter cellAdapter, String settingsBitmapName){
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Attaching to this makes the inflated views children of the cell, so findViewById below
		// resolves them.
		inflater.inflate(R.layout.liveplus_cell, this, true);
		
		this.setBackgroundColor(backgroundColor);
		this.setGravity(Gravity.CENTER);
		
		//Button and progress
		playButton = (ImageButton) findViewById(R.id.live_player_play_button);
		playButton.setColorFilter(playerColor, PorterDuff.Mode.SRC_IN);
		
		mProgressCircle = (SCProgressCircle) findViewById(R.id.live_progress_circle);
		loadingIndicator = (ProgressBar) findViewById(R.id.live_player_loading_indicator);
		// mutate() gives this indicator its own drawable state, so the tint does not reach other
		// drawables loaded from the same resource.
		loadingIndicator.getIndeterminateDrawable()
		        .mutate()
		        .setColorFilter(playerColor, android.graphics.PorterDuff.Mode.SRC_IN);
		// The circle gets the player colour at 15 % opacity, at 40 % opacity, and at full
		// strength, plus the stroke width.
		mProgressCircle.initUI(UiUtils.addOpacity(playerColor, 0.15f), UiUtils.addOpacity(playerColor, 0.4f), playerColor, getResources().getDimensionPixelSize(R.dimen.live_progress_width));


		DisplayMetrics metrics = getResources().getDisplayMetrics();		
		float density = metrics.density;
 		// Height in dp, not pixels; for example, 1136 px at density 2 gives 568 dp, which counts
 		// as a small screen, while 1280 px gives 640 dp, which does not.
 		int screenHeight = (int) (metrics.heightPixels / density);


		if (screenHeight < 600) {
			int sizeDiff = getResources().getDimensionPixelSize(R.dimen.liveplus_player_size_small_screens);
			
			// Only the height is overridden here, while the cover below gets both height and
			// width.
			RelativeLayout.LayoutParams layoutParam = (android.widget.RelativeLayout.LayoutParams) mProgressCircle.getLayoutParams();
			layoutParam.height = sizeDiff;
			mProgressCircle.setLayoutParams(layoutParam);
			mProgressCircle.invalidate();
			this.invalidate();
		}
		
		if (metadata != null)
		{
	 		//Track Duration
			TextView durationTxt = (TextView) findViewById(R.id.liveplus_cell_duration);
			durationTxt.setText(Utils.milliSecondsToTimer(metadata.getDuration()));
			durationTxt.setTextColor(textColor);
			durationTxt.setTypeface(textFont);
			durationTxt.setTextSize(textSize);
			
			//CoverArt
			RoundedImageView coverArtImg = getRoundedImageView(screenHeight);
		
			// With covers turned off for the section, coverUrl stays null and only the settings
			// bitmap can be shown.
			boolean showCovers = Settings.getGbsettingsSectionsShowCovers(sectionId);
        	String coverUrl = null;
			if (showCovers)
				coverUrl = metadata.getCoverartUrl();
	
			// Loads when either a cover URL or a settings bitmap name is usable; globalImg is
			// passed alongside coverUrl to loadItemImage.
			if (Utils.isStringValid(coverUrl)|| Utils.isStringValid(settingsBitmapName))
			{
   				Bitmap globalImg = DataManager.instance().getSettingsBitmap(settingsBitmapName);
   				DataManager.instance().loadItemImage(coverUrl, coverArtImg, globalImg, true, false, false);
			}
			else
				coverArtImg.setImageDrawable(null);
			
		}else if (settingsBitmapName != null)
		{
   			// Without metadata, the name is only null-checked here, not run through isStringValid
   			// as in the metadata branch.
   			RoundedImageView coverArtImg = getRoundedImageView(screenHeight);
 			Bitmap globalImg = DataManager.instance().getSettingsBitmap(settingsBitmapName);
 			DataManager.instance().loadItemImage(null, coverArtImg, globalImg, true, false, false);			
		} 		
	   else
		{
		      // Every branch calls getRoundedImageView, so the small-screen resize of the cover
		      // happens whether or not an image is set.
		      RoundedImageView coverArtImg = getRoundedImageView(screenHeight);
		      coverArtImg.setImageDrawable(null);
		}

	}

	/**
	 * Takes a height in dp; below 600 the cover becomes a square of the small-screen size.
	 */
	private RoundedImageView getRoundedImageView(int height) {
		RoundedImageView coverArtImg = (RoundedImageView) findViewById(R.id.liveplus_cell_jacket_picture);
		
		coverArtImg.setImageRadius(1);
		coverArtImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if (height < 600) {
			int sizeDiff = getResources().getDimensionPixelSize(R.dimen.liveplus_player_size_small_screens);
			
			RelativeLayout.LayoutParams layoutParam = (android.widget.RelativeLayout.LayoutParams) coverArtImg.getLayoutParams();
			layoutParam.height = sizeDiff;
			layoutParam.width = sizeDiff;
			coverArtImg.setLayoutParams(layoutParam);
			coverArtImg.invalidate();
		}
		return coverArtImg;
	}
	
	public View getPlayButton(){
		return playButton;
	}
	
	
	/**
	 * There are three states: playing spins the circle, selects the button and hides the loader;
	 * connecting disables the button and shows the loader; idle enables the button and hides the
	 * loader.
	 */
	public void refreshUI(boolean isPlaying, boolean isConnecting){
		
		if (isPlaying) 
		{
			// The isSpinning check avoids restarting the spin on each refresh.
			if (!mProgressCircle.isSpinning())
				mProgressCircle.spin();
			playButton.setSelected(true);
			playButton.setEnabled(true);
			loadingIndicator.setVisibility(View.INVISIBLE);
			// The content description announces the action the button will take, so it reads as
			// pause while playing.
			playButton.setContentDescription(Languages.getAccessibilitySoundPauseButton());
		}
		else
		{
			mProgressCircle.stopSpinning();
			playButton.setSelected(false);
			playButton.setContentDescription(Languages.getAccessibilitySoundPlayButton());
			if (isConnecting) {
				playButton.setEnabled(false);
				loadingIndicator.setVisibility(View.VISIBLE);
			}else {
				playButton.setEnabled(true);
				loadingIndicator.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	public void stopSpinning(){
		mProgressCircle.stopSpinning();
	}
	
}
