/*
 * Builds a podcast banner cell that fills the screen width and a section-dependent height, with a
 * thumbnail, a centred title, a subtitle, an info line and a localized play label. Each
 * constructor inflates the same layout into the inherited mContent container. findViews caches the
 * child views, and initUI reads them, so findViews must have run first. The nested parameters
 * class reads fonts and the text and avatar flags from itemOptions. Its
 * generateWidgetBannerParameters_2 should be called before the instance reaches initUI.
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
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * Custom CommonCard Polaroid Banner view, configured through {@link WPodcastBannerPolaroidUIParameters}.
 */
public class WPodcastBannerPolaroidCell extends WidgetCommonCell {

    /**
     * The single layout resource that all three constructors inflate.
     */
    private static final int LAYOUT_ID = R.layout.widget_podcast_banner_polaroid_layout;
    
	// ----------------------
	// Views
	// ----------------------
    
	private LinearLayout viewLinearContainer;
    private GBImageView viewThumbnailImage;
    private GBTextView viewSubtitleText;
    private ItemTitleView mItemTitleView;
    private GBTextView viewInfosText;
    private GBTextView viewPlayText;
    private FrameLayout viewPlayContainer;
    private AuthorDefaultAvatarView viewImageAuthor;

	// ----------------------
	// Constructor & init
	// ----------------------

    public WPodcastBannerPolaroidCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Attaching to mContent puts the inflated views where findViews looks them up.
        layoutInflater.inflate(LAYOUT_ID, mContent, true);
    }


    public WPodcastBannerPolaroidCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(LAYOUT_ID, mContent, true);
    }

    public WPodcastBannerPolaroidCell(Context context) {
        super(context);
        
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(LAYOUT_ID, mContent, true);
    }
    
	// ----------------------
	// Views callbacks
	// ----------------------
    
    @Override
    protected void findViews() {
        // Each cast assumes the layout declares this id with this type; a missing id leaves the
        // field null, and initUI would then fail on it.
        viewLinearContainer = (LinearLayout) this.findViewById(R.id.layoutWPodcastBannerPolaroidContainer);
        viewThumbnailImage = (GBImageView) this.findViewById(R.id.ivWPodcastBannerPolaroidImage);
        mItemTitleView = (ItemTitleView) this.findViewById(R.id.tvWPodcastBannerPolaroidTitle);
        viewSubtitleText = (GBTextView) this.findViewById(R.id.tvWPodcastBannerPolaroidSubtitle);
        viewInfosText = (GBTextView) this.findViewById(R.id.tvWPodcastBannerPolaroidInfos);
        viewPlayText = (GBTextView) this.findViewById(R.id.tvWPodcastBannerPolaroidPlayTxt);
        viewImageAuthor = (AuthorDefaultAvatarView) this.findViewById(R.id.ivWPodcastBannerPolaroidAuthorAvatar);
        viewPlayContainer = (FrameLayout) this.findViewById(R.id.ivWPodcastPlayContainer);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters parameters) {
    	super.initUI(parameters);

    	// Any parameters object other than WPodcastBannerPolaroidUIParameters fails here with
    	// ClassCastException.
    	WPodcastBannerPolaroidUIParameters castedParams = (WPodcastBannerPolaroidUIParameters) parameters;

    	FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContent.getLayoutParams();

    	// The height comes from a helper that receives castedParams.mSectionId, so the cell's
    	// height can differ between sections while its width is always the screen width.
    	int screenHeight = UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), false, true, castedParams.mSectionId);
        // Cell is required to take the full height for this widget
        params.height = screenHeight;
        
        int screenWidth = UiUtils.getScreenWidth(this.getContext());
        // Cell is required to take the full width for this widget
        params.width = screenWidth;
        
        // Width and height are both changed on the same params object and applied together through
        // one setLayoutParams call.
        mContent.setLayoutParams(params);
        invalidate();
        
        mItemTitleView.initWidgetUI(castedParams.mWidgetId);
        mItemTitleView.getTitleView().setTextSize(28);
        mItemTitleView.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        mItemTitleView.getTitleView().setGBSettingsFont(castedParams.mUneTitleFont);
        // Titles are limited to two lines and end in an ellipsis, one line fewer than in the
        // minimal banner.
        mItemTitleView.getTitleView().setMaxLines(2);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        // Combined with the centred text alignment, this places the title in the middle of its
        // view both horizontally and vertically.
        mItemTitleView.getTitleView().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        viewSubtitleText.setGBSettingsFont(castedParams.mUneSubtitleFont);
        viewInfosText.setGBSettingsFont(castedParams.mUneTextFont);
        // The play label is filled from the localized string every time initUI runs, so it shows
        // the current language's text.
        viewPlayText.setText(Languages.getPlay());

        // The subtitle follows mShowInfos, while the info text below follows a separate mShowText
        // flag, so the two can be toggled independently.
        if (castedParams.mShowInfos) {
            viewSubtitleText.setVisibility(VISIBLE);
        } else {
            viewSubtitleText.setVisibility(GONE);
        }

        if (castedParams.mShowText) {
            viewInfosText.setVisibility(VISIBLE);
        } else {
            viewInfosText.setVisibility(GONE);
        }

        // The avatar's visibility depends only on mEnableAuthorAvatar.
        if (castedParams.mEnableAuthorAvatar) {
            viewImageAuthor.setVisibility(VISIBLE);
        } else {
            viewImageAuthor.setVisibility(GONE);
        }
    }
    
	// ----------------------
	// Getters & Setters
	// ----------------------

    public LinearLayout getViewLinearContainer() {
        // The getters return the views cached by findViews for a binder to fill; they are null
        // before findViews runs.
        return viewLinearContainer;
    }

    public GBImageView getViewThumbnailImage() {
        return viewThumbnailImage;
    }

    public ItemTitleView getViewTitleText() {
        return mItemTitleView;
    }

    public GBTextView getViewSubtitleText() {
        return viewSubtitleText;
    }

    public GBTextView getViewInfosText() {
        return viewInfosText;
    }

    public FrameLayout getViewPlayContainer() {
        return viewPlayContainer;
    }

    public AuthorDefaultAvatarView getViewImageAuthor() { return viewImageAuthor; }


	// ----------------------
	// UI parameters
	// ----------------------

    public static class WPodcastBannerPolaroidUIParameters extends WidgetCommonBaseUIParameters {

        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        public GBSettingsFont mUneTextFont;

        /**
         * Read from itemOptions, this decides whether initUI shows viewInfosText.
         */
        public boolean mShowText;
        public boolean mEnableAuthorAvatar;

        /**
         * Reads the widget settings into this {@link WPodcastBannerPolaroidUIParameters} instance.
         *
         * @return This instance.
         */
        public WPodcastBannerPolaroidUIParameters generateWidgetBannerParameters_2(String section, String itemOptions) {
            // The base settings are read first, then the fonts and flags specific to this layout
            // are added on top.
            super.generateWidgetBannerParameters(section, itemOptions);

            // These use the generic widget font getters, unlike the banner-minimal getters in
            // WPodcastBannerMinimalCell.
            mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(itemOptions);
            mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(itemOptions);
            mUneTextFont = WidgetsSettings.getGbsettingsWidgetsUnetextfont(itemOptions);
            mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(itemOptions);

            mEnableAuthorAvatar = WidgetsSettings.getGbsettingsWidgetsEnableauthoravatar(itemOptions);

            return this;
        }
    }
}
