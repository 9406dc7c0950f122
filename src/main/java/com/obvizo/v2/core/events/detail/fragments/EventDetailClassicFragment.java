/*
 * Shows one event's detail page in a scroll view: title, address, dates, an optional ticket
 * button, an HTML description in a plugin web view, rows of action buttons, an optional map, and
 * premium or restricted overlays. onCreate looks up the event in the data manager's detail cache
 * by its id from the fragment arguments. It then builds the description HTML from a raw template
 * through formatHtml, with the src of each event image emptied. onCreateView styles every view
 * from per-section settings and loads that HTML; once the page finishes, each image is requested
 * from DataManager, and imageRetrieved pushes it into the page with a JavaScript fadeIn call.
 * Scroll positions go to the hosting activity and to an activity-scoped DetailsViewModel, which
 * together with scroll and drag events decides whether the content-corner background is shown.
 */
package com.obvizo.v2.core.events.detail.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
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
import com.obvizo.v2.core.maps.detail.activities.MapsDetailActivity;
import com.obvizo.v2.core.restricted.premiumstickers.PremiumStickerView;
import com.obvizo.v2.core.restricted.views.RestrictedObstrusiveView;
import com.obvizo.v2.core.searchv4.activities.SearchDetailActivity;
import com.obvizo.v2.data.Settings;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * Registered with the scroll view as its scroll callback, so onScroll receives the scroll view's
 * offsets. It also acts as the image listener passed to DataManager.getItemPhoto, so loaded
 * description images come back through imageRetrieved.
 */
public class EventDetailClassicFragment extends Fragment implements ObservableWebView.OnScrollChangedCallback, IDataManager.ImageListener {

  static final String TAG = EventDetailClassicFragment.class.getSimpleName();
  /**
   * Layout resource inflated by onCreateView.
   */
  static final int ID = R.layout.event_detail_classic_fragment;

  private boolean mIsRtl = false;
  private String mSectionId;
  private String mEventId;
  private GBEvent mEvent;

  /**
   * A no-argument Handler binds to the looper of the thread that constructs the fragment; it is
   * used only to rerun iframe handling after an image arrives.
   */
  private Handler mHandler = new Handler();

  /**
   * Holds the full description page: built in onCreate from the template and event content, then
   * loaded into the web view in onCreateView.
   */
  private String htmlContent;
  private PluginWebView mDescriptionWebview;

  /**
   * Set after the first onPageFinished has requested the images, so a later page-finished callback
   * does not request them again.
   */
  private boolean imagesRequested;
  /**
   * Passed to the page's fadeIn function as its third argument for every image pushed by
   * imageRetrieved.
   */
  private static int FADE_IN_TIME = 100;

  private boolean mHasAdView;
  private ObservableScrollView scrollView;
  private PremiumStickerView mPremiumStickerView;
  private OpenPhotoJavascriptInterface mOpenPhotoJavascriptInterface;
  /**
   * The four margins are read with the flag true in onCreateView, while formatHtml reads the same
   * settings with false to build CSS; navbarHeight is the collapsed navbar height added above the
   * content.
   */
  private int marginLeft, marginRight, marginTop, marginBottom, navbarHeight;
  private ContentCornerBackgroundView mContentCornerBackgroundView;
  private GBSettingsShape mBackgroundShape;

  private DetailsViewModel mViewModel;
  /**
   * Created lazily by the scroll view's layout listener, so the selected-index observer is
   * registered at most once per fragment.
   */
  private Observer<Integer> mPageIndexObserver = null;

  public EventDetailClassicFragment() {
    recoverBundle(getArguments());
  }

  /**
   * Only the event id is stored, not the event. recoverBundle later fetches it from DataManager's
   * detail cache, so the event must already be cached or onCreate leaves the screen. pageIndex
   * becomes "event_index", which is compared with the view model's selected index so that only the
   * visible page reports its scroll state.
   */
  public static EventDetailClassicFragment newInstance(String sectionId, GBEvent event, boolean hasAdView, int pageIndex) {
    EventDetailClassicFragment fragment = new EventDetailClassicFragment();

    Bundle args = new Bundle();
    args.putBoolean("hasAdView", hasAdView);
    args.putString("section_id", sectionId);
    args.putString("event_id", event.getId());
    args.putInt("event_index", pageIndex);
    fragment.setArguments(args);

    return fragment;
  }

  /**
   * A null bundle leaves every field unchanged.
   */
  protected void recoverBundle(Bundle b) {
    if (b != null) {
      mHasAdView = b.getBoolean("hasAdView", false);
      mSectionId = b.getString("section_id");
      mEventId = b.getString("event_id");

      // The cached item is cast to GBEvent, so a cached item of another type under this id throws
      // ClassCastException.
      mEvent = (GBEvent) DataManager.instance().getItemFromCacheForDetails(mEventId);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Arguments are attached by newInstance only after the constructor has run, so the fields are
    // filled here, once the arguments exist.
    recoverBundle(getArguments());

    // Without the event nothing can be rendered: the app returns to its root and onCreate stops,
    // leaving mEvent null, which onCreateView checks.
    if (mEvent == null) {
      GBLinksManager.instance().navigateToRoot(getActivity());
      return;
    }

    // mIsRtl must be set before formatHtml runs a few lines below, because it chooses the text
    // alignment and blockquote format of the template.
    mIsRtl = Settings.getGbsettingsSectionsIsrtl(mSectionId);
    this.navbarHeight = NavbarUtils.getCollapsedNavbarHeight(mSectionId);
    mBackgroundShape = Settings.getGbsettingsSectionsShape(mSectionId);

    // The content goes through, in order: newlines become <br />, it replaces [CONTENT] in the
    // template, then iframes and YouTube iframes are processed on the whole page. For example,
    // "a\nb" becomes "a<br />b" inside the template body.
    htmlContent = this.mEvent.getContent();
    htmlContent = htmlContent.replace("\n", "<br />");
    htmlContent = formatHtml().replace("[CONTENT]", htmlContent);
    htmlContent = Utils.encapsulateIframes(htmlContent);
    htmlContent = Utils.handleYoutubeIframe(htmlContent, mSectionId);

    // Generate a map of the detail images with their ID as a key to launch the diaporama remotely
    LinkedHashMap<String, GBPhotoGalleryContent> allImages = new LinkedHashMap<String, GBPhotoGalleryContent>();
    // LinkedHashMap keeps image order; a repeated image id keeps its first position but takes the
    // last image's URLs, and null images are skipped. The map lets the page's GalleryPicture calls
    // open the gallery by image id.
    if (mEvent != null && mEvent.getImages() != null && mEvent.getImages().size() != 0) {
      for (int i = 0, size = mEvent.getImages().size(); i < size; i++) {
        if (mEvent.getImages().get(i) != null) {
          allImages.put(mEvent.getImages().get(i).getId(), new GBPhotoGalleryContent(mEvent.getImages().get(i).getUrl(), mEvent.getImages().get(i).getLargeUrl()));
        }
      }
    }

    // Empty the src of the detail images in the htmlContent, they are loaded once the page is finished
    if (mEvent != null) {
      List<GBItemPhoto> detailImages = mEvent.getImages();
      if (detailImages != null) {
        for (GBItemPhoto item : detailImages) {
          if (Utils.isStringValid(item.getUrl())) {
            // Pattern.quote makes characters such as '.' or '?' in the URL match literally. Only
            // exact src="url" attributes are emptied, for example src="a.jpg?w=1" becomes src="".
            // The real images are requested after the page has loaded.
            htmlContent = htmlContent.replaceAll(Pattern.quote("src=\"" + item.getUrl() + "\""), "src=\"\"");
          }
        }
      }

      //Shape Images
      String mShapedImagesCSS = Utils.generateDetailImagesShapeCss(detailImages, Settings.getGbsettingsSectionsShape(mSectionId));
      // The shape CSS goes before every closing style tag, so when formatHtml has added a custom
      // CSS block it appears in both blocks.
      htmlContent = htmlContent.replaceAll("</style>", mShapedImagesCSS + "\n </style>");

    }

    // Gets the same image map, so gallery calls from the page resolve image ids built above.
    mOpenPhotoJavascriptInterface = new OpenPhotoJavascriptInterface(getActivity(), allImages, this);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The layout is still inflated when the event is missing, so the fragment returns a view while
    // the app navigates away.
    View view = inflater.inflate(ID, container, false);
    if (mEvent == null)
      return view;

    this.marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
    this.marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
    this.marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
    this.marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);

    mContentCornerBackgroundView = view.findViewById(R.id.content_corner_view);

    scrollView = view.findViewById(R.id.event_scrollview);
    // The scroll view reports scrolls to onScroll; clipToPadding false lets content draw inside
    // the top padding, under the navbar.
    scrollView.setDisallowChildFocus();
    scrollView.addOnScrollChangedCallback(this);
    scrollView.setClipToPadding(false);

    Resources res = getResources();

    GBLog.d(
      TAG,
      "!!! onCreateView mHasAdView = " + mHasAdView);

    // Content starts below the collapsed navbar: with marginTop 16 and navbarHeight 56, the top
    // padding is 72 px and the bottom padding is marginBottom.
    scrollView.setPadding(0, this.marginTop + this.navbarHeight, 0, this.marginBottom);

    scrollView.setClipToPadding(false);

    FrameLayout contentBackgroundContainer = view.findViewById(R.id.event_content_background);

    int backgroundColor = UiUtils.addOpacity(
      Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId),
      Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId));
    int borderColor = Settings.getGbsettingsSectionDetailBordercolor(mSectionId);

    // With no border color, the container's padding from the layout is removed so the background
    // sits flush against the content.
    if (borderColor == Color.TRANSPARENT) {
      contentBackgroundContainer.setPadding(0, 0, 0, 0);
    }

    // The shape's radius in pixels; createRectangleBackground receives it converted to dp.
    float backgroundRadius = GBUiUtils.INSTANCE.getRadiusForShape(getContext(), GBUISettingsHelper.INSTANCE.buildGBUIShape(mBackgroundShape));
    GradientDrawable drawableShape = UiUtils.createRectangleBackground(
      backgroundColor,
      (int) UiUtils.convertPixelsToDp(backgroundRadius),
      borderColor
    );

    // With no side margins the card spans the full width. In GradientDrawable's radii order
    // (top-left, top-right, bottom-right, bottom-left, each as an x,y pair), only the two top
    // corners stay rounded.
    if (marginLeft <= 0 && marginRight <= 0) {
      drawableShape.setCornerRadii(new float[]{backgroundRadius, backgroundRadius, backgroundRadius, backgroundRadius, 0, 0, 0, 0});
    }
    contentBackgroundContainer.setBackground(drawableShape);
    ViewGroup.MarginLayoutParams detailParamsEventContentBackground = (ViewGroup.MarginLayoutParams) contentBackgroundContainer.getLayoutParams();
    // Only side margins are applied here; the top margin comes from the scroll view padding.
    detailParamsEventContentBackground.setMargins(marginLeft,0,marginRight,0);
    contentBackgroundContainer.setLayoutParams(detailParamsEventContentBackground);

    LinearLayout contentContainer = view.findViewById(R.id.event_content_container);
    // Clipping to the outline makes children follow the shaped corners of the background.
    contentContainer.setClipToOutline(true);

    contentContainer.setOutlineProvider(GBUiUtils.INSTANCE.createShapeOutlineProvider(
      getContext(),
      GBUISettingsHelper.INSTANCE.buildGBUIShape(mBackgroundShape),
      true,
      true,
      true,
      marginLeft > 0 || marginRight > 0
    ));

    TextView headerTitle = view.findViewById(R.id.event_title);
    headerTitle.setText(mEvent.getTitle());
    headerTitle.setTextColor(Settings.getGbsettingsSectionDetailTitlefontColor(mSectionId));
    headerTitle.setTextSize(Settings.getGbsettingsSectionDetailTitlefontSize(mSectionId));
    // The typeface is resolved by DataManager from the font URL in the section settings.
    headerTitle.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionDetailTitlefontUrl(mSectionId)));

    int subtitleColor = Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId);
    float subtitleSize = Settings.getGbsettingsSectionDetailSubtitlefontSize(mSectionId);
    Typeface subtitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionDetailSubtitlefontUrl(mSectionId));

    int dateFontColor = Settings.getGbsettingsSectionDetailDatefontColor(mSectionId);

    GBLinearLayout addressContainer = view.findViewById(R.id.event_detail_classic_fragment_address_container);
    addressContainer.setIsRtl(mIsRtl);

    TextView address = view.findViewById(R.id.event_address);
    ImageView addressIcon = view.findViewById(R.id.event_address_icon);

    // The address row is made visible only when the address is valid; its text and style are set
    // in every case.
    if (Utils.isStringValid(mEvent.getAddress())) {
      addressContainer.setVisibility(View.VISIBLE);
    }

    address.setText(mEvent.getAddress());
    address.setTextColor(subtitleColor);
    address.setTextSize(subtitleSize);
    address.setTypeface(subtitleTypeface);

    // The location icon is tinted with the subtitle color, while the clock icon below uses the
    // date font color.
    GBIcon icon = new GBIcon();
    icon.setIconKey("location");
    icon.setColor(Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId));

    addressIcon.setImageBitmap(DataManager.instance().getSettingsIcon(icon));

    GBLinearLayout subtitleContainer = view.findViewById(R.id.event_detail_classic_fragment_subtitle_container);
    subtitleContainer.setIsRtl(mIsRtl);

    TextView headerSubTitle = view.findViewById(R.id.event_subtitle);
    ImageView subtitleIcon = view.findViewById(R.id.event_subtitle_icon);

    if (Utils.isStringValid(mEvent.getDates())) {
      subtitleContainer.setVisibility(View.VISIBLE);
    }

    headerSubTitle.setText(mEvent.getDates());
    headerSubTitle.setTextColor(dateFontColor);
    headerSubTitle.setTextSize(subtitleSize);
    headerSubTitle.setTypeface(subtitleTypeface);

    GBIcon dateIcon = new GBIcon();
    dateIcon.setIconKey("clock");
    dateIcon.setColor(dateFontColor);

    subtitleIcon.setImageBitmap(DataManager.instance().getSettingsIcon(dateIcon));


    // The ticket button is styled, labelled and given a click listener only when the event has a
    // valid shop URL.
    if (Utils.isStringValid(mEvent.getShopUrl())) {
      GBButtonIcon buyButton = view.findViewById(R.id.event_buybutton);
      buyButton.setIsRtl(mIsRtl);
      GBButtonGlobalStyleHelper.startHelperButton(buyButton)
        .styleButtonWithLevelAndIcon(
          1,
          Settings.getGbsettingsSectionDetaiBuybutton(mSectionId),
          "ticket",
          res.getDimensionPixelSize(R.dimen.event_detail_button_icon_h)
        );
      buyButton.setText(Settings.getGbsettingsSectionsInfosticketing(mSectionId));
      buyButton.setOnClickListener(ticketOnClickListener);
    }

    mDescriptionWebview = view.findViewById(R.id.event_description_text);

    PluginParams params = new PluginParams();
    params.setAllMethodsAccess(true);
    mDescriptionWebview.init(new PluginWebView.PluginSettings(this.mSectionId, -1, params));

    mDescriptionWebview.setGbHref(mEvent.getUrl());
    // Link parameters carried by the launching activity's EXTRA_LINK_SCHEME extra are passed to
    // the page only when they are non-empty.
    if (getActivity().getIntent().getExtras() != null) {
      GBLinkScheme link = (GBLinkScheme) getActivity().getIntent().getExtras().get("EXTRA_LINK_SCHEME");
      if (link != null && !link.getqFullparams().isEmpty()) {
        mDescriptionWebview.setPageParams(link.getqFullparams());
      }
    }

    // The web view is set up and loaded only when the event has valid content; otherwise
    // htmlContent is built but never shown.
    if (Utils.isStringValid(mEvent.getContent())) {
      mDescriptionWebview.setBackgroundColor(Color.parseColor("#01FFFFFF"));
      mDescriptionWebview.setVisibility(View.VISIBLE);

      mDescriptionWebview.getSettings().setJavaScriptEnabled(true);
      mDescriptionWebview.addJavascriptInterface(new HTML5VideoInterface(getActivity(), mSectionId), "VideoHTML5");
      // Anchor links inside the page scroll the outer scroll view to the given y, since the page
      // scrolls as part of the scroll view.
      mDescriptionWebview.addJavascriptInterface(new AnchorsJavascriptInterface(
        y -> scrollView.smoothScrollTo(0, y)
      ), "AnchorsInterface");

      // The screen width is the width requested for every description image in onPageFinished.
      Point size = UiUtils.getScreenDimensions(GBApplication.getAppContext());
      // Compatibility mode is used because the page loads with an app base URL and may embed http
      // media inside https content, while insecure scripts stay blocked.
      mDescriptionWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
      mDescriptionWebview.setWebViewClient(new CustomWebViewClient() {
        @Override
        protected String[] getJavascriptInterfaceNames() {
          // Lists the plugin's post interface plus the three interfaces this method adds to the
          // web view: GalleryPicture, VideoHTML5 and AnchorsInterface.
          return new String[]{PluginWebView.Companion.getGBPOST_JAVASCRIPT_INTERFACE_NAME(), "GalleryPicture", "VideoHTML5", "AnchorsInterface"};
        }

        @Override
        public void onPageFinished(WebView view, String url) {
          // Images are requested only after the page has finished, because their src attributes
          // were emptied and the page's fadeIn function must exist before imageRetrieved calls it.
          List<GBItemPhoto> detailImages = mEvent.getImages();
          Utils.handleDetailIframes(mDescriptionWebview, mSectionId);
          mDescriptionWebview.handleAnchors();

          if (detailImages != null && !imagesRequested) {
            for (GBItemPhoto item : detailImages) {
              if (Utils.isStringValid(item.getUrl())) {
                htmlContent = htmlContent.replaceAll(Pattern.quote(item.getUrl()), "");
                // The image id is the requester id, which imageRetrieved later uses as the id of
                // the element to fill.
                DataManager.instance().getItemPhoto(item.getId(), item.getUrl(), EventDetailClassicFragment.this, size.x, 10);
              }
            }
            imagesRequested = true;
          }

          // After each layout of the scroll view, this page pushes its scroll state to the shared
          // view model if it is the selected page. The first call only registers the observer;
          // LiveData then delivers the current index and every later change to it.
          scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
              if (mPageIndexObserver == null) {
                mPageIndexObserver = new Observer<Integer>() {
                  @Override
                  public void onChanged(Integer selectedIndex) {
                    // Objects.equals compares the boxed Integer index from the arguments with the
                    // selected index, and stays null-safe when no index is selected yet.
                    if (Objects.equals(selectedIndex, getArguments().get("event_index"))) {
                      mViewModel.setScrollState(DragLayoutUtils.INSTANCE.getScrollState(scrollView));
                    }
                  }
                };
                mViewModel.getSelectedItemIndex().observe(getViewLifecycleOwner(), mPageIndexObserver);
              } else if (Objects.equals(mViewModel.getSelectedItemIndex().getValue(), getArguments().get("event_index"))) {
                mViewModel.setScrollState(DragLayoutUtils.INSTANCE.getScrollState(scrollView));
              }
            }
          });

          mDescriptionWebview.onPageFinish(EventDetailClassicFragment.this);

          // The plugin view's own page-finished handling runs before the base client's.
          super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
          // A null or empty URL is consumed so the web view loads nothing.
          if (url == null || url.length() <= 0) {
            return true;
          }

          GBLog.d(EventDetailClassicFragment.TAG, "override url: " + url);
          try {

            // Internal links are handled before any other navigation
            if (GBLinksManager.instance().processInternalLink(url, GBLinkContextBundle.createWebviewContext(getActivity(), url, mSectionId))) {
              return true;
            }

            String youtubeCode = Utils.getYoutubeIdFromUrl(url);
            if (youtubeCode != null) {
              GBLinksManager.openYoutubePlayer(requireActivity(), youtubeCode, url);
              return true;
            } else {
              return mDescriptionWebview.interpretUrl(url);
            }

          } catch (Exception e) {
            GBLog.w(EventDetailClassicFragment.TAG, e.getMessage());
          }
          // After an exception the URL is still consumed, so the web view does not navigate.
          return true;
        }
      });

      String baseUrl = Settings.getGbsettingsWebviewbaseurl();
      // A missing base URL, or one that is only "/" after trimming (such as " / "), falls back to
      // the app base URL.
      if (!Utils.isStringValid(baseUrl) || baseUrl.trim().contentEquals("/")) {
        baseUrl = GBLinksManager.getAppBaseURL();
      }

      // Relative links and resources in the description resolve against baseUrl.
      mDescriptionWebview.loadDataWithBaseURL(baseUrl, htmlContent, "text/html", "utf-8", null);

      // Javascript enabling on this webview is required for the gallery
      // pusher.
      mDescriptionWebview.getSettings().setJavaScriptEnabled(true);
      mDescriptionWebview.getSettings().setDomStorageEnabled(true);
      mDescriptionWebview.getSettings().setAllowFileAccess(true);
      mDescriptionWebview.addJavascriptInterface(mOpenPhotoJavascriptInterface, "GalleryPicture");
    }

    LinearLayout buttonsContainer = view.findViewById(R.id.maps_buttons_container);
    addButtons(buttonsContainer);

    String latitude = mEvent.getLatitude();
    String longitude = mEvent.getLongitude();

    // Same coordinate rule as the route button in addButtons: both values non-null, non-empty, and
    // not exactly "0", so "0.0" still passes.
    if ((latitude != null) && (longitude != null) && (latitude.length() > 0) && (longitude.length() > 0) && !latitude.equals("0") && !longitude.equals("0")) {

      RelativeLayout mapContainer = view.findViewById(R.id.map_container);
      mapContainer.setVisibility(View.VISIBLE);

      // The map is square and fills the width between the side margins: 1080 px with margins of 16
      // and 16 gives 1048 x 1048.
      int mapSize = res.getDisplayMetrics().widthPixels - marginLeft - marginRight;
      mapContainer.setLayoutParams(new LinearLayout.LayoutParams(mapSize, mapSize));

      addMap(mapContainer);
    }

    if (mIsRtl) {
      headerTitle.setGravity(Gravity.RIGHT);
      address.setGravity(Gravity.RIGHT);
      headerSubTitle.setGravity(Gravity.RIGHT);
    }

    // The premium sticker is shown for events available by subscription; the restricted overlay is
    // added only when the event is not the full version.
    if ((mEvent != null) && (mEvent.isAvailableForSubscription())) {
      // Add premium sticker (if any)
      mPremiumStickerView = view.findViewById(R.id.event_premium_sticker);
      configurePremiumSticker();

      if (!mEvent.isFullVersion()) {
        RestrictedObstrusiveView obstrusiveView = view.findViewById(R.id.event_obstrusive_view);
        obstrusiveView.initUI(mSectionId);
        obstrusiveView.setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsRestrictedContentObstrusiveBackgroundColor(), 1.0f));
        // The overlay's top padding grows by the collapsed navbar height so its content starts
        // below the navbar.
        obstrusiveView.setPadding(
          obstrusiveView.getPaddingLeft(),
          obstrusiveView.getPaddingTop() + NavbarUtils.getCollapsedNavbarHeight(mSectionId),
          obstrusiveView.getPaddingRight(),
          obstrusiveView.getPaddingBottom()
        );

        obstrusiveView.setVisibility(View.VISIBLE);
      }
    }


    // Content-corner background
    if (mBackgroundShape.getType() != GBUIShape.ShapeType.SHARP
      && Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId) != Color.TRANSPARENT
      && Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId) == 1) {

      // The corner background is used only for non-sharp shapes with a non-transparent, fully
      // opaque list background. It is shown at once only under an opaque navbar with no top
      // margin; otherwise onScroll and the drag observer toggle it.
      mContentCornerBackgroundView.initUI(mSectionId, marginLeft, marginRight, true);

      if (!NavbarUtils.isNavbarBackgroundTransparent(mSectionId)) {
        mContentCornerBackgroundView.setY(navbarHeight);
        if (marginTop == 0) {
          mContentCornerBackgroundView.displayBackground();
        }
      }
    }

    // Key under which InsetsManager tracks this section's detail screen. Each screen state change
    // resets the content container's bottom padding to the current bottom inset.
    final String insetsId = mSectionId + "details";

    InsetsManager.INSTANCE.getScreenState(insetsId).observe(getViewLifecycleOwner(), new Observer<InsetsManager.OnScreenState>() {
      @Override
      public void onChanged(InsetsManager.OnScreenState onScreenState) {
        int bottom = InsetsManager.INSTANCE.getInsetValue(insetsId, false, true, true, true);
        contentBackgroundContainer.setPadding(contentBackgroundContainer.getPaddingLeft(), contentBackgroundContainer.getPaddingTop(), contentBackgroundContainer.getPaddingRight(), bottom);
      }
    });

    // The view model is scoped to the activity, so all detail pages of that activity share it;
    // this is why page indexes are compared before scroll state is pushed.
    mViewModel = ViewModelProviders.of(getActivity()).get(DetailsViewModel.class);
    mViewModel.getDragType().observe(getViewLifecycleOwner(), new Observer<VerticalDragLayout.DragType>() {
      @Override
      public void onChanged(VerticalDragLayout.DragType dragType) {
        // While the drag layout is moved, the corner background is hidden. At rest it uses the
        // same threshold as onScroll.
        if (dragType.getTranslationY() != 0) {
          mContentCornerBackgroundView.hideBackground();
        } else {
          if (scrollView.getScrollY() >= marginTop + (NavbarUtils.isNavbarBackgroundTransparent(mSectionId) ? navbarHeight : 0)) {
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
    // The web view is null when the event was missing, because onCreateView returned before
    // assigning it.
    if (mDescriptionWebview != null)
      mDescriptionWebview.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    if (mDescriptionWebview != null) {
      mDescriptionWebview.onResume();
      // Video state in the page is reset each time the fragment resumes.
      Utils.resetWebViewVideosState(mDescriptionWebview);
    }
  }

  /**
   * @return The HTML page that will receive the event description
   */
  private String formatHtml() {
    // The CSS margins are the section margins, read with false, plus the common padding converted
    // to dp. For example, a left margin of 10 and a common padding of 16 dp give "26px" for
    // [MARGINLEFT].
    int commonPaddingInDp = (int) UiUtils.convertPixelsToDp(getResources().getDimensionPixelSize(R.dimen.common_padding));

    //As we are using css html integration, margin from padding must be passed to css

    //bottom
    int bottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, false);
    bottom += commonPaddingInDp;

    //left
    int left = Settings.getGbsettingsSectionsMarginLeft(mSectionId, false);
    left += commonPaddingInDp;

    //right
    int right = Settings.getGbsettingsSectionsMarginRight(mSectionId, false);
    right += commonPaddingInDp;

    //top
    int top = Settings.getGbsettingsSectionsMarginTop(mSectionId, false);
    top += commonPaddingInDp;

    String html = DataManager.instance().getStringFromResources(R.raw.event_description_html);
    // Width follows the device, and zoom is fixed at scale 1.
    html = html.replace("[VIEWPORT]", String.format("width=%s user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1", "device-width"));

    // Insert custom CSS into the template
    String mCustomCss = Settings.getGbsettingsSectionDetailCustomcss(mSectionId);
    if (mCustomCss != null) {
      // String.replace replaces every occurrence, so the custom CSS block is added after each
      // closing style tag in the template.
      html = html.replace("</style>", "</style><style type=\"text/css\">" + mCustomCss + "</style>");
    }

    html = html.replaceAll(Pattern.quote("[MARGINLEFT]"), left + "px");
    html = html.replaceAll(Pattern.quote("[MARGINRIGHT]"), right + "px");
    html = html.replaceAll(Pattern.quote("[MARGINTOP]"), top + "px");
    html = html.replaceAll(Pattern.quote("[MARGINBOTTOM]"), bottom + "px");


    String textFontType = Settings.getGbsettingsSectionDetailTextfontFonttype(mSectionId);
    int textColor = Settings.getGbsettingsSectionDetailTextfontColor(mSectionId);
    // Right-to-left sections always align text right, whatever the alignment setting.
    String textAlign = mIsRtl ? "right" : Settings.getGbsettingsSectionDetailTextfontAlign(mSectionId);
    String mFontCSS = Utils.fontCss(textFontType, Settings.getGbsettingsSectionDetailTextfontSize(mSectionId), textColor, textAlign);
    html = html.replace("[FONT-FACE]", String.format("%s\n",
      Utils.fontFaceCss(textFontType, DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionDetailTextfontUrl(mSectionId)))));

    html = html.replaceAll(Pattern.quote("[TEXTFONT]"), mFontCSS);
    html = html.replaceAll(Pattern.quote("[FONTSIZE]"), Settings.getGbsettingsSectionDetailTextfontUrl(mSectionId) + "px");

    int linkcolorsetting = Settings.getGbsettingsSectionDetailLinkcolor(mSectionId);
    // A link color of 0 counts as unset and falls back to the subtitle font color.
    int linksColor = linkcolorsetting == 0 ? Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId) : linkcolorsetting;
    html = html.replaceAll(Pattern.quote("[LINKCOLOR]"), UiUtils.colorForCss(linksColor));

    // When global margins are disabled the placeholder becomes empty; otherwise it becomes "0
    // !important".
    if (Settings.getGbsettingsSectionDisableGlobalMargins(mSectionId)) {
      html = html.replaceAll(Pattern.quote("[GLOBAL_MARGIN]"), "");
    } else {
      html = html.replaceAll(Pattern.quote("[GLOBAL_MARGIN]"), "0 !important");
    }

    html = html.replace("[BLOCKQUOTE]", (mIsRtl ? Utils.getRTLBlockquoteFormat() : Utils.getLTRBlockquoteFormat()));
    return html;
  }

  /**
   * mPremiumStickerView must already be found, which onCreateView does just before calling this.
   * RTL sections force right alignment.
   */
  public void configurePremiumSticker() {
    mPremiumStickerView.setVisibility(View.VISIBLE);
    mPremiumStickerView.setBackgroundColor(0);
    mPremiumStickerView.setAlignment(mIsRtl ? "right" : Settings.getGbsettingsSectionsDetailTitleandinfosalign(mSectionId));
  }

  /**
   * The child fragment manager ties the map's lifecycle to this fragment. The tag includes
   * hashCode so each page instance gets its own tag, and commitAllowingStateLoss avoids an
   * exception when state has already been saved.
   */
  private void addMap(RelativeLayout mapContainer) {
    EventDetailMapFragment content = EventDetailMapFragment.newInstance(mEvent);

    FragmentManager fm = getChildFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    ft.add(mapContainer.getId(), content, "map" + hashCode());
    ft.commitAllowingStateLoss();
  }

  /**
   * A weightSum of 2 matches the weight of 1 on each frame from createButton, so a row holds two
   * buttons of half width each; the 7 dp top margin is converted to pixels.
   */
  private LinearLayout createButtonLineContainer() {
    final GBLinearLayout inContainer = new GBLinearLayout(getActivity());
    inContainer.setIsRtl(mIsRtl);
    inContainer.setWeightSum(2);
    inContainer.setOrientation(LinearLayout.HORIZONTAL);
    LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    layoutParam.topMargin = UiUtils.convertDpToPixel(7, getActivity());
    inContainer.setLayoutParams(layoutParam);
    return inContainer;
  }

  /**
   * A row is moved into outContainer and replaced by a fresh one only once it holds two buttons; a
   * row with one button keeps filling.
   */
  private LinearLayout checkAndManageFullLine(LinearLayout outContainer, LinearLayout inContainer) {
    if (inContainer.getChildCount() > 1) {
      outContainer.addView(inContainer);
      inContainer = createButtonLineContainer();
    }
    return inContainer;
  }

  private enum ButtonType {
    TEL, MAIL, TRAVEL, TICKET, WEBSITE
  }

  /**
   * The button is wrapped in a zero-width, weight-1 frame so that it takes half of a button row.
   */
  private View createButton(ButtonType type) {
    FrameLayout frame = new FrameLayout(getContext());

    Resources res = getResources();

    GBButtonIcon actionButton = new GBButtonIcon(getActivity());
    actionButton.setIsRtl(mIsRtl);
    actionButton.getTextView().setMaxLines(1);
    actionButton.getTextView().setEllipsize(TextUtils.TruncateAt.END);

    GBSettingsButton buttonStyle = Settings.getGbsettingsSectionDetailActionbutton(mSectionId);

    // Margins come from common_padding_details on every side, and the minimum height from
    // map_detail_button_h.
    resizeButton(actionButton);
    int width = res.getDimensionPixelSize(R.dimen.gbbutton_small_icon_h);
    View.OnClickListener listener = null;

    GBButtonGlobalStyleHelper helper = GBButtonGlobalStyleHelper.startHelperButton(actionButton);

    switch (type) {
      case WEBSITE:
        helper.styleButtonWithLevelAndIcon(
          2,
          buttonStyle,
          "web",
          width
        );
        actionButton.setText(Settings.getGbsettingsSectionDetailBrowsewebsite(mSectionId));
        listener = websiteOnClickListener;
        break;

      case TEL:
        helper.styleButtonWithLevelAndIcon(
          2,
          buttonStyle,
          "phone",
          width
        );
        // The phone button shows the number itself; the other buttons show labels from the section
        // settings.
        actionButton.setText(mEvent.getPhoneNumber());
        listener = telOnClickListener;
        break;

      case MAIL:
        helper.styleButtonWithLevelAndIcon(
          2,
          buttonStyle,
          "email",
          width
        );
        actionButton.setText(Settings.getGbsettingsSectionsSendMail(mSectionId));
        listener = mailOnClickListener;
        break;

      case TRAVEL:
        helper.styleButtonWithLevelAndIcon(
          2,
          buttonStyle,
          "map",
          width
        );
        actionButton.setText(Settings.getGbsettingsSectionsInfostrip(mSectionId));
        listener = travelOnClickListener;
        break;

      case TICKET:
        break;
    }

    frame.addView(actionButton);
    frame.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    // For TICKET the listener stays null and the button is unstyled and has no text.
    actionButton.setOnClickListener(listener);

    return frame;
  }

  private void resizeButton(GBButtonIcon actionButton) {
    Resources res = GBApplication.getAppResources();
    ViewGroup.MarginLayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    int common_padding = res.getDimensionPixelOffset(R.dimen.common_padding_details);
    p.setMargins(common_padding, common_padding, common_padding, common_padding);
    actionButton.setLayoutParams(p);
    actionButton.setMinimumHeight(res.getDimensionPixelSize(R.dimen.map_detail_button_h));
  }

  /**
   * Buttons are packed two per row. With website, phone, route and mail all present: website and
   * phone fill row one, which is added; route and mail fill row two, which is added at the end.
   * With only a phone button, the single row is added by the final check.
   */
  private void addButtons(LinearLayout buttonsContainer) {
    // A null coordinate stays null and is rejected by the checks below.
    String latitude = mEvent.getLatitude();
    String longitude = mEvent.getLongitude();

    LinearLayout lineContainer = createButtonLineContainer();

    if (Utils.isStringValid(mEvent.getEventUrl())) {
      lineContainer.addView(createButton(ButtonType.WEBSITE));
    }

    lineContainer = checkAndManageFullLine(buttonsContainer, lineContainer);

    if (Utils.isStringValid(mEvent.getPhoneNumber())) {
      lineContainer.addView(createButton(ButtonType.TEL));
    }

    lineContainer = checkAndManageFullLine(buttonsContainer, lineContainer);

    // The route button can be turned off per section, and it also needs valid coordinates.
    if (!Settings.getGbsettingsSectionDetailSeeRouteButtonDisabled(mSectionId)) {
      if ((latitude != null) && (longitude != null) && (latitude.length() > 0) && (longitude.length() > 0) && !latitude.equals("0") && !longitude.equals("0")) {
        lineContainer.addView(createButton(ButtonType.TRAVEL));
      }
    }

    lineContainer = checkAndManageFullLine(buttonsContainer, lineContainer);

    if (Utils.isStringValid(mEvent.getEmail())) {
      lineContainer.addView(createButton(ButtonType.MAIL));
    }

    // A last row with no buttons is not added.
    if (lineContainer.getChildCount() > 0) {
      buttonsContainer.addView(lineContainer);
    }
  }

  /**
   * Scroll offsets go to whichever of the four detail activity types hosts this fragment, then to
   * the view model.
   */
  @Override
  public void onScroll(int l, int t) {
    if (getActivity() instanceof MapsDetailActivity) {
      ((MapsDetailActivity) getActivity()).onScroll(l, t);
    }
    if (getActivity() instanceof BookmarkDetailActivity) {
      ((BookmarkDetailActivity) getActivity()).onScroll(l, t);
    }
    if (getActivity() instanceof EventDetailActivity) {
      ((EventDetailActivity) getActivity()).onScroll(l, t);
    }
    if (getActivity() instanceof SearchDetailActivity) {
      ((SearchDetailActivity) getActivity()).onScroll(l, t);
    }

    mViewModel.setScrollState(DragLayoutUtils.INSTANCE.getScrollState(scrollView));

    //Show/Hide corner-content background
    if (t >= this.marginTop + (NavbarUtils.isNavbarBackgroundTransparent(mSectionId) ? this.navbarHeight : 0)) {
      mContentCornerBackgroundView.displayBackground();
    } else {
      mContentCornerBackgroundView.hideBackground();
    }
  }

  private View.OnClickListener telOnClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
      Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(mEvent.getPhoneNumberUrl()));
      startActivity(intent);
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
      // The shop URL goes through the links manager, as other app links do, and is not sent
      // straight to a browser.
      GBLinksManager.instance().processLink(getActivity(), mEvent.getShopUrl(), mSectionId, false);
    }
  };

  private View.OnClickListener travelOnClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // The destination is built from the raw latitude and longitude strings.
      String url = "https://maps.google.com/maps?daddr=" + mEvent.getLatitude() + "," + mEvent.getLongitude();
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      startActivity(intent);
    }
  };

  private View.OnClickListener websiteOnClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      String url = mEvent.getEventUrl();

      // The URL is checked again at click time before a view intent is sent.
      if (Utils.isStringValid(url)) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
      }
    }
  };

  @Override
  public void imageRetrieved(String requesterId, String filename) {
    GBLog.i(TAG, "Image retrieved " + filename);

    if (mDescriptionWebview != null) {
      // requesterId is the image id given to getItemPhoto, and it names the page element to fill.
      // Locale.US keeps the %d numbers in ASCII digits whatever the device locale. The last
      // argument is 1 when the slideshow is disabled for the section and 0 otherwise.
      String url = String.format(Locale.US, "javascript:fadeIn('%s', '%s', %d, %d, %d);",
        requesterId, // div ID
        "file://" + filename, FADE_IN_TIME, -1, (Settings.getGbsettingsSectionDetailDisableDiaporama(mSectionId) ? 1 : 0));
      GBLog.d(TAG, "Load image in Webview : " + url);

      mDescriptionWebview.loadUrl(url);
    }

    // One second later, iframe handling runs again on the page.
    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        Utils.handleDetailIframes(mDescriptionWebview, mSectionId);
      }
    }, 1000);
  }

  public void onAdRetrieved() {
  }

  public void onAdNotRetrieved() {
  }

  public String getSectionId() {
    return mSectionId;
  }

  /**
   * Adds the web view's top inside its parent, the parent's top and the scroll view's top. The
   * parent must be a LinearLayout or the cast throws, and the current scroll offset is not
   * subtracted.
   */
  public int getWebViewTop() {
    return mDescriptionWebview.getTop() + ((LinearLayout)(mDescriptionWebview.getParent())).getTop() + scrollView.getTop();
  }

  /**
   * Requires onCreateView to have set up the scroll view.
   */
  public int getScrollViewScrollY() {
    return scrollView.getScrollY();
  }

  public int getPaddingLeftOfWebView() {
    // Returns the web view's left layout margin, not its padding; the layout params must be
    // LinearLayout params.
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mDescriptionWebview.getLayoutParams();
    return layoutParams.leftMargin;
  }

  public int getPaddingRightOfWebView() {
    // Returns the web view's right layout margin, under the same LinearLayout params cast as the
    // left one.
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mDescriptionWebview.getLayoutParams();
    return layoutParams.rightMargin;
  }
}
