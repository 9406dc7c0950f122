/*
 * Builds an event banner card that is 90% of the screen width: an image with the event title, time
 * text, address and a date badge below it. Each constructor inflates the layout into the inherited
 * mContent, and findViews binds the child views. initUI must run after findViews and styles those
 * views from a UIParameters filled by generateWidgetParameters. The padding of the info block and
 * the date text sizes change depending on whether the cell and date colours are Color.TRANSPARENT.
 * setDateText chooses what the date badge shows, and the getters plus the public mImage let
 * callers fill in the event data.
 */
package com.obvizo.v2.core.widgets.content.events.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.GBIcon;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.v2.data.SettingsConstants;

public class WEventBannerVisualCell extends WidgetCommonCell {
    /**
     * Public, and unlike the other views it has no getter, so callers read it directly.
     */
    public GBImageView mImage;
    private ItemTitleView mItemTitleView;

    private GBTextView viewTextTexts;
    private GBTextView viewTextAddress;

    private ViewGroup viewAddressContainer;
    private ImageView viewImageAddessIcon;

    // Date badge
    private ViewGroup viewDateContainer;
    private GBTextView viewTextDateDay;
    private GBTextView viewTextDateMonth;
    private GBTextView viewTextDateTodayBullet;
    private ImageView viewImageAllDayIcon;

    private ViewGroup viewInfosContainer;

    public WEventBannerVisualCell(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.widget_event_banner_visual_cell, mContent, true);
    }

    public WEventBannerVisualCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.widget_event_banner_visual_cell, mContent, true);
    }

    public WEventBannerVisualCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.widget_event_banner_visual_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        mItemTitleView = (ItemTitleView) findViewById(R.id.cell_title);
        // The texts view is bound to the cell_hour id, and the today bullet below is bound to
        // cell_date_mention.
        viewTextTexts = (GBTextView) findViewById(R.id.cell_hour);

        viewImageAddessIcon = (ImageView) findViewById(R.id.cell_address_icon);
        mImage = (GBImageView) findViewById(R.id.cell_image);
        viewTextAddress = (GBTextView) findViewById(R.id.cell_address_text);

        viewAddressContainer = (ViewGroup) findViewById(R.id.cell_address_container);

        viewDateContainer = (ViewGroup) findViewById(R.id.cell_date_container);
        viewTextDateDay = (GBTextView) findViewById(R.id.cell_date_day);
        viewTextDateMonth = (GBTextView) findViewById(R.id.cell_date_month);
        viewTextDateTodayBullet = (GBTextView) findViewById(R.id.cell_date_mention);
        viewImageAllDayIcon = (ImageView) findViewById(R.id.cell_date_all_day_icon);

        viewInfosContainer = (ViewGroup) findViewById(R.id.cell_infos_container);
    }

    public void initUI(UIParameters parameters) {
        super.initUI(parameters);

        // Content takes 90% of the screen width
        int widthScreen = (int)(UiUtils.getScreenDimensions(getContext()).x * 0.9);
        // For example, a 1080 px wide screen gives 972 px. The int cast drops the fraction, so
        // 1081 px (972.9) also gives 972. Only the width changes, and the cast assumes mContent's
        // parent is a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        layoutParams.width = widthScreen;

        mContent.setLayoutParams(layoutParams);
        invalidate();

        // The content background shape is applied from the same parameters before the image shape
        // is set.
        applyContentBackgroundShape(parameters);
        // Banner visual
        mImage.setGBSettingsShapeWithRules(parameters, SettingsConstants.ContentPosition.BOTTOM_OF_IMAGE);

        // Unlike the polaroid cell, the title here is limited to one line, uses 18 sp, and is
        // aligned to the view start instead of centred.
        mItemTitleView.initWidgetUI(parameters.mWidgetId);
        mItemTitleView.getTitleView().setMaxLines(1);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setTextSize(18);
        mItemTitleView.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        mItemTitleView.getTitleView().setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);

        // The settings fonts for the title and texts are applied after the fixed size and typeface
        // above.
        mItemTitleView.getTitleView().setGBSettingsFont(parameters.mTitleFont);
        viewTextTexts.setGBSettingsFont(parameters.mTextsFont);

        viewTextDateDay.setTextColor(parameters.mDateColor);
        viewTextDateMonth.setTextColor(parameters.mDateColor);
        viewTextDateTodayBullet.setTextColor(parameters.mDateColor);
        // The all-day icon and the date texts share mDateColor, and the oval badge uses
        // mDateBackgroundColor for both of its arguments.
        viewImageAllDayIcon.setImageBitmap(DataManager.instance().getSettingsIcon(new GBIcon("all_day", parameters.mDateColor)));
        viewDateContainer.setBackground(UiUtils.createOvalBackground(parameters.mDateBackgroundColor, parameters.mDateBackgroundColor));

        // Address and address icon
        viewTextAddress.setGBSettingsFont(parameters.mSubtitleFont);
        // The location icon takes the subtitle font colour so it matches the address text;
        // mSubtitleFont must not be null.
        viewImageAddessIcon.setImageBitmap(DataManager.instance().getSettingsIcon(new GBIcon("location", parameters.mSubtitleFont.getColor())));

        // No start padding on the infos when the cell has no background color
        int contentMarginSize = getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_items_padding);
        // Only the exact int value of Color.TRANSPARENT (0) removes the start padding. A colour
        // with zero alpha but other bits set still takes the fully padded branch.
        if (parameters.mCellBackgroundColor == Color.TRANSPARENT) {
            viewInfosContainer.setPadding(0, contentMarginSize, contentMarginSize, contentMarginSize);
        } else {
            viewInfosContainer.setPadding(contentMarginSize, contentMarginSize, contentMarginSize, contentMarginSize);
        }

        // Date text sizes depend on whether the date has a background color
        if (parameters.mDateBackgroundColor == Color.TRANSPARENT) {
            // getDimensionPixelSize returns pixels, so the size is passed with COMPLEX_UNIT_PX.
            // The default setTextSize unit is sp and would scale the value a second time.
            viewTextDateDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_banner_visual_day_size_without_bg));
            viewTextDateMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_banner_visual_month_size_without_bg));
            viewTextDateTodayBullet.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_banner_visual_bullet_size_without_bg));
        } else {
            viewTextDateDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_banner_visual_day_size_with_bg));
            viewTextDateMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_banner_visual_month_size_with_bg));
            viewTextDateTodayBullet.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_banner_visual_bullet_size_with_bg));
        }
    }

    /**
     * Uses the same order as the polaroid cell: all-day icon, then today bullet, then day and
     * month together, otherwise the badge is hidden. Here the strings are checked with
     * Utils.isStringValid.
     */
    public void setDateText(String dayText, String monthText, String todayBulletText, boolean isAllDay) {
        if (isAllDay) {
            viewDateContainer.setVisibility(VISIBLE);
            viewTextDateDay.setVisibility(GONE);
            viewTextDateMonth.setVisibility(GONE);
            viewTextDateTodayBullet.setVisibility(GONE);
            viewImageAllDayIcon.setVisibility(VISIBLE);

        } else {
            if (Utils.isStringValid(todayBulletText)) {
                viewDateContainer.setVisibility(VISIBLE);
                viewTextDateDay.setVisibility(GONE);
                viewTextDateMonth.setVisibility(GONE);
                viewTextDateTodayBullet.setVisibility(VISIBLE);
                viewTextDateTodayBullet.setText(todayBulletText);
            } else if (Utils.isStringValid(dayText) && Utils.isStringValid(monthText)) {
                viewTextDateDay.setVisibility(VISIBLE);
                viewTextDateMonth.setVisibility(VISIBLE);
                viewTextDateTodayBullet.setVisibility(GONE);
                viewDateContainer.setVisibility(VISIBLE);
                viewTextDateDay.setText(dayText);
                viewTextDateMonth.setText(monthText);
            } else {
                viewDateContainer.setVisibility(GONE);
            }
        }
    }

    /**
     * These getters let the caller set the title, time text and address, and toggle the address
     * container for each event.
     */
    public ItemTitleView getItemTitleView() {
        return mItemTitleView;
    }

    public GBTextView getViewTextTexts() {
        return viewTextTexts;
    }

    public GBTextView getViewTextAddress() {
        return viewTextAddress;
    }

    public ViewGroup getViewAddressContainer() {
        return viewAddressContainer;
    }

    /*****************************************
     * UI Parameters
     ******************************************/
    public static class UIParameters extends WidgetCommonBaseUIParameters {
        // WIDGET PARAMETER
        public GBSettingsFont mTitleFont;
        public GBSettingsFont mSubtitleFont;
        public int mDateColor;
        public int mDateBackgroundColor;
        public int mOverlayColor;
        public SettingsConstants.BulletDisplayType mBulletDisplay;

        @Override
        public boolean hasHorizontalMargins() {
            return true;
        }

        @Override
        public UIParameters generateWidgetParameters(String sectionId, String widgetId) {
            super.generateWidgetParameters(sectionId, widgetId);
            this.mTitleFont = WidgetsSettings.getGbsettingsWidgetsTitlefont(widgetId);
            this.mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsSubtitlefont(widgetId);
            // This assigns mTextFont, a field not declared in this class.
            this.mTextFont = WidgetsSettings.getGbsettingsWidgetsTextfont(widgetId);
            this.mDateColor = WidgetsSettings.getGbsettingsWidgetsDateColor(widgetId);
            this.mDateBackgroundColor = WidgetsSettings.getGbsettingsWidgetsDateBackgroundColor(widgetId);
            this.mOverlayColor = WidgetsSettings.getGbsettingsWidgetsOverlayColor(widgetId);
            this.mBulletDisplay = WidgetsSettings.getGbsettingsWidgetsBulletdisplay(widgetId);

            // mShowInfos is inherited and is overwritten with this widget's own show-infos
            // setting.
            mShowInfos = WidgetsSettings.getGbsettingsWidgetsShowinfos(widgetId);
            return this;
        }
    }
}
