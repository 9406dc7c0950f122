/*
 * A polaroid-style banner cell whose content is sized to the full screen width and a
 * screen-derived height. It holds a photo, title, info text, subtitle and an optional author
 * avatar. The constructors inflate the layout into the inherited mContent, and findViews binds the
 * container and the five content views. The nested parameter class loads fonts and switches from
 * the settings path. initUI casts to that class, applies sizing, fonts and avatar visibility, and
 * the getters expose the bound views for data binding.
 */
package com.obvizo.v2.core.widgets.content.photos.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WPhotoBannerPolaroidCell extends WidgetCommonCell {

    private static final int LAYOUT_ID = R.layout.widget_photo_banner_polaroid_layout;

    private ViewGroup viewLayoutContainer;
    private GBImageView viewImagePhoto;
    private GBTextView viewTextTitle;
    private GBTextView viewTextInfos;
    private GBTextView viewTextSubtitle;
    private AuthorDefaultAvatarView viewImageAuthor;

    public WPhotoBannerPolaroidCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
    }

    public WPhotoBannerPolaroidCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
    }

    public WPhotoBannerPolaroidCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
    }

    @Override
    protected void findViews() {
        viewLayoutContainer = (ViewGroup) findViewById(R.id.layoutWPhotoBannerPolaroidContainer);
        viewImagePhoto = (GBImageView) findViewById(R.id.ivWPhotoBannerPolaroidImage);
        viewTextTitle = (GBTextView) findViewById(R.id.tvWPhotoBannerPolaroidTitle);
        viewTextInfos = (GBTextView) findViewById(R.id.tvWPhotoBannerPolaroidInfos);
        viewTextSubtitle = (GBTextView) findViewById(R.id.tvWPhotoBannerPolaroidSubtitle);
        viewImageAuthor = (AuthorDefaultAvatarView) findViewById(R.id.ivWPhotoBannerPolaroidAuthorAvatar);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters params) {
        super.initUI(params);
        // Precondition: params must be a WPhotoBannerPolaroidCellUIParameters. Another subtype
        // makes the cast throw ClassCastException.
        WPhotoBannerPolaroidCellUIParameters polaroidParams = (WPhotoBannerPolaroidCellUIParameters) params;

        // Make the content fill the screen width and the available height
        ViewGroup.LayoutParams originalLayoutParams = mContent.getLayoutParams();
        // Requires mContent to have FrameLayout.LayoutParams, or the cast throws.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) originalLayoutParams;
        // The height comes from the shared UiUtils helper, fed the section id carried by the
        // parameters. That lets the result depend on the section the cell is shown in.
        layoutParams.height = UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), false, true, polaroidParams.mSectionId);
        // Width is forced to the screen width regardless of the width of the list or parent
        // holding this cell.
        layoutParams.width = UiUtils.getScreenWidth(getContext());
        mContent.setLayoutParams(layoutParams);
        // setLayoutParams already requests a relayout of mContent; invalidate also asks this cell
        // to redraw.
        this.invalidate();

        viewTextTitle.setGBSettingsFont(polaroidParams.mUneTitleFont);
        // The text font from the settings is applied to the view bound as the infos text.
        viewTextInfos.setGBSettingsFont(polaroidParams.mUneTextFont);
        viewTextSubtitle.setGBSettingsFont(polaroidParams.mUneSubtitleFont);

        // Visibility is set in both branches, so repeated initUI calls always reflect the current
        // avatar setting.
        if (!polaroidParams.mEnableAuthorAvatar) {
            viewImageAuthor.setVisibility(View.GONE);
        } else {
            viewImageAuthor.setVisibility(View.VISIBLE);
        }
    }

    public GBTextView getViewTextInfos() {
        return viewTextInfos;
    }

    public ViewGroup getViewLayoutContainer() {
        return viewLayoutContainer;
    }

    public GBImageView getViewImagePhoto() {
        return viewImagePhoto;
    }

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }

    public GBTextView getViewTextSubtitle() {
        return viewTextSubtitle;
    }

    public AuthorDefaultAvatarView getViewImageAuthor() {
        return viewImageAuthor;
    }

    /**
     * Settings snapshot for the polaroid banner. Its public fields are filled by
     * generateWidgetBannerParameters_2 before initUI reads them.
     */
    public static class WPhotoBannerPolaroidCellUIParameters extends WidgetCommonBaseUIParameters {

        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneTextFont;
        public GBSettingsFont mUneSubtitleFont;
        public boolean mShowText;
        public boolean mEnableAuthorAvatar;

        public WPhotoBannerPolaroidCellUIParameters generateWidgetBannerParameters_2(String sectionId, String settingAbsolutePath) {
            // Base banner values such as those used by initUI are filled first. The
            // polaroid-specific fonts and switches are then read from the same path.
            super.generateWidgetBannerParameters(sectionId, settingAbsolutePath);

            mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(settingAbsolutePath);
            mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(settingAbsolutePath);
            mUneTextFont = WidgetsSettings.getGbsettingsWidgetsUnetextfont(settingAbsolutePath);
            mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(settingAbsolutePath);
            mEnableAuthorAvatar = WidgetsSettings.getGbsettingsWidgetsEnableauthoravatar(settingAbsolutePath);

            // Returns this so the filled parameters can be passed straight on.
            return this;
        }
    }
}
