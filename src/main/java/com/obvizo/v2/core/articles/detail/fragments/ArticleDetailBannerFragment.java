/*
 * Shows one article as a scrolling page: section settings and the article's fields are merged into
 * HTML, which is loaded into a plugin web view inside an observable scroll view, with an optional
 * header image above it that shrinks as the user scrolls. Data flows from the arguments bundle
 * through recoverBundle and onCreate, where formatHtml builds the page and also picks the header
 * image and sets hasHeaderImage. onCreateView then reads those fields to lay out the header, the
 * web view, the premium sticker and the restricted-content overlay, so formatHtml must run first.
 * The web view client installed in onStart requests each article image from DataManager when the
 * page finishes, and imageRetrieved pushes each result into the page through a JavaScript call.
 * onScroll resizes the header, moves the rounded corner view, forwards the offset to the host
 * activity and publishes scroll state through the activity-scoped DetailsViewModel shared by all
 * pages.
 */
package com.obvizo.v2.core.articles.detail.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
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
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout;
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

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives downloaded images through imageRetrieved (IDataManager.ImageListener) and scroll
 * offsets through onScroll, because onCreateView registers this fragment as a callback on
 * mScrollView.
 */
public class ArticleDetailBannerFragment extends ContentWebViewBaseFragment implements IDataManager.ImageListener, ObservableWebView.OnScrollChangedCallback {

    static final String TAG = "ArticleDetailBannerFragment";
    /**
     * Passed as the third argument of the page's fadeIn JavaScript call in imageRetrieved.
     */
    private static int FADE_IN_TIME  = 100;
    /**
     * Written into the [BORDER_WIDTH] template placeholder as a px value.
     */
    private static int BORDER_WIDTH = 1;
    /**
     * Layout inflated in onCreateView; every findViewById in this class expects its ids to be in
     * it.
     */
    static final int ID = R.layout.article_content_detail_banner_fragment;
    /**
     * Key for nearly every Settings and NavbarUtils lookup, so it must be recovered before any of
     * them run in onCreate.
     */
    protected String mSectionId;

    private String mArticleId;
    protected GBArticle mArticle;
    /**
     * Section template whose [CONTENT] placeholder receives the article body before formatHtml
     * wraps the result into the outer raw-resource template.
     */
    protected String mHtmlTemplate;
    /**
     * Final page handed to loadWV; onPageFinished later removes the URLs of images it has
     * requested.
     */
    private String mHtmlContent;

    private PluginWebView mWebView;

    protected RelativeLayout mScrollViewContent;
    private ObservableScrollView mScrollView;
    private GBRelativeLayout mImageHeaderContainer;
    private ImageView imageHeader;
    /**
     * Font size in px. It is resolved in recoverBundle, written into [FONTSIZE] and [TEXTFONT],
     * and reapplied through JavaScript after each page load when it is not 0.
     */
    private int mTextFontSize = 0;
    private RestrictedContentView mRestrictedContentView;

    /**
     * Full header height in px, computed in onCreate; the whole scroll geometry in onScroll is
     * measured against it.
     */
    public float imageContainerInitialHeight = 1;
    /**
     * Extra px added to the header height when onCreate computes it, so it only has an effect if
     * set before onCreate.
     */
    public int mAdditionalImageContainerHeight = 0;
    /**
     * Starts true and is cleared by getFirstImageAndReplaceInHTML or onCreateView when no usable
     * header URL is found; many layout formulas branch on it.
     */
    public boolean hasHeaderImage = true;



    /**
     * Equals the collapsed navbar height when the navbar is opaque, so the header starts below it;
     * otherwise 0.
     */
    protected int imageContainerTopMargin = 0;
    /**
     * Non-zero only when the section shape is not sharp and the detail background is a fully
     * opaque colour. The web view is then pulled up by this much so it slides under the rounded
     * corner view.
     */
    protected int cornerViewHeight = 0;

    protected ContentCornerBackgroundView contentCornerBackgroundView;

    public PremiumStickerView mPremiumStickerView;
    private FrameLayout mFadingLayout;


    /**
     * Horizontal and vertical content paddings, treated as dp for the sticker and restricted views
     * (convertDpToPixel) and written as px into the CSS placeholders.
     */
    public int mPaddingLeft = 12;
    public int mPaddingRight= 12;
    public int mPaddingTop= 8;
    public int mPaddingBottom= 8;
    public GBSettingsShape mBackgroundShape;
    public boolean mIsRtl = false;
    /**
     * Ensures images are requested only once per onStart, even if onPageFinished fires several
     * times.
     */
    private boolean imagesRequested;

    /**
     * Header image URLs chosen by getFirstImageAndReplaceInHTML during formatHtml; a null or empty
     * mHeaderImageUrl means no header.
     */
    private String mHeaderImageUrl = null, mLargeHeaderImageUrl = null;
    /**
     * Key of the header image in the gallery map; it becomes "header" when the chosen image is not
     * one of the article's listed images.
     */
    private String mHeaderImageId = null;
    private OpenPhotoJavascriptInterface mOpenPhotoJavascriptInterface;

    /**
     * Created lazily on the first layout change after a page load, so the fragment observes the
     * selected page index only once.
     */
    private Observer<Integer> mPageIndexObserver = null;
    private DetailsViewModel mViewModel;
    /**
     * Collapsed navbar height in px, used as an offset throughout the scroll and corner
     * calculations.
     */
    public int navbarHeight;

    /**
     * Bound to the looper of the thread that constructs the fragment; imageRetrieved uses it to
     * re-run iframe handling one second later.
     */
    private Handler mHandler = new Handler();

    //In order to create a new fragment we need an empty public constructor
    public ArticleDetailBannerFragment(){
        // In the newInstance path the arguments are set only after construction, so getArguments()
        // is null here and recoverBundle does nothing; onCreate runs it again once arguments
        // exist.
        recoverBundle(getArguments());
    }

    /**
     * Only ids travel in the bundle, so the article is fetched again from DataManager's details
     * cache. If that fails it is logged and mArticle stays null, which onCreate treats by
     * navigating to the root. Font size is resolved in order: saved preference, then bundle
     * "text_size", then the host activity's size, each step used only while the value is still 0
     * or less. Example: preference -1 and bundle 16 give 16.
     */
    private void recoverBundle(Bundle bundle) {
        if(bundle != null){
            mSectionId = bundle.getString("section_id");
            mArticleId = bundle.getString("article_id");
            try{
                mArticle = (GBArticle) DataManager.instance().getItemFromCacheForDetails(mArticleId);
            }
            catch (Exception e){
                GBLog.e(TAG, "Article could not be recovered");
            }
            mHtmlTemplate = bundle.getString("htmlTemplate");
            // Needs an attached activity; it is only reached with a non-null bundle, which in
            // practice means from onCreate.
            SharedPreferences settings = getActivity().getSharedPreferences("GB_TEXT_FONT_SIZE", Context.MODE_PRIVATE);
            // Get saved value of the font size
            mTextFontSize = settings.getInt("textSize", -1);
            if (mTextFontSize <= 0)
                mTextFontSize =  bundle.getInt("text_size", -1);
            if (mTextFontSize<=0) {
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

    /**
     * The arguments hold only the article id, not the article, so the article must be findable
     * again through DataManager's details cache when onCreate runs.
     */
    public static ArticleDetailBannerFragment newInstance(String sectionId, GBArticle article, int textSize, String htmlTemplate, int index) {
        ArticleDetailBannerFragment fragment = new ArticleDetailBannerFragment();
        Bundle bundle = fragment.buildArgumentsBundle(sectionId, article, textSize, htmlTemplate, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A null template is replaced by the section's configured detail template. "index" is later
     * compared with DetailsViewModel's selected page index to decide whether this page publishes
     * its scroll state. The article must be non-null because its id is read.
     */
    protected Bundle buildArgumentsBundle(String sectionId, GBArticle article, int textSize, String htmlTemplate, int index) {
        Bundle bundle = new Bundle();
        bundle.putString("section_id", sectionId);
        bundle.putString("article_id", article.getId());
        bundle.putInt("text_size", textSize);
        if (htmlTemplate == null) {
            htmlTemplate = Settings.getGbsettingsSectionDetailHtmltemplate(sectionId);
        }
        bundle.putString("htmlTemplate", htmlTemplate);
        bundle.putInt("index", index);
        return bundle;
    }

    /**
     * Stores the size so the next page load reapplies it, and calls the page's setFontSize
     * function immediately when the web view exists. Before onCreateView the value is only stored.
     */
    public void updateFontSize(int textSize) {
        mTextFontSize = textSize;
        if (mWebView != null) {
            mWebView.loadUrl("javascript:setFontSize(" + textSize + ");");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.recoverBundle(getArguments());
        if(mArticle == null){
            // Navigation is requested but execution continues, so the code below keeps its own
            // null checks on mArticle.
            GBLinksManager.instance().navigateToRoot(getActivity());
        }
        mIsRtl = Settings.getGbsettingsSectionsIsrtl(mSectionId);

        navbarHeight = NavbarUtils.getCollapsedNavbarHeight(mSectionId);

        screenDensity = getResources().getDisplayMetrics().density;
        // A density whose integer part is 0 is replaced by 1; for example 0.75 truncates to 0 and
        // becomes 1. The value is later used as a divisor in displayPremiumSticker.
        screenDensity = (int)screenDensity == 0 ? 1 : screenDensity;

        mBackgroundShape = Settings.getGbsettingsSectionsShape(mSectionId);
        // Same condition as in onCreateView: rounded shape, a non-zero detail background colour
        // and opacity exactly 1.0. Only then does the corner view get a height.
        if (mBackgroundShape.getType() != GBUIShape.ShapeType.SHARP && Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId) != 0 && Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId) == 1.0f) {
            cornerViewHeight = getResources().getDimensionPixelSize(R.dimen.article_detail_content_corner_height);
        }

        if (getActivity() != null) {
            // Header height is screen width divided by 1.5 plus the extra height; for example 1080
            // px gives 720 px. Without an activity the dimension resource is used instead.
            imageContainerInitialHeight = ((UiUtils.getScreenWidth(getActivity())/1.5f)+mAdditionalImageContainerHeight);
        } else {
            imageContainerInitialHeight = getResources().getDimension(R.dimen.article_content_detail_banner_image_header_height)+mAdditionalImageContainerHeight;
        }
        // The ArticleDetailBannerNoNavbarFragment subclass never offsets the header, even with an
        // opaque navbar.
        if (!NavbarUtils.isNavbarTransparent(mSectionId) && !(this instanceof  ArticleDetailBannerNoNavbarFragment)) {
            imageContainerTopMargin = NavbarUtils.getCollapsedNavbarHeight(mSectionId);
        }

        //Recover webContent
        if (mArticle != null) {
            // formatHtml dereferences mArticle at once, which is why it runs only inside this
            // check.
            mHtmlContent = formatHtml();
            GBLog.bigString(TAG, new StringBuilder(mHtmlContent));
        }else {
            mHtmlContent = "";
            GBLog.e(TAG, "Article was not initialized");
        }
        // Gallery map from image id to URLs, in the article's image order with null entries
        // skipped; page JavaScript reaches it through the "GalleryPicture" interface.
        LinkedHashMap<String, GBPhotoGalleryContent> mPictureList = new LinkedHashMap<>();
        if(mArticle != null && mArticle.getImages() != null && mArticle.getImages().size() != 0){
            int imagesSize = mArticle.getImages().size();
            for(int i = 0 ; i < imagesSize ; ++i)
            {

                if(mArticle.getImages().get(i) != null)
                    mPictureList.put(mArticle.getImages().get(i).getId(), new GBPhotoGalleryContent(mArticle.getImages().get(i).getUrl(), mArticle.getImages().get(i).getLargeUrl()));
            }
        }

            mOpenPhotoJavascriptInterface = new OpenPhotoJavascriptInterface(getActivity(), mPictureList, this);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment

        GBLog.i(TAG, "onCreateView: ");
        View view = inflater.inflate(ID, container, false);

        //Manage the webView content
        if (mArticle != null && mArticle.isAvailableForSubscription()) {

            // The sticker drawn over the image is used only by ArticleDetailBannerInfosFragment
            // when a header image exists; every other case uses the in-flow sticker.
            if((this instanceof ArticleDetailBannerInfosFragment) && hasHeaderImage)
                mPremiumStickerView = view.findViewById(R.id.article_premium_sticker_over_image);
            else
                mPremiumStickerView = view.findViewById(R.id.article_premium_sticker);
            configurePremiumSticker();

            // Only articles that are not the full version get the fading overlay and the
            // restricted content view. formatRestrictedContent needs both views found first.
            if(!mArticle.isFullVersion()){
                mFadingLayout = view.findViewById(R.id.overlay_view);
                mRestrictedContentView = view.findViewById(R.id.article_restricted_content_view);
                mRestrictedContentView.initUI(mSectionId);
                formatRestrictedContent();
            }
        }

        mScrollView = view.findViewById(R.id.scroll_view);
        mScrollView.setDisallowChildFocus();
        // From here on every scroll of this view reaches onScroll.
        mScrollView.addOnScrollChangedCallback(this);
        mScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mScrollView.setClipToPadding(false);

        mWebView = view.findViewById(R.id.article_webview);


        // Consuming the long click and disabling long-clickable stops the web view's default
        // long-press handling.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                return true;
            }
        });
        mWebView.setLongClickable(false);

        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        mWebView.getSettings().setLoadWithOverviewMode(true);


        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);

        // These interface names must match the list returned by getJavascriptInterfaceNames in
        // onStart.
        mWebView.addJavascriptInterface(new HTML5VideoInterface(getActivity(), mSectionId), "VideoHTML5");
        mWebView.addJavascriptInterface(mOpenPhotoJavascriptInterface, "GalleryPicture");

        // The page reports an anchor's y offset, and the outer scroll view scrolls, since the web
        // view sits inside it rather than scrolling itself.
        AnchorsJavascriptInterface anchorsInterface = new AnchorsJavascriptInterface(y -> mScrollView.smoothScrollTo(0, y));
        mWebView.addJavascriptInterface(anchorsInterface, "AnchorsInterface");

        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setBackgroundColor(0x01000000);
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        final PluginParams params = new PluginParams();
        params.setAllMethodsAccess(true);
        // All plugin methods are opened to the page; -1 is passed as it stands.
        final PluginWebView.PluginSettings pluginSettings = new PluginWebView.PluginSettings(mSectionId, -1, params);
        mWebView.init(pluginSettings);
        if (mArticle != null)
            mWebView.setGbHref(mArticle.getUrl());
        mWebView.setPageParams(getPageParams());

        imageHeader = view.findViewById(R.id.image_header);
        imageHeader.setScaleType(ImageView.ScaleType.CENTER_CROP);

        mImageHeaderContainer = view.findViewById(R.id.image_header_container);
        mImageHeaderContainer.setIsRtl(mIsRtl);

        // The header container is sized to the full header height and pushed below an opaque
        // navbar by imageContainerTopMargin.
        RelativeLayout.LayoutParams params_image_header_container = (RelativeLayout.LayoutParams) mImageHeaderContainer.getLayoutParams();
        params_image_header_container.height = (int) imageContainerInitialHeight;
        params_image_header_container.topMargin = imageContainerTopMargin;
        mImageHeaderContainer.setLayoutParams(params_image_header_container);


        // A header exists only if formatHtml chose a URL; otherwise hasHeaderImage is cleared
        // here.
        if(mHeaderImageUrl != null && mHeaderImageUrl.length() != 0){


            DataManager.instance().loadItemImage(mHeaderImageUrl, imageHeader, null);
            // When no id was recorded, the id is recovered by matching URLs against the article's
            // images; the loop keeps the last match.
            if (mHeaderImageId==null && mArticle!=null) {
                for (int i = 0; i < mArticle.getImages().size(); i++) {
                    if (Utils.isStringValid(mArticle.getImages().get(i).getUrl()) && mArticle.getImages().get(i).getUrl().equals(mHeaderImageUrl)) {
                        mHeaderImageId = mArticle.getImages().get(i).getId();
                    }
                }
            }

            // If the header image is not in the gallery map, the map is rebuilt so that a "header"
            // entry comes first and the old entries follow in order. The copy is needed because
            // the same map is cleared before refilling. Example: {a, b} becomes {header, a, b}.
            if (!mOpenPhotoJavascriptInterface.getmList().containsKey(mHeaderImageId)) {
                LinkedHashMap<String, GBPhotoGalleryContent> listCopy = new LinkedHashMap(mOpenPhotoJavascriptInterface.getmList());
                mOpenPhotoJavascriptInterface.getmList().clear();
                mOpenPhotoJavascriptInterface.getmList().put("header", new GBPhotoGalleryContent(mHeaderImageUrl, mLargeHeaderImageUrl));
                mOpenPhotoJavascriptInterface.getmList().putAll(listCopy);
                mHeaderImageId = "header";
            }


            imageHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the header opens the gallery at the header image unless the section
                    // disables the slideshow.
                    if (!Settings.getGbsettingsSectionDetailDisableDiaporama(mSectionId))
                    mOpenPhotoJavascriptInterface.showDetailGalleryImage(mHeaderImageId, true, 0, imageHeader.getHeight(),0, 0);
                }
            });
        }else
            hasHeaderImage = false;


        if(!hasHeaderImage){
            mImageHeaderContainer.setVisibility(View.GONE);
        }

        int mWebViewContainerTopMargin = hasHeaderImage ? (int) (imageContainerInitialHeight + imageContainerTopMargin) : (navbarHeight + cornerViewHeight);

        RelativeLayout.LayoutParams webViewLayoutParams = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
        webViewLayoutParams.topMargin = mWebViewContainerTopMargin - cornerViewHeight;
        mWebView.setLayoutParams(webViewLayoutParams);

        if (mFadingLayout != null && mPremiumStickerView != null) {
            // Waits until the overlay and web view are measured. If the web view's bottom minus
            // the overlay height reaches the sticker's bottom (very short content), the overlay is
            // cut down by the distance between the sticker and the overlay. The listener then
            // removes itself, and returning false skips each frame drawn while it is attached.
            mFadingLayout.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        public boolean onPreDraw() {
                            if (mFadingLayout.getY() > 0 && mFadingLayout.getMeasuredHeight() > 0 && mWebView.getMeasuredHeight() > 0) {
                                if (mWebView.getY() + mWebView.getMeasuredHeight() - mFadingLayout.getMeasuredHeight() <= mPremiumStickerView.getY() + mPremiumStickerView.getHeight()) {
                                    RelativeLayout.LayoutParams params_restricted = (RelativeLayout.LayoutParams) mFadingLayout.getLayoutParams();
                                    int internalOffSet = (int)(mPremiumStickerView.getY() - mFadingLayout.getY());
                                    params_restricted.height = mFadingLayout.getMeasuredHeight() - internalOffSet;
                                    mFadingLayout.setLayoutParams(params_restricted);
                                }
                                mFadingLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                            }
                            return false;
                        }
                    });
        }

        contentCornerBackgroundView = view.findViewById(R.id.content_corner_view);

        // The corner view is set up only under the same condition that gave cornerViewHeight a
        // value in onCreate.
        if(mBackgroundShape.getType() != GBUIShape.ShapeType.SHARP && Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId) != 0 && Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId) == 1.0f){
            initCornerView();
            configureCornerView();
        }

        mScrollViewContent = view.findViewById(R.id.scrollView_content);

        //Insets
        InsetsManager.INSTANCE.getScreenState(getInsetsId()).observe(getViewLifecycleOwner(), this::onScreenStateChanged);


        // Scoped to the activity so every page in the pager shares the same drag, scroll and
        // selected-index state.
        mViewModel = ViewModelProviders.of(getActivity()).get(DetailsViewModel.class);

        mViewModel.getDragType().observe(getViewLifecycleOwner(), new Observer<VerticalDragLayout.DragType>() {
            @Override
            public void onChanged(@Nullable VerticalDragLayout.DragType dragType) {
                // While the drag layout is translated, the corner background is hidden. Otherwise
                // it follows the same thresholds that onScroll uses for the current scroll
                // position.
                if (dragType.getTranslationY()!=0) {
                    contentCornerBackgroundView.hideBackground();
                } else if (hasHeaderImage) {
                    // Example with an opaque background, the header container at Y 0, header 720,
                    // corner 24 and navbar 56: the background shows once the scroll reaches 720 -
                    // 24 - 56 = 640.
                    if (mScrollView.getScrollY() >= imageContainerInitialHeight - cornerViewHeight - (((!isNavbarTransparent(true) && mImageHeaderContainer.getY()==0 ? navbarHeight : 0)))) {
                        contentCornerBackgroundView.displayBackground();
                    }
                } else if (!isNavbarTransparent(true)) {
                    contentCornerBackgroundView.displayBackground();
                } else if (mScrollView.getScrollY() >= navbarHeight) {
                    contentCornerBackgroundView.displayBackground();
                } else {
                    contentCornerBackgroundView.hideBackground();
                }
            }
        });
        return view;
    }

    /**
     * Insets**/

    protected void onScreenStateChanged(InsetsManager.OnScreenState onScreenState){
        int insetsValue = InsetsManager.INSTANCE.getInsetValue(getInsetsId());
        mScrollViewContent.setPadding(mScrollViewContent.getPaddingLeft(), mScrollViewContent.getPaddingTop(), mScrollViewContent.getPaddingRight(), insetsValue);
    }

    protected String getInsetsId(){
        // This id must be the same one used for both observing the screen state and reading the
        // inset value.
        return mSectionId+"details";
    }

    /**
     * Must run before configureCornerView, which assumes the view is initialised and visible.
     */
    public  void  initCornerView(){
            contentCornerBackgroundView.initUI(mSectionId);
            contentCornerBackgroundView.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the starting Y so the corner sits on the header's bottom edge, moved down by the navbar
     * when the navbar is opaque. It equals onScroll's formula at t = 0 and scroll 0, so the first
     * scroll does not jump. Without a header it sits under the navbar, with its background shown
     * at once for an opaque navbar background.
     */
    protected void configureCornerView(){
        if(hasHeaderImage){
            contentCornerBackgroundView.setY(imageContainerInitialHeight - cornerViewHeight + (!isNavbarTransparent(false) ? navbarHeight : 0));
        }else {
            contentCornerBackgroundView.setY(navbarHeight);
            if(!isNavbarTransparent(true)){
                contentCornerBackgroundView.displayBackground();
            }
        }
    }

    @Override
    public void onStart() {
         // Cleared each start so the next finished page load requests the images again.
         imagesRequested = false;

        // The screen width in px is passed to DataManager as the requested image width.
        final Point screenSizePixels = UiUtils.getScreenDimensions(GBApplication.getAppContext());
        mWebView.setWebViewClient(new CustomWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                //Prepare all images
                final List<GBItemPhoto> images;
                // Steps run in order: reapply the font size, format iframes, wire anchors, report
                // the sticker height, request images, then hook scroll-state publishing to layout
                // changes.
                if(mArticle != null)
                {
                    images = mArticle.getImages();
                }
                else
                {
                    images =  null;
                    GBLog.e(TAG, "Article was not initialized");
                }
                //even if we don't get images we continue

                //Recover the text size of the article
                if (mTextFontSize!=0)
                    updateFontSize(mTextFontSize);

                //Format iframes in a div containing the screen width and apply a video ratio css property
                Utils.handleDetailIframes(mWebView, mSectionId);

                mWebView.handleAnchors();

                if(mArticle != null && mArticle.isAvailableForSubscription()){
                    displayPremiumSticker();
                }
                //Load all images
                if (images != null && !imagesRequested) {
                    for (final GBItemPhoto sampleImage : images) {
                        if (Utils.isStringValid(sampleImage.getUrl()) && mHtmlContent.contains(sampleImage.getId())) {
                            //Regex to delete all occurrences of image url in the HTML content to avoid getting the image by imageId on loadUrl
                            mHtmlContent = mHtmlContent.replaceAll(Pattern.quote(sampleImage.getUrl()), "");

                            //Ask the DataManager for the image, the result comes back through imageRetrieved
                            DataManager.instance().getItemPhoto(sampleImage.getId(), sampleImage.getUrl(), ArticleDetailBannerFragment.this, screenSizePixels.x, 10);
                        }
                    }
                    imagesRequested = true;
                }
                // Layout changes, such as images arriving, change the scroll range, so the scroll
                // state is published again whenever this page is the selected one. The first
                // layout only registers the observer that publishes on later selection changes.
                mScrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                        if (mPageIndexObserver == null) {
                            mPageIndexObserver = new Observer<Integer>() {
                                @Override
                                public void onChanged(@Nullable Integer integer) {
                                    // The "index" argument identifies this page, so only the
                                    // visible page writes its scroll state to the shared
                                    // ViewModel.
                                    if (Objects.equals(integer, getArguments().get("index"))) {
                                        mViewModel.setScrollState(DragLayoutUtils.INSTANCE.getScrollState(mScrollView));
                                    }
                                }
                            };
                            mViewModel.getSelectedItemIndex().observe(getViewLifecycleOwner(), mPageIndexObserver);
                        } else {
                            if (Objects.equals(mViewModel.getSelectedItemIndex().getValue(), getArguments().get("index"))) {
                                mViewModel.setScrollState(DragLayoutUtils.INSTANCE.getScrollState(mScrollView));
                            }
                        }
                    }
                });
                // Notifies the plugin web view before the base client's onPageFinished runs.
                mWebView.onPageFinish(ArticleDetailBannerFragment.this);

                super.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                GBLog.d(TAG, " loading resource : " + url);
            }


            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {

                // Handling order: internal app links, then YouTube links opened in the player,
                // then the plugin web view's own URL scheme. Empty URLs and any exception return
                // true, so the web view never navigates away on its own.
                if (url != null && url.length() > 0) {
                    try {
                        //Try to process the Url as a Obvizo Link
                        if (GBLinksManager.instance().processInternalLink(url,GBLinkContextBundle.createWebviewContext(getActivity(),url,mSectionId))) {
                            //It is a GBLink and we stop here
                            return true;
                        } else {
                            String youtubeId = Utils.getYoutubeIdFromUrl(url);
                            if (youtubeId != null) {
                                GBLinksManager.openYoutubePlayer(requireActivity(), youtubeId, url);
                                return true;
                            }
                            //No link and we interpret the main pattern <gbPost://content, ...> for direct URI scheme call to the fragment
                            return mWebView.interpretUrl(url);

                        }
                    } catch (Exception e) {
                        GBLog.e(TAG, e.getMessage(), e);
                        return true;
                    }
                } else {
                    return true;
                }

            }

            @Override
            protected String[] getJavascriptInterfaceNames() {
                // Must list exactly the interface names added to the web view in onCreateView.
                return new String[]{PluginWebView.Companion.getGBPOST_JAVASCRIPT_INTERFACE_NAME(), "GalleryPicture", "VideoHTML5", "AnchorsInterface"};
            }
        });

        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the web view together with the fragment, and resumes it in onResume.
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
        // Video state inside the page is reset each time the fragment resumes.
        Utils.resetWebViewVideosState(mWebView);
    }

    @Override
    protected void loadWV() {

        // Relative URLs in the page resolve against this base. An empty or "/" setting falls back
        // to the app base URL.
        String baseUrl = Settings.getGbsettingsWebviewbaseurl();

        if (!Utils.isStringValid(baseUrl) || baseUrl.trim().contentEquals("/")) {
            baseUrl = GBLinksManager.getAppBaseURL();
        }

        mWebView.loadDataWithBaseURL(baseUrl, mHtmlContent, "text/html", "UTF-8", null);

    }

    /**
     * Format the html to be displayed on the Webview.
     *
     */
    protected String formatHtml(){

        GBLog.i(TAG, "formatHtml ");
        // Besides returning HTML with the header image removed or hidden, this sets the header
        // URL, id and hasHeaderImage.
        String htmlStringWithOneImage = getFirstImageAndReplaceInHTML(mArticle.getContent());

        String htmlString = mHtmlTemplate.replace("[CONTENT]", Utils.formatNewLinesInContent(htmlStringWithOneImage));
        // Fills the article field tags in the merged section template, including those in the
        // article body.
        htmlString = mArticle.replaceTagsInString(htmlString); //replace all fields in html.

        htmlString = htmlString.replaceAll("<img ", "<img max-width=\"100%\" height=auto ");
        htmlString = Utils.encapsulateIframes(htmlString);//Encapsulate iframes in a div to be able to set the video ratio
        htmlString = Utils.handleYoutubeIframe(htmlString, mSectionId); //use youtube iframe api to add possibility to add methods on it
        // Only the Infos subclass, with no header image and a template lacking [TITLE], gets a
        // title and info block inserted ahead of the content, preceded by the sticker wrapper for
        // subscription articles.
        if (this instanceof ArticleDetailBannerInfosFragment && !hasHeaderImage && !mHtmlTemplate.contains("[TITLE]")) { // manage info for the no_navbar fragment
            String stringInfos = "<br /><div class=\"date\">" + Settings.getGbsettingsSectionDetailInfoscontenttype(mSectionId).replace("\\n", "<br />") + "</div>";
            stringInfos = stringInfos.replace("[TITLE]", "<h1>[TITLE]</h1>");
            stringInfos = mArticle.replaceTagsInString(stringInfos);
            if (mArticle != null && mArticle.isAvailableForSubscription()) {
                stringInfos = "<div id=\"premiumStickerWrapper\"></div>" + stringInfos;
            }
            htmlString = stringInfos + htmlString;

        }
        // Adds the wrapper div that updatePremiumStickerHeight resizes, unless the article body
        // already contains one.
        if (!htmlStringWithOneImage.contains("premiumStickerWrapper") && mArticle != null && mArticle.isAvailableForSubscription()) {
            htmlString = "<div id=\"premiumStickerWrapper\"></div>" + htmlString;
        }


        //Get the HTML template
        String htmlTemplateString = DataManager.instance().getStringFromResources(R.raw.article_html);
        String customCss = Settings.getGbsettingsSectionDetailCustomcss(mSectionId);
        //change style
        if (customCss != null) {
            // String.replace changes every "</style>", so the custom CSS follows each style block
            // in the template.
            String css_font = "</style><style type=\"text/css\">" + customCss + "</style>";
            htmlTemplateString = htmlTemplateString.replace("</style>", css_font);
        }

        if(Settings.getGbsettingsSectionDetailHidephotos(mSectionId)){
            String hide_photos = "\nimg {\n" +
                    "display:none\n" +
                    "}\n";
            htmlTemplateString= htmlTemplateString.replace("</style>", hide_photos+ "</style>");
        }
        //Disable zoom performed by the user of the webView
        String userScalable = "user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1";
        String screenWidth = "device-width";

        String viewport = String.format("width=%s %s", screenWidth, userScalable);
        String htmlString_tmp = htmlTemplateString.replace("[VIEWPORT]", viewport);

        htmlString_tmp = htmlString_tmp.replaceAll( Pattern.quote("[PADDINGLEFT]"), mPaddingLeft + "px");
        htmlString_tmp = htmlString_tmp.replaceAll( Pattern.quote("[PADDINGRIGHT]"), mPaddingRight + "px");
        // Subscription articles get 0 top padding because the native sticker sits above the text,
        // and non-full articles get 0 bottom padding so the fading overlay meets the text.
        htmlString_tmp = htmlString_tmp.replaceAll( Pattern.quote("[PADDINGTOP]"), (mArticle.isAvailableForSubscription() ? 0 : mPaddingTop) + "px");

        htmlString_tmp = htmlString_tmp.replaceAll( Pattern.quote("[PADDINGBOTTOM]"), (!mArticle.isFullVersion() ? 0 : mPaddingBottom) + "px");

        // Only the top corners are rounded, using the section shape's radius converted from px to
        // dp; the bottom corners stay 0.
        float radius = UiUtils.convertPixelsToDp(GBUiUtils.INSTANCE.getRadiusForShape(this.getContext(), GBUISettingsHelper.INSTANCE.buildGBUIShape(mBackgroundShape)));
        htmlString_tmp = htmlString_tmp.replaceAll( Pattern.quote("[RADIUSTOPLEFT]"), (int)radius + "px");
        htmlString_tmp = htmlString_tmp.replaceAll( Pattern.quote("[RADIUSTOPRIGHT]"), (int)radius + "px");
        htmlString_tmp = htmlString_tmp.replaceAll( Pattern.quote("[RADIUSBOTTOMLEFT]"), 0 + "px");
        htmlString_tmp = htmlString_tmp.replaceAll( Pattern.quote("[RADIUSBOTTOMRIGHT]"), 0 + "px");
        //FONTS
        //*******

        String titleFontName = Settings.getGbsettingsSectionDetailTitlefontFonttype(mSectionId);
        String titleFontCss = Utils.fontCss(titleFontName, Settings.getGbsettingsSectionDetailTitlefontSize(mSectionId), Settings.getGbsettingsSectionDetailTitlefontColor(mSectionId), getTitleAlign());
        String titleFontFaceCss = Utils.fontFaceCss(titleFontName, DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionDetailTitlefontUrl(mSectionId)));

        String subtitleFontName = Settings.getGbsettingsSectionDetailSubtitlefontFonttype(mSectionId);
        int subtitleFontSize = Settings.getGbsettingsSectionDetailSubtitlefontSize(mSectionId);
        int subtitleFontColor = Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId);
        String subtitleFontCss = Utils.fontCss(subtitleFontName, subtitleFontSize, subtitleFontColor, getTitleAlign());
        String subtitleFontFaceCss = Utils.fontFaceCss(subtitleFontName, DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionDetailSubtitlefontUrl(mSectionId)));

        String textFontName = Settings.getGbsettingsSectionDetailTextfontFonttype(mSectionId);
        int textFontColor = Settings.getGbsettingsSectionDetailTextfontColor(mSectionId);
        // RTL sections always justify body text right, whatever the alignment setting says.
        String textTextJustify = mIsRtl ? "right" : Settings.getGbsettingsSectionDetailTextfontAlign(mSectionId);
        String textFontCss = Utils.fontCss(textFontName, mTextFontSize, textFontColor, textTextJustify);

        String fontFaceContainer = String.format("%s\n%s\n%s\n", titleFontFaceCss, subtitleFontFaceCss, Utils.fontFaceCss(textFontName, DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionDetailTextfontUrl(mSectionId))));

        htmlString_tmp = htmlString_tmp.replace("[FONT-FACE]", fontFaceContainer);
        htmlString_tmp = htmlString_tmp.replaceAll(Pattern.quote("[TITLEFONT]"), titleFontCss);
        htmlString_tmp = htmlString_tmp.replaceAll(Pattern.quote("[SUBTITLEFONT]"), subtitleFontCss);
        htmlString_tmp  = htmlString_tmp.replaceAll(Pattern.quote("[SUBTITLECOLOR]"), UiUtils.colorForCss(subtitleFontColor));
        htmlString_tmp = htmlString_tmp.replaceAll(Pattern.quote("[TEXTFONT]"), textFontCss);
        htmlString_tmp = htmlString_tmp.replaceAll(Pattern.quote("[FONTSIZE]"), mTextFontSize + "px");

        // LINKS

        int linkColor = Settings.getGbsettingsSectionDetailLinkcolor(mSectionId);
        // A link colour of 0 counts as unset and falls back to the subtitle colour.
        if (linkColor == 0)
            linkColor = Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId); // Link color = Subtitle color if default
        htmlString_tmp = htmlString_tmp.replaceAll(Pattern.quote("[LINKCOLOR]"), UiUtils.colorForCss(linkColor));

        // Same colour and opacity as the native restricted view, so the web content and the
        // overlay match.
        int backgroundColor = UiUtils.addOpacity(Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId), Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId));
        htmlString_tmp = htmlString_tmp.replaceAll(Pattern.quote("[BACKGROUNDCOLOR]"), UiUtils.colorForCss(backgroundColor));

        Settings.getGbsettingsSectionDetailBordercolor(mSectionId);
        // The border colour is always written as fully transparent here.
        htmlString_tmp = htmlString_tmp.replaceAll(Pattern.quote("[BORDERCOLOR]"), UiUtils.colorForCss(0x00000000));
        htmlString_tmp = htmlString_tmp.replaceAll(Pattern.quote("[BORDER_WIDTH]"), BORDER_WIDTH  + "px");

        int separatorColor = Settings.getGbsettingsSectionsSeparatorcolor(mSectionId);
        htmlString_tmp = htmlString_tmp.replaceAll(Pattern.quote("[SEPARATORCOLOR]"), UiUtils.colorForCss(separatorColor));

        String detailTitleAlign = Settings.getGbsettingsSectionsDetailTitleandinfosalign(mSectionId);
        // Centered titles give the separator auto side margins, which center it; otherwise its
        // side margins are 0.
        if (detailTitleAlign.equals("center"))
            htmlString_tmp = htmlString_tmp.replaceAll(Pattern.quote("[SEPARATORMARGINLR]"), "auto");
        else
            htmlString_tmp = htmlString_tmp.replaceAll(Pattern.quote("[SEPARATORMARGINLR]"), "0");

        String separatorStyle = UiUtils.borderTypeForCss(Settings.getGbsettingsSectionsSeparatortype(mSectionId));
        htmlString_tmp = htmlString_tmp.replaceAll(Pattern.quote("[SEPARATORSTYLE]"), separatorStyle);

        // TABLES
        boolean marginGlobal = Settings.getGbsettingsSectionDisableGlobalMargins(mSectionId);
        // When the setting is true the placeholder becomes empty; otherwise it becomes "0
        // !important".
        htmlString_tmp = (marginGlobal) ? htmlString_tmp.replaceAll(Pattern.quote("[GLOBAL_MARGIN]"), "") : htmlString_tmp.replaceAll(Pattern.quote("[GLOBAL_MARGIN]"), "0 !important");

        // BLOCKQUOTE
        htmlString_tmp = htmlString_tmp.replace("[BLOCKQUOTE]", mIsRtl ? Utils.getRTLBlockquoteFormat() : Utils.getLTRBlockquoteFormat());

        //RTL
        htmlString_tmp = (mIsRtl) ? htmlString_tmp.replace("<body>\n<div class=\"main\">", "<body>\n<div class=\"main\" dir=\"rtl\">") : htmlString_tmp;

        // The article HTML is inserted only now, so the earlier template substitutions never touch
        // it; the steps below do run over it.
        htmlString_tmp = htmlString_tmp.replace("[CONTENT]", htmlString);

        //Empty the src of the pictures, they are loaded separately
        List<GBItemPhoto> images = mArticle.getImages();
        // Known image sources are emptied so the page shows nothing until imageRetrieved fills
        // each one in through fadeIn.
        if(images != null){
            for (GBItemPhoto sampleImage : images) {
                if (!Utils.isStringValid(sampleImage.getUrl())) continue;

                htmlString_tmp = htmlString_tmp.replaceAll(Pattern.quote("src=\"" + sampleImage.getUrl() + "\""), "src=\"\"");
            }
        }

        // Subscription articles get a top margin on the title so it clears the sticker wrapper.
        if(mArticle != null && mArticle.isAvailableForSubscription()){
            htmlString_tmp = htmlString_tmp.replaceAll(Pattern.quote("[TITLE_TOP_MARGIN]"), "margin-top:14px;");
        }
        else
            htmlString_tmp = htmlString_tmp.replaceAll(Pattern.quote("[TITLE_TOP_MARGIN]"), "");


        //START SHAPES

        String shapeDetailImageCss = Utils.generateDetailImagesShapeCss(images, Settings.getGbsettingsSectionsShape(mSectionId));
        // replaceAll puts the shape CSS in front of every "</style>" in the page, including any in
        // the article content.
        htmlString_tmp = htmlString_tmp.replaceAll("</style>", shapeDetailImageCss + "\n" +" </style>");

        return htmlString_tmp;
    }

    public String getSectionId() {
        return this.mSectionId;
    }


    public int getWebViewScrollY() {
        // Position in parent coordinates: the web view's own scroll plus its top plus its parent's
        // top. The parent must be a RelativeLayout, or the cast throws.
        return mWebView.getScrollY() + mWebView.getTop() + ((RelativeLayout)mWebView.getParent()).getTop();
    }

    /**
     * Called from onCreateView only after mFadingLayout and mRestrictedContentView are found. Side
     * padding is the section margin plus the dp padding converted to px. The background falls back
     * to the global colour when the section colour is 0, and the gradient is tinted with the same
     * colour so the overlay fades into the restricted view.
     */
    public void formatRestrictedContent(){

        int paddingLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, false) + UiUtils.convertDpToPixel(mPaddingLeft);
        int paddingRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, false) +  UiUtils.convertDpToPixel(mPaddingRight);

        mRestrictedContentView.setPadding(paddingLeft, 0, paddingRight, paddingLeft);
        int bgColor = Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId);
        bgColor = (bgColor != 0) ? bgColor : Settings.getGbsettingsBackgroundcolor();
        bgColor = UiUtils.addOpacity(bgColor, Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId));
        mRestrictedContentView.setBackgroundColor(bgColor);


        Drawable gradient = DataManager.getVectorDrawableFromResource(R.drawable.gradient_overlay);
        Drawable gradientColored = UiUtils.createColoredDrawable(gradient, bgColor);

        mFadingLayout.setBackground(gradientColored);

        mFadingLayout.setVisibility(View.VISIBLE	);
        mRestrictedContentView.setVisibility(View.VISIBLE);
    }

    private String getTitleAlign() {
        // Centered stays centered; any other value becomes right for RTL sections and left
        // otherwise.
        String detailTitleAlign = Settings.getGbsettingsSectionsDetailTitleandinfosalign(mSectionId);
        if (detailTitleAlign.equals("center"))
            return "center";
        return mIsRtl ? "right" : "left";
    }

    /**
     * Places the native sticker just below the header's bottom edge, less the corner overlap, or
     * just below the navbar when there is no header. A fixed 22 dp top padding is added, and the
     * alignment follows the title setting, with RTL forcing right.
     */
    protected void configurePremiumSticker(){
        mPremiumStickerView.setVisibility(View.VISIBLE);
        if (Settings.getGbsettingsSectionsDetailTitleandinfosalign(mSectionId).equals("center"))
            mPremiumStickerView.setAlignment("center");
        else
            mPremiumStickerView.setAlignment(mIsRtl ? "right" : Settings.getGbsettingsSectionsDetailTitleandinfosalign(mSectionId));

        int premiumStickerPaddingLeft = UiUtils.convertDpToPixel(mPaddingLeft);
        int premiumStickerPaddingRight = UiUtils.convertDpToPixel(mPaddingRight);
        int premiumStickerPaddingTop = UiUtils.convertDpToPixel(22.0f);
        mPremiumStickerView.setPadding(premiumStickerPaddingLeft, premiumStickerPaddingTop, premiumStickerPaddingRight, 0);
        mPremiumStickerView.setBackgroundColor(0x00000000);
        mPremiumStickerView.setY(hasHeaderImage ? imageContainerInitialHeight + imageContainerTopMargin - cornerViewHeight : navbarHeight);
    }

    /**
     * Set in onCreate and never below 1; it turns px heights into CSS units.
     */
    private float screenDensity;
    private void displayPremiumSticker(){
        if(mWebView != null)
        {
            // Sends the sticker height in dp to the page so the wrapper div reserves that space;
            // for example 132 px at density 3.0 sends 44.0.
            mWebView.loadUrl("javascript:updatePremiumStickerHeight(" + getPremiumStickerHeight()/screenDensity + ");");
        }
    }

    protected int getPremiumStickerHeight() {
        // Measured height, which is 0 until the sticker has been laid out.
        return mPremiumStickerView.getHeight();
    }

    /** HEADER IMAGE MANAGEMENT**/
    private String getFirstImageAndReplaceInHTML(String currentHtml){

        String featuredImageId = mArticle.getIsfeatured();
        if(Utils.isStringValid(featuredImageId)){
            List<GBItemPhoto> imageList = mArticle.getImages();
            int size = imageList.size();
            //We search the featured image to get the url.
            for (int i = 0; i < size && mHeaderImageUrl == null; i++) {
                if(featuredImageId.contentEquals(imageList.get(i).getId())){
                    mHeaderImageUrl = imageList.get(i).getUrl();
                    mLargeHeaderImageUrl = imageList.get(i).getLargeUrl();
                    mHeaderImageId = imageList.get(i).getId();
                }
            }
            if(Utils.isStringValid(mHeaderImageUrl))
                currentHtml = removeImageInHTMLWithID(currentHtml, featuredImageId);
            else {
                hasHeaderImage = false;
            }
        }else if(Settings.getGbsettingsSectionsUsefirstarrayasbanner(mSectionId) && mArticle.getImages().size() > 0 && Utils.isStringValid(mArticle.getImages().get(0).getUrl())){
            mHeaderImageUrl = mArticle.getImages().get(0).getUrl();
            mLargeHeaderImageUrl = mArticle.getImages().get(0).getLargeUrl();
            mHeaderImageId = mArticle.getImages().get(0).getId();
            currentHtml = removeImageInHTMLWithID(currentHtml, mArticle.getImages().get(0).getId());
        }


        //no featured nor useFirstArrayAsBanner, we try the first src of the article
        else if (currentHtml.contains("<img")) { // maybe we can handle HTML content
            // Group 1 captures the src value whether it is in single or double quotes.
            Pattern p = Pattern.compile("<img[^>]*src=['\"]([^'\"]+)['\"][^>]*>");
            Matcher m = p.matcher(currentHtml);
            if (m.find()) {
                // using regex to try to handle easily a big part of src image HTML forms
                String imageUrl = m.group(1);
                GBLog.d(TAG, "src found = "+m.group(1));
                // The id comes from the first img tag that has an id attribute; otherwise the src
                // URL is matched against the article's listed images.
                p = Pattern.compile("<img[^>]*id=['\"]([^'\"]+)['\"][^>]*>");
                m = p.matcher(currentHtml);
                if (m.find()) {
                    mHeaderImageId = m.group(1);
                    GBLog.d(TAG, "id found = "+m.group(1));
                }
                else {
                    for (GBItemPhoto item: mArticle.getImages()) {
                        if (Utils.isStringValid(item.getUrl()) && item.getUrl().contentEquals(imageUrl)) {
                            mHeaderImageId = item.getId();
                            break;
                        }
                    }
                }
                if (Utils.isStringValid(mHeaderImageId)) {
                    mHeaderImageUrl = imageUrl;
                    // we only remove the image in HTML using CSS
                    currentHtml = currentHtml.replaceFirst("<img", "<img style=\"display:none;\"");
                } else {
                    hasHeaderImage = false;
                }
            }
            else {
                GBLog.d(TAG, "src not found");
                hasHeaderImage = false;
            }

        }else
            hasHeaderImage = false;


        return currentHtml;
    }

    /**
     * The second argument is matched as an id: every img tag whose id attribute equals it exactly,
     * in double quotes, is removed. Pattern.quote makes special regex characters in the id
     * literal, and ids in single quotes are not matched.
     */
    private String removeImageInHTMLWithID(String htmlSource, String urlToRemove){
        String newContent = htmlSource;
        Pattern pattern = Pattern.compile("<img[^>]*id=\"" + Pattern.quote(urlToRemove) + "\"[^>]*>");
        Matcher matcher = pattern.matcher(htmlSource);
        while(matcher.find()){
            newContent = newContent.replace(matcher.group(), "");
            GBLog.d(TAG, "id found = "+urlToRemove);
        }

        return newContent;
    }



    /** CUSTOM INTERFACES METHODS**/

    @Override
    public void imageRetrieved(String id, String imageUrl) {
        GBLog.i(TAG, "Image retrieved " + imageUrl);

        if(mWebView != null) {
            String command = String.format(	Locale.US,
                    "javascript:fadeIn('%s', '%s', %d, %d, %d);",
                    id,
                    ("file://" + imageUrl),
                    FADE_IN_TIME,
                    -1,
                    Settings.getGbsettingsSectionDetailDisableDiaporama(mSectionId)?1:0);
            GBLog.d(TAG, "Load image in Webview : " + command);
            mWebView.loadUrl(command);
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.handleDetailIframes(mWebView, mSectionId);
            }
        }, 1000);
    }

    @Override
    public void onScroll(int l, int t) {
        if(getActivity() == null)
            return;

        float scrollY = t;
        float scrollX = l;

        if(hasHeaderImage) {
            // With a header, the offset is shifted to count from where the content reaches the
            // navbar. Example: header 720, margin 0, navbar 56 and t = 700 give 36; the activity
            // receives 0 for any non-positive value.
            scrollY = scrollY - imageContainerInitialHeight - imageContainerTopMargin + navbarHeight;

            scrollX = scrollX - imageContainerInitialHeight - imageContainerTopMargin + navbarHeight;
        }

        mViewModel.setScrollState(DragLayoutUtils.INSTANCE.getScrollState(mScrollView));

        if (getActivity() instanceof ArticleDetailActivity) {
            if(scrollY > 0)
                ((ArticleDetailActivity) getActivity()).onScroll((int) scrollX, (int) scrollY);
            else
                ((ArticleDetailActivity) getActivity()).onScroll((int) scrollX, 0);
        }else if(getActivity() instanceof BookmarkDetailActivity) {
            if(scrollY > 0)
                ((BookmarkDetailActivity) getActivity()).onScroll((int) scrollX, (int) scrollY);
            else
                ((BookmarkDetailActivity) getActivity()).onScroll((int) scrollX, 0);
        }else if(getActivity() instanceof SearchDetailActivity) {
            if(scrollY > 0)
                ((SearchDetailActivity) getActivity()).onScroll((int) scrollX, (int) scrollY);
            else
                ((SearchDetailActivity) getActivity()).onScroll((int) scrollX, 0);
        }

        if(hasHeaderImage){
            // Once the scroll passes the header height less the corner overlap (and less the
            // navbar when the navbar background is opaque and the container sits at Y 0), the
            // header is hidden and the corner background shown. Below that, the header height
            // shrinks to 720 - t for a 720 px header.
            if (t >= imageContainerInitialHeight - cornerViewHeight - (((!isNavbarTransparent(true) && mImageHeaderContainer.getY()==0 ? navbarHeight : 0)))) {
                mImageHeaderContainer.setVisibility(View.INVISIBLE);
                contentCornerBackgroundView.displayBackground(); //fixme only display background if actually below navbar
            } else {
                mImageHeaderContainer.setVisibility(View.VISIBLE);
                contentCornerBackgroundView.hideBackground();

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImageHeaderContainer.getLayoutParams();
                params.height = (int) (imageContainerInitialHeight - t);
                mImageHeaderContainer.setLayoutParams(params);
            }
            //Keep the header image fixed at the top while it shrinks with the scroll
            mImageHeaderContainer.setY((isNavbarTransparent(false) ? 0 : navbarHeight) + mScrollView.getScrollY());

            // Keeps the corner view on the shrinking header's bottom edge: subtracting t follows
            // the content, and adding the current scroll cancels the scroll view's own movement.
            contentCornerBackgroundView.setY(imageContainerInitialHeight - cornerViewHeight - t + (!isNavbarTransparent(false) ? navbarHeight : 0) + mScrollView.getScrollY());

        }else{
            // With a transparent navbar background, the corner background appears only once the
            // content has scrolled under the navbar.
            if (isNavbarTransparent(true)) {
                if (t >= navbarHeight) {
                    contentCornerBackgroundView.displayBackground();
                } else {
                    contentCornerBackgroundView.hideBackground();
                }
            }

            contentCornerBackgroundView.setY(navbarHeight - scrollY + mScrollView.getScrollY());
        }
    }

    protected boolean isNavbarTransparent(boolean considerBackgroundOnly){
        // true checks only whether the navbar background is transparent; false checks the navbar's
        // overall transparency.
        return considerBackgroundOnly ? NavbarUtils.isNavbarBackgroundTransparent(mSectionId) : NavbarUtils.isNavbarTransparent(mSectionId);
    }
}
