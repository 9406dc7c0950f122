/*
 * Shows the login terms on a full-screen page that slides up over the calling activity. When the
 * terms setting holds a valid string, onCreate fills a raw HTML template through formatHtml and
 * loads it into a web view, hiding the scroll view; otherwise it hides the web view and puts the
 * setting into a styled text view. Both views are pushed below the navbar by its height. onStart
 * and onStop keep a visible-activity counter shared through GBApplication and start or stop stats
 * tracking around it, while onResume logs a page view for mSectionId.
 */
package com.obvizo.v2.core.users.v1.login.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.GBNavbarActivity;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.CustomWebChromeClient;
import com.obvizo.v2.core.common.utils.CustomWebViewClient;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.HTML5VideoInterface;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.ObservableWebView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;

import java.util.regex.Pattern;

public class TermsDetailClassicActivity extends GBNavbarActivity
{
	  /**
	   * Opens the page from any activity, passing "none" under the "sectionId" extra; the exit
	   * animation in finish mirrors this bottom-to-top entry.
	   */
	  public static void startActivity( Activity fromActivity) 
	  {
	        Intent toProfileActivity = new Intent(fromActivity, TermsDetailClassicActivity.class);
	        toProfileActivity.putExtra("sectionId", "none");
	        fromActivity.startActivity(toProfileActivity);
	        fromActivity.overridePendingTransition(R.anim.swipe_in_bottom_to_top, R.anim.stay_animation);
	  }
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

        // Inflates into the base class's mContent container, so every findViewById below depends
        // on this call coming first.
        getLayoutInflater().inflate(R.layout.settings_detail_classic_activity, mContent, true);

     // Navbar left button on the screen                 
        CommonNavbarButton leftBtn = CommonNavbarButton.createCloseButton(this, mSectionId);
        // The close button only calls finish(), which is overridden at the end to play the
        // slide-out animation.
        mNavBar.addLeftButton(leftBtn, new View.OnClickListener()
        {    
            @Override
            public void onClick(View v)
            {
            	finish();
            }
        });

        final ImageView mainBackground=((ImageView) findViewById(R.id.main_background));
        
        mainBackground.setImageDrawable(DataManager.getDefaultDrawable(null, -1));
        
        // Set section margins
   	    final int margin_left = Settings.getGbsettingsMarginLeft(true);
   	    final int margin_top = Settings.getGbsettingsMarginTop(true);
   	    final int margin_right = Settings.getGbsettingsMarginRight(true);
   	    final int margin_bottom = Settings.getGbsettingsMarginBottom(true);
   
	    FrameLayout dynamicLinkContainer = (FrameLayout) findViewById(R.id.settings_detail_classic_container);
	    dynamicLinkContainer.setPadding(margin_left, margin_top, margin_right, margin_bottom);
	    
	    ObservableWebView webView = (ObservableWebView) findViewById(R.id.settings_detail_classic_webview);
		// The web view and the scroll view are both moved down by the navbar height; the casts
		// require their parents to be RelativeLayouts, or a ClassCastException is thrown.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
		layoutParams.topMargin = mNavBar.getNavBarHeight();
		webView.setLayoutParams(layoutParams);
		TextView textView = ((TextView) findViewById(R.id.settings_detail_classic_textview));
		RelativeLayout.LayoutParams textViewparams = (RelativeLayout.LayoutParams) findViewById(R.id.settings_detail_classic_scrollview).getLayoutParams();
		textViewparams.topMargin = mNavBar.getNavBarHeight();
		findViewById(R.id.settings_detail_classic_scrollview).setLayoutParams(textViewparams);

		// Right-to-left applies only to the text view here; the HTML path handles alignment
		// separately in formatHtml.
		if (Settings.getGbsettingsIsrtl()) 
		{
			textView.setGravity(Gravity.RIGHT);
		}		
		// Picks the rendering path: a terms string that passes Utils.isStringValid goes through
		// the HTML template, anything else goes to the text view.
		if (Utils.isStringValid(Settings.getGbsettingsLoginTerms())) 
		{
			String htmlToDisplay = formatHtml();
			findViewById(R.id.settings_detail_classic_scrollview).setVisibility(View.GONE);
			GBLog.bigString("html", new StringBuilder(htmlToDisplay));
			webView.setWebChromeClient(new CustomWebChromeClient());

			// Links never load inside the web view: shouldOverrideUrlLoading returns true in every
			// case, sending URLs that URLUtil accepts to the default browser and others, such as a
			// tel: link, to a generic view action, while null or empty URLs are ignored.
			webView.setWebViewClient(new CustomWebViewClient() {
				@Override
				protected String[] getJavascriptInterfaceNames() {
					// Must match the name given to addJavascriptInterface below.
					return new String[]{"VideoHTML5"};
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String requestedUrl) {
					if (requestedUrl != null && requestedUrl.length() > 0) {
						if (URLUtil.isValidUrl(requestedUrl)) {
							IntentUtils.startDefaultBrowser(TermsDetailClassicActivity.this, requestedUrl, mSectionId);
						} else {
							IntentUtils.doActionView(TermsDetailClassicActivity.this, requestedUrl);
						}
					}
					return true;
				}
			});

			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setAllowFileAccess(true);
			// The page can reach this bridge only because JavaScript is enabled just above.
			webView.addJavascriptInterface(new HTML5VideoInterface(this, mSectionId), "VideoHTML5");
			webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			// Relative links and resources in the template resolve against the app base URL; the
			// history URL is null.
			webView.loadDataWithBaseURL(GBLinksManager.getAppBaseURL(), htmlToDisplay, "text/html", "UTF-8",null);
			// resets webview background
			webView.setBackgroundColor(0x00000000);
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		else 
		{
			webView.setVisibility(View.GONE);
			// This branch runs when the terms string fails Utils.isStringValid, yet still shows
			// whatever it holds, using the login font, colour and size.
			textView.setText(Settings.getGbsettingsLoginTerms());
			textView.setTextColor(Settings.getGbsettingsLoginTextfontColor());
			textView.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginTextfontFonttype()));
			textView.setTextSize(Settings.getGbsettingsLoginTextfontSize());
		}
    }

  	@Override
  	public void onStart()
  	{
  	  	// Incremented before super.onStart and decremented in onStop, so the shared count falls to
  	  	// 0 once the last counted activity stops.
  	  	GBApplication.incrementCounter();
  		// Tracking starts only when not already running, so opening this page over a tracked
  		// activity leaves the running session alone.
  		if (StatsManager.getInstance().getIfStatManagerIsTracking() == false) 
  		{
  			StatsManager.getInstance().startTracking();
  		}

  		StatsManager.getInstance().startTrackingExternStats(this);
  		super.onStart();
  	}
  	
  	@Override
	public void onStop()
	{
  	  	GBApplication.decrementCounter();
	    if (GBApplication.getCounterStateForBackground() == 0) 
  		{	// No more visible activities => turn off the stats manager
	    	StatsManager.getInstance().stopTracking();
		}
	    StatsManager.getInstance().stopTrackingExternStats(this);
		
		super.onStop();
	}

	@Override
	public void onResume()
	{
		super.onResume();
        // Runs on every resume, including the return from a browser opened by a link, so each
        // return logs another page view and "Did Appear" event.
        StatsManager.getInstance().trackPageViewForSectionId(mSectionId);
        StatsManager.getInstance().trackEvent("settings_detail_view", "Did Appear", "/");
        
        FacebookManager.getInstance().activateInstallTracker(this);
    }
	
	/**
	 * Loads the settings_credits_html template and replaces bracketed placeholders with CSS values
	 * and the terms. Most steps use replaceAll with Pattern.quote so brackets match literally;
	 * [VIEWPORT], [FONT-FACE] and [CONTENT] use replace, which is already literal and also keeps
	 * "$" or backslashes in the inserted text from being read as group references.
	 */
	private String formatHtml() 
	{
		int marginTop1 = Settings.getGbsettingsSectionsMarginTop(mSectionId, false);
		int marginRight1 = Settings.getGbsettingsSectionsMarginTop(mSectionId, false);
		int marginBottom1 = Settings.getGbsettingsSectionsMarginTop(mSectionId, false);
		int marginLeft1 = Settings.getGbsettingsSectionsMarginTop(mSectionId, false);
		
		// Padding is fixed at 10px per side and the border width at 1px, whatever the settings
		// hold.
		int paddingTop = 10;
		int paddingRight = 10;
		int paddingBottom = 10;
		int paddingLeft = 10;
		
		// Each margin becomes an integer pixel string, e.g. a setting of 8 gives "8px".
		String marginLeft = marginLeft1+"px";
		String marginTop = marginTop1+"px";
		String marginRight = marginRight1+"px";
		String marginBottom = marginBottom1+"px";

		String textFont = Settings.getGbsettingsLoginTextfontFonttype();

		float fontsize = Settings.getGbsettingsLoginTextfontSize();
		// The HTML text is always black; the configured login colour is used only on the text-view
		// path.
		int fontcolor = Color.BLACK;
		int backgroundColor = Color.WHITE;
		String textColorCss = UiUtils.colorForCss(backgroundColor);
		
		int borderColor = Settings.getGbsettingsSectionsBordercolor(mSectionId);
		String borderCss = UiUtils.colorForCss(borderColor);
		int borderwidth = 1;

		String htmlcontent = DataManager.instance().getStringFromResources(R.raw.settings_credits_html);
		
		// A section that disables global margins gets an empty [GLOBAL_MARGIN]; any other gets "0
		// !important".
		if (Settings.getGbsettingsSectionDisableGlobalMargins(mSectionId)) {
			htmlcontent = htmlcontent.replaceAll(Pattern.quote("[GLOBAL_MARGIN]"), "");
		} else {
			htmlcontent = htmlcontent.replaceAll(Pattern.quote("[GLOBAL_MARGIN]"), "0 !important");
		}
		
		String strcontent = Utils.formatNewLinesInContent(Settings.getGbsettingsLoginTerms());
		// Only lowercase "<img " and "<iframe " followed by a space are matched, so "<IMG " or a
		// tag name followed by a newline is left unchanged.
		strcontent = strcontent.replaceAll("<img ", "<img max-width=\"100%\" height=auto ");
		strcontent = strcontent.replaceAll("<iframe ", "<iframe max-width=\"100%\" height=auto ");
		
		String viewportWidth = "device-width";
		// Produces "width=device-width user-scalable=no, initial-scale=1, maximum-scale=1,
		// minimum-scale=1", which also turns off pinch zoom.
		String viewportTag = String.format("width=%s user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1", viewportWidth);
		
		String fontface = Utils.fontFaceCss(textFont, DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsLoginTextfontUrl()));
		String font = Utils.fontCss(textFont, fontsize, fontcolor);
		// Right-to-left rebuilds the font CSS with "right" alignment in place of the default built
		// above.
		if (Settings.getGbsettingsIsrtl())
		{
			font = Utils.fontCss(textFont, fontsize, fontcolor, "right");
		}
		
		htmlcontent = htmlcontent.replace("[VIEWPORT]", viewportTag);
		htmlcontent = htmlcontent.replace("[FONT-FACE]", String.format("%s", fontface));
		htmlcontent = htmlcontent.replaceAll(Pattern.quote("[MARGINLEFT]"), marginLeft);
		htmlcontent = htmlcontent.replaceAll(Pattern.quote("[MARGINRIGHT]"), marginRight);
		htmlcontent = htmlcontent.replaceAll(Pattern.quote("[MARGINTOP]"), marginTop);
		htmlcontent = htmlcontent.replaceAll(Pattern.quote("[MARGINBOTTOM]"), marginBottom);
		
		htmlcontent = htmlcontent.replaceAll(Pattern.quote("[PADDINGLEFT]"), ""+paddingLeft+"px");
		htmlcontent = htmlcontent.replaceAll(Pattern.quote("[PADDINGRIGHT]"), ""+paddingRight+"px");
		htmlcontent = htmlcontent.replaceAll(Pattern.quote("[PADDINGTOP]"), ""+paddingTop+"px");
		htmlcontent = htmlcontent.replaceAll(Pattern.quote("[PADDINGBOTTOM]"), ""+paddingBottom+"px");
	
		htmlcontent = htmlcontent.replaceAll(Pattern.quote("[TEXTFONT]"), font);
		htmlcontent = htmlcontent.replaceAll(Pattern.quote("[BACKGROUNDCOLOR]"), textColorCss);
		htmlcontent = htmlcontent.replaceAll(Pattern.quote("[BORDERCOLOR]"), borderCss);
		htmlcontent = htmlcontent.replaceAll(Pattern.quote("[BORDER_WIDTH]"), ""+borderwidth+"px");
		

		// The terms go in last, so bracketed text inside them, such as "[MARGINTOP]", is never
		// replaced by the earlier steps.
		htmlcontent = htmlcontent.replace("[CONTENT]", strcontent);

		return htmlcontent;
	}
	
	@Override
	public boolean isNavbarCollapsed() 
	{
		return true;
	}
	
	@Override
	public void finish() {
	    super.finish();
	    // No animation for the activity revealed underneath, while this page slides down; it runs
	    // for the close button as well, since that calls finish.
	    overridePendingTransition(0, R.anim.swipe_out_top_to_bottom);
	}
}
