/*
 * Shows one section's configured web page in a WebView placed under a collapsed navbar, and routes
 * taps on links to native apps, deep-link handlers or the link manager. onCreateView reads the
 * section's settings, sets up the WebView and attaches an anonymous client, then loads the start
 * URL. That client shares mHasReceivedError with the fragment: onReceivedError sets it and loads
 * about:blank, and onPageFinished uses it to choose between the error placeholder and the page.
 * The start* helpers pull query parameters out of deep-link URLs with findParam and launch the
 * matching intents. Lifecycle overrides pause JavaScript when the section asks for it, and tear
 * down the "VideoHTML5" bridge that the injected video script calls.
 */
package com.obvizo.v2.core.html.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.utils.CustomWebChromeClient;
import com.obvizo.v2.core.common.utils.CustomWebViewClient;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.HTML5VideoInterface;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.views.ObservableWebView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("SetJavaScriptEnabled")
public class CustomUrlFragment extends SimpleNavbarFragment {

    private final static String TAG = "CustomUrlFragment";
    private ImageView mLoadingOrErrorImage;
    /**
     * Set by onReceivedError and cleared only when the about:blank page that follows an error
     * finishes loading; while it is true the WebView stays invisible.
     */
    private boolean mHasReceivedError = false;

    /**
     * Camera capture URI, used as the file chooser result when the returned intent carries no
     * data; cleared after every handled result.
     */
    private Uri mCapturedImageURI = null;
    private boolean mCameraPermissionAlreadyShown = false;

    private WebChromeClient.FileChooserParams mFileChooserParams = null;

    private ObservableWebView mWebview;
    private HTML5VideoInterface html5VideoInterface;
    /**
     * File chooser callback; onActivityResult answers it once and then nulls it, so a later result
     * with request code 1 returns early.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Read from section settings in onCreateView; when true, onPause turns JavaScript off and
     * onResume turns it back on.
     */
    private boolean mDisableBackgroundJavascript = false;

    public static CustomUrlFragment newInstance(String sectionUrl, int sectionId) {
        CustomUrlFragment fragment = new CustomUrlFragment();
        fragment.createBundle(sectionUrl, sectionId);

        return fragment;
    }

    @Override
    protected boolean isNavbarCollapsed() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // A relative "/docs" URL is prefixed with the app base URL, e.g. "/docs/a.pdf" becomes
        // base + "/docs/a.pdf"; any other value is loaded as given.
        mDisableBackgroundJavascript = Settings.getGBSettingsSectionsDisablebackgroundjavascript(mSectionId);

        String webUrl = Settings.getGbsettingsSectionsUrl(mSectionId);
        if (Utils.isStringValid(webUrl) && webUrl.startsWith("/docs")) {
            webUrl = GBLinksManager.getAppBaseURL() + webUrl;
        }
        inflater.inflate(R.layout.custom_classic_fragment, getContentView(), true);

        // Image view for error/loading

        mLoadingOrErrorImage = view.findViewById(R.id.custom_loading_or_error_image);

        // The loading placeholder stays visible until the first page finishes without an error.
        mLoadingOrErrorImage.setBackground(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSectionsLoadingplaceholderImageurl(mSectionId)));

        // Top margin so the navbar does not hide the content
        mWebview = view.findViewById(R.id.custom_webview);
        RelativeLayout.LayoutParams webViewLayoutParams = (RelativeLayout.LayoutParams) mWebview.getLayoutParams();
        // Top margin equals the navbar height, so the page starts below the navbar.
        webViewLayoutParams.topMargin = mNavbar.getNavBarHeight();
        mWebview.setLayoutParams(webViewLayoutParams);

        // Transparent background
        mWebview.setBackgroundColor(Color.TRANSPARENT);

        if (!Settings.getGbsettingsSectionsDisablewebviewzoom(mSectionId)) {
            mWebview.getSettings().setBuiltInZoomControls(true);
        }

        // The interface is registered under "VideoHTML5"; the scripts injected by handleHTM5Videos
        // and onDestroy, getJavascriptInterfaceNames and removeJavascriptInterface all rely on
        // that exact name.
        html5VideoInterface = new HTML5VideoInterface(getActivity(), mSectionId);

        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.addJavascriptInterface(html5VideoInterface, "VideoHTML5");
        mWebview.getSettings().setGeolocationEnabled(true);
        mWebview.getSettings().setDomStorageEnabled(true);
        mWebview.getSettings().setAllowFileAccess(true);
        // Compatibility mode lets an HTTPS page load some HTTP subresources instead of blocking
        // all of them.
        mWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        if (Settings.getGbsettingsSectionsScalespagetofit(mSectionId)) {
            // Wide viewport plus overview mode zoom the page out so its full width fits the
            // screen.
            mWebview.getSettings().setUseWideViewPort(true);
            mWebview.getSettings().setLoadWithOverviewMode(true);
        }

        mWebview.requestFocus(View.FOCUS_DOWN);

        if (Settings.getGbsettingsSectionsDisablecacheredirects(mSectionId)) {
            // Passing true also removes the on-disk cache files before the first load.
            mWebview.clearCache(true);
        }

        mWebview.setWebChromeClient(new CustomWebChromeClient());
        mWebview.setWebViewClient(new CustomWebViewClient() {

            @Override
            protected String[] getJavascriptInterfaceNames() {
                return new String[]{"VideoHTML5"};
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                GBLog.v(TAG, "should override url : " + url);

                // On a decoding failure the raw URL is kept; on success, suffix checks see decoded
                // text, e.g. "song%2Emp3" becomes "song.mp3" and matches the audio branch.
                String realUrl = url;
                try {
                    realUrl = URLDecoder.decode(url, "UTF-8");
                } catch (Exception e) {
                    GBLog.e(TAG, "Impossible to decode URL", e);
                }

                // The first matching branch wins, and returning true keeps the WebView from
                // loading the URL itself; e.g. an http URL ending in ".mp4" takes the video branch
                // and never reaches the host comparison.
                GBLog.d(TAG, "shouldOverride: " + realUrl);
                // (Re)Launch a Video Intent for MP4 Videos and MP3 sounds
                if (realUrl.endsWith(".mp3")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(realUrl), "audio/*");
                    view.getContext().startActivity(intent);
                    return true;
                } else if (realUrl.endsWith(".mp4") || realUrl.endsWith(".3gp")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(realUrl), "video/*");
                    view.getContext().startActivity(intent);
                    return true;
                } else if (realUrl.contains("market://")) { // market url

                    IntentUtils.doActionViewAndGetCanResolveIntent(view.getContext(), realUrl);
                    return true;

                } else if (realUrl.startsWith("tel:")) { // PHONE DEEPLINKING
                    startTel(realUrl);
                    return true;
                } else if (realUrl.startsWith("mailto:")) { // EMAIL DEEPLINKING
                    // The undecoded URL goes to startMail, so MailTo.parse sees the original
                    // encoding.
                    startMail(url);
                    return true;
                } else if (realUrl.startsWith("sms:")) { // SMS DEEPLINKING
                    startSMS(realUrl);
                    return true;
                } else if (realUrl.startsWith("whatsapp:")) { // WHATSAPP DEEPLINKING
                    // Errors from launching WhatsApp are ignored, and true is still returned, so
                    // the current page stays on screen.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(realUrl));
                        view.getContext().startActivity(intent);
                    } catch (Exception ignored) {
                    }
                    return true;
                } else if (realUrl.startsWith("obvizo://openExternal")) { // Obvizo deeplinking
                    // The undecoded URL goes to startExternalBrowser, which decodes the extracted
                    // parameter once itself.
                    startExternalBrowser(url);
                    return true;
                } else if (Utils.isDocFile(realUrl) && !Utils.isDocEmbedded(realUrl)) {
                    IntentUtils.startInternalBrowser(getActivity(), realUrl, mSectionId);
                    return true;
                } else if (realUrl.endsWith(".mht")) {
                    IntentUtils.doActionView(getActivity(), realUrl);
                    return true;
                } else if (realUrl.startsWith("http")) {

                    String baseHost = Utils.getHostnameFromUrl(realUrl);
                    String tappedHost = Utils.getHostnameFromUrl(Settings.getGbsettingsSectionsUrl(mSectionId));
                    if (baseHost.equals(tappedHost)) {
                        return false;
                    } else {
                        return GBLinksManager.instance().processInternalLink(url, GBLinkContextBundle.createWebviewContext(CustomUrlFragment.this.getActivity(), url, mSectionId));
                    }
                }
                // Market Deeplinking
                else if (realUrl.contains("market://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(realUrl));
                    startActivity(intent);
                    return true;
                }
                // Map Deeplinking
                else if (realUrl.startsWith("obvizo://maps")) {
                    // See startMap for how the URL is rewritten.
                    startMap(realUrl);
                    return true;
                }
                // AppStore Deeplinking
                else if (realUrl.startsWith("obvizo://openapp")) {
                    startApp(realUrl);
                    return true;
                }
                // GoToSection Deeplinking
                else if (realUrl.startsWith("obvizo://gotosection")) {
                    startSection(realUrl);
                    return true;
                } else if (realUrl.startsWith("intent://")) {
                    IntentUtils.processIntentUri(getActivity(), realUrl);
                    return true;
                } else {
                    try {
                        // Last resort: the link manager gets the decoded URL; if it declines or
                        // throws (which is logged), control falls through to the default handling
                        // below.
                        if (GBLinksManager.instance().processInternalLink(realUrl, GBLinkContextBundle.createWebviewContext(CustomUrlFragment.this.getActivity(), realUrl, mSectionId))) {
                            return true;
                        }
                    } catch (Exception e1) {
                        GBLog.w(TAG, e1.getMessage());
                    }
                }

                return super.shouldOverrideUrlLoading(view, realUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                GBLog.d(TAG, "onPageFinished: " + url);
                // Three cases: the about:blank load that follows an error shows the
                // connection-error image and clears the flag; any other page that finishes while
                // the flag is set stays hidden; a normal page is revealed and gets iframe handling
                // and video script injection.
                if (mHasReceivedError && url.contentEquals("about:blank")) {
                    mHasReceivedError = false;
                    mLoadingOrErrorImage.setBackground(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSectionsConnectionerrorplaceholderImageurl(mSectionId)));
                    mLoadingOrErrorImage.setVisibility(View.VISIBLE);
                    mWebview.setVisibility(View.INVISIBLE);
                } else if (mHasReceivedError) {
                    mWebview.setVisibility(View.INVISIBLE);
                } else {
                    mWebview.setVisibility(View.VISIBLE);
                    mLoadingOrErrorImage.setVisibility(View.INVISIBLE);

                    // The last argument gives the per-service default for whether iframe
                    // management is disabled.
                    Utils.handleDetailIframes(view, mSectionId, Utils.isServiceWithDisableIframeManagementByDefault(mSectionId));

                    // Handle video player
                    handleHTM5Videos();
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                Utils.setWebViewVideosControlsList(mWebview);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                GBLog.d(TAG, "onReceivedError: " + failingUrl + "    description" + description);

                // The toast needs both a message and an attached activity, since getActivity() is
                // null after the fragment detaches.
                if (description != null && getActivity() != null) {
                    Toast.makeText(getActivity(), description, Toast.LENGTH_SHORT).show();
                }

                // The flag must be set before about:blank loads, because onPageFinished for that
                // blank page relies on it to show the error image.
                mHasReceivedError = true;
                mWebview.loadUrl("about:blank");
            }
        });

        if (Utils.isStringValid(webUrl)) {
            if (Utils.isDocFile(webUrl) && !Utils.isDocEmbedded(webUrl)) {
                String newUrl = "https://docs.google.com/gview?embedded=true&url=" + webUrl;
                mWebview.loadUrl(newUrl);
            } else {
                String udid = StatsManager.getInstance().getDeviceUdid();
                udid = udid != null ? udid : "";
                String replacedUrl = webUrl.replace("[UDID]", udid);
                mWebview.loadUrl(replacedUrl);
            }
        }
        return view;
    }

    @Override
    protected void onScreenStateChanged(InsetsManager.OnScreenState screenState) {
        // The WebView's bottom margin is set to the section's inset value from InsetsManager
        // whenever the screen state changes.
        int paddingBottom = InsetsManager.INSTANCE.getInsetValue(mSectionId, true, true, false, true);
        ViewGroup.MarginLayoutParams altParam = (ViewGroup.MarginLayoutParams) mWebview.getLayoutParams();
        altParam.bottomMargin = paddingBottom;
        mWebview.setLayoutParams(altParam);
    }

    @Override
    public void onPause() {
        super.onPause();
        // JavaScript is turned off before WebView.onPause so page scripts stop while the section
        // is in the background.
        if(mDisableBackgroundJavascript){
            mWebview.getSettings().setJavaScriptEnabled(false);
        }
        mWebview.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause: JavaScript is turned back on before the WebView resumes.
        if(mDisableBackgroundJavascript){
            mWebview.getSettings().setJavaScriptEnabled(true);
        }

        mWebview.onResume();

        Utils.resetWebViewVideosState(mWebview);
    }

    @Override
    public void onDestroy() {
        // The bridge is removed and the script runs before html5VideoInterface.reset and the
        // superclass teardown.
        mWebview.removeJavascriptInterface("VideoHTML5");
        mWebview.loadUrl("javascript:(function(){" +
                "var b=document.getElementsByTagName(\"video\");" +
                "videosCount=b.length;for(var a=0;a<videosCount;" +
                "a++){(function(c){b[c].removeEventListener(\"play\"," +
                "function(f){},false)})(a)}})();");

        html5VideoInterface.reset();
        super.onDestroy();
    }

    /**
     * Each video element gets a "play" listener that cancels the default, pauses and rewinds to 0,
     * and, once readyState is at least 1 (metadata loaded), passes currentSrc to
     * VideoHTML5.viewVideo. Video playback is thus handed to the native interface instead of
     * running inline. It runs after each successful page load.
     */
    private void handleHTM5Videos() {
        mWebview.loadUrl("javascript:(function(){" +
                "var b=document.getElementsByTagName(\"video\");" +
                "videosCount=b.length;" +
                "for(var a=0;a<videosCount;a++){(function(c)" +
                "{b[c].addEventListener(\"play\",function(f){f.preventDefault();var d=b[c];" +
                "d.pause();d.currentTime=0;" +
                "if (b[c].readyState >= 1) {VideoHTML5.viewVideo(b[c].currentSrc);}" +
                "},false)})" +
                "(a)" +
                "}" +
                "})();");
    }

    private void startExternalBrowser(String url) {
        // urlAndroid takes precedence, and the inner call supplies url as the fallback, e.g.
        // "?url=a&urlAndroid=b" yields "b". With neither parameter present the result is null and
        // nothing is launched.
        String browserUrl = findParam(url, ".*[?&]urlAndroid=([^&]+)", findParam(url, ".*[?&]url=([^&]+)", null));
        if (browserUrl != null) {
            try {
                browserUrl = URLDecoder.decode(browserUrl, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                GBLog.e(TAG, "Impossible to decode URL", e);
            }

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(browserUrl));
            // The browser intent starts only if some activity can handle it, which avoids
            // ActivityNotFoundException.
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent);
            }
        }
    }

    private void startMail(String urlMail) {
        MailTo mail = MailTo.parse(urlMail);
        Uri mailUri = Uri.parse(Utils.isStringValid(mail.getTo()) || Utils.isStringValid(mail.getSubject()) || Utils.isStringValid(mail.getBody()) ? String.format("mailto:%s?subject=%s&body=%s", mail.getTo(), Uri.encode(mail.getSubject() != null ? mail.getSubject() : ""), Uri.encode(mail.getBody() != null ? mail.getBody() : "")) : urlMail);

        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(mailUri);
        // SENDTO is wrapped in a chooser with no title, so the user picks the mail app.
        startActivity(Intent.createChooser(intent, null));
    }

    private void startSMS(String urlSMS) {

        // The address runs from "sms:" to the first "&" or "?", e.g. "sms:123?body=Hi%20you" gives
        // address "123" and message "Hi%20you", which decodes to "Hi you". Missing parts become
        // "".
        String address = findParam(urlSMS, "sms:([^&\\?]+)", "");
        String message = findParam(urlSMS, ".*[?&]body=([^&]+)", "");

        try {
            message = URLDecoder.decode(message, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        final Intent smsIntent = new Intent(android.content.Intent.ACTION_VIEW);
        smsIntent.setType("vnd.android-dir/mms-sms");
        smsIntent.putExtra("address", address);
        smsIntent.putExtra("sms_body", message);

        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(smsIntent);
            }
        };

        // The SMS intent starts only when the user taps OK on the alert, whose message shows the
        // address.
        Utils.showAlert(getActivity(), Languages.getPluginAlertSMSTitle(), address, null, onClickListener, "OK", null, null);
    }

    private void startTel(String urlTel) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(urlTel));
        // The dialer starts only if the intent resolves; otherwise the tap does nothing.
        if (Utils.canResolveIntent(intent)) {
            startActivity(intent);
        }
    }

    /**
     * Returns capture group 1 of the first match found anywhere in the URL, or def when none
     * matches; the pattern is compiled again on each call. The greedy ".*" prefix makes the last
     * occurrence of a parameter win.
     */
    private String findParam(String url, String pattern, String def) {
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(url);
        if (m.find()) {
            return m.group(1);
        } else {
            return def;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled. Multiple selections come from ClipData, a single pick
        // from the data string, and otherwise the captured camera URI. A non-OK result, or no URI
        // at all, delivers null, which WebView treats as a cancelled chooser.
        if (requestCode == 1) {

            if (mFilePathCallback == null) return;

            Uri[] filesUri = null;

            if (resultCode == Activity.RESULT_OK) {
                // Case choosing from gallery
                if (data != null) {
                    if (data.getClipData() != null) {
                        ClipData clipData = data.getClipData();
                        filesUri = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            filesUri[i] = clipData.getItemAt(i).getUri();
                        }
                    } else if (data.getDataString() != null) {
                        filesUri = new Uri[]{Uri.parse(data.getDataString())};
                    } else if (mCapturedImageURI != null) {
                        filesUri = new Uri[]{mCapturedImageURI};
                    }
                } else if (mCapturedImageURI != null) {
                    filesUri = new Uri[]{mCapturedImageURI};
                }
            }

            // The callback gets exactly one answer, then all chooser state is cleared so the next
            // chooser starts fresh.
            mFilePathCallback.onReceiveValue(filesUri);
            mFilePathCallback = null;
            mCapturedImageURI = null;
            mFileChooserParams = null;
        }
    }

    private void startSection(String sectionUrl) {
        // The id stays a string and is passed to switchMenuEntry; the host activity must be a
        // RootActivity, or the cast throws ClassCastException.
        String sectionIdParam = findParam(sectionUrl, ".*[?&]id=([^&]+)", null);
        if (sectionIdParam != null) {
            ((RootActivity) getActivity()).switchMenuEntry(sectionIdParam);
        }
    }

    private void startApp(String appUrl) {
        String scheme = findParam(appUrl, ".*[?&]scheme=([^&]+)", "");

        String url = findParam(appUrl, ".*[?&]url=([^&]+)", "");
        final String urlClean = url.replace("https://", "").replace("http://", "");
        final String appUriStr = scheme + urlClean;

        Intent intentStartApp = new Intent(Intent.ACTION_VIEW, Uri.parse(appUriStr));
        try {
            startActivity(intentStartApp);
        } catch (ActivityNotFoundException e) {
            // If no app handles the URI, the still-encoded url parameter opens in the in-app
            // browser instead.
            startCustomBrowser(url);
        }
    }

    private void startMap(String url) {
        String appUriStr = url.replaceFirst("obvizo://", "https://maps.google.com/");
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUriStr)));
    }

    private void startCustomBrowser(String url) {
        // Does nothing once the fragment is detached; the navigation animation is picked from a
        // section context built for the URL.
        if (getActivity() != null) {
            NavigationAnimationUtils.NavigationAnimationType animationType =
                    NavigationAnimationUtils.getAnimationType(GBLinkContextBundle.createSectionContext(getActivity(), url, mSectionId));
            IntentUtils.startInternalBrowser(getActivity(), url, mSectionId, animationType);
        }
    }
}
