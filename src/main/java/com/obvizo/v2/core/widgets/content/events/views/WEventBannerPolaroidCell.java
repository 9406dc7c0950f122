/*
 * Builds a full-screen event banner cell in a polaroid layout and fills its look from per-widget
 * settings. Each constructor inflates the cell layout into the inherited mContent container.
 * findViews binds the child views into fields; initUI reads them, so findViews must have run
 * before initUI is called. initUI sizes the content to the screen and styles the title, time, date
 * badge and address from a UIParameters that generateWidgetParameters has filled. setDateText then
 * picks which form of the date badge is shown, and the getters let callers fill in the event data.
 */
package com.obvizo.v2.core.widgets.content.events.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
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

public class WEventBannerPolaroidCell extends WidgetCommonCell {

    private GBImageView mImage;
    private GBTextView mTime;
    private ItemTitleView mItemTitleView;

    //Address
    private GBTextView mAddressText;
    private ImageView mAddressIcon;
    private ViewGroup mAddressContainer;

    // Date
    private ViewGroup mDateContainer;
    private GBTextView mDateDay;
    private GBTextView mDateMonth;
    private GBTextView mDateTodayBullet;
    private ImageView mDateAllDayIcon;

    /**
     * mContent comes from WidgetCommonCell and must already exist when super returns; the layout
     * is attached to it as children, not returned as a separate view.
     */
    public WEventBannerPolaroidCell(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_event_banner_polaroid_cell, mContent, true);
    }

    public WEventBannerPolaroidCell(Context context, AttributeSet attrs){
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_event_banner_polaroid_cell, mContent, true);
    }

    public WEventBannerPolaroidCell(Context context){
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_event_banner_polaroid_cell, mContent, true);
    }

    /**
     * Until this runs, every view field is null. The month text is bound to the
     * cell_date_day_month id, not cell_date_month.
     */
    @Override
    protected void findViews() {
        mImage = (GBImageView) findViewById(R.id.cell_image);
        mTime = (GBTextView) findViewById(R.id.cell_time);
        mItemTitleView = (ItemTitleView) findViewById(R.id.cell_title);
        mAddressIcon = (ImageView) findViewById(R.id.cell_address_icon);
        mAddressText = (GBTextView) findViewById(R.id.cell_address_text);
        mAddressContainer = (ViewGroup) findViewById(R.id.cell_address_container);

        // Date
        mDateContainer = (ViewGroup) findViewById(R.id.cell_date_container);
        mDateDay = (GBTextView) findViewById(R.id.cell_date_day);
        mDateMonth = (GBTextView) findViewById(R.id.cell_date_day_month);
        mDateTodayBullet = (GBTextView) findViewById(R.id.cell_date_today_bullet);
        mDateAllDayIcon = (ImageView) findViewById(R.id.cell_date_allday_icon);
    }

    public void initUI(UIParameters parameters) {
        super.initUI(parameters);

        // The cast only holds if mContent's parent is a FrameLayout, since the parent decides the
        // LayoutParams type; any other parent throws ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        // Main Container Layout Params
        layoutParams.height = UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), false, true, parameters.mSectionId);
        // Height is the screen height less the status bar for this section, and width is the full
        // screen width, so the content fills the visible screen.
        layoutParams.width = UiUtils.getScreenWidth(getContext());
        mContent.setLayoutParams(layoutParams);
        invalidate();

        mItemTitleView.initWidgetUI(parameters.mWidgetId);
        // The title allows at most two lines and ends with an ellipsis when cut; setTextSize(30)
        // is in sp. The settings font is applied after the fixed size and bold typeface.
        mItemTitleView.getTitleView().setMaxLines(2);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setTextSize(30);
        mItemTitleView.getTitleView().setGravity(Gravity.CENTER);
        mItemTitleView.getTitleView().setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        mItemTitleView.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        mItemTitleView.getTitleView().setGBSettingsFont(parameters.mUneTitleFont);

        //Time
        mTime.setGBSettingsFont(parameters.mUneTextsFont);

        //Date
        mDateDay.setTextColor(parameters.mUneDateColor);
        mDateMonth.setTextColor(parameters.mUneDateColor);
        mDateTodayBullet.setTextColor(parameters.mUneDateColor);
        // The all-day icon is fetched through DataManager with mUneDateColor, so it matches the
        // day, month and bullet text colours set just above.
        mDateAllDayIcon.setImageBitmap(DataManager.instance().getSettingsIcon(new GBIcon("all_day", parameters.mUneDateColor)));
        // The same colour is passed as both arguments, so the oval badge behind the date has a
        // single colour.
        mDateContainer.setBackground(UiUtils.createOvalBackground(parameters.mUneDateBackgroundColor, parameters.mUneDateBackgroundColor));

        // Address
        mAddressText.setGBSettingsFont(parameters.mUneSubtitleFont);
        // The location icon takes the subtitle font's colour so it matches the address text;
        // mUneSubtitleFont must not be null here.
        mAddressIcon.setImageBitmap(DataManager.instance().getSettingsIcon(new GBIcon("location", parameters.mUneSubtitleFont.getColor())));
    }

    /**
     * Shows the first case that applies: an all-day icon, then a today bullet, then day and month
     * together, and otherwise the badge is hidden. For example, ("12", "JUN", null, false) shows
     * the day and month, while ("12", null, null, false) hides the whole badge because both
     * strings are needed.
     */
    public void setDateText(String dayText, String monthText, String todayBulletText, boolean isAllDay) {
        if (isAllDay) {
            mDateContainer.setVisibility(VISIBLE);
            mDateDay.setVisibility(GONE);
            mDateMonth.setVisibility(GONE);
            mDateTodayBullet.setVisibility(GONE);
            mDateAllDayIcon.setVisibility(VISIBLE);
        } else {
            // A bullet text takes priority over day and month text; a check through
            // Utils.isStringNonNull decides whether it is used.
            if (Utils.isStringNonNull(todayBulletText)) {
                mDateContainer.setVisibility(VISIBLE);
                mDateDay.setVisibility(GONE);
                mDateMonth.setVisibility(GONE);
                mDateTodayBullet.setVisibility(VISIBLE);
                mDateTodayBullet.setText(todayBulletText);
            } else if (Utils.isStringNonNull(dayText) && Utils.isStringNonNull(monthText)) {
                mDateDay.setVisibility(VISIBLE);
                mDateMonth.setVisibility(VISIBLE);
                mDateTodayBullet.setVisibility(GONE);
                mDateContainer.setVisibility(VISIBLE);
                mDateDay.setText(dayText);
                mDateMonth.setText(monthText);
            } else {
                mDateContainer.setVisibility(GONE);
            }

        }
    }

    /**
     * These getters expose the bound views so the caller can set the image, time, title and
     * address for each event.
     */
    public GBImageView getImage() {
        return mImage;
    }

    public GBTextView getTime() {
        return mTime;
    }

    public ItemTitleView getItemTitleView() {
        return mItemTitleView;
    }

    public GBTextView getAddressText() {
        return mAddressText;
    }

    public ViewGroup getAddressContainer() {
        return mAddressContainer;
    }

    /*****************************************
     * UI Parameters
     ******************************************/
    public static class UIParameters extends WidgetCommonBaseUIParameters {
        /**
         * Every field here is set by generateWidgetParameters from WidgetsSettings for the given
         * widget id and is read by the cell's initUI.
         */
        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        public GBSettingsFont mUneTextsFont;
        public int mUneDateColor;
        public int mUneDateBackgroundColor;
        public int mEffectImage;
        public SettingsConstants.BulletDisplayType mBulletDisplay;

        @Override
        public UIParameters generateWidgetParameters(String sectionId, String widgetId) {
            // The base call runs first so the inherited fields are ready before this level's
            // fields are set. The method returns this, so a call can be chained straight into
            // initUI.
            super.generateWidgetParameters(sectionId, widgetId);

            this.mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetId);
            this.mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetId);
            this.mUneTextsFont = WidgetsSettings.getGbsettingsWidgetsUnetextfont(widgetId);
            this.mUneDateColor = WidgetsSettings.getGbsettingsWidgetsUneDateColor(widgetId);
            this.mUneDateBackgroundColor = WidgetsSettings.getGbsettingsWidgetsUneDateBackgroundColor(widgetId);
            this.mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId);
            this.mBulletDisplay = WidgetsSettings.getGbsettingsWidgetsBulletdisplay(widgetId);

            // mShowInfos is an inherited field and is overwritten here with this widget's own
            // setting.
            mShowInfos = WidgetsSettings.getGbsettingsWidgetsShowinfos(widgetId);
            return this;
        }
    }
}
