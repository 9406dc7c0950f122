/*
 * Shows a section's web content in a PluginWebView placed under a navbar, either a plugin page
 * read from the plugin files or a section's custom HTML. newInstance puts the module type, page
 * URL, post data and plugin params into the arguments, and recoverBundle reads them back into
 * fields. onCreateView then sets up the web view and its client, and loads content according to
 * the module type. For plugins, loadPlugin chooses the page from a deep-view link, an explicit URL
 * or the index. It injects scripts into the cached HTML, saves that HTML back, and loads the
 * matching URL. The client callbacks share the isRedirected flag so that only a page that finishes
 * without being overridden reveals the web view and gets the post data and video hooks.
 */
package com.obvizo.v2.core.html.fragments;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.CustomWebViewClient;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.HTML5VideoInterface;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.PluginWebView;
import com.obvizo.v2.core.common.views.PluginWebView.PluginSettings;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.PluginFilesManager;
import com.obvizo.v2.core.data.links.GBLinkScheme;
import com.obvizo.v2.core.data.links.GBLinkScheme.GBLinkType;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.html.utils.PluginParams;
import com.obvizo.v2.data.SettingsConstants.DetailOpeningAnimationType;
import com.obvizo.v2.data.SettingsConstants.ModuleType;

import java.net.URLDecoder;
import java.util.Locale;

import static com.obvizo.v2.data.Settings.getGbsettingsSectionsAcceptcookies;
import static com.obvizo.v2.data.Settings.getGbsettingsSectionsDetailopeninganimation;
import static com.obvizo.v2.data.Settings.getGbsettingsSectionsLoadingplaceholderImageurl;
import static com.obvizo.v2.data.Settings.getGbsettingsSectionsRewriteUrl;
import static com.obvizo.v2.data.Settings.getGbsettingsSectionsSectionurl;
import static com.obvizo.v2.data.Settings.getGbsettingsSectionsWebviewzoomenabled;

public class CustomClassicFragment extends SimpleNavbarFragment
{
    private static final String TAG = "CustomClassicFragment";

    /**
     * Selects plugin loading or custom HTML in onCreateView; when it is null, no content is loaded
     * at all.
     */
    private ModuleType mType;
    /**
     * Stays visible over the web view until a page finishes with isRedirected false, and is then
     * made invisible.
     */
    private ImageView mLoadingOrErrorImage;
    private RelativeLayout mCustomContainer;
    private PluginWebView mWebview;

    /**
     * When no params were passed in, onCreateView creates defaults with all-methods access before
     * the web view is initialised.
     */
    protected PluginParams     mParams;

    /**
     * Only loadPlugin sets this URL, so it is null for CUSTOM content, and
     * shouldOverrideUrlLoading then treats every navigation as a redirect.
     */
    private String baseURL;
    /**
     * Deep-view page path with its query removed; it is empty when there is no deep-view link or
     * the path was rejected, and getGbHref and loadPlugin rely on it being set first.
     */
    private String mDeepViewUrl;
    /**
     * Raw JavaScript expression that is assigned to gbPostData once the page has finished.
     */
    private String mPostParams;
    private String mUrl;

    /**
     * Cleared in onPageStarted and set by every overridden navigation; while it is true,
     * onPageFinished skips all reveal and injection work.
     */
    private boolean isRedirected;

    /**
     * Writes the same keys that recoverBundle reads; PluginParams is stored only when non-null, so
     * a missing entry later gives the default params.
     */
    public static CustomClassicFragment newInstance(String title, int index, ModuleType type, PluginParams params, String pUrl, String pPostParams)
    {
        CustomClassicFragment f = new CustomClassicFragment();

        Bundle args = f.createBundle(title, index);
        args.putSerializable("ModuleType", type);

        args.putString("pUrl", pUrl);
        args.putString("postParams", pPostParams);

        if (params != null)
        {
            args.putSerializable("PluginParams", params);
        }
        f.setArguments(args);

        return f;
    }

    /**
     * Reads the keys written by newInstance; if a cast fails, the fields assigned before it keep
     * their values and the rest stay null, with only a debug log.
     */
    @Override
    protected void recoverBundle(Bundle savedInstanceState)
    {
        super.recoverBundle(savedInstanceState);

        if (savedInstanceState != null)
        {
            try
            {
                mType       = (ModuleType)     savedInstanceState.getSerializable("ModuleType");
                mParams     = (PluginParams)   savedInstanceState.getSerializable("PluginParams");

                mPostParams = savedInstanceState.getString("postParams");
                mUrl        = savedInstanceState.getString("pUrl");
            }
            catch (Exception e)
            {
                GBLog.d(TAG, "Failed to get fragment arguments from bundle");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View lView = super.onCreateView(inflater, container, savedInstanceState);

        // The fragment layout is attached inside the base content view, so the later lookups
        // through lView find its children.
        inflater.inflate(R.layout.custom_classic_fragment, getContentView(), true);

        mCustomContainer = lView.findViewById(R.id.custom_container);
        mLoadingOrErrorImage = lView.findViewById(R.id.custom_loading_or_error_image);

        mLoadingOrErrorImage.setBackground(DataManager.instance().getSettingsDrawable(getGbsettingsSectionsLoadingplaceholderImageurl(mSectionId)));

        mWebview = lView.findViewById(R.id.custom_webview);

        if (mParams == null)
        {
            mParams = new PluginParams().setAllMethodsAccess(true);
        }

        // Must run after mParams is guaranteed non-null, because the settings carry the params
        // into the web view.
        mWebview.init(new PluginSettings(mSectionId, mSubsectionIndex, mParams));

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mWebview.getLayoutParams();
        // Pushes the web view below the navbar so the two do not overlap.
        lp.topMargin = mNavbar.getNavBarHeight();

        mWebview.setLayoutParams(lp);

        mWebview.setBackgroundColor(Color.TRANSPARENT);
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setAllowFileAccessFromFileURLs(true);
        mWebview.getSettings().setAllowFileAccess(true);
        mWebview.getSettings().setDomStorageEnabled(true);

        // Pinch zoom is enabled without drawing the on-screen zoom buttons.
        if (getGbsettingsSectionsWebviewzoomenabled(mSectionId))
        {
            mWebview.getSettings().setBuiltInZoomControls(true);
            mWebview.getSettings().setDisplayZoomControls(false);
        }

        mWebview.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // The interface name must match the VideoHTML5 object called by the script in
        // handleHTM5Videos and the name listed in getJavascriptInterfaceNames.
        mWebview.addJavascriptInterface(new HTML5VideoInterface(getActivity(), mSectionId), "VideoHTML5");
        mWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        mWebview.setWebViewClient(new CustomWebViewClient()
        {
            @Override
            protected String[] getJavascriptInterfaceNames()
            {
                return new String[] { PluginWebView.Companion.getGBPOST_JAVASCRIPT_INTERFACE_NAME(), "VideoHTML5" };
            }

            @Override
            public void onLoadResource(WebView view, String url)
            {
                GBLog.d(TAG, "onLoadResource = " + url);
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend)
            {
                GBLog.d(TAG, "onFormResubmission ");
                super.onFormResubmission(view, dontResend, resend);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                GBLog.d(TAG, "onPageStarted " + url);
                isRedirected = false;
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event)
            {
                GBLog.d(TAG, "shouldOverrideKeyEvent");
                return super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                GBLog.d(TAG, "shouldOverrideUrlLoading = " + url);

                // Returning false lets the web view load baseURL itself. Any other URL counts as a
                // redirect: YouTube links open the native player, and all other URLs go to
                // interpretUrl, whose result decides whether the web view loads them.
                if (url.equals(baseURL))
                {
                    return false;
                }
                else
                {
                    isRedirected = true;

                    String videoId = Utils.getYoutubeIdFromUrl(url);
                    if (videoId != null)
                    {
                        GBLinksManager.openYoutubePlayer(requireActivity(), videoId, url);
                        return true;
                    }

                    return mWebview.interpretUrl(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                // Steps run in a fixed order: reveal, post data, iframe handling, video hooks, the
                // web view's own finish hook, and finally the bottom padding for the current
                // screen state.
                if (!isRedirected)
                {
                    GBLog.d(TAG, "onPageFinished = " + url);
                    mWebview.setVisibility(View.VISIBLE);
                    mLoadingOrErrorImage.setVisibility(View.INVISIBLE);
                    handlePostParams();
                    Utils.handleDetailIframes(view, mSectionId, Utils.isServiceWithDisableIframeManagementByDefault(mSectionId));
                    handleHTM5Videos();

                    mWebview.onPageFinish();

                    onScreenStateChanged(InsetsManager.INSTANCE.getScreenState(mSectionId).getValue());
                }
            }


            @Override
            public void onPageCommitVisible(WebView view, String url)
            {
                // Video controls are adjusted as soon as the new page becomes visible, before
                // onPageFinished runs.
                Utils.setWebViewVideosControlsList(mWebview);
            }
        });

        // Cookie acceptance is switched on in the process-wide CookieManager only when the section
        // setting allows it; it is never switched off here.
        if (getGbsettingsSectionsAcceptcookies(mSectionId))
        {
            CookieManager.setAcceptFileSchemeCookies(true);
            CookieManager.getInstance().setAcceptCookie(true);
        }

        if (mType != null)
        {
            switch (mType)
            {
                case PLUGIN:
                    loadPlugin(lView);
                    break;
                case CUSTOM:

                    // The HTML is loaded with the app base URL so that relative links resolve
                    // against it; if it is null, nothing loads and the placeholder image stays.
                    String html = DataManager.instance().getHTML(getGbsettingsSectionsSectionurl(mSectionId));
                    if (html != null)
                    {
                        mWebview.loadDataWithBaseURL(GBLinksManager.getAppBaseURL(), html, "text/html", "UTF-8", null);
                    }
                    break;

                default:
                    GBLog.e(TAG, "Should not happen: Template type is not PLUGIN OR CUSTOM");
                    break;
            }
        }

        // Lets the drag layout follow the web view's scrolling.
        mDragLayout.attachScrollableView(mWebview);

        return lView;
    }

    @Override
    protected void onScreenStateChanged(InsetsManager.OnScreenState state)
    {
        // Only the bottom padding changes, set to the navbar inset; the other three sides keep
        // their current padding.
        final int navbarBottomHeight = InsetsManager.INSTANCE.getInsetValue(mSectionId, true, true, false, true);

        mCustomContainer.setPadding(mCustomContainer.getPaddingLeft(), mCustomContainer.getPaddingTop(),mCustomContainer.getPaddingRight(),  navbarBottomHeight);
    }

    /**
     * True only when the intent carries a PLUGIN_DEEP_VIEW scheme whose first extra path param,
     * cut at '?', is valid, and the section's opening animation is COVER; for example "page?x=1"
     * is checked as "page".
     */
    @Override
    protected boolean isCoverTransition()
    {
        boolean result = false;

        if (getActivity().getIntent().getExtras() != null)
        {
            GBLinkScheme scheme = (GBLinkScheme) getActivity().getIntent().getExtras().get("EXTRA_LINK_SCHEME");

            if (scheme != null && scheme.getType() == GBLinkType.PLUGIN_DEEP_VIEW && Utils.isStringValid(scheme.getExtraPathParams().get(0).split("\\?")[0]))
            {
                if(getGbsettingsSectionsDetailopeninganimation(mSectionId) == DetailOpeningAnimationType.COVER)
                {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Calls setGbNavigationParams first because mDeepViewUrl and the web view's page params must
     * be set before the page is chosen.
     */
    private void loadPlugin(View pView)
    {
        setGbNavigationParams();

        // The trailing slash lets each case simply append a page name.
        baseURL = PluginFilesManager.getInstance().getPluginsBaseUrl(mSectionId) + "/";

        String pageURL;

        // For example, mDeepViewUrl "detail" gives baseURL "<plugins base>/detail" and pageURL
        // "/plugins/<section>/detail", and both get ".html" appended later.
        if (Utils.isStringValid(mDeepViewUrl))
        {
            baseURL += mDeepViewUrl;
            pageURL = "/plugins/" + mSectionId + "/" + mDeepViewUrl;

            // The left button becomes a close button for notifications, a details back button for
            // cover transitions, and a plain back button otherwise; its click handler checks
            // isCoverTransition again to choose how to leave.
            mNavbar.removeLeftButtons();

            CommonNavbarButton btnClose;
            
            if (getActivity().getIntent().getBooleanExtra("isNotification", false))
            {
                btnClose = CommonNavbarButton.createCloseButton(getActivity(), mSectionId);
            }
            else if (isCoverTransition())
            {
                btnClose = CommonNavbarButton.createDetailsBackButton(getActivity(), mSectionId);
            }
            else
            {
                btnClose = CommonNavbarButton.createBackButton(getActivity(), mSectionId);
            }

            mNavbar.addLeftButton(btnClose, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (isCoverTransition())
                    {
                        finishWithSwipeAnimation();
                    }
                    else
                    {
                        ((RootActivity)getActivity()).onBackPressed();
                    }
                }
            });
        }
        else if (mUrl == null)
        {
            // With no deep view and no explicit URL, the plugin's index page is both loaded and
            // rewritten.
            baseURL += "index";
            pageURL = "/plugins/" + mSectionId + "/index.html";
        }
        else
        {
            // Here mUrl serves as a path relative to the plugins base for loading, and as the
            // cache key for rewriting.
            baseURL += mUrl;
            pageURL = mUrl;

            mNavbar.removeLeftButtons();

            CommonNavbarButton btnOk;

            // A push animation gets a back button, any other gets an OK button; both just trigger
            // the activity's back handling.
            if (mParams.isPushAnimation)
            {
                btnOk = CommonNavbarButton.createBackButton(getActivity(), mSectionId);
            }
            else
            {
                btnOk = CommonNavbarButton.createOkButton(getActivity(), mSectionId);
            }

            mNavbar.addLeftButton(btnOk, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ((RootActivity)getActivity()).onBackPressed();
                }
            });
        }


        // For example, "/plugins/7/index" becomes "/plugins/7/index.html", while a name already
        // ending in ".html" is left as is.
        if (!pageURL.endsWith(".html"))
        {
            pageURL += ".html";
        }

        // When the cached HTML is missing or empty, nothing is rewritten and the URL is still
        // loaded.
        String html = PluginFilesManager.getInstance().getHTML(pageURL, false);
        if (Utils.isStringNonNull(html))
        {
            // Quoted references that start with "/docs/" are made absolute against the app base
            // URL.
            html = html.replace("\"/docs/", "\"" + GBLinksManager.getAppBaseURL() + "/docs/");

            // The toolkit script is inserted right after the first <head> tag, and only when the
            // page does not already mention it.
            if(!html.contains("GBJSTK.js"))
            {
                String gbJSTKFile = "<script type=\"text/javascript\" src=" + PluginFilesManager.getInstance().getGBJSTKFilePath() + "></script>";
                html = html.replaceFirst("<head>", "<head>" + gbJSTKFile);
            }

            String specialHeader = "<script>" + getGbUserInfoScript() + "</script>";
            // The contains checks matter because the rewritten HTML is saved and read again on the
            // next load; without them the scripts would be inserted once per load.
            if (!html.contains(specialHeader))
            {
                html = html.replaceFirst("</head>", specialHeader + "</head>");
            }
            // Removes the first inline script that starts with "javascript: _GB =" before the
            // current navigation params are inserted.
            html = html.replaceFirst("(<script>javascript: _GB =)(.*?)(</script>)", "");
            String navBarParams = "<script>" + mWebview.getGbNavigationParams() + "</script>";
            if(!html.contains(navBarParams))
            {
                html = html.replaceFirst("</head>", navBarParams + "</head>");
            }
            // Saved under pageURL, so the next getHTML for this page returns the rewritten
            // version.
            PluginFilesManager.getInstance().saveHTML(html, pageURL);
        }

        // The loaded URL gets the same ".html" suffix rule as the page path.
        baseURL = baseURL.endsWith(".html") ? baseURL : baseURL + ".html";

        mWebview.loadUrl(baseURL);
    }

    /**
     * mPostParams is inserted unescaped as JavaScript, so it must be a valid expression; a null or
     * empty value skips the injection.
     */
    private void handlePostParams()
    {
        if (mPostParams != null && !mPostParams.isEmpty())
        {
            mWebview.loadUrl("javascript:var gbPostData = " + mPostParams + ";");
        }
    }

    // Stops inline playback of HTML5 videos and hands their source to the native video interface
    private void handleHTM5Videos()
    {
        // Only videos present when the page finishes get the listener; the source is passed on
        // only when readyState is at least 1, meaning metadata is available.
        mWebview.loadUrl("javascript:(function()" +
                "{" +
                "var a=document.getElementsByTagName(\"video\");" +
                "videosCount=a.length;" +
                "for(var b=0;b<videosCount;b++)" +
                "{ (function(c){" +
                "a[c].addEventListener(\"play\",function(d){" +
                "d.preventDefault();" +
                "var e=a[c];" +
                "e.pause();e.currentTime=0;" +

                "if (a[c].readyState >= 1) " +
                "{" +
                    "VideoHTML5.viewVideo(a[c].currentSrc);" +
                "} " +
                "},false)" +
                "})(b)" +
                "}" +
                "})();" +
                "");
    }

    /**
     * Falls back to "1.0" when the package lookup fails. Values are placed unescaped inside
     * single-quoted JavaScript strings, and language is the display name of the default locale,
     * for example "English".
     */
    private String getGbUserInfoScript()
    {
        String version = "1.0";
        try
        {
            final PackageInfo pInfo = GBApplication.getAppContext().getPackageManager().getPackageInfo(GBApplication.getAppContext().getPackageName(), 0);
            version = pInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            GBLog.e(TAG, "problem with binary version", e);
        }

        String gbUserScript = "var gbUserInfo = " +
                "{" +
                "platform:'android'," +
                "binaryVersion: '" + version + "'," +
                "osVersion : '" +  Build.VERSION.RELEASE + "', " +
                "gbVersion : '4', " +
                "deviceCode : '" + Build.MODEL + "' , " +
                "language : '" + Locale.getDefault().getDisplayLanguage() + "'" +
                "}; " +
                "var gbAngularMode = false;";

        return gbUserScript;
    }

    /**
     * Reads the intent extras in two passes, setting the deep-view path and then the query params;
     * it finishes with gbHref because getGbHref reads mDeepViewUrl.
     */
    private void setGbNavigationParams()
    {
        mDeepViewUrl = "";
        if (getActivity().getIntent().getExtras() != null)
        {
            GBLinkScheme scheme = (GBLinkScheme) getActivity().getIntent().getExtras().get("EXTRA_LINK_SCHEME");
            if (scheme != null && scheme.getType() == GBLinkType.PLUGIN_DEEP_VIEW)
            {
                // A path that would leave the plugin folder is logged and replaced by an empty
                // string, so loadPlugin falls back to the other cases.
                mDeepViewUrl = scheme.getExtraPathParams().get(0).split("\\?")[0];
                if (!isPathInsidePluginFolder(mDeepViewUrl))
                {
                    GBLog.e(TAG, "Deep view path leaves the plugin folder: " + mDeepViewUrl);
                    mDeepViewUrl = "";
                }
            }
        }

        if (getActivity().getIntent().getExtras() != null)
        {
            GBLinkScheme scheme = (GBLinkScheme) getActivity().getIntent().getExtras().get("EXTRA_LINK_SCHEME");
            if (scheme != null && !scheme.getqFullparams().isEmpty())
            {
                mWebview.setPageParams(scheme.getqFullparams());
            }
        }

        mWebview.setGbHref(getGbHref());
    }

    /**
     * Returns false when URL decoding fails, or when any segment equals ".." after trimming; for
     * example "a%2F..%2Fb" decodes to "a/../b" and is rejected.
     */
    private static boolean isPathInsidePluginFolder(String path)
    {
        String decoded;
        try
        {
            decoded = URLDecoder.decode(path, "UTF-8");
        }
        catch (Exception e)
        {
            return false;
        }

        // Both forward and back slashes count as separators, so "a\..\b" is rejected as well.
        for (String segment : decoded.split("[/\\\\]"))
        {
            if (segment.trim().equals(".."))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * A deep view uses the link URL without its query, but only when the intent has extras and
     * path params, otherwise "". Without a deep view, mUrl is used when valid; otherwise the value
     * is the app base URL plus "/" and the section's rewrite URL.
     */
    private String getGbHref()
    {
        String gbHref = "";

        if (Utils.isStringValid(mDeepViewUrl))
        {
            if (getActivity().getIntent().getExtras() != null)
            {
                GBLinkScheme scheme = (GBLinkScheme) getActivity().getIntent().getExtras().get("EXTRA_LINK_SCHEME");
                if (scheme != null && scheme.hasExtraPathParams())
                {
                    gbHref = scheme.getUrl().split("\\?")[0]; 
                }
            }            
        }
        else
            if (Utils.isStringValid(mUrl))
            {
                gbHref = mUrl;
            }
            else
            {
                gbHref = GBLinksManager.getAppBaseURL() + "/" + getGbsettingsSectionsRewriteUrl(mSectionId);
            }        

        return gbHref;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Pauses the web view together with the fragment.
        mWebview.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        mWebview.onResume();
        // The video state is reset after every resume, once the web view is running again.
        Utils.resetWebViewVideosState(mWebview);
    }

    /**
     * The navbar is always reported as collapsed for this fragment.
     */
    @Override
    protected boolean isNavbarCollapsed()
    {
        return true;
    }
}
