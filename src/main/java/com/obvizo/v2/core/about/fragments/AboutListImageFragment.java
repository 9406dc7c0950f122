/*
 * Shows one section's article as a web page in a WebView, under a header with a banner image and a
 * title, inside an AboutScrollView that gives the header a parallax effect. onCreate reads the
 * section settings, builds the complete page once through formatHtml (which also sets hasImage and
 * the header image fields), and builds the gallery map for the photo bridge. onCreateView wires
 * the WebView and its JavaScript bridges, then sizes the header, title, corner background and
 * outlines from those fields, so it must run after onCreate. onViewStateRestored loads the page,
 * and the client installed in onStart pushes local image files into it through fadeIn calls once
 * it finishes loading. onScroll and getTemplateNavbarAnimationThreshold then use imageHeight and
 * hasImage to drive the parallax, the corner background and the navbar animation.
 */
package com.obvizo.v2.core.about.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.gbuikit.styles.GBUIShape;
import com.obvizo.gbuikit.utils.GBUiUtils;
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.about.views.AboutScrollView;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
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
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives scroll offsets from AboutScrollView through onScroll, and downloaded images through
 * imageRetrieved, which forwards them into the page.
 */
public class AboutListImageFragment extends SimpleNavbarFragment implements AboutScrollView.OnScrollChangedCallback, IDataManager.ImageListener{


	static final String TAG = "AboutListImageFragment";

	static final int ID = R.layout.about_list_image_fragment;
	/**
	 * Fade duration passed as the third argument of every fadeIn JavaScript call, both after the
	 * page finishes loading and in imageRetrieved.
	 */
	private static int FADE_IN_TIME = 100;
	private static int BORDER_WIDTH = 1;

	/**
	 * Full page markup, built once in onCreate and loaded by loadWV.
	 */
	private String htmlContent;

	private ContentCornerBackgroundView mContentCornerBackgroundView;

	private AboutScrollView mAboutContainer;
	private RelativeLayout mHeaderContainer;
	private ImageView imageHeader;

	/**
	 * Header height in pixels: set in onCreateView and grown there by the corner height; it limits
	 * the parallax in onScroll and feeds the navbar threshold.
	 */
	private float imageHeight = 1;
	/**
	 * Cleared on every onStart; onPageFinished sends its fadeIn calls only while this is false.
	 */
	private boolean imagesRequested;
	/**
	 * Starts true; formatHtml clears it when there is no usable first image, and onCreateView
	 * recomputes it from the image count.
	 */
	private boolean hasImage = true;

	/**
	 * The three padding values are written into the page template as pixel values by formatHtml.
	 */
	private int mPaddingLeft = 8;
	private int mPaddingRight = 8;
	private int mPaddingBottom = 0;
	private boolean mIsRtl = false;

	private float screenDensity;

	private PluginWebView mWebView;
	private OpenPhotoJavascriptInterface mOpenPhotoJavascriptInterface;
	private GBSettingsShape mBackgroundShape;

	/**
	 * The three header fields are filled by formatHtml from the section's first article image;
	 * onCreateView may switch the id to "header".
	 */
	private String mHeaderImageUrl = null;
	private String mLargeHeaderImageUrl = null;
	private String mHeaderImageId = null;
	/**
	 * Runs the delayed iframe passes one second after images are pushed into the page.
	 */
	private Handler mHandler = new Handler();
	public AboutListImageFragment() {
		super();
		recoverBundle(getArguments());
	}

	/**
	 * Stores the section id through createBundle, with -1 as the second value.
	 */
	public static AboutListImageFragment newInstance(String sectionId) {
		AboutListImageFragment fragment = new AboutListImageFragment();
		fragment.createBundle(sectionId, -1);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read first because formatHtml and getTitleAlignment both depend on the RTL flag.
		mIsRtl = Settings.getGbsettingsSectionsIsrtl(mSectionId);


		screenDensity = getResources().getDisplayMetrics().density;
		// Guards a density that truncates to zero: 0.75 becomes 0 under the int cast, so
		// screenDensity is forced to 1, while 1.5 casts to 1 and is kept as is.
		boolean skipRoundError = ((int) screenDensity == 0);
		if (skipRoundError) {
			screenDensity = 1;
		}

		mBackgroundShape = Settings.getGbsettingsSectionsShape(mSectionId);

		// Has to run here and not in onCreateView, because it sets hasImage and the header image
		// url, large url and id that onCreateView reads.
		htmlContent = formatHtml();
		GBLog.bigString(TAG, new StringBuilder(htmlContent));

		int count = Settings.getGbsettingsSectionsArticleImagesCount(mSectionId);
		// Keyed by image id in settings order. A LinkedHashMap keeps insertion order, and a
		// repeated id replaces the earlier value while keeping its first position.
		LinkedHashMap<String, GBPhotoGalleryContent> pictures = new LinkedHashMap<String, GBPhotoGalleryContent>();
		if (count != 0) {
			for (int i = 0; i < count; i++) {
				pictures.put(Settings.getGbsettingsSectionsArticleImagesId(mSectionId, i), new GBPhotoGalleryContent(Settings.getGbsettingsSectionsArticleImagesImageurl(mSectionId, i),
						                                                                                              Settings.getGbsettingsSectionsArticleLargeImageUrl(mSectionId, i)));
			}
		}

		// The bridge receives the gallery map and this fragment, and later opens the detail
		// gallery for the header image.
		mOpenPhotoJavascriptInterface = new OpenPhotoJavascriptInterface(getActivity(), pictures, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = super.onCreateView(inflater, container, savedInstanceState);
		// Inflates this screen's layout into the content area supplied by the navbar base
		// fragment.
		inflater.inflate(ID, getContentView(), true);
		TextView title = (TextView) root.findViewById(R.id.title);
		View gradient = root.findViewById(R.id.gradient);

		mAboutContainer = (AboutScrollView) root.findViewById(R.id.about_container);
		mHeaderContainer = root.findViewById(R.id.header_container);

		mWebView = root.findViewById(R.id.about_webview);

		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setAllowFileAccess(true);
		// These bridge names must match the names returned by getJavascriptInterfaceNames in the
		// client set in onStart.
		mWebView.addJavascriptInterface(mOpenPhotoJavascriptInterface, "GalleryPicture");
		mWebView.addJavascriptInterface(new HTML5VideoInterface(getActivity(), mSectionId), "VideoHTML5");
		// Anchor positions scroll the outer AboutScrollView and not the WebView, because the
		// WebView sits inside that scroll view.
		mWebView.addJavascriptInterface(new AnchorsJavascriptInterface((position) -> mAboutContainer.smoothScrollTo(0, position)), "AnchorsInterface");
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		int bgColor = UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId), Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId));
		// When color plus opacity give exactly TRANSPARENT, the value becomes 0x01000000, a black
		// with alpha 1 of 255; formatHtml applies the same rule so the header and the page
		// background agree.
		boolean opacityError = (bgColor == Color.TRANSPARENT);
		if (opacityError) {
			bgColor= 0x01000000;
		}

		// The WebView itself draws nothing; the page background comes from the [BACKGROUNDCOLOR]
		// CSS written by formatHtml.
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		mHeaderContainer.setBackgroundColor(bgColor);

		mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

		PluginParams params = new PluginParams();
		// All plugin methods are opened to the page; the -1 passed below matches the value
		// newInstance stores in the bundle.
		params.setAllMethodsAccess(true);
		PluginWebView.PluginSettings pluginSettings = new PluginWebView.PluginSettings( mSectionId,
				-1,
				params);

		mWebView.init(pluginSettings);

		// Extra page parameters come from the link scheme in the launching intent, and are applied
		// only when that scheme is present with non-empty params.
		if (getActivity().getIntent().getExtras() != null) {
			GBLinkScheme fullparams = (GBLinkScheme) getActivity().getIntent().getExtras().get("EXTRA_LINK_SCHEME");
			if (fullparams != null && !fullparams.getqFullparams().isEmpty()) {
				mWebView.setPageParams(fullparams.getqFullparams());
			}
		}

		// With at least one image the header takes the banner height, plus the under-navbar height
		// when the navbar is transparent so the image runs beneath it; otherwise it takes the
		// smaller no-image height.
		if(Settings.getGbsettingsSectionsArticleImagesCount(mSectionId)>=1){
			imageHeight = getResources().getDimension(R.dimen.article_content_detail_banner_image_header_height);
			if(NavbarUtils.isNavbarTransparent(mSectionId))
				imageHeight+=mUnderNavbarHeight;
		} else {
			imageHeight = getResources().getDimension(R.dimen.article_content_detail_banner_image_header_height_without_image);
		}

		mHeaderContainer.getLayoutParams().height = (int) imageHeight;

		// Consumes every long press so the WebView's default long-press handling never runs.
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				return true;
			}
		});

		if(!Settings.getGbsettingsSectionsEnableHorizontalScroll(mSectionId)){
			// With horizontal scroll disabled, every ACTION_MOVE is consumed so the WebView never
			// handles drags itself, while taps and other actions still reach it.
			mWebView.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					return (event.getAction() == MotionEvent.ACTION_MOVE);
				}
			});
		}

		mAboutContainer.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		mWebView.setLongClickable(false);
		// Makes onScroll receive every scroll change of the container.
		mAboutContainer.addOnScrollChangedCallback(this);

		// Lets content scroll into the bottom padding that onScreenStateChanged sets from the
		// insets.
		mAboutContainer.setClipToPadding(false);

		imageHeader = (ImageView)root.findViewById(R.id.image_header);
		imageHeader.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Recomputed here from the image count alone, overwriting the value formatHtml left.
		hasImage = (Settings.getGbsettingsSectionsArticleImagesCount(mSectionId) >= 1);

		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) mHeaderContainer.getLayoutParams();
		// Opaque navbar: the header starts below it. Transparent navbar without an image: only the
		// top margin is set. Transparent navbar with an image: no margin, since imageHeight
		// already includes the navbar.
		if(!NavbarUtils.isNavbarTransparent(mSectionId))
			params2.setMargins(0, mUnderNavbarHeight, 0, 0);
		else if(!hasImage)
			params2.topMargin = mUnderNavbarHeight;

		// The header moves with the parallax only when there is an image; otherwise the scroll
		// view is given null.
		if (hasImage) {
			mAboutContainer.setHeaderToParallax(mHeaderContainer);
		} else {
			mAboutContainer.setHeaderToParallax(null);
		}
		mHeaderContainer.setLayoutParams(params2);

		title.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(mSectionId)));
		title.setTextSize(Settings.getGbsettingsSectionsTitlefontSize(mSectionId));
		title.setTextColor(Settings.getGbsettingsSectionsTitlefontColor(mSectionId));
		// Alignment comes from getTitleAlignment, mirrored for RTL, with RIGHT as the fallback
		// gravity.
		title.setGravity(Settings.convertHorizontalSettingsAlignToGravity(getTitleAlignment(), Gravity.RIGHT));

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
		// A centered title is centered in its parent; any other alignment pins it to the bottom of
		// the header image, with its bottom padding doubled.
		if(Settings.getGbsettingsSectionsTitlealign(mSectionId).equals("center"))
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		else {
			title.setPadding(title.getPaddingLeft(), title.getPaddingTop(), title.getPaddingRight(), title.getPaddingBottom() * 2);
			layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.image_header);
		}
		title.setLayoutParams(layoutParams);

		if (mHeaderImageUrl != null && mHeaderImageUrl.length() != 0 && hasImage){
			DataManager.instance().loadItemImage(mHeaderImageUrl, imageHeader, DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(mSectionId)));
			// When the header id is not already in the gallery, the map is rebuilt so a "header"
			// entry comes first, because a LinkedHashMap cannot insert at the front. For example
			// {a, b} becomes {header, a, b}.
			if (!mOpenPhotoJavascriptInterface.getmList().containsKey(mHeaderImageId)) {
				LinkedHashMap<String, GBPhotoGalleryContent> save = new LinkedHashMap<>(mOpenPhotoJavascriptInterface.getmList());
				mOpenPhotoJavascriptInterface.getmList().clear();
				mOpenPhotoJavascriptInterface.getmList().put("header", new GBPhotoGalleryContent(mHeaderImageUrl, mLargeHeaderImageUrl));
				mOpenPhotoJavascriptInterface.getmList().putAll(save);
				mHeaderImageId = "header";
			}
			imageHeader.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The tap is ignored when the slideshow is disabled; otherwise the gallery
					// opens on the header entry and is given the header view's current height.
					if (!Settings.getGbsettingsSectionDetailDisableDiaporama(mSectionId)) {
						mOpenPhotoJavascriptInterface.showDetailGalleryImage(mHeaderImageId, true, 0, imageHeader.getHeight(), 0, 0);
					}
				}
			});
		} else {
			// Without a header image url or image, the image and its gradient take no space.
			imageHeader.setVisibility(View.GONE);
			gradient.setVisibility(View.GONE);
		}

		UiUtils.generateEffectImageOverlay(Settings.getGbsettingsSectionsEffectimage(mSectionId), gradient);


		// Templates other than the banner-title one keep the title and gradient INVISIBLE, so they
		// still take space, and collapse the header to zero height when there is no image.
		if (Settings.getGbsettingsSectionsTemplate(mSectionId) != SettingsConstants.TemplateType.ABOUT_LIST_BANNER_TITLE){
			title.setVisibility(View.INVISIBLE);
			gradient.setVisibility(View.INVISIBLE);
			if(!hasImage) {
				params2.height = 0;
				mHeaderContainer.setLayoutParams(params2);
			}
		} else {
			String articleTitle = Settings.getGbsettingsSectionsArticleTitle(mSectionId);
			if (articleTitle != null && articleTitle.length() > 0)
				title.setText(articleTitle);
			else {
				if (!hasImage)
					gradient.setVisibility(View.INVISIBLE);
			}

		}

		// The threshold is read now, from imageHeight before the corner-height growth applied
		// further down.
		new NavbarScrollHelper.Builder(mNavbar)
				.setAboutScrollView(mAboutContainer)
				.setAnimThreshold(getTemplateNavbarAnimationThreshold())
				.build();

		// No image and no valid title: every header element is removed from layout.
		if(!hasImage && !Utils.isStringValid(Settings.getGbsettingsSectionsArticleTitle(mSectionId))){
			title.setVisibility(View.GONE);
			imageHeader.setVisibility(View.GONE);
			gradient.setVisibility(View.GONE);
		}

		mContentCornerBackgroundView = root.findViewById(R.id.content_corner_view);
		// The rounded corner background is used only for a non-sharp shape, a non-transparent
		// detail background color and a detail opacity of exactly 1.
		if (mBackgroundShape.getType() != GBUIShape.ShapeType.SHARP && Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId) != Color.TRANSPARENT && Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId) == 1) {
			mContentCornerBackgroundView.initUI(mSectionId);

			if (!NavbarUtils.isNavbarBackgroundTransparent(mSectionId)) {
				mContentCornerBackgroundView.setY(mNavbar.getNavBarHeight());
				if (!hasImage) {
					mContentCornerBackgroundView.displayBackground();
				}
			}

			if (hasImage) {
				// The header grows by the corner height and the WebView is pulled up by the same
				// amount, so the rounded corner overlaps the bottom of the image. With a 16px
				// corner, a 200px header becomes 216px and the WebView top margin becomes -16px.
				imageHeight = imageHeight + getResources().getDimensionPixelSize(R.dimen.article_detail_content_corner_height);
				ViewGroup.MarginLayoutParams params4 = (ViewGroup.MarginLayoutParams) mHeaderContainer.getLayoutParams();
				params4.height += getResources().getDimensionPixelSize(R.dimen.article_detail_content_corner_height);
				mHeaderContainer.setLayoutParams(params4);
				ViewGroup.MarginLayoutParams params5 = (ViewGroup.MarginLayoutParams) mWebView.getLayoutParams();
				params5.topMargin = -getResources().getDimensionPixelSize(R.dimen.article_detail_content_corner_height);
				mWebView.setLayoutParams(params5);
			} else {
				if (!NavbarUtils.isNavbarBackgroundTransparent(mSectionId)) {
					// For the navbar effect values 1 and 3, the corner view moves up to the
					// collapsed navbar height and grows by the difference, so its bottom edge
					// stays put. With a 100px navbar that collapses to 56px, Y becomes 56 and the
					// height grows by 44.
					if (NavbarSettings.getGbsettingsSectionsNavbarTemplateWithRules(mSectionId) != 0) {
						if (NavbarSettings.getGbsettingsSectionsNavbarEffect(mSectionId) == 3 ||
						    NavbarSettings.getGbsettingsSectionsNavbarEffect(mSectionId) == 1) {
							mContentCornerBackgroundView.setY(NavbarUtils.getCollapsedNavbarHeight(mSectionId));
							ViewGroup.MarginLayoutParams params6 = (ViewGroup.MarginLayoutParams) mContentCornerBackgroundView.getLayoutParams();
							params6.height += (mNavbar.getNavBarHeight() - NavbarUtils.getCollapsedNavbarHeight(mSectionId));
							mContentCornerBackgroundView.setLayoutParams(params6);
						}
					}
				}
			}
		}

		// The shape outline clips the WebView when there is an image or the template is not
		// banner-title; otherwise it clips the header container, which is then the visible top
		// block.
		if (hasImage || Settings.getGbsettingsSectionsTemplate(mSectionId) != SettingsConstants.TemplateType.ABOUT_LIST_BANNER_TITLE) {
			mWebView.setClipToOutline(true);
			mWebView.setOutlineProvider(GBUiUtils.INSTANCE.createShapeOutlineProvider(getContext(), GBUISettingsHelper.INSTANCE.buildGBUIShape(mBackgroundShape), true, true, true, false));
		} else {
			mHeaderContainer.setClipToOutline(true);
			mHeaderContainer.setOutlineProvider(GBUiUtils.INSTANCE.createShapeOutlineProvider(getContext(), GBUISettingsHelper.INSTANCE.buildGBUIShape(mBackgroundShape), true, true, true, false));
		}

		return root;
	}

	@Override
	protected void onScreenStateChanged(InsetsManager.OnScreenState screenState) {
		// Only the bottom padding follows the insets, so content can scroll above the system bars;
		// the other paddings are kept.
		int bottomInset = InsetsManager.INSTANCE.getInsetValue(mSectionId, true, true, false, true);
		mAboutContainer.setPadding(mAboutContainer.getPaddingLeft(),
		                           mAboutContainer.getPaddingTop(),
		                           mAboutContainer.getPaddingRight(),
		                           bottomInset);
	}


	/**
	 * A new client is installed on every start, and imagesRequested is cleared so the next page
	 * load pushes the images again.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onStart() {
		imagesRequested = false;
		mWebView.setWebViewClient(new CustomWebViewClient(){
			protected String[] getJavascriptInterfaceNames() {
				// The JavaScript bridge names the client knows about: the plugin bridge plus the
				// three registered in onCreateView.
				String[] names = { PluginWebView.Companion.getGBPOST_JAVASCRIPT_INTERFACE_NAME(), "GalleryPicture", "VideoHTML5", "AnchorsInterface" };
				return names;
			}
			@Override
			public void onPageFinished(WebView view, String url) {

				// The photo list is rebuilt from settings on every page load, in settings order.
				final int count = Settings.getGbsettingsSectionsArticleImagesCount(mSectionId);
				ArrayList<GBItemPhoto> pictures = new ArrayList<>(count);
				for (int i = 0; i < count; i++) {
					pictures.add(new GBItemPhoto(Settings.getGbsettingsSectionsArticleImagesId(mSectionId, i),
					                             Settings.getGbsettingsSectionsArticleImagesImageurl(mSectionId, i),
					                             Settings.getGbsettingsSectionsArticleLargeImageUrl(mSectionId, i)));
				}

				// Iframes are handled right away and again one second after the images are pushed.
				Utils.handleDetailIframes(mWebView, mSectionId);

				if (!imagesRequested) {
					for (final GBItemPhoto picture : pictures) {
						if (mWebView != null) {
							final String localAbsolutePath = DataManager.instance().getItemsAbsoluteUrl(picture.getUrl());

							final String function = String.format(Locale.US, "javascript:fadeIn('%s', '%s', %d, %d, %d);",
							                                      picture.getId(),
							                                      "file://" + localAbsolutePath,
							                                      FADE_IN_TIME,
							                                      -1,
							                                      (Settings.getGbsettingsSectionDetailDisableDiaporama(mSectionId)?1:0));

							GBLog.d(TAG, "Load image in Webview : " + function);
							mWebView.loadUrl(function);
						}
					}
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							Utils.handleDetailIframes(mWebView, mSectionId);
						}
					}, 1000);
				}

				// Anchor handling and the plugin's page-finish hook run after the image calls are
				// queued.
				mWebView.handleAnchors();
				mWebView.onPageFinish();
				super.onPageFinished(view, url);

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links go first to the internal link manager, then YouTube links open the player,
				// then the rest go to the WebView's interpretUrl. A null or empty url, or any
				// exception, returns true, which stops the WebView from loading it.
				if(url != null && url.length() >0 )
				{
					try {
						if (GBLinksManager.instance().processInternalLink(url, GBLinkContextBundle.createWebviewContext(getActivity(), url, mSectionId))) {
							return true;
						}
						//Handle Youtube links
						String youtubeId = Utils.getYoutubeIdFromUrl(url);
						if (youtubeId != null) {
							GBLinksManager.openYoutubePlayer(requireActivity(), youtubeId, url);
							return true;
						} else {
							return mWebView.interpretUrl(url);
						}
					} catch (Exception e){
						GBLog.w(TAG,e.getMessage());
						return true; //returning true stops loading
					}
				}
				return true;
			}
		});
		super.onStart();
	}

	@Override
	public void onPause(){
		super.onPause();
		// Pauses and resumes the WebView together with the fragment; after a resume, video state
		// is reset.
		mWebView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mWebView.onResume();
		Utils.resetWebViewVideosState(mWebView);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState){

		// Loads the page here, after onCreateView, so mWebView and its bridges already exist.
		loadWV(mNavbar.getNavBarHeight());
		super.onViewStateRestored(savedInstanceState);
	}

	private void loadWV(int navbarHeight)
	{
		String baseUrl = Settings.getGbsettingsWebviewbaseurl();
		// An empty base url, or one that is just "/", falls back to the app base url; relative
		// links and resources in the page resolve against it.
		if (!Utils.isStringValid(baseUrl) || baseUrl.trim().contentEquals("/"))
			baseUrl = GBLinksManager.getAppBaseURL();

		mWebView.loadDataWithBaseURL(baseUrl, htmlContent, "text/html", "UTF-8", null);
	}

	/**
	 * Method to generate page content
	 */
	private String formatHtml() {
		String result;
		GBLog.i(TAG, "formatHtml ");
		String textContent;

		// The title goes into the page as an h1 unless the banner-title template shows it natively
		// over an image.
		if (Settings.getGbsettingsSectionsTemplate(mSectionId) == SettingsConstants.TemplateType.ABOUT_LIST_BANNER_TITLE && hasImage) {
			textContent =  "<div class=\"content\">" + Settings.getGbsettingsSectionsArticleContent(mSectionId) + "</div>";
		} else {
			String articleRichTitle = Settings.getGbsettingsSectionsArticleTitle(mSectionId);
			if (Utils.isStringValid(articleRichTitle)) {
				textContent = "<h1>" + articleRichTitle + "</h1><div class=\"content\">" + Settings.getGbsettingsSectionsArticleContent(mSectionId) + "</div>";
			} else {
				textContent = "<div class=\"content\">" + Settings.getGbsettingsSectionsArticleContent(mSectionId) + "</div>";
			}
		}

		// Every img tag gets width limits, newlines are formatted and iframes are wrapped, before
		// the YouTube iframes are handled.
		String htmlWithIframe = Utils.encapsulateIframes(Utils.formatNewLinesInContent(textContent.replaceAll("<img ", "<img max-width=\"100%\" height=auto ")));
		htmlWithIframe = Utils.handleYoutubeIframe(htmlWithIframe, mSectionId);

		// The first image becomes the header. Its img tag, found by id, is removed from the body
		// so the image is not shown twice, and every copy of that exact tag text goes.
		if (Settings.getGbsettingsSectionsArticleImagesCount(mSectionId) <= 0 || !Utils.isStringValid(Settings.getGbsettingsSectionsArticleImagesImageurl(mSectionId, 0))) {
			hasImage = false;
		} else {
			mHeaderImageUrl = Settings.getGbsettingsSectionsArticleImagesImageurl(mSectionId, 0);
			mLargeHeaderImageUrl = Settings.getGbsettingsSectionsArticleLargeImageUrl(mSectionId, 0);
			mHeaderImageId = Settings.getGbsettingsSectionsArticleImagesId(mSectionId, 0);
			String patternString = "<img[^>]*id=\"" + Settings.getGbsettingsSectionsArticleImagesId(mSectionId, 0) + "\"[^>]*>";
			Pattern pattern = Pattern.compile(patternString);
			Matcher matcher = pattern.matcher(htmlWithIframe);

			if (matcher.find()) {
				htmlWithIframe = htmlWithIframe.replace(matcher.group(0), "");
				GBLog.d(TAG, "id found = " + Settings.getGbsettingsSectionsArticleImagesId(mSectionId, 0));
			} else {
				GBLog.d(TAG, "src not found");
			}
		}

		// Raw page template whose bracketed placeholders are replaced below.
		result = DataManager.instance().getStringFromResources(R.raw.about_html);

		String customCss = Settings.getGbsettingsSectionsCustomcss(mSectionId);
		// Adds the custom CSS as an extra style block that follows the template's closing style
		// tag.
		if (customCss != null) {
			String replace = "</style><style type=\"text/css\">" + customCss + "</style>";
			result = result.replace("</style>", replace);
		}

		result = result.replace("[VIEWPORT]", String.format("width=%s user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1", "device-width"));
		result = result.replaceAll(Pattern.quote("[PADDINGLEFT]"), mPaddingLeft + "px");
		result = result.replaceAll(Pattern.quote("[PADDINGRIGHT]"), mPaddingRight + "px");

		// The top padding is always 8px; the other paddings come from the fields.
		result = result.replaceAll(Pattern.quote("[PADDINGTOP]"), "8px");
		result = result.replaceAll(Pattern.quote("[PADDINGBOTTOM]"), mPaddingBottom + "px");

		String titleFonttype = Settings.getGbsettingsSectionsTitlefontFonttype(mSectionId);
		String titleCss = Utils.fontCss(
				titleFonttype,
				Settings.getGbsettingsSectionsTitlefontSize(mSectionId),
				Settings.getGbsettingsSectionsTitlefontColor(mSectionId),
				getTitleAlignment());

		String titleFontFaceCss = Utils.fontFaceCss(titleFonttype, DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionsTitlefontUrl(mSectionId)));

		String subtitleFonttype = Settings.getGbsettingsSectionsSubtitlefontFonttype(mSectionId);
		String subtitleCss = Utils.fontCss(
				subtitleFonttype,
				Settings.getGbsettingsSectionsSubtitlefontSize(mSectionId),
				Settings.getGbsettingsSectionsSubtitlefontColor(mSectionId),
				mIsRtl ? "right" : Settings.getGbsettingsSectionsTitlealign(mSectionId));


		String subtitleFontFaceCss = Utils.fontFaceCss(subtitleFonttype, DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionsSubtitlefontUrl(mSectionId)));

		String textFonttype = Settings.getGbsettingsSectionsTextfontFonttype(mSectionId);
		int textFontColor = Settings.getGbsettingsSectionsTextfontColor(mSectionId);
		int textFontSize = Settings.getGbsettingsSectionsTextfontSize(mSectionId);
		String textCss = Utils.fontCss(
				textFonttype,
				textFontSize,
				textFontColor,
				mIsRtl ? "right" : "left");

		// One font-face rule each for the title, subtitle and text fonts, from their local
		// absolute urls.
		result = result.replace("[FONT-FACE]", String.format("%s\n%s\n%s\n",
		                                                     titleFontFaceCss,
		                                                     subtitleFontFaceCss,
		                                                     Utils.fontFaceCss(textFonttype, DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionsTextfontUrl(mSectionId)))));
		result = result.replaceAll(Pattern.quote("[TITLEFONT]"), titleCss);
		result = result.replaceAll(Pattern.quote("[SUBTITLEFONT]"), subtitleCss);
		result = result.replaceAll(Pattern.quote("[TEXTFONT]"), textCss);
		result = result.replaceAll(Pattern.quote("[FONTSIZE]"), textFontSize + "px");

		int link_color = Settings.getGbsettingsSectionsLinkcolor(mSectionId);
		// A link color of 0 (fully transparent) falls back to the subtitle color.
		if(link_color == 0)
			link_color = Settings.getGbsettingsSectionsSubtitlefontColor(mSectionId);
		result = result.replaceAll(Pattern.quote("[LINKCOLOR]"), UiUtils.colorForCss(link_color));

		int bgcolor = UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId), Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId));
		boolean opacityError = (bgcolor == Color.TRANSPARENT);
		if (opacityError) {
			bgcolor = 0x01000000;
		}
		result = result.replaceAll(Pattern.quote("[BACKGROUNDCOLOR]"), UiUtils.colorForCss(bgcolor));
		result = result.replaceAll(Pattern.quote("[BORDERCOLOR]"), UiUtils.colorForCss(Color.TRANSPARENT));
		result = result.replaceAll(Pattern.quote("[BORDER_WIDTH]"), "0px");

		int separatorcolor = Settings.getGbsettingsSectionsSeparatorcolor(mSectionId);
		result = result.replaceAll(Pattern.quote("[SEPARATORCOLOR]"), UiUtils.colorForCss(separatorcolor));

		String separatorType = UiUtils.borderTypeForCss(Settings.getGbsettingsSectionsSeparatortype(mSectionId));
		result = result.replaceAll(Pattern.quote("[SEPARATORSTYLE]"), separatorType);

		// A setting removes the global margin value, or writes 0 marked !important.
		if(Settings.getGbsettingsSectionDisableGlobalMargins(mSectionId))
			result =  result.replaceAll(Pattern.quote("[GLOBAL_MARGIN]"), "");
		else
			result =  result.replaceAll(Pattern.quote("[GLOBAL_MARGIN]"), "0" + " !important");

		result = result.replace("[BLOCKQUOTE]", mIsRtl ? Utils.getRTLBlockquoteFormat() : Utils.getLTRBlockquoteFormat());

		//RTL Support
		if (mIsRtl)
			result = result.replace("<body>\n<div class=\"main\">", "<body>\n<div class=\"main\" dir=\"rtl\">");

		// Content goes in after most placeholders are filled, so bracketed text inside the article
		// is left as written; the steps below apply to the whole page, content included.
		result = result.replace("[CONTENT]", htmlWithIframe);

		final int count = Settings.getGbsettingsSectionsArticleImagesCount(mSectionId);
		ArrayList<GBItemPhoto> pictures = new ArrayList<>(count);
		for (int i = 0; i < count; i++)
		{
			pictures.add(new GBItemPhoto(Settings.getGbsettingsSectionsArticleImagesId(mSectionId, i),
			                             Settings.getGbsettingsSectionsArticleImagesImageurl(mSectionId, i),
			                             Settings.getGbsettingsSectionsArticleLargeImageUrl(mSectionId, i)));
		}

		// Every src pointing to an article image url is emptied; those images are filled later by
		// fadeIn calls with local file paths.
		for (GBItemPhoto photo : pictures)
		{
			String patternToReplace = "src=\"" + photo.getUrl()+ "\"";
			result = result.replaceAll(Pattern.quote(patternToReplace), "src=\"" + "\"");
		}

		String detailImagesStyle = Utils.generateDetailImagesShapeCss(pictures, Settings.getGbsettingsSectionsShape(mSectionId));
		// The image shape CSS is inserted before each closing style tag, including the custom CSS
		// block when it exists.
		result = result.replaceAll("</style>", detailImagesStyle + "\n </style>");

		return result;
	}

	/**
	 * Mirrors the title alignment for RTL. "center" is kept, "right" becomes "left", and any other
	 * value, such as "left", becomes "right". Without RTL it returns the setting unchanged.
	 */
	private String getTitleAlignment() {
		String alignment = Settings.getGbsettingsSectionsTitlealign(mSectionId);
		if(!alignment.equals("center")&&mIsRtl) {
			if (alignment.equals("right"))
				alignment = "left";
			else
				alignment = "right";
		}
		return alignment;
	}

	@Override
	public void onScroll(int l, int t) {
		// t is the vertical scroll offset; negative values are ignored. With an image, up to
		// imageHeight the corner background is hidden and the image moves down at a third of the
		// scroll, so t = 90 shifts it 30px; past that the background shows.
		if (t >= 0) {
			if (hasImage) {
				if (t <= imageHeight) {
					mContentCornerBackgroundView.hideBackground();

					if (t <= imageHeight)
						imageHeader.setTranslationY(t / 3f);
				} else {
					mContentCornerBackgroundView.displayBackground();
				}
			} else {
				// Without an image, the background switches only when the navbar background is
				// transparent, with the navbar height as the limit.
				if (NavbarUtils.isNavbarBackgroundTransparent(mSectionId)) {
					if (t <= mNavbar.getNavBarHeight()) {
						mContentCornerBackgroundView.hideBackground();
					} else {
						mContentCornerBackgroundView.displayBackground();
					}
				}
			}
		}
	}

	public String getSectionId() {
		return mSectionId;
	}

    public int getWebViewTop() {
        // Adds the tops of the WebView, of its RelativeLayout parent and of the scroll container,
        // each measured from its own parent.
        return mWebView.getTop() + ((RelativeLayout) mWebView.getParent()).getTop()+mAboutContainer.getTop();
    }

	public int getScrollViewScrollY() {
		// Adds the outer container's scroll to the WebView's own scroll.
		return mAboutContainer.getScrollY() + mWebView.getScrollY();
	}

	@Override
	public void imageRetrieved(String id, String path) {
		GBLog.i(TAG, "Image retrieved " + path);
		if (mWebView != null) {
			final String function = String.format(Locale.US, "javascript:fadeIn('%s', '%s', %d, %d, %d);",
			                                      id,
			                                      "file://" + path,
			                                      FADE_IN_TIME,
			                                      -1,
			                                      (Settings.getGbsettingsSectionDetailDisableDiaporama(mSectionId)?1:0));

			GBLog.d(TAG, "Load image in Webview : " + function);
			mWebView.loadUrl(function);
		}
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Utils.handleDetailIframes(mWebView, mSectionId);
			}
		}, 1000);
	}

	@Override
	protected int getTemplateNavbarAnimationThreshold() {
		if (hasImage) {
			return (int) (NavbarUtils.isNavbarTransparent(mSectionId) ? (imageHeight-NavbarUtils.getNavbarHeight(mSectionId)) : imageHeight);
		} else {
			return 0;
		}
	}
}
