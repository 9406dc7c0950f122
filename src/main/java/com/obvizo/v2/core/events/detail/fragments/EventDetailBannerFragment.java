/*
 * Shows one event's detail page in a scrolling layout: a header image that shrinks as the page
 * scrolls, title, address and date rows, a ticket button, an HTML description in a plugin web
 * view, a two-per-row grid of action buttons, an optional map and premium or restriction overlays.
 * onCreate finds the event in the data cache by the id in the arguments. It then builds the
 * description HTML from a raw template, picks a header image from the event photos or the HTML,
 * and fills the gallery map used by the photo JavaScript bridge. onCreateView wires the views and
 * loads that HTML; when the page finishes, event photos are requested and each one comes back
 * through imageRetrieved, which injects it with JavaScript. Scroll callbacks resize the header,
 * move the rounded-corner strip, forward the scroll to the host activity and publish scroll state
 * through an activity-scoped DetailsViewModel that all pages share, each page being told apart by
 * its event index.
 */
package com.obvizo.v2.core.events.detail.fragments;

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
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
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
import com.obvizo.v2.data.Settings;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements the image listener so requested photos arrive in imageRetrieved, and the scroll
 * callback so onScroll gets the offsets of the ObservableScrollView it is registered on in
 * onCreateView.
 */
public class EventDetailBannerFragment extends Fragment
        implements IDataManager.ImageListener, ObservableWebView.OnScrollChangedCallback {
    /**
     * Log tag used by every GBLog call in this class.
     */
    static final String TAG = EventDetailBannerFragment.class.getSimpleName();
    //-------------------------------------------------------------------------------
    // Static
    //-------------------------------------------------------------------------------
    static final int ID = R.layout.event_detail_banner_fragment;
    //-------------------------------------------------------------------------------
    // Members
    //-------------------------------------------------------------------------------
    private GBEvent mEvent;
    /**
     * Id of the event, read from the arguments and used to look mEvent up in the details cache.
     */
    private String mEventId;
    /**
     * Section id that keys every Settings lookup, the navbar helpers and the insets state.
     */
    private String mSectionId;
    private boolean mHasAdView;
    /**
     * Display density, forced to 1 when it truncates to 0.
     */
    private float screenDensity;
    private int navbarHeight;
    /**
     * True for right-to-left sections; it flips text alignment, gravity, button row direction and
     * the blockquote CSS.
     */
    private boolean mIsRtl = false;
    /**
     * Header image URL, set by getFirstImageAndReplaceInHTML from either the first event photo or
     * the first img src found in the HTML; stays null when neither exists.
     */
    private String mHeaderImageUrl = null;
    /**
     * Id paired with mHeaderImageUrl; it keys the header's gallery entry and is passed when the
     * header is tapped.
     */
    private String mHeaderImageId = null;
    /**
     * Full header height in pixels, screen width divided by 1.5 (720 for a 1080-pixel-wide
     * screen); the starting value 1 is replaced in onCreate. Content margins, header offsets and
     * all scroll thresholds derive from it.
     */
    private float imageContainerInitialHeight = 1f;
    /**
     * Stays true unless onCreateView finds no usable header URL; onScroll, the drag observer and
     * configureCornerView all branch on it.
     */
    private boolean hasHeaderImage = true;
    /**
     * Created on the first layout change after the page loads, so the selected-page observer is
     * registered only once.
     */
    private Observer<Integer> mPageIndexObserver = null;

    // ------------- UI Elements -------------

    private ObservableScrollView scrollView;
    /**
     * Web view that renders mHtmlContent; it is null until onCreateView assigns it, hence the null
     * checks in the lifecycle methods and in imageRetrieved.
     */
    private PluginWebView mWebView;
    private PremiumStickerView mPremiumStickerView;
    private ImageView imageHeader;
    /**
     * Shape of the content background, used both for its outline and to decide whether the corner
     * strip is needed.
     */
    private GBSettingsShape mBackgroundShape;
    /**
     * Rounded-corner strip drawn at the top edge of the content; onScroll moves it and toggles its
     * background.
     */
    private ContentCornerBackgroundView mContentCornerBackgroundView;
    /**
     * Height of the corner strip; it stays 0 unless onCreate finds rounded corners would show, and
     * 0 means the strip is never initialised.
     */
    private int cornerViewHeight = 0;

    /**
     * Fully assembled description HTML, built in onCreate and loaded in onCreateView.
     */
    private String mHtmlContent;
    /**
     * Bridge exposed to the page as GalleryPicture; it holds the gallery map and also opens the
     * gallery when the header image is tapped.
     */
    private OpenPhotoJavascriptInterface mOpenPhotoJavascriptInterface;
    /**
     * Activity-scoped view model shared by all pages, assigned near the end of onCreateView.
     */
    private DetailsViewModel mViewModel;

    /**
     * Makes the photo requests in onPageFinished run once per page load; onStop clears it so they
     * run again after the fragment restarts.
     */
    private boolean imagesRequested;
    /**
     * Handler bound to the thread that created the fragment; used to delay the iframe pass after
     * an image arrives.
     */
    final private Handler mHandler = new Handler();

    //-------------------------------------------------------------------------------
    // Constructors
    //-------------------------------------------------------------------------------

    public EventDetailBannerFragment() {
        recoverBundle(getArguments());
    }

    /**
     * Only the event id goes into the arguments, so the event must be in DataManager's details
     * cache when onCreate runs, and event must be non-null here because its id is read.
     * event_index is what the page compares against the view model's selected index.
     */
    public static EventDetailBannerFragment newInstance(String sectionId, GBEvent event, boolean hasAdView, int eventIndex) {

        EventDetailBannerFragment f = new EventDetailBannerFragment();
        Bundle args = new Bundle();
        args.putBoolean("hasAdView", hasAdView);
        args.putString("section_id", sectionId);
        args.putString("event_id", event.getId());
        args.putInt("event_index", eventIndex);
        f.setArguments(args);
        return f;
    }

    /**
     * Fills the id fields and looks the event up in the details cache; null arguments leave every
     * field, including mEvent, unchanged.
     */
    protected void recoverBundle(Bundle args) {
        if (args != null) {
            mHasAdView = args.getBoolean("hasAdView", false);
            mSectionId = args.getString("section_id");
            mEventId = args.getString("event_id");
            mEvent = (GBEvent) DataManager.instance().getItemFromCacheForDetails(mEventId);
        }
    }

    //-------------------------------------------------------------------------------
    // Lifecycle
    //-------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Builds everything that doesn't need views: section settings, sizes and the final HTML.
        // Order matters: formatHtml reads mIsRtl, getFirstImageAndReplaceInHTML must run before
        // the gallery map is filled because it sets the header id and URL, and the shape CSS is
        // added once the template's style tags exist.
        super.onCreate(savedInstanceState);

        recoverBundle(getArguments());
        // Without a cached event nothing can be shown, so the app returns to its root screen and
        // onCreateView later returns only the inflated layout.
        if (mEvent == null) {
            GBLinksManager.instance().navigateToRoot(getActivity());
            return;
        }

        // Text direction and collapsed navbar height are read once and reused for every layout
        // offset below and in onScroll.
        mIsRtl = Settings.getGbsettingsSectionsIsrtl(mSectionId);
        navbarHeight = NavbarUtils.getCollapsedNavbarHeight(mSectionId);

        screenDensity = getResources().getDisplayMetrics().density;
        // A density below 1 truncates to 0 and is replaced by 1; 0.75 becomes 1 while 1.5 is kept.
        screenDensity = ((int) screenDensity == 0) ? 1 : screenDensity;

        imageContainerInitialHeight = (float) (UiUtils.getScreenWidth(getContext()) / 1.5);

        mBackgroundShape = Settings.getGbsettingsSectionsShape(mSectionId);

        // The strip is used only when rounded corners would be visible: a shape that isn't sharp
        // over a background color that isn't transparent and has opacity exactly 1.
        if((mBackgroundShape.getType() != GBUIShape.ShapeType.SHARP) && (Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId) != Color.TRANSPARENT)
                && (Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId) == 1))
            cornerViewHeight = getResources().getDimensionPixelSize(R.dimen.article_detail_content_corner_height);

        // HTML format
        String content = mEvent.getContent();
        // Plain-text newlines become HTML breaks before the content goes into the template's
        // [CONTENT] slot.
        content = content.replace("\n", "<br />");
        mHtmlContent = formatHtml();
        mHtmlContent = mHtmlContent.replace("[CONTENT]", content);
        // Iframes are wrapped, and YouTube iframes adjusted by section settings, before the header
        // is picked, so these passes see the whole content.
        mHtmlContent = Utils.encapsulateIframes(mHtmlContent);

        mHtmlContent = Utils.handleYoutubeIframe(mHtmlContent, mSectionId);

        // Sets mHeaderImageUrl and mHeaderImageId as side effects, which the gallery map below
        // depends on.
        mHtmlContent = getFirstImageAndReplaceInHTML(mHtmlContent);

        GBLog.bigString(TAG, new StringBuilder(mHtmlContent));

        // Gallery entries keyed by photo id, kept in insertion order so the gallery follows the
        // event's photo order.
        LinkedHashMap<String, GBPhotoGalleryContent> map = new LinkedHashMap<>();

        // With no event photos, the gallery holds only the header taken from the HTML, and only
        // when both its id and URL are valid.
        if (mEvent == null || mEvent.getImages() == null || mEvent.getImages().size() == 0) {
            if (Utils.areStringValid(mHeaderImageId, mHeaderImageUrl)) // If there is an header image, we can display the gallery when we tap on it.
                map.put(mHeaderImageId, new GBPhotoGalleryContent(mHeaderImageUrl, ""));
        } else {
            // Null photos are skipped; a later photo with the same id replaces the earlier value
            // but keeps the earlier position.
            for (int i = 0, size = mEvent.getImages().size(); i < size; ++i) {
                if (mEvent.getImages().get(i) != null)
                    map.put(mEvent.getImages().get(i).getId(), new GBPhotoGalleryContent(mEvent.getImages().get(i).getUrl(), mEvent.getImages().get(i).getLargeUrl()));
            }
        }

        // remove from content
        if (mEvent != null) {
            List<GBItemPhoto> thumbails = mEvent.getImages();
            if (thumbails != null) {
                for (GBItemPhoto item : thumbails) {
                    if (!Utils.isStringValid(item.getUrl()))
                        continue;

                    // Each event photo's src attribute is blanked so the page doesn't load it
                    // directly; the photos are fetched later and injected through imageRetrieved.
                    // Pattern.quote makes the URL match literally.
                    String regex = "src=\"" + item.getUrl() + "\"";
                    mHtmlContent = mHtmlContent.replaceAll(Pattern.quote(regex), "src=\"\"");
                }
            }

            // Appends the CSS for the event photos' shape before every closing style tag of the
            // page.
            mHtmlContent = mHtmlContent.replaceAll("</style>", Utils.generateDetailImagesShapeCss(thumbails, Settings.getGbsettingsSectionsShape(mSectionId)) + "\n </style>");
        }

        // Built after the map is complete; the same instance is attached to the page as
        // GalleryPicture and used by the header click.
        mOpenPhotoJavascriptInterface = new OpenPhotoJavascriptInterface(getActivity(), map, this);
    }

    /**
     * Inflates the layout and configures each block in page order; with a null event only the
     * inflated layout is returned. It also registers observers on the per-section insets state and
     * on the shared view model, which is assigned here after the scroll callback has already been
     * registered.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(ID, container, false);
        if (mEvent == null)
            return root;

        scrollView = (ObservableScrollView) root.findViewById(R.id.event_scrollview);
        final RelativeLayout eventRoot = (RelativeLayout) root.findViewById(R.id.event_detail_root);

        imageHeader = root.findViewById(R.id.event_detail_banner_image_header);

        scrollView.setDisallowChildFocus();
        // From here on, scroll changes of the outer scroll view are reported to onScroll.
        scrollView.addOnScrollChangedCallback(this);

        Resources res = getResources();
        scrollView.setClipToPadding(false);

        // Background Color
        final LinearLayout content = root.findViewById(R.id.event_detail_background);
        // Background color from settings with the configured opacity applied; the outline below
        // clips the content to the section shape.
        content.setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId), Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId)));
        content.setClipToOutline(true);

        content.setOutlineProvider(GBUiUtils.INSTANCE.createShapeOutlineProvider(getContext(), GBUISettingsHelper.INSTANCE.buildGBUIShape(mBackgroundShape), true, true, true, false));

        // Header image
        if (mHeaderImageUrl != null && mHeaderImageUrl.length() != 0) {
            // Loads the header bitmap asynchronously into the header view.
            DataManager.instance().loadItemImage(mHeaderImageUrl, imageHeader, null);
        }

        // A URL that is the literal text "null" also counts as missing. With a header, the view
        // starts at the full header height and sits below the navbar unless the navbar is
        // transparent or hides on scroll.
        if (Utils.isStringValid(mHeaderImageUrl) && !mHeaderImageUrl.equals("null")) {
            RelativeLayout.LayoutParams imageContentParamsSource = (RelativeLayout.LayoutParams) imageHeader.getLayoutParams();

            imageContentParamsSource.height = (int) imageContainerInitialHeight;
            imageHeader.setLayoutParams(imageContentParamsSource);

            int transparentNavbarOffset = NavbarUtils.isNavbarTransparentOrHasHideEffect(mSectionId) ? 0 : navbarHeight;
            imageHeader.setY(transparentNavbarOffset + scrollView.getScrollY());
            // Tapping the header opens the gallery at the header entry unless the section disables
            // the slideshow; the height passed is the header's current, possibly shrunk, height.
            imageHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean diaporamaDisabledSetting = Settings.getGbsettingsSectionDetailDisableDiaporama(mSectionId);
                    if (!diaporamaDisabledSetting)
                        mOpenPhotoJavascriptInterface.showDetailGalleryImage(mHeaderImageId, true, 0, imageHeader.getHeight(), 0, 0);
                }
            });
        } else {
            // Without a header, the view is removed from layout and hasHeaderImage selects the
            // no-header branches everywhere else.
            imageHeader.setVisibility(View.GONE);
            hasHeaderImage = false;
        }

        // Content starts where the header ends, overlapping it by the corner height. With header
        // 720, corner 40 and navbar 150, a transparent or hiding navbar gives 680 and an opaque
        // one 830; with no header the margin is just 150.
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) content.getLayoutParams();
        if (hasHeaderImage) {
            if (NavbarUtils.isNavbarTransparentOrHasHideEffect(mSectionId)) {
                contentParams.topMargin = (int) imageContainerInitialHeight - cornerViewHeight;
            } else {
                contentParams.topMargin = (int) imageContainerInitialHeight - cornerViewHeight + navbarHeight;
            }
        } else {
            contentParams.topMargin = navbarHeight;
        }
        content.setLayoutParams(contentParams);

        // Title
        TextView titleView = (TextView) root.findViewById(R.id.event_title);
        titleView.setText(mEvent.getTitle());
        titleView.setTextColor(Settings.getGbsettingsSectionDetailTitlefontColor(mSectionId));
        titleView.setTextSize(Settings.getGbsettingsSectionDetailTitlefontSize(mSectionId));
        titleView.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionDetailTitlefontUrl(mSectionId)));

        // Address
        TextView addressView = (TextView) root.findViewById(R.id.event_address);
        ImageView addressIVView = (ImageView) root.findViewById(R.id.event_address_icon);

        GBLinearLayout addressContainer = (GBLinearLayout) root.findViewById(R.id.event_detail_classic_fragment_address_container);
        addressContainer.setIsRtl(mIsRtl);

        // The address and date rows are made visible only when their text is valid.
        if (Utils.isStringValid(mEvent.getAddress()))
            addressContainer.setVisibility(View.VISIBLE);

        addressView.setText(mEvent.getAddress());
        int addressAndDateColor = Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId);
        addressView.setTextColor(addressAndDateColor);
        float smallTextSize = Settings.getGbsettingsSectionDetailSubtitlefontSize(mSectionId);
        addressView.setTextSize(smallTextSize);
        Typeface infoFont = DataManager.instance().getTypeface(Settings.getGbsettingsSectionDetailSubtitlefontUrl(mSectionId));
        addressView.setTypeface(infoFont);

        // The location icon takes the subtitle color, while the clock icon below uses the date
        // color.
        GBIcon iconLocation = new GBIcon();
        iconLocation.setIconKey("location");
        iconLocation.setColor(Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId));
        addressIVView.setImageBitmap(DataManager.instance().getSettingsIcon(iconLocation));

        // Date
        TextView dateView = (TextView) root.findViewById(R.id.event_subtitle);
        ImageView dateIVView = (ImageView) root.findViewById(R.id.event_subtitle_icon);

        GBLinearLayout dateContainer = (GBLinearLayout) root.findViewById(R.id.event_detail_classic_fragment_subtitle_container);
        dateContainer.setIsRtl(mIsRtl);
        if (Utils.isStringValid(mEvent.getDates()))
            dateContainer.setVisibility(View.VISIBLE);

        dateView.setText(mEvent.getDates());
        // The variable is reused: from here on it holds the date color, not the subtitle color.
        addressAndDateColor = Settings.getGbsettingsSectionDetailDatefontColor(mSectionId);
        dateView.setTextColor(addressAndDateColor);
        dateView.setTextSize(smallTextSize);
        dateView.setTypeface(infoFont);

        GBIcon iconCalendar = new GBIcon();
        iconCalendar.setIconKey("clock");
        iconCalendar.setColor(addressAndDateColor);
        dateIVView.setImageBitmap(DataManager.instance().getSettingsIcon(iconCalendar));



        // Ticket button
        if (Utils.isStringValid(mEvent.getShopUrl())) {
            // Shown only when the event has a shop URL; it is styled at level 1 with the ticket
            // icon and routes taps to ticketOnClickListener.
            GBButtonIcon btnTicket = (GBButtonIcon) root.findViewById(R.id.event_buybutton);
            GBButtonGlobalStyleHelper.startHelperButton(btnTicket).styleButtonWithLevelAndIcon(1, Settings.getGbsettingsSectionDetaiBuybutton(mSectionId), "ticket", res.getDimensionPixelSize(R.dimen.event_detail_button_icon_h));
            btnTicket.setText( Settings.getGbsettingsSectionsInfosticketing(mSectionId));
            btnTicket.setOnClickListener(ticketOnClickListener);
        }

        // HTML Description
        mWebView = root.findViewById(R.id.event_description_text);
        // Grants the plugin layer access to all methods for this description page.
        PluginParams pluginParams = new PluginParams();
        pluginParams.setAllMethodsAccess(true);

        // Initialises the plugin web view for this section and gives it the event URL as its href.
        mWebView.init(new PluginWebView.PluginSettings(mSectionId, -1, pluginParams));
        mWebView.setGbHref(mEvent.getUrl());

        // When the activity was opened from a link with full query parameters, those parameters
        // are passed to the page.
        if (getActivity().getIntent().getExtras() != null) {
            GBLinkScheme intentLinkScheme = (GBLinkScheme) getActivity().getIntent().getExtras().get("EXTRA_LINK_SCHEME");
            if (intentLinkScheme != null) {
                if (!intentLinkScheme.getqFullparams().isEmpty()) {
                    mWebView.setPageParams(intentLinkScheme.getqFullparams());
                }
            }
        }

        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The web view is configured and loaded only when the event has content; otherwise none of
        // the interfaces below are added.
        if (Utils.isStringValid(mEvent.getContent())) {
            mWebView.setBackgroundColor(Color.parseColor("#01FFFFFF"));
            mWebView.setVisibility(View.VISIBLE);

            mWebView.getSettings().setJavaScriptEnabled(true);

            mWebView.getSettings().setAllowFileAccess(true);

            // These names, along with GalleryPicture and the plugin's post interface, are the ones
            // listed by getJavascriptInterfaceNames below. Anchor jumps scroll the outer scroll
            // view to the y the page reports.
            mWebView.addJavascriptInterface(new HTML5VideoInterface(getActivity(), mSectionId), "VideoHTML5");
            // Interface used to scroll on the page when opening an anchor
            mWebView.addJavascriptInterface(new AnchorsJavascriptInterface(yPos -> scrollView.smoothScrollTo(0, yPos)), "AnchorsInterface");

            // The screen width is the target width for the event photo requests in onPageFinished.
            final Point screenSize = UiUtils.getScreenDimensions(GBApplication.getAppContext());
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            mWebView.setWebViewClient(new CustomWebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {

                    // After the page loads, iframes and anchors are processed, the event photos
                    // are requested once, the plugin view is notified, and a layout listener
                    // starts syncing scroll state with the shared view model.
                    List<GBItemPhoto> thumbails = mEvent.getImages();

                    Utils.handleDetailIframes(mWebView, mSectionId);

                    mWebView.handleAnchors();

                    if (thumbails != null && imagesRequested == false) {
                        for (GBItemPhoto item : thumbails) {
                            if (!Utils.isStringValid(item.getUrl()))
                                continue;

                            // The URL is stripped from the stored HTML string only, not from the
                            // loaded page. Each photo is then requested at screen width and
                            // arrives in imageRetrieved.
                            mHtmlContent = mHtmlContent.replaceAll(Pattern.quote(item.getUrl()), "");
                            DataManager.instance().getItemPhoto(item.getId(), item.getUrl(), EventDetailBannerFragment.this, screenSize.x, 10);
                        }
                        imagesRequested = true;
                    }

                    // Lets the plugin view run its own page-finished handling with this fragment.
                    mWebView.onPageFinish(EventDetailBannerFragment.this);

                    scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            // On the first layout change the selected-page observer is registered;
                            // later changes push the scroll state directly when this page is the
                            // selected one.
                            if (mPageIndexObserver == null) {
                                mPageIndexObserver = new Observer<Integer>() {
                                    @Override
                                    public void onChanged(final Integer index) {
                                        // Objects.equals compares the boxed index by value. When
                                        // the selection moves to this page, its current scroll
                                        // state is published to the view model.
                                        if (Objects.equals(index, getArguments().get("event_index"))) {
                                            mViewModel.setScrollState(DragLayoutUtils.INSTANCE.getScrollState(scrollView));
                                        }
                                    }
                                };
                                mViewModel.getSelectedItemIndex().observe(getViewLifecycleOwner(), mPageIndexObserver);
                            } else {
                                // Sets the scroll state when this page is the selected one
                                if (Objects.equals(mViewModel.getSelectedItemIndex().getValue(), getArguments().get("event_index"))) {
                                    mViewModel.setScrollState(DragLayoutUtils.INSTANCE.getScrollState(scrollView));
                                }
                            }
                        }
                    });


                    super.onPageFinished(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // A null or empty URL is swallowed: true is returned, so the web view never
                    // navigates to it.
                    if (url != null && url.length() > 0) {
                        GBLog.d(TAG, "override url: " + url);
                        try {
                            // Internal app links are handled first; YouTube URLs then open the
                            // player; any other URL goes to interpretUrl, whose result is returned
                            // as is.
                            GBLinkContextBundle context = GBLinkContextBundle.createWebviewContext(getActivity(), url, mSectionId);
                            if (GBLinksManager.instance().processInternalLink(url, context)) return true;

                            String youtubeIdVar = Utils.getYoutubeIdFromUrl(url);
                            if(youtubeIdVar == null)
                                return mWebView.interpretUrl(url);
                            else {
                                GBLinksManager.openYoutubePlayer(requireActivity(), youtubeIdVar, url);
                            }

                            // Also returned after the YouTube player opens. Exceptions are logged
                            // and fall through to the final true, so a failing link is never
                            // loaded by the web view.
                            return true;
                        } catch (final Exception e) {
                            GBLog.w(TAG, e.getMessage());
                        }
                    }

                    return true;
                }

                // Names of the JavaScript interfaces this page exposes, matching the
                // addJavascriptInterface calls in this method plus the plugin's post interface.
                @Override
                protected String[] getJavascriptInterfaceNames() {
                    return new String[]{PluginWebView.Companion.getGBPOST_JAVASCRIPT_INTERFACE_NAME(), "GalleryPicture", "VideoHTML5", "AnchorsInterface"};
                }
            });

            // Check if there is any Baseurl Setting for the WebView
            String baseURL = Settings.getGbsettingsWebviewbaseurl();
            // An empty base URL setting, or one that is just "/", falls back to the app's base
            // URL, which relative links and resources in the HTML resolve against.
            if (!Utils.isStringValid(baseURL) || baseURL.trim().contentEquals("/"))
                baseURL = GBLinksManager.getAppBaseURL();
            // Loads the assembled HTML as UTF-8 text/html with no history URL.
            mWebView.loadDataWithBaseURL(baseURL, mHtmlContent, "text/html", "utf-8", null);
            mWebView.getSettings().setJavaScriptEnabled(true);

            mWebView.getSettings().setDomStorageEnabled(true);
            // The photo bridge is attached only after the load call.
            mWebView.addJavascriptInterface(mOpenPhotoJavascriptInterface, "GalleryPicture");
        }

        LinearLayout btnContainer = (LinearLayout) root.findViewById(R.id.maps_buttons_container);
        // Action buttons are laid out two per row; see addButtons.
        addButtons(btnContainer);

        // Map
        final String latitude = mEvent.getLatitude();
        final String longitude = mEvent.getLongitude();
        // The map is shown only when both coordinates are present and neither is exactly "0".
        if (Utils.isStringNonNull(mEvent.getLatitude()) && Utils.isStringNonNull(mEvent.getLongitude())
                && !latitude.equals("0") && !longitude.equals("0")
        ) {
            RelativeLayout mapContainer = (RelativeLayout) root.findViewById(R.id.map_container);
            mapContainer.setVisibility(View.VISIBLE);
            // The container is a square of the screen width, e.g. 1080 by 1080.
            final int width = res.getDisplayMetrics().widthPixels; // Show a square
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
            mapContainer.setLayoutParams(params);

            addMap(mapContainer);
        }

        // Right-to-left sections right-align the root and the three text views.
        if (mIsRtl) {
            eventRoot.setGravity(Gravity.RIGHT);

            titleView.setGravity(Gravity.RIGHT);
            addressView.setGravity(Gravity.RIGHT);
            dateView.setGravity(Gravity.RIGHT);
        }

        // Subscription events show the premium sticker; those not in full version also get the
        // restricted overlay, opaque and padded down by the collapsed navbar height so its content
        // starts below the navbar.
        if ( (mEvent != null) && (mEvent.isAvailableForSubscription())) {
            mPremiumStickerView = root.findViewById(R.id.event_premium_sticker);
            configurePremiumSticker();
            // ---------------------------------
            // Restrictions View Management
            // ---------------------------------
            if (!mEvent.isFullVersion()) {
                RestrictedObstrusiveView obstrusiveView = root.findViewById(R.id.event_obstrusive_view);
                obstrusiveView.initUI(mSectionId);
                obstrusiveView.setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsRestrictedContentObstrusiveBackgroundColor(), 1));
                obstrusiveView.setPadding(obstrusiveView.getPaddingLeft(), obstrusiveView.getPaddingTop() + NavbarUtils.getCollapsedNavbarHeight(mSectionId), obstrusiveView.getPaddingRight(), obstrusiveView.getPaddingBottom());
                obstrusiveView.setVisibility(View.VISIBLE);
            }
        }

        mContentCornerBackgroundView = root.findViewById(R.id.content_corner_view);
        // The strip is initialised only when onCreate gave it a non-zero height.
        if (cornerViewHeight > 0)
            initCornerView();

        // Insets are tracked under the section id plus "details"; each state change sets the
        // root's bottom padding to the current inset.
        final String insetsId = mSectionId + "details";
        InsetsManager.INSTANCE.getScreenState(insetsId).observe(getViewLifecycleOwner(), new Observer<InsetsManager.OnScreenState>() {
            @Override
            public void onChanged(InsetsManager.OnScreenState onScreenState) {
                int bottomPadding = InsetsManager.INSTANCE.getInsetValue(insetsId);
                eventRoot.setPadding(eventRoot.getPaddingLeft(), eventRoot.getPaddingTop(), eventRoot.getPaddingRight(), bottomPadding);
            }
        });

        // Scoped to the activity, so every detail page gets the same view model.
        mViewModel = ViewModelProviders.of(requireActivity()).get(DetailsViewModel.class);
        mViewModel.getDragType().observe(getViewLifecycleOwner(), new Observer<VerticalDragLayout.DragType>() {
            @Override
            public void onChanged(VerticalDragLayout.DragType dragType) {
                // While the drag layout is translated the corner background is hidden. At rest it
                // is restored with the onScroll thresholds, except that the header threshold also
                // subtracts the navbar height when the navbar background is opaque: header 720,
                // corner 40 and navbar 150 give 530.
                if (dragType.getTranslationY() != 0) {
                    mContentCornerBackgroundView.hideBackground();
                } else {
                    if (hasHeaderImage) {
                        if (scrollView.getScrollY() >= (imageContainerInitialHeight - cornerViewHeight - (!NavbarUtils.isNavbarBackgroundTransparent(mSectionId) ? navbarHeight : 0)))
                            mContentCornerBackgroundView.displayBackground();
                        else {
                            imageHeader.setVisibility(View.VISIBLE);
                            mContentCornerBackgroundView.hideBackground();
                        }
                    } else if (NavbarUtils.isNavbarBackgroundTransparent(mSectionId)) {
                        // Without a header and with a transparent navbar, the background appears
                        // once scrolled past the navbar height; with an opaque navbar this
                        // observer leaves it as it is.
                        if (scrollView.getScrollY() >= navbarHeight) {
                            mContentCornerBackgroundView.displayBackground();
                        } else {
                            mContentCornerBackgroundView.hideBackground();
                        }
                    }
                }
            }
        });

        return root;
    }

    //-------------------------------------------------------------------------------
    // UI Accessors
    //-------------------------------------------------------------------------------

    private void initCornerView() {
        // Prepares the strip for the section, makes it visible, then places it.
        mContentCornerBackgroundView.initUI(mSectionId);
        mContentCornerBackgroundView.setVisibility(View.VISIBLE);

        configureCornerView();
    }

    /**
     * Places the strip at the content's top edge: header height minus corner height (680 for 720
     * and 40) with a header, otherwise the navbar height. Without a header and with an opaque
     * navbar its background is shown at once, since onScroll never toggles it in that case.
     */
    private void configureCornerView() {
        if (hasHeaderImage) {
            mContentCornerBackgroundView.setY(imageContainerInitialHeight - cornerViewHeight);
        } else {
            mContentCornerBackgroundView.setY(navbarHeight);
            if (!NavbarUtils.isNavbarBackgroundTransparent(mSectionId)) {
                mContentCornerBackgroundView.displayBackground();
            }
        }
    }

    //-------------------------------------------------------------------------------
    // Lifecycle
    //-------------------------------------------------------------------------------

    @Override
    public void onStop() {
        super.onStop();
        // Cleared so the next onPageFinished requests the event photos again.
        imagesRequested = false;
    }

    /**
     * The web view is paused and resumed together with the fragment; on resume the page's video
     * state is also reset.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null)
            mWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();

            Utils.resetWebViewVideosState(mWebView);
        }
    }

    //-------------------------------------------------------------------------------
    // Handlers
    //-------------------------------------------------------------------------------

    protected String formatHtml() {
        // Fills the raw description template's placeholders from section settings and returns it,
        // leaving [CONTENT] for onCreate; mSectionId and mIsRtl must be set first.
        Resources resources = getResources();

        int commonPaddingPx = resources.getDimensionPixelSize(R.dimen.common_padding);
        // The shared padding resource is turned into dp, and each side adds its section margin and
        // is written as CSS px; a value of 16 plus a left margin of 4 makes [MARGINLEFT] "20px".
        int commonPadding = (int) UiUtils.convertPixelsToDp(commonPaddingPx);

        int paddingBottom = commonPadding + Settings.getGbsettingsSectionsMarginBottom(mSectionId, false);
        int paddingLeft = commonPadding + Settings.getGbsettingsSectionsMarginLeft(mSectionId, false);
        int paddingRight = commonPadding + Settings.getGbsettingsSectionsMarginRight(mSectionId, false);
        int paddingTop = commonPadding + Settings.getGbsettingsSectionsMarginTop(mSectionId, false);

        String htmlFormat = DataManager.instance().getStringFromResources(R.raw.event_description_html);

        // The viewport is fixed to the device width with zoom locked at 1.
        htmlFormat = htmlFormat
                .replace("[VIEWPORT]", String.format("width=%s user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1",
                        "device-width"));

        // When custom CSS exists, every closing style tag of the template is followed by a new
        // style element holding it; a null setting leaves the template unchanged.
        String cssDescription = Settings.getGbsettingsSectionDetailCustomcss(mSectionId);
        if (cssDescription != null) {
            cssDescription = "</style><style type=\"text/css\">" + cssDescription + "</style>";
            htmlFormat = htmlFormat.replace("</style>", cssDescription);
        }

        // Pattern.quote makes the bracketed placeholder match literally instead of as a character
        // class.
        htmlFormat = htmlFormat.replaceAll(Pattern.quote("[MARGINLEFT]"), paddingLeft + "px");
        htmlFormat = htmlFormat.replaceAll(Pattern.quote("[MARGINRIGHT]"), paddingRight + "px");
        htmlFormat = htmlFormat.replaceAll(Pattern.quote("[MARGINTOP]"), paddingTop + "px");
        htmlFormat = htmlFormat.replaceAll(Pattern.quote("[MARGINBOTTOM]"), paddingBottom + "px");

        // Text font

        String fontFamilyType = Settings.getGbsettingsSectionDetailTextfontFonttype(mSectionId);

        int textFontColor = Settings.getGbsettingsSectionDetailTextfontColor(mSectionId);
        // RTL sections always right-align the text, whatever the alignment setting says.
        String textAlign = mIsRtl ? "right" : Settings.getGbsettingsSectionDetailTextfontAlign(mSectionId);
        String textFontCss = Utils.fontCss(fontFamilyType, Settings.getGbsettingsSectionDetailTextfontSize(mSectionId), textFontColor, textAlign);

        // An @font-face rule for the section text font, built from its absolute URL, fills
        // [FONT-FACE].
        String fontFaceCss = Utils.fontFaceCss(fontFamilyType, DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionDetailTextfontUrl(mSectionId)));
        htmlFormat = htmlFormat.replace("[FONT-FACE]", String.format("%s\n", fontFaceCss));

        htmlFormat = htmlFormat.replaceAll(Pattern.quote("[TEXTFONT]"), textFontCss);
        htmlFormat = htmlFormat.replaceAll(Pattern.quote("[FONTSIZE]"), Settings.getGbsettingsSectionDetailTextfontUrl(mSectionId) + "px");

        // A link color of 0 falls back to the subtitle color.
        int linkcolor = Settings.getGbsettingsSectionDetailLinkcolor(mSectionId);
        if (linkcolor == 0) {
            linkcolor = Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId);
        }
        String globalLinkColor = UiUtils.colorForCss(linkcolor);
        htmlFormat = htmlFormat.replaceAll(Pattern.quote("[LINKCOLOR]"), globalLinkColor);

        // When global margins are disabled the placeholder is emptied; otherwise it becomes "0
        // !important".
        if (Settings.getGbsettingsSectionDisableGlobalMargins(mSectionId)) {
            htmlFormat = htmlFormat.replaceAll(Pattern.quote("[GLOBAL_MARGIN]"), "");
        } else {
            htmlFormat = htmlFormat.replaceAll(Pattern.quote("[GLOBAL_MARGIN]"), "0 !important");
        }

        // The blockquote style follows the text direction.
        String blockquoteFormat = mIsRtl ? Utils.getRTLBlockquoteFormat() : Utils.getLTRBlockquoteFormat();
        htmlFormat = htmlFormat.replace("[BLOCKQUOTE]", blockquoteFormat);

        return htmlFormat;
    }

    /**
     * Chooses the header image and removes or hides it in the HTML so it isn't shown twice. The
     * first event photo wins when its URL is valid, and its img tag, matched by id, is removed;
     * otherwise the first img tag with a quoted src becomes the header. Both header fields stay
     * null when neither case applies.
     */
    private String getFirstImageAndReplaceInHTML(String html) {
        if (mEvent.getImages() != null && mEvent.getImages().size() > 0 && Utils.isStringValid(mEvent.getImages().get(0).getUrl())) {
            mHeaderImageUrl = mEvent.getImages().get(0).getUrl();
            mHeaderImageId = mEvent.getImages().get(0).getId();
            html = removeImageInHTMLWithID(html, mEvent.getImages().get(0).getId());
        } else if (html.contains("<img")) {
            // Captures the src value of the first img tag whose src is in single or double quotes.
            String srcImg = "<img[^>]*src=['\"]([^'\"]+)['\"][^>]*>";
            Pattern pattern = Pattern.compile(srcImg);
            Matcher matcher = pattern.matcher(html);

            if (matcher.find()) {
                mHeaderImageUrl = matcher.group(1);
                // Hides instead of removing: every occurrence of the URL followed by a double
                // quote gets an inline display:none.
                html = html.replace(mHeaderImageUrl + "\"", mHeaderImageUrl + "\" style=\"display:none;\"");
                GBLog.d(TAG, "src found = " + matcher.group(1));

                // The whole HTML is searched again for the first img tag carrying an id; when none
                // has one, "gbbanner" is used so the gallery entry still has a key.
                String regex = "<img[^>]*id=['\"]([^'\"]+)['\"][^>]*>";
                pattern = Pattern.compile(regex);
                matcher = pattern.matcher(html);

                if (matcher.find()) {
                    mHeaderImageId = matcher.group(1);
                    GBLog.d(TAG, "id found = " + matcher.group(1));
                } else {
                    mHeaderImageId = "gbbanner";
                }
            }
        }
        return html;
    }

    /**
     * Shows the sticker with a transparent background, aligned right in RTL sections and otherwise
     * by the title and info alignment setting.
     */
    public void configurePremiumSticker() {
        mPremiumStickerView.setVisibility(View.VISIBLE);
        mPremiumStickerView.setBackgroundColor(Color.TRANSPARENT);
        mPremiumStickerView.setAlignment( mIsRtl ? "right" : Settings.getGbsettingsSectionsDetailTitleandinfosalign(mSectionId));
        mPremiumStickerView.setPadding(mPremiumStickerView.getPaddingLeft(), mPremiumStickerView.getPaddingTop(), mPremiumStickerView.getPaddingRight(), mPremiumStickerView.getPaddingBottom());
    }

    /**
     * Removes every img tag whose double-quoted id equals the given id, which is put into the
     * pattern as is; each matched tag text is deleted wherever it occurs.
     */
    private String removeImageInHTMLWithID(String html, String id) {

        final String getImgTag = "<img[^>]*id=\"" + id + "\"[^>]*>";
        Pattern pattern = Pattern.compile(getImgTag);
        Matcher matcher = pattern.matcher(html);

        // The matcher keeps scanning the original string while html is rewritten, so every match
        // is still found.
        while (matcher.find()) {
            String image = matcher.group();
            html = html.replace(image, "");
            GBLog.d(TAG, "id found = " + id);
        }

        return html;
    }

    //-------------------------------------------------------------------------------
    // Image Listener
    //-------------------------------------------------------------------------------
    @Override
    public void imageRetrieved(String id, String imageUrl) {
        // Called by DataManager for each photo requested in onPageFinished, with the photo's local
        // file path. The page's fadeIn function receives the photo id, the path as a file URL, and
        // 1 when the slideshow is disabled or 0 otherwise.
        GBLog.i(TAG, "Image retrieved " + imageUrl);
        if (mWebView != null) {

            //image size forced to 100%
            final String js = String.format(Locale.US, "javascript:fadeIn('%s', '%s', %d, %d, %d);", id, "file://" + imageUrl, 100, -1, Settings.getGbsettingsSectionDetailDisableDiaporama(mSectionId) ? 1 : 0);
            GBLog.d(TAG, "Load image in Webview : " + js);
            mWebView.loadUrl(js);
        }

        // One second later the iframe handling runs again on the page.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                Utils.handleDetailIframes(mWebView, mSectionId);
            }
        }, 1000);
    }

    //-------------------------------------------------------------------------------
    // Map
    //-------------------------------------------------------------------------------

    private void addMap(RelativeLayout parent) {
        // The map is a child fragment in the given container, tagged with this fragment's hash
        // code; commitAllowingStateLoss lets the commit go through even after state has been
        // saved.
        EventDetailMapFragment mapFragment = EventDetailMapFragment.newInstance(mEvent);
        FragmentTransaction localFragmentTransaction = this.getChildFragmentManager().beginTransaction();
        localFragmentTransaction.add(parent.getId(), mapFragment, "map" + hashCode());
        localFragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * A row for two buttons: weight sum 2 with each button at weight 1, so each takes half the
     * width; rows sit 7 dp apart.
     */
    private LinearLayout createButtonLineContainer() {

        GBLinearLayout layout = new GBLinearLayout(getActivity());
        layout.setIsRtl(mIsRtl);
        layout.setWeightSum(2);
        layout.setOrientation(GBLinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.topMargin = UiUtils.convertDpToPixel(7, getActivity());
        layout.setLayoutParams(linearLayoutParams);

        return layout;
    }

    /**
     * Once the row holds two buttons it is added to the parent and a new empty row is returned;
     * otherwise the same row comes back.
     */
    private LinearLayout checkAndManageFullLine(LinearLayout parent, LinearLayout btnContainer) {

        if (btnContainer.getChildCount() > 1) { //line full
            parent.addView(btnContainer);
            btnContainer = createButtonLineContainer();
        }

        return btnContainer;
    }

    /**
     * Wraps a level-2 styled button in a frame that takes one weight unit of its row; icon, text
     * and listener depend on the type. TICKET and unlisted types give an unstyled button with no
     * listener.
     */
    private View createButton(ButtonType type) {

        FrameLayout frameLayout = new FrameLayout(getContext());
        Resources res = getResources();

        GBButtonIcon btn = new GBButtonIcon(getActivity());
        btn.setIsRtl(mIsRtl);
        btn.getTextView().setMaxLines(1);
        btn.getTextView().setEllipsize(TextUtils.TruncateAt.END);

        GBSettingsButton detailActionButtonSettings = Settings.getGbsettingsSectionDetailActionbutton(mSectionId);
        // Before styling, the button gets full width inside its frame, equal margins and a minimum
        // height.
        resizeButton(btn);

        int iconSize = res.getDimensionPixelSize(R.dimen.gbbutton_small_icon_h);
        GBButtonGlobalStyleHelper styleHelper = GBButtonGlobalStyleHelper.startHelperButton(btn);

        View.OnClickListener listener = null;
        switch (type) {
            case MAIL: {
                styleHelper.styleButtonWithLevelAndIcon(2, detailActionButtonSettings,
                        "email", iconSize);
                btn.setText( Settings.getGbsettingsSectionsSendMail(mSectionId));
                listener = mailOnClickListener;
                break;
            }
            case TICKET:
                break;
            case TEL: {
                styleHelper.styleButtonWithLevelAndIcon(2, detailActionButtonSettings,
                        "phone", iconSize);
                btn.setText( mEvent.getPhoneNumber());
                listener = telOnClickListener;
                break;
            }
            case TRAVEL: {
                styleHelper.styleButtonWithLevelAndIcon(2, detailActionButtonSettings,
                        "map", iconSize);
                btn.setText( Settings.getGbsettingsSectionsInfostrip(mSectionId));
                listener = travelOnClickListener;
                break;
            }
            case WEBSITE: {
                styleHelper.styleButtonWithLevelAndIcon(2, detailActionButtonSettings,
                        "web", iconSize);
                btn.setText( Settings.getGbsettingsSectionDetailBrowsewebsite(mSectionId));
                listener = websiteOnClickListener;
                break;
            }
            default:
                break;
        }

        frameLayout.addView(btn);

        // Zero width with weight 1 makes the two buttons of a row share it equally.
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        frameLayout.setLayoutParams(params);

        btn.setOnClickListener(listener);

        return frameLayout;
    }

    private void resizeButton(GBButtonIcon button) {

        Resources res = GBApplication.getAppResources();
        FrameLayout.LayoutParams buttonsParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // The same margin goes on all four sides; the minimum height comes from
        // map_detail_button_h.
        int margin = res.getDimensionPixelOffset(R.dimen.common_padding_details);
        buttonsParams.setMargins(margin, margin, margin, margin);
        button.setLayoutParams(buttonsParams);

        final int BTN_HEIGHT = res.getDimensionPixelSize(R.dimen.map_detail_button_h);
        button.setMinimumHeight(BTN_HEIGHT);
    }

    /**
     * Adds buttons in a fixed order: website, phone, route, mail. With website, phone and mail,
     * the first row holds website and phone and is flushed, and mail starts a second row that is
     * added at the end; with only website and mail, both share one row.
     */
    private void addButtons(final LinearLayout parent) {

        // Null coordinates become empty strings so the route check below can compare them.
        final String lat = mEvent.getLatitude() != null ? mEvent.getLatitude() : "";
        final String lon = mEvent.getLongitude() != null ? mEvent.getLongitude() : "";

        LinearLayout btnContainer = createButtonLineContainer();

        // WEB
        if (Utils.isStringValid( mEvent.getEventUrl())) {
            btnContainer.addView(createButton(ButtonType.WEBSITE));
        }
        btnContainer = checkAndManageFullLine(parent, btnContainer);

        // TEL
        if (Utils.isStringValid( mEvent.getPhoneNumber())) {
            btnContainer.addView(createButton(ButtonType.TEL));
        }
        btnContainer = checkAndManageFullLine(parent, btnContainer);

        // TRAVEL
        final boolean disabled = Settings.getGbsettingsSectionDetailSeeRouteButtonDisabled(mSectionId);
        // The route button needs both coordinates non-empty, neither exactly "0", and a section
        // that doesn't disable it.
        if (!disabled && lat.length() > 0 && lon.length() > 0
                && !lat.equals("0") && !lon.equals("0")) {
            btnContainer.addView(createButton(ButtonType.TRAVEL));
        }
        btnContainer = checkAndManageFullLine(parent, btnContainer);

        // MAIL
        if (Utils.isStringValid(mEvent.getEmail())) {
            btnContainer.addView(createButton(ButtonType.MAIL));
        }

        // The last row is added only when it holds a button; mail is the last type, so no flush
        // check follows it.
        if (btnContainer.getChildCount() > 0)
            parent.addView(btnContainer);
    }

    //-------------------------------------------------------------------------------
    // Buttons
    //-------------------------------------------------------------------------------

    private enum ButtonType {
        TEL, MAIL, TRAVEL, TICKET, WEBSITE
    }

    private final View.OnClickListener telOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the dialer with the event's phone URL; the call itself isn't placed.
            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(mEvent.getPhoneNumberUrl()));
            startActivity(callIntent);
        }
    };

    private final View.OnClickListener mailOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            IntentUtils.sendMail(getActivity(), "", "", mEvent.getEmail());
        }
    };
    /**
     * Hands the shop URL to the links manager for this section.
     */
    private final View.OnClickListener ticketOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GBLinksManager.instance().processLink(getActivity(), mEvent.getShopUrl(), mSectionId, false);
        }
    };
    private final View.OnClickListener travelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Builds a directions URL with the event coordinates as destination and opens it with
            // whatever app can view it.
            String coordinatesDest = "https://maps.google.com/maps?daddr=" + mEvent.getLatitude() + "," + mEvent.getLongitude();

            Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse(coordinatesDest));
            startActivity(navigation);
        }
    };
    private final View.OnClickListener websiteOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The URL is checked again at tap time before it is opened in a viewer.
            if (Utils.isStringValid(mEvent.getEventUrl()) == true) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mEvent.getEventUrl()));
                startActivity(browserIntent);
            }
        }
    };


    /**
     * Receives the scroll view's offsets. It forwards a header-adjusted scroll to the host
     * activity, publishes the scroll state, then moves the header and corner strip.
     */
    @Override
    public void onScroll(int l, int t) {


        //Prevent calls to method on activity that has already been destroyed
        if (getActivity() == null) {
            return;
        }

        int currentScrollX = l;
        int currentScrollY = t;
        // Shift the scroll by the header image height when there is a header image
        if (hasHeaderImage) {
            // With header 720 and navbar 150, t = 300 gives -270, so the activity gets (0, 0); t =
            // 700 gives 130, which is passed on.
            currentScrollY = (int) (currentScrollY - imageContainerInitialHeight + navbarHeight);
            currentScrollX = (int) (currentScrollX - imageContainerInitialHeight + navbarHeight);
        }

        // Only these three host types receive the scroll; any other activity gets nothing.
        if (getActivity() instanceof EventDetailActivity) {

            if (currentScrollY > 0)
                ((EventDetailActivity) getActivity()).onScroll(currentScrollX, currentScrollY);
            else
                ((EventDetailActivity) getActivity()).onScroll(0f, 0f);

        } else if (getActivity() instanceof BookmarkDetailActivity) {
            if (currentScrollY > 0)
                ((BookmarkDetailActivity) getActivity()).onScroll(currentScrollX, currentScrollY);
            else
                ((BookmarkDetailActivity) getActivity()).onScroll(0f, 0f);
        } else if (getActivity() instanceof SearchDetailActivity) {
            if (currentScrollY > 0)
                ((SearchDetailActivity) getActivity()).onScroll(currentScrollX, currentScrollY);
            else
                ((SearchDetailActivity) getActivity()).onScroll(0f, 0f);
        }

        // The shared view model is updated on every scroll.
        mViewModel.setScrollState(DragLayoutUtils.INSTANCE.getScrollState(scrollView));

        if (hasHeaderImage) {
            // With header 720 and corner 40, from t = 680 on the header is hidden and the corner
            // background shown; at t = 300 the header is visible and 420 px tall.
            if (t >= (imageContainerInitialHeight - cornerViewHeight)) {

                mContentCornerBackgroundView.displayBackground();
                imageHeader.setVisibility(View.INVISIBLE);

            } else {
                imageHeader.setVisibility(View.VISIBLE);
                mContentCornerBackgroundView.hideBackground();

                RelativeLayout.LayoutParams imageContentParams = (RelativeLayout.LayoutParams) imageHeader.getLayoutParams();
                imageContentParams.height = (int) (imageContainerInitialHeight - t);
                imageHeader.setLayoutParams(imageContentParams);
            }

            int transparentNavbarOffset = 0;
            if (!NavbarUtils.isNavbarTransparentOrHasHideEffect(mSectionId)) {
                transparentNavbarOffset = navbarHeight;
            }

            // The header's y follows the scroll offset so it stays pinned at the top of the
            // visible area, below an opaque navbar.
            imageHeader.setY(transparentNavbarOffset + scrollView.getScrollY());

            float contentCornerViewMaxOverscrollValue = imageContainerInitialHeight - cornerViewHeight;

            // The strip's y is 680 - t + scrollY for header 720 and corner 40; when t equals
            // scrollY it stays at 680.
            mContentCornerBackgroundView.setY(contentCornerViewMaxOverscrollValue - t + scrollView.getScrollY());
        } else {
            // Without a header, the corner background toggles at the navbar height only when the
            // navbar background is transparent.
            if (NavbarUtils.isNavbarBackgroundTransparent(mSectionId)) {

                if (t >= navbarHeight) {
                    mContentCornerBackgroundView.displayBackground();
                } else {
                    mContentCornerBackgroundView.hideBackground();
                }
            }
            // Same placement rule as above, anchored to the navbar height.
            mContentCornerBackgroundView.setY(navbarHeight - t + scrollView.getScrollY());
        }
    }

    //-------------------------------------------------------------------------------
    // Members getters
    //-------------------------------------------------------------------------------

    /**
     * Get the fragment's data section id
     *
     * @return section id
     */
    public String getSectionId() {
        return mSectionId;
    }

    /**
     * Adds the web view's top, its parent's top and the scroll view's top; the current scroll
     * offset isn't subtracted.
     */
    public int getWebViewTop() {
        return mWebView.getTop() + ((LinearLayout) mWebView.getParent()).getTop() + scrollView.getTop();
    }

    /**
     * Get the scroll of the scroll view
     *
     * @return y position
     */
    public int getScrollViewScrollY() {
        return scrollView.getScrollY();
    }

    /**
     * Returns the web view's left layout margin; the method below returns the right one the same
     * way.
     */
    public int getPaddingLeftOfWebView() {
        return ((LinearLayout.LayoutParams) mWebView.getLayoutParams()).leftMargin;
    }

    public int getPaddingRightOfWebView() {
        return ((LinearLayout.LayoutParams) mWebView.getLayoutParams()).rightMargin;
    }


}
