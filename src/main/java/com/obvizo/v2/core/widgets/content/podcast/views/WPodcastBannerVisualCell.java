/*
 * Builds a podcast card at 90% of the screen width, with a shaped thumbnail, title, subtitle and a
 * play control whose label and progress indicators follow the player state. The constructors
 * inflate the layout into mContent, and findViews caches its children. initUI sizes and styles the
 * card from the base parameters without casting them. updateSoundControlIcon is then called with
 * each PlayerStatus to switch the play text, the spinning circle and the loading bar. The nested
 * parameters class only reports that this widget has horizontal margins.
 */
package com.obvizo.v2.core.widgets.content.podcast.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.music.PlayerStatus;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.live.views.SCProgressCircle;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Custom CommonCard Visual Banner view, configured through {@link WPodcastBannerVisualCell.WidgetPodcastBannerVisualCellUIParams}.
 */
public class WPodcastBannerVisualCell extends WidgetCommonCell {

    /**
     * The single layout resource that every constructor inflates into mContent.
     */
    private static final int LAYOUT_ID = R.layout.widget_podcast_banner_visual_layout;
    
	// ----------------------
	// Views
	// ----------------------

    private ItemTitleView mItemTitleView;
    private GBTextView viewTextSubtitle;
    private GBTextView viewTextPlay;
    private GBImageView viewImageThumbnail;
    private ViewGroup viewContainerThumbnail;
    private ViewGroup viewInfosContainer;
    private FrameLayout viewPlayContainer;
    private SCProgressCircle viewPlayProgressCircle;
    private ProgressBar viewPlayProgressBar;

	// ----------------------
	// Constructor & init
	// ----------------------
    
    public WPodcastBannerVisualCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Attaching to mContent makes these views reachable through the findViewById calls in
        // findViews.
        layoutInflater.inflate(LAYOUT_ID, mContent, true);
    }

    public WPodcastBannerVisualCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(LAYOUT_ID, mContent, true);
    }

    public WPodcastBannerVisualCell(Context context) {
        super(context);
        
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(LAYOUT_ID, mContent, true);
    }
    
	// ----------------------
	// Views callbacks
	// ----------------------
    
    @Override
    protected void findViews() {
        // Unlike the other banner cells, this one also caches the progress circle and the loading
        // bar that updateSoundControlIcon drives.
        mItemTitleView = (ItemTitleView) findViewById(R.id.tvWPodcastBannerVisualTitle);
        viewTextSubtitle = (GBTextView) findViewById(R.id.tvWPodcastBannerVisualSubtitle);
        viewTextPlay = (GBTextView) findViewById(R.id.tvWPodcastBannerVisualPlayTxt);
        viewImageThumbnail = (GBImageView) findViewById(R.id.ivWPodcastBannerVisualThumbnail);
        viewContainerThumbnail = (ViewGroup) findViewById(R.id.frameWPodcastBannerVisualThumbnailContainer);
        viewInfosContainer = (ViewGroup) findViewById(R.id.cell_infos_container);
        viewPlayContainer = (FrameLayout) findViewById(R.id.ivWPodcastPlayContainer);
        viewPlayProgressCircle = (SCProgressCircle) findViewById(R.id.playProgressCircle);
        viewPlayProgressBar = (ProgressBar) findViewById(R.id.playProgressBar);
    }

	@Override
	public void initUI(WidgetCommonBaseUIParameters parameters) {
		super.initUI(parameters);
		
		Point screenDims = UiUtils.getScreenDimensions(getContext());
        // Manually set the width to 90% of the screen width
        int rowWidth = (int) (screenDims.x * 0.9);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        params.width = rowWidth;
        mContent.setLayoutParams(params);
        invalidate();

        applyContentBackgroundShape(parameters);
        // Shapes the thumbnail from the parameters using the BOTTOM_OF_IMAGE rule, which matches
        // this layout placing the text below the image.
        viewImageThumbnail.setGBSettingsShapeWithRules(parameters, SettingsConstants.ContentPosition.BOTTOM_OF_IMAGE);
        
        mItemTitleView.initWidgetUI(parameters.mWidgetId);
        mItemTitleView.getTitleView().setTextSize(18);
        mItemTitleView.getTitleView().setGBSettingsFont(parameters.mTitleFont);
        mItemTitleView.getTitleView().setMaxLines(2);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        // The title is start-aligned, so it follows the layout direction, unlike the centred
        // titles of the other two banners.
        mItemTitleView.getTitleView().setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        viewTextSubtitle.setGBSettingsFont(parameters.mSubtitleFont);
        viewTextPlay.setText(Languages.getPlay());

        if (parameters.mShowInfos) {
            viewTextSubtitle.setVisibility(VISIBLE);
        } else {
            viewTextSubtitle.setVisibility(GONE);
        }

        // The padding size comes from a dimension resource, so it scales with the device's
        // density.
        int padding = getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_items_padding);
        // A background colour of 0, which is transparent as an ARGB int, drops only the left
        // padding of the info container. Any other colour pads all four sides.
        if (parameters.mCellBackgroundColor == 0) {
            viewInfosContainer.setPadding(0, padding, padding, padding);
        } else {
            viewInfosContainer.setPadding(padding, padding, padding, padding);
        }

        // Configures the circle with three ARGB colours and a size of 2dp converted to pixels for
        // the current screen density.
        viewPlayProgressCircle.initUI(Color.parseColor("#66000000"), 0xFFFFFFFF, 0xFF888888, UiUtils.convertDpToPixel(2.0f));
	}

	// ----------------------
	// Interface update
	// ----------------------

	/**
	 * Update interaction wiring to reflect audio service's status changes.
	 *
	 * @param status The current {@link PlayerStatus}.
	 */
	public void updateSoundControlIcon(PlayerStatus status) {
		// Each listed status sets the play label, the loading bar and the circle together. Any
		// status not listed changes nothing, and a null status throws NullPointerException in the
		// switch.
		switch (status) {
			case PLAYING:
				viewTextPlay.setText(Languages.getPause());
				// Checking isSpinning first means repeated PLAYING updates do not restart a circle
				// that is already spinning.
				if (!viewPlayProgressCircle.isSpinning()) {
					viewPlayProgressCircle.spin();
				}
				viewPlayProgressBar.setVisibility(View.GONE);
				break;

			case PAUSED:
				viewTextPlay.setText(Languages.getPlay());
				viewPlayProgressBar.setVisibility(View.GONE);
				if (viewPlayProgressCircle.isSpinning()) {
					viewPlayProgressCircle.stopSpinning();
				}
				break;

			case STOPPED:
				viewTextPlay.setText(Languages.getPlay());
				viewPlayProgressBar.setVisibility(View.GONE);
				if (viewPlayProgressCircle.isSpinning()) {
					viewPlayProgressCircle.stopSpinning();
				}
				// Unlike PAUSED, a stop also resets the circle's spin after halting it.
				viewPlayProgressCircle.resetSpin();
				break;

			case LOADING:
				// While loading, the label is emptied and the indeterminate bar is shown in its
				// place, and the circle is halted without being reset.
				viewTextPlay.setText("");
				viewPlayProgressBar.setVisibility(View.VISIBLE);
				if (viewPlayProgressCircle.isSpinning()) {
					viewPlayProgressCircle.stopSpinning();
				}
				break;
		}
	}

	// ----------------------
	// Getters & Setters
	// ----------------------

    public ItemTitleView getViewTextTitle() {
        // The getters expose the cached views for a binder to fill. The progress views have no
        // getters and are changed only through updateSoundControlIcon.
        return mItemTitleView;
    }

    public GBTextView getViewTextSubtitle() {
        return viewTextSubtitle;
    }

    public GBTextView getViewTextPlay() {
        return viewTextPlay;
    }

    public GBImageView getViewImageThumbnail() {
        return viewImageThumbnail;
    }

    public ViewGroup getViewContainerThumbnail() {
        return viewContainerThumbnail;
    }

    public FrameLayout getViewPlayContainer() {
        return viewPlayContainer;
    }

	// ----------------------
	// UI parameters
	// ----------------------
    
	public static class WidgetPodcastBannerVisualCellUIParams extends WidgetCommonBaseUIParameters{
		/**
		 * Reporting true tells code that reads the base parameters that this widget uses
		 * horizontal margins, which fits the card being narrower than the screen.
		 */
		@Override
		public boolean hasHorizontalMargins() {
			return true;
		}
	}
    
}
