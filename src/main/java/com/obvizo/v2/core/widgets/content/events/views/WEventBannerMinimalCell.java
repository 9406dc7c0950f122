/*
 * Displays one event as a banner as wide as the screen: an image with an overlay, a title, a time,
 * an address line with a location icon, and a round date badge. Each constructor inflates the same
 * layout into the inherited mContent container, and findViews resolves the child views from it.
 * UIParameters.generateWidgetParameters reads the widget's fonts, date colours, image effect and
 * alignment from WidgetsSettings. initUI applies those parameters, and setDateText chooses what
 * the date badge shows. The getters expose the image, overlay, title, time and address views so
 * callers can fill them with event data.
 */
package com.obvizo.v2.core.widgets.content.events.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

/**
 * Every view field stays null until findViews runs, and initUI and setDateText dereference them,
 * so findViews must have been called first.
 */
public class WEventBannerMinimalCell extends WidgetCommonCell {

    private GBImageView mImage;
    private ViewGroup mImageOverlay;

    private GBTextView mTime;
    private ItemTitleView mItemTitleView;
    private ImageView mAddressIcon;
    private GBTextView mAddressText;

    /**
     * These views make up the date badge. setDateText shows exactly one of three contents at a
     * time: day with month, the today bullet, or the all-day icon.
     */
    private GBTextView mDateDay;
    private GBTextView mDateMonth;
    private GBTextView mDateTodayBullet;
    private ImageView mDateAllDayIcon;
    private ViewGroup mDateContainer;
    private ViewGroup mAddressContainer;

    private LinearLayout mContainerInfos;

    /**
     * Each constructor inflates into mContent after the super call, so the superclass constructor
     * must already have set mContent. The final true attaches the inflated layout to it.
     */
    public WEventBannerMinimalCell(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_event_banner_minimal_cell, mContent, true);
    }

    public WEventBannerMinimalCell(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_event_banner_minimal_cell, mContent, true);
    }

    public WEventBannerMinimalCell(final Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_event_banner_minimal_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        mImage = (GBImageView)findViewById(R.id.cell_image);
        mImageOverlay = (ViewGroup)findViewById(R.id.cell_image_overlay);
        mTime = (GBTextView)findViewById(R.id.cell_time);
        mItemTitleView = (ItemTitleView)findViewById(R.id.cell_title);
        mAddressIcon = (ImageView)findViewById(R.id.cell_address_icon);
        mAddressText = (GBTextView)findViewById(R.id.cell_address_text);
        mAddressContainer = (ViewGroup)findViewById(R.id.cell_address_container);

        mDateContainer = (ViewGroup)findViewById(R.id.cell_date_container);
        mDateDay = (GBTextView)findViewById(R.id.cell_date_day);
        mDateMonth = (GBTextView)findViewById(R.id.cell_date_day_month);
        mDateTodayBullet = (GBTextView)findViewById(R.id.cell_date_today_bullet);
        mDateAllDayIcon = (ImageView)findViewById(R.id.cell_date_allday_icon);
        mContainerInfos = (LinearLayout)findViewById(R.id.layoutWEventBannerMinimalInfosContainer);
    }

    /**
     * Holds the settings snapshot for one widget, filled by generateWidgetParameters and read by
     * initUI.
     */
    public static class UIParameters extends WidgetCommonBaseUIParameters {
        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        public GBSettingsFont mUneTextsFont;

        public int mUneDateColor;
        public int mUneDateBackgroundColor;

        public int mContentAlignGravity;
        public int mTextAlignment;
        public int mEffectImage;

        public SettingsConstants.BulletDisplayType mBulletDisplay;

        public UIParameters() {
        }

        @Override
        public UIParameters generateWidgetParameters(String sectionId, String widgetId) {
            // The base call fills the inherited fields first. This method then adds the
            // banner-specific settings and returns itself so calls can be chained.
            super.generateWidgetParameters(sectionId, widgetId);
            this.mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetitlefont(widgetId);
            this.mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnesubtitlefont(widgetId);
            this.mUneTextsFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetextfont(widgetId);
            this.mUneDateColor = WidgetsSettings.getGbsettingsWidgetsUneDateColor(widgetId);
            this.mUneDateBackgroundColor = WidgetsSettings.getGbsettingsWidgetsUneDateBackgroundColor(widgetId);
            this.mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId);
            this.mBulletDisplay = WidgetsSettings.getGbsettingsWidgetsBulletdisplay(widgetId);
            // mShowInfos is an inherited field and is assigned here from the widget's settings.
            this.mShowInfos = WidgetsSettings.getGbsettingsWidgetsShowinfos(widgetId);
            // Gravity.CENTER and View.TEXT_ALIGNMENT_CENTER are passed with the widget id for
            // these two lookups.
            this.mContentAlignGravity = WidgetsSettings.getGbsettingsWidgetsContentAlignGravity(widgetId, Gravity.CENTER);
            this.mTextAlignment = WidgetsSettings.getGbsettingsWidgetsTextAlign(widgetId, View.TEXT_ALIGNMENT_CENTER);
            return this;
        }
    }

    /**
     * Uses the child views, so it must run after findViews. It reads every field of data. Only the
     * address icon colour has an explicit branch for a null mUneSubtitleFont.
     */
    public void initUI(final UIParameters data) {

        super.initUI(data);
        // The cast assumes mContent sits in a FrameLayout. Its width is forced to the full screen
        // width so the banner spans the display.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)mContent.getLayoutParams();
        lp.width = UiUtils.getScreenWidth(getContext());
        mContent.setLayoutParams(lp);
        invalidate();
        // Applies the configured image effect to the info container rather than to the image view.
        UiUtils.generateEffectImageOverlay(data.mEffectImage, mContainerInfos);
        mItemTitleView.initWidgetUI(data.mWidgetId);
        // setTextSize with a single argument uses scaled pixels, so the title is 30sp. It shows at
        // most three lines and is cut with an ellipsis at the end.
        mItemTitleView.getTitleView().setTextSize(30);
        mItemTitleView.getTitleView().setMaxLines(3);
        mItemTitleView.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setGBSettingsFont(data.mUneTitleFont);
        mTime.setGBSettingsFont(data.mUneTextsFont);

        mDateDay.setTextColor(data.mUneDateColor);
        mDateMonth.setTextColor(data.mUneDateColor);
        mDateTodayBullet.setTextColor(data.mUneDateColor);

        // The all-day icon is tinted with the same date colour as the day, month and bullet text.
        GBIcon icon = new GBIcon("all_day", data.mUneDateColor);
        mDateAllDayIcon.setImageBitmap(DataManager.instance().getSettingsIcon(icon));

        // Both colour arguments of the oval are the date background colour.
        mDateContainer.setBackground(UiUtils.createOvalBackground(data.mUneDateBackgroundColor, data.mUneDateBackgroundColor));

        mAddressText.setGBSettingsFont(data.mUneSubtitleFont);

        // The location icon takes the subtitle font's colour, or white when no subtitle font is
        // configured.
        GBIcon addressIcon = new GBIcon();
        addressIcon.setIconKey("location");
        if(data.mUneSubtitleFont != null) {
            addressIcon.setColor(data.mUneSubtitleFont.getColor());
        }
        else {
            addressIcon.setColor(Color.WHITE);
        }

        mAddressIcon.setImageBitmap(DataManager.instance().getSettingsIcon(addressIcon));
        // The same gravity goes to the container and to each text view, and the same text
        // alignment goes to the title, time and address, so the whole block lines up as one.
        mContainerInfos.setGravity(data.mContentAlignGravity);
        mItemTitleView.setGravity(data.mContentAlignGravity);
        mTime.setGravity(data.mContentAlignGravity);
        mAddressText.setGravity(data.mContentAlignGravity);

        mItemTitleView.getTitleView().setTextAlignment(data.mTextAlignment);
        mTime.setTextAlignment(data.mTextAlignment);
        mAddressText.setTextAlignment(data.mTextAlignment);

        // A background colour of 0 is Color.TRANSPARENT, so in that case the badge uses the
        // without_bg circle and text sizes; any other colour uses the with_bg set.
        // getDimensionPixelSize returns pixels, which is why COMPLEX_UNIT_PX is passed.
        if (data.mUneDateBackgroundColor == 0) {
            ViewGroup.LayoutParams dateContainerLayoutParams = mDateContainer.getLayoutParams();
            dateContainerLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.widget_event_banner_minimal_circle_size_without_bg);
            dateContainerLayoutParams.width = getResources().getDimensionPixelSize(R.dimen.widget_event_banner_minimal_circle_size_without_bg);
            mDateContainer.setLayoutParams(dateContainerLayoutParams);

            mDateDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_banner_minimal_day_size_without_bg));
            mDateMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_banner_minimal_month_size_without_bg));
            mDateTodayBullet.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_banner_minimal_bullet_size_without_bg));
        } else {
            ViewGroup.LayoutParams dateContainerLayoutParams = mDateContainer.getLayoutParams();
            dateContainerLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.widget_event_banner_minimal_circle_size_with_bg);
            dateContainerLayoutParams.width = getResources().getDimensionPixelSize(R.dimen.widget_event_banner_minimal_circle_size_with_bg);
            mDateContainer.setLayoutParams(dateContainerLayoutParams);

            mDateDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_banner_minimal_day_size_with_bg));
            mDateMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_banner_minimal_month_size_with_bg));
            mDateTodayBullet.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_banner_minimal_bullet_size_with_bg));
        }
    }

    /**
     * The checks run in priority order. allDay wins over a bulletText accepted by
     * Utils.isStringNonNull, which wins over day and month. Day and month are used only when both
     * pass that check; otherwise the badge container is hidden. Example: allDay false, bulletText
     * set and day "12" show only the bullet.
     */
    public void setDateText(String day, String month, String bulletText, boolean allDay) {
        if (allDay) {
            mDateContainer.setVisibility(View.VISIBLE);

            mDateDay.setVisibility(View.GONE);
            mDateMonth.setVisibility(View.GONE);
            mDateTodayBullet.setVisibility(View.GONE);
            mDateAllDayIcon.setVisibility(View.VISIBLE);
        } else if (Utils.isStringNonNull(bulletText)) {
            mDateContainer.setVisibility(View.VISIBLE);

            mDateDay.setVisibility(View.GONE);
            mDateMonth.setVisibility(View.GONE);
            mDateAllDayIcon.setVisibility(View.GONE);
            mDateTodayBullet.setVisibility(View.VISIBLE);
            mDateTodayBullet.setText(bulletText);
        } else if (Utils.isStringNonNull(day) && Utils.isStringNonNull(month)) {
            mDateDay.setVisibility(View.VISIBLE);
            mDateMonth.setVisibility(View.VISIBLE);
            mDateTodayBullet.setVisibility(View.GONE);
            mDateAllDayIcon.setVisibility(View.GONE);

            mDateContainer.setVisibility(View.VISIBLE);
            mDateDay.setText(day);
            mDateMonth.setText(month);
        }
        else {
            // Hiding the container hides the whole badge, so the children's visibilities are left
            // unchanged.
            mDateContainer.setVisibility(View.GONE);
        }
    }

    /**
     * These getters return the views resolved by findViews, so they return null until it has run.
     */
    public GBImageView getImage() {
        return mImage;
    }

    public ViewGroup getImageOverlay() {
        return mImageOverlay;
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

}
