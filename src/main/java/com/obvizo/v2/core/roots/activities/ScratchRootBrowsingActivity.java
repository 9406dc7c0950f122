/*
 * Runs the root screen as a web page instead of a native menu: onCreate loads the scratch home
 * HTML into a PluginWebView, injects a gbGoToSection script that forwards to the AndroidFunction
 * bridge, and installs a client that turns section links into calls to that bridge. Section
 * requests from either route end in openSectionId, which starts HomeRootActivity with a sectionId
 * extra. The web view's pause and resume follow the activity lifecycle, and getRootMenuView
 * returns null because no native menu view exists.
 */
package com.obvizo.v2.core.roots.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.utils.CustomWebViewClient;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.PluginWebView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.html.utils.PluginParams;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.views.AbsRootMenuView;
import com.obvizo.v2.data.Settings;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScratchRootBrowsingActivity extends AbsRootBrowsingActivity {

	private static final String TAG = "ScratchRootBrowsingActivity";

	private PluginWebView webView;
	/**
	 * Shared by the JavaScript bridge registered as AndroidFunction and by
	 * shouldOverrideUrlLoading, so both routes reach the same openSectionId.
	 */
	final ScratchJavaScriptInterface javaScriptInterface = new ScratchJavaScriptInterface(this);

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getLayoutInflater().inflate(R.layout.browsing_root_scratch_activity, getMenuContainer(), true);
		// Get a handle to the web view so we can delegate work to it.
		webView = findViewById(R.id.from_scratch_webview);
		PluginParams pparams = new PluginParams();
		pparams.setAllMethodsAccess(true);
		// The plugin settings carry the root section id, -1 and params that grant access to all
		// plugin methods.
		webView.init(new PluginWebView.PluginSettings(getRootSectionId(), -1, pparams));

		// Prepare home html
		String scratchHomeFile = DataManager.instance().getHTML(Settings.getGbsettingsRootScratchControllerurl());
		if (scratchHomeFile != null) {
			// replaceAll inserts the bridge script before every closing body tag; a page without
			// that tag gets no script, and a null page is passed on unchanged.
			scratchHomeFile = scratchHomeFile.replaceAll("</body>", getJavascriptForScratchHome() + "</body>");
		}
		GBLog.d(TAG, scratchHomeFile);
		// Set a javascript interface so that the page can ask to open a section
		webView.addJavascriptInterface(javaScriptInterface,
				"AndroidFunction");

		// Load html within webview
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.loadDataWithBaseURL(DataManager.instance().getRootScratchBaseUrl() + "/", scratchHomeFile,
				"text/html", "UTF-8", null);
		
		// Prepare webview
		webView.setWebViewClient(new CustomWebViewClient() {
			@Override
			protected String[] getJavascriptInterfaceNames() {
				// Reports the plugin post interface name alongside AndroidFunction, the name
				// registered on the web view above.
				return new String[]{PluginWebView.Companion.getGBPOST_JAVASCRIPT_INTERFACE_NAME(), "AndroidFunction"};
			}
			@Override
			public void onPageFinished(WebView webView, String url) {
				ScratchRootBrowsingActivity.this.webView.onPageFinish();
				super.onPageFinished(webView, url);
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String urlString) {
				// First check if string is correct (we expect the standard url_context of a scratch link to section)
				Pattern pattern = Pattern.compile(
						"(\\d+)"
				);
				Matcher matcher = pattern.matcher(urlString);
				boolean result = matcher.find();

				if (result) {
					String id = matcher.group(1);
					if (isRequestFormatCorrect(id, urlString)) {
						javaScriptInterface.gbGoToSection(id);
						return true;
					}
				}
				return webView.interpretUrl(urlString);
			}
		});
		
		webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
		
		webView.setVerticalScrollBarEnabled(false);
		webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

		String sectionid = getIntent().getStringExtra("sectionId");
		// A sectionId extra on launch is forwarded at once to HomeRootActivity through
		// openSectionId.
		if (sectionid != null) {
			openSectionId(sectionid);
		}
	}

	@Override
	public void openSectionId(String sectionId) {
		Intent intent = new Intent(this, HomeRootActivity.class);
		intent.putExtra("sectionId", sectionId);
		startActivity(intent);
	}

	@Override
	protected int getInitialNavigationDepth() {
		return 0;
	}

	@Override
	protected AbsRootMenuView getRootMenuView() {
		return null;
	}

	@Override
	protected BrowsingSettings.GBBrowsingModeType getBrowsingModeType() {
		return BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SCRATCH;
	}
	
	/**
	 * Checks that a url asking to open a section has exactly the expected format.
	 * In doubt, return false
	 */
	private boolean isRequestFormatCorrect(String id, String urlString) {
		return urlString.contentEquals("gbGoToSection('"+id+"')") || urlString.contentEquals("obvizo://gotosection?id="+id);
	}
	
	/**
	 * Called by the scratch javascript when an internal section link is clicked
	 *
	 */
	public static class ScratchJavaScriptInterface {
		public AbsRootBrowsingActivity mActivity;
		
		ScratchJavaScriptInterface(AbsRootBrowsingActivity activity) {
			mActivity = activity;
		}
		
		/** Open the given section from the web page */
		@SuppressWarnings("unused")
		@JavascriptInterface
		public void gbGoToSection(String id) {
			GBLog.d(TAG, "Going to section " + id);
			mActivity.openSectionId(id);
		}
	}

	@Override
	protected void onPause() {
		// The web view is paused before the activity and resumed after it, mirroring the lifecycle
		// order.
		webView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		webView.onResume();
	}

	@Override
	protected boolean isAdCoveredByMenuWhenOpened() {
		return false;
	}

	private String getJavascriptForScratchHome() {
		return "<script language=\"javascript\">" +
				"function gbGoToSection(id_section) {" +
				"AndroidFunction.gbGoToSection(id_section);" +
				"}" +
				"</script>";
	}

}
