/*
 * Hosts an in-app web browser for one section. onCreate builds the navbar buttons, configures a
 * WebView and loads the "url" intent extra, rewriting document links to an embedded viewer and
 * bare "www" hosts to https. A WebViewClient routes each navigation by its URL prefix to an
 * external browser, the store, an intent parser, a YouTube player, a generic view action or the
 * WebView itself. A WebChromeClient opens a system file picker whose result comes back through
 * onActivityResult into the stored callback. Lifecycle methods pause and resume the WebView and
 * report stats, and finish can start the app's navigation screen when the page was opened from a
 * notification.
 */
package com.obvizo.v2.core.common.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.CustomWebChromeClient;
import com.obvizo.v2.core.common.utils.CustomWebViewClient;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.HTML5VideoInterface;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.views.ObservableWebView;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Browser screen built on GBNavbarActivity; mContent, mNavBar and mSectionId come from that parent
 * and are used throughout onCreate.
 */
public class CustomBrowserActivity extends GBNavbarActivity{

    /**
     * Assigned in onCreate; the key, lifecycle and navbar handlers all dereference it, so they
     * rely on onCreate having run first.
     */
    private ObservableWebView mWebview;
    /**
     * Fallback result for request code 2888 when the returned intent is null.
     */
    private Uri mCapturedImageURI = null;
    /**
     * Single-URI upload callback answered for request code 2888 and then cleared.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback from onShowFileChooser, held until onActivityResult answers request code 1,
     * then cleared so each callback gets exactly one answer.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Defaults to VERTICAL when the "navigationAnimation" extra is absent; otherwise the
     * serialized enum decides, so an extra of any other type gives false and onCreate shows a back
     * button instead of a close button.
     */
    protected boolean isVerticalNavigation()
    {
        NavigationAnimationUtils.NavigationAnimationType navigationAnimationType = NavigationAnimationUtils.NavigationAnimationType.VERTICAL;

        if (getIntent().hasExtra("navigationAnimation") ){
            navigationAnimationType = (NavigationAnimationUtils.NavigationAnimationType) getIntent().getSerializableExtra("navigationAnimation");
        }

        return navigationAnimationType == NavigationAnimationUtils.NavigationAnimationType.VERTICAL;
    }

    @Override
    public void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Inflates the browser layout straight into the parent's content container (attachToRoot
        // true).
        getLayoutInflater().inflate(R.layout.custom_browser_activity,mContent, true);

        CommonNavbarButton leftButton = null;

        // Both variants only call finish; the choice changes the button's look, not its behavior.
        if (isVerticalNavigation())
            leftButton = CommonNavbarButton.createCloseButton(CustomBrowserActivity.this, mSectionId);
        else
            leftButton = CommonNavbarButton.createBackButton(CustomBrowserActivity.this, mSectionId);

        mNavBar.addLeftButton(leftButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Created even when not added to the navbar, because onLoadResource still toggles their
        // enabled state.
        final CommonNavbarButton previousButton = CommonNavbarButton.createPreviousButton(CustomBrowserActivity.this, mSectionId);
        final CommonNavbarButton nextButton = CommonNavbarButton.createNextButton(CustomBrowserActivity.this, mSectionId);

        // A per-section setting can hide the history buttons entirely.
        if (!Settings.getGbsettingsSectionsHidenavbarbuttons(mSectionId)) {
            mNavBar.addRightButton(previousButton, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWebview.goBack();
                }
            });
            mNavBar.addRightButton(nextButton, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWebview.goForward();
                }
            });
        }


        mWebview = findViewById(R.id.custom_browser_webview);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mWebview.getLayoutParams();
        // Pushes the WebView down by the navbar height so the page starts below the bar.
        params.topMargin = mNavBar.getNavBarHeight();
        mWebview.setLayoutParams(params);


        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setDomStorageEnabled(true);
        mWebview.getSettings().setAllowFileAccess(true);
        mWebview.getSettings().setUseWideViewPort(true);
        mWebview.getSettings().setLoadWithOverviewMode(true);
        // Zoom controls are turned on only when the section does not disable zoom.
        if (!Settings.getGbsettingsSectionsDisablewebviewzoom(mSectionId))
            mWebview.getSettings().setBuiltInZoomControls(true);
        mWebview.getSettings().setDomStorageEnabled(true);
        mWebview.getSettings().setGeolocationEnabled(true);
        mWebview.requestFocus(View.FOCUS_DOWN);
        // Registers HTML5VideoInterface under "VideoHTML5", the name the script in
        // handleHTM5Videos calls and that getJavascriptInterfaceNames reports.
        mWebview.addJavascriptInterface(new HTML5VideoInterface(this, mSectionId), "VideoHTML5");
        mWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);


        mWebview.setWebChromeClient(new CustomWebChromeClient(){
            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                // Double check that we don't have any existing callbacks
                if (mFilePathCallback != null) {
                    // A previous chooser still waiting is answered with null (cancel), since
                    // WebView expects every callback to receive exactly one value.
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;

                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                contentSelectionIntent.setType("*/*");
                if (fileChooserParams!=null && fileChooserParams.getAcceptTypes()!=null && fileChooserParams.getAcceptTypes().length>0 && !fileChooserParams.getAcceptTypes()[0].isEmpty())
                {
                    contentSelectionIntent.putExtra(Intent.EXTRA_MIME_TYPES, fileChooserParams.getAcceptTypes());
                }
                if (fileChooserParams!=null && fileChooserParams.getMode()==WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE)
                {
                    contentSelectionIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                }

                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Choose a file");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[0]);

                // Request code 1 is the one onActivityResult matches to mFilePathCallback.
                startActivityForResult(chooserIntent, 1);

                // True tells WebView the chooser is handled here and the callback will be answered
                // later.
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                onConsoleMessage(consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId());
                // Forwards to the three-argument overload; returning true marks the message as
                // handled so WebView does not log it itself.
                return true;
            }

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {

            }
        });


        // Downloads are passed to downloadStarted through CustomDownloadListener.
        mWebview.setDownloadListener(new CustomDownloadListener());
        mWebview.setWebViewClient(new CustomWebViewClient(){
            @Override
            public void onLoadResource(final WebView view, final String url) {
                GBLog.i("on load ressources", url);
                // Every resource load refreshes the history buttons from the current back/forward
                // state.
                if(view != null) {
                    previousButton.setEnabled(view.canGoBack());
                    nextButton.setEnabled(view.canGoForward());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                GBLog.i("should override", url);
                if (url.startsWith("obvizo://openExternal")) {
                    startExternalBrowser(url);
                    return true;
                }

                else if (url.startsWith("market://")){
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(i);
                        // The browser closes once the store opens; if nothing handles the scheme
                        // the error is logged and the page stays, still returning true so WebView
                        // never loads the market URL.
                        finish();
                    } catch (final ActivityNotFoundException e) {
                        GBLog.e("CustomBrowserActivity", e.getMessage(), e);
                    }
                    return true;
                }
                else if (Utils.isDocFile(url) && !Utils.isDocEmbedded(url))
                {
                    // A document link not already wrapped opens natively when the current page is
                    // already the embedded viewer, otherwise it is reloaded through the viewer.
                    if (Utils.isDocEmbedded(view.getUrl())){
                        IntentUtils.doActionView(CustomBrowserActivity.this, url);
                    }else{
                        view.loadUrl("https://docs.google.com/gview?embedded=true&url=" + url);
                    }
                    return true;
                }




                else if (url.startsWith("intent://")) {
                    IntentUtils.processIntentUri(CustomBrowserActivity.this, url);
                    return true;
                }


                else if(url.startsWith("http") || url.startsWith("www")){

                    // YouTube links go to the native player; any other http or www URL returns
                    // false so the WebView loads it itself.
                    final String youtubeId = Utils.getYoutubeIdFromUrl(url);
                    if (youtubeId != null) {
                        GBLinksManager.openYoutubePlayer(CustomBrowserActivity.this, youtubeId, url);
                        return true;
                    }
                    else
                        return false;
                }

                else {
                    // Any other scheme is handed to IntentUtils.doActionView and not loaded in the
                    // page.
                    IntentUtils.doActionView(CustomBrowserActivity.this, url);
                    return true;
                }


            }

            @Override
            public void onPageFinished(final WebView view, final String url) {

                if (url.startsWith("fb://")) {
                    try {
                        final Intent fbIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(fbIntent);
                        finish();
                    } catch (final ActivityNotFoundException e) {
                        view.loadUrl(url.replace("fb://profile", "https://www.facebook.com"));
                    }
                }

                // Runs after every finished page so its video elements get the play listener.
                handleHTM5Videos();
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {

                // Applied once the new page is first visible.
                Utils.setWebViewVideosControlsList(mWebview);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Store detail pages also fire a view intent; the page load itself is not stopped
                // here.
                if (url.startsWith("https://play.google.com/store/apps/details?id=")) {
                    final Intent viewIntent =
                            new Intent("android.intent.action.VIEW",
                                    Uri.parse(url));
                    startActivity(viewIntent);
                }
            }

            @Override
            protected String[] getJavascriptInterfaceNames() { return new String[] { "VideoHTML5" }; }
        });


        // May be null when the extra is missing.
        String webUrl = getIntent().getStringExtra("url");

        // Unwrapped document links are opened through the embedded document viewer service instead
        // of directly.
        if (webUrl!=null && Utils.isDocFile(webUrl) && !Utils.isDocEmbedded(webUrl))
            webUrl = "https://docs.google.com/gview?embedded=true&url="+webUrl;



        if (Utils.isStringValid(webUrl) && webUrl.startsWith("www"))
            webUrl = "https://" + webUrl;

        mWebview.loadUrl(webUrl);


    }

    /**
     * back navigation behavior handling
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back walks the WebView history first and closes the screen only when there is none;
        // returning true consumes the key either way.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            if (mWebview.canGoBack())
                mWebview.goBack();
            else
                this.finish();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    private void startExternalBrowser(final String url) {
        // The "url" parameter is read first and "urlAndroid" overrides it when present, e.g.
        // "?url=a&urlAndroid=b" yields "b".
        String browserUrl = findParam(url,".*[?&]url=([^&]+)",null);
        browserUrl = findParam(url,".*[?&]urlAndroid=([^&]+)",browserUrl);
        if (browserUrl != null) {
            try {
                // The value is URL-decoded as UTF-8; if that throws, the raw encoded value is
                // used.
                browserUrl = URLDecoder.decode(browserUrl, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                GBLog.e("CustomBrowser", "Impossible to decode URL", e);
            }

            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(browserUrl));
            // Launched only when some activity can resolve the intent, so a bad URL does nothing.
            if ((browserIntent.resolveActivity(getPackageManager())) != null)
                startActivity(browserIntent);
        }
    }

    /**
     * Returns capture group 1 of the first match or the given default; the pattern is compiled on
     * each call.
     */
    private String findParam(final String urlString, final String patternString, String defaultString) {
        final Pattern pattern = Pattern.compile(patternString);
        // The leading greedy ".*" makes the last matching parameter in the URL win when it appears
        // twice.
        final Matcher matcher = pattern.matcher(urlString);

        if (matcher.find()) {
            return matcher.group(1);
        }

        return defaultString;
    }

    @Override
    public void onStart() {

        // The shared counter goes up here and down in onStop; stats stop only when it returns to
        // zero.
        GBApplication.incrementCounter();

        if (!StatsManager.getInstance().getIfStatManagerIsTracking())
            StatsManager.getInstance().startTracking();

        StatsManager.getInstance().startTrackingExternStats(this);
        super.onStart();
    }


    @Override
    public void onPause() {
        super.onPause();

        try {
            Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null).invoke(mWebview, (Object[]) null);

        } catch(final Exception e) {
            GBLog.e("CustomBrowserActivity", e.getMessage(), e);
        }

        // Pauses WebView processing while the activity is in the background.
        mWebview.onPause();
    }

    @Override
    public void onStop() {

        GBApplication.decrementCounter();

        // Stops tracking only when the counter shared with other screens has fallen back to zero.
        if (GBApplication.getCounterStateForBackground() == 0)
            StatsManager.getInstance().stopTracking();

        StatsManager.getInstance().stopTrackingExternStats(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page view and an appear event are recorded on every resume, not only the first.
        StatsManager.getInstance().trackPageViewForSectionId(mSectionId);
        StatsManager.getInstance().trackEvent("custom_browser_view", "Did Appear", "/");
        FacebookManager.getInstance().activateInstallTracker(this);

        mWebview.onResume();

        // Runs after the WebView resumes so its video state is reset for the visible page.
        Utils.resetWebViewVideosState(mWebview);
    }

    @Override
    public void finish() {
        // Opened from a notification, the navigation intent from the factory is started, if one is
        // returned, before this activity finishes.
        boolean isNotification = getIntent().getBooleanExtra("isNotification", false);

        if(isNotification){
            Intent intent = NavigationAndDetailsFactory.getNavigationIntent(CustomBrowserActivity.this,null);
            if (intent != null)
                startActivity(intent);
        }

        super.finish();
        // The exit animation is always the vertical one, whatever isVerticalNavigation returned.
        NavigationAnimationUtils.overrideBackAnimation(CustomBrowserActivity.this, NavigationAnimationUtils.NavigationAnimationType.VERTICAL);
    }

    protected void downloadStarted(final String url, final String mimetype) {
        try {
            final Intent i = new Intent(Intent.ACTION_VIEW);

            // For PDF or generic binary types only the URI is set so the system resolves by URI
            // alone; other types, and a null or empty mimetype, go through setDataAndType.
            if(Utils.areStringValid(mimetype, url) &&
               (mimetype.contentEquals("application/pdf") || mimetype.contentEquals("application/octet-stream"))) {
                i.setData(Uri.parse(url));
            } else {
                i.setDataAndType(Uri.parse(url), mimetype);
            }

            // Any failure, including no matching activity, is caught and logged.
            startActivity(i);
        }catch(final Exception e) {
            GBLog.e("CustomBrowserActivity", e.getMessage(), e);
        }
    }

    /***
     * Injects a script that stops HTML5 video playback in the page and hands the video source to the native player
     */
    private void handleHTM5Videos() {
        // Adds a play listener to each video present at that moment; on play it cancels the
        // default action, pauses and rewinds to 0, and once readyState is at least 1 passes
        // currentSrc to VideoHTML5.viewVideo.
        mWebview.loadUrl("javascript:(function(){var b=document.getElementsByTagName(\"video\");videosCount=b.length;for(var a=0;a<videosCount;a++){(function(c){b[c].addEventListener(\"play\",function(f){f.preventDefault();var d=b[c];d.pause();d.currentTime=0;if (b[c].readyState >= 1) {VideoHTML5.viewVideo(b[c].currentSrc);}},false)})(a)}})();");
    }

    /**
     * Forwards every download to downloadStarted with only the URL and MIME type.
     */
    protected class CustomDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(final String url, final String userAgent,
                                    final String contentDisposition, final String mimetype,
                                    final long contentLength) {
            downloadStarted(url, mimetype);
        }
    }



    @Override
    public void onActivityResult(int requestCode, int result, Intent data) {
        super.onActivityResult(requestCode, result, data);


        if (requestCode == 2888) {
            // The request is ignored when no single-URI callback is waiting.
            if (mUploadMessage==null)
                return;
            Uri uploadResult = null;
            if (result == Activity.RESULT_OK) {
                try {
                    uploadResult = data == null ? mCapturedImageURI : data.getData();
                } catch (Exception e) {
                    // The error is shown as a toast and the callback is still answered, with null.
                    Toast.makeText(GBApplication.getAppContext(), "activity :" + e, Toast.LENGTH_LONG).show();
                }
            }
            // A canceled result also reaches the callback, as null.
            mUploadMessage.onReceiveValue(uploadResult);
            mUploadMessage = null;
        }

        else if (requestCode==1)
        {
            if (mFilePathCallback==null)
                return;
            Uri[] results = null;
            if (result == Activity.RESULT_OK && data != null) {
                // Multi-select results arrive as ClipData, e.g. three picked files give an array
                // of three URIs; a single pick uses the data string.
                if (data.getClipData() != null) {
                    ClipData clipData = data.getClipData();
                    results = new Uri[data.getClipData().getItemCount()];
                    for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                        results[i] = clipData.getItemAt(i).getUri();
                    }
                } else {
                    if (data.getDataString() != null) {
                        results = new Uri[]{Uri.parse(data.getDataString())};
                    }
                }
            }

            // Null results (cancel or no data) still answer the callback, which is then cleared so
            // onShowFileChooser does not answer it again.
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
        }



    }

    @Override
    public boolean isNavbarCollapsed() {
        return true;
    }
}
