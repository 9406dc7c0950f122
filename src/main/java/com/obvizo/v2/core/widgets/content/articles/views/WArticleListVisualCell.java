/*
 * Visual list article cell built on the under-navbar base: the constructors inflate the layout
 * into mContent, and findViews binds the title, subtitle and image. initUI needs its own
 * parameters type for the title and subtitle fonts, shapes the image for content below it, and
 * fills the image background with the default thumbnail color. Both mode methods pass the image
 * and a fixed visual size to setupUnderNavbar and differ only in the flag for title in navbar or
 * translucent status bar.
 */
package com.obvizo.v2.core.widgets.content.articles.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;
import com.obvizo.v2.data.SettingsConstants;

public class WArticleListVisualCell extends WidgetUnderNavbarCommonCell {
    private static final int ID = R.layout.widget_list_visual_cell;

    public ItemTitleView mItemTitleView;
    public GBTextView mSubtitle;
    public GBImageView mImage;

    public WArticleListVisualCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    @Override
    protected void findViews() {
        mItemTitleView = (ItemTitleView) this.findViewById(R.id.cell_title);
        mSubtitle = (GBTextView) this.findViewById(R.id.cell_subtitle);
        mImage = (GBImageView) this.findViewById(R.id.cell_image);
    }

    public WArticleListVisualCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public WArticleListVisualCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters settings) {
        super.initUI(settings);
        // Any other parameters type passed to initUI throws ClassCastException here, so callers
        // must build WArticleListVisualCellUIParameters.
        WArticleListVisualCellUIParameters rSettings = (WArticleListVisualCellUIParameters) settings;
        mImage.setGBSettingsShapeWithRules(rSettings, SettingsConstants.ContentPosition.BOTTOM_OF_IMAGE);

        // The default thumbnail color fills the image view's background, behind whatever image it
        // draws.
        mImage.setBackgroundColor(settings.mDefaultThumbColor);

        mItemTitleView.initWidgetUI(settings.mWidgetId);
        mItemTitleView.getTitleView().setGBSettingsFont(rSettings.mUneTitleFont);
        mItemTitleView.getTitleView().setMaxLines(3);
        mItemTitleView.getTitleView().setTextAlignment(TEXT_ALIGNMENT_TEXT_START);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);

        mSubtitle.setGBSettingsFont(rSettings.mUneSubtitleFont);
    }

    @Override
    public void initUnderNavbarMode()
    {
        // The size is read from the application resources, not from this view's context, and is
        // passed to setupUnderNavbar together with the mode flag.
        int iconSize = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_article_visual_size);

        // Title into navbar
        boolean isTranslucentStatusbarOrTitleInNavbar = true;

        setupUnderNavbar(mImage, iconSize, isTranslucentStatusbarOrTitleInNavbar);
    }

    @Override
    public void initStandardMode()
    {
        int iconSize = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_article_visual_size);
        // Title into content
        boolean isTranslucentStatusbarOrTitleInNavbar = false;
        // Same call as under-navbar mode with the flag false, so the two modes differ only in how
        // setupUnderNavbar treats that flag.
        setupUnderNavbar(mImage, iconSize, isTranslucentStatusbarOrTitleInNavbar);
    }


    /**
     * Visual cell parameters: the base settings plus the title and subtitle fonts read for the
     * widget id, which initUI applies.
     */
    public static class WArticleListVisualCellUIParameters extends WidgetCommonBaseUIParameters {
        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;

        public WArticleListVisualCellUIParameters generateWidgetParameters(String sectionid, String widgetid) {
            super.generateWidgetParameters(sectionid, widgetid);

            mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetid);
            mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetid);

            return this;
        }
    }
}
