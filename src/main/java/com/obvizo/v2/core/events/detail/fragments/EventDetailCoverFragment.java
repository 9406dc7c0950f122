/*
 * Shows one event's detail page inside a pager: a collapsing cover image, the title, address and
 * dates, an HTML description in a plugin WebView, action buttons and an optional map. onCreate
 * looks up the cached event, builds the description HTML from a raw template, picks the header
 * image and removes or hides it in the HTML, and prepares the photo gallery bridge. onCreateView
 * binds the views, loads the HTML and wires scroll, drag and inset observers. Inline photos are
 * blanked in the HTML, fetched once the page has finished loading, and faded in through JavaScript
 * in imageRetrieved. Scroll state goes to the hosting detail activity and to an activity-scoped
 * DetailsViewModel shared by the pages, matched through the event_index argument.
 */
package com.obvizo.v2.core.events.detail.fragments;

import static com.obvizo.v2.core.common.navbar.utils.NavbarUtils.getCollapsedNavbarHeight;
import static com.obvizo.v2.core.common.navbar.utils.NavbarUtils.isNavbarBackgroundTransparent;
import static com.obvizo.v2.core.common.utils.Utils.generateDetailImagesShapeCss;
import static com.obvizo.v2.core.common.utils.Utils.isStringValid;
import static com.obvizo.v2.core.common.utils.ui.UiUtils.addOpacity;
import static com.obvizo.v2.core.common.utils.ui.UiUtils.colorForCss;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.obvizo.gbuikit.styles.GBUIShape;
import com.obvizo.gbuikit.utils.GBUiUtils;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.bookmarks.activities.BookmarkDetailActivity;
import com.obvizo.v2.core.common.utils.AnchorsJavascriptInterface;
import com.obvizo.v2.core.common.utils.CustomWebViewClient;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.HTML5VideoInterface;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.OpenPhotoJavascriptInterface;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout;
import com.obvizo.v2.core.common.viewmodels.DetailsViewModel;
import com.obvizo.v2.core.common.views.ContentCornerBackgroundView;
import com.obvizo.v2.core.common.views.ObservableScrollView;
import com.obvizo.v2.core.common.views.ObservableWebView;
import com.obvizo.v2.core.common.views.PluginWebView;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon;
import com.obvizo.v2.core.common.views.dragview.DragLayoutUtils;
import com.obvizo.v2.core.common.views.dragview.VerticalDragLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinkScheme;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.GBIcon;
import com.obvizo.v2.core.data.models.GBPhotoGalleryContent;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItemPhoto;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsShape;
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper;
import com.obvizo.v2.core.events.detail.activities.EventDetailActivity;
import com.obvizo.v2.core.html.utils.PluginParams;
import com.obvizo.v2.core.restricted.premiumstickers.PremiumStickerView;
import com.obvizo.v2.core.restricted.views.RestrictedObstrusiveView;
import com.obvizo.v2.core.searchv4.activities.SearchDetailActivity;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.data.Settings;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives downloaded photos through ImageListener.imageRetrieved and scroll offsets through
 * onScroll. All view fields stay null when the event could not be found, because onCreateView then
 * returns the bare layout.
 */
public class EventDetailCoverFragment extends Fragment implements IDataManager.ImageListener, ObservableWebView.OnScrollChangedCallback {
    static final String TAG = "EventDetailCoverFragment";
    /**
     * Layout resource inflated by onCreateView.
     */
    static final int ID = R.layout.event_detail_cover_fragment;

    /**
     * Passed to the page's fadeIn script as its timing argument for every retrieved photo.
     */
    private static int FADE_IN_TIME = 100;

    /**
     * Set in onCreateView when there is no usable header image URL; it chooses between the two
     * sets of title views and switches the scroll and corner logic.
     */
    private boolean noCover = false;
    private GBEvent mEvent;

    private boolean mIsRtl = false;

    /**
     * Header image URL and id, filled by getFirstImageAndReplaceInHTML during onCreate and read
     * later by onCreateView and the header click handler.
     */
    private String mHeaderImageUrl = null;
    private String mHeaderImageId = null;

    private PluginWebView mWebView;
    private GBButtonIcon coverButton;
    private ImageView imageHeader;
    private RelativeLayout mImageHeaderContainer;
    /**
     * Height in pixels of the cover image container. onCreate sets it, onCreateView raises it by
     * cornerViewHeight when the rounded corner view is used, and onScroll shrinks the container
     * from this value.
     */
    private float imageContainerInitialHeight = 1;
    private RelativeLayout mScrollViewContent;

    private String mHtmlContent;
    private String mSectionId;
    private String mEventId;

    private ObservableScrollView scrollView;
    /**
     * Makes sure the inline photos are requested only once per start; onStop clears it so they are
     * requested again when the page is shown again.
     */
    private boolean imagesRequested;

    private DetailsViewModel mViewModel;
    private ContentCornerBackgroundView mContentCornerBackgroundView;
    private GBSettingsShape mBackgroundShape;
    /**
     * Stays 0 unless the section has a non-sharp shape and a non-zero, fully opaque detail
     * background; then it holds the height of the rounded corner overlay.
     */
    private int cornerViewHeight = 0;
    /**
     * Created on the first scroll view layout change after the page has finished loading, then
     * reused so the selected-index LiveData is observed only once.
     */
    private Observer<Integer> mPageIndexObserver = null;

    private PremiumStickerView mPremiumStickerView;

    private boolean mHasAdView;

    private OpenPhotoJavascriptInterface mOpenPhotoJavascriptInterface;

    private int adviewHeight, navbarHeight;

    private int screenWidth;

    private float screenDensity;

    /**
     * Posts the delayed iframe pass that follows each retrieved image.
     */
    private Handler mHandler = new Handler();

    /**
     * Kinds of action button. The cover button accepts TICKET, TEL, TRAVEL and MAIL, and the
     * button rows accept TEL, MAIL, TRAVEL and WEBSITE.
     */
    private enum ButtonType {
        TEL,
        MAIL,
        TRAVEL,
        TICKET,
        WEBSITE
    }

    public EventDetailCoverFragment() {
        // No arguments are set while the constructor runs, so this finds nothing; the real
        // recovery happens in onCreate.
        recoverBundle(getArguments());
    }

    /**
     * Stores only the event id, not the event itself; the event is looked up again in the
     * DataManager detail cache when the fragment is created.
     */
    public static EventDetailCoverFragment newInstance(String sectionId, GBEvent event, boolean hasAdView, int pageIndex) {
        EventDetailCoverFragment fragment = new EventDetailCoverFragment();
        Bundle args = new Bundle();
        args.putBoolean("hasAdView", hasAdView);
        args.putString("section_id", sectionId);
        args.putString("event_id", event.getId());
        // event_index lets this page tell whether it is the selected pager item when it compares
        // it with the view model's selected index.
        args.putInt("event_index", pageIndex);
        fragment.setArguments(args);
        return fragment;
    } // end newInstance

    /**
     * Restores the arguments set by newInstance. mEvent stays null when the cache no longer holds
     * the id, and onCreate treats that case as fatal for the page.
     */
    protected void recoverBundle(Bundle args) {
        if (args != null) {
            this.mHasAdView = args.getBoolean("hasAdView", false);
            this.mSectionId = args.getString("section_id");
            this.mEventId = args.getString("event_id");
            this.mEvent = (GBEvent) DataManager.instance().getItemFromCacheForDetails(this.mEventId);
        }
    } // end recoverBundle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recoverBundle(getArguments());
        // The cached event is gone, for example after the process was recreated, so the app
        // navigates to its root instead of showing an empty page.
        if (mEvent == null) {
            GBLinksManager.instance().navigateToRoot(getActivity());
            return;
        }
        mIsRtl = Settings.getGbsettingsSectionsIsrtl(this.mSectionId);

        Resources r = this.getResources();
        navbarHeight = getCollapsedNavbarHeight(mSectionId);
        screenWidth = r.getDisplayMetrics().widthPixels;
        screenDensity = getResources().getDisplayMetrics().density;
        // The truncated density is 0 when density is below 1, and 1 is used then; for example a
        // density of 0.75 becomes 1, while 2.625 is kept as it is.
        screenDensity = (int) screenDensity == 0 ? 1 : screenDensity;
        mBackgroundShape = Settings.getGbsettingsSectionsShape(mSectionId);
        // This test is the exact negation of the one in onCreateView that chooses the plain
        // layout, so cornerViewHeight is non-zero exactly when the corner view is shown.
        if (mBackgroundShape.getType() != GBUIShape.ShapeType.SHARP && Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId) != 0 && Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId) == 1) {
            cornerViewHeight = getResources().getDimensionPixelSize(R.dimen.article_detail_content_corner_height);
        }

        int offset =  0;
        if (GBApiUserHelper.INSTANCE.isClassicV3()) {
            offset = UiUtils.convertDpToPixel(40);
        }
        // Example: a banner dimension of 600 px plus 40 dp converted to pixels in the classic V3
        // mode; outside that mode the offset stays 0.
        imageContainerInitialHeight = getResources().getDimension(R.dimen.event_detail_banner_image_header_height) + offset;

        mHtmlContent = this.formatHtml();

        // Newlines in the plain text content become HTML breaks before the text fills the
        // template's [CONTENT] placeholder, so "a\nb" becomes "a<br />b".
        String description = (this.mEvent.getContent()).replace("\n","<br />");
        mHtmlContent = mHtmlContent.replace("[CONTENT]",description);
        mHtmlContent = Utils.encapsulateIframes(mHtmlContent);
        mHtmlContent = Utils.handleYoutubeIframe(mHtmlContent, mSectionId);

        // Must run before the gallery map is built and before onCreateView, because it sets
        // mHeaderImageUrl and mHeaderImageId, which both of them read.
        mHtmlContent = getFirstImageAndReplaceInHTML(mHtmlContent);
        GBLog.bigString(TAG, new StringBuilder(mHtmlContent));

        // Maps image id to thumbnail and large URL for the gallery bridge. LinkedHashMap keeps the
        // event's image order, and a duplicate id overwrites the earlier value without moving its
        // position.
        final LinkedHashMap<String, GBPhotoGalleryContent> galleryMap = new LinkedHashMap<>();

        if (mEvent != null && mEvent.getImages() != null && mEvent.getImages().size() != 0) {
            for(int i = 0, len = mEvent.getImages().size(); i < len; i++) {
                if (mEvent.getImages().get(i) != null) {
                    galleryMap.put(
                            mEvent.getImages().get(i).getId(), new GBPhotoGalleryContent(mEvent.getImages().get(i).getUrl(), mEvent.getImages().get(i).getLargeUrl()));
                }
            }
        } else if (Utils.areStringValid(mHeaderImageId, mHeaderImageUrl)) {
            galleryMap.put((mHeaderImageId), new GBPhotoGalleryContent(mHeaderImageUrl,""));
        }

        if(mEvent != null) {
            List<GBItemPhoto> images = mEvent.getImages();
            if (images != null) {
                for (GBItemPhoto photo : images) {
                    if (!isStringValid(photo.getUrl())) {
                        continue;
                    }
                    // Empties the src of each event photo in the HTML so that the page loads
                    // without them; the files are fetched after page load and injected by
                    // imageRetrieved.
                    mHtmlContent = mHtmlContent.replaceAll(Pattern.quote("src=\"" + photo.getUrl() + "\""), "src=\"\"");
                }
            }
            String shapeStyle = generateDetailImagesShapeCss(images, Settings.getGbsettingsSectionsShape(mSectionId));
            // Adds the per-image shape CSS before each closing style tag of the template.
            mHtmlContent = mHtmlContent.replaceAll("</style>", shapeStyle + "\n </style>");
        }

        // Shared by the header click handler and the WebView's GalleryPicture bridge, so both open
        // the same gallery.
        mOpenPhotoJavascriptInterface = new OpenPhotoJavascriptInterface(getActivity(), galleryMap, this);
    } // end onCreate


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ID, container, false);
        // onCreate found no event and has already started navigation to the root, so nothing is
        // bound.
        if (mEvent == null)
            return rootView;
        mScrollViewContent = rootView.findViewById(R.id.event_scrollview_content);
        mImageHeaderContainer = rootView.findViewById(R.id.event_detail_banner_image_cover_container);
        scrollView = rootView.findViewById(R.id.event_scrollview);

        scrollView.setDisallowChildFocus();
        LinearLayout rootLinearLY = rootView.findViewById(R.id.event_detail_root);
        rootLinearLY.setBackgroundColor(addOpacity(Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId), Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId)));

        rootLinearLY.setClipToOutline(true);
        // Clips the content panel to the section shape, using the same shape settings that decided
        // cornerViewHeight.
        rootLinearLY.setOutlineProvider(GBUiUtils.INSTANCE.createShapeOutlineProvider(getContext(), GBUISettingsHelper.INSTANCE.buildGBUIShape(mBackgroundShape), true, true, true, false));
        scrollView.addOnScrollChangedCallback(this);

        Resources r = getResources();

        GBLog.d(TAG, "!!! onCreateView mHasAdView = " + mHasAdView);
        // Pushes the header below the ad area when the page has an ad view.
        int imageMarginTop = mHasAdView ? adviewHeight : 0;

        mImageHeaderContainer.setPadding(0, imageMarginTop, 0, 0);
        // Lets scroll content draw inside the padding that the inset observer below sets.
        scrollView.setClipToPadding(false);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImageHeaderContainer.getLayoutParams();
        params.height = (int) imageContainerInitialHeight;
        mImageHeaderContainer.setLayoutParams(params);

        View relativeLY = rootView.findViewById(R.id.event_rl_parent);
        relativeLY.setPadding(0, 0, 0, 0);

        imageHeader = rootView.findViewById(R.id.event_detail_banner_image_header);

        if (this.mHeaderImageUrl == null || mHeaderImageUrl.length() == 0) {
            mImageHeaderContainer.setVisibility(View.GONE);
        } else {
            DataManager.instance().loadItemImage(this.mHeaderImageUrl, imageHeader, null);
        }

        // Also treats the literal text "null" as no image. Both the container and the content
        // panel padding are then cleared.
        if (!isStringValid(this.mHeaderImageUrl) || this.mHeaderImageUrl.equals("null")) {
            noCover = true;
            mImageHeaderContainer.setVisibility(View.GONE);
            rootLinearLY.setPadding(0, 0, 0, 0);
        }

        if (!noCover) {
            imageHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The header opens the gallery at the header image unless the section disables
                    // the slideshow.
                    if (!Settings.getGbsettingsSectionDetailDisableDiaporama(mSectionId)) {
                        mOpenPhotoJavascriptInterface.showDetailGalleryImage(mHeaderImageId, true, 0, imageHeader.getHeight(), 0, 0);
                    }
                }
            });
        }

        ViewGroup.MarginLayoutParams titleContainerParams;
        ViewGroup titleContainer = rootView.findViewById(R.id.event_title_container);
        titleContainerParams = (RelativeLayout.LayoutParams) titleContainer.getLayoutParams();
        // Keeps the title clear of the collapsed navbar at the top and of the rounded corner
        // overlay at the bottom.
        titleContainerParams.topMargin = getCollapsedNavbarHeight(mSectionId);
        titleContainerParams.bottomMargin = cornerViewHeight;
        titleContainer.setLayoutParams(titleContainerParams);

        TextView titleTv, subtitleTv, subTitleBis;
        ImageView subtitleIv, subtitleBisIv;
        GBLinearLayout subtitleLl, subtitleBisLl, classicSubtitleLl, classicSubtitleBisLl;
        final View imageHeaderGradientView = rootView.findViewById(R.id.event_detail_cover_image_gradient);
        subtitleLl = rootView.findViewById(R.id.event_detail_no_cover_fragment_address_container);
        subtitleLl.setIsRtl(mIsRtl);
        classicSubtitleLl = rootView.findViewById(R.id.event_detail_classic_fragment_address_container);
        classicSubtitleLl.setIsRtl(mIsRtl);
        subtitleBisLl = rootView.findViewById(R.id.event_detail_no_cover_fragment_subtitle_container);
        subtitleBisLl.setIsRtl(mIsRtl);
        classicSubtitleBisLl = rootView.findViewById(R.id.event_detail_classic_fragment_subtitle_container);
        classicSubtitleBisLl.setIsRtl(mIsRtl);
        // The layout holds two sets of title views, one for pages without a cover and one drawn
        // over the cover; only the chosen set is made visible and bound below.
        if (noCover) {
            mImageHeaderContainer.setVisibility(View.GONE);
            titleTv = rootView.findViewById(R.id.event_detail_no_cover_event_title);
            if (mIsRtl) {
                titleTv.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
            } else {
                titleTv.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            }
            titleTv.setVisibility(View.VISIBLE);
            subtitleTv = rootView.findViewById(R.id.event_detail_no_cover_event_address);
            subtitleTv.setVisibility(View.VISIBLE);
            subtitleIv = rootView.findViewById(R.id.event_detail_no_cover_event_address_icon);
            subtitleIv.setVisibility(View.VISIBLE);
            subTitleBis = rootView.findViewById(R.id.event_detail_no_cover_event_subtitle);
            subTitleBis.setVisibility(View.VISIBLE);
            subtitleBisIv = rootView.findViewById(R.id.event_detail_no_cover_event_subtitle_icon);
            subtitleBisIv.setVisibility(View.VISIBLE);
            coverButton = rootView.findViewById(R.id.event_detail_no_cover_event_button);
            coverButton.setIsRtl(mIsRtl);
            mPremiumStickerView = rootView.findViewById(R.id.event_no_cover_premium_sticker);
        } else {
            titleTv = rootView.findViewById(R.id.event_detail_cover_event_title);
            titleTv.setVisibility(View.VISIBLE);
            subtitleTv = rootView.findViewById(R.id.event_detail_cover_event_address);
            subtitleTv.setVisibility(View.VISIBLE);
            subtitleIv = rootView.findViewById(R.id.event_detail_cover_event_address_icon);
            subtitleIv.setVisibility(View.VISIBLE);
            subTitleBis = rootView.findViewById(R.id.event_detail_cover_event_subtitle);
            subTitleBis.setVisibility(View.VISIBLE);
            subtitleBisIv = rootView.findViewById(R.id.event_detail_cover_event_subtitle_icon);
            subtitleBisIv.setVisibility(View.VISIBLE);
            // With a cover, the classic address and date containers replace the no-cover ones, so
            // the visibility checks below act on the containers that hold these views.
            subtitleLl = classicSubtitleLl;
            subtitleBisLl = classicSubtitleBisLl;
            coverButton = rootView.findViewById(R.id.event_detail_cover_event_button);
            coverButton.setIsRtl(mIsRtl);
            mPremiumStickerView = rootView.findViewById(R.id.event_cover_premium_sticker);
        }

        if (Settings.getGbsettingsSectionDetailHidegradient(mSectionId)) {
            imageHeaderGradientView.setVisibility(View.GONE);
        }

        titleTv.setText(mEvent.getTitle());
        titleTv.setTextColor(Settings.getGbsettingsSectionDetailTitlefontColor(mSectionId));
        titleTv.setTextSize(Settings.getGbsettingsSectionDetailTitlefontSize(mSectionId));
        Typeface titleFont = DataManager.instance().getTypeface(Settings.getGbsettingsSectionDetailTitlefontUrl(mSectionId));
        titleTv.setTypeface(titleFont);

        int subtitleColor = Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId);
        int subtitleSize = Settings.getGbsettingsSectionDetailSubtitlefontSize(mSectionId);
        Typeface subtitleFont = DataManager.instance().getTypeface(Settings.getGbsettingsSectionDetailSubtitlefontUrl(mSectionId));

        int subtitleDateColor = Settings.getGbsettingsSectionDetailDatefontColor(mSectionId);


        // The address row is shown only for a valid address, while the text and icon are set in
        // any case.
        if (isStringValid(mEvent.getAddress())) {
            subtitleLl.setVisibility(View.VISIBLE);
        }
        subtitleTv.setText(mEvent.getAddress());
        subtitleTv.setTextColor(subtitleColor);
        subtitleTv.setTextSize(subtitleSize);
        subtitleTv.setTypeface(subtitleFont);
        // The location icon is rendered in the subtitle color, and the clock icon below uses the
        // date color.
        GBIcon subtitleIcon = new GBIcon();
        subtitleIcon.setIconKey("location");
        subtitleIcon.setColor(Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId));
        subtitleIv.setImageBitmap(DataManager.instance().getSettingsIcon(subtitleIcon));

        if (isStringValid(mEvent.getDates())) {
            subtitleBisLl.setVisibility(View.VISIBLE);
        }

        subTitleBis.setText(mEvent.getDates());
        subTitleBis.setTextColor(subtitleDateColor);
        subTitleBis.setTextSize(subtitleSize);
        subTitleBis.setTypeface(subtitleFont);

        GBIcon dateIcon = new GBIcon();
        dateIcon.setIconKey("clock");
        dateIcon.setColor(subtitleDateColor);
        subtitleBisIv.setImageBitmap(DataManager.instance().getSettingsIcon(dateIcon));

        // content
        mWebView = rootView.findViewById(R.id.event_description_text);
        PluginParams pluginParams = new PluginParams();
        pluginParams.setAllMethodsAccess(true);
        // Allows the plugin all method access; -1 is passed as the second PluginSettings value.
        PluginWebView.PluginSettings pluginSettings = new PluginWebView.PluginSettings(mSectionId, -1, pluginParams);
        mWebView.init(pluginSettings);
        mWebView.setGbHref(this.mEvent.getUrl());
        // When the activity was opened from a link with query parameters, those parameters are
        // handed to the web page.
        if (getActivity().getIntent().getExtras() != null) {
            GBLinkScheme link = (GBLinkScheme) getActivity().getIntent().getExtras().get("EXTRA_LINK_SCHEME");
            if ((link != null) && (!link.getqFullparams().isEmpty())) {
                mWebView.setPageParams(link.getqFullparams());
            }
        }
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The WebView is configured and loaded only when the event has content; otherwise it stays
        // as the layout defines it.
        if (isStringValid(mEvent.getContent())) {
            // Alpha of 1 out of 255 keeps the WebView almost fully transparent, so the section
            // background shows through.
            mWebView.setBackgroundColor(Color.parseColor("#01FFFFFF"));
            mWebView.setVisibility(View.VISIBLE);
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.getSettings().setAllowFileAccess(true);
            // The three bridge names registered here must match the names that
            // getJavascriptInterfaceNames returns below.
            mWebView.addJavascriptInterface(
                    new HTML5VideoInterface(getActivity(), mSectionId), "VideoHTML5");
            mWebView.addJavascriptInterface(mOpenPhotoJavascriptInterface, "GalleryPicture");
            // Lets in-page anchor links scroll the outer scroll view, since the WebView sits
            // inside it.
            mWebView.addJavascriptInterface(new AnchorsJavascriptInterface(top -> scrollView.smoothScrollTo(0, top)), "AnchorsInterface");
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            // The screen width is passed as the target size when the inline photos are requested.
            final Point screenSize = UiUtils.getScreenDimensions(GBApplication.getAppContext());

            // Creates the webView client which is going to interpret and handle links, javascript...
            mWebView.setWebViewClient(new CustomWebViewClient() {
                @Override
                protected String[] getJavascriptInterfaceNames() {
                    return new String[] {PluginWebView.Companion.getGBPOST_JAVASCRIPT_INTERFACE_NAME(), "GalleryPicture", "VideoHTML5", "AnchorsInterface"};
                }

                // After load: handles iframes and anchors, requests each photo once, then on
                // layout changes reports scroll state to the view model only while this page is
                // the selected pager item.
                public void onPageFinished(WebView view, String url) {
                    final List<GBItemPhoto> images = mEvent.getImages();

                    Utils.handleDetailIframes(mWebView, mSectionId);
                    mWebView.handleAnchors();
                    if (images != null) {
                        if (!imagesRequested) {
                            for (GBItemPhoto photo : images) {
                                if (!isStringValid(photo.getUrl())) continue;
                                // Removes the photo URL from the stored HTML string; the page
                                // already loaded keeps its own copy.
                                mHtmlContent = mHtmlContent.replaceAll(Pattern.quote(photo.getUrl()), "");
                                // Each download calls back imageRetrieved with the photo id, which
                                // fades the file into the matching element.
                                DataManager.instance().getItemPhoto(photo.getId(), photo.getUrl(), EventDetailCoverFragment.this, screenSize.x, 10);
                            }
                            imagesRequested = true;
                        }
                    }

                    scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            if (mPageIndexObserver == null) {
                                mPageIndexObserver = new Observer<Integer>() {
                                    @Override
                                    public void onChanged(Integer index) {
                                        // Only the page whose event_index equals the selected
                                        // index writes its scroll state, since every page shares
                                        // the activity-scoped view model.
                                        if (Objects.equals(index, getArguments().get("event_index"))) {
                                            mViewModel.setScrollState(DragLayoutUtils.INSTANCE.getScrollState(scrollView));
                                        }
                                    }
                                };
                                mViewModel.getSelectedItemIndex().observe(getViewLifecycleOwner(), mPageIndexObserver);
                            } else {
                                // After the observer exists, later layout changes push scroll
                                // state directly if this page is currently selected.
                                if (Objects.equals(mViewModel.getSelectedItemIndex().getValue(), getArguments().get("event_index"))){
                                    mViewModel.setScrollState(DragLayoutUtils.INSTANCE.getScrollState(scrollView));
                                }
                            }
                        }
                    });

                    mWebView.onPageFinish(EventDetailCoverFragment.this);
                    super.onPageFinished(view, url);
                }
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url != null && url.length() > 0) {
                        GBLog.d(TAG, "override url: " + url);
                        try {
                            if (GBLinksManager.instance().processInternalLink(url, GBLinkContextBundle.createWebviewContext(getActivity(), url, mSectionId))) {
                                return true;
                            }
                            String youtubeId = Utils.getYoutubeIdFromUrl(url);
                            if (youtubeId == null) {
                                return mWebView.interpretUrl(url);
                            }
                            GBLinksManager.openYoutubePlayer(requireActivity(), youtubeId, url);
                            return true;
                        } catch(Exception e) {
                            GBLog.w(TAG, e.getMessage());
                        }
                    }
                    return true;
                }

            });

            String webviewBaseUrl = Settings.getGbsettingsWebviewbaseurl();
            // An unset base URL or a bare "/" falls back to the app base URL, which is then used
            // to resolve relative URLs in the content.
            if (!isStringValid(webviewBaseUrl) || webviewBaseUrl.trim().contentEquals("/")) {
                webviewBaseUrl = GBLinksManager.getAppBaseURL();
            }
            mWebView.loadDataWithBaseURL(webviewBaseUrl, mHtmlContent, "text/html", "utf-8", null);
        }

        LinearLayout buttonContainer = rootView.findViewById(R.id.event_detail_cover_maps_buttons_container);
        // The buttons are added after the description, and the first actionable one goes to the
        // cover button instead of a row.
        addButtons(buttonContainer);

        // add map if necessary
        String lat = mEvent.getLatitude();
        String lon = mEvent.getLongitude();
        // A map appears only when both coordinates are non-empty and neither is exactly the string
        // "0".
        if ((lat != null) && (lon != null) && (lat.length() > 0) && (lon.length() > 0) && (!lat.equals("0")) && (!lon.equals("0"))) {
            RelativeLayout mapContainer = rootView.findViewById(R.id.event_detail_cover_map_container);
            mapContainer.setVisibility(View.VISIBLE);
            int w = r.getDisplayMetrics().widthPixels;
            // The map container is a square as wide as the screen, placed below the content panel
            // at the bottom.
            RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(w, w);
            newParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
            newParams.addRule(RelativeLayout.BELOW, rootLinearLY.getId());

            mapContainer.setLayoutParams(newParams);

            addMap(mapContainer);
        }

        if (mIsRtl) {
            if (noCover) {
                titleTv.setGravity(Gravity.RIGHT);
            }
            rootLinearLY.setGravity(Gravity.RIGHT);
        }

        // Subscription content gets the premium sticker; if the event is not the full version, the
        // restricted overlay is shown below the navbar as well.
        if ((mEvent != null) && mEvent.isAvailableForSubscription()) {
            configurePremiumSticker();

            if (!mEvent.isFullVersion()) {
                RestrictedObstrusiveView refView = rootView.findViewById(R.id.event_obstrusive_view);
                refView.initUI(mSectionId);
                refView.setBackgroundColor(
                        UiUtils.addOpacity(Settings.getGbsettingsRestrictedContentObstrusiveBackgroundColor(), 1f));

                refView.setPadding(refView.getPaddingLeft(), refView.getPaddingTop() + getCollapsedNavbarHeight(mSectionId), refView.getPaddingRight(), refView.getPaddingBottom());
                refView.setVisibility(View.VISIBLE);
            }
        }
        mContentCornerBackgroundView = rootView.findViewById(R.id.content_corner_view);
        // Plain layout: the content panel simply sits below the header container and the corner
        // view stays hidden.
        if (mBackgroundShape.getType() == GBUIShape.ShapeType.SHARP || Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId) == 0 || Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId) != 1) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootLinearLY.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, mImageHeaderContainer.getId());
            rootLinearLY.setLayoutParams(layoutParams);
        } else {
            mContentCornerBackgroundView.initUI(mSectionId);
            mContentCornerBackgroundView.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams rootLinearLYLayoutParams = (ViewGroup.MarginLayoutParams) rootLinearLY.getLayoutParams();

            if (!noCover) {
                // The header grows by the corner height, and the corner view and content panel
                // overlap its bottom. Example: header 600 and corner 40 give a container of 640,
                // corner at y 600 and a content top margin of 600 (no ad).
                imageContainerInitialHeight += cornerViewHeight;
                ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) mImageHeaderContainer.getLayoutParams();
                params2.height = (int) imageContainerInitialHeight;

                mImageHeaderContainer.setLayoutParams(params2);
                mContentCornerBackgroundView.setY(imageContainerInitialHeight - cornerViewHeight);
                rootLinearLYLayoutParams.topMargin = (int) imageContainerInitialHeight + (mHasAdView ? adviewHeight : 0) - cornerViewHeight;
            } else {
                // Without a cover, the content starts under the collapsed navbar and the corner
                // view sits at the navbar height; an opaque navbar shows the corner background at
                // once.
                rootLinearLYLayoutParams.topMargin = getCollapsedNavbarHeight(mSectionId) + (mHasAdView ? adviewHeight : 0);
                mContentCornerBackgroundView.setY(navbarHeight);
                if (!isNavbarBackgroundTransparent(mSectionId)) {
                    mContentCornerBackgroundView.displayBackground();
                }
            }
            rootLinearLY.setLayoutParams(rootLinearLYLayoutParams);
        }
        // Bottom padding of the scroll content follows the inset value reported for this section's
        // details screen, so the end of the content is not hidden under system bars.
        final String insetsId = mSectionId + "details";
        InsetsManager.INSTANCE.getScreenState(insetsId).observe(getViewLifecycleOwner(), new Observer<InsetsManager.OnScreenState>() {
            @Override
            public void onChanged(InsetsManager.OnScreenState onScreenState) {
                int scrollBottomPadding = InsetsManager.INSTANCE.getInsetValue(insetsId, false, true, true, true);
                mScrollViewContent.setPadding(mScrollViewContent.getPaddingLeft(), mScrollViewContent.getPaddingTop(),
                        mScrollViewContent.getPaddingRight(), scrollBottomPadding);
            }
        });

        // Scoped to the activity, so all event pages of the pager share one instance for drag
        // type, selected index and scroll state.
        mViewModel = ViewModelProviders.of(getActivity()).get(DetailsViewModel.class);

        mViewModel.getDragType().observe(getViewLifecycleOwner(), new Observer<VerticalDragLayout.DragType>() {
            @Override
            public void onChanged(VerticalDragLayout.DragType dragType) {
                // While the drag layout is translated the corner background is hidden; at rest it
                // is shown only once the scroll has passed the same threshold that onScroll uses.
                if (dragType.getTranslationY() != 0) {
                    mContentCornerBackgroundView.hideBackground();
                } else if (!noCover) {
                    // Example: header 640, corner 40 and an opaque navbar of 56 give 544; with a
                    // transparent navbar the threshold is 600.
                    float pos = imageContainerInitialHeight - cornerViewHeight - (!isNavbarBackgroundTransparent(mSectionId) ? navbarHeight : 0);
                    if ((scrollView.getScrollY() >= pos)) {
                        mContentCornerBackgroundView.displayBackground();
                    } else {
                        mContentCornerBackgroundView.hideBackground();
                    }
                } else if (isNavbarBackgroundTransparent(mSectionId)) {
                    int pos = navbarHeight;
                    if ((scrollView.getScrollY() >= pos)) {
                        mContentCornerBackgroundView.displayBackground();
                    } else {
                        mContentCornerBackgroundView.hideBackground();
                    }
                }
            }
        });

        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
        imagesRequested = false;
    }

    /**
     * Pauses the WebView with the fragment, so its media and timers stop while the page is hidden.
     */
    public void onPause() {
        super.onPause();
        if (mWebView != null)
            mWebView.onPause();
    }

    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
            // Resets video state in the page after resuming.
            Utils.resetWebViewVideosState(mWebView);
        }
    }

    /**
     * Build and return HTML string with the event_description_html template
     * @return the formatted string
     */
    protected String formatHtml() {
        // Margins are in CSS pixels: the section margin plus the common padding converted from
        // pixels to dp.
        int commonPadding = (int) UiUtils.convertPixelsToDp(getResources().getDimensionPixelSize(R.dimen.common_padding));
        int bottomMargin = Settings.getGbsettingsSectionsMarginBottom(mSectionId, false) + commonPadding;
        int leftMargin =   Settings.getGbsettingsSectionsMarginLeft(mSectionId, false) + commonPadding;
        int rightMargin =  Settings.getGbsettingsSectionsMarginRight(mSectionId, false) + commonPadding;
        int topMargin =    Settings.getGbsettingsSectionsMarginTop(mSectionId, false) + commonPadding;

        String rawHtml = DataManager.instance().getStringFromResources(R.raw.event_description_html);

        // Always yields "width=device-width user-scalable=no, ..." with zoom fixed at 1.
        String viewport = String.format("width=%s user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1", "device-width");

        rawHtml = rawHtml.replace("[VIEWPORT]", viewport);
        String customCss = Settings.getGbsettingsSectionDetailCustomcss(mSectionId);
        if(customCss != null) {
            String customCssStyle = String.format("</style><style type=\"text/css\">%s</style>", customCss);
            // String.replace changes each closing style tag, so the section's custom CSS is added
            // as a new style block after every style block of the template.
            rawHtml = rawHtml.replace("</style>", customCssStyle);
        }
        // Pattern.quote is needed because "[MARGINLEFT]" would otherwise be read as a regex
        // character class and not as the literal placeholder; the same holds for the quoted
        // placeholders below.
        rawHtml = rawHtml.replaceAll(Pattern.quote("[MARGINLEFT]"), leftMargin + "px");
        rawHtml = rawHtml.replaceAll(Pattern.quote("[MARGINRIGHT]"), rightMargin + "px");
        rawHtml = rawHtml.replaceAll(Pattern.quote("[MARGINTOP]"), topMargin + "px");
        rawHtml = rawHtml.replaceAll(Pattern.quote("[MARGINBOTTOM]"), bottomMargin + "px");
        String font = Settings.getGbsettingsSectionDetailTextfontFonttype(mSectionId);

        int fontColor = Settings.getGbsettingsSectionDetailTextfontColor(mSectionId);
        String fontFace = Settings.getGbsettingsSectionDetailTextfontUrl(mSectionId);
        fontFace = DataManager.instance().getItemsAbsoluteUrl(fontFace);

        // Right-to-left sections always align right, overriding the configured alignment.
        String fontAlign = mIsRtl ? "right" : Settings.getGbsettingsSectionDetailTextfontAlign(mSectionId);
        String finalFont = Utils.fontCss(font, Settings.getGbsettingsSectionDetailTextfontSize(mSectionId), fontColor, fontAlign);

        rawHtml = rawHtml.replace("[FONT-FACE]", String.format("%s\n", Utils.fontFaceCss(font, fontFace)));

        rawHtml = rawHtml.replaceAll(Pattern.quote("[TEXTFONT]"), finalFont);
        rawHtml = rawHtml.replaceAll(Pattern.quote("[FONTSIZE]"), Settings.getGbsettingsSectionDetailTextfontSize(mSectionId) + "px");

        int linkColor = Settings.getGbsettingsSectionDetailLinkcolor(mSectionId);
        // A link color of 0 counts as unset and falls back to the subtitle color.
        int defaultColor = linkColor == 0 ? Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId) : linkColor;
        rawHtml = rawHtml.replaceAll(Pattern.quote("[LINKCOLOR]"), colorForCss(defaultColor));

        // The placeholder becomes empty when the section disables global margins, and "0
        // !important" otherwise.
        if (Settings.getGbsettingsSectionDisableGlobalMargins(mSectionId)) {
            rawHtml = rawHtml.replaceAll(Pattern.quote("[GLOBAL_MARGIN]"), "");
        } else {
            rawHtml = rawHtml.replaceAll(Pattern.quote("[GLOBAL_MARGIN]"), "0 !important");
        }
        String blockquotePaddingRule = mIsRtl ? Utils.getRTLBlockquoteFormat() : Utils.getLTRBlockquoteFormat();
        rawHtml = rawHtml.replace("[BLOCKQUOTE]", blockquotePaddingRule);

        return rawHtml;
    }

    /**
     * Picks the header image. A first event image with a valid URL wins, and its <img> tags are
     * removed from the HTML by id. Otherwise the first <img> src in the HTML is taken and hidden
     * in place. With neither, both header fields stay null.
     */
    private String getFirstImageAndReplaceInHTML(String htmlContent) {

        if(mEvent.getImages() != null && mEvent.getImages().size() > 0 && isStringValid(mEvent.getImages().get(0).getUrl())) {
            mHeaderImageUrl = mEvent.getImages().get(0).getUrl();
            mHeaderImageId = mEvent.getImages().get(0).getId();
            htmlContent = removeImageInHTMLWithID(htmlContent, mEvent.getImages().get(0).getId());
        } else if (htmlContent.contains("<img")) {

            // Captures the first src value in single or double quotes; for <img class="a"
            // src="p.jpg"> group 1 is p.jpg.
            Pattern pattern = Pattern.compile("<img[^>]*src=['\"]([^'\"]+)['\"][^>]*>");
            Matcher matcher = pattern.matcher(htmlContent);
            if (matcher.find()) {
                mHeaderImageUrl = matcher.group(1);
                // Adds an inline display:none after every occurrence of the URL followed by a
                // double quote, so the image is shown only as the cover and not twice.
                htmlContent = htmlContent.replace(mHeaderImageUrl + "\"", mHeaderImageUrl + "\" style=\"display:none;\"");
                GBLog.d(TAG, "src found = " + matcher.group(1));

                // The id is taken from the first <img> tag in the content that has an id
                // attribute; without one, the fixed id "gbbanner" keys the gallery entry.
                Pattern pattern0 = Pattern.compile("<img[^>]*id=['\"]([^'\"]+)['\"][^>]*>");
                Matcher matcher0 = pattern0.matcher(htmlContent);
                if (matcher0.find()) {
                    mHeaderImageId = matcher0.group(1);
                    GBLog.d(TAG, "id found = " + matcher0.group(1));
                } else {
                    mHeaderImageId = "gbbanner";
                }
            }
        }
        return htmlContent;
    }

    /**
     * The id is inserted into the pattern unquoted, so it is matched as regex text.
     */
    private String removeImageInHTMLWithID(String htmlContent, String id) {
        Pattern pattern0 = Pattern.compile("<img[^>]*id=\"" + id + "\"[^>]*>");

        // remove every img tag carrying this id from the html code
        Matcher matcher0 = pattern0.matcher(htmlContent);
        // The matcher keeps scanning the original string, and each tag it finds is removed
        // wherever that exact text occurs in the working copy.
        while (matcher0.find()) {
            htmlContent = htmlContent.replace(matcher0.group(), "");
            GBLog.d(TAG, "id found = " + id);
        }
        return htmlContent;
    }

    @Override
    public void imageRetrieved(String id, String fileUrl) {
        GBLog.i(TAG, "Image retrieved " + fileUrl);
        if (mWebView != null) {
            // Locale.US keeps the %d numbers in ASCII digits. The script gets the photo id, the
            // local file URL, the fade time, a fixed -1, and 1 or 0 for slideshow disabled.
            String jsCommand = String.format(Locale.US, "javascript:fadeIn('%s', '%s', %d, %d, %d);", id, "file://" + fileUrl, FADE_IN_TIME, -1, Settings.getGbsettingsSectionDetailDisableDiaporama(mSectionId) ? 1 : 0);
            GBLog.d(TAG, "Load image in Webview : " + jsCommand);
            mWebView.loadUrl(jsCommand);
        }

        // A second iframe pass runs one second after each image, on the handler's thread.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.handleDetailIframes(mWebView, mSectionId);
            }
        }, 1000);
    }

    /**
     * Must only be called after onCreateView has picked mPremiumStickerView from the cover or
     * no-cover set; over a cover the sticker is centered, otherwise it follows the title
     * alignment.
     */
    public void configurePremiumSticker() {
        mPremiumStickerView.setVisibility(View.VISIBLE);

        if (noCover) {
            mPremiumStickerView.setAlignment(mIsRtl ? "right" : Settings.getGbsettingsSectionsDetailTitleandinfosalign(mSectionId));
        } else {
            mPremiumStickerView.setAlignment("center");
        }
    }

    /**
     * Add EventDetailMapFragment to the given container
     * @param container RelativeLayout where to add the fragment
     */
    private void addMap(RelativeLayout container) {
        EventDetailMapFragment f = EventDetailMapFragment.newInstance(mEvent);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The tag includes this fragment's hash code, so map fragments of different pages get
        // different tags.
        transaction.add(container.getId(), f, "map" + this.hashCode());
        transaction.commit();
    }

    /**
     * A horizontal row with a weight sum of 2; createButton gives each button weight 1 and zero
     * width, so a row holds two half-width buttons.
     */
    private LinearLayout createButtonLineContainer() {
        GBLinearLayout resultLL = new GBLinearLayout(getActivity());
        resultLL.setIsRtl(mIsRtl);
        resultLL.setWeightSum(2);
        resultLL.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams btnLineParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        btnLineParam.topMargin = UiUtils.convertDpToPixel(7.0f, getActivity());
        resultLL.setLayoutParams(btnLineParam);
        return resultLL;
    }

    /**
     * A row with two buttons is added to the container and replaced by a new empty row; a row with
     * fewer is returned unchanged so the next button joins it.
     */
    private LinearLayout checkAndManageFullLine(LinearLayout buttonsContainerLL, LinearLayout line) {
        if (line.getChildCount() > 1) {
            buttonsContainerLL.addView(line);
            line = createButtonLineContainer();
        }
        return line;
    }

    /**
     * Builds one row button in level 2 action style, wraps it in a weight-1 frame and attaches the
     * matching click listener. TICKET falls to the default branch and gets no style, text or
     * listener.
     */
    private View createButton(ButtonType type) {
        FrameLayout buttonContainer = new FrameLayout(getContext());
        Resources resources = getResources();
        GBButtonIcon button = new GBButtonIcon(getActivity());
        button.setIsRtl(mIsRtl);
        // Long phone numbers or labels are cut to one line with an ellipsis.
        button.getTextView().setMaxLines(1);
        button.getTextView().setEllipsize(TextUtils.TruncateAt.END);
        GBSettingsButton actionButtonSettings = Settings.getGbsettingsSectionDetailActionbutton(mSectionId);
        resizeButton(button);
        int height = resources.getDimensionPixelSize(R.dimen.gbbutton_small_icon_h);
        GBButtonGlobalStyleHelper buttonHelper = GBButtonGlobalStyleHelper.startHelperButton(button);

        View.OnClickListener clickListener = null;
        switch (type) {
            case TEL:
                buttonHelper.styleButtonWithLevelAndIcon(2, actionButtonSettings, "phone", height);
                button.setText(mEvent.getPhoneNumber());
                clickListener = telOnClickListener;
                break;
            case MAIL:
                buttonHelper.styleButtonWithLevelAndIcon(2, actionButtonSettings, "email", height);
                button.setText(Settings.getGbsettingsSectionsSendMail(mSectionId));
                clickListener = mailOnClickListener;
                break;
            case TRAVEL:
                buttonHelper.styleButtonWithLevelAndIcon(2, actionButtonSettings, "map", height);
                button.setText(Settings.getGbsettingsSectionsInfostrip(mSectionId));
                clickListener = travelOnClickListener;
                break;
            case WEBSITE:
                buttonHelper.styleButtonWithLevelAndIcon(2, actionButtonSettings, "web", height);
                button.setText(Settings.getGbsettingsSectionDetailBrowsewebsite(mSectionId));
                clickListener = websiteOnClickListener;
                break;
            default:
        }

        buttonContainer.addView(button);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        buttonContainer.setLayoutParams(containerParams);

        button.setOnClickListener(clickListener);

        return buttonContainer;
    }

    /**
     * Uses application resources, so it does not need the fragment to be attached.
     */
    private void resizeButton(GBButtonIcon button) {
        Resources resources = GBApplication.getAppResources();
        ViewGroup.MarginLayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = resources.getDimensionPixelOffset(R.dimen.common_padding_details);
        params.setMargins(margin, margin, margin, margin);
        button.setLayoutParams(params);
        button.setMinimumHeight(resources.getDimensionPixelSize(R.dimen.map_detail_button_h));
    }

    /**
     * The first of ticket, phone, route and email that applies goes to the cover button, and the
     * rest fill two-button rows in that order; the website never goes to the cover. Example with
     * all five: cover shows ticket, rows are [website, phone] and [route, mail].
     */
    private void addButtons(LinearLayout buttonsContainerLL) {
        final LinearLayout currentLine = createButtonLineContainer();

        // A null coordinate is treated as absent by the route test below.
        String lat = mEvent.getLatitude();
        String lon = mEvent.getLongitude();
        boolean done = false;

        if (isStringValid(mEvent.getShopUrl())) {
            addCoverButton(ButtonType.TICKET);
            done = true;
        }
        if (isStringValid(mEvent.getEventUrl())) {
            currentLine.addView(createButton(ButtonType.WEBSITE));
        }

        // Row checks come after each candidate, so a button added to a row that now holds two
        // closes that row before the next candidate.
        LinearLayout firstLine = checkAndManageFullLine(buttonsContainerLL, currentLine);

        if (isStringValid(mEvent.getPhoneNumber())) {
            if (!done) {
                addCoverButton(ButtonType.TEL);
                done = true;
            }else{
                firstLine.addView(createButton(ButtonType.TEL));
            }
        }
        LinearLayout secondLine = checkAndManageFullLine(buttonsContainerLL, firstLine);

        // The route button needs the section not to disable it and coordinates that pass the same
        // test as the map.
        if (!Settings.getGbsettingsSectionDetailSeeRouteButtonDisabled(mSectionId) && lat != null && lon != null && lat.length() > 0 && lon.length() > 0 && (!lat.equals("0")) && (!lon.equals("0"))) {
            if (!done) {
                addCoverButton(ButtonType.TRAVEL);
                done = true;
            }else{
            secondLine.addView(createButton(ButtonType.TRAVEL));
            }
        }
        LinearLayout thirdLine = checkAndManageFullLine(buttonsContainerLL, secondLine);

        if (isStringValid(mEvent.getEmail())) {
            View newButton = createButton(ButtonType.MAIL);
            if (!done) {
                addCoverButton(ButtonType.MAIL);
            }else{
                thirdLine.addView(newButton);
            }
        }

        // A last row with one or two buttons is added here, so a half-filled row is not lost.
        if (thirdLine.getChildCount() > 0) {
            buttonsContainerLL.addView(thirdLine);
        }
    }

    /**
     * Styles the single prominent button. The ticket uses level 1 with the buy-button settings,
     * the others level 2 with the action-button settings. An unsupported type returns early and
     * leaves the button hidden.
     */
    private void addCoverButton(ButtonType type) {
        GBButtonGlobalStyleHelper buttonHelper = GBButtonGlobalStyleHelper.startHelperButton(coverButton);
        Resources resources = getResources();
        int height = resources.getDimensionPixelSize(R.dimen.event_detail_button_icon_h);
        View.OnClickListener clickListener = null;
        switch (type) {
            case TICKET:
                buttonHelper.styleButtonWithLevelAndIcon(1, Settings.getGbsettingsSectionDetaiBuybutton(mSectionId), "ticket", height);
                coverButton.setText(Settings.getGbsettingsSectionsInfosticketing(mSectionId));
                clickListener = ticketOnClickListener;
                break;
            case TRAVEL:
                buttonHelper.styleButtonWithLevelAndIcon(2, Settings.getGbsettingsSectionDetailActionbutton(mSectionId), "map", height);
                coverButton.setText(Settings.getGbsettingsSectionsInfostrip(mSectionId));
                clickListener = travelOnClickListener;
                break;
            case TEL:
                buttonHelper.styleButtonWithLevelAndIcon(2, Settings.getGbsettingsSectionDetailActionbutton(mSectionId), "phone", height);
                coverButton.setText(mEvent.getPhoneNumber());
                clickListener = telOnClickListener;
                break;
            case MAIL:
                buttonHelper.styleButtonWithLevelAndIcon(2, Settings.getGbsettingsSectionDetailActionbutton(mSectionId), "email", height);
                coverButton.setText(Settings.getGbsettingsSectionsSendMail(mSectionId));
                clickListener = mailOnClickListener;
                break;
            default:
                return;
        }
        coverButton.setVisibility(View.VISIBLE);
        coverButton.setOnClickListener(clickListener);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
     */
    private View.OnClickListener telOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse(mEvent.getPhoneNumberUrl()));
            startActivity(call);
        }
    };

    private View.OnClickListener mailOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            IntentUtils.sendMail(getActivity(), "", "", mEvent.getEmail());
        }
    };

    private View.OnClickListener ticketOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Routes the shop URL through the app's link handling, so internal and external links
            // are both handled there.
            GBLinksManager.instance().processLink(getActivity(), mEvent.getShopUrl(), mSectionId, false);
        }
    };

    private View.OnClickListener travelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Builds a web maps directions URL with the event coordinates as the destination and
            // lets the system pick the app that opens it.
            String geo = "https://maps.google.com/maps?daddr=" + mEvent.getLatitude() + "," + mEvent.getLongitude();
            Intent addressMapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(geo));
            startActivity(addressMapIntent);
        }
    };

    private View.OnClickListener websiteOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Utils.isStringValid(mEvent.getEventUrl())) {
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mEvent.getEventUrl()));
                startActivity(webIntent);
            }
        }
    };

    /**
     * Converts the scroll offset to a position relative to the end of the cover, forwards it to
     * the hosting activity, publishes scroll state, and collapses the cover or moves the corner
     * overlay.
     */
    @Override
    public void onScroll(int l, int t) {
        if (getActivity() == null) return;
        int top = t;
        int left = l;
        if (!noCover) {
            // Example: t 700, header 640, navbar 56 give 116, which is forwarded; t 500 gives -84,
            // so (0, 0) is forwarded.
            top = (int) (t - imageContainerInitialHeight + navbarHeight);
            left = (int) (l - imageContainerInitialHeight + navbarHeight);
        }

        // Only the three detail activities below receive the offset; any other host gets none.
        Activity activity = getActivity();
        if (activity instanceof EventDetailActivity) {
            if (top > 0) {
                ((EventDetailActivity) getActivity()).onScroll(left, top);
            } else {
                ((EventDetailActivity) getActivity()).onScroll(0f, 0f);
            }
        } else if (activity instanceof BookmarkDetailActivity) {
            if (top > 0) {
                ((BookmarkDetailActivity) getActivity()).onScroll(left, top);
            } else {
                ((BookmarkDetailActivity) getActivity()).onScroll(0f, 0f);
            }
        } else if (activity instanceof SearchDetailActivity) {
            if (top > 0) {
                ((SearchDetailActivity) getActivity()).onScroll(left, top);
            } else {
                ((SearchDetailActivity) getActivity()).onScroll(0f, 0f);
            }
        }

        // Also published while this page is not the selected one; the layout-change path in
        // onPageFinished filters by index instead.
        mViewModel.setScrollState(DragLayoutUtils.INSTANCE.getScrollState(scrollView));

        if (!noCover) {
            // Past the threshold the header is hidden and the corner background shown. Before it,
            // the header shrinks to the initial height minus t: with 640 and t 100 it is 540 px
            // tall.
            if (t >=(imageContainerInitialHeight - cornerViewHeight - (!isNavbarBackgroundTransparent(mSectionId) ? navbarHeight : 0))) {
                mImageHeaderContainer.setVisibility(View.INVISIBLE);
                mContentCornerBackgroundView.displayBackground();
            } else {
                mImageHeaderContainer.setVisibility(View.VISIBLE);
                mContentCornerBackgroundView.hideBackground();
                RelativeLayout.LayoutParams  params = (RelativeLayout.LayoutParams) mImageHeaderContainer.getLayoutParams();
                params.height = (int) (imageContainerInitialHeight - t);
                mImageHeaderContainer.setLayoutParams(params);
            }
            mContentCornerBackgroundView.setY(imageContainerInitialHeight - cornerViewHeight - t + scrollView.getScrollY());
            // Moving the header by the scroll amount keeps it fixed on screen while the content
            // scrolls over it.
            mImageHeaderContainer.setY(scrollView.getScrollY());
        } else {
            if (isNavbarBackgroundTransparent(mSectionId)) {
                if (t >= navbarHeight) {
                    mContentCornerBackgroundView.displayBackground();
                } else {
                    mContentCornerBackgroundView.hideBackground();
                }
            }
            // Without a cover, the corner overlay follows the navbar height as the view scrolls.
            mContentCornerBackgroundView.setY(navbarHeight - t + scrollView.getScrollY());
        }
    }

    public String getSectionId() {
        return mSectionId;
    }

    public int getWebViewTop() {
        // Adds up the top offsets of the WebView, its parent LinearLayout and the scroll view; the
        // cast fails if the WebView's parent is not a LinearLayout.
        return mWebView.getTop() + ((LinearLayout) mWebView.getParent()).getTop() + scrollView.getTop();
    }
    public int getScrollViewScrollY() {
        return scrollView.getScrollY();
    }
    public int getPaddingLeftOfWebView() {
        // Returns the WebView's left layout margin, not its padding.
        return  ((LinearLayout.LayoutParams) mWebView.getLayoutParams()).leftMargin;
    }
    public int getPaddingRightOfWebView() {
        // Returns the WebView's right layout margin.
        return  ((LinearLayout.LayoutParams) mWebView.getLayoutParams()).rightMargin;
    }
}
