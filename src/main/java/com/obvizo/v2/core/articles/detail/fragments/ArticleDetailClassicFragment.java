/*
 * Shows one article in a scrolling WebView, built from a section HTML template filled with
 * settings-driven CSS, fonts, margins and the article's own markup. onCreate reads the arguments
 * and builds the HTML string once. onCreateView wires the WebView, the premium and
 * restricted-content overlays and the view-model observers. onStart installs the WebView client.
 * loadWV() loads the page after patching its top padding, and each finished page then runs the
 * font, sticker, iframe, anchor and image-loading steps. Downloaded images arrive through
 * imageRetrieved and are faded into the page by JavaScript, while scroll changes are pushed to the
 * host activity and the shared DetailsViewModel.
 */
package com.obvizo.v2.core.articles.detail.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.obvizo.gbuikit.styles.GBUIShape;
import com.obvizo.gbuikit.utils.GBUiUtils;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailActivity;
import com.obvizo.v2.core.bookmarks.activities.BookmarkDetailActivity;
import com.obvizo.v2.core.common.fragments.ContentWebViewBaseFragment;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.AnchorsJavascriptInterface;
import com.obvizo.v2.core.common.utils.CustomWebViewClient;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.HTML5VideoInterface;
import com.obvizo.v2.core.common.utils.OpenPhotoJavascriptInterface;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.viewmodels.DetailsViewModel;
import com.obvizo.v2.core.common.views.ContentCornerBackgroundView;
import com.obvizo.v2.core.common.views.ObservableScrollView;
import com.obvizo.v2.core.common.views.ObservableWebView;
import com.obvizo.v2.core.common.views.PluginWebView;
import com.obvizo.v2.core.common.views.dragview.DragLayoutUtils;
import com.obvizo.v2.core.common.views.dragview.VerticalDragLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.GBPhotoGalleryContent;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBItemPhoto;
import com.obvizo.v2.core.data.models.settings.GBSettingsShape;
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper;
import com.obvizo.v2.core.html.utils.PluginParams;
import com.obvizo.v2.core.restricted.premiumstickers.PremiumStickerView;
import com.obvizo.v2.core.restricted.views.RestrictedContentView;
import com.obvizo.v2.core.searchv4.activities.SearchDetailActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * Implements ImageListener so that DataManager photo downloads call back into imageRetrieved, and
 * OnScrollChangedCallback so that the scroll view reports its position through onScroll.
 */
public class ArticleDetailClassicFragment extends ContentWebViewBaseFragment
        implements IDataManager.ImageListener, ObservableWebView.OnScrollChangedCallback {

    static final String TAG = "ArticleDetailClassicFragment";

    static final int ID = R.layout.article_detail_classic_fragment;

    /**
     * Duration passed to the page's fadeIn call for each downloaded image.
     */
    private static int FADE_IN_TIME = 100;
    /**
     * Border width used both in the template's [BORDER_WIDTH] and as a dp value for the premium
     * sticker margins.
     */
    private static int BORDER_WIDTH = 1;

    private OpenPhotoJavascriptInterface mOpenPhotoJavascriptInterface;
    private ObservableScrollView mScrollView;
    private PluginWebView mWebView;
    private PremiumStickerView mPremiumStickerView;
    private RestrictedContentView mRestrictedContentView;
    private FrameLayout mFadingLayout;
    private ContentCornerBackgroundView mContentCornerBackgroundView;

    /**
     * Read from the DataManager details cache by article id, not from the arguments; it stays null
     * when the cache lookup fails, and several methods guard against that.
     */
    private GBArticle mArticle;
    private String mSectionId;
    private String mArticleId;
    private float screenDensity;

    /**
     * Zero means no size was found; onPageFinished then skips the JavaScript font update.
     */
    private int mTextFontSize = 0;
    /**
     * The full page HTML; loadWV patches its padding and onPageFinished strips image URLs from it,
     * so later loads use the modified string.
     */
    private String htmlContent;
    /**
     * Reset in onStart so photos are requested at most once per start, even when several pages
     * finish loading.
     */
    private boolean imagesRequested;

    /**
     * CSS pixel values for the template, and dp values when converted for the native overlay
     * views.
     */
    private int mPaddingLeft = 12;
    private int mPaddingRight = 12;
    private int mPaddingTop = 4;
    private int mPaddingBottom = 4;

    /**
     * Top margin of the section in dp; multiplied by screenDensity wherever it is compared with
     * pixel scroll offsets.
     */
    private int mMarginTop = 0;
    private boolean mIsRtl = false;

    private GBSettingsShape mBackgroundShape;

    /* If selected index is the same as swiped item */
    private Observer<Integer> mPageIndexObserver = null;

    private DetailsViewModel mViewModel;

    /**
     * Collapsed navbar height in pixels, used as an offset for the page top, the corner background
     * and the sticker.
     */
    private int navbarHeight;

    /**
     * Bound to the thread that constructs the fragment; imageRetrieved posts delayed iframe
     * handling through it.
     */
    private Handler mHandler = new Handler();

    public ArticleDetailClassicFragment() {
        // A newly constructed fragment has no arguments yet, so this call receives null and does
        // nothing; onCreate runs it again once the arguments exist.
        recoverBundle(getArguments());
    }

    /**
     * Restores the section id, article id, cached article and text size from the arguments; does
     * nothing when args is null.
     */
    private void recoverBundle(Bundle args) {
        if (args != null) {
            mSectionId = args.getString("section_id");
            mArticleId = args.getString("article_id");

            // A failed cache lookup is only logged and leaves mArticle null; onCreate then
            // navigates to the root screen.
            try {
                mArticle = (GBArticle) DataManager.instance()
                        .getItemFromCacheForDetails(mArticleId);
            } catch(Exception e) {
                GBLog.e(TAG, "Article could not be recovered");
            }

            //Font Size
            mTextFontSize = getActivity().getSharedPreferences("GB_TEXT_FONT_SIZE", Context.MODE_PRIVATE).getInt("textSize", -1);
            // Font size is taken from the first source holding a positive value: the saved
            // preference, then the "text_size" argument, then the host activity. For example,
            // preference -1 and argument 16 give 16; if all three are non-positive or the host is
            // another activity type, the value stays at or below zero.
            if (mTextFontSize <= 0) {
                mTextFontSize = args.getInt("text_size", -1);
                if (mTextFontSize <= 0) {
                    if (getActivity() instanceof ArticleDetailActivity) {
                        mTextFontSize = ((ArticleDetailActivity) getActivity()).getmArticleTextSize();
                    } else if (getActivity() instanceof SearchDetailActivity) {
                        mTextFontSize = ((SearchDetailActivity) getActivity()).getmArticleTextSize();
                    } else if (getActivity() instanceof BookmarkDetailActivity) {
                        mTextFontSize = ((BookmarkDetailActivity) getActivity()).getmArticleTextSize();
                    }
                }
            }
        }
    }

    /**
     * Only the article id is stored, so the article itself must already be in the DataManager
     * details cache for recoverBundle to find it; article must be non-null here. "index" is the
     * pager position later compared with the view model's selected index.
     */
    public static ArticleDetailClassicFragment newInstance(String sectionId, GBArticle article, int textSize, int position) {
        ArticleDetailClassicFragment f = new ArticleDetailClassicFragment();

        // Supply index input as an argument.
        Bundle args = new Bundle();
        args.putString("section_id", sectionId);
        args.putString("article_id", article.getId());
        args.putInt("text_size", textSize);
        args.putInt("index", position);
        f.setArguments(args);

        return f;
    }

    /**
     * Stores the size so the next page load reapplies it, then calls the page's setFontSize
     * function; before the view is created only the field changes.
     */
    public void updateFontSize(int fontSize) {
        mTextFontSize = fontSize;
        if (mWebView != null) {
            mWebView.loadUrl("javascript:setFontSize(" + fontSize + ");");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are available here, unlike in the constructor, so this is where the article
        // and font size are actually restored.
        recoverBundle(getArguments());
        // Without an article there is nothing to show, so the app returns to its root; the rest of
        // the method still runs and must tolerate the null.
        if (mArticle == null) {
            GBLinksManager.instance().navigateToRoot(getActivity());
        }

        // The section settings must be read before formatHtml, which uses mMarginTop and mIsRtl
        // when filling the template.
        mMarginTop =  Settings.getGbsettingsSectionsMarginTop(mSectionId, false);
        mIsRtl =  Settings.getGbsettingsSectionsIsrtl(mSectionId);
        navbarHeight = NavbarUtils.getCollapsedNavbarHeight(mSectionId);

        screenDensity = getResources().getDisplayMetrics().density;
        // Truncates the density before testing, so any density below 1 (for example 0.75) becomes
        // 1 and is never used as a divisor below 1.
        if ((int) screenDensity == 0) {
            screenDensity = 1;
        }

        //Get Background Shape
        mBackgroundShape = Settings.getGbsettingsSectionsShape(mSectionId);

        // formatHtml dereferences mArticle without checking, so it is only called when the article
        // exists; otherwise an empty page is used.
        if (mArticle != null) {
            htmlContent = formatHtml();
            GBLog.bigString(TAG, new StringBuilder(htmlContent));
        } else {
            htmlContent = "";
            GBLog.e(TAG, "Article was not initialized");
        }

        // Maps image id to its normal and large URL for the gallery JavaScript interface, skipping
        // null entries; a duplicated id keeps its first position but takes the later URLs.
        LinkedHashMap<String, GBPhotoGalleryContent> images = new LinkedHashMap<String, GBPhotoGalleryContent>();
        if (mArticle != null && mArticle.getImages() != null && mArticle.getImages().size() != 0) {
            int size = mArticle.getImages().size();
            for (int i = 0; i < size; i++) {
                if (mArticle.getImages().get(i) != null) {
                    images.put(mArticle.getImages().get(i).getId(), new GBPhotoGalleryContent(mArticle.getImages().get(i).getUrl(), mArticle.getImages().get(i).getLargeUrl()));
                }
            }
        }
        mOpenPhotoJavascriptInterface = new OpenPhotoJavascriptInterface(getActivity(), images, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(ID, container,false);

        // The WebView sits inside an ObservableScrollView, so scrolling is reported by the scroll
        // view rather than the WebView itself.
        mWebView = (PluginWebView) view.findViewById(R.id.article_webview);
        mScrollView = (ObservableScrollView) view.findViewById(R.id.article_scroll_view);
        mScrollView.addOnScrollChangedCallback(this);
        mScrollView.setClipToPadding(false);
        mContentCornerBackgroundView = (ContentCornerBackgroundView) view.findViewById(R.id.content_corner_view);
        RelativeLayout articleContainer = view.findViewById(R.id.article_container);

        // JavaScript must be enabled because fonts, images, sticker heights and anchors are all
        // driven through loadUrl("javascript:...") calls.
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        // These three interface names must match the names returned by getJavascriptInterfaceNames
        // in the client set up in onStart.
        mWebView.addJavascriptInterface(new HTML5VideoInterface(getActivity(), mSectionId), "VideoHTML5");
        mWebView.addJavascriptInterface(mOpenPhotoJavascriptInterface, "GalleryPicture");
        // Anchor positions reported by the page scroll the outer scroll view, since the WebView
        // does not scroll on its own here.
        mWebView.addJavascriptInterface(new AnchorsJavascriptInterface(position -> mScrollView.smoothScrollTo(0, position)), "AnchorsInterface");
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Background is black with an alpha of 1, nearly transparent, so the content behind the
        // page shows through.
        mWebView.setBackgroundColor(0x01000000);
        mWebView.getSettings().setMixedContentMode(
                WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        PluginParams pluginParams = new PluginParams();
        pluginParams.setAllMethodsAccess(true);
        // The -1 and the all-methods-access params are passed to the plugin WebView as they stand.
        mWebView.init(new PluginWebView.PluginSettings(mSectionId, -1, pluginParams));
        // mArticle may be null here, as in onCreate, when it could not be recovered.
        if (mArticle != null) {
            mWebView.setGbHref(mArticle.getUrl());
        }
        mWebView.setPageParams(getPageParams());

        // Premium articles always get the sticker; the fading overlay and restricted view are set
        // up only when the article is not the full version.
        if (mArticle != null && mArticle.isAvailableForSubscription()) {
            mPremiumStickerView = (PremiumStickerView) view.findViewById(R.id.article_premium_sticker);
            configurePremiumSticker();

            if(!mArticle.isFullVersion()){
                mFadingLayout = (FrameLayout) view.findViewById(R.id.overlay_view);
                mRestrictedContentView = (RestrictedContentView) view.findViewById(R.id.article_restricted_content_view);
                mRestrictedContentView.initUI(mSectionId);

                formatRestrictedContent();
            }
        }

        // The rounded corner background is used only for non-sharp shapes with a set, fully opaque
        // list background color; any opacity other than exactly 1.0 skips it.
        if (mBackgroundShape.getType() != GBUIShape.ShapeType.SHARP && Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId) != 0 && Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId) == 1.0f) {
            mContentCornerBackgroundView.initUI(mSectionId, Settings.getGbsettingsSectionsMarginLeft(mSectionId, true), Settings.getGbsettingsSectionsMarginRight(mSectionId, true));
            if(!NavbarUtils.isNavbarBackgroundTransparent(mSectionId)) {
                // With an opaque navbar the corner view starts below the navbar and is shown at
                // once only when the section has no top margin.
                mContentCornerBackgroundView.setY(navbarHeight);
                if(mMarginTop == 0) mContentCornerBackgroundView.displayBackground();
            }
        }

        // The insets id must match the key the host uses for detail screens; the bottom inset
        // becomes the container's bottom padding on each change.
        final String insetsId = mSectionId + "details";
        InsetsManager.INSTANCE.getScreenState(insetsId).observe(getViewLifecycleOwner(), new Observer<InsetsManager.OnScreenState>() {
            @Override
            public void onChanged(InsetsManager.OnScreenState s) {
                int bottomInset = InsetsManager.INSTANCE.getInsetValue(insetsId);
                articleContainer.setPadding(articleContainer.getPaddingLeft(), articleContainer.getPaddingTop(), articleContainer.getPaddingRight(), bottomInset);
            }
        });

        // Scoped to the activity, so all detail pages of the pager share one DetailsViewModel.
        mViewModel = ViewModelProviders.of(requireActivity()).get(DetailsViewModel.class);
        mViewModel.getDragType().observe(getViewLifecycleOwner(), new Observer<VerticalDragLayout.DragType>() {
            @Override
            public void onChanged(VerticalDragLayout.DragType type) {
                // While the page is dragged vertically the corner background is hidden; at rest it
                // follows the same threshold as onScroll.
                if(type.getTranslationY() != 0){
                    mContentCornerBackgroundView.hideBackground();
                } else {
                    // Threshold in pixels is the top margin times density plus the navbar height
                    // when the navbar is transparent; for example a margin of 10 at density 2 with
                    // a 56 px transparent navbar gives 76.
                    if (mScrollView.getScrollY() >= mMarginTop * screenDensity + (NavbarUtils.isNavbarBackgroundTransparent(mSectionId) ? navbarHeight : 0)) {
                        mContentCornerBackgroundView.displayBackground();
                    } else {
                        mContentCornerBackgroundView.hideBackground();
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing and resuming the WebView with the fragment lets media in the page stop and
        // restart with the screen.
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();

        Utils.resetWebViewVideosState(mWebView);
    }

    @Override
    public void onStart() {
        // A new client is set on every start, so the once-per-start image request flag is cleared
        // here first.
        imagesRequested = false;
        // Screen width in pixels is the width requested for each downloaded photo.
        final Point screenSizePixels = UiUtils.getScreenDimensions(GBApplication.getAppContext());
        mWebView.setWebViewClient(new CustomWebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after each page load: reapplies font size, sizes the sticker placeholders,
                // handles iframes and anchors, starts photo downloads and hooks scroll-state
                // reporting.
                List<GBItemPhoto> images = null;
                if (mArticle != null) {
                    images = mArticle.getImages();
                } else {
                    GBLog.e(TAG, "Article was not initialized");
                }

                // Font size is reapplied because every load starts from the template HTML.
                if (mTextFontSize != 0)
                    updateFontSize(mTextFontSize);

                if(mArticle != null && mArticle.isAvailableForSubscription()) {
                    displayPremiumSticker();
                }

                Utils.handleDetailIframes(mWebView, mSectionId);
                mWebView.handleAnchors();

                // Each valid image URL is removed from htmlContent, so a later reload does not
                // fetch the original URL, and the photo is requested through DataManager, whose
                // callback is imageRetrieved.
                if (images != null && !imagesRequested) {
                    for (final GBItemPhoto image : images) {
                        if (Utils.isStringValid(image.getUrl())) {
                            String regexURL = Pattern.quote(image.getUrl());
                            htmlContent = htmlContent.replaceAll(regexURL, "");
                            DataManager.instance().getItemPhoto(image.getId(), image.getUrl(), ArticleDetailClassicFragment.this, screenSizePixels.x,10);
                        }
                    }
                    imagesRequested = true;
                }

                // Another layout listener is added on each page finish. The first layout creates
                // the selected-page observer; later layouts push scroll state directly, but only
                // when this fragment's "index" argument equals the selected index.
                mScrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        if(mPageIndexObserver == null){
                            mPageIndexObserver = new Observer<Integer>() {
                                @Override
                                public void onChanged(Integer index) {
                                    // Only the currently selected page reports its scroll state,
                                    // so off-screen pages in the pager do not overwrite it.
                                    if(Objects.equals(index, getArguments().get("index"))){
                                        mViewModel.setScrollState(DragLayoutUtils.INSTANCE.getScrollState(mScrollView));
                                    }
                                }
                            };
                            mViewModel.getSelectedItemIndex().observe(getViewLifecycleOwner(), mPageIndexObserver);
                        } else{
                            Integer currentIndex = mViewModel.getSelectedItemIndex().getValue();

                            if(Objects.equals(currentIndex, getArguments().get("index"))){
                                mViewModel.setScrollState(DragLayoutUtils.INSTANCE.getScrollState(mScrollView));
                            }
                        }
                    }
                });

                mWebView.onPageFinish(ArticleDetailClassicFragment.this);
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Null or empty URLs are swallowed rather than loaded.
                if (url == null || url.length() <= 0)
                    return true;

                GBLog.d(TAG, "override url: " + url);

                // Order matters: YouTube links open the player first, then internal app links, and
                // only other URLs fall through to the plugin WebView's own handling; any exception
                // is logged and the URL is swallowed.
                try {
                    String youtubeId = Utils.getYoutubeIdFromUrl(url);
                    if(youtubeId != null) {
                        GBLinksManager.openYoutubePlayer(requireActivity(), youtubeId, url);
                        return true;
                    }
                    GBLinkContextBundle context = GBLinkContextBundle.createWebviewContext(getActivity(), url, mSectionId);
                    if (GBLinksManager.instance().processInternalLink(url, context)) {
                        return true;
                    } else {
                        return mWebView.interpretUrl(url);
                    }
                } catch (Exception e) {
                    GBLog.e(TAG, e.getMessage(), e);
                    return true;
                }
            }

            @Override
            protected String[] getJavascriptInterfaceNames() {
                return new String[]{
                        PluginWebView.Companion.getGBPOST_JAVASCRIPT_INTERFACE_NAME(),
                        "GalleryPicture",
                        "VideoHTML5",
                        "AnchorsInterface"
                };
            }
        });
        // The client is set before super.onStart so it is in place before the base class can
        // trigger a load.
        super.onStart();
    }

    /**
     * Takes a top offset in device pixels and converts it to CSS pixels, replacing only the first
     * padding-top value in the HTML. For example, 76 px at density 2 becomes padding-top:38px.
     */
    private void loadWV(int top) {
        // Guards the division below when onCreate has not yet set the density.
        screenDensity = screenDensity == 0 ? 1 : screenDensity;
        final int paddingTop = top;
        String top_px = "padding-top:" + (int) (paddingTop / screenDensity) + "px";

        htmlContent = htmlContent.replaceFirst("padding-top:\\d+px", top_px);
        GBLog.d(TAG, "htmlContent = "+htmlContent);

        // Load corresponding HTML
        String baseURL = Settings.getGbsettingsWebviewbaseurl();
        // A missing or "/" base URL falls back to the app base URL so relative links and resources
        // resolve against it.
        if (!Utils.isStringValid(baseURL) || baseURL.trim().contentEquals("/"))
            baseURL = GBLinksManager.getAppBaseURL();
        mWebView.loadDataWithBaseURL(baseURL, htmlContent, "text/html", "UTF-8", null);
    }

    /**
     * Builds the complete page by filling the section template with the article, then the raw
     * article_html wrapper with CSS values from settings. Requires a non-null mArticle, since it
     * is used before any null check.
     */
    private String formatHtml() {
        int marginTop, fontSize;
        int marginLeft, marginRight, radius, marginBottom, fontColor, linkColor;

        String textTemplate;

        String fontType, textTitle;

        marginBottom =  Settings.getGbsettingsSectionsMarginBottom(mSectionId, false);
        marginLeft =  Settings.getGbsettingsSectionsMarginLeft(mSectionId, false);
        marginRight =  Settings.getGbsettingsSectionsMarginRight(mSectionId, false);
        marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, false);

        //Retrieve template for detail
        textTemplate = Settings.getGbsettingsSectionDetailHtmltemplate(mSectionId);

        /*********
         * Text of the article
         */
        String htmlWithContent = mArticle.replaceTagsInString(textTemplate);

        // The empty wrapper div reserves space that displayPremiumSticker later sizes to the
        // native sticker's height.
        if (mArticle != null && mArticle.isAvailableForSubscription()) {
            htmlWithContent = "<div id=\"premiumStickerWrapper\"></div>" + htmlWithContent;
        }

        // Every img tag gets width and height attributes so images fit the page width.
        htmlWithContent = htmlWithContent.replaceAll("<img ", "<img max-width=\"100%\" height=auto ");
        htmlWithContent = Utils.encapsulateIframes(htmlWithContent);
        htmlWithContent = Utils.handleYoutubeIframe(htmlWithContent, mSectionId);
        /*
         * Create template html with variables
         */
        String template = DataManager.instance().getStringFromResources(R.raw.article_html);

        /**
         * Add custom CSS
         */
        String css = Settings.getGbsettingsSectionDetailCustomcss(mSectionId);
        if (css != null) {
            // String.replace changes every "</style>", so with several style blocks the custom CSS
            // is inserted after each one.
            template = template.replace("</style>", "</style><style type=\"text/css\">" + css + "</style>");
        }

        /**
         * Hide photos in html
         */

        if(Settings.getGbsettingsSectionDetailHidephotos(mSectionId)){
            // Runs after the custom CSS insertion, so the hiding rule is also added inside any
            // custom style block.
            template = template.replace("</style>", "\nimg {\ndisplay:none\n}\n</style>");
        }

        /*********
         * Setting var to html template with corresponding values
         */

        template = template.replace("[VIEWPORT]", String.format("width=%s user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1", "device-width"));
        // Corner radius comes from the section shape, converted from pixels to dp and written as
        // CSS px.
        radius = (int) UiUtils.convertPixelsToDp(GBUiUtils.INSTANCE.getRadiusForShape(getContext(), GBUISettingsHelper.INSTANCE.buildGBUIShape(mBackgroundShape)));

        template = template.replaceAll(Pattern.quote("[RADIUSTOPLEFT]"), radius + "px");
        template = template.replaceAll(Pattern.quote("[RADIUSTOPRIGHT]"), radius + "px");
        // Bottom corners are rounded only when there is a side margin; edge-to-edge content keeps
        // square bottom corners.
        template = template.replaceAll(Pattern.quote("[RADIUSBOTTOMLEFT]"), (marginLeft > 0 || marginRight > 0 ? radius : 0) + "px");
        template = template.replaceAll(Pattern.quote("[RADIUSBOTTOMRIGHT]"), (marginLeft > 0 || marginRight > 0 ? radius : 0) + "px");
        template = template.replaceAll(Pattern.quote("[MARGINLEFT]"), marginLeft + "px");
        template = template.replaceAll(Pattern.quote("[MARGINRIGHT]"), marginRight + "px");
        // Uses mMarginTop, read in onCreate from the same setting as the local marginTop.
        template = template.replaceAll(Pattern.quote("[MARGINTOP]"), mMarginTop + "px");
        // Restricted articles get no bottom margin or bottom padding, so the restricted overlay
        // continues directly under the content.
        template = template.replaceAll(Pattern.quote("[MARGINBOTTOM]"), (mArticle.isFullVersion() ? marginBottom : 0) + "px");
        template = template.replaceAll(Pattern.quote("[PADDINGLEFT]"), mPaddingLeft + "px");
        template = template.replaceAll(Pattern.quote("[PADDINGRIGHT]"), mPaddingRight +"px");
        template =template.replaceAll(Pattern.quote("[PADDINGTOP]"),mPaddingTop +"px");
        template = template.replaceAll(Pattern.quote("[PADDINGBOTTOM]"), (mArticle.isFullVersion() ? mPaddingBottom : 0) + "px");

        // Title
        fontType = Settings.getGbsettingsSectionDetailTitlefontFonttype(mSectionId);
        fontSize = Settings.getGbsettingsSectionDetailTitlefontSize(mSectionId);
        fontColor = Settings.getGbsettingsSectionDetailTitlefontColor(mSectionId);
        // Title and subtitle follow getTitleAlign, while body text uses the section text alignment
        // unless the section is right-to-left.
        textTitle = Utils.fontCss(fontType, fontSize, fontColor, getTitleAlign());
        String titleFont = Utils.fontFaceCss(fontType,
                DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionDetailTitlefontUrl(mSectionId)));

        // Subtitle
        fontType = Settings.getGbsettingsSectionDetailSubtitlefontFonttype(mSectionId);
        fontSize = Settings.getGbsettingsSectionDetailSubtitlefontSize(mSectionId);
        fontColor = Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId);
        String subtitleFont = Utils.fontCss(fontType, fontSize, fontColor, getTitleAlign());
        String subtitleFontFace = Utils.fontFaceCss(fontType,
                DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionDetailSubtitlefontUrl(mSectionId)));

        // Text
        fontType = Settings.getGbsettingsSectionDetailTextfontFonttype(mSectionId);
        int textColor = Settings.getGbsettingsSectionDetailTextfontColor(mSectionId);
        String align = mIsRtl ? "right" : Settings.getGbsettingsSectionDetailTextfontAlign(mSectionId);
        // Body text uses the reader's chosen size rather than a size from the settings.
        String text = Utils.fontCss(fontType, mTextFontSize, textColor, align);
        String textFont = Utils.fontFaceCss(fontType,
                DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionDetailTextfontUrl(mSectionId)));

        final String fontFamily = String.format("%s\n%s\n%s\n", titleFont, subtitleFontFace, textFont);

        // fontColor still holds the subtitle color at this point, which is what [SUBTITLECOLOR]
        // receives.
        template = template.replace("[FONT-FACE]", fontFamily)
                .replaceAll(Pattern.quote("[TITLEFONT]"), textTitle)
                .replaceAll(Pattern.quote("[SUBTITLEFONT]"), subtitleFont)
                .replaceAll(Pattern.quote("[SUBTITLECOLOR]"), UiUtils.colorForCss(fontColor))
                .replaceAll(Pattern.quote("[TEXTFONT]"), text)
                .replaceAll(Pattern.quote("[FONTSIZE]"), mTextFontSize + "px");

        linkColor = Settings.getGbsettingsSectionDetailLinkcolor(mSectionId);
        // A link color of 0 means unset and falls back to the subtitle color.
        template = template.replaceAll(Pattern.quote("[LINKCOLOR]"), UiUtils.colorForCss(linkColor == 0 ? Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId) : linkColor));

        int backgroundColor = Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId);
        float backgroundOpacity = Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId);
        // Background opacity is merged into the color before conversion to CSS.
        template = template.replaceAll(Pattern.quote("[BACKGROUNDCOLOR]"), UiUtils.colorForCss(UiUtils.addOpacity(backgroundColor, backgroundOpacity)));

        int borderColor = Settings.getGbsettingsSectionDetailBordercolor(mSectionId);

        // If no margin is set, the border color is cleared
        if (marginBottom + marginLeft + marginRight + marginTop == 0) {
            borderColor = 0;
        }
        template = template.replaceAll(Pattern.quote("[BORDERCOLOR]"), UiUtils.colorForCss(borderColor));
        template = template.replaceAll(Pattern.quote("[BORDER_WIDTH]"), BORDER_WIDTH+ "px");

        int separatorColor = Settings.getGbsettingsSectionsSeparatorcolor(mSectionId);
        template = template.replaceAll(Pattern.quote("[SEPARATORCOLOR]"), UiUtils.colorForCss(separatorColor));
        SettingsConstants.SeparatorType separatorType = Settings.getGbsettingsSectionsSeparatortype(mSectionId);
        template = template.replaceAll(Pattern.quote("[SEPARATORSTYLE]"), UiUtils.borderTypeForCss(separatorType));
        // Centered titles center the separator with auto side margins; other alignments pin it to
        // the left edge.
        if(Settings.getGbsettingsSectionsDetailTitleandinfosalign(mSectionId).equals("center")) {
            template = template.replaceAll(Pattern.quote("[SEPARATORMARGINLR]"), "auto");
        } else {
            template = template.replaceAll(Pattern.quote("[SEPARATORMARGINLR]"), "0");
        }

        // With global margins disabled the placeholder is removed; otherwise it is forced to zero
        // with !important.
        template = Settings.getGbsettingsSectionDisableGlobalMargins(mSectionId) ?
                template.replaceAll(Pattern.quote("[GLOBAL_MARGIN]"), "") :
                template.replaceAll(Pattern.quote("[GLOBAL_MARGIN]"), "0 !important");
        template = template.replace("[BLOCKQUOTE]", mIsRtl ? Utils.getRTLBlockquoteFormat() : Utils.getLTRBlockquoteFormat());
        // The dir attribute is added only when the template contains this exact body and main div
        // markup, newline included.
        template = mIsRtl ?
                template.replace("<body>\n<div class=\"main\">", "<body>\n<div class=\"main\" dir=\"rtl\">") :
                template;
        // Unfinished premium articles get an empty wrapper after the content, later sized to the
        // native restricted view.
        template = template.replace("[CONTENT]",
                htmlWithContent + ((mArticle != null && mArticle.isAvailableForSubscription() && !mArticle.isFullVersion()) ? "<div id=\"restrictedViewWrapper\"></div>" : ""));
        /*********
         * Get the correct images html with corresponding url
         */

        List<GBItemPhoto> images = mArticle.getImages();
        // Images whose id appears in the page have their src emptied, so they are shown only when
        // imageRetrieved fades in the downloaded file.
        if(images != null){
            for (GBItemPhoto image : images) {
                if(Utils.isStringValid(image.getUrl())) {
                    if(template.contains(image.getId())) {
                        String regexURL = Pattern.quote("src=\"" + image.getUrl() + "\"");
                        template = template.replaceAll(regexURL, "src=\"\"");
                    }
                }
            }
        }
        // Premium articles push the title down by 14px, leaving room for the sticker.
        if(mArticle != null && mArticle.isAvailableForSubscription()) {
            template = template.replaceAll(Pattern.quote("[TITLE_TOP_MARGIN]"), "margin-top:14px;");
        } else {
            template = template.replaceAll(Pattern.quote("[TITLE_TOP_MARGIN]"), "");
        }

        //////////////IMAGE_SHAPES///////////////
        String css2 = Utils.generateDetailImagesShapeCss(images, Settings.getGbsettingsSectionsShape(mSectionId));

        // Shape CSS for the images is added before every closing style tag.
        template = template.replaceAll("</style>", css2 + "\n </style>");

        return template;
    }

    /**
     * Centered when the section says so; otherwise right for right-to-left sections and left for
     * all others, whatever other value the setting holds.
     */
    private String getTitleAlign() {
        String align;
        if (Settings.getGbsettingsSectionsDetailTitleandinfosalign(mSectionId).equals("center")) {
            align = "center";
        } else {
            align = mIsRtl ? "right" : "left";
        }
        return align;
    }

    /**
     * Sets up the fading gradient and the restricted content view for a partial premium article;
     * called only from onCreateView after both views are found.
     */
    public void formatRestrictedContent() {
        int leftPadding = UiUtils.convertDpToPixel(mPaddingLeft);
        int rightPadding = UiUtils.convertDpToPixel(mPaddingRight);
        mRestrictedContentView.setPadding(leftPadding, 0, rightPadding, leftPadding);
        int backgroundColor = Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId);
        float opacity = Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId);
        // A zero list background falls back to the global background color, so the gradient fades
        // into the visible page color.
        backgroundColor = backgroundColor == 0 ? Settings.getGbsettingsBackgroundcolor() : backgroundColor;
        backgroundColor = UiUtils.addOpacity(backgroundColor, opacity);
        Drawable fadingDrawable = DataManager.getVectorDrawableFromResource(R.drawable.gradient_overlay);
        fadingDrawable = UiUtils.createColoredDrawable(fadingDrawable, backgroundColor);
        mFadingLayout.setBackground(fadingDrawable);
        mRestrictedContentView.setBackgroundColor(Color.TRANSPARENT);

        mFadingLayout.setVisibility(View.VISIBLE);
        mRestrictedContentView.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams fadingParams = (RelativeLayout.LayoutParams) mFadingLayout.getLayoutParams();
        // The gradient is inset by the section margins plus the content padding, while the
        // restricted view is inset only by the margins.
        fadingParams.leftMargin = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true) + leftPadding;
        fadingParams.rightMargin = Settings.getGbsettingsSectionsMarginRight(mSectionId, true) + rightPadding;
        mFadingLayout.setLayoutParams(fadingParams);

        RelativeLayout.LayoutParams restrictedParams = (RelativeLayout.LayoutParams) mRestrictedContentView.getLayoutParams();
        restrictedParams.leftMargin = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
        restrictedParams.rightMargin = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
        mRestrictedContentView.setLayoutParams(restrictedParams);
    }

    /**
     * Places the premium sticker over the top of the page, below the navbar and section top
     * margin, aligned like the title.
     */
    private void configurePremiumSticker() {
        mPremiumStickerView.setVisibility(View.VISIBLE);
        mPremiumStickerView.setBackgroundColor(Color.TRANSPARENT);
        int leftPadding = UiUtils.convertDpToPixel(mPaddingLeft);
        int rightPadding = UiUtils.convertDpToPixel(mPaddingRight);
        int topPadding = UiUtils.convertDpToPixel(24.0f);
        mPremiumStickerView.setPadding(leftPadding, topPadding, rightPadding, 0);
        if(Settings.getGbsettingsSectionsDetailTitleandinfosalign(mSectionId).equals("center")) {
            mPremiumStickerView.setAlignment("center");
        } else {
            mPremiumStickerView.setAlignment(mIsRtl ? "right" : Settings.getGbsettingsSectionsDetailTitleandinfosalign(mSectionId));
        }
        // Brought to the front so the sticker is drawn over the WebView.
        mPremiumStickerView.bringToFront();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPremiumStickerView.getLayoutParams();
        params.setMargins(UiUtils.convertDpToPixel(BORDER_WIDTH),
                UiUtils.convertDpToPixel(BORDER_WIDTH),
                UiUtils.convertDpToPixel(BORDER_WIDTH),
                0);

        params.topMargin = navbarHeight + Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
        params.leftMargin = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
        params.rightMargin = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
        mPremiumStickerView.setLayoutParams(params);
    }

    /**
     * Sends the native view heights, converted from pixels to CSS pixels, to the page so its
     * wrapper divs reserve the same space. For example, 96 px at density 2 is sent as 48.0.
     */
    private void displayPremiumSticker() {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:updatePremiumStickerHeight(" + mPremiumStickerView.getHeight()/screenDensity + ");");
            // The restricted view exists only for unfinished premium articles, so its height is
            // sent only then.
            if (mRestrictedContentView != null) {
                mWebView.loadUrl("javascript:updateRestrictedWrapperHeight(" + mRestrictedContentView.getHeight()/screenDensity + ");");
            }
        }
    }

    /**
     * Called by DataManager when a photo requested in onPageFinished has been saved locally; the
     * page's fadeIn function swaps in the local file for the element with this id.
     */
    @Override
    public void imageRetrieved(String idPict, String path) {
        GBLog.i(TAG, "Image retrieved "  + path);
        if (mWebView != null) {
            // Locale.US keeps the %d numbers in plain ASCII digits inside the JavaScript. The last
            // argument is 1 when the slideshow is disabled for the section, else 0.
            String javascript = String.format(Locale.US, "javascript:fadeIn('%s', '%s', %d, %d, %d);",idPict, "file://" + path, FADE_IN_TIME, -1, Settings.getGbsettingsSectionDetailDisableDiaporama(mSectionId) ? 1 : 0);
            GBLog.d(TAG, "Load image in Webview : " + javascript);
            mWebView.loadUrl(javascript);
        }

        // Iframes are handled again one second later, after the image is in the page.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.handleDetailIframes(mWebView, mSectionId);
            }
        }, 1000);
    }

    @Override
    public void onScroll(int x, int y) {
        if(getActivity() != null) {
            if (getActivity() instanceof ArticleDetailActivity) {
                ((ArticleDetailActivity) getActivity()).onScroll(x, y);
            }

            if (getActivity() instanceof BookmarkDetailActivity) {
                ((BookmarkDetailActivity) getActivity()).onScroll(x, y);
            }

            if (getActivity() instanceof SearchDetailActivity) {
                ((SearchDetailActivity) getActivity()).onScroll(x, y);
            }
        }

        mViewModel.setScrollState(DragLayoutUtils.INSTANCE.getScrollState(mScrollView));

        // Same pixel threshold as the drag observer: the corner background appears once the
        // content has scrolled past the top margin and, with a transparent navbar, the navbar
        // height.
        if (y >= mMarginTop * screenDensity + (NavbarUtils.isNavbarBackgroundTransparent(mSectionId) ? navbarHeight : 0)) {
            mContentCornerBackgroundView.displayBackground();
        } else {
            mContentCornerBackgroundView.hideBackground();
        }
    }

    public String getSectionId() {
        return mSectionId;
    }

    /**
     * Adds the WebView's top offset in its parent to its own scroll position.
     */
    public int getWebViewScrollY() {
        return mWebView.getScrollY() + mWebView.getTop();
    }

    @Override
    public void loadWV() {
        // The page top is the navbar height plus the top margin in pixels; for example 56 + 10 * 2
        // = 76 px, which loadWV writes as CSS padding.
        loadWV(navbarHeight + (int) (mMarginTop * screenDensity));
    }
}
