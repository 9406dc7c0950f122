/*
 * Card-style event row view whose layout is inflated into CommonCell2's content area. initUI must
 * run before the getters and show or hide methods. It looks up every child view and applies
 * section-wide styling: background, oval date bullet, fonts, thumbnail shape, RTL, buy button
 * style and divider. Until then the view fields are null, and only toggleDateContainer and
 * setOnActionButtonClickListener guard against that. Per-row state is then set through the getters
 * and the show, hide and toggle methods, as EventListCardIndicator.refreshCell does.
 * EventsListCellUIParameters adds the event-specific section settings to the common list
 * parameters.
 */
package com.obvizo.v2.core.events.list.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout;
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.buttons.GBButton;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.GBIcon;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class EventListCardCell extends CommonCell2 {

    /**
     * The layout resource that each constructor inflates.
     */
    private static final int ID = R.layout.event_list_card_cell;
    private static final String TAG = EventListCardCell.class.getSimpleName();

    private ViewGroup mDateContainer;
    private GBImageView mImage;
    private GBTextView mInfos;
    private ItemTitleView mItemTitleView;
    private GBLinearLayout mSubTitleContainer;
    private ImageView mSubTitleIcon;
    private GBTextView mSubtitle;
    private GBButton mBuyButton;
    private AppCompatImageView mAllDayIcon;
    private GBRelativeLayout mCellContainer;
    private ImageView mCustomDivider;

    @SuppressWarnings("ResourceType")
    public EventListCardCell(Context context) {
        super(context);
        // The layout is inflated and attached to mContent, which CommonCell2 provides. Child
        // lookups are deferred to initUI.
        LayoutInflater.from(context).inflate(ID, this.mContent, true);
    }

    @SuppressWarnings("ResourceType")
    public EventListCardCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(ID, this.mContent, true);
    }

    @SuppressWarnings("ResourceType")
    public EventListCardCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ID, this.mContent, true);
    }

    public void initUI(EventsListCellUIParameters parameters) {
        // Initialize item layout
        super.initUI(parameters);
        // Used below to read the larger text sizes from dimension resources.
        Resources res = this.getResources();

        mDateContainer = (ViewGroup) findViewById(R.id.event_date_indicator);
        mImage = (GBImageView) findViewById(R.id.event_image);
        mItemTitleView = (ItemTitleView) findViewById(R.id.event_title);
        mSubTitleContainer = (GBLinearLayout) findViewById(R.id.event_subtitle_container);
        mSubTitleIcon = (ImageView) findViewById(R.id.event_subtitle_icon);
        mSubtitle = (GBTextView) findViewById(R.id.event_subtitle);
        mInfos = (GBTextView) findViewById(R.id.event_infos);
        mBuyButton = (GBButton) findViewById(R.id.event_action_button);
        mCustomDivider = (ImageView) findViewById(R.id.custom_cell_divider);
        mCellContainer = (GBRelativeLayout) findViewById(R.id.event_list_cell_container);
        // The all-day icon is searched for inside the date container, so the layout must place it
        // under event_date_indicator.
        mAllDayIcon = (AppCompatImageView) mDateContainer.findViewById(R.id.event_date_all_day_icon);

        // Set background color
        setBackgroundColor(parameters.mCellBackgroundColor);

        // Set bullet shape and color
        mDateContainer.setBackground(UiUtils.createOvalBackground(parameters.mDateBackgroundColor, parameters.mDateBackgroundColor));

        // If background color is transparent or the same as cell background, make the text bigger
        if (parameters.mDateBackgroundColor == 0
                || parameters.mDateBackgroundColor == parameters.mCellBackgroundColor) {
            // Set bigger font size
            GBTextView day = (GBTextView) mDateContainer.findViewById(R.id.event_date_day);
            GBTextView month = (GBTextView) mDateContainer.findViewById(R.id.event_date_month);
            GBTextView today_bullet = (GBTextView) mDateContainer.findViewById(R.id.event_date_today_bullet);
            // getDimensionPixelSize returns pixels, so COMPLEX_UNIT_PX applies the sizes without
            // scaling them a second time, as the default sp unit would.
            day.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.event_list_day_textsize_big));
            month.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.event_list_month_textsize_big));
            today_bullet.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.event_list_now_mention_textsize_big));
        }

        // Image
        if (parameters.mShowThumb) {
            // The thumbnail is only ever made visible here. When thumbnails are off, refreshCell
            // sets it to GONE for each row.
            mImage.setVisibility(View.VISIBLE);
        }
        // The image corners or outline follow the section's shape setting.
        mImage.setGBSettingsShape(Settings.getGbsettingsSectionsShape(parameters.mSectionId));

        // Item title
        mItemTitleView.initUI(parameters.mSectionId);
        mItemTitleView.getTitleView().setGBSettingsFont(parameters.mTitleFont);
        // Long titles are capped at three lines and cut with a trailing ellipsis.
        mItemTitleView.getTitleView().setMaxLines(3);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);

        // Infos and subtitle
        if (parameters.mShowInfos) {
            mInfos.setGBSettingsFont(parameters.mInfosFont);
            mInfos.setVisibility(View.VISIBLE);

            mSubtitle.setGBSettingsFont(parameters.mSubtitleFont);
            // The location icon takes the subtitle font's color so it matches the address text
            // next to it.
            GBIcon locationIcon = new GBIcon();
            locationIcon.setIconKey("location");
            locationIcon.setColor(parameters.mSubtitleFont.getColor());
            mSubTitleIcon.setImageBitmap(DataManager.instance().getSettingsIcon(locationIcon));
            // Only the subtitle text is made visible here. Whether its container shows is decided
            // per row in refreshCell, depending on whether an address exists.
            mSubtitle.setVisibility(View.VISIBLE);
        } else {
            // With infos off, both the hour line and the whole address container are hidden.
            mInfos.setVisibility(View.GONE);
            mSubTitleContainer.setVisibility(View.GONE);
        }

        // Buy button
        GBButtonGlobalStyleHelper.startHelperButton(mBuyButton).styleButtonWithLevel(1, parameters.mBuyButtonSettings);

        // Set rtl property
        mSubTitleContainer.setIsRtl(parameters.mIsRtl);
        // The custom containers get the RTL flag. The three text views get right gravity
        // separately, because their gravity is set on each view.
        mCellContainer.setIsRtl(parameters.mIsRtl);
        if (parameters.mIsRtl) {
            mItemTitleView.getTitleView().setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
            mInfos.setGravity(Gravity.RIGHT);
        }

        // The divider drawable is built from the section's divider type and color and rendered on
        // a software layer.
        Drawable background = UiUtils.getListSeparator(getContext(), parameters.mDividerType, parameters.mDividerColor);
        mCustomDivider.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mCustomDivider.setImageDrawable(background);
    }

    @Override
    public void showDivider(boolean show) {
        // GONE rather than INVISIBLE, so a row without a divider, such as the last one, reserves
        // no space for it.
        mCustomDivider.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public ViewGroup getDateContainer() {
        return mDateContainer;
    }

    public ImageView getImageV() {
        return mImage;
    }

    public GBTextView getTitleV() {
        return mItemTitleView.getTitleView();
    }

    public ItemTitleView getItemTitleView() {
        return mItemTitleView;
    }

    public GBTextView getSubtitleV() {
        return mSubtitle;
    }

    public ViewGroup getSubtitleContainerV() {
        return mSubTitleContainer;
    }

    public GBTextView getInfosV() {
        return mInfos;
    }

    public GBButton getBuyButton() {
        return mBuyButton;
    }

    public AppCompatImageView getAllDayIcon() {
        return mAllDayIcon;
    }

    /**
     * The day, month and today texts are hidden in favor of the icon. hideAllDayIcon only hides
     * the icon and leaves these texts as they are.
     */
    public void showAllDayIcon() {
        mDateContainer.findViewById(R.id.event_date_day).setVisibility(View.GONE);
        mDateContainer.findViewById(R.id.event_date_month).setVisibility(View.GONE);
        mDateContainer.findViewById(R.id.event_date_today_bullet).setVisibility(View.GONE);
        mAllDayIcon.setVisibility(View.VISIBLE);
    }

    public void hideAllDayIcon() {
        mAllDayIcon.setVisibility(View.GONE);
    }

    /**
     * INVISIBLE keeps the container's space, so undated rows stay aligned with dated ones. Does
     * nothing before initUI has set mDateContainer.
     */
    public void toggleDateContainer(boolean show) {
        if (mDateContainer != null) {
            mDateContainer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Move the dateContainer on top or bottom depending on
     * the current UI/UX layout
     *
     * @param moveToBottom true to align the container to the bottom of its parent
     */
    public void toggleMoveDateContainerToBottom(boolean moveToBottom) {
        // The cast requires the container's parent to be a RelativeLayout. Moving to the bottom
        // only adds the rule and keeps the current size and margins. Moving back resets width,
        // height and right margin from dimensions and clears the rule by passing 0.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mDateContainer.getLayoutParams();

        if (moveToBottom) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            params.width = getResources().getDimensionPixelSize(R.dimen.event_date_indicator_width);
            params.height = getResources().getDimensionPixelSize(R.dimen.event_date_indicator_height);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            params.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.event_date_indicator_margin_right), 0);
        }
        mDateContainer.setLayoutParams(params);
    }

    /**
     * Does nothing if initUI has not yet set mBuyButton.
     */
    public void setOnActionButtonClickListener(OnClickListener listener) {
        if (mBuyButton != null) {
            mBuyButton.setOnClickListener(listener);
        }
    }


    /**
     * Section-level settings for this cell. generateParameters fills the fields, and initUI and
     * the indicator read them directly.
     */
    public static class EventsListCellUIParameters extends CommonListCellBaseUIParameters {

        public GBSettingsButton mBuyButtonSettings;
        public SettingsConstants.BulletDisplayType mBulletDisplay;
        public GBSettingsFont mInfosFont;
        public int mDateColor;
        public int mDateBackgroundColor;
        public int mMarginLeft;
        public int mMarginRight;
        public int mMarginTop;
        public int mMarginBottom;


        /**
         * The common fields are filled by the superclass first, and the method returns this so the
         * call can be chained. refreshCell only tests the four margins for being above 0 when it
         * decides which borders to draw.
         */
        @Override
        public EventsListCellUIParameters generateParameters(String idSection) {
            super.generateParameters(idSection);
            this.mBuyButtonSettings = Settings.getGbsettingsSectionsBuyButton(idSection);
            this.mBulletDisplay = Settings.getGbsettingsSectionsBulletDisplay(idSection);
            this.mInfosFont = Settings.getGbsettingsSectionsInfosfont(idSection);
            this.mDateColor = Settings.getGbsettingsSectionsDateColor(idSection);
            this.mDateBackgroundColor = Settings.getGbsettingsSectionsDatebackgroundcolor(idSection);
            this.mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(idSection, true);
            this.mMarginTop = Settings.getGbsettingsSectionsMarginTop(idSection, true);
            this.mMarginRight = Settings.getGbsettingsSectionsMarginRight(idSection, true);
            this.mMarginBottom = Settings.getGbsettingsSectionsMarginBottom(idSection, true);
            return this;
        }
    }
}
