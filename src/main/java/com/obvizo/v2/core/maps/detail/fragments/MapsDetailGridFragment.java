/*
 * Shows one map item as a detail page: a header image above a WebView whose HTML is built from the
 * item's fields, a static map image and the section's style settings. newInstance stores the
 * section id, map id and ad flag in the arguments, and onCreate reads them back, resolves the map
 * from the DataManager cache and builds the page once into mHtmlContent. onCreateView wires the
 * scroll view, WebView and header, and onScroll shrinks the header as the scroll view moves.
 * onStart installs the WebView clients that route every tapped link elsewhere, loadWV loads the
 * prepared HTML, and imageRetrieved pushes a loaded image into the page through a JavaScript call.
 */
package com.obvizo.v2.core.maps.detail.fragments;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.about.views.AboutScrollView;
import com.obvizo.v2.core.common.fragments.ContentWebViewBaseFragment;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.CustomWebChromeClient;
import com.obvizo.v2.core.common.utils.CustomWebViewClient;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.TokenSystem;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.ObservableWebView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.restricted.views.RestrictedObstrusiveView;
import com.obvizo.v2.data.Settings;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Fragment for a map item's detail; it receives image callbacks from the data manager and scroll
 * callbacks from the AboutScrollView.
 */
public class MapsDetailGridFragment extends ContentWebViewBaseFragment implements IDataManager.ImageListener, AboutScrollView.OnScrollChangedCallback{

	static final String TAG = "MapsDetailGridFragment";
	/**
	 * Layout inflated by onCreateView.
	 */
	static final int ID = R.layout.maps_detail_grid_fragment;

	/**
	 * Substituted into the [BORDER_WIDTH] token as "1px".
	 */
	private static int BORDER_WIDTH = 1;
	/**
	 * Passed as the third argument of the page's fadeIn JavaScript call.
	 */
	private static int FADE_IN_TIME = 100;
	
	/**
	 * Collapsed navbar height for the section, used as the WebView's top margin when there is no
	 * header image.
	 */
	private int mNavbarHeight;
	private int adviewHeight;
	
	private boolean mHasAdView;
	
	// id of the section where this fragment has been launched
	// used for retrieving section parameters like fonts, colors
	private String mSectionId;
	
	/**
	 * Null until onCreateView runs, which is why imageRetrieved checks it.
	 */
	private ObservableWebView mWebView;
	
	private AboutScrollView scrollView;
	/**
	 * Header container whose height starts at imageHeight and is reduced by onScroll.
	 */
	private RelativeLayout mImageContainer;
	
	/**
	 * Stays null when the cache no longer holds the item; onCreate and onCreateView check it
	 * before use.
	 */
	private GBMaps mMap;
	
	/**
	 * Built once in onCreate; empty when mMap is null.
	 */
	private String mHtmlContent;
	// Float display density
	private float screenDensity;
	
	private boolean imagesRequested;
	
	private ImageView mImageHeader; 
	private boolean mIsRtl = false;
	/**
	 * Paddings, in pixels, substituted into the template's [PADDING...] tokens.
	 */
	private int mPaddingLeft = 8;
	private int mPaddingRight = 8;
	private int mPaddingBottom = 0;
	
	private float imageHeight = 1;				// base image height value (used for the header parallax effect)
	private String mHeaderImageUrl = null;		// header picture url, taken from the item thumbnail
	/**
	 * Set to false in onCreateView when the item has no usable thumbnail.
	 */
	private boolean hasHeaderImage = true;
	
	/**
	 * Delays the second iframe pass that imageRetrieved schedules.
	 */
	private Handler mHandler = new Handler();
	
	/**
	 * Android re-creates fragments through a public no-argument constructor, so state travels in
	 * the arguments bundle.
	 */
	public MapsDetailGridFragment() {}

	/**
	 * Only the map id is stored, not the object; onCreate resolves it from the DataManager cache.
	 * The keys must match those read in recoverBundle.
	 */
	public static MapsDetailGridFragment newInstance(String sectionId, GBMaps map, boolean mHasAdView) {
		MapsDetailGridFragment fragment = new MapsDetailGridFragment();
		
		// Populates the fragment with a bundle
		Bundle args = new Bundle();
		args.putBoolean("hasAdView", mHasAdView);
		args.putString("section_index", sectionId);
		args.putString("mapID", map.getId());
		
		fragment.setArguments(args);
		
		return fragment;
	}

/********************************************************************************************************************************/
	
	protected void recoverBundle(Bundle savedInstanceState) {
		// Called with the arguments bundle; a null bundle leaves mSectionId and mMap null and
		// mHasAdView false.
		if(savedInstanceState != null) {
    		mHasAdView = savedInstanceState.getBoolean("hasAdView", false);
    		mSectionId =  savedInstanceState.getString("section_index");
    		
    		String mapId = savedInstanceState.getString("mapID");
    		// Returns null when the item is not cached; the cast assumes the cached item is a
    		// GBMaps.
    		mMap = (GBMaps) DataManager.instance().getItemFromCacheForDetails(mapId);
    	}
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        
        // Reads the arguments set in newInstance, not the saved instance state.
        recoverBundle(getArguments());
    	
        // mMap can be null if the item is no longer in the cache
        if(mMap == null) {
        	// Navigate to the root of the section
        	GBLinksManager.instance().navigateToRoot(getActivity());
        }
        
        // Runs even after navigating to the root, so the rest of onCreate must work with a null
        // mMap and a possibly null section id.
        mIsRtl = Settings.getGbsettingsSectionsIsrtl(mSectionId);
        
        Resources resources = getResources();
        
        // Fill navbar height
        mNavbarHeight = NavbarUtils.getCollapsedNavbarHeight(mSectionId);
        
        // Adview height
        adviewHeight = resources.getDimensionPixelSize(R.dimen.ad_view_height);
        
        // Set the image size
        screenDensity = this.getResources().getDisplayMetrics().density;
        // The check truncates to int, so any density below 1 is replaced, not only zero: 0.75
        // casts to 0 and becomes 1.
        float tempDensity = screenDensity;
        
        // Just in case the density is reported as zero
        if((int)tempDensity == 0) { tempDensity = 1; }
        screenDensity = tempDensity;
        // Pixel height of the header; the base value for the parallax shrink in onScroll.
        imageHeight = getResources().getDimension(R.dimen.maps_detail_picture_height);
        
        // formatHtml dereferences mMap, hence the null check.
        mHtmlContent = (mMap != null) ? formatHtml() : "";
        
        // Logs the complete page, which can be long.
        GBLog.bigString(TAG, new StringBuilder(mHtmlContent));
    }

/********************************************************************************************************************************/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View fragmentView = inflater.inflate(ID, container, false);
        
        scrollView = (AboutScrollView) fragmentView.findViewById(R.id.maps_detail_container);
        mImageContainer = (RelativeLayout) fragmentView.findViewById(R.id.header_container);
        
        ViewGroup.LayoutParams parallaxParams = mImageContainer.getLayoutParams();
        // Sets the header's starting height to imageHeight before the view is attached.
        parallaxParams.height = (int) imageHeight;
        
        // The restricted overlay is shown only for items that are not the full version.
        if(mMap != null && !mMap.isFullVersion()) {
        	RestrictedObstrusiveView obstrusiveView = (RestrictedObstrusiveView) fragmentView.findViewById(R.id.maps_obstrusive_view);
        	obstrusiveView.initUI(mSectionId);
        	obstrusiveView.setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsRestrictedContentObstrusiveBackgroundColor(), 1.0f));
        	
        	// Add padding to avoid hiding the obstrusive by the navbar
        	obstrusiveView.setPadding(obstrusiveView.getPaddingLeft(), obstrusiveView.getPaddingTop() + NavbarUtils.getCollapsedNavbarHeight(mSectionId),
        							  obstrusiveView.getPaddingRight(), obstrusiveView.getPaddingBottom());
        	
        	obstrusiveView.setVisibility(View.VISIBLE);
        }

        // WebView
        // check attributes
    	Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);

        mWebView = (ObservableWebView) fragmentView.findViewById(R.id.event_webview);
        
        // JavaScript is needed for the javascript: fadeIn URL sent by imageRetrieved.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        
        // Alpha of 1 out of 255, so almost transparent; the same value is written into the page's
        // [BACKGROUNDCOLOR].
        mWebView.setBackgroundColor(Color.parseColor("#01FFFFFF"));

        /*
         * Allow http images and media in a page from https, but not http scripts
         */
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        
        // Consuming every long click keeps the WebView's default long-press handling from running.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        
        // Consuming ACTION_MOVE keeps drags from reaching the WebView's own handling, while taps
        // and other actions pass through so links still respond.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					return true;
				}
				return false;
			}
		});
        
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        
        mWebView.setLongClickable(false);
        // Scroll changes now reach onScroll.
        scrollView.addOnScrollChangedCallback(this);

        mImageHeader = (ImageView) fragmentView.findViewById(R.id.image_header);
        
        // mMap may be null; onCreate only starts navigation to the root when the item is
        // missing and does not stop view creation.
        mHeaderImageUrl = (mMap != null) ? mMap.getThumbnail() : null;
        
        // An empty thumbnail or the literal text "null" counts as no image.
        if (mHeaderImageUrl != null && mHeaderImageUrl.length() != 0 && !mHeaderImageUrl.equals("null")) {
        	// Loads the thumbnail into the header with no listener attached.
        	DataManager.instance().loadItemImage(mHeaderImageUrl, mImageHeader, null);
        } else {
        	hasHeaderImage = false;
        }
        
        // Parallax is enabled only when there is a header image to shrink.
        if(hasHeaderImage) {
        	scrollView.setHeaderToParallax(mImageContainer);
        }
        else {
        	scrollView.setHeaderToParallax(null);
        }
        
        if (!hasHeaderImage) {
        	mImageContainer.setVisibility(View.GONE);
        	// Without a header, the WebView is pushed down by the navbar height so its top is not
        	// covered; the cast assumes its parent is a RelativeLayout.
        	android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) mWebView.getLayoutParams();
        	params.setMargins(0, mNavbarHeight, 0, 0);
        	mWebView.setLayoutParams(params);
        }

        return fragmentView;
    }
    
    @Override
	public void onScroll(int l, int t) {
    	// t is the vertical scroll offset; while it lies in (0, imageHeight] the header height
    	// becomes imageHeight - t, e.g. with imageHeight 300 and t 120 the header is 180 pixels
    	// tall.
    	if(t > 0 && t <= imageHeight && hasHeaderImage) {
    		ViewGroup.LayoutParams params = mImageContainer.getLayoutParams();	
			params.height = (int) (imageHeight - t);
			mImageContainer.setLayoutParams(params);
    	}
    }
    

    @Override
    protected void loadWV() {
    	// The settings may override the webview base URL
        String baseUrl = Settings.getGbsettingsWebviewbaseurl();

        // An invalid base URL, or one that is just "/", falls back to the app's base URL.
        if (!Utils.isStringValid(baseUrl) || baseUrl.trim().contentEquals("/")) {
            baseUrl = GBLinksManager.getAppBaseURL();
        }

        // The base URL lets relative links and resources in the page resolve.
        mWebView.loadDataWithBaseURL(baseUrl, mHtmlContent, "text/html", "UTF-8", null);
    }
    
/********************************************************************************************************************************/
        
    @Override
    public void onStart() {
        // The clients are installed before super.onStart runs.
        mWebView.setWebChromeClient(new CustomWebChromeClient());
        mWebView.setWebViewClient(new CustomWebViewClient() {
        	
        	@Override
            public void onPageFinished(WebView view, String url) {
				// Iframes are processed each time a page finishes loading.
				Utils.handleDetailIframes(mWebView, mSectionId);
				super.onPageFinished(view, url);
			}
        	
        	@Override
            protected String[] getJavascriptInterfaceNames() {
                // No JavaScript interface names are supplied to the base client.
                return new String[] {};
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                GBLog.d(TAG, " loading resource : " + url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // An empty or null URL is swallowed without navigating.
                if((url == null) || (url.length() <= 0)) {	
                    return true;
                }
                try {
                    // Each URL tries three routes in turn: internal app link, then a YouTube
                    // player, then the in-app browser.
                    boolean handled = GBLinksManager.instance().processInternalLink(url,  GBLinkContextBundle.createWebviewContext(getActivity(), url, mSectionId));
                    if (handled) {
                        return true;
                    }
                    
                    // We are within a content webview here. We want to catch youtube links and open them in the app.
                    String youtubeId = Utils.getYoutubeIdFromUrl(url);
                    if (youtubeId != null) {
                    	GBLinksManager.openYoutubePlayer(requireActivity(), youtubeId, url);
                    	return true;
                    }
                    
                    // The transition animation is chosen from a section context built for the URL.
                    NavigationAnimationUtils.NavigationAnimationType animationType = NavigationAnimationUtils.getAnimationType(GBLinkContextBundle.createSectionContext(getActivity(), url, mSectionId));
                    IntentUtils.startInternalBrowser(getActivity(), url, mSectionId, animationType);
                }
                catch (Exception ex) {
                    // Errors are only logged; the method still returns true, so the WebView never
                    // navigates by itself.
                    GBLog.w(TAG, ex.getMessage());
                }

                // We must return true so we don't start the default WebView behaviour
                return true;
            }
        });
        
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Cleared on each stop.
        imagesRequested = false;
    }
    
/********************************************************************************************************************************/
    
    private String formatHtml() {

    	// Requires a non-null mMap. First builds the item content from the maps template (or from
    	// the raw content), then fills the map_html template with section styles, and places the
    	// content into it last.
    	GBLog.i(TAG, "formatHtml ");
    	String htmlCode = null;
    	String html = Settings.getGbsettingsMapshtmltemplate();
    	
    	if (html != null) {
    		// Content 
        	html = "<div class=\"content\">" + html + "</div>";

    		// Google Maps
    		float latitude = mMap.getLatitude();
    		float longitude = mMap.getLongitude();
    		
    		// Latitude and longitude both exactly zero are treated as missing coordinates, and the
    		// [MAP] token is removed.
    		if(latitude == 0 && longitude == 0) {
    			// No coordinates configured for this item
    			html = html.replace("[MAP]", "");
    		} else {
    			// Inserts a link to Google Maps around a 600x300 static map image, with zoom 15
    			// and a marker at the item's coordinates.
    			html = html.replace(
    					"[MAP]", 
    					"<a href=\"https://maps.google.com/maps?ll=" + latitude + "," + longitude + "&q=" + latitude + "," + longitude + "\"><img src=\"https://maps.googleapis.com/maps/api/staticmap?center=" + latitude + "," + longitude + "&markers=color:red%7C" + latitude + "," + longitude + "&zoom=15&size=600x300&maptype=roadmap&sensor=false\"></img></a>");
    		}
    		
    		// Replace item attributes
        	Map<String, String> replacements = new HashMap<String, String>();
        	// Keys name the template tokens that TokenSystem replaces with the item's values.
        	replacements.put("TITLE", mMap.getTitle());
        	replacements.put("ADDRESS", mMap.getAddress());
        	replacements.put("PHONE", mMap.getPhoneNumber());
        	replacements.put("CONTENT", Utils.formatNewLinesInContent(mMap.getContent()));
        	replacements.put("WEBSITE", mMap.getWebsite());

        	// ISHEADLINE is added only when true; otherwise the key is absent from the map.
        	if (mMap.isHeadLine()) {
        		replacements.put("ISHEADLINE", String.valueOf(mMap.isHeadLine()));
        	}

        	// Replace item attributes
        	htmlCode = TokenSystem.replaceAttributes(html, replacements);

        	// Extended attributes are replaced after the standard ones.
        	htmlCode = TokenSystem.replaceExtendedAttributes(htmlCode, mMap.getExtendedAttributes());
    		
    		// Remove empty tokens
			htmlCode = TokenSystem.removeEmptyTokens(htmlCode);
    	}
    	else {
    		// With no maps template, the item's raw content is wrapped unchanged.
    		htmlCode = "<div class=\"content\">" + mMap.getContent() + "</div>";
    	}

    	// Constrain images and iframes width
    	html = htmlCode.replaceAll("<img ", "<img max-width=\"100%\" height=auto ");
    	// From here html holds the finished item content and htmlCode is reused for the outer
    	// template; html goes into [CONTENT] at the very end.
    	html = html.replaceAll("<iframe ", "<iframe max-width=\"100%\" height=auto ");

    	// Load template
		htmlCode = DataManager.instance().getStringFromResources(R.raw.map_html);

        // Styles = map_html template + section custom css
        String mapsCustomCss = Settings.getGbsettingsSectionDetailCustomcss(mSectionId);

        // String.replace changes every "</style>", so the custom CSS follows each style block in
        // the template.
        if (mapsCustomCss != null) {
            mapsCustomCss = "<style type=\"text/css\">" + mapsCustomCss + "</style>";
            // Append the custom CSS after the template styles
            htmlCode = htmlCode.replace("</style>", "</style>" + mapsCustomCss);
        }
        
        // Viewport width
        htmlCode = htmlCode.replace("[VIEWPORT]", String.format("width=%s user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1", "device-width"));

        // Margins
        htmlCode = htmlCode.replaceAll(Pattern.quote("[MARGINLEFT]"), 0 + "px");
        // Pattern.quote is needed because replaceAll takes a regex, in which [MARGINLEFT] would be
        // a character class matching single letters.
        htmlCode = htmlCode.replaceAll(Pattern.quote("[MARGINRIGHT]"), 0 + "px");
        htmlCode = htmlCode.replaceAll(Pattern.quote("[MARGINTOP]"), 0 + "px");
        htmlCode = htmlCode.replaceAll(Pattern.quote("[MARGINBOTTOM]"), 0 + "px");
        
        // Padding
        htmlCode = htmlCode.replaceAll(Pattern.quote("[PADDINGLEFT]"), mPaddingLeft + "px");
        htmlCode = htmlCode.replaceAll(Pattern.quote("[PADDINGRIGHT]"), mPaddingRight + "px");
        // This concatenation produces "0.0px".
        htmlCode = htmlCode.replaceAll(Pattern.quote("[PADDINGTOP]"), 0.0f + "px");
        htmlCode = htmlCode.replaceAll(Pattern.quote("[PADDINGBOTTOM]"), mPaddingBottom + "px");

        // Title text style
        String titleFontId = Settings.getGbsettingsSectionDetailTitlefontFonttype(mSectionId);
        int titleSize = Settings.getGbsettingsSectionDetailTitlefontSize(mSectionId);
        int titleColor = Settings.getGbsettingsSectionDetailTitlefontColor(mSectionId);
        // Title, subtitle and text alignment all follow the section's RTL setting.
        String titleAlignment = (mIsRtl) ? "right" : "left";
        String titleCSS = Utils.fontCss(titleFontId, titleSize, titleColor, titleAlignment);

        // Title font url
        String titleFontUrl = Settings.getGbsettingsSectionDetailTitlefontUrl(mSectionId);
        // The @font-face rule points at the absolute URL of the section's title font.
        String titleFontCSS = Utils.fontFaceCss(titleFontId, DataManager.instance().getItemsAbsoluteUrl(titleFontUrl));

        // Subtitle text style
        String subtitleFontId = Settings.getGbsettingsSectionDetailSubtitlefontFonttype(mSectionId);
        int subtitleSize = Settings.getGbsettingsSectionDetailSubtitlefontSize(mSectionId);
        int subtitleColor = Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId);
        String subtitleAlignment = (mIsRtl) ? "right" : "left";
        String subtitleCSS = Utils.fontCss(subtitleFontId, subtitleSize, subtitleColor, subtitleAlignment);

        // Subtitle font url
        String subtitleFontUrl = Settings.getGbsettingsSectionDetailSubtitlefontUrl(mSectionId);
        String subtitleFontCSS = Utils.fontFaceCss(subtitleFontId, DataManager.instance().getItemsAbsoluteUrl(subtitleFontUrl));

        // Text style
        String textFontId = Settings.getGbsettingsSectionDetailTextfontFonttype(mSectionId);
        int textColor = Settings.getGbsettingsSectionDetailTextfontColor(mSectionId);
        int textSize = Settings.getGbsettingsSectionDetailTextfontSize(mSectionId);
        String textAlignment = (!mIsRtl) ? "left" : "right";
        String textCSS = Utils.fontCss(textFontId, textSize, textColor, textAlignment);

        // Text font url
        String textFontUrl = Settings.getGbsettingsSectionDetailTextfontUrl(mSectionId);
        String textFontCSS = Utils.fontFaceCss(textFontId, DataManager.instance().getItemsAbsoluteUrl(textFontUrl));

        // Replace font token
        htmlCode = htmlCode.replace("[FONT-FACE]", String.format("%s\n%s\n%s\n", titleFontCSS, subtitleFontCSS, textFontCSS));
        // [FONT-FACE] receives three font-face blocks separated by newlines: title, subtitle, then
        // text.
        htmlCode = htmlCode.replaceAll(Pattern.quote("[TITLEFONT]"), titleCSS);
        htmlCode = htmlCode.replaceAll(Pattern.quote("[SUBTITLEFONT]"), subtitleCSS);
        htmlCode = htmlCode.replaceAll(Pattern.quote("[TEXTFONT]"), textCSS);
        // The base font size is the text font size, in pixels.
        htmlCode = htmlCode.replaceAll(Pattern.quote("[FONTSIZE]"), textSize + "px");
        
        // Link Color
        int linkColor = Settings.getGbsettingsSectionDetailLinkcolor(mSectionId);

        // If the link color is not set use the subtitle color
        if (linkColor == 0) {
            // A link color of 0 falls back to the subtitle color, so an explicitly configured 0
            // also falls back.
            linkColor = Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId);
        }

        htmlCode = htmlCode.replaceAll(
                Pattern.quote("[LINKCOLOR]"),
                UiUtils.colorForCss(linkColor));
        
        // Background color, almost transparent (#01FFFFFF)
        htmlCode = htmlCode.replaceAll(
                Pattern.quote("[BACKGROUNDCOLOR]"),
                UiUtils.colorForCss(Color.parseColor("#01FFFFFF")));

        // Image border
        int borderColor = Settings.getGbsettingsSectionDetailBordercolor(mSectionId);
        // Border color and the fixed 1px border width.
        htmlCode = htmlCode.replaceAll(
                Pattern.quote("[BORDERCOLOR]"),
                UiUtils.colorForCss(borderColor));
        htmlCode = htmlCode.replaceAll(
                Pattern.quote("[BORDER_WIDTH]"),
                BORDER_WIDTH + "px");

        // Separator
        int separatorColor = Settings.getGbsettingsSectionsSeparatorcolor(mSectionId);
        htmlCode = htmlCode.replaceAll(
                Pattern.quote("[SEPARATORCOLOR]"),
                UiUtils.colorForCss(separatorColor));

        // The separator type becomes a CSS border style.
        com.obvizo.v2.data.SettingsConstants.SeparatorType separatorType = Settings.getGbsettingsSectionsSeparatortype(mSectionId);
        String separatorStyle = UiUtils.borderTypeForCss(separatorType);
        htmlCode = htmlCode.replaceAll(
                Pattern.quote("[SEPARATORSTYLE]"),
                separatorStyle);
        
        // Global margin
        if(Settings.getGbsettingsSectionDisableGlobalMargins(mSectionId)) {
        	// Disabled global margins leave the token empty; otherwise it becomes "0 !important".
        	htmlCode = htmlCode.replaceAll(Pattern.quote("[GLOBAL_MARGIN]"), "");
        }
        else {
        	htmlCode = htmlCode.replaceAll(Pattern.quote("[GLOBAL_MARGIN]"), "0 !important"); 	
        }

        // The blockquote format follows the text direction.
        htmlCode = htmlCode.replace("[BLOCKQUOTE]", mIsRtl ? Utils.getRTLBlockquoteFormat() : Utils.getLTRBlockquoteFormat());

        // RTL ?
        if (mIsRtl) {
        	// Works only if the template contains this exact text, newline included; otherwise no
        	// dir attribute is added.
        	htmlCode = htmlCode.replace("<body>\n<div class=\"main\">", "<body>\n<div class=\"main\" dir=\"rtl\">");
        }
        
        // Fill template
        htmlCode = htmlCode.replace("[CONTENT]", html);
        // Because [CONTENT] is replaced last, bracketed tokens inside the item's own content are
        // not touched by the style replacements above.
        return htmlCode;
    }

	/**
	 * Called when the data manager delivers an image. It sends fadeIn(name, file URL, 100, -1,
	 * flag), where flag is 1 when the section disables the diaporama.
	 */
	@Override
	public void imageRetrieved(String imageName, String localUrl) {
		GBLog.i(TAG, "Image retrieved " + localUrl);

    	if(mWebView != null) {
    		// Locale.US keeps the %d values in ASCII digits whatever the device locale is.
    		String command = String.format(
                    Locale.US, "javascript:fadeIn('%s', '%s', %d, %d, %d);",
                    imageName, "file://" + localUrl, FADE_IN_TIME, -1,
                    Settings.getGbsettingsSectionDetailDisableDiaporama(mSectionId) ? 1 : 0
            );
            GBLog.d(TAG, "Load image in Webview : " + command);

    		// Loading a javascript: URL runs the call in the current page rather than replacing
    		// it.
    		mWebView.loadUrl(command);
    	}
    	
    	// Handle the iframes again once the image has been loaded
    	mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Runs one second after the image arrives and repeats the iframe pass done in
				// onPageFinished.
				Utils.handleDetailIframes(mWebView, mSectionId);			
			}
		}, 1000);
    	
	}
}// end of class
