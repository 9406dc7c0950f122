/*
 * Shows the Disqus comment thread for one article inside a WebView. startActivity packs the
 * article data into intent extras, and onCreate reads them back, wires the navbar buttons to
 * close, go back and go forward, then loads an HTML template with disqus.com as its base. Each
 * time a page finishes, the WebView client either rewinds the history to its first entry after a
 * login or cancel page, or injects a loadComments JavaScript call built from the extras. The
 * isCommentsFirstTimeLaunched flag is shared between onCreate and the client. The lifecycle
 * methods keep the application counter and StatsManager tracking balanced.
 */
package com.obvizo.v2.core.comments.disqus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.GBNavbarActivity;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.CustomWebViewClient;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.ObservableWebView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class DisqusCommentsActivity extends GBNavbarActivity {

    /**
     * Template HTML taken from settings, or from the bundled raw resource when settings return
     * null.
     */
    private String mainHtml;

    /**
     * Stays true until the first loadComments injection. After that, injection repeats only on a
     * page with no back history.
     */
    private boolean isCommentsFirstTimeLaunched = true;

    private ObservableWebView mWebview;

    /**
     * The extra keys must match the ones onCreate reads. The entry animation here pairs with the
     * exit animation set in finish.
     */
    public static void startActivity(final Activity activity, final String sectionId, String disqusShortname, String articleUrl, String articleTitle, String identifier) {

        Intent intent = new Intent(activity, DisqusCommentsActivity.class);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra("shortname", disqusShortname);
        intent.putExtra("articleTitle", articleTitle);
        intent.putExtra("articleUrl", articleUrl);
        intent.putExtra("identifier", identifier);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.swipe_in_bottom_to_top, R.anim.stay_animation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getLayoutInflater().inflate(R.layout.custom_browser_activity, mContent, true);

        // Assumes the activity was started with extras, as startActivity does; getExtras() returns
        // null otherwise and these calls would throw.
        final String disqusShortname = this.getIntent().getExtras().getString("shortname");
        final String articleTitle = this.getIntent().getExtras().getString("articleTitle");
        final String articleUrl = this.getIntent().getExtras().getString("articleUrl");
        final String articleIdentifier = this.getIntent().getExtras().getString("identifier");

        // Configuring Action Bar
        CommonNavbarButton customBrowserOk = CommonNavbarButton.createOkButton(this, mSectionId);
        mNavBar.addLeftButton(customBrowserOk, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final CommonNavbarButton previousButton = CommonNavbarButton.createPreviousButton(this, mSectionId);
        mNavBar.addRightButton(previousButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enabled state of this button and the next one is refreshed in onLoadResource.
                mWebview.goBack();
            }
        });

        final CommonNavbarButton nextButton = CommonNavbarButton.createNextButton(this, mSectionId);
        mNavBar.addRightButton(nextButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebview.goForward();
            }
        });

        mWebview = (ObservableWebView) findViewById(R.id.custom_browser_webview);

        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mWebview.getLayoutParams();
        // Offsets the WebView by the collapsed navbar height, which matches isNavbarCollapsed
        // always returning true.
        params.topMargin = NavbarUtils.getCollapsedNavbarHeight(mSectionId);

        mWebview.setLayoutParams(params);

        // JavaScript must be on for the javascript: URL that calls loadComments in onPageFinished.
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setDomStorageEnabled(true);
        mWebview.getSettings().setAllowFileAccess(true);

        if (!Settings.getGbsettingsSectionsDisablewebviewzoom(mSectionId)) {
            mWebview.getSettings().setBuiltInZoomControls(true);
        }

        mWebview.setWebChromeClient(new WebChromeClient() {

        });

        mWebview.setWebViewClient(new CustomWebViewClient() {

            @Override
            protected String[] getJavascriptInterfaceNames() {
                return new String[]{
                    };
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                GBLog.i("on load ressources", url);
                // Refreshed on every resource load, so the buttons follow the history as pages and
                // redirects load.
                previousButton.setEnabled(view.canGoBack());
                nextButton.setEnabled(view.canGoForward());
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                GBLog.d("DISQUS", "on page finished with " + url);
                // These pages mark a finished social or Disqus login, or a cancelled login for
                // this forum. In each case the history is rewound instead of showing the page.
                if (url.startsWith("https://disqus.com/next/login-success")
                        || url.startsWith("https://disqus.com/_ax/facebook/complete")
                        || url.startsWith("https://disqus.com/_ax/google/complete")
                        || url.startsWith("https://disqus.com/_ax/twitter/complete")
                        || (url.startsWith("https://disqus.com/next/login/?forum=" + disqusShortname + "#") && url.endsWith("cancel"))
                    ) {
                    view.copyBackForwardList();
                    // Counts how far back the history reaches. With three entries and the current
                    // one at index 2, offsets -1 and -2 succeed and -3 fails, leaving -3. Then
                    // goBackOrForward(-2) lands on index 0, the template page.
                    int backNbSteps = -1;
                    while (view.canGoBackOrForward(backNbSteps)) {
                        backNbSteps--;
                    }
                    view.goBackOrForward(backNbSteps + 1); // back to the first loaded page
                    // No injection here; the rewind fires onPageFinished again for the first page.
                    return;
                }

                // Once comments have been injected, pages reached later with back history are left
                // alone. Only the first, template page gets loadComments again, for example after
                // the rewind above.
                if(!isCommentsFirstTimeLaunched && view.canGoBack()){
                    return;
                }

                String articleTitleForDisqus = articleTitle;
                try {
                    // The title is URL-encoded rather than passed through escapeJsString. The
                    // encoded form holds no quotes or backslashes, so it fits the single-quoted
                    // argument. If encoding fails, the raw title is used.
                    articleTitleForDisqus = URLEncoder.encode(articleTitleForDisqus, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                GBLog.d("disqus arguments",
                        disqusShortname + "_______" +
                                articleUrl + "_______" + articleTitleForDisqus
                                + "_______" + articleIdentifier);
                // The identifier becomes an empty string when Utils.isStringValid rejects it. A
                // null shortname or URL would be formatted as the text null.
                mWebview.loadUrl(String.format(Locale.US,
                        "javascript:loadComments('%s','%s','%s','%s');",
                        escapeJsString(disqusShortname),
                        escapeJsString(articleUrl),
                        articleTitleForDisqus,
                        Utils.isStringValid(articleIdentifier) ? escapeJsString(articleIdentifier) : ""
                ));
                isCommentsFirstTimeLaunched = false;
            }
        });



        mainHtml = Settings.getGbsettingsDisqusHtml();
        if(mainHtml == null){
            mainHtml = DataManager.instance().getStringFromResources(R.raw.disqus_static_embed_template);
        }

        isCommentsFirstTimeLaunched = true;
        // The flag is reset before loading. The disqus.com base URL gives the template that
        // origin, and its first onPageFinished triggers the comment injection.
        mWebview.loadDataWithBaseURL(
                "https://disqus.com",
                mainHtml, "text/html", "UTF-8", null);
        mWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '%' || c < 0x20 || c == '\u2028' || c == '\u2029') {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the WebView history first and closes the activity only when there is
        // nothing to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebview.canGoBack()) {
                mWebview.goBack();
                return true;
            } else {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onStart() {

        // Paired with decrementCounter in onStop; the counter tracks how many app screens are
        // started.
        GBApplication.incrementCounter();

        if (!StatsManager.getInstance().getIfStatManagerIsTracking()) {
            StatsManager.getInstance().startTracking();
        }

        StatsManager.getInstance().startTrackingExternStats(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        GBApplication.decrementCounter();
        // Global tracking stops only when no started screen remains, that is, when the counter
        // returns to zero.
        if (GBApplication.getCounterStateForBackground() == 0) {
            StatsManager.getInstance().stopTracking();
        }
        StatsManager.getInstance().stopTrackingExternStats(this);
        super.onStop();
    }

    @Override
    public void onResume() {

        super.onResume();

        StatsManager.getInstance().trackPageViewForSectionId(mSectionId);
        // Recorded on every resume, so returning to this screen counts as another view.
        StatsManager.getInstance().trackEvent("custom_browser_view", "Did Appear", "/");

        FacebookManager.getInstance().activateInstallTracker(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Applied on every close, whether from the OK button or the back key, so the screen slides
        // out downward.
        overridePendingTransition(0, R.anim.swipe_out_top_to_bottom);
    }

    @Override
    public boolean isNavbarCollapsed() {
        return true;
    }

}
