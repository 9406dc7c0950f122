/*
 * Builds a live banner cell that fills most of the screen height. It has a header, title,
 * subtitle, background image, round image, progress circle and a tinted quarter-circle overlay.
 * `UIParameters.generateWidgetParameters` reads per-widget settings, including fonts specific to
 * this minimal banner, the player tint and two image URLs. `initUI` sizes the background from the
 * screen dimensions, applies the fonts, draws the overlay bitmap from the tint and then sets up
 * the progress circle. `initUI` and `createCoverOverlay` both look views up by id, so they need
 * the layout inflated by the constructors and the fields set by `findViews`.
 */
package com.obvizo.v2.core.widgets.content.live.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.live.views.SCProgressCircle;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WLiveBannerMinimalCell extends WidgetCommonCell {

    /**
     * Layout resource inflated into `mContent` by each of the three constructors.
     */
    private static final int ID = R.layout.widget_live_banner_minimal_cell;

    public GBTextView mHeader;
    public GBTextView mTitle;
    public GBTextView mSubtitle;

    public SCProgressCircle mProgressCircle;
    public RoundedImageView mImage;
    public GBImageView mBackground;

    public WLiveBannerMinimalCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ID, mContent, true);
    }

    public WLiveBannerMinimalCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ID, mContent, true);
    }

    public WLiveBannerMinimalCell(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ID, mContent, true);
    }

    @Override
    protected void findViews() {
        // Casts require these ids to map to the given view types in the inflated layout; a missing
        // id leaves the field null until `initUI` uses it.
        mHeader = ((GBTextView) findViewById(R.id.cell_header));
        mTitle = ((GBTextView) findViewById(R.id.cell_title));
        mSubtitle = ((GBTextView) findViewById(R.id.cell_subtitle));
        mBackground = ((GBImageView) findViewById(R.id.cell_background));
        mImage = ((RoundedImageView) findViewById(R.id.cell_image));
        mProgressCircle = ((SCProgressCircle) findViewById(R.id.cell_progress));
    }

    public void initUI(UIParameters params) {
        // Shared parameters are applied by the base cell before this cell sizes and styles its own
        // views.
        super.initUI(params);

        Resources resources = getResources();

        // Cell size
        Point winSize = UiUtils.getScreenDimensions(getContext());
        // Height is the screen height minus the collapsed navbar of this section minus the common
        // padding on both ends. For example, 1920 px − 150 px − 2 × 16 px = 1738 px.
        int cellHeight = winSize.y - NavbarUtils.getCollapsedNavbarHeight(params.mSectionId)
                - resources.getDimensionPixelOffset(R.dimen.widget_common_padding) * 2;// minus padding
        // The background and its overlay get the same minimum height, so the overlay covers the
        // whole background. This only sets a floor: taller content can still grow the views.
        mBackground.setMinimumHeight(cellHeight);
        findViewById(R.id.cell_background_overlay).setMinimumHeight(cellHeight);

        // Titles
        mHeader.setGBSettingsFont(params.mSubtitleFont);
        mTitle.setGBSettingsFont(params.mTitleFont);
        mSubtitle.setGBSettingsFont(params.mTextFont);

        // Loader
        mImage.setImageRadius(1);

        // Runs before the progress circle is set up.
        createCoverOverlay(params);

        // The circle's colors are the tint at 15% and 40% opacity and the tint itself, with a
        // width taken from the `live_progress_width` dimension.
        mProgressCircle.initUI(UiUtils.addOpacity(params.mPlayerTintColor, 0.15f),
                               UiUtils.addOpacity(params.mPlayerTintColor, 0.4f),
                               params.mPlayerTintColor,
                               getResources().getDimensionPixelSize(R.dimen.live_progress_width));
    }

    /**
     * Create the round overlay image
     */
    private void createCoverOverlay(UIParameters params) {

        // The overlay view is looked up here rather than kept in a field, because it is only
        // needed while drawing the bitmap.
        RoundedImageView overlay = ((RoundedImageView) findViewById(R.id.cell_overlay));
        overlay.setImageRadius(1);

        // A fixed 100×100 ARGB bitmap. The circle, with the bitmap's side as its radius, is centered
        // on its top-left corner, so only a quarter of it falls inside the bitmap, and the rounded
        // view then clips the result.
        Bitmap mutableBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // The canvas draws directly into the bitmap's pixels, so the bitmap must be mutable, which
        // `createBitmap` with a config provides.
        Canvas canvas = new Canvas(mutableBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The fill is the player tint at 60% opacity, so the background stays partly visible
        // through it.
        paint.setColor(UiUtils.addOpacity(params.mPlayerTintColor, 0.6f));
        canvas.drawCircle(0, 0, mutableBitmap.getHeight(), paint);

        // A new bitmap is created and set on each call to `initUI`.
        overlay.setImageBitmap(mutableBitmap);
    }

    public static class UIParameters extends WidgetCommonBaseUIParameters {

        public int mPlayerTintColor;
        public String mLiveDefaultThumb;
        public String mLiveOffBackgroundImage;

        public UIParameters() {

        }

        @Override
        public UIParameters generateWidgetParameters(String sectionId, String widgetId) {

            // The base fields are filled first, so the margin and font assignments below override
            // them.
            super.generateWidgetParameters(sectionId, widgetId);

            //  This is a Banner - border spacing to 0
            mMarginLeft = 0;
            mMarginRight = 0;

            // These banner-minimal font settings replace the general title, subtitle and text
            // fonts that the base method read.
            mTitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetitlefont(widgetId);
            mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnesubtitlefont(widgetId);
            mTextFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetextfont(widgetId);

            mPlayerTintColor = WidgetsSettings.getGbsettingsWidgetsPlayertintcolor(widgetId);

            // Images
            mLiveDefaultThumb = WidgetsSettings.getGbsettingsWidgetsLivedefaultthumbImageurl(widgetId);
            mLiveOffBackgroundImage = WidgetsSettings.getGbsettingsWidgetsLiveoffBackgroundImageurl(widgetId);

            return this;
        }
    }

}
