/*
 * Builds a minimal banner cell for an article whose width fits between the side margins: a title
 * over an image with an effect overlay, plus an optional subtitle, body text and author avatar,
 * all aligned by widget settings. Constructors inflate the layout into the base cell's content,
 * findViews binds the views, and initUI applies a UIParameters filled by generateWidgetParameters.
 * Body text has two views, one under the title and one beside the avatar, and initUI picks which
 * of them to show from the avatar, gravity and show-text settings.
 */
package com.obvizo.v2.core.widgets.content.articles.views;

import android.content.Context;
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
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WArticleBannerMinimalCell extends WidgetCommonCell {

    public ItemTitleView mItemTitleView;
    public GBTextView mSubtitle;
    public GBTextView mBody;
    public GBImageView mImage;

    public LinearLayout mLayoutInfosContainer;

    public GBTextView mBodyNextToAvatar;
    public AuthorDefaultAvatarView mAuthorAvatarView;

    public WArticleBannerMinimalCell(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_article_banner_minimal_cell, mContent, true);
    }


    public WArticleBannerMinimalCell(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_article_banner_minimal_cell, mContent, true);
    }


    public WArticleBannerMinimalCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_article_banner_minimal_cell, mContent, true);
    }


    @Override
    protected void findViews() {
        // No casts are needed: findViewById's generic return type takes each field's declared
        // type, and a view of another type throws ClassCastException.
        mItemTitleView = findViewById(R.id.article_title);
        mSubtitle = findViewById(R.id.article_subtitle);
        mBody = findViewById(R.id.article_body);
        mBodyNextToAvatar = findViewById(R.id.article_body_next_to_avatar);
        mImage = findViewById(R.id.article_image);
        mAuthorAvatarView = findViewById(R.id.viewAuthorAvatar);
        mLayoutInfosContainer = findViewById(R.id.layoutWArticleBannerMinimalContainer);
    }


    public void initUI(UIParameters uiParams) {
        super.initUI(uiParams);

        FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        // Width is the screen width minus both side margins: on a 1080 px screen with 16 px each
        // side the content is 1048 px wide. The height is left as the layout set it.
        contentLayoutParams.width = UiUtils.getScreenWidth(getContext()) - (uiParams.mMarginLeft + uiParams.mMarginRight);
        mContent.setLayoutParams(contentLayoutParams);
        invalidate();

        // Content shape
        applyWidgetBackgroundShape(uiParams);

        // image effects
        UiUtils.generateEffectImageOverlay(uiParams.mEffectImage, mLayoutInfosContainer);
        // Note: adapt those views properties accordingly for each widget, they won't be the same across widgets
        mItemTitleView.initWidgetUI(uiParams.mWidgetId);
        // Title size 26, three lines and the ellipsis are fixed for this widget; the font comes
        // from the banner-minimal settings.
        mItemTitleView.getTitleView().setTextSize(26);
        mItemTitleView.getTitleView().setGBSettingsFont(uiParams.mTitleFont);
        mItemTitleView.getTitleView().setMaxLines(3);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);

        // The subtitle is only ever made visible here; with mShowInfos false it keeps whatever
        // visibility it already had.
        if (uiParams.mShowInfos) {
            mSubtitle.setGBSettingsFont(uiParams.mSubtitleFont);
            mSubtitle.setVisibility(VISIBLE);
        }

        // Both body views get the font because either one may be the one shown below.
        if (uiParams.mShowText) {
            mBody.setGBSettingsFont(uiParams.mTextFont);
            mBodyNextToAvatar.setGBSettingsFont(uiParams.mTextFont);
        }

        // Config for the Avatar
        if (!uiParams.mEnableAuthorAvatar) {
            // Unlike the subtitle, the avatar's visibility follows the flag both ways.
            mAuthorAvatarView.setVisibility(GONE);
        }
        else {
            mAuthorAvatarView.setVisibility(VISIBLE);
        }

        // The gravity must hold every bit of Gravity.START: the default Gravity.CENTER shares only
        // its horizontal-centre bit and fails, and plain Gravity.LEFT fails too because START adds
        // the relative-direction bit. Failing that, the body goes under the title. With mShowText
        // false neither body view is changed.
        if (uiParams.mEnableAuthorAvatar && (uiParams.mContentAlignGravity & Gravity.START) == Gravity.START && uiParams.mShowText) {
            // Start-aligned content with avatar: the body goes next to the avatar
            // Hide the text view not displayed to avoid empty space
            mBodyNextToAvatar.setVisibility(VISIBLE);
            mBody.setVisibility(GONE);
        }
        else if (uiParams.mShowText) {
            mBodyNextToAvatar.setVisibility(GONE);
            mBody.setVisibility(VISIBLE);
        }

        // Apply content alignment parameters
        mLayoutInfosContainer.setGravity(uiParams.mContentAlignGravity);
        mItemTitleView.setGravity(uiParams.mContentAlignGravity);
        mSubtitle.setGravity(uiParams.mContentAlignGravity);
        mBody.setGravity(uiParams.mContentAlignGravity);

        // Apply text alignment parameters
        mItemTitleView.getTitleView().setTextAlignment(uiParams.mTextAlignment);
        mSubtitle.setTextAlignment(uiParams.mTextAlignment);
        mBodyNextToAvatar.setTextAlignment(uiParams.mTextAlignment);
        mBody.setTextAlignment(uiParams.mTextAlignment);
    }

    //*******************************************************************************************************************************
    // Public UI Parameters for the specific widget
    //*******************************************************************************************************************************

    public static class UIParameters extends WidgetCommonBaseUIParameters {

        /**
         * Show flags read per widget: mShowText gates the body views and mEnableAuthorAvatar the
         * avatar and the body placement.
         */
        public boolean mShowText;
        public boolean mEnableAuthorAvatar;
        /**
         * Effect value handed to UiUtils.generateEffectImageOverlay for the info container.
         */
        public int mEffectImage;

        /**
         * Gravity flags for the container and text views; also tested against Gravity.START to
         * place the body.
         */
        public int mContentAlignGravity;
        public int mTextAlignment;

        @Override
        public UIParameters generateWidgetParameters(String sectionId, String widgetId) {
            // The base values are filled first, then the three fonts are replaced with
            // banner-minimal settings, so this call must stay first.
            super.generateWidgetParameters(sectionId, widgetId);

            // For the specific implementation of Banner Minimal

            // For getting the fonts
            mTitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetitlefont(widgetId);
            mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnesubtitlefont(widgetId);
            mTextFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetextfont(widgetId);

            // For showing the text
            mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(widgetId);

            // For showing the avatar
            mEnableAuthorAvatar = WidgetsSettings.getGbsettingsWidgetsEnableauthoravatar(widgetId);

            // For image effect
            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId);

            // For content alignment
            mContentAlignGravity = WidgetsSettings.getGbsettingsWidgetsContentAlignGravity(widgetId, Gravity.CENTER);
            // Gravity.CENTER and TEXT_ALIGNMENT_CENTER are passed as the defaults for these reads,
            // and with centred gravity initUI puts the body under the title.
            mTextAlignment = WidgetsSettings.getGbsettingsWidgetsTextAlign(widgetId, View.TEXT_ALIGNMENT_CENTER);

            return this;
        }
    }
}
