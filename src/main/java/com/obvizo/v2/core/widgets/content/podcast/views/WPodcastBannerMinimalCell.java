/*
 * Builds a full-screen-width podcast banner cell with centred text over a background image. Each
 * constructor inflates the same layout into the inherited mContent container. findViews caches the
 * child views, and initUI reads them, so findViews must have run before initUI. The nested
 * parameters class reads fonts, the effect image and the avatar flag from the itemOptions
 * settings. Its generateWidgetBannerParameters_2 should be called before the instance is passed to
 * initUI.
 */
package com.obvizo.v2.core.widgets.content.podcast.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * Custom CommonCard Minimal Banner view, configured through {@link WPodcastBannerMinimalUIParameters}.
 */
public class WPodcastBannerMinimalCell extends WidgetCommonCell {

    /**
     * The single layout resource that every constructor inflates, so all three construction paths
     * end with the same view tree.
     */
    private static final int LAYOUT_ID = R.layout.widget_podcast_banner_minimal_layout;
    
	// ----------------------
	// Views
	// ----------------------
    private GBImageView viewBackgroundImage;
    private LinearLayout viewInfoContainer;
    private GBTextView viewSubtitleText;
    private ItemTitleView mItemTitleView;
    private GBTextView viewText;
    private GBTextView viewPlayText;
    private FrameLayout viewPlayContainer;
    private AuthorDefaultAvatarView viewImageAuthor;

	// ----------------------
	// Constructor & init
	// ----------------------
    
    public WPodcastBannerMinimalCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // With attachToRoot set to true, the inflated views become children of mContent, which is
        // where findViews later searches for them through this.findViewById.
        layoutInflater.inflate(LAYOUT_ID, mContent, true);
    }

    public WPodcastBannerMinimalCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(LAYOUT_ID, mContent, true);
    }

    public WPodcastBannerMinimalCell(Context context) {
        super(context);
        
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(LAYOUT_ID, mContent, true);
    }
    
	// ----------------------
	// Views callbacks
	// ----------------------

    @Override
    protected void findViews() {
        // Each cast assumes the layout declares these ids with these view types; a mismatch throws
        // ClassCastException, and a missing id leaves the field null.
        viewBackgroundImage = (GBImageView) this.findViewById(R.id.ivWPodcastBannerMinimalBackgroundImage);
        viewInfoContainer = (LinearLayout) this.findViewById(R.id.layoutWPodcastBannerMinimalInfosContainer);
        mItemTitleView = (ItemTitleView) this.findViewById(R.id.tvWPodcastBannerMinimalTitle);
        viewSubtitleText = (GBTextView) this.findViewById(R.id.tvWPodcastBannerMinimalSubtitle);
        viewText = (GBTextView) this.findViewById(R.id.tvWPodcastBannerMinimalText);
        viewPlayText = (GBTextView) this.findViewById(R.id.tvWPodcastBannerMinimalPlayTxt);
        viewImageAuthor = (AuthorDefaultAvatarView) this.findViewById(R.id.ivWPodcastBannerMinimalAuthorAvatar);
        viewPlayContainer = (FrameLayout) this.findViewById(R.id.ivWPodcastPlayContainer);
    }
    
    @Override
    public void initUI(WidgetCommonBaseUIParameters parameters) {
    	super.initUI(parameters);

    	// Callers must pass a WPodcastBannerMinimalUIParameters; any other subclass of
    	// WidgetCommonBaseUIParameters fails here with ClassCastException.
    	WPodcastBannerMinimalUIParameters castedParams = (WPodcastBannerMinimalUIParameters) parameters;
    	
        // This cast assumes mContent's parent is a FrameLayout, since only then are its layout
        // params FrameLayout.LayoutParams.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContent.getLayoutParams();
    	int screenWidth = UiUtils.getScreenWidth(this.getContext());
        // Cell is required to take the full width for this widget
        params.width = screenWidth;
        // Changing params.width alone does not relayout the view; passing the params back through
        // setLayoutParams is what applies the new width.
        mContent.setLayoutParams(params);
        invalidate();
        
        mItemTitleView.initWidgetUI(castedParams.mWidgetId);
        mItemTitleView.getTitleView().setTextSize(25);
        // Bold is set before the settings font, so any typeface that setGBSettingsFont applies is
        // the one left in place.
        mItemTitleView.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        mItemTitleView.getTitleView().setGBSettingsFont(castedParams.mUneTitleFont);
        mItemTitleView.getTitleView().setMaxLines(3);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        viewSubtitleText.setGBSettingsFont(castedParams.mUneSubtitleFont);
        viewText.setGBSettingsFont(castedParams.mUneTextFont);
        // mContentAlignGravity is always Gravity.CENTER, because generateWidgetBannerParameters_2
        // hard-codes it. The container and all three text views are therefore centred.
        viewInfoContainer.setGravity(castedParams.mContentAlignGravity);
        mItemTitleView.setGravity(castedParams.mContentAlignGravity);
        viewSubtitleText.setGravity(castedParams.mContentAlignGravity);
        viewText.setGravity(castedParams.mContentAlignGravity);



		// Uses the effect id read from settings to overlay the info container, which sits above
		// the background image.
		UiUtils.generateEffectImageOverlay(castedParams.mEffectImage, viewInfoContainer);

        // The single mShowInfos flag controls both the subtitle here and the body text below. For
        // example, false hides both of them.
        if (castedParams.mShowInfos) {
            viewSubtitleText.setVisibility(View.VISIBLE);
        } else {
            viewSubtitleText.setVisibility(View.GONE);
        }

        if (castedParams.mShowInfos) {
            viewText.setVisibility(View.VISIBLE);
        } else {
            viewText.setVisibility(View.GONE);
        }

        // The avatar's visibility follows only mEnableAuthorAvatar and is independent of
        // mShowInfos.
        if (!castedParams.mEnableAuthorAvatar)
            viewImageAuthor.setVisibility(View.GONE);
        else
            viewImageAuthor.setVisibility(View.VISIBLE);
    }

	// ----------------------
	// Getters & Setters
	// ----------------------
    
    public LinearLayout getViewInfoContainer() {
        // The getters return the views cached by findViews, so a binder can fill them with
        // content. They are null until findViews has run.
        return viewInfoContainer;
    }

    public GBImageView getViewBackgroundImage() {
        return viewBackgroundImage;
    }

    public GBTextView getViewSubtitleText() {
        return viewSubtitleText;
    }

    public ItemTitleView getViewTitleText() {
        return mItemTitleView;
    }

    public GBTextView getViewText() {
        return viewText;
    }

    public GBTextView getViewPlayText() {
        return viewPlayText;
    }

    public FrameLayout getViewPlayContainer() {
        return viewPlayContainer;
    }

    public AuthorDefaultAvatarView getViewImageAuthor() { return viewImageAuthor; }


	// ----------------------
	// UI parameters
	// ----------------------

    public static class WPodcastBannerMinimalUIParameters extends WidgetCommonBaseUIParameters {

        /**
         * Always set to Gravity.CENTER rather than read from itemOptions.
         */
        public int mContentAlignGravity;
        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        public GBSettingsFont mUneTextFont;

		/**
		 * The effect id that initUI passes to UiUtils.generateEffectImageOverlay.
		 */
		public int mEffectImage;
        public boolean mEnableAuthorAvatar;

        /**
         * Reads the widget settings into this {@link WPodcastBannerMinimalUIParameters} instance.
         *
         * @return This instance.
         */
        public WPodcastBannerMinimalUIParameters generateWidgetBannerParameters_2(String section, String itemOptions) {
            // Runs the base settings read first, so inherited fields used by initUI, such as
            // mWidgetId and mShowInfos, come from the base class. The fields specific to this
            // layout are added afterwards.
            super.generateWidgetBannerParameters(section, itemOptions);

            // These three fonts use the banner-minimal setting getters, whereas the Polaroid cell
            // reads the generic widget fonts.
            mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetitlefont(itemOptions);
            mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnesubtitlefont(itemOptions);
            mUneTextFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetextfont(itemOptions);

			mContentAlignGravity = Gravity.CENTER;

            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(itemOptions);

            mEnableAuthorAvatar = WidgetsSettings.getGbsettingsWidgetsEnableauthoravatar(itemOptions);

            return this;
        }
    }
}
