/*
 * Shows the user's saved favorites in a swipeable pager, building one detail screen per item from
 * its type and content template, with a shared toolbar for sharing, toggling the favorite, opening
 * comments and resizing text. The visible index lives in mSelectedIndex and is resolved through
 * getFavoritesList and mFavoritesMap, which give each item the section whose settings drive its
 * title, template, insets and ads. Page changes, toolbar clicks and sound-player events all funnel
 * into setCurrentSelection to refresh the navbar, toolbar and ad banner. The chosen text size is
 * kept in shared preferences and pushed to live article and video pages on each change.
 */
package com.obvizo.v2.core.bookmarks.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.articles.detail.fragments.ArticleDetailBannerFragment;
import com.obvizo.v2.core.articles.detail.fragments.ArticleDetailBannerInfosFragment;
import com.obvizo.v2.core.articles.detail.fragments.ArticleDetailBannerNoNavbarFragment;
import com.obvizo.v2.core.articles.detail.fragments.ArticleDetailClassicFragment;
import com.obvizo.v2.core.bookmarks.views.BookmarkDetailToolbarUp;
import com.obvizo.v2.core.comments.disqus.DisqusCommentsActivity;
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity;
import com.obvizo.v2.core.common.activities.DetailSwipeActivity;
import com.obvizo.v2.core.common.music.GBSoundDataParser;
import com.obvizo.v2.core.common.music.GBSoundPlayerManager;
import com.obvizo.v2.core.common.music.PlayerSound;
import com.obvizo.v2.core.common.music.SoundEventData;
import com.obvizo.v2.core.common.music.SoundEventType;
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
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.events.detail.fragments.EventDetailBannerFragment;
import com.obvizo.v2.core.events.detail.fragments.EventDetailClassicFragment;
import com.obvizo.v2.core.events.detail.fragments.EventDetailCoverFragment;
import com.obvizo.v2.core.maps.detail.fragments.MapsDetailFragment;
import com.obvizo.v2.core.maps.detail.fragments.MapsDetailGrenadineFragment;
import com.obvizo.v2.core.maps.detail.fragments.MapsDetailGridFragment;
import com.obvizo.v2.core.photos.detail.fragments.PhotoDetailFragment;
import com.obvizo.v2.core.sounds.detail.fragments.BaseSoundDetailFragment;
import com.obvizo.v2.core.sounds.detail.fragments.SoundPodcastDetailFragment;
import com.obvizo.v2.core.sounds.detail.fragments.SoundPodcastDetailToolbarSlideGrenadineFragment;
import com.obvizo.v2.core.sounds.detail.fragments.SoundPodcastDetailToolbarUpBannerFragment;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.core.videos.detail.fragments.VideoDetailBannerFragment;
import com.obvizo.v2.core.videos.detail.fragments.VideoDetailClassicFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.ads.interfaces.AdsManagerListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BookmarkDetailActivity extends DetailSwipeActivity implements ViewPager.OnPageChangeListener,
		AbstractToolbar.CommonToolbarListener, AdsManagerListener, BaseSoundDetailFragment.SoundContainer {
	private static final String TAG = BookmarkDetailActivity.class.getSimpleName();

	/**
	 * Text size bounds in points: unset sizes fall back to 15 and each toolbar step moves 3 within
	 * 12..25; for example 15 goes 18, 21, 24, then 27 is clamped to 25.
	 */
	private static int FONT_SIZE_DEFAULT = 15;
	protected static int FONT_SIZE_GAP = 3;
	protected static int FONT_SIZE_MIN = 12;
	protected static int FONT_SIZE_MAX = 25;

	private BookmarkDetailToolbarUp mTb;

	/**
	 * Text size passed to new article and video pages; read from preferences in onCreate and
	 * rewritten by setFontSizeInFragments.
	 */
	protected int mCurrentTextSize;
	/**
	 * Pager position of the shown favorite; it indexes both getFavoritesList() and mItemList.
	 */
	private int mSelectedIndex;
	private List<GBItem> mItemList;
	/**
	 * Last font button pressed, re-enabled on the next font click so a button disabled at a bound
	 * comes back once the size moves the other way.
	 */
	protected CommonToolbarItem mLastFontItem;

	private SharedPreferences mSharedPreferences;

	/**
	 * Favorite item to the section id it was saved from; the key iteration order is what positions
	 * index, and onCreate reloads it.
	 */
	private Map<GBItem, String> mFavoritesMap = DataManager.instance().getFavorites();

	/**
	 * Set by the ad callbacks and handed to event and maps pages at creation, so pages built
	 * earlier keep the older value.
	 */
	protected boolean mHasAdView;
	private RelativeLayout mFullScreenVideo;
	private ImageView background;
	private boolean mUpdateSeekbar = true;
	private boolean mIsDownloadEnabled;
	protected GBAdBannerContainerView mAdView;
	private String mPlaylistId;
    private String mSectionIdToUse = null;

	/**
	 * Maps an item's template string to a layout: the banner string gives BANNER, the banner-infos
	 * string BANNER_INFOS, and anything else, null included, gives CLASSIC. Maps items are also
	 * routed through this.
	 */
	private static SettingsConstants.ContentTemplateType getArticleContentTemplateType(String contentTemplate) {
		try {
			if ("GBArticleContentTemplateTypeBanner".equals(contentTemplate)) {
				return SettingsConstants.ContentTemplateType.BANNER;
			} else if ("GBArticleContentTemplateTypeBannerInfos".equals(contentTemplate)) {
				return SettingsConstants.ContentTemplateType.BANNER_INFOS;
			}

			return SettingsConstants.ContentTemplateType.CLASSIC;
		} catch (Exception e) {
			GBLog.v(TAG, "ContentTemplate type impossible to get " + contentTemplate);
			return SettingsConstants.ContentTemplateType.CLASSIC;
		}
	}

	/**
	 * Event variant: the cover string gives COVER, the banner string BANNER, any other value
	 * CLASSIC.
	 */
	private static SettingsConstants.ContentTemplateType getEventContentTemplateType(String contentTemplate) {
		try {
			if ("GBEventContentTemplateTypeCover".equals(contentTemplate)) {
				return SettingsConstants.ContentTemplateType.COVER;
			} else if ("GBEventContentTemplateTypeBanner".equals(contentTemplate)) {
				return SettingsConstants.ContentTemplateType.BANNER;
			}

			return SettingsConstants.ContentTemplateType.CLASSIC;
		} catch (Exception e) {
			GBLog.v(TAG, "ContentTemplate type impossible to get " + contentTemplate);
			return SettingsConstants.ContentTemplateType.CLASSIC;
		}
	}

	/**
	 * Video variant: both article banner strings give BANNER, since video pages only have banner
	 * and classic layouts; anything else gives CLASSIC.
	 */
	private static SettingsConstants.ContentTemplateType getVideoContentTemplateType(String contentTemplate) {
		try {
			if ("GBArticleContentTemplateTypeBanner".equals(contentTemplate)) {
				return SettingsConstants.ContentTemplateType.BANNER;
			} else if ("GBArticleContentTemplateTypeBannerInfos".equals(contentTemplate)) {
				return SettingsConstants.ContentTemplateType.BANNER;
			}

			return SettingsConstants.ContentTemplateType.CLASSIC;
		} catch (Exception e) {
			GBLog.v(TAG, "ContentTemplate type impossible to get " + contentTemplate);
			return SettingsConstants.ContentTemplateType.CLASSIC;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		// Items are loaded from the favorites cache by the ids in the intent; a null result
		// becomes an empty list so nbFragments and the empty checks below still work.
		ArrayList<String> itemIds = bundle.getStringArrayList("items_ids");
		mItemList = DataManager.instance().getFavoritesFromCacheForDetails(itemIds);

		if (mItemList == null) {
			mItemList = new ArrayList<GBItem>();
		}
		// In classic V3 mode the inherited mItems and mItemIds are also filled from the same list,
		// ids in item order.
		if(GBApiUserHelper.INSTANCE.isClassicV3()) {
			mItems = mItemList;
			mItemIds = new ArrayList<String>();
			for (GBItem item : mItems) {
				mItemIds.add(item.getId());
			}
		}

		mSelectedIndex = bundle.getInt("selectedItem");
		mSectionId = bundle.getString("sectionIndex");
		mFavoritesMap = DataManager.instance().getFavorites();

		// The index from the intent is checked against the favorites map, not mItemList; when out
		// of range the app goes to root and this screen closes without building anything, as every
		// later lookup by mSelectedIndex would fail.
		if (mSelectedIndex < getFavoritesList().size()) {
			GBItem item = getFavoritesList().get(mSelectedIndex);
			mSectionIdToUse = mFavoritesMap.get(item);
		} else {
			GBLinksManager.instance().navigateToRoot(this);
			super.onCreate(savedInstanceState);
			finish();
			return;
		}

		// The superclass is created only once the index is known valid.
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = getLayoutInflater();
		inflater.inflate(R.layout.bookmark_detail_activity, mRootContainer, true);

		// The navbar uses the activity's section from the intent; its logo click is removed and a
		// back button added instead.
		mNavbar = NavbarUtils.generateNavbar(this, mSectionId, -1, true, false, (ViewGroup) findViewById(R.id.navbar_container));
		mNavbar.removeClickOnNavbarLogo();
		addBackButtonToNavbar();

		mTb = new BookmarkDetailToolbarUp(this);
		mTb.initUI(this, mSectionId, this);
		// The section's show-title setting is passed for both title flags of the toolbar.
		mNavbar.addToolbar(mTb, Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId), Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId));

		mFullScreenVideo = (RelativeLayout) findViewById(R.id.fullscreen_video);

		background = (ImageView) findViewById(R.id.main_background);
		background.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId)));
		background.setBackground(UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsSectionsBackgroundcolorgradient(mSectionId), Settings.getGbsettingsSectionsBackgroundcolor(mSectionId)));

        // Starts with no extra inset height for this screen's inset id; setCurrentSelection resets
        // it again on each page except maps grenadine pages.
        InsetsManager.INSTANCE.setAdditionalHeight(getInsetsId(), 0);

        // Setup viewpager with adapter
		mPager = (ViewPager) findViewById(R.id.viewpager);
		// The adapter must be attached before setCurrentItem so the pager can jump straight to the
		// requested favorite.
		mPager.setAdapter(mPagerAdapter);
		mPager.setOnPageChangeListener(this);
		mPagerAdapter.notifyDataSetChanged();
		mPager.setCurrentItem(mSelectedIndex);

		// Fetch text size parameters
		mSharedPreferences = getSharedPreferences(GBApplication.getSandboxDirPrefix() + "GB_TEXT_FONT_SIZE", Context.MODE_PRIVATE);
		// -1 means no size was ever saved; then the selected favorite's section setting is used, 0
		// (or no section) becomes 15, and the result is committed so later reads see it.
		mCurrentTextSize = mSharedPreferences.getInt("textSize", -1);
		if (mCurrentTextSize == -1) {
			if (mSectionIdToUse != null) {
				mCurrentTextSize = Settings.getGbsettingsSectionDetailTextfontSize(mSectionIdToUse);
			} else {
				mCurrentTextSize = 0;
			}
			mCurrentTextSize = (mCurrentTextSize == 0 ? FONT_SIZE_DEFAULT : mCurrentTextSize);
			SharedPreferences.Editor editor = mSharedPreferences.edit();
			editor.putInt("textSize", mCurrentTextSize);
			editor.commit();
		}

		// Refreshes navbar title, toolbar state and ad for the first page, because setting the
		// pager's item at creation is not relied on to call onPageSelected.
		setCurrentSelection(mSelectedIndex);

		// Download offers need the bookmark module and a section that hasn't disabled downloads.
		mIsDownloadEnabled = Settings.isModulePresent(SettingsConstants.ModuleType.BOOKMARK) && !Settings.getGbsettingsSectionsDownloaddisabled(mSectionId);

        // The playlist id is fixed to the first selected favorite's section and isn't updated on
        // later page changes.
        mPlaylistId = mSectionIdToUse;

        // Tied to this activity's lifecycle: when the player switches to another sound, the pager
        // follows it through updateViewPagerPosition.
        GBSoundPlayerManager.INSTANCE.getSoundEventDispatcherLiveData().observe(this, new Observer<SoundEventData>() {
                    @Override
                    public void onChanged(@Nullable SoundEventData eventData) {
                        if (eventData != null && eventData.getEventType() == SoundEventType.SOUND_CHANGED) {
                            updateViewPagerPosition(eventData.getSoundId());
                        }
                    }
                }
        );

        mDragLayout = (VerticalDragLayout) findViewById(R.id.main_content);
		if (isDragEnabled()) {
			manageDragLayout();
		} else {
			mDragLayout.setIsDragEnabled(false);
		}

        mAdView = findViewById(R.id.ad_view);
        mAdView.setInsetId(getInsetsId());
        // A banner is set up only for non-sound pages whose item is a full version and when the
        // user's ads are not disabled; handleAdDisplay repeats this test on page changes.
        if (!(mPagerAdapter.getItem(mSelectedIndex) instanceof BaseSoundDetailFragment) &&
                getFavoritesList().get(mSelectedIndex).isFullVersion() && !GBApiUserHelper.INSTANCE.isAdsDisabledForUser()) {
        	mAdView.initializeAdBanner(mSectionId, this);
        }
	}

	@Override
	protected void onScreenStateChanged(InsetsManager.OnScreenState screenState) {
		super.onScreenStateChanged(screenState);

		ViewGroup.MarginLayoutParams params;
		int margin;

		margin = InsetsManager.INSTANCE.getInsetValue(getInsetsId(), false, true, false, true);
		mAdView.setAdBottomMargin(margin);

		margin = InsetsManager.INSTANCE.getInsetValue(getInsetsId(), false, false, false, true);
		params = (ViewGroup.MarginLayoutParams) mTransversalPlayer.getLayoutParams();
		params.bottomMargin = margin;
		mTransversalPlayer.setLayoutParams(params);
	}

	@Override
	protected String getInsetsId() {
		// Insets are keyed per favorite section, e.g. section "news" gives "newsdetails"; without
		// a section the superclass id is used.
		return (mSectionIdToUse != null) ? mSectionIdToUse + "details" : super.getInsetsId();
	}

    /**
     * Scans mItemList in order and moves the pager to the first sound with the given id; no match
     * leaves the page unchanged.
     */
    public void updateViewPagerPosition(String mSoundIdToSync) {
        int len = mItemList.size();
        for (int i = 0 ; i < len ; i++) {
            GBItem item = mItemList.get(i);
            if (item instanceof GBSound && item.getId().equals(mSoundIdToSync)) {
                mPager.setCurrentItem(i);
                return;
            }
        }
    }


    // ----------------------------------------------------------------------
    //  ABSTRACT METHODS
    // ----------------------------------------------------------------------

    @Override
	protected void refreshContent() {
		// A fresh adapter drops all pages so they are rebuilt, then the stored index is restored
		// and the selection UI refreshed.
		mPagerAdapter = new PagerAdapter(super.getSupportFragmentManager());
		mPager.setAdapter(mPagerAdapter);
		mPager.setCurrentItem(mSelectedIndex);
		setCurrentSelection(mPager.getCurrentItem());
	}

	@Override
	protected int nbFragments() {
		// The page count comes from mItemList while newFragment reads items by position from the
		// favorites map keys.
		return mItemList.size();
	}

	@Override
	protected Fragment newFragment(int position) {
		GBItem item = getFavoritesList().get(position);
		String sectionId = mFavoritesMap.get(item);
		GBLog.d(TAG, "Item " + item.getId() + " sera ouvert avec la section " + sectionId);

		// Get text size
		int fontSizeDetail = Settings.getGbsettingsSectionDetailTextfontSize(sectionId);
		fontSizeDetail = (fontSizeDetail == 0 ? FONT_SIZE_DEFAULT : fontSizeDetail);

		switch (item.getItemType()) {
			case ARTICLE:
				GBArticle article = (GBArticle) item;
				SettingsConstants.ContentTemplateType type = SettingsConstants.ContentTemplateType.UNKNOWN;
				// An article template must be a valid string to be used; otherwise the section
				// template applies, and UNKNOWN from either falls back to the section default.
				if (Utils.isStringValid(article.getContentTemplate())) {
					SettingsConstants.ContentTemplateType articleTemplate = getArticleContentTemplateType(article.getContentTemplate());
					type = articleTemplate;
				} else {
					type = Settings.getGbsettingsSectionDetailContenttemplate(sectionId);
				}
				if (type == SettingsConstants.ContentTemplateType.UNKNOWN) {
					type = Utils.getArticleContentTypeByDefault(sectionId);
				}
				switch (type) {
					case BANNER_NO_NAVBAR:
						return ArticleDetailBannerNoNavbarFragment.newInstance(sectionId, article, mCurrentTextSize, position);
					case BANNER:
						return ArticleDetailBannerFragment.newInstance(sectionId, article, mCurrentTextSize, null, position);
					case BANNER_INFOS:
						return ArticleDetailBannerInfosFragment.newInstance(sectionId, article, mCurrentTextSize, position);
					default:
						GBLog.w(TAG, "Cannot instanciate contentTemplate fragment for section" + sectionId);
						return ArticleDetailClassicFragment.newInstance(sectionId, article, mCurrentTextSize, position);
				}
			case VIDEO:
				GBVideo video = (GBVideo) item;
				type = SettingsConstants.ContentTemplateType.UNKNOWN;
				// Unlike articles, any non-null video template, even an empty one, goes through
				// the mapper, which then yields CLASSIC; only null consults the section, with
				// BANNER when that is UNKNOWN.
				if (video.getContentTemplate() != null) {
					SettingsConstants.ContentTemplateType videoTemplate = getVideoContentTemplateType(video.getContentTemplate());
					type = videoTemplate;
				} else {
					type = Settings.getGbsettingsSectionDetailContenttemplate(sectionId);
					if (type == SettingsConstants.ContentTemplateType.UNKNOWN) {
						type = SettingsConstants.ContentTemplateType.BANNER;// default type for video
					}
				}
				switch (type) {
					case BANNER:
						return VideoDetailBannerFragment.newInstance(sectionId, video, mCurrentTextSize, mFullScreenVideo, position);
					default:
						GBLog.w(TAG, "Cannot instanciate contentTemplate fragment for section" + sectionId);
						return VideoDetailClassicFragment.newInstance(sectionId, video, mCurrentTextSize, mFullScreenVideo, position);
				}
			case PHOTO:
				// A photo page also swaps the activity background to the section's plain detail
				// color.
				setBackgroundColor();
				return PhotoDetailFragment.newInstance(sectionId, (GBPhoto) item);
			case SOUND:
				// Sounds ignore any item template and use the section template or its sound
				// default; CLASSIC and CLASSIC_GRENADINE have their own layouts, everything else
				// the toolbar-up banner.
				type = Settings.getGbsettingsSectionDetailContenttemplate(sectionId);
				if (type == SettingsConstants.ContentTemplateType.UNKNOWN) {
					type = Utils.getSoundContentTypeByDefault(sectionId);
				}
				switch (type) {
					case CLASSIC:
						return SoundPodcastDetailFragment.newInstance(sectionId, (GBSound) item, fontSizeDetail,-1, position);
                    case CLASSIC_GRENADINE:
                        return SoundPodcastDetailToolbarSlideGrenadineFragment.Companion.newInstance(sectionId, (GBSound) item,
                                fontSizeDetail, -1, position);
					default:
						return SoundPodcastDetailToolbarUpBannerFragment.Companion.newInstance(sectionId, (GBSound) item,
                                fontSizeDetail, -1, position);
				}
			case EVENT:
				GBEvent event = (GBEvent) item;
				// No UNKNOWN fallback here: any template without a dedicated layout lands on the
				// classic event page.
				type = event.getContentTemplate() != null ? getEventContentTemplateType(event.getContentTemplate()) :
						Settings.getGbsettingsSectionDetailEventcontenttemplate(sectionId);
				switch (type) {
					case BANNER:
						return EventDetailBannerFragment.newInstance(sectionId, event, mHasAdView, position);
					case COVER:
						return EventDetailCoverFragment.newInstance(sectionId, event, mHasAdView, position);
					default:
						GBLog.w(TAG, "Cannot instanciate contentTemplate fragment for section" + sectionId);
						return EventDetailClassicFragment.newInstance(sectionId, event, mHasAdView, position);
				}
			case MAPS:
				GBMaps maps = (GBMaps) item;
				// The article mapper only yields BANNER, BANNER_INFOS or CLASSIC, so an item
				// template always reaches MapsDetailFragment; the grenadine and grid layouts come
				// only from the section setting.
				type = maps.getContentTemplate() != null? getArticleContentTemplateType(maps.getContentTemplate()) :
					Settings.getGbsettingsSectionDetailContenttemplate(sectionId);
				switch (type) {
					case CLASSIC_GRENADINE:
						return MapsDetailGrenadineFragment.Companion.newInstance(sectionId, maps, mHasAdView, position);
					case HTML:
						return MapsDetailGridFragment.newInstance(sectionId, maps, mHasAdView);
					default:
						GBLog.w(TAG, "Cannot instanciate contentTemplate fragment for section" + mSectionId);
						return MapsDetailFragment.newInstance(sectionId, maps, mHasAdView, position);
				}
			default:
				break;
		}
		return null;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageSelected(int page) {
        mViewModel.setSelectedItemIndex(page);
		// When the navbar is hidden and the new page is not a photo, the page at the previous
		// index is treated as a photo page and its onClickImage is called, then the neighbouring
		// photo pages refreshed. mSelectedIndex still names the previous page at this point.
		if (!getDetailPhotoNavbar().getIsVisible() && !(mPagerAdapter.getItem(page) instanceof PhotoDetailFragment)) {
			((PhotoDetailFragment) mPagerAdapter.getItem(mSelectedIndex)).onClickImage();
			refreshUI();
		}
		// The index must be updated before setCurrentSelection, which reads mSelectedIndex rather
		// than its argument.
		mSelectedIndex = page;
		setCurrentSelection(mSelectedIndex);
	}

	public List<GBItem> getFavoritesList() {
		// Returns a new list from the map's keys on each call, so positions follow the map's
		// iteration order and changes to the list don't reach the map.
		return new ArrayList<GBItem>(mFavoritesMap.keySet());
	}

	@Override
	public void notifyToolbarButtonClicked(CommonToolbarItem commonToolbarItem) {
		if (mItemList == null || mItemList.size() == 0) {
			return;
		}

		// The action applies to the current favorite, with the section it was saved from.
		GBItem item = getFavoritesList().get(mSelectedIndex);
		String sectionId = mFavoritesMap.get(item);

		GBItem.GBItemType itemType = item.getItemType();
		switch (commonToolbarItem.getType()) {
			case SHARE:
				IntentUtils.share(this, item.getTitle(), item.getUrl(), item.getId(), sectionId);
				break;

			case FAVORITE:
				// A selected star means the item is currently a favorite, so the click removes it;
				// a sound that is downloaded or downloading first asks whether to drop the
				// favorite or only the file.
				if (commonToolbarItem.isSelected()) {
					switch (itemType) {
						case SOUND:
							if (GBDownloadManager.instance().isItemDownloadedOrDownloading(item)) {
								showAlertDialogToRemovePodcast(BookmarkDetailActivity.this, commonToolbarItem);
							} else {
								DataManager.instance().deleteFavorite(item);
							}
							break;
						default:
							DataManager.instance().deleteFavorite(item);
							break;
					}
				} else {
					// Adding records the favorite under its original section and tracks it with a
					// type-specific image: the photo URL for photos, the thumbnail otherwise.
					switch (itemType) {
						case ARTICLE:
							DataManager.instance().addFavorite(item, sectionId);
							StatsManager.getInstance().trackItemFavorite(item, sectionId, ((GBArticle) item).getThumbnail());
							break;
						case VIDEO:
							DataManager.instance().addFavorite(item, sectionId);
							StatsManager.getInstance().trackItemFavorite(item, sectionId, ((GBVideo) item).getThumbnail());
							break;
						case PHOTO:
							DataManager.instance().addFavorite(item, sectionId);
							StatsManager.getInstance().trackItemFavorite(item, sectionId, ((GBPhoto) item).getUrlPhoto());
							break;
						case SOUND:
							DataManager.instance().addFavorite(item, sectionId);
							StatsManager.getInstance().trackItemFavorite(item, sectionId, ((GBSound) item).getThumbnail());

							// After favoriting a sound, a download is offered only when downloads
							// are enabled and the sound has a non-empty download URL.
							if (item instanceof GBSound && mIsDownloadEnabled) {
								if (((GBSound) item).getDownloadUrl() != null && ((GBSound) item).getDownloadUrl().length() > 0) {
									showAlertDialogToDownloadPodcast(BookmarkDetailActivity.this);
								}
							}
							break;
						case EVENT:
							DataManager.instance().addFavorite(item, sectionId);
							StatsManager.getInstance().trackItemFavorite(item, sectionId, ((GBEvent) item).getThumbnail());
							break;
						case MAPS:
							DataManager.instance().addFavorite(item, sectionId);
							StatsManager.getInstance().trackItemFavorite(item, sectionId, ((GBMaps) item).getThumbnail());
							break;
						default:
							break;
					}
				}

				// The star is reset from the stored state; while the remove dialog is open the
				// item is still a favorite, so the dialog's own button updates the star later.
				commonToolbarItem.setSelected(DataManager.instance().isFavorite(item));
				break;

			case COMMENT:
				// Articles, videos, sounds and maps open Disqus when the section enables it, using
				// the item's Disqus URL or its plain URL when that is invalid; photos and events
				// always open the standard comment list.
				switch (itemType) {
					case ARTICLE:
						GBArticle article = (GBArticle) item;
						if (Settings.getGbsettingsSectionsDisqusenabled(sectionId)) {
							DisqusCommentsActivity.startActivity(this,
									sectionId,
									Settings.getGbsettingsSectionsDisqusshortname(sectionId),
									Utils.isStringValid(article.getDisqusUrl()) ? article.getDisqusUrl() : article.getUrl(),
									article.getTitle(),
									article.getDisqusIdentifier());
						} else {
							CommentListActivity.startActivity(this,
									sectionId,
									article.getCommentsUrl(),
									article.getCommentsPostUrl(),
									article.getId(),
									article.getTitle());
						}
						break;
					case VIDEO:
						GBVideo video = (GBVideo) item;
						if (Settings.getGbsettingsSectionsDisqusenabled(sectionId)) {
							DisqusCommentsActivity.startActivity(this,
									sectionId,
									Settings.getGbsettingsSectionsDisqusshortname(sectionId),
									Utils.isStringValid(video.getDisqusUrl()) ? video.getDisqusUrl() : video.getUrl(),
									video.getTitle(),
									video.getDisqusIdentifier());
						} else {
							CommentListActivity.startActivity(this,
									sectionId,
									video.getCommentsUrl(),
									video.getCommentsPostUrl(),
									video.getId(),
									video.getTitle());
						}
						break;
					case PHOTO:
						GBPhoto photo = (GBPhoto) item;
						CommentListActivity.startActivity(this,
								sectionId,
								photo.getCommentsUrl(),
								photo.getCommentsPostUrl(),
								item.getId(),
								item.getTitle());
						break;
					case SOUND:
						GBSound sound = (GBSound) item;
						if (Settings.getGbsettingsSectionsDisqusenabled(sectionId)) {
							DisqusCommentsActivity.startActivity(this,
									sectionId,
									Settings.getGbsettingsSectionsDisqusshortname(sectionId),
									Utils.isStringValid(sound.getDisqusUrl()) ? sound.getDisqusUrl() : sound.getUrl(),
									sound.getTitle(),
									sound.getDisqusIdentifier());
						} else {
							CommentListActivity.startActivity(this,
									sectionId,
									sound.getCommentsUrl(),
									sound.getCommentsPostUrl(),
									sound.getId(),
									sound.getTitle());
						}
						break;
					case EVENT:
						GBEvent event = (GBEvent) item;
						CommentListActivity.startActivity(this,
								sectionId,
								event.getCommentsUrl(),
								event.getCommentsPostUrl(),
								item.getId(),
								item.getTitle());
						break;
					case MAPS:
						GBMaps maps = (GBMaps) item;
						if (Settings.getGbsettingsSectionsDisqusenabled(sectionId)) {
							DisqusCommentsActivity.startActivity(this,
									sectionId,
									Settings.getGbsettingsSectionsDisqusshortname(sectionId),
									Utils.isStringValid(maps.getDisqusUrl()) ? maps.getDisqusUrl() : maps.getUrl(),
									maps.getTitle(),
									maps.getDisqusIdentifier());
						} else {
							CommentListActivity.startActivity(this,
									sectionId,
									maps.getCommentsUrl(),
									maps.getCommentsPostUrl(),
									maps.getId(),
									maps.getTitle());
						}
						break;
					default:
						break;
				}
				break;

			case FONT_PLUS:
				// Re-enables the previously pressed font button before this one may be disabled at
				// a bound.
				if (mLastFontItem != null) {
					mLastFontItem.setEnabled(true);
				}

				mLastFontItem = commonToolbarItem;
				mCurrentTextSize += FONT_SIZE_GAP;
				// Clamped at the top: from 24 a step gives 27, stored as 25 with the plus button
				// disabled.
				if (mCurrentTextSize >= FONT_SIZE_MAX) {
					mCurrentTextSize = FONT_SIZE_MAX;
					commonToolbarItem.setEnabled(false);
				} else
					commonToolbarItem.setEnabled(true);

				StatsManager.getInstance().trackEvent("article_font", "Increased", item.getTitle());

				setFontSizeInFragments();

				GBLog.d(TAG, "New font size is " + mCurrentTextSize);
				break;

			case FONT_MINUS:
				if (mLastFontItem != null) {
					mLastFontItem.setEnabled(true);
				}
				mLastFontItem = commonToolbarItem;

				mCurrentTextSize -= FONT_SIZE_GAP;
				// Clamped at the bottom: from 15 one step gives 12, which equals the minimum, so
				// minus is disabled right away.
				if (mCurrentTextSize <= FONT_SIZE_MIN) {
					mCurrentTextSize = FONT_SIZE_MIN;
					commonToolbarItem.setEnabled(false);
				} else
					commonToolbarItem.setEnabled(true);

				StatsManager.getInstance().trackEvent("article_font", "Decreased", item.getTitle());

				setFontSizeInFragments();

				GBLog.d(TAG, "New font size is " + mCurrentTextSize);
				break;


			default:
				break;
		}
	}

	/**
	 * Offers two choices for a downloaded favorite sound; it re-reads the current item and does
	 * nothing if it isn't a sound.
	 */
	private void showAlertDialogToRemovePodcast(Context context, final View v) {
		GBItem item = getFavoritesList().get(mSelectedIndex);
		if (!(item instanceof GBSound)) {
			return;
		}
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		final GBSound currentSound = (GBSound) item;

		alert.setMessage(Languages.getRemoveFileOrFavorite());
		// This choice removes both the favorite and the downloaded file, then syncs the star on
		// the given view.
		alert.setNegativeButton(Languages.getFavorites(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				DataManager.instance().deleteFavorite(currentSound);
				GBDownloadManager.instance().deleteItemFromDownloadsDirectory(currentSound);
				v.setSelected(DataManager.instance().isFavorite(currentSound));
			}
		});
		// This choice deletes only the downloaded file and keeps the favorite.
		alert.setPositiveButton(Languages.getFileInCache(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				GBDownloadManager.instance().deleteItemFromDownloadsDirectory(currentSound);
			}
		});

		alert.show();
	}

	/**
	 * Asks before downloading the current sound; non-sound items show nothing.
	 */
	private void showAlertDialogToDownloadPodcast(final Context context) {
		GBItem item = getFavoritesList().get(mSelectedIndex);
		if (!(item instanceof GBSound)) {
			return;
		}
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		final GBSound currentSound = (GBSound) item;

		alert.setMessage(Languages.getDoYouWantToDownloadFile());
		alert.setPositiveButton(Languages.getYes(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The download is filed under the activity's section id, not the favorite's; a
				// false result means another download is running, so only a toast is shown and
				// nothing is tracked.
				if (!GBDownloadManager.instance().beginDownload(currentSound, mSectionId)) {
					Toast.makeText(context, "A content is already downloading, please try later", Toast.LENGTH_SHORT).show();
				} else {
					StatsManager.getInstance().trackEventCustomParams("file_download",
							SoundStatsUtils.INSTANCE.buildDownloadAudioLog(currentSound));
				}
			}
		});

		alert.setNegativeButton(Languages.getNo(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		alert.show();
	}

	@Override
	public void onAdExists(View adView) {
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

	public void onScroll(float x, float y) {
		// Forwards page scroll to the navbar with y before x and 0 as the third value.
		mNavbar.notifyScrollChanged((int) y, (int) x, 0);
	}

	public int getmArticleTextSize() {
		// Reads the stored size straight from the same preferences file as onCreate, so it returns
		// -1 if none was ever saved.
		return getSharedPreferences(GBApplication.getSandboxDirPrefix() + "GB_TEXT_FONT_SIZE", Context.MODE_PRIVATE).getInt("textSize", -1);
	}

	/**
	 * Refreshes all per-page chrome for the favorite at mSelectedIndex; the argument is not read,
	 * so callers set mSelectedIndex first. Empty lists return early.
	 */
	private void setCurrentSelection(int selectedIndex) {
		if (mItemList == null || mItemList.size() == 0) {
			return;
		}

		// Set navbar title
		GBItem item = getFavoritesList().get(mSelectedIndex);
		mSectionIdToUse = mFavoritesMap.get(item);
		mNavbar.refreshNavbarTitle(mSectionIdToUse, -1);
		mTb.setFavoriteSelected(DataManager.instance().isFavorite(item));
		// Only articles and videos enable the comment button here, though the toolbar handler also
		// serves other types.
		boolean hasComments = item instanceof GBArticle || item instanceof GBVideo;
		mTb.refreshButtonsState(mSectionIdToUse, hasComments);

        if (!(mPagerAdapter.getItem(mSelectedIndex) instanceof MapsDetailGrenadineFragment)) {
            InsetsManager.INSTANCE.setAdditionalHeight(getInsetsId(), 0);
        }
        if (mAdView != null) {
            // Sound pages hide the banner; other pages move it to the current section's insets and
            // rerun the ad test.
            if (item instanceof GBSound) {
                mAdView.setVisibility(View.GONE);
            } else {
                mAdView.setInsetId(getInsetsId());
                handleAdDisplay();
            }
        }
	}

	private void setFontSizeInFragments() {
		// Walks the live pages held by weak reference, skipping collected ones; only classic and
		// banner article and video pages take the new size, other pages keep the size they were
		// built with.
		for (int i = 0; i < mFragList.size(); i++)
		{
			WeakReference<Fragment> fragWeakReference = mFragList.get(mFragList.keyAt(i));
			if (fragWeakReference != null && fragWeakReference.get() != null) {
				if (fragWeakReference.get() instanceof  ArticleDetailClassicFragment) {
					((ArticleDetailClassicFragment) fragWeakReference.get()).updateFontSize(mCurrentTextSize);
				} else if (fragWeakReference.get() instanceof ArticleDetailBannerFragment) {
					((ArticleDetailBannerFragment) fragWeakReference.get()).updateFontSize(mCurrentTextSize);
				} else if (fragWeakReference.get() instanceof VideoDetailClassicFragment) {
					((VideoDetailClassicFragment) fragWeakReference.get()).updateFontSize(mCurrentTextSize);
				} else if (fragWeakReference.get() instanceof VideoDetailBannerFragment) {
					((VideoDetailBannerFragment) fragWeakReference.get()).updateFontSize(mCurrentTextSize);
				}
			}
		}

		// Saved with commit so the next onCreate or getmArticleTextSize reads the new value.
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putInt("textSize", mCurrentTextSize);
		editor.commit();
	}

	public CommonNavbar getDetailPhotoNavbar() {
		return mNavbar;
	}

	/**
	 * Refreshes the photo pages directly before and after the current one, with bounds checks so
	 * position 0 and the last position skip the missing neighbour.
	 */
	public void refreshUI() {
		if(mPager.getCurrentItem() != 0 && mPagerAdapter.getItem(mPager.getCurrentItem() - 1) instanceof PhotoDetailFragment) {
			((PhotoDetailFragment) mPagerAdapter.getItem(mPager.getCurrentItem() - 1)).refreshUI();
		}
		if(mPager.getCurrentItem() != mPagerAdapter.getCount() - 1 && mPagerAdapter.getItem(mPager.getCurrentItem() + 1) instanceof PhotoDetailFragment) {
			((PhotoDetailFragment) mPagerAdapter.getItem(mPager.getCurrentItem() + 1)).refreshUI();
		}
	}

	public void setBackgroundColor() {
		background.setImageDrawable(null);
		// Clears the section image and falls back to black when the section has no detail
		// background color.
		background.setBackgroundColor(Settings.getGbsettingsSectionDetailBackgroundcolor(mSectionId, Color.BLACK));
	}

    @Override
    public List<PlayerSound> getAvailableSongs() {
        // Collects the sounds of mItemList in list order and converts them into the player's
        // playlist format.
        List<GBSound> availableSongs = new ArrayList<>();
        for (GBItem item : mItemList) {
            if (item instanceof GBSound) {
                availableSongs.add((GBSound) item);
            }
        }
        return GBSoundDataParser.INSTANCE.parseListGBSoundToPlaylist(availableSongs);
    }

    @Override
    public String getPlaylistID() {
        return mPlaylistId;
    }

	public void handleAdDisplay() {
		if (mAdView == null) {
			return;
		}
        // Same test as in onCreate: the banner is shown only for non-sound pages with a
        // full-version item and ads not disabled for the user.
        mAdView.refreshAdBanner(mSectionId, !(mPagerAdapter.getItem(mSelectedIndex) instanceof BaseSoundDetailFragment) &&
                getFavoritesList().get(mSelectedIndex).isFullVersion() && !GBApiUserHelper.INSTANCE.isAdsDisabledForUser());
	}

	@Override
	public void reloadItems(String sectionId) {
		GBItem item = getFavoritesList().get(mSelectedIndex);
		String currentSectionId = mFavoritesMap.get(item);
		mSectionIdToUse = currentSectionId;
		super.reloadItems(currentSectionId);
	}
}
