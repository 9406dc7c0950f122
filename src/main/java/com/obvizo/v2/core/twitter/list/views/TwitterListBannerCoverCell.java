/*
 * Builds a profile banner header for a Twitter section. Each constructor inflates the layout
 * straight into this view, and initUI then fills it in one pass. That pass combines
 * caller-supplied text, colors, fonts and sizes with per-section settings looked up by
 * sectionCode. It wires the follow button, styles the name and three number/label counter pairs,
 * and loads the profile picture. It also optionally loads a banner image and picks an overlay
 * effect. initUI must run before getTopViewSpacing, getPersonalInfoContainer or setTopMargin,
 * because the fields those methods read are assigned only inside initUI and are null until then.
 */
package com.obvizo.v2.core.twitter.list.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBTwitterPageInfos;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.sharing.TwitterSharer;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class TwitterListBannerCoverCell extends RelativeLayout {

	/**
	 * Inflated with attachToRoot true by every constructor, so the layout's views become children
	 * of this view and findViewById in initUI can reach them.
	 */
	private final static int ID = R.layout.twitter_list_banner_cover_cell;

	/**
	 * Assigned only in initUI; getTopViewSpacing returns null if called before initUI.
	 */
	private FrameLayout topViewSpacing;
	private GBButtonIcon followButton;
	/**
	 * Assigned only in initUI and used by setTopMargin through getPersonalInfoContainer.
	 */
	private RelativeLayout viewBannerContainer;
	
	public TwitterListBannerCoverCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(ID, this, true);
	}
	
	public TwitterListBannerCoverCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(ID, this, true);
	}
	
	public TwitterListBannerCoverCell(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(ID, this, true);
	}
	
	/**
	 * Font sizes go to TextView.setTextSize(float), which reads them as scaled pixels. The section
	 * code decides the background color, whether the banner image shows, whether it is blurred and
	 * which overlay effect is drawn.
	 */
	public void initUI(Context context, int imagePlaceholder, String logoUrl, float imageRadius, String header,
								int headerColor, Typeface headerFont, int headerFontSize,
								String nbPost, String nbFollow, String nbFollowing, int counterColor, Typeface counterFont, int counterFontSize,
								int labelColor, int labelFontSize,
								int followLabelColor, int followLabelFontSize, int followButtonColor,
								 final String screenName, String userId,
								GBSettingsButton followStyle, String sectionCode, GBTwitterPageInfos infosPage) {
		
		// Section settings are read once per call, so a settings change shows only after initUI
		// runs again.
		final boolean showImageHeader = Settings.getGbsettingsSectionsShowBannerBackgroundImage(sectionCode);
		final int backgroundColor = Settings.getGbsettingsSectionsBannerBackgroundColor(sectionCode);
		final SettingsConstants.EffectImage effect = Settings.getGbsettingsSectionsEffectImage(sectionCode);
		final boolean blurEnabled = Settings.getGbsettingsSectionsBlurEnabled(sectionCode);
		
		//views
		final RoundedImageView logo = (RoundedImageView) findViewById(R.id.profile_pic);
		final TextView  headerTxt = (TextView) findViewById(R.id.user_name);
		final TextView  nbPostTxt = (TextView) findViewById(R.id.tweets_nb);
		final TextView  nbPostStrTxt = (TextView) findViewById(R.id.tweets_str);
		final TextView  nbFollowTxt = (TextView) findViewById(R.id.followers_nb);
		final TextView  nbFollowStrTxt = (TextView) findViewById(R.id.followers_str);
		final TextView  nbFollowingTxt = (TextView) findViewById(R.id.following_nb);
		final TextView  nbFollowingStrTxt = (TextView) findViewById(R.id.following_str);
		final ImageView headerView = (ImageView) findViewById(R.id.image_background);
		final View ColorFilter = findViewById(R.id.view_overlay_effect);

		//init
		topViewSpacing = (FrameLayout) findViewById(R.id.layout_top_spacing);
		viewBannerContainer = (RelativeLayout) findViewById(R.id.twitter_banner_container);
		setBackgroundColor(backgroundColor);
		followButton = (GBButtonIcon) findViewById(R.id.follow_button);
		
		// The button icon height comes from a dimension resource, so it scales with screen density
		// rather than with followLabelFontSize.
		int iconSize = getResources().getDimensionPixelSize(R.dimen.gbbutton_small_icon_h);
		GBButtonGlobalStyleHelper helper = GBButtonGlobalStyleHelper.startHelperButton(followButton);
		followButton.setText(Languages.getFollow());
		// Styles the button at level 1 with the section's follow style and the "twitter" icon,
		// after its text has been set.
		helper.styleButtonWithLevelAndIcon(1, followStyle, "twitter", iconSize);
		
		followButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// userId and screenName are captured when initUI runs, so a click always opens the
				// follow URL for the user given at that time, even if the cell is later shown for
				// someone else without another initUI.
				IntentUtils.doActionView(getContext(), TwitterSharer.getFollowUrlForActionView(userId, screenName));
			}
		});

		
		//text and color
		
		headerTxt.setText(header);
		headerTxt.setTextSize(headerFontSize);
		headerTxt.setTextColor(headerColor);
		headerTxt.setTypeface(headerFont);
		
		nbPostTxt.setText(nbPost);
		// Numbers are drawn 5 units larger than their labels: with counterFontSize 12, the tweet
		// count is 17sp and the word under it is 12sp; the same rule holds for followers and
		// following.
		nbPostTxt.setTextSize(counterFontSize + 5);
		nbPostTxt.setTextColor(counterColor);
		nbPostTxt.setTypeface(counterFont);
		nbPostStrTxt.setText(Languages.getTweetsString());
		nbPostStrTxt.setTextSize(counterFontSize);
		nbPostStrTxt.setTextColor(counterColor);
		nbPostStrTxt.setTypeface(counterFont);

		nbFollowTxt.setText(nbFollow);
		nbFollowTxt.setTextSize(counterFontSize + 5);
		nbFollowTxt.setTextColor(counterColor);
		nbFollowTxt.setTypeface(counterFont);
		nbFollowStrTxt.setText(Languages.getFollowers());
		nbFollowStrTxt.setTextSize(counterFontSize);
		nbFollowStrTxt.setTextColor(counterColor);
		nbFollowStrTxt.setTypeface(counterFont);

		nbFollowingTxt.setText(nbFollowing);
		nbFollowingTxt.setTextColor(counterColor);
		nbFollowingTxt.setTextSize(counterFontSize + 5);
		nbFollowingTxt.setTypeface(counterFont);
		nbFollowingStrTxt.setText(Languages.getFollowing());
		nbFollowingStrTxt.setTextSize(counterFontSize);
		nbFollowingStrTxt.setTextColor(counterColor);
		nbFollowingStrTxt.setTypeface(counterFont);

		//image
		logo.setImageRadius(imageRadius);
		// The profile picture is loaded asynchronously by DataManager into the rounded view, whose
		// radius has just been set so the image is clipped with it.
		DataManager.instance().loadItemImage(logoUrl, logo, null);

		//padding
		int padding_v = getResources().getDimensionPixelSize(R.dimen.twitter_banner_padding_cover);
		// Bottom padding is 0 while the other three sides share one dimension, so the content sits
		// flush with the banner's lower edge.
		viewBannerContainer.setPadding(padding_v, padding_v, padding_v, 0);
		
		if(showImageHeader) {
			headerView.setVisibility(View.VISIBLE);
			// With no page info the image view is still made visible, but no banner is loaded into
			// it; only the background color shows through.
			if(infosPage != null) {
				// The last argument asks DataManager to blur the banner according to the section's
				// blur setting.
				DataManager.instance().loadItemImage(infosPage.getBannerImage(),
											headerView,
											null,
											false,
											true,
											blurEnabled);
			}
		} else {
			headerView.setVisibility(View.GONE);
		}

		//color filter
		switch (effect) {

			case OPACITY:
				ColorFilter.setBackgroundColor(getResources().getColor(R.color.overlay_effect_opacity_color));
				ColorFilter.setVisibility(View.VISIBLE);
				break;

			case GRADIENT:
				ColorFilter.setBackgroundResource(R.drawable.twitter_list_photo_cover_gradient);
				ColorFilter.setVisibility(View.VISIBLE);
				break;

			default:
				ColorFilter.setBackground(null);
				ColorFilter.setVisibility(View.GONE);
		}
	}
	
	public FrameLayout getTopViewSpacing() {
		return topViewSpacing;
	}

	/**
	 * Casts to RelativeLayout.LayoutParams, so the banner container must sit inside a
	 * RelativeLayout; reassigning the params makes the view lay out again with the new top margin.
	 */
	public void setTopMargin(int margin) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getPersonalInfoContainer().getLayoutParams();
		params.topMargin = margin;
		getPersonalInfoContainer().setLayoutParams(params);
	}

    public View getPersonalInfoContainer() {
    	return viewBannerContainer;
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
    	return super.dispatchTouchEvent(event);
    }
}
