/*
 * Shows one tweet in a detail screen, built from a tweet and a section id passed as fragment
 * arguments. onCreate reads the arguments and the section's right-to-left flag, then builds the
 * page HTML from a raw template, filling in fonts, colours, margins and the tweet text with links.
 * onCreateView applies the section's padding, background and icon tints, and wires the reply and
 * retweet buttons. onStart then installs the web clients, loads the prepared HTML and sets the
 * date. onStart relies on the fields set by onCreate (htmlContent, mTweet) and by onCreateView
 * (mWebView, date), so it must run after both.
 */
package com.obvizo.v2.core.twitter.detail.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.CustomWebChromeClient;
import com.obvizo.v2.core.common.utils.CustomWebViewClient;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.ObservableWebView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.content.GBTwitter;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.sharing.TwitterSharer;
import com.obvizo.v2.data.Settings;

import java.util.regex.Pattern;

public class TweetDetailFragment extends Fragment {
	static final String TAG  = "TweetDetailFragment";
	static final int ID = R.layout.tweet_detail_classic_fragment;
	
	private String mSectionId;
	private GBTwitter mTweet;
	
	private String htmlContent;

	private ObservableWebView	mWebView;
	private TextView			date;
	
	private boolean mIsRtl = false;
	
	public TweetDetailFragment() {
		recoverBundle(getArguments());
	}

	/**
	 * Copies the "section_id" string and "tweet" parcelable out of the arguments; with a null
	 * bundle both fields keep their current values.
	 */
	private void recoverBundle(Bundle args) {
		if(args != null) {
			mSectionId = args.getString("section_id");
			mTweet = (GBTwitter) args.getParcelable("tweet");
		}
	}
	
	/**
	 * The argument keys here must match the ones read in recoverBundle.
	 */
	public static TweetDetailFragment newInstance(String sectionId, GBTwitter tweet) {
		TweetDetailFragment fragment = new TweetDetailFragment();
				
		Bundle bundle = new Bundle();
		bundle.putString("section_id", sectionId);
		bundle.putParcelable("tweet", tweet);
		fragment.setArguments(bundle);
		
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments are read here because formatHtml and the settings lookups below need
		// mSectionId and mTweet.
		recoverBundle(getArguments());
		if(mTweet == null) {
			//The Tweet sent by intent must be not null. 
			//If null (should not happen), just redirect to root
			GBLinksManager.instance().navigateToRoot(getActivity());
		}
		// The RTL flag must be set before formatHtml, which chooses right-aligned CSS from it.
		mIsRtl = Settings.getGbsettingsSectionsIsrtl(mSectionId);
		htmlContent = formatHtml();
		GBLog.bigString(TAG, new StringBuilder(htmlContent));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(ID, container, false);
		int top, bottom;

		// DONE Margins of views
		top = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
		bottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);
		// The padding comes from the section's left, top, right and bottom margin settings.
		v.setPadding(Settings.getGbsettingsSectionsMarginLeft(mSectionId, true), top, Settings.getGbsettingsSectionsMarginRight(mSectionId, true), bottom);
		
		//DONE detail background color and opacity
		ViewGroup tweetTextContainer = (ViewGroup) v.findViewById(R.id.tweet_main_container);
		Bitmap szkBitmap = DataManager.instance().getBitmapFromResources(R.drawable.block_arrow2);
		// The arrow nine-patch is recoloured with the section's detail background colour, with the
		// configured opacity added, so the container keeps the arrow shape in the section's
		// colour.
		Drawable szkDrawable = UiUtils.getNinePatchColored(
				szkBitmap,
				UiUtils.addOpacity(
						Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId),
						Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId)));
		tweetTextContainer.setBackground(szkDrawable);

		// DONE: Apply Settings to views
		mWebView = (ObservableWebView) v.findViewById(R.id.tweet_webview);
		mWebView.setScrollBarStyle(ObservableWebView.SCROLLBARS_INSIDE_OVERLAY);
		// The colour is ARGB with an alpha of 1 out of 255, so the fragment's background shows
		// through the page.
		mWebView.setBackgroundColor(0x01000000);

        mWebView.getSettings().setAllowFileAccess(true);
        // The page may load file URLs, and may load resources over plain http even when its base
        // URL is https.
        mWebView.getSettings().setMixedContentMode( WebSettings.MIXED_CONTENT_ALWAYS_ALLOW );

        //greenquotes
		ImageView getQuoteIcon1 = (ImageView) v.findViewById(R.id.tweet_detail_quote1_icon);
		// Appliquer la couleur
		Bitmap originalSzkBitmap = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsQuoteicon1ImageImageUrl(mSectionId));
		// Each icon below follows the same steps: it loads the image named by a section setting,
		// then recolours it with that icon's normal colour from the same section.
		originalSzkBitmap = UiUtils.createColoredBitmap(originalSzkBitmap, Settings.getGbsettingsSectionsDetailQuoteicon1Normalcolor(mSectionId));
		getQuoteIcon1.setImageBitmap(originalSzkBitmap);
        
		ImageView getQuoteIcon2 = (ImageView) v.findViewById(R.id.tweet_detail_quote2_icon);
		// Appliquer la couleur
		originalSzkBitmap = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsQuoteicon2ImageImageUrl(mSectionId));
		originalSzkBitmap = UiUtils.createColoredBitmap(originalSzkBitmap, Settings.getGbsettingsSectionsDetailQuoteicon2Normalcolor(mSectionId));
		getQuoteIcon2.setImageBitmap(originalSzkBitmap);
		// ********************
		// greenquotes END
		// ********************
		
		// greenbird
		ImageView getTwitterIcon = (ImageView) v.findViewById(R.id.tweet_detail_twitter_icon);
		// Appliquer la couleur
		originalSzkBitmap = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsTwittericonImageImageUrl(mSectionId));
		originalSzkBitmap = UiUtils.createColoredBitmap(originalSzkBitmap, Settings.getGbsettingsSectionsDetailTwittericonNormalcolor(mSectionId));
		getTwitterIcon.setImageBitmap(originalSzkBitmap);

		// greenbird replyiconImage
		ImageButton getReplyButton = (ImageButton) v.findViewById(R.id.tweet_detail_reply_button);
		// Appliquer la couleur
		originalSzkBitmap = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsReplyiconImageImageUrl(mSectionId));
		originalSzkBitmap = UiUtils.createColoredBitmap(originalSzkBitmap, Settings.getGbsettingsSectionsDetailReplyiconNormalcolor(mSectionId));
		getReplyButton.setImageBitmap(originalSzkBitmap);
		getReplyButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The click opens the tweet's reply URL, built from its unformatted id, through a
				// view action.
				IntentUtils.doActionView(v.getContext(), TwitterSharer.getReplyUrlForActionView(mTweet.getUnformattedId()));
			}
		});
		// replyiconImage END
		
		// greenbird
		ImageButton getRetweetButton = (ImageButton) v.findViewById(R.id.tweet_detail_retweet_button);
		// Appliquer la couleur
		originalSzkBitmap = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsRetweeticon2ImageImageUrl(mSectionId));
		originalSzkBitmap = UiUtils.createColoredBitmap(originalSzkBitmap, Settings.getGbsettingsSectionsDetailRetweeticon2Normalcolor(mSectionId));
		getRetweetButton.setImageBitmap(originalSzkBitmap);
		getRetweetButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The retweet button works the same way, using the retweet URL for the same id.
				IntentUtils.doActionView(v.getContext(), TwitterSharer.getRetweetUrlForActionView(mTweet.getUnformattedId()));
			}
		});
		// retweeticon2Image END
		
		date = (TextView) v.findViewById(R.id.tweet_date);
		GBSettingsFont font = Settings.getGbsettingsSectionDetailSubtitlefont(mSectionId);
		date.setTypeface(font.getTypeFace());
		date.setTextColor(font.getColor());
		date.setTextSize(font.getSize());
		// In right-to-left sections the date is right-aligned, to match the right-aligned CSS in
		// the page.
		if(mIsRtl) {
			date.setGravity(Gravity.RIGHT);
		}
		
		return v;
	}
	
	@Override
	public void onStart() {
		mWebView.setWebChromeClient(new CustomWebChromeClient());
		// A new client is set on every onStart, and its callbacks use the current activity and
		// section.
		mWebView.setWebViewClient(new CustomWebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				try {
					// Links the app can handle in-app are routed by the link manager; any other
					// link is opened outside the WebView.
					if(GBLinksManager.instance().processInternalLink(url, GBLinkContextBundle.createWebviewContext(getActivity(), url,
							mSectionId))) {
						return true;
					}
					IntentUtils.doActionView(getActivity(), url);
				} catch (Exception e) {
					// A failure to open a link is only logged, and the WebView stays on the
					// current page.
					GBLog.w(TAG, e.getMessage());
				}
				// Returning true in every case means the WebView never navigates away from the
				// tweet page by itself.
				return true;
			}
			
			@Override
			protected String[] getJavascriptInterfaceNames() {
				// The page gets no JavaScript interface names.
				return new String[0];
			}
		});
		// Relative URLs in the page resolve against the app's base URL, and no history URL is
		// given.
		mWebView.loadDataWithBaseURL(GBLinksManager.getAppBaseURL(), htmlContent, "text/html", "UTF-8", null);
		// The relative date is set again on each start, so it is recomputed whenever the fragment
		// becomes visible again.
		date.setText(mTweet.getAgoString());
		super.onStart();
	}
	
	/**
	 * @return formatted html tweet content
	 */
	private String formatHtml() {
		// The raw template holds bracketed placeholders, and the steps below replace them with
		// section styling and then with the tweet body.
		String htmlContent = DataManager.instance().getStringFromResources(R.raw.tweet_html);
		
		// The viewport is fixed at device width with zoom disabled.
		htmlContent = htmlContent.replace("[VIEWPORT]", String.format("width=%s user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1", "device-width"));
		
		String titleCss, titleFontFaceCss;
		GBSettingsFont titleFont = Settings.getGbsettingsSectionDetailTitlefont(mSectionId);
		String titleFontType = titleFont.getFontType();
		String titleFontUrl = titleFont.getUrlFont();
		int titleColor = titleFont.getColor();
		float titleSize = titleFont.getSize();
        // title
        titleCss = Utils.fontCss(titleFontType, titleSize, titleColor);
        // The @font-face rule points at the absolute URL of the title font file.
        titleFontFaceCss = Utils.fontFaceCss(titleFontType, DataManager.instance().getItemsAbsoluteUrl(titleFontUrl));
		
		GBSettingsFont linkFont = Settings.getGbsettingsSectionsDetailLinkfont(mSectionId);
        // color
        int textColor = linkFont.getColor();
        // links
        String linkFontType = linkFont.getFontType();
        String linkFontUrl = linkFont.getUrlFont();
        int linkColor = linkFont.getColor();
        float linkSize = linkFont.getSize();
        String linkCss = Utils.fontCss(linkFontType, linkSize, linkColor);
        String linkFontFaceCss = Utils.fontFaceCss(linkFontType, DataManager.instance().getItemsAbsoluteUrl(linkFontUrl));
        
        // In right-to-left sections both rules are rebuilt with "right" as the alignment argument.
        if (mIsRtl) {
        	linkCss = Utils.fontCss(linkFontType, linkSize, linkColor, "right");
        	titleCss = Utils.fontCss(titleFontType, titleSize, titleColor, "right");
        }
        
    
        // Append the style
        String fontFaceCss = titleFontFaceCss + "\n" + linkFontFaceCss;
        htmlContent = htmlContent.replace("[FONT-FACE]", fontFaceCss);
        // Pattern.quote makes the square-bracketed placeholder match literally rather than as a
        // regex character class, and replaceAll fills every occurrence.
        htmlContent = htmlContent.replaceAll(Pattern.quote("[TEXTFONT]"), titleCss);
        htmlContent = htmlContent.replaceAll(Pattern.quote("[LINKFONT]"), linkCss);
        // color
        htmlContent = htmlContent.replaceAll(Pattern.quote("[LINKCOLOR]"), UiUtils.colorForCss(textColor));
        
        
        // When global margins are disabled the placeholder becomes empty, otherwise it becomes "0
        // !important".
        if (Settings.getGbsettingsSectionDisableGlobalMargins(mSectionId)) {
            htmlContent = htmlContent.replaceAll(Pattern.quote("[GLOBAL_MARGIN]"), "");
        } else {
            htmlContent = htmlContent.replaceAll(Pattern.quote("[GLOBAL_MARGIN]"), "0 !important");
        }
        
        // Add content
        String mainContent = mTweet.getContent();
        if (mainContent == null) {
            mainContent = "";
        }
        // Tags are shown as text
        mainContent = mainContent.replace("<", "&lt;").replace(">", "&gt;");
        // Making clickable link
        mainContent = mainContent.replaceAll("([-a-zA-Z0-9@:%_\\+.~#?&//=]{2,256}\\.[a-z]{2,4}\\b(\\/?[-a-zA-Z0-9@:%_\\+.~#?&//=]*)?)", "<a href=\"$1\">$1</a>");
        // A hashtag such as "#news" becomes a link to the Twitter search for "%23news", with
        // "#news" as the link text.
        mainContent = mainContent.replaceAll("#([a-zA-Z0-9_-]+)", "<a href=\"https://twitter.com/#!/search/%23$1\">#$1</a>");
		// The lookahead skips any @ followed by "</a>" with no "<" in between, so an @ already
		// inside a link from the URL step is left alone. A plain "@bob" becomes a link to that
		// profile.
		mainContent = mainContent.replaceAll("@([a-zA-Z0-9_]+)(?![^<]*</a>)", "<a href=\"https://twitter.com/#!/$1\">@$1</a>");
		
		
        // The body is added last, so placeholder-like text inside the tweet is never replaced.
        htmlContent = htmlContent.replace("[CONTENT]", mainContent);
		
		return htmlContent;
	}
}
