/*
 * Shows the detail page of one podcast sound and keeps its player controls in step with the
 * app-wide sound player. The section id, sound id, text size and subsection index come from the
 * arguments, and the sound itself is looked up in the DataManager detail cache. If it is not
 * cached, onCreate navigates to the root and onCreateView returns no view. Otherwise onCreateView
 * builds the player page, the thumbnail, the title and date, the optional equalizer and a web view
 * for the sound's URL, then observes the shared player state, position and events, the activity's
 * drag state and screen insets; the corner background follows the scroll offset against the top
 * margin.
 */
package com.obvizo.v2.core.sounds.detail.fragments;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.obvizo.gbuikit.styles.GBUIShape;
import com.obvizo.gbuikit.utils.GBUiUtils;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.music.GBSoundPlayerManager;
import com.obvizo.v2.core.common.music.PlayerSound;
import com.obvizo.v2.core.common.music.PlayerState;
import com.obvizo.v2.core.common.music.PlayerStatus;
import com.obvizo.v2.core.common.music.SoundEventData;
import com.obvizo.v2.core.common.music.SoundEventType;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.viewmodels.DetailsViewModel;
import com.obvizo.v2.core.common.views.ContentCornerBackgroundView;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.ObservableScrollView;
import com.obvizo.v2.core.common.views.PluginWebView;
import com.obvizo.v2.core.common.views.dragview.VerticalDragLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.data.models.settings.GBSettingsShape;
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper;
import com.obvizo.v2.core.html.utils.PluginParams;
import com.obvizo.v2.core.live.views.EqualizatorLayout;
import com.obvizo.v2.core.restricted.premiumstickers.PremiumStickerView;
import com.obvizo.v2.core.restricted.views.RestrictedObstrusiveView;
import com.obvizo.v2.core.sounds.detail.players.SoundPodcastPlayer;
import com.obvizo.v2.data.Settings;

public class SoundPodcastDetailFragment extends BaseSoundDetailFragment {

	private LinearLayout mSoundInfosView;
	private LinearLayout mSoundContentView;
	private PremiumStickerView mPremiumStickerView;
	private ContentCornerBackgroundView mContentCornerBackgroundView; // Used to display the proper rounded background.
	/**
	 * Section margins read in onCreate. They pad the content view, shrink the player page height
	 * and set the scroll offset at which the corner background appears.
	 */
	private int marginLeft;
	private int marginTop;
	private int marginRight;
	private int marginBottom;
	/**
	 * Created in onCreateView even when the equalizer setting is off, so updatePlayerStatus can
	 * call start and stop on it without a null check.
	 */
	private EqualizatorLayout mEqualizatorLayout;
	
	public SoundPodcastDetailFragment() {
		recoverBundle(getArguments());
	}

	/**
	 * The keys written here must match the ones recoverBundle reads in onCreate. The sound must be
	 * non-null, because only its id is stored and the object is fetched from the cache again
	 * later.
	 */
	public static SoundPodcastDetailFragment newInstance(final String sectionId, final GBSound sound, final int fontSize, final int subsectionIndex, final int indexSound) {
		final SoundPodcastDetailFragment soundFragment = new SoundPodcastDetailFragment();
		final Bundle args = new Bundle();

		args.putString("section_id", sectionId);
		args.putString("sound_id", sound.getId());
		args.putInt("text_size", fontSize);
		args.putInt("subsection_index", subsectionIndex);
		args.putInt("sound_index", indexSound);

		soundFragment.setArguments(args);
		return soundFragment;
	}

	/**
	 * A null bundle leaves all fields unchanged. mSound is null whenever the id is not in the
	 * detail cache, and onCreate and onCreateView both check for that case.
	 */
	private void recoverBundle(Bundle bundle) {
		if (bundle != null) {
			mSectionId         = bundle.getString("section_id");
			mSoundId           = bundle.getString("sound_id");
			mTextFontSize      = bundle.getInt("text_size");
			mSubsectionIndex   = bundle.getInt("subsection_index");
			mSound             = (GBSound) DataManager.instance().getItemFromCacheForDetails(mSoundId);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		recoverBundle(getArguments());

		// onCreate does not return after navigating, so the settings below are still read.
		// onCreateView then returns null for the missing sound.
		if (mSound == null) {
			GBLinksManager.instance().navigateToRoot(getActivity());
		}

		configureOpenPhotoInterface();

		mBackgroundShape = Settings.getGbsettingsSectionsShape(mSectionId);

		marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
		marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
		marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
		marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);

	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		if (mSound == null) {
			return null;
		}
		View view = inflater.inflate(R.layout.sound_podcast_detail_classic_fragment, container, false);
		final Resources resources = GBApplication.getAppResources();

		RelativeLayout playerPage = (RelativeLayout) view.findViewById(R.id.player_page);

		mSoundInfosView = (LinearLayout) view.findViewById(R.id.sound_infos_view);
		mSoundInfosView.setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId), Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId)));

		final int color = UiUtils.addOpacity(Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId), Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId));
		final int border = Settings.getGbsettingsSectionDetailBordercolor(mSectionId);
		float layoutBackgroundRadius = GBUiUtils.INSTANCE.getRadiusForShape(getContext(), GBUISettingsHelper.INSTANCE.buildGBUIShape(mBackgroundShape));

		// The drawable gets a uniform radius converted with convertPixelsToDp. The branch below
		// may replace it with per-corner radii.
		final GradientDrawable layoutBackgroundDrawable = UiUtils.createRectangleBackground(color, (int)UiUtils.convertPixelsToDp(layoutBackgroundRadius), border);

		// If no margins, we apply the rounded corners only to the upper part of the view
		if (marginLeft <= 0 && marginRight <= 0) {
			// GradientDrawable radii come in x,y pairs for top-left, top-right, bottom-right and
			// bottom-left. The first four values round the top corners and the four zeros keep the
			// bottom corners square.
			layoutBackgroundDrawable.setCornerRadii(new float[] { layoutBackgroundRadius, layoutBackgroundRadius,
					layoutBackgroundRadius, layoutBackgroundRadius, 0f, 0f, 0f, 0f });
		}
		mSoundInfosView.setBackground(layoutBackgroundDrawable);

		mSoundContentView = (LinearLayout) view.findViewById(R.id.sound_content_view);
		// The top padding also clears the collapsed navbar. For example, marginTop 16 plus a
		// navbar of 56 gives 72.
		int listPaddingTop = marginTop + NavbarUtils.getCollapsedNavbarHeight(mSectionId);
		mSoundContentView.setPadding(marginLeft, listPaddingTop, marginRight, marginBottom);

		mScrollView = (ObservableScrollView) view.findViewById(R.id.sound_scrollview);
		mScrollView.setDisallowChildFocus();

		int extraBottomMargin = 0;
		// With no text content there is nothing below the player, so the page is made shorter by
		// marginBottom.
		if (mSound.getContent().length() ==0) {
			extraBottomMargin = marginBottom;
		}

		// The player page fills one screen height minus the status bar, the top padding and the
		// extra margin. For example, 2000 - 60 - 72 - 16 = 1852 px, so the web content starts
		// below the first screen.
		playerPage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, resources.getDisplayMetrics().heightPixels - UiUtils.getStatusBarHeight(getContext()) - listPaddingTop - extraBottomMargin));

		LinearLayout thumbContainer = (LinearLayout) view.findViewById(R.id.thumb_container);

		//relative layout holding thumb
		final RelativeLayout thumbImgContainer = (RelativeLayout) view.findViewById(R.id.sound_thumb_container);

		//thumb of the podcast
		final GBImageView imageView = (GBImageView) view.findViewById(R.id.sound_thumb);

		// When the cover radius setting is on, the shape's radius is set to half of the thumb size
		// plus the border width, which rounds the container fully. For example, (120 + 4) / 2 =
		// 62.
		final GBSettingsShape shapeSoundDetail = Settings.getGbsettingsSectionsShape(mSectionId);
		if (Settings.getGbsettingsSectionDetailCoverRadius(mSectionId)){
			shapeSoundDetail.setType(GBUIShape.ShapeType.CUSTOM);
			shapeSoundDetail.setRadius((getResources().getDimensionPixelSize(R.dimen.soundcloud_detail_thumb_size) + getResources().getDimensionPixelSize(R.dimen.sound_classic_cover_border_w)) / 2);
		}
		// The image gets a smaller inner radius, derived from the container shape with a 4f inset,
		// so its corners nest inside the container's clipped outline.
		final int cornerInnerRadius = (int) UiUtils.convertPixelsToDp((int) GBUiUtils.INSTANCE.getInnerRadiusForShape(getContext(), GBUISettingsHelper.INSTANCE.buildGBUIShape(shapeSoundDetail), 4f));
		final GBSettingsShape innerShape = new GBSettingsShape();
		innerShape.setType(GBUIShape.ShapeType.CUSTOM);
		innerShape.setRadius(cornerInnerRadius);
		imageView.setGBSettingsShape(innerShape);

		// Clip the thumb container to its rounded outline
		thumbImgContainer.setClipToOutline(true);
		thumbImgContainer.setOutlineProvider(GBUiUtils.INSTANCE.createShapeOutlineProvider(getContext(), GBUISettingsHelper.INSTANCE.buildGBUIShape(shapeSoundDetail), true, true, true, true));

		// The section's default thumbnail bitmap is passed as the fallback image.
		DataManager.instance().loadItemImage(mSound.getOriginalThumbnail(), imageView, DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(mSectionId)));
		
		// The gallery opens only for a non-empty thumbnail URL, and the section setting can still
		// disable it at click time.
		if (mSound.getOriginalThumbnail() != null && !mSound.getOriginalThumbnail().isEmpty()) {
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Settings.getGbsettingsSectionDetailDisableDiaporama(mSectionId)) {
						float density = getResources().getDisplayMetrics().density;

						// The top offset is the sum of the getTop values of the nested containers,
						// converted from px to dp by dividing by the density. For example, 480 px
						// at density 3 gives 160.
						mOpenPhotoJavascriptInterface.showDetailGalleryImage(mHeaderImageId, true,
								Math.round((v.getTop() + thumbContainer.getTop() + playerPage.getTop() + mSoundInfosView.getTop() + mSoundContentView.getTop()) / density),
								Math.round(v.getHeight() / density), 0, 0);
					}
				}
			});
		}
		
		// Paints the container behind the thumbnail with the player tint at 25% opacity, which
		// shows as a border around the cover.
		if (Settings.getGbsettingsSectionDetailCoverbordersenabled(mSectionId)) {
			thumbImgContainer.setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionDetailPlayertintcolor(mSectionId), 0.25f));
		}

		final TextView filledViewTitle = (TextView) view.findViewById(R.id.sound_title);
		filledViewTitle.setTextColor(Settings.getGbsettingsSectionDetailTitlefontColor(mSectionId));
		filledViewTitle.setTextSize(Settings.getGbsettingsSectionDetailTitlefontSize(mSectionId));
		filledViewTitle.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionDetailTitlefontUrl(mSectionId)));
		filledViewTitle.setText(mSound.getTitle());

		// The date view is styled and filled only when the section setting enables info; otherwise
		// it keeps its layout defaults.
		if (Settings.getGbsettingsSectionsDetailShowInfo(mSectionId)) {
			final TextView filledViewDate = (TextView) view.findViewById(R.id.sound_date);
			filledViewDate.setTextColor(Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId));
			filledViewDate.setTextSize(Settings.getGbsettingsSectionDetailSubtitlefontSize(mSectionId));
			filledViewDate.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionDetailSubtitlefontUrl(mSectionId)));
			filledViewDate.setText(mSound.getFormattedDate(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT4, mSound.getDate()));
		}

		LinearLayout layoutEqualizator = (LinearLayout) view.findViewById(R.id.llMainContainerEqualizator);
		mEqualizatorLayout = new EqualizatorLayout(getActivity());
		final int colorEq = Settings.getGbsettingsSectionDetailEqualizerColor(mSectionId);
		final float opacityEq = Settings.getGbsettingsSectionDetailEqualizerOpacity(mSectionId);
		mEqualizatorLayout.setColorEqualizator(UiUtils.addOpacity(colorEq,opacityEq));
		// The equalizer is added to the layout only when enabled, but its color is set either way.
		if (Settings.getGbsettingsSectionDetailEqualizerEnabled(mSectionId)){
			layoutEqualizator.addView(mEqualizatorLayout);
		}

		// setupPlayer runs before updatePlayerStatus below, which touches the play button, seek
		// bar and progress bar.
		setupPlayer(view);
		mWebView = (PluginWebView) view.findViewById(R.id.sound_webview);
		configureWebView();
		PluginParams params = new PluginParams();
		params.setAllMethodsAccess(true);
		// The plugin web view is given access to all plugin methods and is tied to this section
		// and subsection.
		mWebView.init(new PluginWebView.PluginSettings(mSectionId, mSubsectionIndex, params));
		mWebView.setGbHref(mSound.getUrl());
		mWebView.setPageParams(getPageParams());

		// Starts in the stopped look: the seek bar is disabled and at 0, and the play button is
		// enabled.
		updatePlayerStatus(PlayerStatus.STOPPED);

		// The player manager is shared by the whole app, so full state updates apply only while
		// this sound is the one playing. A STOPPED status from any sound still resets this page.
		GBSoundPlayerManager.INSTANCE.getPlayerStateLiveData().observe(getViewLifecycleOwner(), new Observer<PlayerState>() {
			@Override
			public void onChanged(PlayerState playerState) {
				if (isSongCurrentlyPlayed()) {
					updatePlayerState(playerState);
				} else if (playerState.getStatus() == PlayerStatus.STOPPED) {
					updatePlayerStatus(playerState.getStatus());
				}
			}
		});

		// Position ticks for other sounds are ignored, so this seek bar moves only for its own
		// sound.
		GBSoundPlayerManager.INSTANCE.getCurrentSoundPositionMillis().observe(getViewLifecycleOwner(), new Observer<Long>() {
			@Override
			public void onChanged(Long milliseconds) {
				if (isSongCurrentlyPlayed()) {
					updateProgress(milliseconds);
				}
			}
		});

		GBSoundPlayerManager.INSTANCE.getSoundEventDispatcherLiveData().observe(getViewLifecycleOwner(), new Observer<SoundEventData>() {
			@Override
			public void onChanged(SoundEventData soundEventData) {
				// A SOUND_FINISHED event resets the controls whichever sound finished. Null events
				// are skipped.
				if(soundEventData!=null && soundEventData.getEventType()==SoundEventType.SOUND_FINISHED) {
					updatePlayerStatus(PlayerStatus.STOPPED);
				}
			}
		});

		// Display the premium sticker for restricted content
		if (mSound != null && mSound.isAvailableForSubscription()) {
			mPremiumStickerView = (PremiumStickerView) view.findViewById(R.id.sound_premium_sticker);
			configurePremiumSticker();

			// A subscription-only sound without the full version is covered by the restricted
			// view. Its top padding is increased by the collapsed navbar height so its content
			// starts below the navbar.
			if (!mSound.isFullVersion()) {
				RestrictedObstrusiveView obstrusiveView = (RestrictedObstrusiveView) view
						.findViewById(R.id.sound_obstrusive_view);

				obstrusiveView.initUI(mSectionId);
				// add top padding for view
				int topPadding = NavbarUtils.getCollapsedNavbarHeight(mSectionId);
				obstrusiveView.setPadding(obstrusiveView.getPaddingLeft(),
						obstrusiveView.getPaddingTop() + topPadding, obstrusiveView.getPaddingRight(),
						obstrusiveView.getPaddingBottom());

				obstrusiveView.setVisibility(View.VISIBLE);
			}
		}

		// If corner to display, init the corresponding view
		mContentCornerBackgroundView = (ContentCornerBackgroundView) view.findViewById(R.id.content_corner_view);
		// The corner view is initialised only for a non-sharp shape with a non-zero background
		// color at opacity exactly 1.
		if (mBackgroundShape.getType() != GBUIShape.ShapeType.SHARP && Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId) != 0 &&
				Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId) == 1) {
			mContentCornerBackgroundView.initUI(mSectionId, Settings.getGbsettingsSectionsMarginLeft(mSectionId, true), Settings.getGbsettingsSectionsMarginRight(mSectionId, true));

			// With a zero top margin the scroll threshold is already met, so the background is
			// shown at once.
			if (marginTop == 0) {
				mContentCornerBackgroundView.displayBackground();
			}

			// Behind an opaque navbar, the corner view is moved down by the collapsed navbar
			// height.
			if (!NavbarUtils.isNavbarBackgroundTransparent(mSectionId)) {
				mContentCornerBackgroundView
						.setY(NavbarUtils.getCollapsedNavbarHeight(mSectionId));
			}
			mSoundInfosView.setClipToOutline(true);
			// The last flag is true only when there is a side margin, which matches the top-only
			// rounding chosen above when there are no side margins.
			mSoundInfosView.setOutlineProvider(GBUiUtils.INSTANCE.createShapeOutlineProvider(getContext(), GBUISettingsHelper.INSTANCE.buildGBUIShape(mBackgroundShape), true, true, true, marginLeft > 0 || marginRight > 0));
		}

		// Show or hide the corner background according to the drag state
		mViewModel = ViewModelProviders.of(getActivity()).get(DetailsViewModel.class);
		mViewModel.getDragType().observe(getViewLifecycleOwner(), new Observer<VerticalDragLayout.DragType>() {
			@Override
			public void onChanged(VerticalDragLayout.DragType dragType) {

				// During a drag (non-zero translation) the corner background is hidden. At rest,
				// the same scroll-versus-marginTop rule as onScroll applies.
				if (dragType.getTranslationY() != 0) {
					mContentCornerBackgroundView.hideBackground();
				} else {
					if (mScrollView.getScrollY() >= marginTop) {
						mContentCornerBackgroundView.displayBackground();
					} else {
						mContentCornerBackgroundView.hideBackground();
					}
				}
			}
		});

		setScrollViewClipPadding();

		//Apply padding when the screen configuration change
		InsetsManager.INSTANCE.getScreenState(getInsetsId()).observe(getViewLifecycleOwner(), new Observer<InsetsManager.OnScreenState>() {
			@Override
			public void onChanged(InsetsManager.OnScreenState onScreenState) {
				// The bottom padding adds the current inset to marginBottom. For example, 16 + 48
				// gives 64.
				int paddingBottom = marginBottom + InsetsManager.INSTANCE.getInsetValue(getInsetsId());
				mSoundContentView.setPadding(mSoundContentView.getPaddingLeft(), mSoundContentView.getPaddingTop(), mSoundContentView.getPaddingRight(), paddingBottom);

				int padding = InsetsManager.INSTANCE.getInsetValue(getInsetsId());

				int extraBottomMargin = 0;
				if (mSound.getContent().length() ==0) {
					extraBottomMargin = marginBottom;
				}

				// The player page height is recomputed with the inset. For example, 2000 - 60 - 56
				// - 48 - 16 - 16 = 1804 px with marginBottom 16 and marginTop 16.
				playerPage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, resources.getDisplayMetrics().heightPixels - resources.getDimensionPixelSize(R.dimen.statusbar_height) - NavbarUtils.getCollapsedNavbarHeight(mSectionId) - padding - extraBottomMargin - marginTop));

			}
		});


		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The scroll listener is registered once the view exists, so onScroll below receives the
		// scroll offsets.
		setOnScrollCallListener();
	}

	@Override
	public void onScroll(int l, int t) {
		super.onScroll(l, t);

		// t is the vertical scroll offset. With marginTop 16, the background appears from t = 16.
		if (t >= marginTop) {
			mContentCornerBackgroundView.displayBackground();
		} else {
			mContentCornerBackgroundView.hideBackground();
		}
	}

	private void setupPlayer(final View rootView) {
		mPlayer = (SoundPodcastPlayer) rootView.findViewById(R.id.sound_player);
		configureSoundPlayerView();
	}

	/**
	 * A null state, or no sound currently playing, leaves the controls untouched. Otherwise the
	 * duration is refreshed before the status.
	 */
	private void updatePlayerState(final PlayerState playerState) {
		if (playerState != null) {
			PlayerSound currentSound = GBSoundPlayerManager.INSTANCE.getCurrentSoundPlaying();
			if (currentSound != null) {
				updateDuration(currentSound);
				updatePlayerStatus(playerState.getStatus());
			}
		}
	}

	private void updatePlayerStatus(final PlayerStatus state) {
		// The selected play button marks the playing state, and its accessibility text switches to
		// pause. LOADING disables input and shows the progress bar, and it keeps the previous
		// accessibility text.
		switch (state) {
			case PLAYING:
				mPlayButton.setSelected(true);
				mPlayButton.setEnabled(true);
				mSeekBar.setEnabled(true);
				mProgressBar.setVisibility(View.GONE);
				mEqualizatorLayout.start();
				mPlayButton.setContentDescription(Languages.getAccessibilitySoundPauseButton());
				break;
			case PAUSED:
				mPlayButton.setSelected(false);
				mPlayButton.setEnabled(true);
				mSeekBar.setEnabled(true);
				mProgressBar.setVisibility(View.GONE);
				mEqualizatorLayout.stop();
				mPlayButton.setContentDescription(Languages.getAccessibilitySoundPlayButton());
				break;
			case LOADING:
				mPlayButton.setEnabled(false);
				mPlayButton.setSelected(false);
				mSeekBar.setEnabled(false);
				mProgressBar.setVisibility(View.VISIBLE);
				mEqualizatorLayout.stop();
				break;
			// Unlike PAUSED, STOPPED disables the seek bar and rewinds it to 0.
			case STOPPED:
				mPlayButton.setSelected(false);
				mPlayButton.setEnabled(true);
				mSeekBar.setEnabled(false);
				mProgressBar.setVisibility(View.GONE);
				mSeekBar.setProgress(0);
				mEqualizatorLayout.stop();
				mPlayButton.setContentDescription(Languages.getAccessibilitySoundPlayButton());
				break;
		}
	}

	/**
	 * The sticker background uses the section list opacity applied to color 0. The top padding of
	 * 10 dp is converted to pixels, and the bottom padding reuses the side padding.
	 */
	private void configurePremiumSticker() {
		mPremiumStickerView.setVisibility(View.VISIBLE);
		float opacity = Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId);
		mPremiumStickerView.setBackgroundColor(UiUtils.addOpacity(0, opacity));
		int sidePadding = getResources().getDimensionPixelSize(R.dimen.common_padding);
		int topPadding = UiUtils.convertDpToPixel(10f);
		mPremiumStickerView.setPadding(sidePadding, topPadding, sidePadding, sidePadding);
		mPremiumStickerView.setAlignment("center");
	}

}
