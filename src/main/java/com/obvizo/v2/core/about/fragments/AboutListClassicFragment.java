/*
 * Builds an About page as HTML from per-section Settings and shows it in a plugin web view placed
 * inside an observable scroll view. onCreate reads margins, RTL mode and the background shape,
 * fills the raw HTML template through formatHtml and maps the gallery images by id for the photo
 * JavaScript bridge. onCreateView then configures the web view with its JavaScript bridges and
 * sets up the rounded corner background. onStart installs a web view client that injects images
 * and routes links, and onViewStateRestored loads the page with a top padding that clears the
 * navbar. Scroll events toggle the corner background, and image callbacks inject each retrieved
 * image into the page.
 */
package com.obvizo.v2.core.about.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obvizo.gbuikit.styles.GBUIShape;
import com.obvizo.gbuikit.utils.GBUiUtils;
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.utils.NavbarScrollHelper;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.AnchorsJavascriptInterface;
import com.obvizo.v2.core.common.utils.CustomWebViewClient;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.HTML5VideoInterface;
import com.obvizo.v2.core.common.utils.OpenPhotoJavascriptInterface;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.ContentCornerBackgroundView;
import com.obvizo.v2.core.common.views.ObservableScrollView;
import com.obvizo.v2.core.common.views.ObservableWebView;
import com.obvizo.v2.core.common.views.PluginWebView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinkScheme;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.GBPhotoGalleryContent;
import com.obvizo.v2.core.data.models.content.GBItemPhoto;
import com.obvizo.v2.core.data.models.settings.GBSettingsShape;
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper;
import com.obvizo.v2.core.html.utils.PluginParams;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Shows the About section content in a web view
 */
public class AboutListClassicFragment extends SimpleNavbarFragment implements ObservableWebView.OnScrollChangedCallback, IDataManager.ImageListener {

    /**
     * Layout inflated into the content view supplied by the navbar base fragment.
     */
    static final int ID = R.layout.about_list_classic_fragment;
    private static final String TAG = AboutListClassicFragment.class.getSimpleName();
    private OpenPhotoJavascriptInterface mOpenPhotoJavascriptInterface;

    /**
     * Inner paddings in CSS pixels; formatHtml writes them into the [PADDING*] placeholders of the
     * template.
     */
    private int mPaddingLeft = 12;
    private int mPaddingRight = 12;
    private int mPaddingTop = 4;
    private int mPaddingBottom = 4;

    private PluginWebView mWebView;

    /**
     * Filled once by formatHtml in onCreate; loadWV later rewrites its first padding-top value
     * before each load.
     */
    private String htmlContent;

    /**
     * Top margin read from settings; onViewStateRestored and onScroll treat it as dp and convert
     * it with the screen density.
     */
    private int mMarginTop = 0;
    private int marginLeft = 0;
    private int marginRight = 0;

    /**
     * Fade duration passed to the page's fadeIn script for every injected image.
     */
    private static int FADE_IN_TIME=100;
    private static int BORDER_WIDTH=1;

    private boolean mIsRtl = false;
    private ObservableScrollView mScrollView;

    private GBSettingsShape mBackgroundShape;
    private ContentCornerBackgroundView mContentCornerBackgroundView;

    private float screenDensity;

    /**
     * Posts the delayed iframe handling that runs after images are injected.
     */
    private Handler mHandler = new Handler ();
    /**
     * Makes onPageFinished inject the article images only once per onStart, even when the page
     * finishes loading several times.
     */
    private boolean imagesRequested;

    /**
     * @return AboutListClassicFragment instance
     * @param sectionId section identifier passed as argument to the fragment
     */
    public static AboutListClassicFragment newInstance(String sectionId) {
        AboutListClassicFragment fragment = new AboutListClassicFragment();
        // Stores the section id in the fragment arguments so that the section-scoped settings can
        // be read after recreation.
        fragment.createBundle(sectionId, -1);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize the top margin
        this.mMarginTop = Settings.getGbsettingsSectionsMarginTop(this.getSectionId(), false);
        this.mIsRtl = Settings.getGbsettingsSectionsIsrtl(mSectionId);

        // A truncated density of 0 means a density below 1; for example 0.75 is replaced by 1, so
        // later divisions by the density cannot divide by zero.
        this.screenDensity = getResources().getDisplayMetrics().density;
        this.screenDensity = ((int)this.screenDensity)==0 ? 1 : this.screenDensity;

        //Background
        mBackgroundShape = Settings.getGbsettingsSectionsShape(mSectionId);

        // Initialize the margins
        this.marginLeft = Settings.getGbsettingsSectionsMarginLeft(this.getSectionId(), false);
        this.marginRight = Settings.getGbsettingsSectionsMarginRight(this.getSectionId(), false);

        // Format the article content for the webview
        this.htmlContent =  formatHtml();
        GBLog.bigString(TAG, new StringBuilder(htmlContent));

        final int nbImages = Settings.getGbsettingsSectionsArticleImagesCount(mSectionId);
        // Keyed by image id in settings order; a repeated id keeps its first position but takes
        // the last URLs written for it.
        LinkedHashMap<String,GBPhotoGalleryContent> imagesList = new LinkedHashMap<String, GBPhotoGalleryContent>();
        if (nbImages != 0) {
            for (int i = 0; i < nbImages; i++) {
                imagesList.put(Settings.getGbsettingsSectionsArticleImagesId(this.getSectionId(), i),
                        new GBPhotoGalleryContent(Settings.getGbsettingsSectionsArticleImagesImageurl(this.getSectionId(), i), 
                        		Settings.getGbsettingsSectionsArticleLargeImageUrl(this.getSectionId(), i)));
            }
        }
        // Passes this fragment as the image listener, since it implements
        // IDataManager.ImageListener and handles results in imageRetrieved.
        mOpenPhotoJavascriptInterface = new OpenPhotoJavascriptInterface(getActivity(), imagesList, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Attaches the about layout to the base fragment's content container, so the ids below are
        // looked up in the combined view.
        inflater.inflate(ID, getContentView(), true);

        mScrollView = (ObservableScrollView) v.findViewById(R.id.about_scroll_view);

        mWebView = (PluginWebView)v.findViewById(R.id.article_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        // Registered names must match the list returned by getJavascriptInterfaceNames in onStart.
        mWebView.addJavascriptInterface(mOpenPhotoJavascriptInterface, "GalleryPicture");
        mWebView.addJavascriptInterface(new HTML5VideoInterface(getActivity(), this.getSectionId()), "VideoHTML5");
        // The page reports an anchor's vertical offset and the outer scroll view scrolls smoothly
        // to it, since the scroll view, not the web view, moves the content.
        mWebView.addJavascriptInterface(new AnchorsJavascriptInterface(it -> {
            mScrollView.smoothScrollTo(0, it);
        }), "AnchorsInterface");
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Uses an ARGB color with an alpha of 1 out of 255, so the web view is practically
        // transparent and the section background drawn behind it stays visible.
        mWebView.setBackgroundColor(0x01000000);
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        PluginParams params= new PluginParams();
        // Grants the page's plugin bridge access to all plugin methods before init binds the view
        // to this section.
        params.setAllMethodsAccess(true);
        mWebView.init(new PluginWebView.PluginSettings(getSectionId(), -1, params));


        // When the activity was opened from a link, the link's full query parameters are passed to
        // the page; an empty parameter set is ignored.
        if (getActivity().getIntent().getExtras() != null) {
            GBLinkScheme scheme = (GBLinkScheme) getActivity().getIntent().getExtras().get("EXTRA_LINK_SCHEME");
            if (scheme != null && !scheme.getqFullparams().isEmpty()) {
                mWebView.setPageParams(scheme.getqFullparams());
            }
        }

        mScrollView.addOnScrollChangedCallback(this);
        // Without clipping, content scrolls through the bottom padding set in onScreenStateChanged
        // instead of stopping above it.
        mScrollView.setClipToPadding(false);

        mContentCornerBackgroundView = (ContentCornerBackgroundView)v.findViewById(R.id.content_corner_view);
        // The corner background is prepared only for a non-sharp shape with a non-zero detail
        // background color at full opacity.
        if (mBackgroundShape.getType() != GBUIShape.ShapeType.SHARP && Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId) != 0
                && Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId) == 1) {
            mContentCornerBackgroundView.initUI(mSectionId, Settings.getGbsettingsSectionsMarginLeft(this
                    .getSectionId(), true), Settings.getGbsettingsSectionsMarginRight(this.getSectionId(), true));
            if (!NavbarUtils.isNavbarBackgroundTransparent(this.getSectionId())) {
                // Below an opaque navbar the background starts under it; it is shown at once only
                // with no top margin, otherwise onScroll shows it later.
                mContentCornerBackgroundView.setY(mNavbar.getNavBarHeight());
                if (mMarginTop == 0) {
                    mContentCornerBackgroundView.displayBackground();
                }
            }
        }
        return v;
    }

    @Override
    protected void onScreenStateChanged(InsetsManager.OnScreenState state) {
        // Only the bottom padding changes with the inset state; the other three paddings are kept.
        int bottomPadding = InsetsManager.INSTANCE.getInsetValue(mSectionId, true, true, false, true);

        mScrollView.setPadding(mScrollView.getPaddingLeft(), mScrollView.getPaddingTop(),
                mScrollView.getPaddingRight(), bottomPadding);
    }

    @Override
    public void onStart() {
        // Reset on each start so that the next finished load injects the images again.
        imagesRequested = false;
        // A new client is installed on every start, replacing the previous one along with its
        // handling of page loads and links.
        mWebView.setWebViewClient(new CustomWebViewClient(){
            @Override
            protected String[] getJavascriptInterfaceNames() {
                // Holds the plugin's post bridge name plus the three bridge names registered in
                // onCreateView.
                return new String[]{
                        PluginWebView.Companion.getGBPOST_JAVASCRIPT_INTERFACE_NAME(),
                        "GalleryPicture",
                        "VideoHTML5",
                        "AnchorsInterface"};
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                // The html code is inserted into this "about", now we can attach the javascripts.
                final int imageNumber = Settings.getGbsettingsSectionsArticleImagesCount(AboutListClassicFragment.this.getSectionId());
                // Rebuilds the image list from settings with id, thumbnail URL and large URL, the
                // same way formatHtml does.
                final ArrayList<GBItemPhoto> images = new ArrayList<GBItemPhoto>(imageNumber);
                for (int i = 0; i < imageNumber; i++) {
                    images.add(new GBItemPhoto(Settings.getGbsettingsSectionsArticleImagesId(AboutListClassicFragment.this.getSectionId(), i),
                            Settings.getGbsettingsSectionsArticleImagesImageurl(AboutListClassicFragment.this.getSectionId(), i),
                            Settings.getGbsettingsSectionsArticleLargeImageUrl(AboutListClassicFragment.this.getSectionId(), i)));
                }
                // Iframes and anchors are processed on every finished load, while image injection
                // below happens only once per start.
                Utils.handleDetailIframes(mWebView, mSectionId);
                mWebView.handleAnchors();
                if (!imagesRequested) {
                    for (final GBItemPhoto item : images) {
                        if (mWebView != null) {
                            // Locale.US keeps the numbers in ASCII digits inside the script; the
                            // last argument is 1 when the slideshow is disabled for the section,
                            // else 0.
                            final String js = String.format(Locale.US,
                                    "javascript:fadeIn('%s', '%s', %d, %d, %d);",item.getId(), "file://" + DataManager.instance().getItemsAbsoluteUrl(item.getUrl()),
                                    FADE_IN_TIME, -1, (Settings.getGbsettingsSectionDetailDisableDiaporama(mSectionId)) ? 1 : 0);
                            GBLog.d(TAG, "Load image in Webview : " + js);
                            mWebView.loadUrl(js);
                        }
                    }
                    // Runs the iframe handling again one second later, after the injected images
                    // have had time to change the page layout.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Utils.handleDetailIframes(mWebView, mSectionId);
                        }
                    }, 1000);
                    imagesRequested = true;
                }
                // Notifies the plugin web view before the base client finishes its own handling.
                mWebView.onPageFinish();
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A null or empty URL falls through to return true, so navigation is blocked.
                if (url != null && url.length() > 0) {
                    GBLog.d(TAG, "override url: " + url);
                    try {
                        // Internal app links are handled by the links manager and return true;
                        // only links it refuses go on to the YouTube and web view checks.
                        if (!GBLinksManager.instance().processInternalLink(url, GBLinkContextBundle.createWebviewContext(getActivity(), url,getSectionId()))) {
                            String videoId = Utils.getYoutubeIdFromUrl(url);
                            if (videoId != null) {
                                // YouTube links open in the player instead of loading in the web
                                // view.
                                GBLinksManager.openYoutubePlayer(requireActivity(),videoId,url);
                                return true;
                            } else
                                return mWebView.interpretUrl(url);
                        }
                    } catch (Exception e) {
                        // A failure is only logged and the method still returns true, so the page
                        // stays where it is.
                        GBLog.w(TAG, e.getMessage());
                    }
                }
                return true;
            }
        });

        // Binds the navbar animation to the outer scroll view, whose scroll position drives it,
        // using the template threshold.
        NavbarScrollHelper.Builder scrollHelperBuilder = new NavbarScrollHelper.Builder(mNavbar)
                .setScrollView(mScrollView);

        scrollHelperBuilder.setAnimThreshold(getTemplateNavbarAnimationThreshold());

        scrollHelperBuilder.build();

        // Called last, after the web view client and scroll helper are set up.
        super.onStart();

    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
        // After resuming, video state inside the page is reset through Utils.
        Utils.resetWebViewVideosState(mWebView);
    }

    /**
     * Loads the HTML content in the WebView object of the fragment, adding a padding to the top of it
     * @param topPadding The padding to add to the top of the html content.
     * 					 Used to prevent the ActionBar superposition on the html content for the very beginning
     */
    private void loadWV(int topPadding) {
        // Density was already normalised in onCreate; this guards a call made before that.
        this.screenDensity = this.screenDensity == 0 ? 1 : this.screenDensity;
        // Converts device pixels into CSS pixels and rewrites only the first padding-top; for
        // example 168 + 30 at density 3 gives 198 / 3 = 66, so "padding-top:66px" is written.
        // Because htmlContent keeps the result, a later call finds and rewrites that same value.
        htmlContent = htmlContent.replaceFirst("padding-top:\\d+px",
                    new StringBuilder("padding-top:").append((int) (topPadding / this.screenDensity)).append("px").toString());
        GBLog.d(TAG, "htmlContent = " + htmlContent);

        String baseURL = Settings.getGbsettingsWebviewbaseurl();
        // An empty base URL or a lone "/" falls back to the app base URL, which relative links in
        // the page resolve against.
        if(!Utils.isStringValid(baseURL)
                ||baseURL.trim().contentEquals("/")) {
            baseURL =  GBLinksManager.getAppBaseURL();
        }
        mWebView.loadDataWithBaseURL(baseURL, htmlContent, "text/html", "UTF-8", null);
    }

    /**
     * Read the settings for the HTML formatting and apply them
     * @return The formatted HTML content
     */
    private String formatHtml() {

        final int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, false);
        final String title = Settings.getGbsettingsSectionsArticleTitle(mSectionId);
        String content = Utils.formatNewLinesInContent(Settings.getGbsettingsSectionsArticleContent(mSectionId));

        if (Utils.isStringValid(title)) {
            // The title is escaped nowhere; it is inserted as raw HTML above the content block.
            content = "<h1>" + title + "</h1><br />" + "<div class=\"content\">" + content + "</div>";
        } else {
            content = "<div class=\"content\">" + content + "</div>";
        }
        // Content goes through several steps in order: iframes are wrapped, every image tag gets
        // width and height attributes, then YouTube iframes are handled for the section.
        content = Utils.encapsulateIframes(content);
        content = content.replaceAll("<img ", "<img max-width=\"100%\" height=auto ");
        content=Utils.handleYoutubeIframe(content, mSectionId);
        String aboutHtml = DataManager.instance().getStringFromResources(R.raw.about_html);

        final String customCSS = Settings.getGbsettingsSectionsCustomcss(mSectionId);
        if (customCSS != null) {
            // String.replace changes every closing style tag in the template, so the custom CSS
            // follows each existing style block.
            aboutHtml = aboutHtml.replace("</style>",
                    new StringBuilder().append("</style>").append("<style type=\"text/css\">").append(customCSS).append("</style>").toString());
        }

        aboutHtml = aboutHtml.replace("[VIEWPORT]", String.format("width=%s user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1",
                "device-width"));
        // Pattern.quote is needed because the square brackets in the placeholders are regex
        // metacharacters in replaceAll.
        aboutHtml = aboutHtml.replaceAll(Pattern.quote("[MARGINLEFT]"), marginLeft + "px");
        aboutHtml = aboutHtml.replaceAll(Pattern.quote("[MARGINRIGHT]"), marginRight + "px");
        aboutHtml = aboutHtml.replaceAll(Pattern.quote("[MARGINTOP]"), mMarginTop + "px");
        aboutHtml = aboutHtml.replaceAll(Pattern.quote("[MARGINBOTTOM]"), marginBottom + "px");

        aboutHtml = aboutHtml.replaceAll(Pattern.quote("[PADDINGLEFT]"), mPaddingLeft + "px");
        aboutHtml = aboutHtml.replaceAll(Pattern.quote("[PADDINGRIGHT]"), mPaddingRight + "px");
        aboutHtml = aboutHtml.replaceAll(Pattern.quote("[PADDINGTOP]"), mPaddingTop + "px");
        aboutHtml = aboutHtml.replaceAll(Pattern.quote("[PADDINGBOTTOM]"), mPaddingBottom + "px");


        final String titleFont = Settings.getGbsettingsSectionsTitlefontFonttype(mSectionId);
        final String titleCSS = Utils.fontCss(titleFont,
                Settings.getGbsettingsSectionsTitlefontSize(mSectionId),
                Settings.getGbsettingsSectionsTitlefontColor(mSectionId), getTitleAlignment());

        //Title CSS & font-faces
        final String titleUrlFontface = Utils.fontFaceCss(titleFont, DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionsTitlefontUrl(mSectionId)));

        final String subtitleFont = Settings.getGbsettingsSectionsSubtitlefontFonttype(mSectionId);
        final String subtitleCSS = Utils.fontCss(subtitleFont,
                Settings.getGbsettingsSectionsSubtitlefontSize(mSectionId), Settings.getGbsettingsSectionsSubtitlefontColor(mSectionId), mIsRtl ? "right" : Settings.getGbsettingsSectionsTitlealign(mSectionId));

        final String subtitleUrlFontface = Utils.fontFaceCss(subtitleFont, DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionsSubtitlefontUrl(mSectionId)));

        final String textFont = Settings.getGbsettingsSectionsTextfontFonttype(mSectionId);
        final String textCSS = Utils.fontCss(textFont,
                Settings.getGbsettingsSectionsTextfontSize(mSectionId), Settings.getGbsettingsSectionsTextfontColor(mSectionId), !mIsRtl ? "left" : "right");

        final String textUrlFontface = Utils.fontFaceCss(textFont, DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionsTextfontUrl(mSectionId)));
        // The three font-face rules are joined by newlines in title, subtitle, text order into one
        // placeholder.
        aboutHtml = aboutHtml.replace("[FONT-FACE]", String.format("%s\n%s\n%s\n", titleUrlFontface, subtitleUrlFontface, textUrlFontface));

        aboutHtml = aboutHtml.replaceAll(Pattern.quote("[TITLEFONT]"), titleCSS);
        aboutHtml = aboutHtml.replaceAll(Pattern.quote("[SUBTITLEFONT]"), subtitleCSS);
        aboutHtml = aboutHtml.replaceAll(Pattern.quote("[TEXTFONT]"), textCSS);
        aboutHtml = aboutHtml.replaceAll(Pattern.quote("[FONTSIZE]"), Settings.getGbsettingsSectionsTextfontSize(mSectionId) + "px");


        int linkColor = Settings.getGbsettingsSectionsLinkcolor(this.getSectionId());
        // A link color of 0 falls back to the subtitle color.
        if (linkColor == 0) {
            linkColor = Settings.getGbsettingsSectionsSubtitlefontColor(this.getSectionId());
        }
        aboutHtml = aboutHtml.replaceAll(Pattern.quote("[LINKCOLOR]"), UiUtils.colorForCss(linkColor));

        int backgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(this.getSectionId());
        // The background color combines the list color with the section's list opacity before
        // conversion to CSS.
        backgroundColor = UiUtils.addOpacity(backgroundColor, Settings.getGbsettingsSectionsListbackgroundopacity(this.getSectionId()));
        aboutHtml = aboutHtml.replaceAll(Pattern.quote("[BACKGROUNDCOLOR]"), UiUtils.colorForCss(backgroundColor));

        //Borders
        int borderColor = Settings.getGbsettingsSectionsBordercolor(this.getSectionId());
        aboutHtml = aboutHtml.replaceAll(Pattern.quote("[BORDERCOLOR]"), UiUtils.colorForCss(borderColor));
        aboutHtml=aboutHtml.replaceAll(Pattern.quote("[BORDER_WIDTH]"),BORDER_WIDTH+"px");

        //Radius
        final float radiusShape = GBUiUtils.INSTANCE.getRadiusForShape(getContext(), GBUISettingsHelper.INSTANCE.buildGBUIShape(mBackgroundShape));
        // The shape radius is returned in pixels and converted to dp for use as CSS pixels.
        final int radius = (int) UiUtils.convertPixelsToDp(radiusShape);
        aboutHtml = aboutHtml.replaceAll(Pattern.quote("[RADIUSTOPLEFT]"), radius + "px");
        aboutHtml = aboutHtml.replaceAll(Pattern.quote("[RADIUSTOPRIGHT]"), radius + "px");
        // Bottom corners are rounded only when a side margin exists; with both side margins at 0
        // they stay square.
        aboutHtml = aboutHtml.replaceAll(Pattern.quote("[RADIUSBOTTOMLEFT]"), ((marginLeft > 0 || marginRight > 0) ? radius : 0) + "px");
        aboutHtml = aboutHtml.replaceAll(Pattern.quote("[RADIUSBOTTOMRIGHT]"), ((marginLeft > 0 || marginRight > 0) ? radius : 0) + "px");



        //Separator style
        int separatorColor = Settings.getGbsettingsSectionsSeparatorcolor(this.getSectionId());
        aboutHtml = aboutHtml.replaceAll(Pattern.quote("[SEPARATORCOLOR]"), UiUtils.colorForCss(separatorColor));
        String separatorStyle = UiUtils.borderTypeForCss(Settings.getGbsettingsSectionsSeparatortype(this.getSectionId()));
        aboutHtml = aboutHtml.replaceAll(Pattern.quote("[SEPARATORSTYLE]"), separatorStyle);

        // Disabling global margins empties the placeholder; otherwise it becomes "0 !important".
        if (Settings.getGbsettingsSectionDisableGlobalMargins(mSectionId)) {
            aboutHtml = aboutHtml.replaceAll(Pattern.quote("[GLOBAL_MARGIN]"), "");
        }else{
            aboutHtml = aboutHtml.replaceAll(Pattern.quote("[GLOBAL_MARGIN]"), "0 !important");
        }

        final String blockquoteCss = mIsRtl ? Utils.getRTLBlockquoteFormat() : Utils.getLTRBlockquoteFormat();
        aboutHtml = aboutHtml.replace("[BLOCKQUOTE]", blockquoteCss);

        //Specific modifications for RTL mode
        if (mIsRtl) {
            // The dir attribute is added only if the template contains this exact body and main
            // div sequence, newline included.
            aboutHtml = aboutHtml.replace("<body>\n<div class=\"main\">", "<body>\n<div class=\"main\" dir=\"rtl\">");
        }

        //Article content
        aboutHtml = aboutHtml.replace("[CONTENT]", content);

        String style = "";

        // Handle the images not being injected in the html page
        final int imageNumber = Settings.getGbsettingsSectionsArticleImagesCount(this.getSectionId());
        final ArrayList<GBItemPhoto> images = new ArrayList<GBItemPhoto>(imageNumber);
        for (int i = 0; i < imageNumber; i++) {
            images.add(new GBItemPhoto(Settings.getGbsettingsSectionsArticleImagesId(this.getSectionId(), i),
                    Settings.getGbsettingsSectionsArticleImagesImageurl(this.getSectionId(), i), Settings.getGbsettingsSectionsArticleLargeImageUrl(mSectionId, i)));
        }

        //Remove unused images URLs
        for (final GBItemPhoto item : images) {
            if (Utils.isStringValid(item.getUrl())) {
                // Each valid thumbnail URL is erased everywhere in the page, including the
                // content, so the image is not fetched from its remote address; onPageFinished
                // later sets it through fadeIn with a local file.
                aboutHtml = aboutHtml.replaceAll(Pattern.quote(item.getUrl()),"");
            }
        }

        style = Utils.generateDetailImagesShapeCss(images, Settings.getGbsettingsSectionsShape(this.getSectionId()));
        // Also a regex replace over every closing style tag, so the image shape CSS follows each
        // style block, including the custom CSS block added earlier.
        aboutHtml = aboutHtml.replaceAll("</style>", style + "\n </style>");
        return aboutHtml;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // Top padding is the navbar height plus the top margin converted from dp, for example 168
        // + 10 × 3 = 198 pixels; it needs the web view that onCreateView created.
        loadWV(mNavbar.getNavBarHeight()
                + (int)(mMarginTop * screenDensity));
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Return the title alignment depending on the RTL case
     * @return The title alignment in CSS attribute-formatted String
     */
    private String getTitleAlignment() {
        String titleAlign = Settings.getGbsettingsSectionsTitlealign(mSectionId);
        // Center stays as it is; in RTL mode "right" becomes "left" and any other value becomes
        // "right", so "left" turns into "right".
        if (!titleAlign.equals("center")) {
            if (mIsRtl) {
                titleAlign = (titleAlign.equals("right") ? "left" : "right");
            }
        }
        return titleAlign;
    }

    @Override
    public void onScroll(int x, int y) {
        // The background appears once the scroll passes the top margin in pixels, plus the navbar
        // height when the navbar is transparent; for example 10 dp at density 3 gives 30, plus
        // 168, so 198.
        if (y >= GBUiUtils.INSTANCE.convertDpToPixel(mMarginTop, getContext()) + (NavbarUtils.isNavbarBackgroundTransparent(mSectionId) ? mNavbar.getNavBarHeight() : 0)) {
            mContentCornerBackgroundView.displayBackground();
        } else {
            mContentCornerBackgroundView.hideBackground();
        }
    }

    public String getSectionId() {
        return mSectionId;
    }

    /**
     * Reports the web view's own scroll offset, not that of the outer scroll view.
     */
    public int getScrollY() {
        return mWebView.getScrollY();
    }

    @Override
    public void imageRetrieved(String url, String imagePath) {
        GBLog.i(TAG, "Image retrieved " + imagePath);
        if (mWebView != null) {
            // Builds the same fadeIn call as onPageFinished, with the url argument as its first
            // parameter and the retrieved local path as a file URL.
            final String js = String.format(Locale.US,
                    "javascript:fadeIn('%s', '%s', %d, %d, %d);",url, "file://" +imagePath,
                    FADE_IN_TIME, -1, (Settings.getGbsettingsSectionDetailDisableDiaporama(mSectionId)) ? 1 : 0);
            GBLog.d(TAG, "Load image in Webview : " + js);
            mWebView.loadUrl(js);
        }
        // Iframes are processed again one second after each retrieved image, so the iframe layout
        // is refreshed after the image changes the page.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.handleDetailIframes(mWebView, mSectionId);
            }
        }, 1000);
    }
}
