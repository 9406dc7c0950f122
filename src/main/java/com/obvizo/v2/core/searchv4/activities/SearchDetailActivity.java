/*
 * Shows a swipeable detail view over the items of a search result, one pager page per item. The
 * list comes from a shared search bundle keyed by the intent's keywords. Each page's fragment is
 * chosen from the item's own content template, or else its parent section's settings. The selected
 * index drives the navbar, the toolbar (share, comments, favorite, font size, calendar), the ad
 * banner and the sound playlist. Font size is kept in shared preferences and pushed to live
 * article and video fragments. onCreate must fill the item list and section ids before
 * super.onCreate, because the base class and the pager adapter read them.
 */
package com.obvizo.v2.core.searchv4.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.articles.detail.fragments.ArticleDetailBannerFragment;
import com.obvizo.v2.core.articles.detail.fragments.ArticleDetailBannerInfosFragment;
import com.obvizo.v2.core.articles.detail.fragments.ArticleDetailBannerNoNavbarFragment;
import com.obvizo.v2.core.articles.detail.fragments.ArticleDetailClassicFragment;
import com.obvizo.v2.core.comments.disqus.DisqusCommentsActivity;
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity;
import com.obvizo.v2.core.common.activities.DetailSwipeActivity;
import com.obvizo.v2.core.common.music.GBSoundDataParser;
import com.obvizo.v2.core.common.music.PlayerSound;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.SoundStatsUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBAdBannerContainerView;
import com.obvizo.v2.core.common.views.dragview.VerticalDragLayout;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.downloads.GBDownloadManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.data.models.content.GBPhoto;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.data.models.content.GBSoundCloud;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.events.detail.fragments.EventDetailBannerFragment;
import com.obvizo.v2.core.events.detail.fragments.EventDetailClassicFragment;
import com.obvizo.v2.core.events.detail.fragments.EventDetailCoverFragment;
import com.obvizo.v2.core.maps.detail.fragments.MapsDetailFragment;
import com.obvizo.v2.core.maps.detail.fragments.MapsDetailGrenadineFragment;
import com.obvizo.v2.core.maps.detail.fragments.MapsDetailGridFragment;
import com.obvizo.v2.core.photos.detail.fragments.PhotoDetailFragment;
import com.obvizo.v2.core.searchv4.data.SearchTransactionBundle;
import com.obvizo.v2.core.searchv4.views.SearchDetailToolbarUp;
import com.obvizo.v2.core.sounds.detail.fragments.BaseSoundDetailFragment;
import com.obvizo.v2.core.sounds.detail.fragments.SoundPodcastDetailFragment;
import com.obvizo.v2.core.sounds.detail.fragments.SoundPodcastDetailToolbarSlideGrenadineFragment;
import com.obvizo.v2.core.sounds.detail.fragments.SoundPodcastDetailToolbarUpBannerFragment;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.core.videos.detail.fragments.VideoDetailBannerFragment;
import com.obvizo.v2.core.videos.detail.fragments.VideoDetailClassicFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.SettingsConstants.ContentTemplateType;
import com.obvizo.v2.modules.ads.interfaces.AdsManagerListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Gets its list from the search bundle, not from one section, so each item is resolved against its
 * own parent section id. The activity-level mSectionId is used for the navbar, background,
 * download flag and ads.
 */
public class SearchDetailActivity extends DetailSwipeActivity implements ViewPager.OnPageChangeListener, AbstractToolbar.CommonToolbarListener, AdsManagerListener, BaseSoundDetailFragment.SoundContainer{
	private static final String TAG = SearchDetailActivity.class.getSimpleName();
// 	Style	
	protected static int FONT_SIZE_MIN = 12;
	/**
	 * Used whenever a section's configured detail font size is 0.
	 */
	private static int FONT_SIZE_DEFAULT = 15;
	protected static int FONT_SIZE_GAP = 3;
	protected static int FONT_SIZE_MAX = 25;
// 	Views & adapter
	private ImageView background;
	/**
	 * Drawable taken from section settings in onCreate. setBackgroundColor later clears the image
	 * in favour of a plain color.
	 */
	private Drawable backgroundDrawable;
	/**
	 * Preference file holding the user's chosen "textSize". It is shared with getmArticleTextSize,
	 * which reopens the same file by name.
	 */
	private SharedPreferences mSharedPreferences;
	/**
	 * Current article/video text size. It is read from preferences, or else from section settings,
	 * or else FONT_SIZE_DEFAULT. It is written back on each font change.
	 */
	protected int mCurrentTextSize;
	/**
	 * The font button pressed last. It is re-enabled on the next font press, so a button disabled
	 * at a bound becomes usable again once the other button moves away from it.
	 */
	protected CommonToolbarItem mLastFontItem;
	/**
	 * Index into mItemList of the shown page. It can equal or exceed the list size when the intent
	 * passes a bad index, so most readers check it against mItemList.size() first.
	 */
	private int mSelectedIndex;
	private SearchDetailToolbarUp mTb;
	private RelativeLayout mFullScreenVideo;
// 	Array list
	private List<GBItem> mItemList;
// 	Play lists
	private String mPlaylistId;

	// Ad banner
	protected boolean mHasAdView;
	/**
	 * Banner container. It is hidden for sound items, and otherwise refreshed on each page change
	 * by handleAdDisplay.
	 */
	protected GBAdBannerContainerView mAdView;
	/**
	 * True only when the bookmark module is present and downloads are not disabled for mSectionId.
	 * It gates the download prompt after a sound is favorited.
	 */
	private boolean mIsDownloadEnabled;
	
	/**
	 * Parent section of the item selected at launch, or null if the index was out of range. It
	 * feeds the insets id, the default font size and the playlist id.
	 */
	private String mSectionIdToUse;

	/**
	 * Maps an item's template string to a template type. Only the two banner strings are
	 * recognised; any other value, including null, gives CLASSIC.
	 */
	private static ContentTemplateType getArticleContentTemplateType(String str){
		try {
			if ("GBArticleContentTemplateTypeBanner".equals(str)) {
				return ContentTemplateType.BANNER;
			}
			else if ("GBArticleContentTemplateTypeBannerInfos".equals(str)) {
				return ContentTemplateType.BANNER_INFOS;
			}
			// For example, "GBEventContentTemplateTypeCover" is not one of the two article strings
			// and lands here as CLASSIC.
			return ContentTemplateType.CLASSIC;
		} catch (Exception e) {
			GBLog.v(TAG, "ContentTemplate type impossible to get " + str);
			return ContentTemplateType.CLASSIC;
		}
	}
	
	/**
	 * Event variant: the cover and banner strings map to COVER and BANNER, and any other string
	 * maps to CLASSIC.
	 */
	private static ContentTemplateType getEventContentTemplateType(String str){
		try {
			if ("GBEventContentTemplateTypeCover".equals(str))
				return ContentTemplateType.COVER;
			if ("GBEventContentTemplateTypeBanner".equals(str))
				return ContentTemplateType.BANNER;
			return ContentTemplateType.CLASSIC;
		} catch (Exception e) {
			GBLog.v(TAG, "ContentTemplate type impossible to get " + str);
			return ContentTemplateType.CLASSIC;
		}
	}
	
	/**
	 * Video variant. Videos only have classic and banner fragments here, so both article banner
	 * strings collapse to BANNER.
	 */
	private static ContentTemplateType getVideoContentTemplateType(String str){
		try {
			if ("GBArticleContentTemplateTypeBanner".equals(str))
				return ContentTemplateType.BANNER;
			else if ("GBArticleContentTemplateTypeBannerInfos".equals(str))
				return ContentTemplateType.BANNER;
			else
				// Seulement classic et banner
				return ContentTemplateType.CLASSIC;
		} catch (Exception e) {
			GBLog.v(TAG, "ContentTemplate type impossible to get " + str);
			return ContentTemplateType.CLASSIC;
		}
	}
	
	/**
	 * The order matters here. The list, the optional base-class id list and the section ids are
	 * set before super.onCreate, and views are looked up only after the layout is inflated into
	 * mRootContainer.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//get intent with data
		final Bundle extras = this.getIntent().getExtras();
		// get array list
		mItemList = SearchTransactionBundle.instance(extras.getString("keywords")).getItems();
		// A missing bundle list becomes an empty list. The pager then has zero pages and the size
		// checks below skip the selection work.
		if(mItemList == null) {
			// Fall back to an empty list
			mItemList = new ArrayList<GBItem>();
		}

		// In this mode the inherited mItems and mItemIds mirror the search list, one id per item
		// in the same order.
		if (GBApiUserHelper.INSTANCE.isClassicV3()) {
			mItems = mItemList;
			mItemIds = new ArrayList<>();
			for (GBItem item : mItems) {
				mItemIds.add(item.getId());
			}
		}
		//extras param
		mSelectedIndex = extras.getInt("selectedItem");
		// Used as the section for the navbar, toolbar, background and download and ad settings,
		// independent of each item's parent section.
		mSectionId = extras.getString( "sectionIndex" );
		mSectionIdToUse = null;
		// An out-of-range index sends the user to the root, but onCreate still runs to the end.
		// Later code therefore guards each index read.
		if (mSelectedIndex < mItemList.size()) {
			mSectionIdToUse = mItemList.get(mSelectedIndex).getParentSectionId();
		} else {
			// Navigate to the root
			GBLinksManager.instance().navigateToRoot(SearchDetailActivity.this);
		}

		// Called only after mItemList and mSectionIdToUse are set, because getInsetsId and the
		// base setup may read them.
		super.onCreate(savedInstanceState);
		getLayoutInflater().inflate( R.layout.bookmark_detail_activity, mRootContainer, true);

		//init navbar
		mNavbar = NavbarUtils.generateNavbar(SearchDetailActivity.this, mSectionId, -1, true, false, (ViewGroup) findViewById(R.id.navbar_container));
		mNavbar.removeClickOnNavbarLogo();
		addBackButtonToNavbar();

		// Toolbar buttons call back into notifyToolbarButtonClicked through the listener passed as
		// the last argument.
		mTb = new SearchDetailToolbarUp(this);
		mTb.initUI(this, mSectionId, this);
		mNavbar.addToolbar(mTb, 
				Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId), Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId));

		mFullScreenVideo = (RelativeLayout) findViewById(R.id.fullscreen_video);

		// The image comes from the section background URL. The gradient or solid color is set
		// behind it and stays visible where the image leaves gaps.
		background = (ImageView) findViewById( R.id.main_background );
		backgroundDrawable = DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId));
		background.setImageDrawable(backgroundDrawable);
		background.setBackground(UiUtils.getGradientOrColorDrawable(
				Settings.getGbsettingsSectionsBackgroundcolorgradient(mSectionId),
				Settings.getGbsettingsSectionsBackgroundcolor(mSectionId)));


		// No extra height is reserved in this activity's insets entry; the banner margin is
		// handled in onScreenStateChanged.
		InsetsManager.INSTANCE.setAdditionalHeight(getInsetsId(), 0);

		mPager = (ViewPager) findViewById( R.id.viewpager );
		mPager.setAdapter( mPagerAdapter );	
		// Keeps two pages on each side alive, which setFontSizeInFragments and refreshUI rely on
		// to reach neighbours.
		mPager.setOffscreenPageLimit( 2 );
		mPager.setOnPageChangeListener(this);

		mPagerAdapter.notifyDataSetChanged();
		
		// Shows the tapped search result first, not page 0.
		mPager.setCurrentItem( mSelectedIndex );

		//article font size
		mSharedPreferences = getSharedPreferences( GBApplication.getSandboxDirPrefix() + "GB_TEXT_FONT_SIZE", 0 );
		// -1 means no stored size. The block below computes a size once and persists it, so later
		// launches reuse the user's choice.
		mCurrentTextSize = mSharedPreferences.getInt("textSize", -1);
		if ( mCurrentTextSize == -1 ) {
			if (this.mSectionIdToUse != null) {
				mCurrentTextSize = Settings.getGbsettingsSectionDetailTextfontSize(mSectionIdToUse);
			} else {
				mCurrentTextSize = 0;
			}
			// A section value of 0, including the case with no section, becomes 15.
			mCurrentTextSize = ( mCurrentTextSize == 0 ) ? FONT_SIZE_DEFAULT : mCurrentTextSize;
			SharedPreferences.Editor editor = mSharedPreferences.edit();
			editor.putInt("textSize", mCurrentTextSize);
			editor.commit();
		}

		// Syncs the navbar, toolbar and ad with the starting item.
		setCurrentSelection(mSelectedIndex);

		//download option
		mIsDownloadEnabled = Settings.isModulePresent(SettingsConstants.ModuleType.BOOKMARK)  && !Settings.getGbsettingsSectionsDownloaddisabled(mSectionId);

		// The playlist is identified by the launch item's parent section, not the search.
		mPlaylistId = mSectionIdToUse;

		//init drag layout
		mDragLayout = (VerticalDragLayout) findViewById( R.id.main_content );
		// Drag-to-dismiss is set up only when the base class allows it; otherwise the layout is
		// locked.
		if ( isDragEnabled() ) {
			manageDragLayout();
		} else {
			mDragLayout.setIsDragEnabled( false );
		}


		//ad banner
		mAdView = (GBAdBannerContainerView) findViewById(R.id.ad_view);
		mAdView.setInsetId(getInsetsId());
		// The banner is initialised only for a valid index whose fragment is not a sound detail,
		// and only when the item is a full version and ads are allowed for the user. Later page
		// changes go through handleAdDisplay.
		if (mSelectedIndex < mItemList.size() && !(mPagerAdapter.getItem(mSelectedIndex) instanceof BaseSoundDetailFragment)) {
			if(mItemList.get(mSelectedIndex).isFullVersion() && !GBApiUserHelper.INSTANCE.isAdsDisabledForUser()) {
				mAdView.initializeAdBanner(mSectionId, this);
			}
		}
	}

	/**
	 * Re-applies bottom insets when screen state changes. The ad gets one inset combination and
	 * the transversal player gets another.
	 */
	@Override
	protected void onScreenStateChanged(InsetsManager.OnScreenState state) {
		super.onScreenStateChanged(state);
		InsetsManager insetsManager = InsetsManager.INSTANCE;
		// The boolean flags select which inset parts to sum. The ad's set differs from the pager's
		// only in the second flag.
		int adMarginBottom        = insetsManager.getInsetValue(getInsetsId(), false, true, false, true);
		mAdView.setAdBottomMargin(adMarginBottom);

		int pagerMarginBottom = insetsManager.getInsetValue(getInsetsId(), false, false, false, true);

		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTransversalPlayer.getLayoutParams();
		params.bottomMargin = pagerMarginBottom;
		mTransversalPlayer.setLayoutParams(params);
	}

	/**
	 * Keys insets per section detail screen. For example, section "42" gives "42details"; with no
	 * launch section it falls back to the base id.
	 */
	@Override
	protected String getInsetsId() {
		return mSectionIdToUse != null ? mSectionIdToUse + "details" : super.getInsetsId();
	}
	
	/**
	 * Rebuilds the adapter so every page fragment is recreated from current data, then restores
	 * the same index and refreshes the toolbar state.
	 */
	@Override
	protected void refreshContent() {
		mPagerAdapter = new PagerAdapter( super.getSupportFragmentManager() ); 
		
		mPager.setAdapter( mPagerAdapter );
		mPager.setCurrentItem( mSelectedIndex );
		setCurrentSelection(mPager.getCurrentItem());
	}

	/**
	 * Overlay fragments depend on the current item's section, so they are recomputed each time the
	 * screen returns.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (mSelectedIndex < mItemList.size()) {
			manageOverlayFragments(mItemList.get(mSelectedIndex).getParentSectionId());
		}
    }

	/**
	 * One page per search result.
	 */
	@Override
	protected int nbFragments() {
		return mItemList.size();
	}

	/**
	 * Builds the page fragment for an item. Each type picks a template from the item itself, then
	 * from its parent section settings, then from a default, and falls back to a classic fragment.
	 */
	@Override
	protected Fragment newFragment( int position ) {

		// Settings below use the item's own parent section, so results from different sections
		// render with their own templates.
		final GBItem item = mItemList.get(position);
		
		final String parentSectionId = item.getParentSectionId();
		GBLog.d(TAG, "Item " + item.getId() + " sera ouvert avec la section " + parentSectionId);
		
		// Only sound fragments use this section size; articles and videos get mCurrentTextSize,
		// the user's chosen size.
		int fontSize = Settings.getGbsettingsSectionDetailTextfontSize(parentSectionId);
		fontSize = (fontSize == 0) ? FONT_SIZE_DEFAULT : fontSize;

		switch( item.getItemType() ) {
		case ARTICLE:
			final GBArticle article = (GBArticle) item;
			
			// Articles treat an empty template string like a missing one and fall back to section
			// settings. Videos, events and maps only test for null.
			ContentTemplateType articleContentTemplate = ContentTemplateType.UNKNOWN;
			if (Utils.isStringValid(article.getContentTemplate())) {
				articleContentTemplate = getArticleContentTemplateType(article.getContentTemplate());
			} else {
				articleContentTemplate = Settings.getGbsettingsSectionDetailContenttemplate(parentSectionId);
			}
			
			// Also reached when the section setting itself is UNKNOWN.
			if (articleContentTemplate == ContentTemplateType.UNKNOWN) {
				articleContentTemplate = Utils.getArticleContentTypeByDefault(parentSectionId);
			}
			
			switch (articleContentTemplate) {
				case BANNER:
					return ArticleDetailBannerFragment.newInstance(parentSectionId, article, mCurrentTextSize, null, position);
				case BANNER_INFOS:
					return ArticleDetailBannerInfosFragment.newInstance(parentSectionId, article, mCurrentTextSize, position);
				case BANNER_NO_NAVBAR:
					return ArticleDetailBannerNoNavbarFragment.newInstance(parentSectionId, article, mCurrentTextSize, position);
				// CLASSIC and any other template both end here and log a warning.
				default:
					GBLog.w(TAG, "Cannot instanciate contentTemplate fragment for section" + parentSectionId);
					return ArticleDetailClassicFragment.newInstance(parentSectionId, article, mCurrentTextSize, position);
			}

		case VIDEO:
			
			GBVideo video = (GBVideo) item;
			
			ContentTemplateType videoContentTemplate;
			// An empty string is not null, so it goes to the helper and becomes CLASSIC. A null
			// string uses the section setting, where UNKNOWN becomes BANNER.
			if (video.getContentTemplate() != null) {
				videoContentTemplate = getVideoContentTemplateType(video.getContentTemplate());
			} else {
				videoContentTemplate = Settings.getGbsettingsSectionDetailContenttemplate(parentSectionId);
				if (videoContentTemplate == ContentTemplateType.UNKNOWN) {
					videoContentTemplate = ContentTemplateType.BANNER;
				}
			}
			switch (videoContentTemplate) {
				case BANNER:
					return VideoDetailBannerFragment.newInstance(parentSectionId, video, mCurrentTextSize, mFullScreenVideo, position);
				default:
					GBLog.w(TAG, "Cannot instanciate contentTemplate fragment for section" + parentSectionId);
					return VideoDetailClassicFragment.newInstance(parentSectionId, video, mCurrentTextSize, mFullScreenVideo, position);
			}
	
		// Photo pages switch the shared background to a plain color. The switch happens when the
		// fragment is created, which may be for a neighbour page.
		case PHOTO:
			setBackgroundColor();
			return PhotoDetailFragment.newInstance( parentSectionId, (GBPhoto) item );

		case SOUND:
			// Sound items carry no template of their own here, so only section settings and the
			// sound default decide.
			ContentTemplateType soundContentTemplate = Settings.getGbsettingsSectionDetailContenttemplate(parentSectionId);
			if (soundContentTemplate == ContentTemplateType.UNKNOWN){
				soundContentTemplate = Utils.getSoundContentTypeByDefault(parentSectionId);
			}

			switch (soundContentTemplate) {
				case CLASSIC:
					// Passes -1 where other callers pass a color or index; the value's meaning
					// lies in the fragment.
					return SoundPodcastDetailFragment.newInstance(parentSectionId, (GBSound) item, fontSize, -1, position );
				case CLASSIC_GRENADINE:
					return SoundPodcastDetailToolbarSlideGrenadineFragment.Companion.newInstance(parentSectionId, (GBSound) item, fontSize, -1, position );
				default:
					return SoundPodcastDetailToolbarUpBannerFragment.Companion.newInstance(parentSectionId, (GBSound) item, fontSize, -1, position );
			}


		case EVENT:
			
			// Event templates come from a separate section setting than the generic detail
			// template.
			GBEvent event = (GBEvent) item;
			
			ContentTemplateType eventContentTemplate;
			if (event.getContentTemplate() != null) {
				eventContentTemplate = getEventContentTemplateType(event.getContentTemplate());
			} else {
				eventContentTemplate = Settings.getGbsettingsSectionDetailEventcontenttemplate(parentSectionId);
			}
			
			// mHasAdView is passed as it is when the fragment is built. The ad callbacks change it
			// later without updating fragments already created.
			switch (eventContentTemplate) {
				case BANNER:
					return EventDetailBannerFragment.newInstance(parentSectionId, event, mHasAdView,  position);
				case COVER:
					return EventDetailCoverFragment.newInstance(parentSectionId, event, mHasAdView,  position);
				case CLASSIC:
				default:
					GBLog.w(TAG, "Cannot instanciate contentTemplate fragment for section" + parentSectionId);
					return EventDetailClassicFragment.newInstance(parentSectionId, event, mHasAdView,  position);
			}

		case MAPS:
			
			// Maps reuse the article string mapper, so an item string can only give BANNER,
			// BANNER_INFOS or CLASSIC. HTML and CLASSIC_GRENADINE come only from section settings.
			GBMaps maps = (GBMaps) item;
			ContentTemplateType mapContentTemplate;
			if (maps.getContentTemplate() != null) {
				mapContentTemplate = getArticleContentTemplateType(maps.getContentTemplate());
			} else {
				mapContentTemplate = Settings.getGbsettingsSectionDetailContenttemplate(parentSectionId);
			}
			switch (mapContentTemplate) {
				case HTML:
					return MapsDetailGridFragment.newInstance(parentSectionId, maps, mHasAdView);
				case CLASSIC_GRENADINE:
					return MapsDetailGrenadineFragment.Companion.newInstance(parentSectionId, maps, mHasAdView, position);
				default:
					GBLog.w(TAG, "Cannot instanciate contentTemplate fragment for section" + mSectionId);
					return MapsDetailFragment.newInstance(parentSectionId, maps, mHasAdView,  position);
			}
		}

		// Any item type not handled above yields no fragment.
		return null;
	}

	@Override
	public void onPageScrollStateChanged( int state ) {}

	@Override
	public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels ) {}

	/**
	 * Updates the view model, then the stored index, then the toolbar and ad for the new page.
	 */
	@Override
	public void onPageSelected( int position ) {
		mViewModel.setSelectedItemIndex(position);

		// When the photo navbar is hidden and the new page is not a photo, the previous page's
		// photo tap handler is invoked and neighbouring photo pages are refreshed. The cast uses
		// the old mSelectedIndex, so this must run before the index is updated below.
		if(!getDetailPhotoNavbar().getIsVisible() && !(mPagerAdapter.getItem( position ) instanceof PhotoDetailFragment)) {
			((PhotoDetailFragment)mPagerAdapter.getItem( mSelectedIndex )).onClickImage();
			refreshUI();
		}
		mSelectedIndex = position;
		setCurrentSelection(position);
	}

	/*
	 *    Navbar and toolbar support :
	 */

	@Override
	public void notifyToolbarButtonClicked(CommonToolbarItem item) {

		// Dispatches toolbar actions against the currently selected item. An empty list ignores
		// every button.
		if (mItemList == null || mItemList.size() == 0) {
			return;
		}
		
		// All actions use the item's parent section for settings and stats, not mSectionId.
		final GBItem arrayListItem = mItemList.get(mSelectedIndex);
		final String parentSectionId = arrayListItem.getParentSectionId();
		GBItem.GBItemType itemType = arrayListItem.getItemType();

		switch (item.getType()) {

		// Sharing passes the item id and section along with title and URL.
		case SHARE:
			IntentUtils.share(this, arrayListItem.getTitle(), arrayListItem.getUrl(), arrayListItem.getId(), parentSectionId);
			break;

		// Articles, videos, sounds and maps open Disqus when the section enables it, using the
		// Disqus URL when valid or else the item URL. Photos and events always use the standard
		// comment list.
		case COMMENT:
			switch (itemType) {
			case ARTICLE: 
				GBArticle comment_article = (GBArticle) arrayListItem;
				if (Settings.getGbsettingsSectionsDisqusenabled(parentSectionId))
					DisqusCommentsActivity.startActivity(SearchDetailActivity.this, parentSectionId,
							Settings.getGbsettingsSectionsDisqusshortname(parentSectionId), Utils.isStringValid(comment_article.getDisqusUrl())?comment_article.getDisqusUrl():comment_article.getUrl(), comment_article.getTitle(), comment_article.getDisqusIdentifier());
				else
					CommentListActivity.startActivity(SearchDetailActivity.this, parentSectionId, comment_article.getCommentsUrl(), comment_article.getCommentsPostUrl(), comment_article.getId(), comment_article.getTitle());
				break;
				
			case VIDEO: 
				GBVideo comment_video = (GBVideo) arrayListItem;
				if (Settings.getGbsettingsSectionsDisqusenabled(parentSectionId))
					DisqusCommentsActivity.startActivity(SearchDetailActivity.this, parentSectionId,
							Settings.getGbsettingsSectionsDisqusshortname(parentSectionId), Utils.isStringValid(comment_video.getDisqusUrl())?comment_video.getDisqusUrl():comment_video.getUrl(), comment_video.getTitle(), comment_video.getDisqusIdentifier());

				else
					CommentListActivity.startActivity(SearchDetailActivity.this, parentSectionId, comment_video.getCommentsUrl(), comment_video.getCommentsPostUrl(), comment_video.getId(), comment_video.getTitle());
				break;
				
			case PHOTO: 
				GBPhoto comment_photo = (GBPhoto) arrayListItem;
				CommentListActivity.startActivity(SearchDetailActivity.this, parentSectionId, comment_photo.getCommentsUrl(), comment_photo.getCommentsPostUrl(), arrayListItem.getId(), arrayListItem.getTitle());
				break;
				
			case SOUND: 
				GBSound comment_sound = (GBSound) arrayListItem;
				if (Settings.getGbsettingsSectionsDisqusenabled(parentSectionId))
					DisqusCommentsActivity.startActivity(SearchDetailActivity.this, parentSectionId,
							Settings.getGbsettingsSectionsDisqusshortname(parentSectionId), Utils.isStringValid(comment_sound.getDisqusUrl())?comment_sound.getDisqusUrl():comment_sound.getUrl(), comment_sound.getTitle(), comment_sound.getDisqusIdentifier());
				else
					CommentListActivity.startActivity(SearchDetailActivity.this, parentSectionId, comment_sound.getCommentsUrl(), comment_sound.getCommentsPostUrl(), comment_sound.getId(), comment_sound.getTitle());
				break;
				
			case EVENT: 
				GBEvent comment_event = (GBEvent) arrayListItem;
				CommentListActivity.startActivity(SearchDetailActivity.this, parentSectionId, comment_event.getCommentsUrl(), comment_event.getCommentsPostUrl(), arrayListItem.getId(), arrayListItem.getTitle());
				break;
				
			case MAPS: 
				GBMaps comment_maps = (GBMaps) arrayListItem;
				if (Settings.getGbsettingsSectionsDisqusenabled(parentSectionId))
					DisqusCommentsActivity.startActivity(SearchDetailActivity.this, parentSectionId,
							Settings.getGbsettingsSectionsDisqusshortname(parentSectionId), Utils.isStringValid(comment_maps.getDisqusUrl())?comment_maps.getDisqusUrl():comment_maps.getUrl(), comment_maps.getTitle(), comment_maps.getDisqusIdentifier());
				else
					CommentListActivity.startActivity(SearchDetailActivity.this, parentSectionId, comment_maps.getCommentsUrl(), comment_maps.getCommentsPostUrl(), comment_maps.getId(), comment_maps.getTitle());
				break;

			}
			break;

		// The button's selected state means "is a favorite". Selected removes the favorite and
		// unselected adds it; the state is then re-read from storage.
		case FAVORITE:
			if (item.isSelected()) {
				switch (itemType) {
				case SOUND:
					if (GBDownloadManager.instance().isItemDownloadedOrDownloading(arrayListItem)) {
						showAlertDialogToRemovePodcast(SearchDetailActivity.this, item);
					} else {
						DataManager.instance().deleteFavorite(arrayListItem);
					}
					break;

				default:
					DataManager.instance().deleteFavorite(arrayListItem);
					break;
				}
			} else {
				// Each type adds the favorite and tracks it with its own image field. Photos use
				// the photo URL and the others use a thumbnail.
				switch (itemType) {
				case ARTICLE:
					DataManager.instance().addFavorite(arrayListItem, parentSectionId);
					StatsManager.getInstance().trackItemFavorite(arrayListItem, parentSectionId, ((GBArticle) arrayListItem).getThumbnail());
					break;
				case VIDEO:
					DataManager.instance().addFavorite(arrayListItem, parentSectionId);
					StatsManager.getInstance().trackItemFavorite(arrayListItem, parentSectionId, ((GBVideo) arrayListItem).getThumbnail());
					break;
				case PHOTO:
					DataManager.instance().addFavorite(arrayListItem, parentSectionId);
					StatsManager.getInstance().trackItemFavorite(arrayListItem, parentSectionId, ((GBPhoto) arrayListItem).getUrlPhoto());
					break;
				case SOUND:
					DataManager.instance().addFavorite(arrayListItem, parentSectionId);
					StatsManager.getInstance().trackItemFavorite(arrayListItem, parentSectionId, ((GBSound) arrayListItem).getThumbnail());
					// show alert to download
					if (arrayListItem instanceof GBSound && mIsDownloadEnabled 
							&& ((GBSound) arrayListItem).getDownloadUrl() != null && ((GBSound) arrayListItem).getDownloadUrl().length() > 0) {

						// Offered only for sounds with a non-empty download URL while downloads
						// are enabled.
						showAlertDialogToDownloadPodcast(SearchDetailActivity.this);
					}
					break;
				case EVENT:
					DataManager.instance().addFavorite(arrayListItem, parentSectionId);
					StatsManager.getInstance().trackItemFavorite(arrayListItem, parentSectionId, ((GBEvent) arrayListItem).getThumbnail());
					break;
				case MAPS:
					DataManager.instance().addFavorite(arrayListItem, parentSectionId);
					StatsManager.getInstance().trackItemFavorite(arrayListItem, parentSectionId, ((GBMaps) arrayListItem).getThumbnail());
				default:
					break;
				}
			}
			// Keeps the button in step with what DataManager actually stored rather than assuming
			// success.
			item.setSelected(DataManager.instance().isFavorite(arrayListItem));
			break;
		// Decreases by FONT_SIZE_GAP, clamps at FONT_SIZE_MIN and disables this button at the
		// bound. The new size is then pushed to fragments and saved.
		case FONT_MINUS:
			if (mLastFontItem != null) {
				mLastFontItem.setEnabled(true);
			}
			mLastFontItem = item;

			// For example, 18 gives 15 and stays enabled; 15 gives 12, which meets the minimum, so
			// the button is disabled.
			mCurrentTextSize -= FONT_SIZE_GAP;
			if (mCurrentTextSize <= FONT_SIZE_MIN) {
				mCurrentTextSize = FONT_SIZE_MIN;
				item.setEnabled(false);
			} else {
				item.setEnabled(true);
			}
			StatsManager.getInstance().trackEvent("article_font", "Decreased", arrayListItem.getTitle());
			setFontSizeInFragments();

			GBLog.d(TAG, "New font size is " + mCurrentTextSize);
			break;

		case FONT_PLUS:
			if (mLastFontItem != null) {
				mLastFontItem.setEnabled(true);
			}
			mLastFontItem = item;
			// For example, 24 gives 27, which is clamped to 25 and disables plus. Pressing minus
			// then re-enables plus through mLastFontItem.
			mCurrentTextSize += FONT_SIZE_GAP;
			if (mCurrentTextSize >= FONT_SIZE_MAX) {
				mCurrentTextSize = FONT_SIZE_MAX;
				item.setEnabled(false);
			} else {
				item.setEnabled(true);
			}
			StatsManager.getInstance().trackEvent("article_font", "Increased", arrayListItem.getTitle());
			setFontSizeInFragments();

			GBLog.d(TAG, "New font size is " + mCurrentTextSize);
			break;
		// Adds the selected event to a calendar. Non-event items do nothing.
		case ADD:
			final GBItem eventItem = mItemList.get(mSelectedIndex);
			if (eventItem instanceof GBEvent) {
				StatsManager.getInstance().trackEvent("event_add_calendar", "Clicked",
						eventItem.getTitle());
				// Opens a calendar editor through the generic event MIME type, with begin and end
				// times in milliseconds parsed from the item's date strings.
				Intent intent = new Intent(Intent.ACTION_EDIT);
				intent.setType("vnd.android.cursor.item/event");
				intent.putExtra("beginTime", eventItem.getDateObject(eventItem.getDate()).getTime());
				intent.putExtra("allDay", ((GBEvent)eventItem).isAllDay());
				intent.putExtra("endTime", eventItem.getDateObject(((GBEvent)eventItem).getUnformattedEndDate()).getTime());
				intent.putExtra("title", eventItem.getTitle());
				intent.putExtra("description", "URL \n" + eventItem.getUrl());
				intent.putExtra("eventLocation", ((GBEvent)eventItem).getAddress());
				// When no app can handle the intent, a short error toast is shown instead of
				// starting it.
				if(Utils.canResolveIntent(intent))
					startActivity(intent);
				else
					Toast.makeText(item.getContext(), Languages.getErrorTitle(), Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	/*
	 * Bookmark and Install podcast
	 */

	private void showAlertDialogToRemovePodcast(Context c, final View v) {

		// Acts on the selected item, not the clicked view. The view is only used to refresh its
		// selected state after removal.
		final GBItem arrayListItem = mItemList.get(mSelectedIndex);
		if (arrayListItem instanceof GBSound) {
			AlertDialog.Builder builder = new AlertDialog.Builder(c);
			final GBSound currentSound = (GBSound) arrayListItem;
			builder.setMessage(Languages.getRemoveFileOrFavorite());
			// This button removes both the favorite and the downloaded file, then re-reads
			// favorite status for the button.
			builder.setNegativeButton(Languages.getFavorites(), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					DataManager.instance().deleteFavorite(currentSound);
					GBDownloadManager.instance().deleteItemFromDownloadsDirectory(currentSound);
					v.setSelected(DataManager.instance().isFavorite(currentSound));
				}
			});
			// This button deletes only the downloaded file and keeps the favorite.
			builder.setPositiveButton(Languages.getFileInCache(), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					GBDownloadManager.instance().deleteItemFromDownloadsDirectory(currentSound);
				}
			});
			builder.show();
		}
	}

	/*
	 * Dialog with downloading option
	 */

	private void showAlertDialogToDownloadPodcast(final Context c) {
		// Asks whether to download the selected sound. Yes starts the download under mSectionId;
		// No only closes the dialog.
		final GBItem arrayListItem = mItemList.get(mSelectedIndex);
		if (arrayListItem instanceof GBSound) {
			AlertDialog.Builder builder = new AlertDialog.Builder(c);
			final GBSound currentSound = (GBSound) arrayListItem;
			builder.setMessage(Languages.getDoYouWantToDownloadFile());
			builder.setPositiveButton(Languages.getYes(), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// beginDownload returns false when it refuses to start, and a toast reports
					// that another download is running. Only a started download is logged to
					// stats.
					if (!GBDownloadManager.instance().beginDownload(currentSound, mSectionId)) {
						Toast.makeText(c, "A content is already downloading, please try later", Toast.LENGTH_SHORT).show();
					} else{
						StatsManager.getInstance().trackEventCustomParams("file_download", SoundStatsUtils.INSTANCE.buildDownloadAudioLog(currentSound));
					}
				}
			});
			builder.setNegativeButton(Languages.getNo(), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
		}
	}

	/*
	 *    Ad Banner method :
	 */

	@Override
	public void onAdExists(View ad) {
		// Records whether an ad is shown. Fragments created afterwards receive this flag; existing
		// ones keep the value they were given.
		mHasAdView = true;
	}

	@Override
	public void onAdFailed() {
		mHasAdView = false;
	}

	@Override
	public void onCloseAd() {
		mHasAdView = false;
	}

	// ---Interface method---

	/**
	 * notify the navbar of a scrolled event
	 */
	public void onScroll(float x, float y){
		// Passes y before x to the navbar, which takes them in that order.
		mNavbar.notifyScrollChanged((int) y, (int) x, 0);
	}

	/**
	 * Return size font
	 */
	public int getmArticleTextSize() {
		// Reads the same preference file as onCreate. -1 means no size has been stored yet.
		SharedPreferences sharedPreferences = getSharedPreferences( GBApplication.getSandboxDirPrefix() + "GB_TEXT_FONT_SIZE", 0 );
		return  sharedPreferences.getInt("textSize", -1);
	}

	/*
	 *
	 *    Private method :
	 * 
	 */

	private void setCurrentSelection(int position) {

		// Works from mSelectedIndex and ignores the position argument, so callers must update
		// mSelectedIndex first. An out-of-range index does nothing.
		if (mItemList == null || mSelectedIndex >= mItemList.size()) {
			return;
		}
		
		// The navbar title and toolbar follow the selected item's own section.
		final GBItem currentItem = mItemList.get(mSelectedIndex);
		String currentItemParentSectionId = currentItem.getParentSectionId();
		
		//Reset navbar text
		mNavbar.refreshNavbarTitle(currentItemParentSectionId, -1);
		
		// Resets the navbar to its initial state for the new page.
		mNavbar.refreshNavbarState(0);

		// The favorite button reflects stored favorite status for this item.
		mTb.setFavoriteSelected(DataManager.instance().isFavorite(currentItem));
		// The third argument is true only for articles and videos, the types whose fragments
		// support font resizing.
		mTb.refreshButtonsState(currentItem, currentItemParentSectionId,  (currentItem instanceof GBArticle) || (currentItem  instanceof GBVideo) ? true : false);

		// Each content type exposes its comment count through its own getter, so the count is read
		// per type.
		if(currentItem instanceof GBArticle){
			mTb.setNumberComments(((GBArticle)currentItem).getNbComments());
		} else if(currentItem instanceof GBVideo) {
			mTb.setNumberComments(((GBVideo)currentItem).getNbComments());
		} else if(currentItem instanceof GBEvent) {
			mTb.setNumberComments(((GBEvent)currentItem).getNbComments());
		} else if(currentItem instanceof GBMaps) {
			mTb.setNumberComments(((GBMaps)currentItem).getNbComments());
		} else if(currentItem instanceof GBSound) {
			mTb.setNumberComments(((GBSound) currentItem).getNbcomments());
		} else if(currentItem instanceof GBSoundCloud) {
			mTb.setNumberComments(((GBSoundCloud) currentItem).getNbcomments());
		} else if(currentItem instanceof GBPhoto){
			mTb.setNumberComments(((GBPhoto) currentItem).getNbComments());
		}
		
		// Sound pages always hide the banner; other pages recompute visibility.
		if(mAdView != null){
			if (currentItem instanceof GBSound) {
				mAdView.setVisibility(View.GONE);
			}
			else
				handleAdDisplay();
		}
	}

	/**
	 * Refreshes the banner with a show flag that needs a non-sound fragment, a full-version item
	 * and ads allowed for the user, the same rule onCreate uses.
	 */
	public void handleAdDisplay() {
		if (mAdView == null) {
			return;
		}
		// The ad settings come from mSectionId, not the item's section.
		mAdView.refreshAdBanner(mSectionId, !(mPagerAdapter.getItem(mSelectedIndex) instanceof BaseSoundDetailFragment) && mItemList.get(mSelectedIndex).isFullVersion() && !GBApiUserHelper.INSTANCE.isAdsDisabledForUser());
	}

	/**
	 * Applies mCurrentTextSize to every live article and video fragment the base class still
	 * tracks, then saves it so new pages and launches use it.
	 */
	private void setFontSizeInFragments(){
		WeakReference<Fragment> wrFragment;
		// mFragList maps page positions to weak references. Collected fragments are skipped, and
		// when recreated they read the size from mCurrentTextSize.
		final int size = mFragList.size();
		int keyAt;
		for( int i = 0; i < size; i++ ) {
			keyAt = mFragList.keyAt( i );
			wrFragment = mFragList.get( keyAt );
			if ( ( wrFragment != null ) && ( wrFragment.get() != null ) ) {
				if (wrFragment.get() instanceof ArticleDetailClassicFragment) {
					((ArticleDetailClassicFragment)wrFragment.get()).updateFontSize(mCurrentTextSize);
				} else if (wrFragment.get() instanceof ArticleDetailBannerFragment) {
					((ArticleDetailBannerFragment)wrFragment.get()).updateFontSize(mCurrentTextSize);
				} else if (wrFragment.get() instanceof VideoDetailClassicFragment) {
					((VideoDetailClassicFragment)wrFragment.get()).updateFontSize(mCurrentTextSize);
				} else if (wrFragment.get() instanceof VideoDetailBannerFragment) {
					((VideoDetailBannerFragment)wrFragment.get()).updateFontSize(mCurrentTextSize);
				}
			}
		}
		
		// Commits synchronously, so the value is on disk before getmArticleTextSize can read it.
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putInt("textSize", mCurrentTextSize);
		editor.commit();
	}

	/**
	 * Exposed for photo fragments, which toggle navbar visibility.
	 */
	public CommonNavbar getDetailPhotoNavbar() {
		return mNavbar;
	}
	
	/**
	 * Refreshes the photo fragments on either side of the current page, skipping the sides past
	 * the first and last page.
	 */
	public void refreshUI(){
		//refresh fragment photo around
		if (mPager.getCurrentItem() != 0) {
			if (mPagerAdapter.getItem(mPager.getCurrentItem() - 1) instanceof PhotoDetailFragment){
				((PhotoDetailFragment)mPagerAdapter.getItem(mPager.getCurrentItem() -1)).refreshUI();
			}
		}
		// Skips the right neighbour on the last page so getItem is never asked for an index past
		// the end.
		if (mPager.getCurrentItem() != mPagerAdapter.getCount() -1) {
			if (mPagerAdapter.getItem(mPager.getCurrentItem() +1) instanceof PhotoDetailFragment){
				((PhotoDetailFragment)mPagerAdapter.getItem(mPager.getCurrentItem() +1)).refreshUI();
			}
		}
	}

	/**
	 * Switch between color and picture background
	 */
	public void setBackgroundColor(){
		// Clears the section image so only the detail background color shows, black when the
		// section sets none.
		background.setImageDrawable(null);
		background.setBackgroundColor(Settings.getGbsettingsSectionDetailBackgroundcolor(mSectionId, Color.BLACK));
	}

	// RELOAD

	@Override
	public void reloadItems(String sectionId) {
		// Ignores the given section and reloads the selected item's parent section instead. An
		// empty list does nothing.
		if (mItemList == null || mItemList.size() == 0) {
			return;
		}
		
		super.reloadItems(mItemList.get(mSelectedIndex).getParentSectionId());
	}

	/**
	 * Builds a one-song playlist from the selected item, which must be a GBSound, after caching it
	 * so the player can find it.
	 */
	@Override
	public List<PlayerSound> getAvailableSongs() {
		List<GBSound> list=new ArrayList<GBSound>();
		list.add((GBSound) mItemList.get(mSelectedIndex));
		DataManager.instance().saveItemsIntoCache(list);
		return GBSoundDataParser.INSTANCE.parseListGBSoundToPlaylist(list);
	}

	/**
	 * The launch item's parent section, or null if the launch index was out of range.
	 */
	@Override
	public String getPlaylistID() {
		return mPlaylistId;
	}

	/**
	 * After login or logout, overlays are recomputed for the selected item's section, as in
	 * onResume.
	 */
	@Override
	public void loginSuccessful() {
		manageOverlayFragments(mItemList.get(mSelectedIndex).getParentSectionId());
	}

	@Override
	public void onLogoutDone() {
		manageOverlayFragments(mItemList.get(mSelectedIndex).getParentSectionId());
	}

}
