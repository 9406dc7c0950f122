/*
 * Builds the detail screen for one map point: a header image taken from the point's first photo,
 * the title, address, distance, contact buttons, a route button, a Google MapView and an HTML body
 * built from a raw template. formatHtml fills the template and is the only place that sets the
 * header image fields, which onCreateView then reads to decide whether a header is shown. Once the
 * views exist, scroll events from the ObservableScrollView shrink the header and switch the
 * rounded corner background on and off. Drag states observed from the activity-scoped
 * DetailsViewModel switch the same background.
 */
package com.obvizo.v2.core.maps.detail.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.obvizo.gbuikit.styles.GBUIShape;
import com.obvizo.gbuikit.utils.GBUiUtils;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.bookmarks.activities.BookmarkDetailActivity;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout;
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout;
import com.obvizo.v2.core.common.viewmodels.DetailsViewModel;
import com.obvizo.v2.core.common.views.ContentCornerBackgroundView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ObservableScrollView;
import com.obvizo.v2.core.common.views.ObservableWebView;
import com.obvizo.v2.core.common.views.PluginWebView;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon;
import com.obvizo.v2.core.common.views.dragview.DragLayoutUtils;
import com.obvizo.v2.core.common.views.dragview.VerticalDragLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.GBIcon;
import com.obvizo.v2.core.data.models.GBPhotoGalleryContent;
import com.obvizo.v2.core.data.models.content.GBItemPhoto;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper;
import com.obvizo.v2.core.maps.detail.activities.MapsDetailActivity;
import com.obvizo.v2.core.restricted.premiumstickers.PremiumStickerView;
import com.obvizo.v2.core.restricted.views.RestrictedObstrusiveView;
import com.obvizo.v2.core.searchv4.activities.SearchDetailActivity;
import com.obvizo.v2.data.Settings;
import com.google.android.gms.maps.MapView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MapsDetailFragment extends MapsDetailBaseFragment implements ObservableWebView.OnScrollChangedCallback {

    final static String TAG = MapsDetailFragment.class.getSimpleName();
    /**
     * Layout inflated in onCreateView.
     */
    final static int ID = R.layout.maps_detail_fragment;

    private RelativeLayout mScrollViewContent;
    private ImageView imageHeader;
    /**
     * Header height in pixels, set in onCreate to the screen width divided by 1.5; it is also the
     * reference for the scroll threshold in onScroll and the drag observer.
     */
    private float imageHeight=1;
    /**
     * Both URLs and the id below are assigned only in formatHtml, from the map point's first
     * photo.
     */
    private String mHeaderImageUrl=null, mLargeHeaderImageUrl=null;
    private String mHeaderImageId=null;
    private boolean hasHeaderImage=true; //used to decide if the content-corner-view should be hidden, displayed or displayed with color

    private RelativeLayout mImageContainer;
    private LinearLayout mContentLayout;
    private int adviewHeight;

    private GBButtonIcon mTravelButton;

    private float screenDensity;

    /**
     * Only the map point's id goes into the arguments, not the object, so mapspoint must be
     * non-null here; the keys "hasAdView", "section_index", "mapId" and "map_index_bundle" are the
     * names the arguments are stored under.
     */
    public static MapsDetailFragment newInstance(String section_idx, GBMaps mapspoint, boolean detailHasAdView, int index) {
        MapsDetailFragment mapFragment = new MapsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("hasAdView", detailHasAdView);
        bundle.putString("section_index", section_idx);
        bundle.putString("mapId", mapspoint.getId());
        bundle.putInt("map_index_bundle", index);

        mapFragment.setArguments(bundle);
        return mapFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adviewHeight = getResources().getDimensionPixelSize(R.dimen.ad_view_height);
        screenDensity = getResources().getDisplayMetrics().density;
        // A density below 1.0 truncates to 0 in the int cast and is replaced by 1; for example
        // 0.75 gives (int)0.75 == 0, so screenDensity becomes 1, while 2.625 stays 2.625.
        screenDensity = (int)screenDensity == 0 ? 1 : screenDensity;
        // For a 1080 px wide screen this gives 1080 / 1.5 = 720 px of header height.
        imageHeight = (float) (UiUtils.getScreenWidth(getContext()) / 1.5); //use the 1.5 factor for the header height
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(ID, container, false);
        // No place: it is no longer in the cache and onCreate has started the navigation to the root.
        if (mMapPoint == null) {
            // The bare inflated layout is returned without any views being bound, so the rest of
            // this method can assume mMapPoint is non-null.
            return mRootView;
        }

        scrollView = (ObservableScrollView) mRootView.findViewById(R.id.map_scrollview);
        mScrollViewContent = (RelativeLayout) mRootView.findViewById(R.id.map_scrollview_content);
        LinearLayout rootView = (LinearLayout) mRootView.findViewById(R.id.maps_detail_root);
        mImageContainer = (RelativeLayout) mRootView.findViewById(R.id.map_picture_container);
        mContentLayout = (LinearLayout) mRootView.findViewById(R.id.content_detail);
        mContentCornerBackgroundView = (ContentCornerBackgroundView) mRootView.findViewById(R.id.content_corner_view);

        // The image container takes the height computed in onCreate, truncated to an int.
        LinearLayout.LayoutParams imageContainerParams = (LinearLayout.LayoutParams) mImageContainer.getLayoutParams();
        imageContainerParams.height = (int) imageHeight;
        mImageContainer.setLayoutParams(imageContainerParams);
        // The section's detail background colour and opacity are combined; the rounded corner
        // block further down may replace this with a transparent root.
        int color = Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId);
        float alpha = Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId);
        rootView.setBackgroundColor(UiUtils.addOpacity(color, alpha));

        configureScrollView();

        // Registers this fragment so that onScroll receives every scroll change of the scroll
        // view.
        scrollView.addOnScrollChangedCallback(this);

        // The premium sticker appears for any subscription item; the blocking view is added only
        // when the item is not the full version.
        if(mMapPoint != null && mMapPoint.isAvailableForSubscription()){
            mPremiumStickerView = (PremiumStickerView) mRootView.findViewById(R.id.map_premium_sticker);
            configurePremiumSticker();

            if(!mMapPoint.isFullVersion()){
                RestrictedObstrusiveView obstrusiveView = (RestrictedObstrusiveView) mRootView.findViewById(R.id.maps_obstrusive_view);
                obstrusiveView.initUI(mSectionId);
                obstrusiveView.setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsRestrictedContentObstrusiveBackgroundColor(), 1f));
                // The top padding grows by the collapsed navbar height so the blocking view's
                // content starts below the navigation bar.
                obstrusiveView.setPadding(obstrusiveView.getPaddingLeft(),
                        obstrusiveView.getPaddingTop() + NavbarUtils.getCollapsedNavbarHeight(mSectionId),
                        obstrusiveView.getPaddingRight(),
                        obstrusiveView.getPaddingBottom());
                obstrusiveView.setVisibility(View.VISIBLE);
            }
        }

        TextView mapTitle = (TextView) mRootView.findViewById(R.id.map_title);
        mapTitle.setText(mMapPoint.getTitle());
        mapTitle.setTextColor(Settings.getGbsettingsSectionDetailTitlefontColor(mSectionId));
        mapTitle.setTextSize(Settings.getGbsettingsSectionDetailTitlefontSize(mSectionId));
        mapTitle.setTypeface(DataManager.instance().getTypeface(
                Settings.getGbsettingsSectionDetailTitlefontUrl(mSectionId)));

        // Gives the title a 5 dp top padding when the sticker sits above it.
        if(mMapPoint != null && mMapPoint.isAvailableForSubscription()){
            mapTitle.setPadding(mapTitle.getPaddingLeft(), UiUtils.convertDpToPixel(5), mapTitle.getPaddingRight(), mapTitle.getPaddingBottom());
        }

        // The subtitle colour, size and font are shared by the address text and, for the colour,
        // by the location icon tinted below.
        int adressColor = Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId);
        int adressSize = Settings.getGbsettingsSectionDetailSubtitlefontSize(mSectionId);
        Typeface adressFont = DataManager.instance().getTypeface(Settings.getGbsettingsSectionDetailSubtitlefontUrl(mSectionId));

        GBRelativeLayout distanceContainer = (GBRelativeLayout) mRootView.findViewById(R.id.distance_container);
        distanceContainer.setIsRtl(mIsRtl);
        GBLinearLayout adressContainer = (GBLinearLayout) mRootView.findViewById(R.id.address_container);
        adressContainer.setIsRtl(mIsRtl);
        TextView mapAdress = (TextView) mRootView.findViewById(R.id.map_adress);
        mapAdress.setText(mMapPoint.getAddress());
        mapAdress.setTextColor(adressColor);
        mapAdress.setTextSize(adressSize);
        mapAdress.setTypeface(adressFont);
        mWebView = (PluginWebView) mRootView.findViewById(R.id.map_content);

        //Display the location image
        ImageView locationImage = (ImageView)mRootView.findViewById(R.id.map_kilometer_icon);
        GBIcon icon = new GBIcon("location", adressColor);
        locationImage.setImageBitmap(DataManager.instance().getSettingsIcon(icon));
        locationImage.setVisibility(View.VISIBLE);

        mTravelButton = (GBButtonIcon) mRootView.findViewById(R.id.travel_button);

        // The coordinates are turned into strings here; they are captured by the route button's
        // click listener and become part of the directions URL.
        final String latitude = String.valueOf(mMapPoint.getLatitude());
        final String longitude = String.valueOf(mMapPoint.getLongitude());

        // The route button is shown only when the section does not disable it and neither
        // coordinate string is empty or exactly "0".
        if (!Settings.getGbsettingsSectionDetailSeeRouteButtonDisabled(mSectionId) && latitude != null
                && longitude != null && latitude.length() > 0 && longitude.length() > 0
                && !latitude.equals("0") && !longitude.equals("0")) {
            initSeeRouteButton(latitude, longitude);
            mTravelButton.setVisibility(View.VISIBLE);
        }

        imageHeader = (ImageView) mRootView.findViewById(R.id.map_picture);
        imageHeader.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // mHeaderImageUrl is set only by formatHtml; if it is still null or empty at this point,
        // the else branch marks the screen as having no header.
        if (mHeaderImageUrl != null && mHeaderImageUrl.length() != 0) {
            DataManager.instance().loadItemImage(mHeaderImageUrl, imageHeader, null);
            // When the header id is not already a gallery key, the map is rebuilt so that a
            // "header" entry comes first: existing entries are copied, the map is cleared, the
            // header is inserted and the copies are added back. LinkedHashMap keeps insertion
            // order, so {a, b} becomes {header, a, b}.
            if (!mOpenPhotoJavascriptInterface.getmList().containsKey(mHeaderImageId)) {
                LinkedHashMap<String, GBPhotoGalleryContent> copyList = new LinkedHashMap<>(
                        mOpenPhotoJavascriptInterface.getmList());
                mOpenPhotoJavascriptInterface.getmList().clear();
                mOpenPhotoJavascriptInterface.getmList().put("header",
                        new GBPhotoGalleryContent(mHeaderImageUrl, mLargeHeaderImageUrl));
                mOpenPhotoJavascriptInterface.getmList().putAll(copyList);
                // From here on, clicks on the header open the gallery at the "header" entry.
                mHeaderImageId = "header";
            }

            imageHeader.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Tapping the header opens the gallery at the header entry, with the header's
                    // current height, unless the section disables the slideshow.
                    if (!Settings.getGbsettingsSectionDetailDisableDiaporama(mSectionId)) {
                        mOpenPhotoJavascriptInterface.showDetailGalleryImage(mHeaderImageId, true, 0,
                                imageHeader.getHeight(), 0, 0);
                    }
                }
            });
        } else {
            hasHeaderImage = false;
        }

        // Content is pushed below the navbar unless a header image exists and the navbar is
        // transparent or hides itself; only in that case is the image drawn under the navbar.
        if (!hasHeaderImage || !NavbarUtils.isNavbarTransparentOrHasHideEffect(mSectionId)) {
            rootView.setPadding(0, mNavbarHeight, 0, 0);
            if (!hasHeaderImage) {
                mImageContainer.setVisibility(View.GONE);
            }
        }

        LinearLayout buttonsContainer = (LinearLayout) mRootView.findViewById(R.id.maps_buttons_container);
        // Adds the website, phone and mail buttons, two per row.
        addLocationButtons(buttonsContainer);

        mMapView = (MapView) mRootView.findViewById(R.id.mapview);
        // A Google MapView has to receive the hosting lifecycle calls, starting with onCreate and
        // the saved state.
        mMapView.onCreate(savedInstanceState);

        // Distance is shown only for a non-empty distance string when the section has not turned
        // distances off; the text aligns to START in RTL and to END otherwise.
        if(Utils.isStringValid(mMapPoint.getDistanceString()) && !Settings.getGbsettingsSectionDistancedisabled(mSectionId)) {
            GBTextView mapKilometer = (GBTextView) mRootView.findViewById(R.id.map_kilometer);
            mapKilometer.setGBSettingsFont(Settings.getGbsettingsSectionDetailDistancefont(mSectionId));
            mapKilometer.setVisibility(View.VISIBLE);
            mapKilometer.setText(mMapPoint.getDistanceString());
            mapKilometer.setGravity(mIsRtl ? Gravity.START : Gravity.END);
        }

        //Adjust RTL
        if(mIsRtl) {
            // RTL alignment uses absolute RIGHT for the root, title and address, while the
            // distance above uses relative gravity.
            rootView.setGravity(Gravity.RIGHT);
            mapTitle.setGravity(Gravity.RIGHT);
            mapAdress.setGravity(Gravity.RIGHT);
        }

        // Rounded content corners are set up only for a non-sharp shape with a non-zero background
        // colour at full opacity (exactly 1).
        if (mBackgroundShape.getType() != GBUIShape.ShapeType.SHARP && Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId) != 0 && Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId) == 1) {
            mContentCornerBackgroundView.initUI(mSectionId);
            if (!NavbarUtils.isNavbarBackgroundTransparent(mSectionId)) {
                mContentCornerBackgroundView.setY(NavbarUtils.getCollapsedNavbarHeight(mSectionId));
            }
            // With a header, the container grows by the corner height and the content is pulled up
            // by the same amount, so the rounded top overlaps the image. For example, with a 720
            // px image and a 16 px corner, the container is 736 px and the content's top margin is
            // -16 px.
            if (hasHeaderImage) {
                ViewGroup.MarginLayoutParams imageContainerLayoutParams = (ViewGroup.MarginLayoutParams)mImageContainer.getLayoutParams();
                imageContainerLayoutParams.height += getResources().getDimensionPixelSize(R.dimen.article_detail_content_corner_height);
                mImageContainer.setLayoutParams(imageContainerLayoutParams);

                ViewGroup.MarginLayoutParams contentLayoutParams = (ViewGroup.MarginLayoutParams)mContentLayout.getLayoutParams();
                contentLayoutParams.topMargin = -getResources().getDimensionPixelSize(R.dimen.article_detail_content_corner_height);
                mContentLayout.setLayoutParams(contentLayoutParams);
            } else {
                mContentCornerBackgroundView.displayBackground();
            }

            // The rounded outline goes on the content block when there is a header or an opaque
            // navbar; otherwise the whole root is clipped.
            if (hasHeaderImage || !NavbarUtils.isNavbarBackgroundTransparent(mSectionId)) {
                rootView.setBackgroundColor(Color.TRANSPARENT);
                mContentLayout.setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId), Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId)));
                mContentLayout.setClipToOutline(true);
                mContentLayout.setOutlineProvider(GBUiUtils.INSTANCE.createShapeOutlineProvider(getContext(), GBUISettingsHelper.INSTANCE.buildGBUIShape(mBackgroundShape), true, true, true, false));
            } else {
                rootView.setClipToOutline(true);
                rootView.setOutlineProvider(GBUiUtils.INSTANCE.createShapeOutlineProvider(getContext(), GBUISettingsHelper.INSTANCE.buildGBUIShape(mBackgroundShape), true, true, true, false));
            }
        }

        // The key is the section id followed by "details"; each screen-state change resets the
        // scroll content's bottom padding to the current inset value.
        final String insetsId = mSectionId + "details";
        InsetsManager.INSTANCE.getScreenState(insetsId).observe(getViewLifecycleOwner(), new Observer<InsetsManager.OnScreenState>() {
            @Override
            public void onChanged(InsetsManager.OnScreenState onScreenState) {
                int insetValue = InsetsManager.INSTANCE.getInsetValue(insetsId, false, true, true, true);
                mScrollViewContent.setPadding(mScrollViewContent.getPaddingLeft(),
                        mScrollViewContent.getPaddingTop(),
                        mScrollViewContent.getPaddingRight(),
                        insetValue);
            }
        });

        // The view model is scoped to the activity, so drag and scroll state are shared with
        // anything else in that activity that uses DetailsViewModel.
        mViewModel = ViewModelProviders.of(getActivity()).get(DetailsViewModel.class);
        mViewModel.getDragType().observe(getViewLifecycleOwner(), new Observer<VerticalDragLayout.DragType>() {
            @Override
            public void onChanged(VerticalDragLayout.DragType dragType) {
                // Check if we are in the drag state or not
                if (dragType.getTranslationY() != 0) {
                    mContentCornerBackgroundView.hideBackground();
                    return;
                }
                if (hasHeaderImage) {
                    // This uses the same threshold as onScroll. With a 720 px header and a 16 px
                    // corner, the background is shown once the scroll reaches 704 px.
                    if (scrollView.getScrollY() >= imageHeight - getResources().getDimensionPixelSize(R.dimen.article_detail_content_corner_height)) {
                        mContentCornerBackgroundView.displayBackground();
                    } else {
                        mContentCornerBackgroundView.hideBackground();
                    }
                } else {
                    mContentCornerBackgroundView.displayBackground();
                }
            }
        });

        // Called last, after every view and flag above has been set.
        configureWebView();
        return mRootView;
    }

    /**
     * Builds rows of up to two buttons. For website and phone, the first row fills,
     * checkAndManageFullLine adds it, and mail starts a new row on its own. For website and mail,
     * both share one row. With no buttons, nothing is added.
     */
    private void addLocationButtons(LinearLayout container) {
        LinearLayout currentLine = createButtonLineContainer();

        if (Utils.isStringValid(mMapPoint.getWebsite())) {
            GBButtonIcon button = createButton(ButtonType.WEBSITE, 2);
            currentLine.addView(resizeButton(button));
        }

        if (Utils.isStringValid(mMapPoint.getPhoneNumber())) {
            GBButtonIcon button = createButton(ButtonType.TEL, 2);
            currentLine.addView(resizeButton(button));
        }

        currentLine = checkAndManageFullLine(container, currentLine);

        if (Utils.isStringValid(mMapPoint.getEmail())) {
            GBButtonIcon button = createButton(ButtonType.MAIL, 2);
            currentLine.addView(resizeButton(button));
        }
        // A lone button gets an empty filler view of weight 1 beside it, so it takes half the row
        // instead of stretching across.
        if (currentLine.getChildCount() == 1) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    0, 1, 1.0f);
            lp.leftMargin = lp.rightMargin = getResources().getDimensionPixelOffset(R.dimen.common_padding_details);
            currentLine.addView(new View(currentLine.getContext()), lp);
        }

        // A row with no children is never added to the container.
        if (currentLine.getChildCount() > 0) {
            container.addView(currentLine);
        }
    }

    /**
     * Zero width with weight 1 makes the buttons in a row with weightSum 2 split the width
     * equally; all four margins use the common detail padding.
     */
    private GBButtonIcon resizeButton(GBButtonIcon button) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        lp.topMargin = GBApplication.getAppResources().getDimensionPixelOffset(R.dimen.common_padding_details);
        lp.rightMargin = GBApplication.getAppResources().getDimensionPixelOffset(R.dimen.common_padding_details);
        lp.leftMargin = GBApplication.getAppResources().getDimensionPixelOffset(R.dimen.common_padding_details);
        lp.bottomMargin = GBApplication.getAppResources().getDimensionPixelOffset(R.dimen.common_padding_details);
        button.setLayoutParams(lp);
        return button;
    }

    private LinearLayout createButtonLineContainer() {
        LinearLayout currentLine = new LinearLayout(getActivity());
        // A weight sum of 2 matches the two weight-1 slots each row can hold.
        currentLine.setWeightSum(2);
        currentLine.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp;
        lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Rows are separated by a 7 dp top margin.
        lp.setMargins(0, UiUtils.convertDpToPixel(7,getActivity()), 0, 0);

        currentLine.setLayoutParams(lp);

        return currentLine;
    }

    /**
     * A row counts as full at two or more children; it is added to the container and an empty row
     * is returned in its place, otherwise the same row is returned.
     */
    private LinearLayout checkAndManageFullLine(LinearLayout container, LinearLayout currentLine){
        if(currentLine.getChildCount() > 1){
            container.addView(currentLine);
            currentLine = createButtonLineContainer();
        }
        return currentLine;
    }

    private void initSeeRouteButton(final String latitude, final String longitude) {
        GBSettingsButton seeRouteButton = Settings.getGbsettingsSectionDetailSeeroutebutton(mSectionId);

        // Level-1 button style with the "map" icon; the label comes from the section's infostrip
        // setting and is kept to one ellipsized line.
        GBButtonGlobalStyleHelper.startHelperButton(mTravelButton)
                .styleButtonWithLevelAndIcon(1, seeRouteButton, "map", getResources().getDimensionPixelSize(R.dimen.map_detail_lv1button_icon_w));
        mTravelButton.getTextView().setMaxLines(1);
        mTravelButton.getTextView().setEllipsize(TextUtils.TruncateAt.END);
        mTravelButton.setText(Settings.getGbsettingsSectionsInfostrip(mSectionId));

        mTravelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a Google Maps directions URL with the point as the destination, for
                // example daddr=48.85,2.35, through ACTION_VIEW, so the system picks the app that
                // handles it.
                String url = "https://maps.google.com/maps?daddr=" + latitude + "," + longitude;
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                startActivity(intent);
            }
        });
    }

    /**
     * Forwards the scroll to whichever of the three host activity types is present, publishes the
     * scroll state to the view model, then adjusts the header.
     */
    @Override
    public void onScroll(int l, final int t) {
        if (getActivity() instanceof MapsDetailActivity) {
            ((MapsDetailActivity) getActivity()).onScroll(l, t);
        }
        if (getActivity() instanceof BookmarkDetailActivity) {
            ((BookmarkDetailActivity) getActivity()).onScroll(l, t);
        }
        if (getActivity() instanceof SearchDetailActivity) {
            ((SearchDetailActivity) getActivity()).onScroll(l, t);
        }

        mViewModel.setScrollState(DragLayoutUtils.INSTANCE.getScrollState(scrollView));

        if (hasHeaderImage) {
            int position = t;
            // Past the threshold the header is hidden and the corner background shown. Below it,
            // the container shrinks by the scroll offset and moves down by the same amount so it
            // stays at the visible top. With 720 px, t = 200 gives a height of 520 and a top
            // margin of 200.
            if (position >= imageHeight - getResources().getDimensionPixelSize(R.dimen.article_detail_content_corner_height)) {
                mImageContainer.setVisibility(View.INVISIBLE);
                mContentCornerBackgroundView.displayBackground();
            } else {
                mImageContainer.setVisibility(View.VISIBLE);
                mContentCornerBackgroundView.hideBackground();

                LinearLayout.LayoutParams imageContainerParams = (LinearLayout.LayoutParams) mImageContainer
                        .getLayoutParams();
                imageContainerParams.height = (int) (imageHeight - position);
                imageContainerParams.topMargin = t;
                mImageContainer.setLayoutParams(imageContainerParams);
            }
        }
    }

    @Override
    protected String formatHtml() {
        GBLog.i(TAG, "formatHtml ");
        // The map point's content is wrapped in a "content" div after its newlines are formatted,
        // then iframes are wrapped and YouTube iframes are handled.
        String content = "<div class=\"content\">" + Utils.formatNewLinesInContent(mMapPoint.getContent()) + "</div>";
        content = Utils.encapsulateIframes(content);
        // Every img tag gets max-width and auto height attributes so images fit the web view
        // width.
        content = content.replaceAll("<img ", "<img max-width=\"100%\" height=auto ");
        //look for youtube iframes
        content = Utils.handleYoutubeIframe(content, mSectionId);

        // The first image becomes the header image and is removed from the content
        if (mMapPoint.getImages().size() > 0 && Utils.isStringValid(mMapPoint.getImages().get(0).getUrl())) {
            mHeaderImageUrl = mMapPoint.getImages().get(0).getUrl();
            mLargeHeaderImageUrl = mMapPoint.getImages().get(0).getLargeUrl();
            mHeaderImageId = mMapPoint.getImages().get(0).getId();
            // Finds the first img tag whose id attribute equals the first photo's id; every
            // identical copy of that tag is then removed, because the photo is shown as the native
            // header instead.
            Pattern imgPattern = Pattern.compile("<img[^>]*id=\"" + mMapPoint.getImages().get(0).getId() + "\"[^>]*>");
            Matcher imgMatcher = imgPattern.matcher(content);
            if (imgMatcher.find()) {
                content = content.replace(imgMatcher.group(0), "");
                GBLog.d(TAG, "id found = " + mMapPoint.getImages().get(0).getId());
            } else {
                GBLog.d(TAG, "src not found");
            }
        } else {
            // Without a usable first photo URL, the header flags stay unset and onCreateView hides
            // the image container.
            hasHeaderImage = false;
        }

        String htmlstring = DataManager.instance().getStringFromResources(R.raw.map_html);
        String customCss = Settings.getGbsettingsSectionDetailCustomcss(mSectionId);
        // Custom CSS is added as a new style block after every closing style tag in the template.
        if(customCss != null) {
            htmlstring = htmlstring.replace("</style>", "</style><style type=\"text/css\">" + customCss + "</style>");
        }
        htmlstring = htmlstring.replace("[VIEWPORT]", String.format(
                "width=%s user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1", "device-width"));

        // Template margins are all zero, and the side and bottom paddings come from the padding
        // fields; the top padding is written as "0.0px".
        htmlstring = htmlstring.replaceAll(Pattern.quote("[MARGINLEFT]"), "0px");
        htmlstring = htmlstring.replaceAll(Pattern.quote("[MARGINRIGHT]"), "0px");
        htmlstring = htmlstring.replaceAll(Pattern.quote("[MARGINTOP]"), "" + 0 + "px");
        htmlstring = htmlstring.replaceAll(Pattern.quote("[MARGINBOTTOM]"), "0px");

        htmlstring = htmlstring.replaceAll(Pattern.quote("[PADDINGLEFT]"), "" + mPaddingLeft + "px");
        htmlstring = htmlstring.replaceAll(Pattern.quote("[PADDINGRIGHT]"), "" + mPaddingRight + "px");
        htmlstring = htmlstring.replaceAll(Pattern.quote("[PADDINGTOP]"), "" + 0.0f + "px");
        htmlstring = htmlstring.replaceAll(Pattern.quote("[PADDINGBOTTOM]"), "" + mPaddingBottom + "px");

        //Replace fonts
        String label = Settings.getGbsettingsSectionDetailTitlefontFonttype(mSectionId);
        // Title, subtitle and body each get a font rule and a font-face rule; the alignment is
        // right in RTL and left otherwise.
        String titleFont = Utils.fontCss(label,
                Settings.getGbsettingsSectionDetailTitlefontSize(mSectionId),
                Settings.getGbsettingsSectionDetailTitlefontColor(mSectionId),
                mIsRtl ? "right" : "left");
        String titleFontFace = Utils.fontFaceCss(label,
                DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionDetailTitlefontUrl(mSectionId)));

        label = Settings.getGbsettingsSectionDetailSubtitlefontFonttype(mSectionId);
        String subtitleFont = Utils.fontCss(label,
                Settings.getGbsettingsSectionDetailSubtitlefontSize(mSectionId),
                Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId),
                mIsRtl ? "right" : "left");
        String subtitleFontFace = Utils.fontFaceCss(label,
                DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionDetailSubtitlefontUrl(mSectionId)));

        label = Settings.getGbsettingsSectionDetailTextfontFonttype(mSectionId);
        String textFont = Utils.fontCss(label,
                Settings.getGbsettingsSectionDetailTextfontSize(mSectionId),
                Settings.getGbsettingsSectionDetailTextfontColor(mSectionId),
                mIsRtl ? "right" : "left");
        String textFontFace = Utils.fontFaceCss(label,
                DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionDetailTextfontUrl(mSectionId)));


        // The three font-face rules are joined by newlines into the [FONT-FACE] slot.
        String fontFace = String.format("%s\n%s\n%s\n", titleFontFace, subtitleFontFace, textFontFace);
        htmlstring = htmlstring.replace("[FONT-FACE]", fontFace);

        htmlstring = htmlstring.replaceAll(Pattern.quote("[TITLEFONT]"), titleFont);
        htmlstring = htmlstring.replaceAll(Pattern.quote("[SUBTITLEFONT]"), subtitleFont);
        htmlstring = htmlstring.replaceAll(Pattern.quote("[TEXTFONT]"), textFont);
        htmlstring = htmlstring.replaceAll(Pattern.quote("[FONTSIZE]"), Settings.getGbsettingsSectionDetailTextfontSize(mSectionId) + "px");

        //Replace link color
        int linkColor = Settings.getGbsettingsSectionDetailLinkcolor(mSectionId);
        // A transparent link colour falls back to the subtitle colour.
        linkColor = linkColor == Color.TRANSPARENT ? Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId) : linkColor;
        htmlstring = htmlstring.replaceAll(Pattern.quote("[LINKCOLOR]"), UiUtils.colorForCss(linkColor));

        htmlstring = htmlstring.replaceAll(Pattern.quote("[BACKGROUNDCOLOR]"), UiUtils.colorForCss(Color.parseColor("#01FFFFFF")));
        htmlstring = htmlstring.replaceAll(Pattern.quote("[BORDERCOLOR]"), UiUtils.colorForCss(Color.TRANSPARENT));
        htmlstring = htmlstring.replaceAll(Pattern.quote("[BORDER_WIDTH]"), "1px");

        //Replace separators
        int separatorColor = Settings.getGbsettingsSectionsSeparatorcolor(mSectionId);
        htmlstring = htmlstring.replaceAll(Pattern.quote("[SEPARATORCOLOR]"), UiUtils.colorForCss(separatorColor));

        com.obvizo.v2.data.SettingsConstants.SeparatorType separatorStyle = Settings.getGbsettingsSectionsSeparatortype(mSectionId);
        htmlstring = htmlstring.replaceAll(Pattern.quote("[SEPARATORSTYLE]"), UiUtils.borderTypeForCss(separatorStyle));

        //Global margins
        if (Settings.getGbsettingsSectionDisableGlobalMargins(mSectionId)) {
            htmlstring = htmlstring.replaceAll(Pattern.quote("[GLOBAL_MARGIN]"), "");
        } else {
            htmlstring = htmlstring.replaceAll(Pattern.quote("[GLOBAL_MARGIN]"), "0 !important");
        }
        //Replace blockquotes
        String blockquoteFormat = mIsRtl ? Utils.getRTLBlockquoteFormat() : Utils.getLTRBlockquoteFormat();
        htmlstring = htmlstring.replace("[BLOCKQUOTE]", blockquoteFormat);

        // The dir="rtl" attribute is added only if the template contains this exact body and main
        // div text, including the newline.
        if (mIsRtl) {
            htmlstring = htmlstring.replace(
                    "<body>\n" + "<div class=\"main\">",
                    "<body>\n" + "<div class=\"main\" dir=\"rtl\">");
        }

        // The content goes in after the template placeholders are replaced, but the src blanking
        // and style rewriting below still act on it.
        htmlstring = htmlstring.replace("[CONTENT]", content);
        //replace the images src
        List<GBItemPhoto> allImages = mMapPoint.getImages();
        if(allImages != null){
            for(GBItemPhoto photo : allImages) {
                if (photo!= null && photo.getUrl() != null) {
                    // Every src attribute equal to a known photo URL is set to an empty string.
                    htmlstring = htmlstring.replaceAll(Pattern.quote("src=\"" + photo.getUrl() + "\""), "src=\"\"");
                }
            }
        }

        // Shape CSS built from the photos and the section shape is inserted before each closing
        // style tag.
        htmlstring = htmlstring.replaceAll("</style>", Utils.generateDetailImagesShapeCss(allImages, Settings.getGbsettingsSectionsShape(mSectionId)) + "\n </style>");

        return htmlstring;
    }

    /**
     * Adds the top offsets of the web view, its LinearLayout parent and the scroll view, ignoring
     * the scroll position. For example, 40 + 800 + 0 gives 840.
     */
    public int getWebViewTop() {
        return (mWebView.getTop() + ((LinearLayout) mWebView.getParent()).getTop()
                + scrollView.getTop());
    }

    public int getScrollViewScrollY() {
        return scrollView.getScrollY();
    }

    /**
     * The side paddings convert the padding fields as dp values, the top padding is 24 dp with
     * none at the bottom, and the sticker aligns right in RTL and left otherwise.
     */
    private void configurePremiumSticker(){
        mPremiumStickerView.setVisibility(View.VISIBLE);
        mPremiumStickerView.setBackgroundColor(Color.parseColor("#01FFFFFF"));
        int paddingLeft = UiUtils.convertDpToPixel(mPaddingLeft);
        int paddingRight = UiUtils.convertDpToPixel(mPaddingRight);
        int paddingTopDp = 24;
        int paddingTop = UiUtils.convertDpToPixel(paddingTopDp);
        int paddingBottom = 0;
        mPremiumStickerView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        mPremiumStickerView.setAlignment(mIsRtl ? "right" : "left");
    }
}
