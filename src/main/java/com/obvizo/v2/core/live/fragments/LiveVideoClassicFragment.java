/*
 * Shows a live video section: a title, play button and progress circle while the stream is on air,
 * or an HTML off-air description over a background image while it is not. Per-section values are
 * read from Settings in loadSettings, kept in the fragment arguments by saveBundle and
 * recoverBundle, and applied to views in onCreateView. The play button, or autoplay, starts
 * VideoPlayerActivity with the stream URL, and onStart may then finish the host activity when the
 * user returns. The off-air text is merged into an HTML template whose images are fetched
 * asynchronously and faded in through imageRetrieved, while manageIsLiveUI switches between the
 * two layouts.
 */
package com.obvizo.v2.core.live.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.VideoPlayerActivity;
import com.obvizo.v2.core.common.music.sleepmode.store.SleepModeStoreDispatcher;
import com.obvizo.v2.core.common.utils.CryptoHelper;
import com.obvizo.v2.core.common.utils.CustomWebViewClient;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.HTML5VideoInterface;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBAdBannerContainerView;
import com.obvizo.v2.core.common.views.PluginWebView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.links.GBLinkScheme;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.html.utils.PluginParams;
import com.obvizo.v2.core.live.views.SCProgressCircle;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.data.Settings;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Implements ImageListener so the image downloads requested in formatOffDescription report back to
 * imageRetrieved with the element id they were given.
 */
public class LiveVideoClassicFragment extends LiveClassicFragment implements IDataManager.ImageListener {

	private static final String TAG = "LiveVideoClassicFragment";

	// Margins
	private int 						mMarginLeft = 0, mMarginTop = 0, mMarginRight = 0, mMarginBottom = 0;

	protected boolean 					mIsLivePlus 		= false;
	private int 						mListBackgroundColor;
	private float 						mListBackgroundOpacity;
	private int 						mBorderColor;
	protected int 						mTitleColor;
	protected int 						mTitleSize;
	protected String 					mTitlefont;
	protected String 					mTitleFontName;

	private String						mLiveTitle;
	private String 						mLiveOffDescription;
	private int 						mPlayerTintColor;
	private String 						mLiveOffBackgroundImage;

	private View 						mLivePlayer;
	private TextView 					mTitle;
	private ImageView 					mOffImage;
	private RelativeLayout 				borderContainer;
	private PluginWebView 				mLiveDescription;
	private SCProgressCircle 			mProgressCircle;
	protected ImageButton				playButton;

	/**
	 * Set only by launchPlayer when the close-after-streaming setting is on, and read by onStart
	 * to finish the activity once the player returns.
	 */
	private boolean 					mWasPlaying			= false;

	public LiveVideoClassicFragment() {
		// A freshly constructed fragment has no arguments yet, so recoverBundle gets null here and
		// its null check leaves the field defaults; newInstance fills the values afterwards.
		recoverBundle(getArguments());
	}

	@Override
	protected void recoverBundle(Bundle b) {
		super.recoverBundle(b);
		// Keys must match those written in saveBundle; a missing key falls back to the default
		// given, e.g. title size 16, black title, opacity 1.0, and 0 for margins and tint.
		if (b != null) {
			mMarginBottom = b.getInt("margin-bottom");
			mMarginTop = b.getInt("margin-top");
			mMarginRight = b.getInt("margin-right");
			mMarginLeft = b.getInt("margin-left");
			mIsLivePlus = b.getBoolean("isLivePLus", false);
			mListBackgroundColor = b.getInt("listBackgroundColor", 0);
			mListBackgroundOpacity = b.getFloat("listBackgroundOpacity", 1.0f);
			mBorderColor = b.getInt("borderColor", 0);
			mTitlefont = b.getString("titleFont");
			mTitleSize = b.getInt("titleSize", 16);
			mTitleColor = b.getInt("titleColor", Color.BLACK);
			mTitleFontName = b.getString("titleFontName");
			mLiveTitle= b.getString("liveTitle");
			mLiveOffDescription= b.getString("liveOffDescription");
			mPlayerTintColor= b.getInt("playerTintColor");
			mLiveOffBackgroundImage= b.getString("liveOffBackgroundImage");
		}
	}

	@Override
	protected void saveBundle() {
		super.saveBundle();
		// Writes back exactly the keys recoverBundle reads, and setArguments stores them so a
		// recreated fragment can restore the same values.
		Bundle b = createOrGetBundle();
		b.putInt("margin-bottom", mMarginBottom);
		b.putInt("margin-top", mMarginTop);
		b.putInt("margin-left", mMarginLeft);
		b.putInt("margin-right", mMarginRight);
		b.putBoolean(("isLivePLus"), mIsLivePlus);
		b.putInt(("listBackgroundColor"), mListBackgroundColor);
		b.putFloat(("listBackgroundOpacity"), mListBackgroundOpacity);
		b.putInt(("borderColor"), mBorderColor);
		b.putString(("titleFont"), mTitlefont);
		b.putInt(("titleSize"), mTitleSize);
		b.putInt(("titleColor"), mTitleColor);
		b.putString(("titleFontName"), mTitleFontName);
		b.putString("liveTitle", mLiveTitle);
		b.putString("liveOffDescription", mLiveOffDescription);
		b.putInt("playerTintColor", mPlayerTintColor);
		b.putString("liveOffBackgroundImage", mLiveOffBackgroundImage);
		setArguments(b);
	}

	public static LiveVideoClassicFragment newInstance(String sectiondId) {
		LiveVideoClassicFragment fragment = new LiveVideoClassicFragment();
		fragment.createBundle(sectiondId, -1);
		// Load data
		fragment.loadSettings();
		fragment.saveBundle();
		return fragment;
	}

	@Override
	public void loadSettings() {
		super.loadSettings();
		mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
		mMarginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
		mMarginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
		mMarginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);
		mPlayerTintColor = Settings.getGbsettingsSectionsPlayertintcolor(mSectionId);
		mListBackgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId);
		mListBackgroundOpacity = Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId);
		mBorderColor = Settings.getGbsettingsSectionsBordercolor(mSectionId);
		mTitleColor = Settings.getGbsettingsSectionsTitlefontColor(mSectionId);
		mTitleSize = Settings.getGbsettingsSectionsTitlefontSize(mSectionId);
		mTitlefont = Settings.getGbsettingsSectionsTitlefontUrl(mSectionId);
		mTitleFontName = Settings.getGbsettingsSectionsTitlefontFonttype(mSectionId);
		mLiveTitle = Settings.getGbsettingsSectionsLivetitle(mSectionId);
		mLiveOffDescription = Settings.getGbsettingsSectionsLiveoffdescription(mSectionId);
		mLiveOffBackgroundImage = Settings.getGbsettingsSectionsLiveoffBackgroundimageImageurl(mSectionId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = super.onCreateView(inflater, container, savedInstanceState);
		mMarginTop += mNavbar.getNavBarHeight();
		inflater.inflate(R.layout.live_video_classic_fragment, getContentView());
		// Ad
		mAdView = (GBAdBannerContainerView) root.findViewById(R.id.ad_view_top);
		// The banner is initialised only for users whose ads are not disabled; otherwise the view
		// stays uninitialised.
		if (!GBApiUserHelper.INSTANCE.isAdsDisabledForUser()) {
			mAdView.initializeAdBanner(mSectionId);
		}

		// Background and border
		borderContainer = (RelativeLayout) root.findViewById(R.id.border_container);
		// The same border colour is applied to all four thin border views surrounding the
		// container.
		borderContainer.setBackgroundColor(mListBackgroundColor);
		root.findViewById(R.id.cell_border_top).setBackgroundColor(mBorderColor);
		root.findViewById(R.id.cell_border_left).setBackgroundColor(mBorderColor);
		root.findViewById(R.id.cell_border_right).setBackgroundColor(mBorderColor);
		root.findViewById(R.id.cell_border_bottom).setBackgroundColor(mBorderColor);

		// Live player
		mTitle = (TextView) root.findViewById(R.id.live_title);
		mTitle.setTextColor(mTitleColor);
		mTitle.setTextSize(mTitleSize);
		mTitle.setTypeface(DataManager.instance().getTypeface(mTitlefont));
		mTitle.setText(mLiveTitle);

		mOffImage = (ImageView) root.findViewById(R.id.live_off_image);
		mOffImage.setImageDrawable(DataManager.instance().getSettingsDrawable(mLiveOffBackgroundImage));

		playButton = (ImageButton) root.findViewById(R.id.live_player_play_button);
		// SRC_IN keeps the button icon's shape and paints its opaque pixels in the player tint
		// colour.
		playButton.setColorFilter(mPlayerTintColor, PorterDuff.Mode.SRC_IN);

		mProgressCircle = (SCProgressCircle) root.findViewById(R.id.live_progress_circle);

		// Off description
		mLiveDescription = (PluginWebView)root.findViewById(R.id.live_off_description);
		PluginParams params = new PluginParams();
		// The description page is given access to every plugin method exposed by the
		// PluginWebView.
		params.setAllMethodsAccess(true);
		PluginWebView.PluginSettings settings = new PluginWebView.PluginSettings(mSectionId, -1, params);
		mLiveDescription.init(settings);

		// When the activity was opened from a link, its full query parameters are handed to the
		// page; an empty parameter string is not passed.
		Bundle extras = getActivity().getIntent().getExtras();
		if(extras != null) {
			GBLinkScheme linkInfo =(GBLinkScheme) extras.get("EXTRA_LINK_SCHEME");
			// Pass the link params to the page if there are any
			if(linkInfo != null && !linkInfo.getqFullparams().isEmpty()) {
				mLiveDescription.setPageParams(linkInfo.getqFullparams());
			}
		} 

		// enable javascript
		mLiveDescription.getSettings().setJavaScriptEnabled(true);
		mLiveDescription.getSettings().setAllowFileAccess(true);
		mLiveDescription.addJavascriptInterface(new HTML5VideoInterface(getActivity(), mSectionId), "VideoHTML5");
		mLiveDescription.setScrollBarStyle(android.view.View.SCROLLBARS_INSIDE_OVERLAY);

		// Fully transparent so the container's list background colour shows behind the HTML text.
		mLiveDescription.setBackgroundColor(0x00000000);

		mLiveDescription.setWebViewClient(new CustomWebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				mLiveDescription.onPageFinish();
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Non-empty URLs are handed to the plugin web view, whose boolean result decides
				// whether the WebView itself loads the URL; null or empty URLs fall back to the
				// default client behaviour.
				if (url != null && url.length() > 0) {
					return mLiveDescription.interpretUrl(url);
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			protected String[] getJavascriptInterfaceNames() {
				// Lists both the plugin interface and the VideoHTML5 interface registered above,
				// so the client knows every JavaScript bridge name the page may use.
				return new String[]{PluginWebView.Companion.getGBPOST_JAVASCRIPT_INTERFACE_NAME(), "VideoHTML5"};
			}
		});
		mLiveDescription.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

		// The circle gets three shades of the tint: 15% opacity, 40% opacity and the full colour,
		// plus the stroke width from resources.
		mProgressCircle.initUI(UiUtils.addOpacity(mPlayerTintColor, 0.15f), UiUtils.addOpacity(mPlayerTintColor, 0.40f), mPlayerTintColor, getResources().getDimensionPixelSize(R.dimen.live_progress_width));
		mLiveDescription.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		mLivePlayer = root.findViewById(R.id.live_player);

		playButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				launchPlayer();
				SleepModeStoreDispatcher.INSTANCE.stopTimer();
			}
		});

		// Loading with the app base URL lets relative links and resources in the generated page
		// resolve against that base.
		mLiveDescription.loadDataWithBaseURL(GBLinksManager.getAppBaseURL(), formatOffDescription(), "text/html", "UTF-8", null);
		float density = getResources().getDisplayMetrics().density;
		// Guards the division below; a zero density would make the height infinite.
		if (density == 0.0f) density = 1.0f;
		float currentHeight = UiUtils.getScreenDimensions(getActivity()).y / density;
		// Fix the progress circle on small screens
		if ((int)currentHeight < 530) {
			int resize = getResources().getDimensionPixelOffset(R.dimen.liveplus_player_size_small_screens);
			RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) mProgressCircle.getLayoutParams();
			// The dimension is already in pixels, so it is used as is.
			params2.height = resize;
			params2.width = resize;
			mProgressCircle.setLayoutParams(params2);
		}

		//if autoplay is enabled the player is started now
		if (Settings.getGbsettingsSectionsAutoplay(mSectionId)) {
			launchPlayer();
		}
		return root;
	}
	
	private void launchPlayer() {
		// Remembering the launch lets onStart close this section when the player activity finishes
		// and this one becomes visible again.
		if (Settings.getGbsettingsSectionsClosesectionsnsinishingstreaming(mSectionId)){
			mWasPlaying = true;
		}
		Utils.stopMusicService();
		Intent intentPlayerUrl = new Intent(getActivity(), VideoPlayerActivity.class);
		intentPlayerUrl.putExtra("player_url", Settings.getGbsettingsSectionsStreamurlandroid(mSectionId));
		intentPlayerUrl.putExtra("exoplayer_enabled", Settings.getGbsettingsSectionsEnableexoplayervideo(mSectionId));
		intentPlayerUrl.putExtra("is_live", true);
		startActivity(intentPlayerUrl);
	}

	private String formatOffDescription() {
		// Check type of content to escape or not
		String ret = mLiveOffDescription;
		// When the HTML flag is off, the text is escaped so it shows literally; a null description
		// stays null after escaping and yields an empty page string.
		if (!mLiveOffDescriptionEnabled) ret = StringEscapeUtils.escapeHtml4(ret);
		if (ret == null) return "";

		// HTML PAGE
		String viewportContent = "device-width";
		String strViewport = DataManager.instance().getStringFromResources(R.raw.live_html);
		// The template's viewport placeholder is filled with a fixed, non-zoomable device-width
		// viewport.
		strViewport = strViewport.replace("[VIEWPORT]", String.format("width=%s user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1", viewportContent));

		//Filling css customise by user 
		String customCss = Settings.getGbsettingsSectionDetailCustomcss(mSectionId);
		// Custom CSS is inserted after every closing style tag of the template, so its rules come
		// later and take precedence over the built-in ones.
		if(customCss != null) strViewport = strViewport.replace("</style>", "</style><style type=\"text/css\">"+customCss+"</style>");

		strViewport = strViewport.replace("[FONT-FACE]", String.format("%s\n", Utils.fontFaceCss(mTitleFontName, 
				DataManager.instance().getItemsAbsoluteUrl(mTitlefont))));
		// The title font placeholder becomes a CSS rule built from the font name, size and colour
		// used for the native title.
		strViewport = strViewport.replaceAll(Pattern.quote("[TITLEFONT]"), Utils.fontCss(mTitleFontName, mTitleSize, mTitleColor));
		// For src="a.png" inside an img tag, group 0 runs from the tag start up to the opening
		// quote, and group 2 captures a.png, the URL itself.
		String properties = "(<img.*?src=\")(.+?)(\")";
		Pattern p = Pattern.compile(properties, Pattern.DOTALL | Pattern.MULTILINE);
		// The matcher scans the original text, so the rewriting of ret inside the loop does not
		// shift or repeat matches.
		Matcher m = p.matcher(ret);

		while(m.find()){
			String allImageTag = m.group(0);
			String imageUrl = m.group(2);
			// The MD5 of the URL becomes the element id and download key, so the same URL always
			// maps to the same id, which imageRetrieved later targets.
			String imageIdForSrc = CryptoHelper.toMD5(imageUrl);
			DataManager.instance().getItemPhoto(imageIdForSrc, imageUrl, this, -1, -1);
			//Replace the old image tag by a new one containing the id from md5
			ret = ret.replaceFirst(Pattern.quote(allImageTag), Matcher.quoteReplacement(allImageTag+" id=\"" + imageIdForSrc + "\""))
					.replaceFirst(Pattern.quote(imageUrl), Matcher.quoteReplacement(imageIdForSrc));
		}

		//This say that the global margins would be inactive for this page.
		if (Settings.getGbsettingsSectionDisableGlobalMargins(mSectionId)) strViewport = strViewport.replaceAll(Pattern.quote("[GLOBAL_MARGIN]"), "");
		else strViewport = strViewport.replaceAll(Pattern.quote("[GLOBAL_MARGIN]"), "0 !important");
		// Content is inserted last, so placeholders appearing in the user's text are never
		// replaced by the template substitutions above.
		strViewport = strViewport.replace("[CONTENT]", ret);

		GBLog.bigString(TAG, new StringBuilder(strViewport));
		return strViewport;
	}

	@Override
	public void imageRetrieved(String divId, String imageUrl) {
		GBLog.i(TAG, "Image retrieved " + imageUrl);
		if (mLiveDescription != null){
			// Calls the page's fadeIn function with the element id and local file URL; Locale.US
			// keeps the numeric arguments in ASCII digits whatever the device locale.
			String loadImageUrl = String.format(Locale.US, "javascript:fadeIn('%s', '%s', %d, %d);", divId, "file://"+imageUrl, FADE_IN_TIME, -1);
			GBLog.d(TAG, "Load image in Webview : " + loadImageUrl);
			mLiveDescription.loadUrl(loadImageUrl);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Only after launchPlayer recorded a launch with this setting on does returning here close
		// the activity instead of showing the section again.
		if (Settings.getGbsettingsSectionsClosesectionsnsinishingstreaming(mSectionId) && mWasPlaying){
			if (getActivity() != null) getActivity().finish(); 
		}
	}

	@Override
	public void onPause() {
		// The WebView is paused before the fragment's own pause, and resumed only after
		// super.onResume in onResume.
		mLiveDescription.onPause();
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mLiveDescription.onResume();
	}
	
	@Override
	protected void manageIsLiveUI(boolean isLive) {
		// Live mode hides the description and image with INVISIBLE, so they keep their layout
		// space, and adds border padding; off-air mode removes player and title entirely with GONE
		// and clears that padding.
		if (isLive) {
			mLivePlayer.setVisibility(View.VISIBLE);
			mTitle.setVisibility(View.VISIBLE);
			mLiveDescription.setVisibility(View.INVISIBLE);
			mOffImage.setVisibility(View.INVISIBLE);
			getContentView().setPadding(0, mNavbar.getNavBarHeight(), 0, 0);
			int borderPadding = GBApplication.getAppContext().getResources().getDimensionPixelOffset(R.dimen.common_cell_border_width);
			borderContainer.setPadding(borderPadding, borderPadding, borderPadding, borderPadding);
		} else {
			mLivePlayer.setVisibility(View.GONE);
			mTitle.setVisibility(View.GONE);
			mLiveDescription.setVisibility(View.VISIBLE);
			mOffImage.setVisibility(View.VISIBLE);
			getContentView().setPadding(0, mNavbar.getNavBarHeight(), 0, 0);
			borderContainer.setPadding(0, 0, 0, 0);
		}
	}
}
