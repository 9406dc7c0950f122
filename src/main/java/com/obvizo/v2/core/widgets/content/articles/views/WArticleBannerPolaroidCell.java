/*
 * Builds a polaroid banner cell for an article, sized from the screen dimensions, with a centred
 * two-line title, an optional subtitle, body text and author avatar. Constructors inflate the
 * layout into the base cell's content, findViews binds the views, and initUI applies a
 * UIParameters from generateWidgetParameters. That method zeroes the side margins and loads this
 * widget's fonts and show flags.
 */
package com.obvizo.v2.core.widgets.content.articles.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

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

public class WArticleBannerPolaroidCell extends WidgetCommonCell {

    public ItemTitleView mItemTitleView;
    public GBTextView mSubtitle;
    public GBTextView mBody;
    public GBImageView mImage;

    public AuthorDefaultAvatarView mAuthorAvatar;

    public WArticleBannerPolaroidCell(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_article_banner_polaroid_cell, mContent, true);
    }


    public WArticleBannerPolaroidCell(Context context, AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_article_banner_polaroid_cell, mContent, true);
    }


    public WArticleBannerPolaroidCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_article_banner_polaroid_cell, mContent, true);
    }


    @Override
    protected void findViews() {
        // The casts require these ids to hold these view types in the layout; a view of another
        // type throws ClassCastException here.
        mItemTitleView = (ItemTitleView) findViewById(R.id.article_title);
        mSubtitle = (GBTextView) findViewById(R.id.article_subtitle);
        mBody = (GBTextView) findViewById(R.id.article_body);

        mImage = (GBImageView) findViewById(R.id.article_image);
        mAuthorAvatar = (AuthorDefaultAvatarView) findViewById(R.id.article_author_avatar);
    }



    public void initUI(UIParameters uiParams) {
        super.initUI(uiParams);

        FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        // Height comes from the screen dimensions less the status bar for this cell's section, and
        // width from the full screen width, which matches the zero margins set in UIParameters;
        // the cast assumes FrameLayout.LayoutParams.
        contentLayoutParams.height = UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), false, true, uiParams.mSectionId);
        contentLayoutParams.width = UiUtils.getScreenWidth(getContext());
        mContent.setLayoutParams(contentLayoutParams);
        invalidate();

        // Note: adapt those views properties accordingly for each widget, they won't be the same across widgets
        mItemTitleView.initWidgetUI(uiParams.mWidgetId);
        // The title's look is fixed here: two lines, size 26, ellipsis, centred gravity and
        // alignment, whatever the alignment settings; only the font comes from the widget.
        mItemTitleView.getTitleView().setMaxLines(2);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setTextSize(26);
        mItemTitleView.getTitleView().setGBSettingsFont(uiParams.mTitleFont);
        mItemTitleView.getTitleView().setGravity(Gravity.CENTER);
        mItemTitleView.getTitleView().setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        // The subtitle is only ever made visible here; with mShowInfos false it keeps whatever
        // visibility it already had.
        if (uiParams.mShowInfos) {
            mSubtitle.setGBSettingsFont(uiParams.mSubtitleFont);
            mSubtitle.setVisibility(VISIBLE);
        }

        if (uiParams.mShowText) {
            // The body uses mBodyFont, this cell's own field, rather than mTextFont, and like the
            // subtitle it is only ever made visible.
            mBody.setGBSettingsFont(uiParams.mBodyFont);
            mBody.setVisibility(VISIBLE);
        }

        // Config for the Avatar
        if (!uiParams.mEnableAuthorAvatar) {
            // The avatar's visibility follows mEnableAuthorAvatar both ways.
            mAuthorAvatar.setVisibility(GONE);
        }
        else {
            mAuthorAvatar.setVisibility(VISIBLE);
        }
    }


    //*******************************************************************************************************************************
    // Public UI Parameters for the specific widget
    //*******************************************************************************************************************************

    public static class UIParameters extends WidgetCommonBaseUIParameters {

        public boolean mShowText;
        public boolean mEnableAuthorAvatar;

        /**
         * Body text font, read from the widget's text-font setting in generateWidgetParameters.
         */
        public GBSettingsFont mBodyFont;

        @Override
        public UIParameters generateWidgetParameters(String sectionId, String widgetId) {
            // The base values are filled first and then overwritten: both side margins become 0 so
            // the content can take the full screen width set in initUI, and the fonts are replaced
            // with this widget's settings. Moving this call later would undo those overrides.
            super.generateWidgetParameters(sectionId, widgetId);

            // For the specific implementation of Banner Polaroid, no margin
            mMarginLeft = 0;
            mMarginRight = 0;

            // For getting the fonts
            mTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetId);
            mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetId);
            mBodyFont = WidgetsSettings.getGbsettingsWidgetsUnetextfont(widgetId);

            // For showing the text
            mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(widgetId);

            // For showing the avatar
            mEnableAuthorAvatar = WidgetsSettings.getGbsettingsWidgetsEnableauthoravatar(widgetId);

            return this;
        }
    }
}
