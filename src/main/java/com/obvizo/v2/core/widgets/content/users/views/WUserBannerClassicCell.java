/*
 * A cell view for one user inside the scrolling banner. Each constructor inflates the cell layout
 * into mContent, and findViews caches the image and the three text views. initUI(params, position)
 * fixes the cell width from a dimension, fills the parent's height, applies fonts and sets the
 * image radius from the cell's position. The nested parameters class adds a distance font and a
 * placeholder bitmap to the base parameters.
 */
package com.obvizo.v2.core.widgets.content.users.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WUserBannerClassicCell extends WidgetCommonCell {

    public RoundedImageView mImage;
    public GBTextView mTitle;
    public GBTextView mSubtitle;
    public GBTextView mDistance;
    private static final int LAYOUT_ID = R.layout.widget_user_banner_classic_cell;

    public WUserBannerClassicCell(final Context context, final AttributeSet attrs, final int defstyle) {
        super(context, attrs, defstyle);
        // The layout goes into mContent, so the views looked up in findViews sit inside that
        // container.
        LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
    }

    public WUserBannerClassicCell(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
    }

    public WUserBannerClassicCell(final Context context) {
        super(context);
        LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
    }

    @Override
    protected void findViews() {
        mImage = (RoundedImageView)findViewById(R.id.cell_image);
        mTitle = (GBTextView) findViewById(R.id.cell_title);
        mSubtitle = (GBTextView) findViewById(R.id.cell_subtitle);
        mDistance = (GBTextView) findViewById(R.id.cell_distance);
    }

    /**
     * An overload rather than an override, because it also needs the cell's position.
     */
    public void initUI(WUsersBannerClassicCellUIParameters params, int position) {
        super.initUI(params);

        // The cast holds only while mContent sits in a FrameLayout; any other parent would throw
        // ClassCastException here.
        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) mContent.getLayoutParams();
        layoutParams.width = getResources().getDimensionPixelSize(R.dimen.widget_user_banner_classic_cell_w);
        layoutParams.height = LayoutParams.MATCH_PARENT;
        mContent.setLayoutParams(layoutParams);

        mTitle.setGBSettingsFont(params.mTitleFont);
        mSubtitle.setGBSettingsFont(params.mSubtitleFont);
        // The distance text takes mTextsFont from the base parameters.
        mDistance.setGBSettingsFont(params.mTextsFont);

        // Position 0 gets radius 1.0f and every later cell gets 0f, so only the first image is
        // rounded.
        if(position==0)
            mImage.setImageRadius(1.0f);
        else
            mImage.setImageRadius(0f);

    }

    public static class WUsersBannerClassicCellUIParameters extends WidgetCommonBaseUIParameters {
        public GBSettingsFont mDistanceFont;

        public WUsersBannerClassicCellUIParameters() {
        }

        @Override
        public WUsersBannerClassicCellUIParameters generateWidgetParameters(String parseForegroundColor, String widgetId) {
            super.generateWidgetParameters(parseForegroundColor, widgetId);
            // Read per widget id, so each widget can carry its own distance font.
            mDistanceFont = WidgetsSettings.getGbsettingsWidgetsDistancefont(widgetId);

            // The placeholder is loaded only when no bitmap is set yet, so later calls reuse it.
            if (mDefaultBitmap == null) {
                mDefaultBitmap = DataManager.instance().getBitmapFromResources(R.drawable.userprofile_placeholder);
            }
            // Returns the same instance so the call can be chained.
            return this;
        }
    }

}
