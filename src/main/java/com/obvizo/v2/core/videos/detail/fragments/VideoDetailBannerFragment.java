/*
 * Shows one video's detail page as generated HTML inside a PluginWebView that sits in a scroll
 * view. onCreate finds the video in the DataManager cache and builds the page with formatHtml by
 * filling the placeholders of a raw HTML template. loadWV then sets the top padding and loads that
 * HTML with a base URL. The WebViewClient installed in onStart reacts when the page finishes: it
 * requests the photos, applies the font size and premium sticker, and wires up scroll reporting.
 * Downloaded photos come back through imageRetrieved and are faded in by JavaScript, and page
 * scripts call openVideo through the VideoInterface bridge. Scroll callbacks from both views go to
 * the host activity and the shared DetailsViewModel, and they also show or hide the rounded corner
 * background.
 */
package com.obvizo.v2.core.videos.detail.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.obvizo.gbuikit.styles.GBUIShape;
import com.obvizo.gbuikit.utils.GBUiUtils;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.bookmarks.activities.BookmarkDetailActivity;
import com.obvizo.v2.core.common.activities.DailymotionVideoPlayerActivity;
import com.obvizo.v2.core.common.activities.VideoPlayerActivity;
import com.obvizo.v2.core.common.fragments.ContentWebViewBaseFragment;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.AnchorsJavascriptInterface;
import com.obvizo.v2.core.common.utils.CustomWebViewClient;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.HTML5VideoInterface;
import com.obvizo.v2.core.common.utils.IntentUtils;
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
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBItemPhoto;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.data.models.settings.GBSettingsShape;
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper;
import com.obvizo.v2.core.html.utils.PluginParams;
import com.obvizo.v2.core.restricted.premiumstickers.PremiumStickerView;
import com.obvizo.v2.core.restricted.views.RestrictedObstrusiveView;
import com.obvizo.v2.core.searchv4.activities.SearchDetailActivity;
import com.obvizo.v2.core.videos.detail.activities.VideoDetailActivity;
import com.obvizo.v2.data.Settings;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Acts as the DataManager image listener for photo downloads and as the scroll callback for both
 * the web view and the outer scroll view.
 */
public class VideoDetailBannerFragment extends ContentWebViewBaseFragment implements IDataManager.ImageListener, ObservableWebView.OnScrollChangedCallback {

    /**
     * Assigned directly by newInstance rather than carried in the arguments bundle, so only
     * instances built through newInstance have it set.
     */
    public RelativeLayout mCustomViewContainer;
    private String mSectionId;
    private PluginWebView mWebView;

    private ObservableScrollView mScrollView;
    private RelativeLayout mScrollViewContent;
    private PremiumStickerView mPremiumStickerView;
    private String mVideoId;
    private GBVideo mVideo;
    private String mVideoSubType;

    /**
     * The four paddings are CSS pixel values placed into the template. configurePremiumSticker
     * also converts the side paddings to device pixels so the sticker lines up with the text.
     */
    private int mPaddingLeft = 12;
    private int mPaddingRight = 12;
    private int mPaddingTop = 12;
    private int mPaddingBottom = 12;
    private int mMarginTop = 0;
    /**
     * Holds the text size read from preferences or the host activity. The value -1 means no
     * preference is stored. It feeds both the CSS and the page's setFontSize call, and a value of
     * 0 skips that call.
     */
    private int mTextFontSize;
    private int marginLeft = 0;
    private int marginRight = 0;
    private String htmlContent;

    private boolean mIsRtl = false;

    private DetailsViewModel mViewModel;
    /**
     * Created lazily on the first layout change after the page loads, so the selected-index
     * LiveData is observed only once per view.
     */
    private Observer<Integer> mPageIndexObserver = null;

    private GBSettingsShape mBackgroundShape;

    private ContentCornerBackgroundView mContentCornerBackgroundView;

    static final String TAG = "VideoDetailBannerFragment";

    static final int ID = R.layout.video_detail_classic_fragment;
    private int navbarHeight;

    /**
     * Passed as the duration argument of the page's fadeIn function for each downloaded image.
     */
    private static int FADE_IN_TIME = 100;
    private static int BORDER_WIDTH = 1;
    /**
     * Reset in onStart so the photo downloads are requested once per start, not on every page
     * load.
     */
    private boolean imagesRequested;
    /**
     * Used to convert between device pixels and CSS pixels when talking to the page.
     */
    private float screenDensity;

    private OpenPhotoJavascriptInterface mOpenPhotoJavascriptInterface;

    /**
     * Arguments are not yet attached when the constructor runs, so getArguments returns null here
     * and recoverBundle does nothing. The real recovery happens again in onCreate.
     */
    public VideoDetailBannerFragment() {
        super();
        recoverBundle(getArguments());
    }

    /**
     * Only the video id and subtype go into the bundle, and the video object itself is looked up
     * in the cache later. The index lets each page check whether it is the item currently selected
     * in the shared view model.
     */
    public static VideoDetailBannerFragment newInstance(String sectionId, GBVideo video, int textSizeIndex, RelativeLayout customViewContainer, int index) {
        VideoDetailBannerFragment fragment = new VideoDetailBannerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("section_id", sectionId);
        bundle.putString("video_id", video.getId());
        bundle.putString("subtype", video.getSubtype());
        bundle.putInt("text_size", textSizeIndex);
        bundle.putInt("video_index", index);
        fragment.setArguments(bundle);

        fragment.mCustomViewContainer = customViewContainer;
        return fragment;
    }

    /**
     * Restores the section, video id and subtype, works out the text size, and fetches the cached
     * video. It does nothing when args is null.
     */
    private void recoverBundle(Bundle args) {
        if (args != null) {
            mSectionId = args.getString("section_id");
            mVideoId = args.getString("video_id");
            mVideoSubType = args.getString("subtype");

            // When no size is stored, the size comes from whichever of the three detail activities
            // hosts the fragment. Under any other host it stays -1.
            SharedPreferences prefs = getActivity().getSharedPreferences("GB_TEXT_FONT_SIZE", Context.MODE_PRIVATE);
            mTextFontSize = prefs.getInt("textSize", -1);

            if (mTextFontSize == -1) {
                if (getActivity() instanceof VideoDetailActivity) {
                    mTextFontSize = ((VideoDetailActivity) getActivity()).getmArticleTextSize();
                } else if (getActivity() instanceof BookmarkDetailActivity) {
                    mTextFontSize = ((BookmarkDetailActivity) getActivity()).getmArticleTextSize();
                } else if (getActivity() instanceof SearchDetailActivity) {
                    mTextFontSize = ((SearchDetailActivity) getActivity()).getmArticleTextSize();
                }
            }

            // Stays null when the id is not in the detail cache, which onCreate handles by leaving
            // the screen.
            mVideo = (GBVideo) DataManager.instance().getItemFromCacheForDetails(mVideoId);
        }
    }

    /**
     * Stores the size for later template builds and, once the view exists, tells the loaded page
     * to apply it through its setFontSize function.
     */
    public void updateFontSize(int textSizeIndex) {
        mTextFontSize = textSizeIndex;
        if (mWebView != null) {
            mWebView.loadUrl("javascript:setFontSize(" + textSizeIndex + ");");
        }
    }

    /**
     * Asks the page for the video's height so the native sticker can sit just below it. The
     * sticker's own height is then reported back so the page can reserve room for it.
     */
    public void displayPremiumSticker() {
        if (mWebView != null) {
            mWebView.evaluateJavascript("javascript:getVideoHeight()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    // The JavaScript result comes back as a JSON string. For example, "\"240px\""
                    // is stripped to 240 and parsed to 240f.
                    String heightStr = s.replace("px", "");
                    heightStr = heightStr.replace("\"", "");
                    float webViewMedia = 0;
                    try {
                        // Any parse failure leaves the height at 0, which puts the sticker right
                        // under the top padding.
                        webViewMedia = Float.parseFloat(heightStr);
                    } catch (Exception e) {
                    }
                    // The height plus the top padding, both in dp, becomes a pixel offset. For
                    // example, 240 + 12 dp at density 2 gives 504 px.
                    configurePremiumSticker(UiUtils.convertDpToPixel(webViewMedia + mPaddingTop));
                    // Converts device pixels back to CSS pixels. For example, a 60 px sticker plus
                    // 48 px of spacing at density 2 gives 54.
                    mWebView.loadUrl("javascript:updatePremiumStickerHeight(" + (mPremiumStickerView.getHeight() + UiUtils.convertDpToPixel(24)) / screenDensity + ");");
                }
            });
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recoverBundle(getArguments());
        // Without a cached video, the app returns to the root screen and the rest of the setup is
        // skipped.
        if (mVideo == null) {
            GBLinksManager.instance().navigateToRoot(getActivity());
            return;
        }
        // These section settings must be read before formatHtml, because the template uses the RTL
        // flag, margins and shape.
        mIsRtl = Settings.getGbsettingsSectionsIsrtl(mSectionId);
        mMarginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, false);
        screenDensity = getResources().getDisplayMetrics().density;
        // The cast truncates, so any density below 1, such as 0.75, becomes 0 and is replaced by 1
        // to avoid dividing by zero later.
        screenDensity = (int) screenDensity == 0 ? 1 : screenDensity;
        navbarHeight = NavbarUtils.getCollapsedNavbarHeight(mSectionId);
        mBackgroundShape = Settings.getGbsettingsSectionsShape(mSectionId);
        marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, false);
        marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, false);
        // The HTML is built once per creation. loadWV later rewrites only its padding-top, and
        // onPageFinished removes the photo URLs from it.
        htmlContent = formatHtml();
        GBLog.bigString(TAG, new StringBuilder(htmlContent));

        // Maps image id to thumbnail and large URLs in insertion order, skipping null entries. The
        // photo interface uses it to open a gallery from the page.
        LinkedHashMap<String, GBPhotoGalleryContent> pictureList = new LinkedHashMap<>();
        if (mVideo != null && mVideo.getImages() != null && mVideo.getImages().size() != 0) {
            for (int i = 0, size = mVideo.getImages().size(); i < size; i++) {
                if (mVideo.getImages().get(i) != null) {
                    pictureList.put(mVideo.getImages().get(i).getId(), new GBPhotoGalleryContent(mVideo.getImages().get(i).getUrl(), mVideo.getImages().get(i).getLargeUrl()));
                }
            }
        }
        // The same instance is exposed to page scripts under the name GalleryPicture in
        // onCreateView.
        mOpenPhotoJavascriptInterface = new OpenPhotoJavascriptInterface(getActivity(), pictureList, this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are looked up before the null check so that onStart and the scroll callbacks
        // still find them when no video was found.
        View view = inflater.inflate(ID, container, false);


        mScrollView = view.findViewById(R.id.video_scrollView);
        mScrollViewContent = view.findViewById(R.id.video_scrollView_content);
        mWebView = view.findViewById(R.id.article_webview);
        if (mVideo == null) {
            return view;
        }
        // The web view and the scroll view both report to onScroll.
        mWebView.addOnScrollChangedCallback(this);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // The names given here must match the list returned by getJavascriptInterfaceNames in the
        // client set in onStart.
        mWebView.addJavascriptInterface(new WebAppInterfaceVideo(getActivity()), "VideoInterface");
        mWebView.addJavascriptInterface(new HTML5VideoInterface(getActivity(), mSectionId), "VideoHTML5");
        mWebView.addJavascriptInterface(mOpenPhotoJavascriptInterface, "GalleryPicture");
        // The page scrolls inside the outer scroll view rather than by itself, so anchor jumps
        // reported by the page are applied to the scroll view.
        mWebView.addJavascriptInterface(new AnchorsJavascriptInterface(scrollY -> mScrollView.smoothScrollTo(0, scrollY)), "AnchorsInterface");
        // A transparent background lets the template's CSS background and the native corner view
        // show through.
        mWebView.setBackgroundColor(0x00000000);
        mWebView.getSettings().setAllowFileAccess(true);
        // Compatibility mode lets passive http media load inside the https base URL while blocking
        // active http content such as scripts.
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        PluginParams params = new PluginParams();
        params.setAllMethodsAccess(true);

        mWebView.init(new PluginWebView.PluginSettings(mSectionId, -1, params));
        mWebView.setGbHref(mVideo.getUrl());
        mWebView.setPageParams(getPageParams());
        mContentCornerBackgroundView = view.findViewById(R.id.content_corner_view);

        mScrollView.addOnScrollChangedCallback(this);
        mScrollView.setClipToPadding(false);

        // Subscription videos show the native sticker. Videos that are not the full version also
        // get a restricted overlay, pushed down by the collapsed navbar height so it starts below
        // the navbar.
        if (mVideo != null && mVideo.isAvailableForSubscription()) {
            mPremiumStickerView = view.findViewById(R.id.video_premium_sticker);
            mPremiumStickerView.setVisibility(View.VISIBLE);

            if (!mVideo.isFullVersion()) {
                RestrictedObstrusiveView restricted = view.findViewById(R.id.video_obstrusive_view);
                restricted.initUI(mSectionId);
                restricted.setPadding(restricted.getPaddingLeft(), restricted.getPaddingTop() + NavbarUtils.getCollapsedNavbarHeight(mSectionId), restricted.getPaddingRight(), restricted.getPaddingBottom());
                restricted.setVisibility(View.VISIBLE);
            }
        }

        mContentCornerBackgroundView = view.findViewById(R.id.content_corner_view);
        // The rounded corner backdrop is used only for non-sharp shapes with a non-zero, fully
        // opaque background color.
        if (mBackgroundShape.getType() != GBUIShape.ShapeType.SHARP &&
                Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId) != 0
                && Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId) == 1) {
            mContentCornerBackgroundView.initUI(mSectionId, Settings.getGbsettingsSectionsMarginLeft(mSectionId, true), Settings.getGbsettingsSectionsMarginRight(mSectionId, true));
            if (!NavbarUtils.isNavbarBackgroundTransparent(mSectionId)) {
                // With an opaque navbar the backdrop starts right below it. Without a top margin
                // it is shown at once, because there is no gap to scroll past first.
                mContentCornerBackgroundView.setY(navbarHeight);

                if (mMarginTop == 0) {
                    mContentCornerBackgroundView.displayBackground();
                }
            }
        }


        // Scoped to the activity, so every detail page shares the same drag, scroll and selection
        // state.
        mViewModel = ViewModelProviders.of(getActivity()).get(DetailsViewModel.class);

        // The backdrop is hidden while the page is being dragged. When the drag rests, it uses the
        // same scroll threshold as onScroll.
        mViewModel.getDragType().observe(getViewLifecycleOwner(), new Observer<VerticalDragLayout.DragType>() {
            @Override
            public void onChanged(VerticalDragLayout.DragType dragType) {
                if (dragType.getTranslationY() != 0) {
                    mContentCornerBackgroundView.hideBackground();
                } else {
                    if (mScrollView.getScrollY() >= GBUiUtils.INSTANCE.convertDpToPixel(mMarginTop, getContext()) + (NavbarUtils.isNavbarBackgroundTransparent(mSectionId) ? navbarHeight : 0)) {
                        mContentCornerBackgroundView.displayBackground();
                    } else {
                        mContentCornerBackgroundView.hideBackground();
                    }
                }
            }
        });

        // Bottom insets are tracked per section for detail screens. The value is applied as bottom
        // padding on the scroll content, while the scroll view's other paddings are kept.
        String insetsId = mSectionId + "details";

        InsetsManager.INSTANCE.getScreenState(insetsId).observe(getViewLifecycleOwner(), new Observer<InsetsManager.OnScreenState>() {
            @Override
            public void onChanged(InsetsManager.OnScreenState onScreenState) {
                final int bottomPadding = InsetsManager.INSTANCE.getInsetValue(insetsId);
                mScrollViewContent.setPadding(mScrollView.getPaddingLeft(),
                        mScrollView.getPaddingTop(),
                        mScrollView.getPaddingRight(),
                        bottomPadding);
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        // The flag is reset and a new client is set on every start, so the photos are requested
        // again after each start.
        imagesRequested = false;
        mWebView.setWebViewClient(new CustomWebViewClient() {


            @Override
            public void onPageFinished(WebView view, String url) {
                // The first finished load requests the large thumbnail under the video's id and
                // every photo with a valid URL. Each result arrives through imageRetrieved.
                List<GBItemPhoto> photos = mVideo.getImages();
                if (!imagesRequested) {
                    GBVideo currentNews = mVideo;
                    final Point size = UiUtils.getScreenDimensions(GBApplication.getAppContext());
                    DataManager.instance().getItemPhoto(currentNews.getId(), currentNews.getLargeThumbnail(), VideoDetailBannerFragment.this, size.x, 10);

                    if (photos != null) {
                        for (GBItemPhoto photo : photos) {
                            if (Utils.isStringValid(photo.getUrl())) {
                                // Removes the photo URLs from the stored HTML so a later loadWV
                                // reload does not point at the remote images again. formatHtml has
                                // already blanked their src attributes.
                                htmlContent = htmlContent.replaceAll(Pattern.quote(photo.getUrl()), "");
                                DataManager.instance().getItemPhoto(photo.getId(), photo.getUrl(), VideoDetailBannerFragment.this, size.x, 10);
                            }
                        }
                    }
                    imagesRequested = true;
                }

                if (mTextFontSize != 0) {
                    updateFontSize(mTextFontSize);
                }
                // Parsed as null check first, then the non-short-circuit and, so this is true only
                // for a non-null video that is available for subscription.
                if (mVideo == null ? false : true & mVideo.isAvailableForSubscription()) {
                    displayPremiumSticker();

                }
                // Iframe handling and anchor wiring need the finished page, which is why they run
                // here and not at load time.
                Utils.handleDetailIframes(mWebView, mSectionId);
                mWebView.handleAnchors();
                mScrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // The first layout change subscribes to the selected index. Later layout
                        // changes push the scroll state directly, but only when this page's stored
                        // index is the selected one.
                        if (mPageIndexObserver == null) {
                            mPageIndexObserver = new Observer<Integer>() {
                                @Override
                                public void onChanged(Integer index) {
                                    if (index == getArguments().get("video_index")) {
                                        mViewModel.setScrollState(DragLayoutUtils.INSTANCE.getScrollState(mScrollView));
                                    }
                                }
                            };
                            mViewModel.getSelectedItemIndex().observe(getViewLifecycleOwner(), mPageIndexObserver);
                        } else {
                            if (mViewModel.getSelectedItemIndex().getValue() == getArguments().get("video_index")) {
                                mViewModel.setScrollState(DragLayoutUtils.INSTANCE.getScrollState(mScrollView));
                            }
                        }
                    }
                });
                // The plugin web view is notified before the base client's own page-finished
                // handling.
                mWebView.onPageFinish(VideoDetailBannerFragment.this);
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Internal app links are handled by the link manager. Anything else is left to the
                // plugin web view to interpret. An empty URL or an exception returns true, so the
                // web view never navigates by itself in those cases.
                if (url != null && url.length() > 0) {
                    try {
                        if (GBLinksManager.instance().processInternalLink(url, GBLinkContextBundle.createWebviewContext(getActivity(), url, mSectionId)))
                            return true;

                        return mWebView.interpretUrl(url);
                    } catch (Exception e) {
                        GBLog.w(TAG, e.getMessage());
                    }
                }
                return true;
            }

            @Override
            protected String[] getJavascriptInterfaceNames() {
                // Lists the JavaScript bridges the base client knows about. The entries match the
                // interfaces added in onCreateView plus the plugin post interface.
                return new String[]{
                        PluginWebView.Companion.getGBPOST_JAVASCRIPT_INTERFACE_NAME(),
                        "GalleryPicture",
                        "VideoInterface",
                        "AnchorsInterface",
                        "VideoHTML5"
                };
            }
        });
        super.onStart();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pausing the web view suspends its media and timers along with the fragment.
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
        // After resume, playback state in the page is reset through Utils.
        Utils.resetWebViewVideosState(mWebView);

    }

    /**
     * y is in device pixels and becomes CSS pixels in the template. For example, 168 px at density
     * 2 replaces the first padding-top with 84px. Only the first padding-top in the HTML is
     * changed.
     */
    private void loadWV(int y) {

        if (htmlContent != null) {
            screenDensity = screenDensity == 0 ? 1 : screenDensity;

            // Replace the padding top of the content
            htmlContent = htmlContent.replaceFirst("padding-top:\\d+px", "padding-top:" + (int) (y / screenDensity) + "px");

            // Load HTML
            String baseURL = Settings.getGbsettingsWebviewbaseurl();

            // A blank base URL or a bare slash falls back to the app's own base URL, so relative
            // links and https mixed content resolve against it.
            if (!Utils.isStringValid(baseURL) || baseURL.trim().contentEquals("/")) {
                baseURL = GBLinksManager.getAppBaseURL();
            }

            mWebView.loadDataWithBaseURL(baseURL, htmlContent, "text/html", "UTF-8", null);
        }
    }

    /**
     * Branches are tried in order. An ExoPlayer event for a non-wmaker video opens the native
     * player with request code 1. Next, the "Youtube" and "dailymotion" subtypes, checked
     * case-sensitively, open their own players. A URL without a YouTube id opens the internal
     * browser when it is valid and a generic view intent otherwise. Any remaining URL plays in the
     * YouTube player using the id taken from it.
     */
    private void openVideo(String url, boolean isExoplayerevent) {
        Utils.stopMusicService();
        String youtubeId = Utils.getYoutubeIdFromUrl(url);

        // The stored subtype comes from the arguments, while the later branches read the subtype
        // from the video object.
        boolean isWeMakerVideo = mVideoSubType != null && mVideoSubType.equals("wmaker");

        if (isExoplayerevent && !isWeMakerVideo) {
            Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
            intent.putExtra("player_url", url);
            intent.putExtra("exoplayer_enabled", Settings.getGbsettingsSectionsEnableexoplayervideo(mSectionId));
            getActivity().startActivityForResult(intent, 1);

        } else if (mVideo.getSubtype().contentEquals("Youtube")) {
            GBLinksManager.openYoutubePlayer(requireActivity(), mVideo.getUnformattedId(), url);
        } else if (mVideo.getSubtype().contentEquals("dailymotion")) {
            DailymotionVideoPlayerActivity.startActivity(getActivity(), url);
        } else if (youtubeId == null || youtubeId.length() == 0) {

            if (URLUtil.isValidUrl(url)) {
                IntentUtils.startInternalBrowser(getActivity(), url, mSectionId);
            } else {
                IntentUtils.doActionView(getActivity(), url);
            }
        } else
            GBLinksManager.openYoutubePlayer(requireActivity(), youtubeId, url);
    }

    /**
     * Bridge exposed to page scripts as VideoInterface, so the template can hand video URLs to
     * openVideo.
     */
    public class WebAppInterfaceVideo {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        WebAppInterfaceVideo(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void openVideo(String urlVideo, boolean isExoplayerevent) {
            VideoDetailBannerFragment.this.openVideo(urlVideo, isExoplayerevent);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the player launch in openVideo. When the player returns a URL,
        // the video is routed again with the ExoPlayer flag off, so one of the other branches
        // handles it.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String playerUrl = data.getStringExtra("player_url");
            openVideo(playerUrl, false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fills the raw video_html template step by step. Each placeholder is replaced with a literal,
     * quoted pattern, and the section content and image CSS are inserted last. The local margin
     * variables hide the fields of the same name.
     */
    private String formatHtml() {
        // Get margin
        int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, false);
        int marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, false);
        int marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, false);
        int marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, false);

        // retrieve layout and add in local webview
        String htmlTemplate = Settings.getGbsettingsSectionDetailHtmltemplate(mSectionId);
        if (mVideo != null && mVideo.isAvailableForSubscription()) {
            // The empty wrapper gives the page an element in which to reserve space for the native
            // premium sticker.
            htmlTemplate = "<div id=\"premiumStickerWrapper\"></div>" + htmlTemplate;
        }
        // Move the embed tag to the top of the template
        htmlTemplate = htmlTemplate.replace("[EMBEDHTML]", "");
        htmlTemplate = "[EMBEDHTML]" + htmlTemplate;

        // The video's own tag replacement fills the template with its data before the result goes
        // into the outer page.
        String content = mVideo.replaceTagsInString(htmlTemplate);
        content = content.replaceAll("<img ", "<img max-width=\"100%\" height=auto ");
        content = content.replaceAll("<iframe ", "<iframe max-width=\"100%\" height=auto ");

        String format = DataManager.instance().getStringFromResources(R.raw.video_html);

        String customCss = Settings.getGbsettingsSectionDetailCustomcss(mSectionId);


        if (customCss != null) {
            // Every closing style tag is replaced, so the custom CSS closes the current style
            // block and adds its own after it.
            customCss = "</style><style type=\"text/css\">" + customCss + "</style>";
            format = format.replace("</style>", customCss);
        }
        // Hide photos in webview option
        if (Settings.getGbsettingsSectionDetailHidephotos(mSectionId)) {
            // Adds an img rule that hides photos in the page when the section is set to hide them.
            format = format.replace("</style>", "\nimg {\ndisplay:none\n}\n</style>");
        }

        // Viewport
        String uiWebViewK = "width=%s user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1";
        String viewportContent = String.format(uiWebViewK, "device-width");
        format = format.replace("[VIEWPORT]", viewportContent);
        // Margin content
        format = format.replaceAll(Pattern.quote("[MARGINLEFT]"), marginLeft + "px");
        format = format.replaceAll(Pattern.quote("[MARGINRIGHT]"), marginRight + "px");
        // The top margin uses the field read in onCreate from the same setting, so it matches the
        // local value.
        format = format.replaceAll(Pattern.quote("[MARGINTOP]"), mMarginTop + "px");
        format = format.replaceAll(Pattern.quote("[PADDINGLEFT]"), mPaddingLeft + "px");
        format = format.replaceAll(Pattern.quote("[PADDINGRIGHT]"), mPaddingRight + "px");
        format = format.replaceAll(Pattern.quote("[PADDINGTOP]"), mPaddingTop + "px");
        format = format.replaceAll(Pattern.quote("[MARGINBOTTOM]"), marginBottom + "px");
        format = format.replaceAll(Pattern.quote("[PADDINGBOTTOM]"), mPaddingBottom + "px");

        // The shape radius comes back in pixels and is written as CSS pixels in dp units.
        int radius = (int) UiUtils.convertPixelsToDp(GBUiUtils.INSTANCE.getRadiusForShape(getContext(), GBUISettingsHelper.INSTANCE.buildGBUIShape(mBackgroundShape)));

        format = format.replaceAll(Pattern.quote("[RADIUSTOPLEFT]"), radius + "px");
        format = format.replaceAll(Pattern.quote("[RADIUSTOPRIGHT]"), radius + "px");

        // The bottom corners are rounded only when there is a side margin. For example, with left
        // and right margins of 0 the bottom radius becomes 0px while the top keeps the shape
        // radius.
        format = format.replaceAll(Pattern.quote("[RADIUSBOTTOMLEFT]"), (marginLeft > 0 || marginRight > 0 ? radius : 0) + "px");
        format = format.replaceAll(Pattern.quote("[RADIUSBOTTOMRIGHT]"), (marginLeft > 0 || marginRight > 0 ? radius : 0) + "px");

        // Fonts
        String titleFontType = Settings.getGbsettingsSectionDetailTitlefontFonttype(mSectionId);
        int titleFontSize = Settings.getGbsettingsSectionDetailTitlefontSize(mSectionId);
        int titleFontColor = Settings.getGbsettingsSectionDetailTitlefontColor(mSectionId);
        // RTL forces right alignment unless the section asks for center, which takes precedence
        // over RTL.
        String titleAlign = mIsRtl ? "right" : Settings.getGbsettingsSectionsDetailTitleandinfosalign(mSectionId);
        titleAlign = Settings.getGbsettingsSectionsDetailTitleandinfosalign(mSectionId).equals("center") ? "center" : titleAlign;
        String titleFont = Utils.fontCss(titleFontType, titleFontSize, titleFontColor, titleAlign);
        String titleFontUrl = Utils.fontFaceCss(titleFontType, DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionDetailTitlefontUrl(mSectionId)));

        String subtitleFontType = Settings.getGbsettingsSectionDetailSubtitlefontFonttype(mSectionId);
        int subtitleFontSize = Settings.getGbsettingsSectionDetailSubtitlefontSize(mSectionId);
        int subtitleFontColor = Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId);
        String subtitleAlign = mIsRtl ? "right" : Settings.getGbsettingsSectionsDetailTitleandinfosalign(mSectionId);
        subtitleAlign = Settings.getGbsettingsSectionsDetailTitleandinfosalign(mSectionId).equals("center") ? "center" : subtitleAlign;
        String subtitleFont = Utils.fontCss(subtitleFontType, subtitleFontSize, subtitleFontColor, subtitleAlign);
        String subtitleFontUrl = Utils.fontFaceCss(subtitleFontType, DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionDetailSubtitlefontUrl(mSectionId)));

        String textFontType = Settings.getGbsettingsSectionDetailTextfontFonttype(mSectionId);

        int textFontColor = Settings.getGbsettingsSectionDetailTextfontColor(mSectionId);
        String textAlign = mIsRtl ? "right" : Settings.getGbsettingsSectionDetailTextfontAlign(mSectionId);
        // The body text uses the preference or activity size rather than a section setting.
        String textFont = Utils.fontCss(textFontType, mTextFontSize, textFontColor, textAlign);
        String textFontUrl = Utils.fontFaceCss(textFontType, DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionDetailTextfontUrl(mSectionId)));

        //Replace fonts
        format = format.replace("[FONT-FACE]", String.format("%s\n%s\n%s\n", titleFontUrl, subtitleFontUrl, textFontUrl));
        format = format.replaceAll(Pattern.quote("[TITLEFONT]"), titleFont);
        format = format.replaceAll(Pattern.quote("[SUBTITLEFONT]"), subtitleFont);
        format = format.replaceAll(Pattern.quote("[TEXTFONT]"), textFont);
        format = format.replaceAll(Pattern.quote("[FONTSIZE]"), mTextFontSize + "px");

        // Link color
        int linkColor = Settings.getGbsettingsSectionDetailLinkcolor(mSectionId);

        // A link color of 0 falls back to the subtitle color.
        if (linkColor == 0) {
            linkColor = Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId);
        }
        String linkColorCss = UiUtils.colorForCss(linkColor);
        format = format.replaceAll(Pattern.quote("[LINKCOLOR]"), linkColorCss);
        format = format.replaceAll(Pattern.quote("[LINKCOLOR]"), linkColorCss);

        //Set background color
        int color = Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId);
        float opacity = Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId);

        // The background color combines with the section opacity before being written as CSS.
        int backgroundColor = UiUtils.addOpacity(color, opacity);
        format = format.replaceAll(Pattern.quote("[BACKGROUNDCOLOR]"), UiUtils.colorForCss(backgroundColor));

        //Set border of webview
        int borderColor = Settings.getGbsettingsSectionDetailBordercolor(mSectionId);

        // Content with no margins at all gets a border color of 0, so no visible border is drawn
        // against the screen edges.
        borderColor = marginBottom + marginLeft + marginRight + marginTop == 0 ? 0 : borderColor;
        format = format.replaceAll(Pattern.quote("[BORDERCOLOR]"), UiUtils.colorForCss(borderColor));
        format = format.replaceAll(Pattern.quote("[BORDER_WIDTH]"), BORDER_WIDTH + "px");

        // Set separator
        int separatorColor = Settings.getGbsettingsSectionsSeparatorcolor(mSectionId);
        String separatorColorHex = UiUtils.colorForCss(separatorColor);
        format = format.replaceAll(Pattern.quote("[SEPARATORCOLOR]"), separatorColorHex);

        String separatorStyle = UiUtils.borderTypeForCss(Settings.getGbsettingsSectionsSeparatortype(mSectionId));
        format = format.replaceAll(Pattern.quote("[SEPARATORSTYLE]"), separatorStyle);

        // Centered title layouts center the separator with auto side margins. Otherwise it sits at
        // the start.
        if (Settings.getGbsettingsSectionsDetailTitleandinfosalign(mSectionId).equals("center")) {
            format = format.replaceAll(Pattern.quote("[SEPARATORMARGINLR]"), "auto");
        } else {
            format = format.replaceAll(Pattern.quote("[SEPARATORMARGINLR]"), "0");
        }

        // Set blockquote style
        format = format.replace("[BLOCKQUOTE]", mIsRtl ? Utils.getRTLBlockquoteFormat() : Utils.getLTRBlockquoteFormat());

        if (Settings.getGbsettingsSectionDisableGlobalMargins(mSectionId)) {
            format = format.replaceAll(Pattern.quote("[GLOBAL_MARGIN]"), "");
        } else {
            format = format.replaceAll(Pattern.quote("[GLOBAL_MARGIN]"), "0 !important");
        }

        // The dir attribute is added only when the template contains this exact body and main div
        // text.
        if (mIsRtl) {
            format = format.replace("<body>\n<div class=\"main\">", "<body>\n<div class=\"main\" dir=\"rtl\">");
        }
        format = format.replace("[CONTENT]", content);

        List<GBItemPhoto> photos = mVideo.getImages();
        if (photos != null) {
            for (GBItemPhoto photo : photos) {
                if (Utils.isStringValid(photo.getUrl())) {
                    // Photo src attributes are emptied so the images appear only after download,
                    // when imageRetrieved fades them in from local files.
                    format = format.replaceAll(Pattern.quote("src=\"" + photo.getUrl() + "\""), "src=\"\"");
                }
            }
        }

        // With Premium Sticker
        if (mVideo != null && mVideo.isAvailableForSubscription()) {
            format = format.replaceAll(Pattern.quote("[TITLE_TOP_MARGIN]"), "margin-top:14px;");
        } else {
            format = format.replaceAll(Pattern.quote("[TITLE_TOP_MARGIN]"), "");
        }

        // Adds the per-image shape CSS in front of every closing style tag.
        format = format.replaceAll("</style>", Utils.generateDetailImagesShapeCss(photos, Settings.getGbsettingsSectionsShape(mSectionId)) + "\n </style>");
        return format;
    }

    @Override
    public void imageRetrieved(String imageId, String filePath) {
        GBLog.i(TAG, "Image retrieved " + filePath);

        if (mWebView != null) {
            String imagePath = "file://" + filePath;
            // The last argument is 1 when the section disables the slideshow and 0 otherwise.
            String image = String.format(Locale.US, "javascript:fadeIn('%s', '%s', %d, %d, %d);", imageId, imagePath, FADE_IN_TIME, -1, Settings.getGbsettingsSectionDetailDisableDiaporama(mSectionId) ? 1 : 0);
            GBLog.d(TAG, "Load image in Webview : " + image);
            mWebView.loadUrl(image);
        }
    }

    @Override
    public void onScroll(int l, int t) {
        // Scroll events go to whichever of the three detail activities hosts the page.
        if (getActivity() instanceof VideoDetailActivity) {
            ((VideoDetailActivity) getActivity()).onScroll(l, t);
        }
        if (getActivity() instanceof BookmarkDetailActivity) {
            ((BookmarkDetailActivity) getActivity()).onScroll(l, t);
        }
        if (getActivity() instanceof SearchDetailActivity) {
            ((SearchDetailActivity) getActivity()).onScroll(l, t);
        }

        // Keeps the shared view model's scroll state current for the drag layout.
        mViewModel.setScrollState(DragLayoutUtils.INSTANCE.getScrollState(mScrollView));

        // The threshold is the top margin in pixels plus the navbar height when the navbar is
        // transparent. For example, 10 dp at density 2 is 20 px, and with a 56 px transparent
        // navbar the backdrop appears at 76 px.
        if (t >= GBUiUtils.INSTANCE.convertDpToPixel(mMarginTop, getContext()) + (NavbarUtils.isNavbarBackgroundTransparent(mSectionId) ? navbarHeight : 0)) {
            mContentCornerBackgroundView.displayBackground();
        } else {
            mContentCornerBackgroundView.hideBackground();
        }
    }

    public String getSectionId() {
        return mSectionId;
    }

    public int getScrollY() {
        // Returns the web view's own scroll offset, not the outer scroll view's.
        return mWebView.getScrollY();
    }

    @Override
    protected void loadWV() {
        // Starts the content below the collapsed navbar and the top margin. For example, a 112 px
        // navbar and a 10 dp margin at density 2 give 132 px, which loadWV writes as 66px.
        loadWV(NavbarUtils.getCollapsedNavbarHeight(mSectionId) + (int) (mMarginTop * screenDensity));
    }

    /**
     * y is the pixel offset below the video. The sticker is moved further down by the section's
     * top margin and the collapsed navbar height, and it gets the same side insets as the page
     * text.
     */
    private void configurePremiumSticker(int y) {
        mPremiumStickerView.setBackgroundColor(0x00000000);
        int padL = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true) + UiUtils.convertDpToPixel(mPaddingLeft);
        int padR = Settings.getGbsettingsSectionsMarginRight(mSectionId, true) + UiUtils.convertDpToPixel(mPaddingRight);
        mPremiumStickerView.setPadding(padL, UiUtils.convertDpToPixel(24), padR, 0);

        mPremiumStickerView.setY(y + Settings.getGbsettingsSectionsMarginTop(mSectionId, true) + NavbarUtils.getCollapsedNavbarHeight(mSectionId));

        // Center alignment wins over RTL. Otherwise RTL forces right, and any other case uses the
        // section's alignment.
        if (Settings.getGbsettingsSectionsDetailTitleandinfosalign(mSectionId).equals("center")) {
            mPremiumStickerView.setAlignment("center");
        } else {
            mPremiumStickerView.setAlignment(mIsRtl ? "right" : Settings.getGbsettingsSectionsDetailTitleandinfosalign(mSectionId));
        }
    }

}
