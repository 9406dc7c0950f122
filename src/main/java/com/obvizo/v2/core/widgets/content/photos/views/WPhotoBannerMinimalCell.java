/*
 * A full-screen-width banner cell that draws a background image with a title, subtitle, text and
 * optional author avatar in an info container above it. The constructors inflate the layout into
 * the inherited mContent, and findViews binds the six child views. The nested parameter class
 * reads fonts, alignment, overlay effect and avatar switch from the settings path. initUI consumes
 * those values, so it must receive that subclass. The getters hand the bound views to whatever
 * fills them with data.
 */
package com.obvizo.v2.core.widgets.content.photos.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WPhotoBannerMinimalCell extends WidgetCommonCell {

    private static final int LAYOUT_ID = R.layout.widget_photo_banner_minimal_layout;

    private GBImageView viewImageBackground;
    private GBTextView viewTextTitle;
    private GBTextView viewTextTexts;
    private GBTextView viewTextSubtitle;
    private AuthorDefaultAvatarView viewImageAuthor;
    private LinearLayout viewLinearContainer;

    public WPhotoBannerMinimalCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
    }

    public WPhotoBannerMinimalCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
    }

    public WPhotoBannerMinimalCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
    }

    @Override
    protected void findViews() {
        viewImageBackground = (GBImageView) findViewById(R.id.ivWPhotoBannerMinimalBackgroundImage);
        viewLinearContainer = (LinearLayout) findViewById(R.id.layoutWPhotoBannerMinimalInfosContainer);
        viewTextTitle = (GBTextView) findViewById(R.id.tvWPhotoBannerMinimalTitle);
        viewTextSubtitle = (GBTextView) findViewById(R.id.tvWPhotoBannerMinimalSubtitle);
        viewTextTexts = (GBTextView) findViewById(R.id.tvWPhotoBannerMinimalText);
        viewImageAuthor = (AuthorDefaultAvatarView) findViewById(R.id.ivWPhotoBannerMinimalAuthorAvatar);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters params) {
        super.initUI(params);
        // Precondition: params must be a WPhotoBannerMinimalUIParameters, typically built with
        // generateWidgetBannerParameters_2. Any other subtype makes this cast throw
        // ClassCastException.
        WPhotoBannerMinimalUIParameters minimalParams = (WPhotoBannerMinimalUIParameters) params;

        // Make the content as wide as the screen
        ViewGroup.LayoutParams originalLayoutParams = mContent.getLayoutParams();
        // This cast needs mContent to carry FrameLayout.LayoutParams, which holds when its parent
        // is a FrameLayout; otherwise it throws. On a 1080 px wide screen the content width
        // becomes 1080 px whatever the cell's own width.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) originalLayoutParams;
        layoutParams.width = UiUtils.getScreenWidth(getContext());
        mContent.setLayoutParams(layoutParams);
        // setLayoutParams requests the relayout of mContent; invalidate additionally asks this
        // cell to redraw.
        this.invalidate();

        viewTextTitle.setGBSettingsFont(minimalParams.mUneTitleFont);
        viewTextTexts.setGBSettingsFont(minimalParams.mUneTextFont);
        viewTextSubtitle.setGBSettingsFont(minimalParams.mUneSubtitleFont);

        // The overlay chosen by mEffectImage is applied to the info container, not to the
        // background image.
        UiUtils.generateEffectImageOverlay(minimalParams.mEffectImage, viewLinearContainer);

        // Gravity is applied to the container, title and text views. The subtitle is aligned only
        // through setTextAlignment below.
        viewLinearContainer.setGravity(minimalParams.mContentAlignGravity);
        viewTextTitle.setGravity(minimalParams.mContentAlignGravity);
        viewTextTexts.setGravity(minimalParams.mContentAlignGravity);

        viewTextTitle.setTextAlignment(minimalParams.mTextAlign);
        viewTextTexts.setTextAlignment(minimalParams.mTextAlign);
        viewTextSubtitle.setTextAlignment(minimalParams.mTextAlign);

        // Both branches set visibility explicitly. Calling initUI again with the avatar switched
        // off therefore hides a previously shown avatar.
        if (!minimalParams.mEnableAuthorAvatar) {
            viewImageAuthor.setVisibility(View.GONE);
        } else {
            viewImageAuthor.setVisibility(View.VISIBLE);
        }
    }

    public GBImageView getViewImageBackground() {
        return viewImageBackground;
    }

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }

    public GBTextView getViewTextTexts() {
        return viewTextTexts;
    }

    public GBTextView getViewTextSubtitle() {
        return viewTextSubtitle;
    }

    public AuthorDefaultAvatarView getViewImageAuthor() {
        return viewImageAuthor;
    }

    /**
     * Settings snapshot for the minimal banner. Fields are public and filled by
     * generateWidgetBannerParameters_2, which must run before the object is passed to initUI.
     */
    public static class WPhotoBannerMinimalUIParameters extends WidgetCommonBaseUIParameters {

        public int mEffectImage;

        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneTextFont;
        public GBSettingsFont mUneSubtitleFont;
        public int mContentAlignGravity;
        public boolean mEnableAuthorAvatar;
        public boolean mShowTexts;
        public int mTextAlign;

        public WPhotoBannerMinimalUIParameters generateWidgetBannerParameters_2(String sectionId, String settingAbsolutePath) {
            // The base banner fields are filled first. The lines below then read the
            // banner-minimal specific settings from the same absolute path.
            super.generateWidgetBannerParameters(sectionId, settingAbsolutePath);

            mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetitlefont(settingAbsolutePath);
            mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnesubtitlefont(settingAbsolutePath);
            mUneTextFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetextfont(settingAbsolutePath);
            // CENTER gravity and centered text alignment are supplied as the default arguments to
            // these lookups.
            mContentAlignGravity = WidgetsSettings.getGbsettingsWidgetsContentAlignGravity(settingAbsolutePath, Gravity.CENTER);
            mTextAlign = WidgetsSettings.getGbsettingsWidgetsTextAlign(settingAbsolutePath, View.TEXT_ALIGNMENT_CENTER);
            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(settingAbsolutePath);
            mEnableAuthorAvatar = WidgetsSettings.getGbsettingsWidgetsEnableauthoravatar(settingAbsolutePath);
            mShowTexts = WidgetsSettings.getGbsettingsWidgetsShowtext(settingAbsolutePath);
            // Returning this lets a caller construct, fill and pass the parameters in one
            // expression.
            return this;
        }
    }
}
