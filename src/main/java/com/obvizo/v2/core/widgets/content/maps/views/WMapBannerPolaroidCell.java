/*
 * Builds a map banner cell sized to the screen width and the available screen height, styling
 * title, header, address and distance from UIParameters. It also acts as a pre-draw listener on
 * the address view and as a dynamic cell: notifyDataSetChanged only raises a flag, and the next
 * onPreDraw uses it to narrow a two-line address to its widest line, then clears the flag. For the
 * resize to happen, initUI must have registered the listener and the flag must be raised after new
 * text is bound.
 */
package com.obvizo.v2.core.widgets.content.maps.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.interfaces.IWidgetDynamicCell;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WMapBannerPolaroidCell extends WidgetCommonCell implements ViewTreeObserver.OnPreDrawListener, IWidgetDynamicCell {
    private static final int ID = R.layout.widget_map_banner_polaroid_cell;

    public GBTextView mHeader;
    public ItemTitleView mItemTitleView;
    public GBTextView mAddress;
    public GBTextView mDistance;
    public View mAddressContainer;
    public GBImageView mBackground;

    /**
     * Set by notifyDataSetChanged and cleared by onPreDraw, so the address is measured once per
     * data change rather than on every frame.
     */
    private boolean isDataChanged = false;

    public WMapBannerPolaroidCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ID, mContent, true);

    }

    public WMapBannerPolaroidCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ID, mContent, true);

    }

    public WMapBannerPolaroidCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(ID, mContent, true);

    }


    @Override
    protected void findViews() {
        mHeader = (GBTextView) findViewById(R.id.cell_header);
        mItemTitleView = (ItemTitleView) findViewById(R.id.cell_title);
        mAddress = (GBTextView) findViewById(R.id.map_address);
        mDistance = (GBTextView) findViewById(R.id.map_distance);
        mAddressContainer = findViewById(R.id.map_address_container);
        mBackground = (GBImageView) findViewById(R.id.cell_background);
    }


    @Override
    public void initUI(WidgetCommonBaseUIParameters baseUIParameters) {
        super.initUI(baseUIParameters);

        // Fill the screen width and the available screen height
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        lp.height = UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), false, true, baseUIParameters.mSectionId);
        lp.width = UiUtils.getScreenWidth(getContext());
        mContent.setLayoutParams(lp);
        invalidate();

        UIParameters params = (UIParameters) baseUIParameters;
        mItemTitleView.initWidgetUI(params.mWidgetId);
        // Title is limited to two ellipsized lines and centered both by gravity and by text
        // alignment, whatever the settings say.
        mItemTitleView.getTitleView().setMaxLines(2);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setGravity(Gravity.CENTER);
        mItemTitleView.getTitleView().setTextAlignment(TEXT_ALIGNMENT_CENTER);

        mHeader.setGBSettingsFont(params.mUneTextFont);
        mItemTitleView.getTitleView().setGBSettingsFont(params.mUneTitleFont);
        mAddress.setGBSettingsFont(params.mUneSubtitleFont);
        mDistance.setGBSettingsFont(params.mDistanceFont);
        // Registered on each initUI call; onPreDraw does nothing until notifyDataSetChanged raises
        // the flag.
        mAddress.getViewTreeObserver().addOnPreDrawListener(this);

        ImageView mapIcon = (ImageView) findViewById(R.id.map_icon);
        mapIcon.setImageBitmap(UiUtils.generateSettingsColoredIconBitmap("location", baseUIParameters.mSubtitleFont.getColor()));
    }

    public static class UIParameters extends WidgetCommonBaseUIParameters {
        public boolean mShowText;
        public GBSettingsFont mUneTextFont;
        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mDistanceFont;
        public GBSettingsFont mUneSubtitleFont;

        @Override
        public UIParameters generateWidgetParameters(String widgetId, String widgetJsonSettings) {
            // Assignments after the base call replace base values: side margins are zeroed and the
            // four fonts are read from the widget JSON.
            super.generateWidgetParameters(widgetId, widgetJsonSettings);
            mMarginLeft = 0;
            mMarginRight = 0;
            mUneTextFont = WidgetsSettings.getGbsettingsWidgetsUnetextfont(widgetJsonSettings);
            mDistanceFont = WidgetsSettings.getGbsettingsWidgetsUnedistancefont(widgetJsonSettings);
            mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetJsonSettings);
            mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetJsonSettings);
            mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(widgetJsonSettings);

            return this;
        }
    }


    @Override
    public void notifyDataSetChanged() {
        // Only marks the data as changed; the address width is adjusted on the next pre-draw pass,
        // once the new text has been laid out.
        isDataChanged = true;
    }

    @Override
    public boolean onPreDraw() {
        // Every path returns true, so the frame is never cancelled; the method only changes layout
        // params.
        if (!isDataChanged)
            return true;
        if (mAddress == null)
            return true;

        // On two lines, shrink the address view to the width of its widest line
        int txtLines = mAddress.getLineCount();
        // Only exactly two lines are handled; for one line, or three or more, the width params are
        // left as they are.
        if (txtLines == 2) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mAddress.getLayoutParams();
            int maxLineWidth = 0;
            for (int i = 0; i < txtLines; i++) {
                // getLineWidth returns a float that the cast truncates, so 1 is added to avoid
                // clipping; for line widths 120.4 and 98.7 this gives 121 and 99, and the view
                // width becomes 121 pixels.
                maxLineWidth = Math.max(maxLineWidth, ((int) mAddress.getLayout().getLineWidth(i) + 1));
            }
            lp.width = maxLineWidth;
            mAddress.setLayoutParams(lp);
        }
        // Cleared even when the line count was not two, so later frames skip measuring until the
        // next data change.
        isDataChanged = false;

        return true;
    }
}
