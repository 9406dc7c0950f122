/*
 * A grid cell view for an event highlight widget: it inflates its layout into the base cell's
 * content area, styles it from per-widget settings, and shows a date badge. The nested parameters
 * class reads a widget's settings by key into public fields. initUI casts its argument to that
 * class and applies title and subtitle fonts, date colors, oval date backgrounds and an image
 * effect overlay, using views that findViews has looked up. setDateText then picks one of four
 * display states and gives the same state to two parallel date badges, a primary one and an
 * "Above" one. Getters expose inner views so callers can fill and place content.
 */
package com.obvizo.v2.core.widgets.content.events.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.SquareImageView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.GBIcon;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.v2.data.SettingsConstants;

/**
 * A cell with two copies of the date badge, so the layout can show the date in either spot while
 * this class keeps both in step.
 */
public class WEventHighlightGridCell extends WidgetCommonCell {

    /**
     * Layout resource inflated into the inherited mContent container by init.
     */
    private static final int LAYOUT_ID = R.layout.widget_event_highlight_grid_cell_layout;
    private ItemTitleView mItemTitleView;
    private GBTextView viewTextSubtitle;
    private SquareImageView viewImageBackground;
    private LinearLayout viewLinearContainer, viewTitleContainer;
    private GBTextView viewTextDay, viewTextMonth, viewTextTodayBullet;
    private ImageView viewImageAllDayIcon;
    private ViewGroup viewContainerDate;
    /**
     * The "Above" fields mirror the primary date fields one for one and are updated alongside
     * them.
     */
    private GBTextView viewTextDayAbove, viewTextMonthAbove, viewTextTodayBulletAbove;
    private ImageView viewImageAllDayIconAbove;
    private ViewGroup viewContainerDateAbove;

    public WEventHighlightGridCell(Context context) {
        super(context);
        init(context);
    }

    public WEventHighlightGridCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WEventHighlightGridCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Called by every constructor after super, so the layout is attached before the view lookups
     * in findViews can find these ids.
     */
    private void init(Context context){
        // attachToRoot is true, so the inflated children become part of mContent directly.
        LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
    }

    @Override
    protected void findViews() {
        mItemTitleView = findViewById(R.id.tvWEventHighlightTitle);
        viewTextSubtitle = findViewById(R.id.tvWEventHighlightSubtitle);
        viewImageBackground = findViewById(R.id.ivWEventHighlightGridBackgroundImage);

        viewLinearContainer = findViewById(R.id.layoutWEventHighlightGridInfosContainer);
        viewTitleContainer = findViewById(R.id.layoutTitleContainer);
        viewTextDay = findViewById(R.id.tvWEventHighlightGridDateDay);
        viewTextMonth = findViewById(R.id.tvWEventHighlightGridDateMonth);
        viewTextTodayBullet = findViewById(R.id.tvWEventHighlightDateTodayBullet);
        viewImageAllDayIcon = findViewById(R.id.ivWEventHighlightDateAllDayIcon);
        viewContainerDate = findViewById(R.id.layoutWEventHighlightGridDateContainer);

        viewTextDayAbove = findViewById(R.id.tvWEventHighlightGridDateDayAbove);
        viewTextMonthAbove = findViewById(R.id.tvWEventHighlightGridDateMonthAbove);
        viewTextTodayBulletAbove = findViewById(R.id.tvWEventHighlightDateTodayBulletAbove);
        viewImageAllDayIconAbove = findViewById(R.id.ivWEventHighlightDateAllDayIconAbove);
        viewContainerDateAbove = findViewById(R.id.layoutWEventHighlightGridDateContainerAbove);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters parameter) {
        super.initUI(parameter);

        // The caller must pass a WEventHighlightGridUIParameters; any other subtype makes this
        // cast throw ClassCastException.
        WEventHighlightGridUIParameters params = (WEventHighlightGridUIParameters) parameter;

        mItemTitleView.initWidgetUI(params.mWidgetId);

        //The max size of the title is 2 lines
        mItemTitleView.getTitleView().setMaxLines(2);
        // Text longer than the two-line limit is cut with an ellipsis at the end instead of being
        // clipped.
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setTextSize(20f);
        mItemTitleView.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        mItemTitleView.getTitleView().setGBSettingsFont(params.mTitleFont);
        viewTextSubtitle.setGBSettingsFont(params.mSubtitleFont);

        //DATE CUSTOMISATION
        viewTextDay.setTextColor(params.mDateColor);
        viewTextMonth.setTextColor(params.mDateColor);
        viewTextTodayBullet.setTextColor(params.mDateColor);
        // SRC_IN keeps the icon's shape and replaces its colored pixels with the date color.
        viewImageAllDayIcon.setColorFilter(params.mDateColor, PorterDuff.Mode.SRC_IN);

        // One icon keyed "all_day" in the date color is built once and its bitmap is used for both
        // badges.
        GBIcon icon = new GBIcon("all_day", params.mDateColor);
        viewImageAllDayIcon.setImageBitmap(DataManager.instance().getSettingsIcon(icon));

        viewTextDayAbove.setTextColor(params.mDateColor);
        viewTextMonthAbove.setTextColor(params.mDateColor);
        viewTextTodayBulletAbove.setTextColor(params.mDateColor);
        // The Above icon gets the bitmap but, unlike the primary icon, no color filter.
        viewImageAllDayIconAbove.setImageBitmap(DataManager.instance().getSettingsIcon(icon));

        int mDateBackgroundColor = params.mDateBackgroundColor;
        // The same color is passed for both arguments, so the two colors of the oval match; each
        // container gets its own drawable instance.
        viewContainerDate.setBackground(UiUtils.createOvalBackground(mDateBackgroundColor, mDateBackgroundColor));
        viewContainerDateAbove.setBackground(UiUtils.createOvalBackground(mDateBackgroundColor, mDateBackgroundColor));

        // mEffectImage comes from the widget settings and is 0 unless generateWidgetParameters set
        // it.
        UiUtils.generateEffectImageOverlay(params.mEffectImage, viewLinearContainer);
    }

    /**
     * Cases are checked in order and the first match wins: all-day event, then a non-null today
     * bullet, then a non-null day and month pair, else no date. For example, isAllDayEvent true
     * with a bullet of "Today" shows only the all-day icon and ignores the bullet text.
     */
    public void setDateText(String dateDayTextShown, String dateMonthTextShown, String textTodayBullet, boolean isAllDayEvent) {
        if (isAllDayEvent){
            viewContainerDate.setVisibility(VISIBLE);
            viewTextDay.setVisibility(GONE);
            viewTextMonth.setVisibility(GONE);
            viewTextTodayBullet.setVisibility(GONE);
            viewImageAllDayIcon.setVisibility(VISIBLE);

            viewContainerDateAbove.setVisibility(VISIBLE);
            viewTextDayAbove.setVisibility(GONE);
            viewTextMonthAbove.setVisibility(GONE);
            viewTextTodayBulletAbove.setVisibility(GONE);
            viewImageAllDayIconAbove.setVisibility(VISIBLE);
        }
        else if (Utils.isStringNonNull(textTodayBullet)){
            viewContainerDateAbove.setVisibility(VISIBLE);
            viewTextDayAbove.setVisibility(GONE);
            viewTextMonthAbove.setVisibility(GONE);
            viewTextTodayBulletAbove.setVisibility(VISIBLE);
            viewTextTodayBulletAbove.setText(textTodayBullet);

            viewContainerDate.setVisibility(VISIBLE);
            viewTextDay.setVisibility(GONE);
            viewTextMonth.setVisibility(GONE);
            viewTextTodayBullet.setVisibility(VISIBLE);
            viewTextTodayBullet.setText(textTodayBullet);

        }
        else if (Utils.isStringNonNull(dateDayTextShown) && Utils.isStringNonNull(dateMonthTextShown)){
            viewTextDayAbove.setVisibility(VISIBLE);
            viewTextMonthAbove.setVisibility(VISIBLE);
            viewTextTodayBulletAbove.setVisibility(GONE);
            viewContainerDateAbove.setVisibility(VISIBLE);
            viewTextDayAbove.setText(dateDayTextShown);
            viewTextMonthAbove.setText(dateMonthTextShown);

            viewTextDay.setVisibility(VISIBLE);
            viewTextMonth.setVisibility(VISIBLE);
            viewTextTodayBullet.setVisibility(GONE);
            viewContainerDate.setVisibility(VISIBLE);
            viewTextDay.setText(dateDayTextShown);
            viewTextMonth.setText(dateMonthTextShown);
        }

        else {
            // Only the containers are hidden here; the children keep whatever visibility an
            // earlier call gave them.
            viewContainerDateAbove.setVisibility(GONE);
            viewContainerDate.setVisibility(GONE);
        }



    }

    /**
     * These getters return the inner views so a caller can set text, images and placement after
     * initUI.
     */
    public ItemTitleView getItemTitleView() {
        return mItemTitleView;
    }

    public SquareImageView getViewImageBackground() {
        return viewImageBackground;
    }

    public GBTextView getViewTextSubtitle() {
        return viewTextSubtitle;
    }

    public GBTextView getViewTextDay() {
        return viewTextDay;
    }

    public GBTextView getViewTextMonth() {
        return viewTextMonth;
    }

    public ViewGroup getViewContainerDate() {
        return viewContainerDate;
    }

    public ViewGroup getViewContainerDateAbove() {
        return viewContainerDateAbove;
    }

    public LinearLayout getViewLinearContainer() {
        return viewLinearContainer;
    }

    public LinearLayout getTitleContainer() {
        return viewTitleContainer;
    }

    /**
     * Settings holder filled from WidgetsSettings for a given widget key and handed to initUI.
     */
    public static class WEventHighlightGridUIParameters extends WidgetCommonBaseUIParameters {

        public int mDateColor;
        public int mDateBackgroundColor;
        public int mContentAlignGravity;
        public int mTextAlign;
        public SettingsConstants.BulletDisplayType mBulletDisplay;
        /**
         * Stays 0 until generateWidgetParameters reads the real setting.
         */
        public int mEffectImage = 0;

        @Override
        public WEventHighlightGridUIParameters generateWidgetParameters(String widgetId, String widgetKey) {
            // The inherited fields are filled first; mShowInfos, mTitleFont and mSubtitleFont are
            // assigned below after this call, so the values read here are the ones that remain.
            super.generateWidgetParameters(widgetId, widgetKey);

            mDateColor = WidgetsSettings.getGbsettingsWidgetsDateColor(widgetKey);
            mDateBackgroundColor = WidgetsSettings.getGbsettingsWidgetsDateBackgroundColor(widgetKey);
            // Supplies TOP | LEFT as the default content gravity and RIGHT as the default text
            // alignment.
            mContentAlignGravity = WidgetsSettings.getGbsettingsWidgetsContentAlignGravity(widgetKey, Gravity.TOP | Gravity.LEFT);
            mTextAlign = WidgetsSettings.getGbsettingsWidgetsTextAlign(widgetKey, Gravity.RIGHT);
            mBulletDisplay = WidgetsSettings.getGbsettingsWidgetsBulletdisplay(widgetKey);
            mShowInfos = WidgetsSettings.getGbsettingsWidgetsShowinfos(widgetKey);
            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetKey);
            mTitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightTitlefont(widgetKey);
            mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightSubtitlefont(widgetKey);

            // Returns this so creation and filling can be chained, as in new
            // WEventHighlightGridUIParameters().generateWidgetParameters(id, key).
            return this;
        }
    }
}
