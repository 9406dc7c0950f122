/*
 * Builds a full-width banner cell for live content by inflating a fixed layout into the inherited
 * `mContent` container and binding its title, subtitle, duration, jacket image and progress circle
 * views. `UIParameters.generateWidgetParameters` reads per-widget settings (text font, player tint
 * color, default thumbnail and off-air background URLs) and zeroes the horizontal margins.
 * `initUI` then applies those values to the views found by `findViews`: it sets fonts,
 * right-aligns text for RTL, and derives all of the progress circle's colors from the one tint.
 * `initUI` dereferences the view fields, so `findViews` must have filled them before it is called.
 */
package com.obvizo.v2.core.widgets.content.live.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.live.views.SCProgressCircle;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WLiveBannerClassicCell extends WidgetCommonCell {

    /**
     * Layout resource inflated by every constructor, so all three ways of creating the cell
     * produce the same view tree.
     */
    private static final int ID = R.layout.widget_live_banner_classic_cell;

    public GBTextView mTitle;
    public GBTextView mSubtitle;
    public GBTextView mDuration;

    public SCProgressCircle mProgressCircle;
    public RoundedImageView mImage;

    public WLiveBannerClassicCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot set to true, the inflated views are added straight under `mContent`
        // instead of being returned detached.
        inflater.inflate(ID, mContent, true);
    }

    public WLiveBannerClassicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ID, mContent, true);
    }

    public WLiveBannerClassicCell(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ID, mContent, true);
    }

    @Override
    protected void findViews() {
        // Each cast needs the matching view type in the layout, or it throws `ClassCastException`.
        // An id missing from the layout leaves the field null, and that only fails later when
        // `initUI` uses it.
        mTitle = ((GBTextView) findViewById(R.id.cell_title));
        mSubtitle = ((GBTextView) findViewById(R.id.cell_subtitle));
        mDuration = ((GBTextView) findViewById(R.id.cell_duration));
        mImage = ((RoundedImageView) findViewById(R.id.w_live_jacket_image));
        mProgressCircle = ((SCProgressCircle) findViewById(R.id.w_live_progress_circle));
    }

    public void initUI(UIParameters params) {
        // The base cell applies the shared parameters first; the code below only adjusts this
        // cell's own views.
        super.initUI(params);

        // Titles
        mTitle.setGBSettingsFont(params.mTitleFont);
        mSubtitle.setGBSettingsFont(params.mSubtitleFont);
        mDuration.setGBSettingsFont(params.mTextFont);

        // There is no else branch, so when the layout is left-to-right each text view keeps
        // whatever gravity it last had.
        if(params.mIsRtl) {
            mTitle.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
            mDuration.setGravity(Gravity.RIGHT);
        }

        // Loader
        mImage.setImageRadius(1);
        // All colors come from the single player tint: the tint at 15% opacity, the tint at 40%
        // opacity, then the tint itself, plus a pixel width read from the `live_progress_width`
        // dimension.
        mProgressCircle.initUI(UiUtils.addOpacity(params.mPlayerTintColor, 0.15f),
                               UiUtils.addOpacity(params.mPlayerTintColor, 0.4f),
                               params.mPlayerTintColor,
                               getResources().getDimensionPixelSize(R.dimen.live_progress_width));
    }

    /**
     * Per-widget settings for this cell, filled by `generateWidgetParameters` before they are
     * passed to `initUI`.
     */
    public static class UIParameters extends WidgetCommonBaseUIParameters {

        public int mPlayerTintColor;
        public String mLiveDefaultThumb;
        public String mLiveOffBackgroundImage;

        public UIParameters() {

        }

        @Override
        public UIParameters generateWidgetParameters(String sectionId, String widgetId) {

            // The base values are filled first, so the assignments below take precedence over
            // anything it sets for the same fields.
            super.generateWidgetParameters(sectionId, widgetId);

            //  This is a Banner - border spacing to 0
            mMarginLeft = 0;
            mMarginRight = 0;

            // Only the text font is read here; the title and subtitle fonts stay as the base
            // method left them.
            mTextFont = WidgetsSettings.getGbsettingsWidgetsTextfont(widgetId);
            mPlayerTintColor = WidgetsSettings.getGbsettingsWidgetsPlayertintcolor(widgetId);

            // Images
            mLiveDefaultThumb = WidgetsSettings.getGbsettingsWidgetsLivedefaultthumbImageurl(widgetId);
            mLiveOffBackgroundImage = WidgetsSettings.getGbsettingsWidgetsLiveoffBackgroundImageurl(widgetId);

            // Returns the same instance so that creation and filling can be chained in one
            // expression.
            return this;
        }
    }

}
