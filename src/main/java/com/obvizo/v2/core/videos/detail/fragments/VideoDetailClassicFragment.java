/*
 * Renders one cached video item as an HTML detail page inside a web view that sits in a native
 * scroll view. onCreate takes the video id from the fragment arguments, reads the item from the
 * DataManager cache and builds the page with formatHtml, which fills a raw template from the
 * section settings. onCreateView wires up the JavaScript bridges, the premium sticker and the
 * rounded background. The web view client set in onStart requests the images once the page has
 * loaded, and each one arrives through imageRetrieved and is faded in by script. Scroll and drag
 * events feed the hosting detail activity and the activity-scoped DetailsViewModel, and also
 * decide whether the corner background is shown.
 */
package com.obvizo.v2.core.videos.detail.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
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
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * Passes itself to DataManager as the image listener and registers itself as the scroll callback
 * of the native scroll view in onCreateView.
 */
public class VideoDetailClassicFragment extends ContentWebViewBaseFragment implements IDataManager.ImageListener, ObservableWebView.OnScrollChangedCallback  {

	static final String TAG = VideoDetailClassicFragment.class.getSimpleName();
	static final int ID = R.layout.video_detail_classic_fragment;
	/**
	 * Fade duration passed as the third argument of every fadeIn call built in imageRetrieved.
	 */
	private static int FADE_IN_TIME = 100;
	/**
	 * Fills the [BORDER_WIDTH] placeholder in formatHtml.
	 */
	private static int BORDER_WIDTH = 1;

	private PluginWebView mWebView;
	private ObservableScrollView mScrollView;
	private RelativeLayout mScrollViewContent;
	private ContentCornerBackgroundView mContentCornerBackgroundView;
	/**
	 * Display density, forced to 1 when its integer part is 0. For example, 0.75 casts to 0 and
	 * becomes 1. Used to turn device pixels into CSS pixels and back.
	 */
	private float					screenDensity;
	/**
	 * Collapsed navbar height. It offsets the corner background, and it is added to the scroll
	 * threshold when the navbar background is transparent.
	 */
	private int navbarHeight;
	private String mVideoId;
	private String mVideoSubType;
	private GBVideo mVideo;
	private String mSectionId;
	/**
	 * Content paddings, written into the template as CSS px and converted from dp for the premium
	 * sticker's native padding.
	 */
	private int mPaddingLeft = 12;
	private int mPaddingRight = 12;
	private int mPaddingTop = 12;
	private int mPaddingBottom = 12;
	/**
	 * Body text size. It is read from preferences, falls back to the host activity, and is sent to
	 * the page through setFontSize.
	 */
	private int mTextFontSize;
	/**
	 * Unscaled section top margin. It is used as CSS px in the template, converted to pixels for
	 * scroll thresholds and multiplied by density in loadWV.
	 */
	private int mMarginTop = 0;
	private int marginLeft = 0;
	private int marginRight = 0;
	private boolean mIsRtl = false;
	/**
	 * Reset in onStart so that image requests run once per start, however many times the page
	 * finishes loading.
	 */
	private boolean imagesRequested;
	private GBSettingsShape mBackgroundShape;

	/**
	 * Set only by newInstance and not stored in the arguments bundle.
	 */
	public RelativeLayout mCustomViewContainer;

	/**
	 * Built once in onCreate. loadWV later patches its top padding, and onPageFinished strips
	 * image URLs out of it.
	 */
	private String htmlContent;

	/**
	 * Created in onCreate, which runs before onCreateView registers it as "GalleryPicture".
	 */
	private OpenPhotoJavascriptInterface mOpenPhotoJavascriptInterface;
	private PremiumStickerView mPremiumStickerView;
	private DetailsViewModel mViewModel;
    /**
     * Created on the first layout change after the page loads. Later layout changes check the
     * selected index directly instead of adding another observer.
     */
    private Observer<Integer> mPageIndexObserver = null;

	/**
	 * Arguments are attached only after construction (newInstance calls setArguments afterwards),
	 * so this call finds none and the real recovery happens in onCreate.
	 */
	public VideoDetailClassicFragment()
	{
		super();
		Bundle args = getArguments();

		recoverBundle(args);
	}

	/**
	 * video_index is compared later with the view model's selected index to tell whether this page
	 * is the one currently shown.
	 */
	public static VideoDetailClassicFragment newInstance(String sectionId, GBVideo video, int textFontSize, RelativeLayout customView, int index)
	{
		VideoDetailClassicFragment fragment = new VideoDetailClassicFragment();

		Bundle args = new Bundle();
		args.putString("section_id", sectionId);
		args.putString("video_id", video.getId());
		args.putString("subtype", video.getSubtype());
		args.putInt("text_size", textFontSize);

		args.putInt("video_index", index);

		fragment.setArguments(args);
		fragment.mCustomViewContainer = customView;

		return fragment;
	}

	/**
	 * Null arguments leave every field untouched. A video id missing from the cache leaves mVideo
	 * null, and onCreate reacts to that.
	 */
	private void recoverBundle(Bundle b)
	{
		if (b != null)
		{
			mSectionId = b.getString("section_id");
			mVideoId = b.getString("video_id");
			mVideoSubType = b.getString("subtype");

            // -1 means no size saved in preferences. The size is then taken from whichever of the
            // three detail activities hosts the fragment, and it stays -1 for any other host.
            mTextFontSize = getActivity().getSharedPreferences("GB_TEXT_FONT_SIZE", Context.MODE_PRIVATE).getInt("textSize", -1);
            if (mTextFontSize == -1) {
                if (getActivity() instanceof VideoDetailActivity) {
                    mTextFontSize = ((VideoDetailActivity)getActivity()).getmArticleTextSize();
                } else if (getActivity() instanceof BookmarkDetailActivity) {
                    mTextFontSize = ((BookmarkDetailActivity)getActivity()).getmArticleTextSize();
                } else if (getActivity() instanceof SearchDetailActivity) {
                    mTextFontSize = ((SearchDetailActivity)getActivity()).getmArticleTextSize();
                }
            }

			mVideo = (GBVideo) DataManager.instance().getItemFromCacheForDetails(mVideoId);
		}
	}

	/**
	 * Before the view exists, the size is only stored. Afterwards it is also pushed to the page,
	 * for example 18 becomes "javascript:setFontSize(18);".
	 */
	public void updateFontSize(int fontSize)
	{
		mTextFontSize = fontSize;

		if (mWebView != null)
			mWebView.loadUrl("javascript:setFontSize(" + fontSize + ");");
	}

	/**
	 * Converts the sticker height to CSS pixels for the page. For example, 96 px at density 2 is
	 * sent as 48.0. Called only for subscription items, the only case where the sticker view is
	 * looked up.
	 */
	public void updatePremiumStickerHeight()
	{
		if (mWebView != null) {
			mWebView.loadUrl("javascript:updatePremiumStickerHeight(" + mPremiumStickerView.getHeight()/screenDensity  + ");");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The arguments are read again here because the constructor ran before they were set.
		Bundle args = getArguments();
		recoverBundle(args);

		// Navigation to the root is requested, but the method still runs to the end. Each later
		// use of the video is guarded by a null check.
		if (mVideo == null)
		{
			// Video not retrieved properly, close activity
			GBLinksManager.instance().navigateToRoot(getActivity());
		}

		mIsRtl = Settings.getGbsettingsSectionsIsrtl(mSectionId);
		mMarginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, false);
		this.screenDensity = getResources().getDisplayMetrics().density;
		// See screenDensity: 0.75 becomes 1 and 2.625 is kept.
		this.screenDensity=((int)this.screenDensity)==0?1:this.screenDensity;
		navbarHeight = NavbarUtils.getCollapsedNavbarHeight(mSectionId);
		mBackgroundShape = Settings.getGbsettingsSectionsShape(mSectionId);
		marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, false);
		marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, false);

		// formatHtml reads mIsRtl, mMarginTop, marginLeft, marginRight and mBackgroundShape, so
		// all of them must be assigned above this call.
		if (mVideo != null) {
			htmlContent = formatHtml();
			GBLog.bigString(TAG, new StringBuilder(htmlContent));
		}

		// Maps each image id to its normal and large URLs in list order and skips null entries. A
		// repeated id keeps its first position but takes the last URLs.
		LinkedHashMap<String, GBPhotoGalleryContent> mPictures = new LinkedHashMap<>();
		if (mVideo != null && mVideo.getImages() != null && mVideo.getImages().size() != 0) {
			int imageNumber = mVideo.getImages().size();
			for (int i = 0; i < imageNumber; i++) {
				if (mVideo.getImages().get(i) != null) {
					mPictures.put(mVideo.getImages().get(i).getId(), new GBPhotoGalleryContent(
							mVideo.getImages().get(i).getUrl(),
							mVideo.getImages().get(i).getLargeUrl()));
				}
			}
		}

		mOpenPhotoJavascriptInterface = new OpenPhotoJavascriptInterface(getActivity(), mPictures, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(ID, container, false);

		mWebView = layout.findViewById(R.id.article_webview);
		mScrollView = layout.findViewById(R.id.video_scrollView);
		mScrollViewContent = layout.findViewById(R.id.video_scrollView_content);
		mContentCornerBackgroundView = layout.findViewById(R.id.content_corner_view);

		// Clip-to-padding is off so that content can scroll through the bottom inset padding added
		// below.
		mScrollView.addOnScrollChangedCallback(this);
		mScrollView.setClipToPadding(false);

		WebSettings webSettings = mWebView.getSettings();
		// JavaScript is required both for the bridges and for the setFontSize, fadeIn and
		// updatePremiumStickerHeight calls.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);

		// These interface names must match the list returned by getJavascriptInterfaceNames in
		// onStart.
		mWebView.addJavascriptInterface(new WebAppInterfaceVideo(getActivity()), "VideoInterface");
		mWebView.addJavascriptInterface(new HTML5VideoInterface(getActivity(), mSectionId), "VideoHTML5");
		mWebView.addJavascriptInterface(mOpenPhotoJavascriptInterface, "GalleryPicture");
		// Anchor jumps scroll the outer scroll view, because the web view itself is laid out
		// inside it.
		mWebView.addJavascriptInterface(new AnchorsJavascriptInterface(scroll -> mScrollView.smoothScrollTo(0, scroll)), "AnchorsInterface");

		mWebView.setBackgroundColor(Color.TRANSPARENT);
		mWebView.getSettings().setAllowFileAccess(true);

		mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

		PluginParams pluginParam = new PluginParams();
		pluginParam.setAllMethodsAccess(true);
		mWebView.init(new PluginWebView.PluginSettings(mSectionId, -1, pluginParam));
		// Without a video there is no href to set; the page then stays empty.
		if (mVideo != null)
			mWebView.setGbHref(mVideo.getUrl());
		mWebView.setPageParams(this.getPageParams());

		// The sticker is shown only for subscription items. The obstructive overlay is added only
		// when the item is not the full version, and its top padding is increased by the navbar
		// height so it starts below the navbar.
		if (mVideo != null && mVideo.isAvailableForSubscription()) {
			mPremiumStickerView = layout.findViewById(R.id.video_premium_sticker);
			mPremiumStickerView.setVisibility(View.VISIBLE);

			configurePremiumSticker();

			if (!mVideo.isFullVersion()) {
				RestrictedObstrusiveView obstrusiveView = layout.findViewById(R.id.video_obstrusive_view);
				obstrusiveView.initUI(mSectionId);
				obstrusiveView.setPadding(obstrusiveView.getPaddingLeft(),
						obstrusiveView.getPaddingTop() + NavbarUtils.getCollapsedNavbarHeight(mSectionId),
						obstrusiveView.getPaddingRight(),
						obstrusiveView.getPaddingBottom());
				obstrusiveView.setVisibility(View.VISIBLE);
			}
		}
		// Shows the rounded background only when the shape is not sharp, a background colour is
		// set and the opacity is exactly 1. With an opaque navbar it sits just below the navbar,
		// and it is shown at once only when there is no top margin.
		if (mBackgroundShape.getType() != GBUIShape.ShapeType.SHARP && Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId) != 0 && Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId) == 1) {
			mContentCornerBackgroundView.initUI(mSectionId, Settings.getGbsettingsSectionsMarginLeft(mSectionId, true), Settings.getGbsettingsSectionsMarginRight(mSectionId, true));
			if (!NavbarUtils.isNavbarBackgroundTransparent(mSectionId)) {
				mContentCornerBackgroundView.setY(navbarHeight);
				if (mMarginTop == 0) {
					mContentCornerBackgroundView.displayBackground();
				}
			}
		}

		// Scoped to the activity, so sibling detail pages share one view model.
		mViewModel = ViewModelProviders.of(getActivity()).get(DetailsViewModel.class);
		mViewModel.getDragType().observe(getViewLifecycleOwner(), dragType -> {
			// Any drag translation hides the background. Otherwise it shows once the scroll passes
			// the top margin in pixels plus, with a transparent navbar, navbarHeight. For example,
			// a 16 margin at density 2 with a 100 navbar gives a threshold of 132.
			if (dragType.getTranslationY() != 0) {
				mContentCornerBackgroundView.hideBackground();
			}
			else if (mScrollView.getScrollY() >= GBUiUtils.INSTANCE.convertDpToPixel(mMarginTop, getContext()) +
					(NavbarUtils.isNavbarBackgroundTransparent(mSectionId) ? navbarHeight : 0)) {
				mContentCornerBackgroundView.displayBackground();
			} else {
				mContentCornerBackgroundView.hideBackground();
			}
		});

		// The bottom inset for this section's detail screen becomes the bottom padding of the
		// scroll content, so the end of the page stays reachable.
		final String insetsId = mSectionId + "details";
        InsetsManager.INSTANCE.getScreenState(insetsId).observe(getViewLifecycleOwner(), newState -> {
            final int bottomInset = InsetsManager.INSTANCE.getInsetValue(insetsId);
            mScrollViewContent.setPadding(0, 0, 0, bottomInset);
        });

        return layout;
	}

	/**
	 * Registered as "VideoInterface". Page script calls openVideo, which is passed on to the
	 * fragment's private openVideo.
	 */
	public class WebAppInterfaceVideo
	{
		Context mContext;

		WebAppInterfaceVideo(Context c)
		{
			mContext = c;
		}

		@JavascriptInterface
		public void openVideo(String url, boolean isInternal)
		{
			VideoDetailClassicFragment.this.openVideo(url, isInternal);
		}
	}

	@Override
	public void onStart() {
		// A new client is installed on every start and imagesRequested is reset, so images are
		// fetched again after each stop and start.
		imagesRequested = false;

		mWebView.setWebViewClient(new CustomWebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {

				List<GBItemPhoto> images = mVideo.getImages();

				if (!imagesRequested) {
					// Get article's thumbnail
					final GBItem item = mVideo;

					// Get items thumbnails
					final Point size = UiUtils.getScreenDimensions(GBApplication.getAppContext());
					// Requests the large thumbnail at screen width with this fragment as the
					// listener, so the result arrives through imageRetrieved.
					DataManager.instance().getItemPhoto(item.getId(), item.getLargeThumbnail(), VideoDetailClassicFragment.this, size.x, 10);

					if (images != null) {
						for (GBItemPhoto i : images) {
							if (Utils.isStringValid(i.getUrl())) {
								// Removes every remaining copy of the image URL from the stored
								// HTML, so a later loadWV renders without it. The image then comes
								// only from the fadeIn callback.
								htmlContent = htmlContent.replaceAll(Pattern.quote(i.getUrl()), "");
								DataManager.instance().getItemPhoto(i.getId(), i.getUrl(), VideoDetailClassicFragment.this, size.x, 10);
							}
						}
					}

					imagesRequested = true;
				}

				// A size of 0 is not sent, and the page keeps the size the template gave it.
				if (mTextFontSize != 0)
					updateFontSize(mTextFontSize);

				if (mVideo != null && mVideo.isAvailableForSubscription()) {
					updatePremiumStickerHeight();
				}

				Utils.handleDetailIframes(mWebView, mSectionId);
				mWebView.handleAnchors();
				// Each layout change pushes the scroll state to the view model only while this
				// page's video_index is the selected index. The first change also registers an
				// observer so that later selection changes push the state too.
				mScrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
					@Override
					public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                        if (mPageIndexObserver == null) {
                            mPageIndexObserver = new Observer<Integer>() {
                                @Override
                                public void onChanged(Integer integer) {
                                    // Both values are boxed Integers, so Objects.equals compares
                                    // them by value and also copes with a null selected index.
                                    if (Objects.equals(integer, getArguments().get("video_index"))) {
                                        mViewModel.setScrollState(DragLayoutUtils.INSTANCE.getScrollState(mScrollView));
                                    }
                                }
                            };
                            mViewModel.getSelectedItemIndex().observe(getViewLifecycleOwner(), mPageIndexObserver);
                        } else if (Objects.equals(mViewModel.getSelectedItemIndex().getValue(), getArguments().get("video_index"))) {
                            mViewModel.setScrollState(DragLayoutUtils.INSTANCE.getScrollState(mScrollView));
                        }
					}
				});
				mWebView.onPageFinish(VideoDetailClassicFragment.this);

				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				if (url != null && url.length() > 0) {
					try {
						if (!GBLinksManager.instance().processInternalLink(url, GBLinkContextBundle.createWebviewContext(VideoDetailClassicFragment.this.getActivity(), url, mSectionId))) {
							return mWebView.interpretUrl(url);
						}
					} catch (Exception e) {
						GBLog.w(TAG, e.getMessage());
					}
				}

				return true;
			}

			@Override
			protected String[] getJavascriptInterfaceNames() {
				return new String[]{ PluginWebView.Companion.getGBPOST_JAVASCRIPT_INTERFACE_NAME(), "GalleryPicture", "VideoInterface", "AnchorsInterface", "VideoHTML5"};
			}
		});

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
		// The video state in the page is reset after each resume.
		Utils.resetWebViewVideosState(mWebView);
	}

	/**
	 * topPadding is in device pixels and is converted to CSS pixels before replacing only the
	 * first padding-top value. For example, 144 at density 2 gives padding-top:72px.
	 */
	private void loadWV(final int topPadding)
	{
		// Load/render content
		if (htmlContent != null)
		{
			this.screenDensity=this.screenDensity==0?1:this.screenDensity;
			htmlContent = htmlContent.replaceFirst("padding-top:\\d+px", "padding-top:" + (int)(topPadding/screenDensity) + "px");
			String	siteURL = Settings.getGbsettingsWebviewbaseurl();

			// An empty base URL, or one that is only "/", falls back to the app base URL.
			if (!Utils.isStringValid(siteURL) || siteURL.trim().contentEquals("/"))
				siteURL = GBLinksManager.getAppBaseURL();

			mWebView.loadDataWithBaseURL(siteURL, htmlContent, "text/html", "UTF-8", null);
		}
	}

	/**
	 * Checks the cases in order. Internal links that are not Wistia go to the player activity with
	 * request code 1. Then come the YouTube and dailymotion subtypes (the comparisons are
	 * case-sensitive), a YouTube id parsed from the URL, any valid URL in the in-app browser, and
	 * finally a view action.
	 */
	private void openVideo(String url, boolean isInternal)
	{
		Utils.stopMusicService();
		String youtubeID = Utils.getYoutubeIdFromUrl(url);
		boolean isWistia = mVideoSubType != null && mVideoSubType.equals("wmaker");

		if (isInternal && !isWistia)
		{
			final Intent i = new Intent(getActivity(), VideoPlayerActivity.class);
			i.putExtra("player_url", url);
			i.putExtra("exoplayer_enabled", Settings.getGbsettingsSectionsEnableexoplayervideo(mSectionId));
			getActivity().startActivityForResult(i, 1);
		}
		else if(mVideo.getSubtype().contentEquals("Youtube")){
			GBLinksManager.openYoutubePlayer(requireActivity(),mVideo.getUnformattedId(),url);
		}
		else if (mVideo.getSubtype().contentEquals("dailymotion"))
		{
			DailymotionVideoPlayerActivity.startActivity(getActivity(), url);
		}
		else if (youtubeID != null && youtubeID.length() != 0)
		{
			GBLinksManager.openYoutubePlayer(requireActivity(),youtubeID,url);
		}
		else if (URLUtil.isValidUrl(url))
		{
			IntentUtils.startInternalBrowser(getActivity(), url, mSectionId);
		}
		else
		{
			IntentUtils.doActionView(getActivity(),url);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		// Video player responded
		if (requestCode == 1 && resultCode == Activity.RESULT_OK)
		{
			String url = data.getStringExtra("player_url");
			openVideo(url, false);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Fills the section's detail template with the video's tags, then fills the raw video
	 * template's placeholders with margins, paddings, radii, fonts, colours and separators, and
	 * places the content inside it.
	 */
	private String formatHtml()
	{
		int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, false);
		int marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, false);
		String html = Settings.getGbsettingsSectionDetailHtmltemplate(mSectionId);
		if (mVideo != null && mVideo.isAvailableForSubscription()) {
			// Prepends an empty premiumStickerWrapper div to the content for subscription items.
			html = "<div id=\"premiumStickerWrapper\"></div>" +  html;
		}
		html = mVideo.replaceTagsInString(html);
		html = html.replaceAll("<img ", "<img max-width=\"100%\" height=auto ");
		html = html.replaceAll("<iframe ", "<iframe max-width=\"100%\" height=auto ");
		String template = DataManager.instance().getStringFromResources(R.raw.video_html);

		//Custom css override
		String customCss = Settings.getGbsettingsSectionDetailCustomcss(mSectionId);

		if (customCss != null)
		{
			// String.replace acts on every closing style tag, so the custom CSS block is added
			// after each one. The hide-photos rule below likewise goes into every block, including
			// the ones added here.
			template = template.replace("</style>", "</style><style type=\"text/css\">" + customCss + "</style>");
		}
		if (Settings.getGbsettingsSectionDetailHidephotos(mSectionId)) {
			template = template.replace("</style>", "\n" +
					"img {\n" +
					"display:none\n" +
					"}\n" +
					"</style>");
		}

		template = template.replace("[VIEWPORT]", String.format("width=%s user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1", "device-width"));
		template = template.replaceAll(Pattern.quote("[MARGINLEFT]"), marginLeft+"px");
		template = template.replaceAll(Pattern.quote("[MARGINRIGHT]"), marginRight+"px");
		template = template.replaceAll(Pattern.quote("[MARGINTOP]"), mMarginTop+"px");
		template = template.replaceAll(Pattern.quote("[MARGINBOTTOM]"), marginBottom+"px");
		template = template.replaceAll(Pattern.quote("[PADDINGLEFT]"), mPaddingLeft+"px");
		template = template.replaceAll(Pattern.quote("[PADDINGRIGHT]"), mPaddingRight+"px");
		template = template.replaceAll(Pattern.quote("[PADDINGTOP]"), mPaddingTop+"px");
		template = template.replaceAll(Pattern.quote("[PADDINGBOTTOM]"), mPaddingBottom+"px");

		// The shape radius is converted from pixels to dp. Bottom corners are rounded only when a
		// side margin exists, so left and right margins of 0 give 0px.
		int radius = (int) UiUtils.convertPixelsToDp(GBUiUtils.INSTANCE.getRadiusForShape(this.getContext(), GBUISettingsHelper.INSTANCE.buildGBUIShape(mBackgroundShape)));
		template = template.replaceAll(Pattern.quote("[RADIUSTOPLEFT]"), radius + "px");
		template = template.replaceAll(Pattern.quote("[RADIUSTOPRIGHT]"), radius + "px");
		template = template.replaceAll(Pattern.quote("[RADIUSBOTTOMLEFT]"), marginLeft > 0 || marginRight > 0 ? radius + "px" : 0 + "px");
		template = template.replaceAll(Pattern.quote("[RADIUSBOTTOMRIGHT]"), marginLeft > 0 || marginRight > 0 ? radius + "px" : 0 + "px");

		//Main font format
		String titleFontBase = Settings.getGbsettingsSectionDetailTitlefontFonttype(mSectionId);
		int titleFontSize = Settings.getGbsettingsSectionDetailTitlefontSize(mSectionId);
		int titleColor = Settings.getGbsettingsSectionDetailTitlefontColor(mSectionId);
		// RTL forces right alignment, but a "center" setting wins even in RTL. The subtitle
		// follows the same rule. Body text has no center override.
		String titleAlign = mIsRtl ? "right" : Settings.getGbsettingsSectionsDetailTitleandinfosalign(mSectionId);
		if (Settings.getGbsettingsSectionsDetailTitleandinfosalign(mSectionId).equals("center"))
			titleAlign = "center";
		String titleFontUrl = Settings.getGbsettingsSectionDetailTitlefontUrl(mSectionId);
		String titleFont = Utils.fontCss(titleFontBase, titleFontSize, titleColor, titleAlign);
		String titleFontFace = Utils.fontFaceCss(titleFontBase, DataManager.instance().getItemsAbsoluteUrl(titleFontUrl));

		//Subtitle font format
		String subtitleFontBase = Settings.getGbsettingsSectionDetailSubtitlefontFonttype(mSectionId);
		int subtitleFontSize = Settings.getGbsettingsSectionDetailSubtitlefontSize(mSectionId);
		int subtitleColor = Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId);
		String subtitleAlign = mIsRtl ? "right" : Settings.getGbsettingsSectionsDetailTitleandinfosalign(mSectionId);
		if (Settings.getGbsettingsSectionsDetailTitleandinfosalign(mSectionId).equals("center"))
			subtitleAlign = "center";
		String subtitleFontUrl = Settings.getGbsettingsSectionDetailSubtitlefontUrl(mSectionId);
		String subtitleFont = Utils.fontCss(subtitleFontBase, subtitleFontSize, subtitleColor, subtitleAlign);
		String subtitleFontFace = Utils.fontFaceCss(subtitleFontBase, DataManager.instance().getItemsAbsoluteUrl(subtitleFontUrl));

		//Text font format
		String textFontBase = Settings.getGbsettingsSectionDetailTextfontFonttype(mSectionId);
		int textColor = Settings.getGbsettingsSectionDetailTextfontColor(mSectionId);
		String textAlign = mIsRtl ? "right" : Settings.getGbsettingsSectionDetailTextfontAlign(mSectionId);
		String textFontUrl = Settings.getGbsettingsSectionDetailTextfontUrl(mSectionId);
		String textFont = Utils.fontCss(textFontBase, mTextFontSize, textColor, textAlign);

		template = template.replace("[FONT-FACE]",	String.format("%s\n%s\n%s\n", titleFontFace,subtitleFontFace, Utils.fontFaceCss(textFontBase, DataManager.instance().getItemsAbsoluteUrl(textFontUrl))));

		template = template.replaceAll(Pattern.quote("[TITLEFONT]"), titleFont);
		template = template.replaceAll(Pattern.quote("[SUBTITLEFONT]"), subtitleFont);
		template = template.replaceAll(Pattern.quote("[TEXTFONT]"), textFont);
		template = template.replaceAll(Pattern.quote("[FONTSIZE]"), mTextFontSize+"px");

		int linkColor = Settings.getGbsettingsSectionDetailLinkcolor(mSectionId);
		// A link colour of 0 falls back to the subtitle colour.
		if (linkColor == 0)
			linkColor = Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId);

		template = template.replaceAll(Pattern.quote("[LINKCOLOR]"), UiUtils.colorForCss(linkColor));
		int backgroundColor = Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId);
		float backgroundOpacity = Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId);
		template = template.replaceAll(Pattern.quote("[BACKGROUNDCOLOR]"), UiUtils.colorForCss(UiUtils.addOpacity(backgroundColor, backgroundOpacity)));

		int backgroundBorderColor = Settings.getGbsettingsSectionDetailBordercolor(mSectionId);
		// When all four margins add up to 0, the border is transparent. For example, 0+0+0+0 hides
		// it, while a left margin of 8 keeps the configured colour.
		backgroundBorderColor = marginBottom + marginLeft + marginRight + marginTop == 0 ? Color.TRANSPARENT : backgroundBorderColor;

		template = template.replaceAll(Pattern.quote("[BORDERCOLOR]"), UiUtils.colorForCss(backgroundBorderColor));
		template = template.replaceAll(Pattern.quote("[BORDER_WIDTH]"), BORDER_WIDTH + "px");

		int separatorColor = Settings.getGbsettingsSectionsSeparatorcolor(mSectionId);
		template = template.replaceAll(Pattern.quote("[SEPARATORCOLOR]"), UiUtils.colorForCss(separatorColor));
		String separatorType = UiUtils.borderTypeForCss(Settings.getGbsettingsSectionsSeparatortype(mSectionId));
		template = template.replaceAll(Pattern.quote("[SEPARATORSTYLE]"), separatorType);

		// A centred layout centres the separator with auto side margins.
		if (Settings.getGbsettingsSectionsDetailTitleandinfosalign(mSectionId).equals("center"))
			template = template.replaceAll(Pattern.quote("[SEPARATORMARGINLR]"), "auto");
		else
			template = template.replaceAll(Pattern.quote("[SEPARATORMARGINLR]"), "0");

		// Insert blockquote formatting
		template = template.replace("[BLOCKQUOTE]", mIsRtl ? Utils.getRTLBlockquoteFormat() : Utils.getLTRBlockquoteFormat());

		if (Settings.getGbsettingsSectionDisableGlobalMargins(mSectionId)) {
			template = template.replaceAll(Pattern.quote("[GLOBAL_MARGIN]"), "");
		} else {
			template = template.replaceAll(Pattern.quote("[GLOBAL_MARGIN]"), "0 !important");
		}

		if (mIsRtl)
		{
			// Adds dir="rtl" only when the template contains exactly this body and main-div
			// markup.
			template = template.replace("<body>\n<div class=\"main\">", "<body>\n<div class=\"main\" dir=\"rtl\">");
		}

		// The content goes in after most placeholders are filled, so bracketed text in the video's
		// own HTML is left alone. [TITLE_TOP_MARGIN] and the closing style tags are handled after
		// this point and also apply inside the content.
		template = template.replace("[CONTENT]", html);

		List<GBItemPhoto> gbItemPhotos = mVideo.getImages();
		if (gbItemPhotos != null) {
			for (GBItemPhoto item : gbItemPhotos) {
				if (Utils.isStringValid(item.getUrl())) {
					// Blanks each image's src so the page does not fetch it directly. The local
					// file is supplied later through fadeIn.
					template = template.replaceAll(Pattern.quote("src=\"" + item.getUrl() + "\""), "src=\"\"");
				}
			}
		}

		if (mVideo != null && mVideo.isAvailableForSubscription()) {
			template = template.replaceAll(Pattern.quote("[TITLE_TOP_MARGIN]"), "margin-top:14px;");
		} else {
			template = template.replaceAll(Pattern.quote("[TITLE_TOP_MARGIN]"), "");
		}
		// Image shape CSS is inserted before every closing style tag, including any that came in
		// with the content.
		template = template.replaceAll("</style>", Utils.generateDetailImagesShapeCss(gbItemPhotos,Settings.getGbsettingsSectionsShape(mSectionId)) + "\n </style>");
		return template;
	}

	@Override
	public void imageRetrieved(String id, String path) {
		GBLog.i(TAG, "Image retrieved " + path);
		if (mWebView != null) {
			String url = String.format(Locale.US, "javascript:fadeIn('%s', '%s', %d, %d, %d);", id, "file://" + path, FADE_IN_TIME, -1, Settings.getGbsettingsSectionDetailDisableDiaporama(mSectionId) ? 1 : 0);
			GBLog.d(TAG, "Load image in Webview : " + url);
			mWebView.loadUrl(url);

		}
	}

	@Override
	public void onScroll(int x, int y) {

		if (getActivity() != null )
		{
			if (getActivity() instanceof VideoDetailActivity)
			{
				((VideoDetailActivity)getActivity()).onScroll(x, y);
			}
			if (getActivity() instanceof BookmarkDetailActivity)
			{
				((BookmarkDetailActivity)getActivity()).onScroll(x, y);
			}
			if (getActivity() instanceof SearchDetailActivity)
			{
				((SearchDetailActivity)getActivity()).onScroll(x,y);
			}
		}
		mViewModel.setScrollState(DragLayoutUtils.INSTANCE.getScrollState(mScrollView));
		if (y >= GBUiUtils.INSTANCE.convertDpToPixel(mMarginTop, getContext()) + (NavbarUtils.isNavbarBackgroundTransparent(mSectionId) ? navbarHeight : 0)) {
			mContentCornerBackgroundView.displayBackground();
		} else {
			mContentCornerBackgroundView.hideBackground();
		}
	}

	public String getSectionId()
	{
		return mSectionId;
	}

	public int getScrollY()
	{
		// Reports the web view's own scroll offset, not the offset of the outer scroll view.
		return mWebView.getScrollY();
	}

	@Override
	protected void loadWV() {
		// Top padding in pixels is the collapsed navbar height plus the top margin times density.
		// For example, 112 + 16×2 gives 144.
		loadWV(NavbarUtils.getCollapsedNavbarHeight(mSectionId) + (int)(mMarginTop * this.screenDensity));
	}

	/**
	 * Horizontal padding is the scaled section margin plus the 12 dp content padding converted to
	 * pixels, and top padding is 24 dp. The sticker sits below the navbar and the top margin, and
	 * it aligns by the same rules as the title.
	 */
	private void configurePremiumSticker() {
		mPremiumStickerView.setBackgroundColor(Color.TRANSPARENT);
		int leftPadding = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true) + UiUtils.convertDpToPixel(mPaddingLeft);
		int rightPadding = Settings.getGbsettingsSectionsMarginRight(mSectionId, true) + UiUtils.convertDpToPixel(mPaddingRight);
		int topPadding = UiUtils.convertDpToPixel(24.0F);
		mPremiumStickerView.setPadding(leftPadding, topPadding, rightPadding, 0);
		mPremiumStickerView.setY(NavbarUtils.getCollapsedNavbarHeight(mSectionId) + Settings.getGbsettingsSectionsMarginTop(mSectionId, true));
		if (Settings.getGbsettingsSectionsDetailTitleandinfosalign(mSectionId).equals("center"))
			mPremiumStickerView.setAlignment("center");
		else {
			mPremiumStickerView.setAlignment(mIsRtl ? "right" : Settings.getGbsettingsSectionsDetailTitleandinfosalign(mSectionId));
		}
	}
}
