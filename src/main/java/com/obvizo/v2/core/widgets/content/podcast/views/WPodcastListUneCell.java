/*
 * Lays out and drives a single list cell for a podcast entry. Every constructor inflates the cell
 * layout into the base cell's cell_content group. findViews caches the child views, and initUI
 * then styles them from a WidgetPodcastListVisualUIParams. updateSoundControlIcon switches the
 * play label, the spinning circle and the progress bar to match a player state. initUI also
 * registers the cell as a pre-draw listener on the title, so onPreDraw can give the subtitle
 * whatever lines remain of a three-line budget once the title's real line count is known.
 */
package com.obvizo.v2.core.widgets.content.podcast.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.music.PlayerStatus;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.live.views.SCProgressCircle;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;
import com.obvizo.v2.data.SettingsConstants;

public class WPodcastListUneCell extends WidgetUnderNavbarCommonCell implements ViewTreeObserver.OnPreDrawListener {
	
	/**
	 * Only read and cleared in onPreDraw; while it is false, that method skips the subtitle line
	 * calculation entirely.
	 */
	private boolean isDataChanged = false;

	private ViewGroup viewImageContainer;
	private GBImageView viewImageView;
	private GBTextView viewTextPlayTxt;
    private ItemTitleView mItemTitleView;
	private GBTextView viewTextSubtitle;
	private SCProgressCircle viewPlayProgressCircle;
	private ProgressBar viewPlayProgressBar;
	private FrameLayout viewPlayContainer;
	
	/**
	 * Layout inflated by all three constructors into the base cell's cell_content group.
	 */
	private static final int LAYOUT_ID = R.layout.widget_podcast_list_une_layout;

    public WPodcastListUneCell(Context context) {
        super(context);
        // Passing true for attachToRoot adds the inflated views directly under cell_content, where
        // findViews later looks them up; the cast requires cell_content to be a ViewGroup.
        ViewGroup v = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(LAYOUT_ID, v, true);
    }

    public WPodcastListUneCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewGroup v = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(LAYOUT_ID, v, true);
    }

    public WPodcastListUneCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewGroup v = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(LAYOUT_ID, v, true);
    }

	@Override
	protected void findViews() {
		viewImageContainer = (ViewGroup) findViewById(R.id.frameWPodcastListUneImageContainer);
		viewImageView = (GBImageView) findViewById(R.id.ivWPodcastListUneImage);
		mItemTitleView = (ItemTitleView) findViewById(R.id.tvWPodcastListUneTitle);
		viewTextSubtitle = (GBTextView) findViewById(R.id.tvWPodcastListUneSubtitle);
		viewTextPlayTxt = (GBTextView) findViewById(R.id.tvWPodcastListUnePlayTxt);
		viewPlayContainer = (FrameLayout) findViewById(R.id.ivWPodcastPlayContainer);
		viewPlayProgressCircle = (SCProgressCircle) findViewById(R.id.playProgressCircle);
		viewPlayProgressBar = (ProgressBar) findViewById(R.id.playProgressBar);
	}
	
	@Override
	public void initUI(WidgetCommonBaseUIParameters widgetParams) {
		super.initUI(widgetParams);
		// Callers must pass the nested WidgetPodcastListVisualUIParams, because its two fonts are
		// read below; any other parameter type makes this cast throw ClassCastException.
		WidgetPodcastListVisualUIParams uiParams = (WidgetPodcastListVisualUIParams)widgetParams;
		
		viewImageView.setGBSettingsShapeWithRules(widgetParams, SettingsConstants.ContentPosition.BOTTOM_OF_IMAGE);
        viewImageView.setBackgroundColor(widgetParams.mDefaultThumbColor);

        mItemTitleView.initWidgetUI(uiParams.mWidgetId);
        // The title is capped at three lines with an end ellipsis; onPreDraw works against the
        // same three-line total, so these two numbers must stay in step.
        mItemTitleView.getTitleView().setTextSize(22);
        mItemTitleView.getTitleView().setGBSettingsFont(uiParams.mUneTitleFont);
        mItemTitleView.getTitleView().setMaxLines(3);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);

		viewTextSubtitle.setGBSettingsFont(uiParams.mUneSubtitleFont);
		viewTextPlayTxt.setText(Languages.getPlay());

        // listener pour la relle taille du texte
        mItemTitleView.getViewTreeObserver().addOnPreDrawListener(this);
        
        // The progress circle gets translucent black, white and gray colors plus a 2dp value
        // converted to pixels.
        viewPlayProgressCircle.initUI(Color.parseColor("#66000000"), Color.WHITE, Color.GRAY, UiUtils.convertDpToPixel(2));
	}
	
	/**
	 * Each branch sets the label and both progress views. Calls to spin and stopSpinning are
	 * guarded by isSpinning, so repeating the same state does not restart or re-stop the circle.
	 */
	public void updateSoundControlIcon(PlayerStatus theSongState) {
		switch (theSongState) {
		case PLAYING:
			viewTextPlayTxt.setText(Languages.getPause());
			if ((!viewPlayProgressCircle.isSpinning())) {
				viewPlayProgressCircle.spin();
			}
			viewPlayProgressBar.setVisibility(View.GONE);
			break;
		case PAUSED:
			viewTextPlayTxt.setText(Languages.getPlay());
			viewPlayProgressBar.setVisibility(View.GONE);
			if (viewPlayProgressCircle.isSpinning()) {
				viewPlayProgressCircle.stopSpinning();
			}
			break;
		case STOPPED:
			viewTextPlayTxt.setText(Languages.getPlay());
			viewPlayProgressBar.setVisibility(View.GONE);
			if (viewPlayProgressCircle.isSpinning()) {
				viewPlayProgressCircle.stopSpinning();
			}
			// Only STOPPED resets the circle; PAUSED and LOADING stop it but leave its progress
			// where it was.
			viewPlayProgressCircle.resetSpin();
			break;
		case LOADING:
			viewTextPlayTxt.setText("");
			viewPlayProgressBar.setVisibility(View.VISIBLE);
			if (viewPlayProgressCircle.isSpinning()) {
				viewPlayProgressCircle.stopSpinning();
			}
			break;
		}
	}
	
	/**
	 * On definit les parametres d'affichage de la cellule si elle a <b>le même</b> que la vue du widget
	 * <br>Ces paramètres sont géres par la <b>WidgetUnderNavbarCommonCell</b>
	 */
	@Override
	public void initUnderNavbarMode() {
		// Both display modes pass the same container and the shared visual cell height; only the
		// final boolean differs.
		setupUnderNavbar(viewImageContainer, GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_common_visual_cell_height), true);
	}

	
	/**
	 * On definit les parametres d'affichage de la cellule si elle a <b>different</b> que la vue du widget
	 * <br>Ces paramètres sont géres par la <b>WidgetUnderNavbarCommonCell</b>
	 */
	@Override
	public void initStandardMode() {
		setupUnderNavbar(viewImageContainer, GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_common_visual_cell_height), false);
	}
	
    /**
     * @return the viewImageContainer
     */
    public ViewGroup getViewImageContainer() {
        return viewImageContainer;
    }
    
    /**
     * @return the viewImageView
     */
    public GBImageView getViewImageView() {
        return viewImageView;
    }

    /**
     * @return the viewTextPlayTxt
     */
    public GBTextView getViewTextPlayTxt() {
        return viewTextPlayTxt;
    }

    /**
     * @return the viewTextTitle
     */
    public ItemTitleView getViewTextTitle() {
        return mItemTitleView;
    }

    /**
     * @return the viewTextSubtitle
     */
    public GBTextView getViewTextSubtitle() {
        return viewTextSubtitle;
    }
    
    /**
     * @return the viewPlayContainer
     */
    public FrameLayout getViewPlayContainer() {
        return viewPlayContainer;
    }

    @Override
	public boolean onPreDraw() {
		
        // optimisation : on ne fait le calcul que si la data a changé
        if (isDataChanged) {
            if (mItemTitleView != null && viewTextSubtitle != null) {
                // hack to set the right number of subtitle lines, regarding the real size of texts
                int maxLine = 3 - mItemTitleView.getTitleView().getLineCount();
                if (maxLine < 0) {
                    maxLine = 0;
                }
    
                // setMaxLines is only called on an actual change, which avoids a new layout
                // request on every pre-draw pass.
                if (maxLine != viewTextSubtitle.getMaxLines()) {
                    viewTextSubtitle.setMaxLines(maxLine);
                    viewTextSubtitle.invalidate();
                }
                // The flag is cleared only inside the null check, so if either view is missing the
                // recalculation stays pending.
                isDataChanged = false;
            }
        }

		// Returning true never cancels the current frame; the subtitle change is picked up by the
		// layout it requests.
		return true;
	}
	
	/**
	 * UI parameters for this cell, built per widget id. The base fields are filled first, then the
	 * two fonts, and the same object is returned for chaining.
	 */
	public static class WidgetPodcastListVisualUIParams extends WidgetCommonBaseUIParameters {


        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        
        @Override
        public WidgetPodcastListVisualUIParams generateWidgetParameters(String sectionId, String widgetId) {
            // This fills the inherited fields, including mWidgetId and mDefaultThumbColor, which
            // initUI reads.
            super.generateWidgetParameters(sectionId, widgetId);

            mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetId);
            mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetId);

            return this;
        }
    }

}
