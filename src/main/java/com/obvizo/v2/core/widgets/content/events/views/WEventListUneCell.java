/*
 * Shows one event as a large picture cell with a tinted overlay, a title, body text, an address
 * line with an icon and a round date badge. Each constructor inflates the layout into mContent,
 * and findViews caches the child views. initUI then styles them from a WEventListUneUIParameters
 * built by generateWidgetParameters for one cell color mode. Callers fill the views through the
 * getters and setDateText, then call notifyDataSetChanged. That call works with onPreDraw through
 * isDataChanged, isAddressWidthShrunk and addressDefaultWidth, so a two-line address is narrowed
 * to its widest line once per data change.
 */
package com.obvizo.v2.core.widgets.content.events.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.v2.GBApplication;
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
import com.obvizo.v2.core.widgets.common.interfaces.IWidgetDynamicCell;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;
import com.obvizo.v2.data.SettingsConstants;

public class WEventListUneCell extends WidgetUnderNavbarCommonCell implements ViewTreeObserver.OnPreDrawListener, IWidgetDynamicCell {

    /**
     * Every constructor inflates this layout into mContent with attachToRoot true, so the cell's
     * children live inside the base class container.
     */
    private final static int LAYOUT_ID = R.layout.widget_event_list_une_layout;

    private ViewGroup viewCellContainer;
    private GBImageView viewImageBackground;
    private ViewGroup viewFrameImageOverlay;
    private GBTextView viewTextTexts;
    private ItemTitleView mItemTitleView;
    private ImageView viewImageAddessIcon;
    private GBTextView viewTextAddress;
    private ViewGroup viewAddressContainer;
    private ViewGroup viewDateContainer;
    private GBTextView viewTextDateDay;
    private GBTextView viewTextDateMonth;
    private GBTextView viewTextDateTodayBullet;
    private ImageView viewImageAllDayIcon;
    /**
     * Set by notifyDataSetChanged and cleared by the next onPreDraw, so the address is measured
     * once per data change rather than on every frame.
     */
    private boolean isDataChanged = false;
    /**
     * The address width layout param as it was before the first shrink; notifyDataSetChanged puts
     * it back.
     */
    private int addressDefaultWidth;
    /**
     * While true, the address holds a shrunk width, and onPreDraw does not save the width again,
     * which would otherwise replace the real default with a shrunk value.
     */
    private boolean isAddressWidthShrunk = false;

    public WEventListUneCell(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
    }

    public WEventListUneCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
    }

    public WEventListUneCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
    }

    /**
     * Looks up each child view from the inflated layout; the other methods use these fields and
     * the getters return them.
     */
    @Override
    protected void findViews() {
        viewCellContainer = (ViewGroup) findViewById(R.id.layoutWEventListUneContainer);
        viewImageBackground = (GBImageView) findViewById(R.id.ivWEventListUneBackgroundImage);
        viewFrameImageOverlay = (ViewGroup) findViewById(R.id.frameWEventListUneOverlay);
        viewTextTexts = (GBTextView) findViewById(R.id.tvWEventListUneTexts);
        mItemTitleView = (ItemTitleView) findViewById(R.id.tvWEventListUneTitle);
        viewImageAddessIcon = (ImageView) findViewById(R.id.ivWEventListUneAddressIcon);
        viewTextAddress = (GBTextView) findViewById(R.id.tvWEventListUneAddress);
        viewAddressContainer = (ViewGroup) findViewById(R.id.layoutWEventListUneAddressContainer);
        viewDateContainer = (ViewGroup) findViewById(R.id.layoutWEventListUneDateContainer);
        viewTextDateDay = (GBTextView) findViewById(R.id.tvWEventListUneDateDay);
        viewTextDateMonth = (GBTextView) findViewById(R.id.tvWEventListUneDateMonth);
        viewTextDateTodayBullet = (GBTextView) findViewById(R.id.tvWEventListUneDateTodayBullet);
        viewImageAllDayIcon = (ImageView) findViewById(R.id.ivWEventListUneDateAllDayIcon);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters baseUIParams) {
        super.initUI(baseUIParams);

        // The cast throws ClassCastException unless the caller passes parameters built as
        // WEventListUneUIParameters.
        WEventListUneUIParameters settings = (WEventListUneUIParameters) baseUIParams;

        viewImageBackground.setGBSettingsShapeWithRules(baseUIParams, SettingsConstants.ContentPosition.BOTTOM_OF_IMAGE);

        // The overlay is clipped to the background image's outline provider, read after the shape
        // call above, so the tint covers the same shape as the picture.
        viewFrameImageOverlay.setClipToOutline(true);
        viewFrameImageOverlay.setOutlineProvider(viewImageBackground.getOutlineProvider());

        mItemTitleView.initWidgetUI(baseUIParams.mWidgetId);
        mItemTitleView.getTitleView().setMaxLines(2);
        mItemTitleView.getTitleView().setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        mItemTitleView.getTitleView().setGravity(Gravity.CENTER);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        mItemTitleView.getTitleView().setTextSize(30);
        mItemTitleView.getTitleView().setGBSettingsFont(settings.mUneTitleFont);

        viewTextTexts.setGBSettingsFont(settings.mUneTextsFont);
        
        // Date
        viewTextDateDay.setTextColor(settings.mUneDateColor);
        viewTextDateMonth.setTextColor(settings.mUneDateColor);
        viewTextDateTodayBullet.setTextColor(settings.mUneDateColor);
        
        // The all-day icon is tinted with the date color so it matches the day, month and bullet
        // texts.
        GBIcon gbIconAllDay = new GBIcon("all_day", settings.mUneDateColor);

        viewImageAllDayIcon.setImageBitmap(DataManager.instance().getSettingsIcon(gbIconAllDay));
        
        int dateBgColor = settings.mUneDateBackgroundColor;
        viewDateContainer.setBackground(UiUtils.createOvalBackground(dateBgColor, dateBgColor));
        
        // Address
        viewTextAddress.setGBSettingsFont(settings.mUneSubtitleFont);
        // The location icon takes the subtitle font color, so it matches the address text it sits
        // beside.
        GBIcon gbIcon = new GBIcon("location", settings.mUneSubtitleFont.getColor());
        viewImageAddessIcon.setImageBitmap(DataManager.instance().getSettingsIcon(gbIcon));
        
        // Overlay
        viewFrameImageOverlay.setBackgroundColor(settings.mOverlayColor);

        // Only a color int of exactly 0 picks the smaller "without_bg" sizes; for example
        // 0x00000000 takes this branch, while 0xFF000000 or a nonzero transparent value like
        // 0x00FFFFFF gets the badge sizes.
        if (settings.mUneDateBackgroundColor == 0) {
            ViewGroup.LayoutParams params = viewDateContainer.getLayoutParams();
            params.height = getResources().getDimensionPixelSize(R.dimen.widget_event_list_visual_circle_size_without_bg);
            params.width = getResources().getDimensionPixelSize(R.dimen.widget_event_list_visual_circle_size_without_bg);
            viewDateContainer.setLayoutParams(params);

            // getDimensionPixelSize already returns pixels, so COMPLEX_UNIT_PX keeps the size from
            // being scaled a second time.
            viewTextDateDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_list_visual_day_size_without_bg));
            viewTextDateMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_list_visual_month_size_without_bg));
            viewTextDateTodayBullet.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_list_visual_bullet_size_without_bg));
        } else {
            ViewGroup.LayoutParams params = viewDateContainer.getLayoutParams();
            params.height = getResources().getDimensionPixelSize(R.dimen.widget_event_list_visual_circle_size_with_bg);
            params.width = getResources().getDimensionPixelSize(R.dimen.widget_event_list_visual_circle_size_with_bg);
            viewDateContainer.setLayoutParams(params);

            viewTextDateDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_list_visual_day_size_with_bg));
            viewTextDateMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_list_visual_month_size_with_bg));
            viewTextDateTodayBullet.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_list_visual_bullet_size_with_bg));
        }

        // The address resize happens in onPreDraw, where the text already has a layout and its
        // line widths can be read.
        viewTextAddress.getViewTreeObserver().addOnPreDrawListener(this);

        setIsRtl(false);
    }

    @Override
    public void notifyDataSetChanged() {
        // This restores the address width and marks the address for re-measuring; the width is
        // adjusted lazily in onPreDraw once the new text has a layout.
        if (isAddressWidthShrunk && viewTextAddress != null) {
            // Restoring the full width first lets the new address wrap and count its lines at
            // normal width, not at the width left by the previous address.
            ViewGroup.LayoutParams params = viewTextAddress.getLayoutParams();
            params.width = addressDefaultWidth;
            viewTextAddress.setLayoutParams(params);
            isAddressWidthShrunk = false;
        }
        isDataChanged = true;
    }

    @Override
    public void initUnderNavbarMode() {
        // Both modes set up the container with the same cell height and flag, so the cell looks
        // the same under the navbar and in standard mode.
        setupUnderNavbar(viewCellContainer,
                GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_common_visual_cell_height), true);
    }

    @Override
    public void initStandardMode() {
        setupUnderNavbar(viewCellContainer,
                GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_common_visual_cell_height), true);
    }
    
    /**
     * The badge content is chosen in priority order: all-day icon, then the today bullet, then day
     * and month. For example, isAllDaysEvent false, bulletText null, dayText "12" and monthText
     * "MAR" shows the day and month. If either dayText or monthText is missing, the whole badge is
     * hidden.
     */
    public void setDateText(String dayText, String monthText, String bulletText, boolean isAllDaysEvent) {
        if (isAllDaysEvent) {
            // All days
            viewDateContainer.setVisibility(VISIBLE);
            
            viewTextDateDay.setVisibility(GONE);
            viewTextDateMonth.setVisibility(GONE);
            viewTextDateTodayBullet.setVisibility(GONE);
            
            viewImageAllDayIcon.setVisibility(VISIBLE);
        } else {
            // Only the bullet text is shown here; the day and month are hidden even if they were
            // given.
            if (Utils.isStringNonNull(bulletText)) {
                // Today
                viewDateContainer.setVisibility(VISIBLE);
                
                viewTextDateDay.setVisibility(GONE);
                viewTextDateMonth.setVisibility(GONE);
                viewTextDateTodayBullet.setVisibility(VISIBLE);
                
                viewTextDateTodayBullet.setText(bulletText);

                viewImageAllDayIcon.setVisibility(GONE);
            } else {
                if (Utils.isStringNonNull(dayText) && Utils.isStringNonNull(monthText)) {
                    // Date
                    viewTextDateDay.setVisibility(VISIBLE);
                    viewTextDateMonth.setVisibility(VISIBLE);
                    viewTextDateTodayBullet.setVisibility(GONE);

                    viewDateContainer.setVisibility(VISIBLE);
                    viewImageAllDayIcon.setVisibility(GONE);
                    
                    viewTextDateDay.setText(dayText);
                    viewTextDateMonth.setText(monthText);
                } else {
                    // Only the container is hidden, so the children keep whatever visibility an
                    // earlier call gave them until the next visible case resets it.
                    viewDateContainer.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * The getters hand out the cached child views so that callers can set images and texts
     * directly. After changing the address, callers need notifyDataSetChanged for the width to be
     * checked again.
     */
    public GBImageView getViewImageBackground() {
        return viewImageBackground;
    }

    public ViewGroup getViewFrameImageOverlay() {
        return viewFrameImageOverlay;
    }

    public GBTextView getViewTextTexts() {
        return viewTextTexts;
    }

    public ItemTitleView getItemTitleView() {
        return mItemTitleView;
    }

    public GBTextView getViewTextAddress() {
        return viewTextAddress;
    }

    public ImageView getViewImageAddessIcon() {
        return viewImageAddessIcon;
    }

    public ViewGroup getViewAddressContainer() {
        return viewAddressContainer;
    }

    public ViewGroup getViewDateContainer() {
        return viewDateContainer;
    }

    public GBTextView getViewTextDateDay() {
        return viewTextDateDay;
    }

    public GBTextView getViewTextDateMonth() {
        return viewTextDateMonth;
    }

    @Override
    public boolean onPreDraw() {
        // This runs before every draw of the view tree, so the flag limits the work to the first
        // pass after a data change; the null check covers a draw before findViews has run.
        if (isDataChanged && viewTextAddress != null) {
            // TextView.getLineCount returns 0 while there is no layout yet; then nothing shrinks,
            // but the flag is still cleared below.
            int numberOfLines = viewTextAddress.getLineCount();

            // Shrink a two-line address to the width of its longest line
            if (numberOfLines == 2) {
                int maxWidth = 0;

                for (int i = 0; i < numberOfLines; i++) {
                    // Line widths are floats, so each is truncated and then raised by 1 to keep
                    // the last glyph from wrapping; widths 120.4 and 98.7 give 121 and 99, so
                    // maxWidth is 121.
                    maxWidth = Math.max(maxWidth, (int) viewTextAddress.getLayout().getLineWidth(i) + 1);
                }

                // The cast requires the address text's parent to be a RelativeLayout, or it throws
                // ClassCastException.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewTextAddress.getLayoutParams();
                // Only the first shrink after a restore saves the width, so addressDefaultWidth
                // always holds the unshrunk value.
                if (!isAddressWidthShrunk) {
                    addressDefaultWidth = params.width;
                    isAddressWidthShrunk = true;
                }
                params.width = maxWidth;
                viewTextAddress.setLayoutParams(params);
            }

            // The flag is cleared whatever the line count, so one-line or three-line addresses
            // keep their current width until the next notifyDataSetChanged.
            isDataChanged = false;
        }

        // Returning true lets this frame draw. The new width from setLayoutParams takes effect on
        // the layout pass it requests.
        return true;
    }

    /**
     * Holds the style values initUI reads, each taken from WidgetsSettings for one cell color
     * mode.
     */
    public static class WEventListUneUIParameters extends WidgetCommonBaseUIParameters {

        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        public GBSettingsFont mUneTextsFont;
        public int mUneDateColor;
        public int mUneDateBackgroundColor;
        public int mOverlayColor;
        public SettingsConstants.BulletDisplayType mBulletDisplay;

        @Override
        public WEventListUneUIParameters generateWidgetParameters(String widgetID, String cellColorMode) {
            // The base values are filled first, then the fields below are set for this cell type,
            // including the inherited mShowInfos.
            super.generateWidgetParameters(widgetID, cellColorMode);

            mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(cellColorMode);
            mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(cellColorMode);
            mUneTextsFont = WidgetsSettings.getGbsettingsWidgetsUnetextfont(cellColorMode);
            mUneDateColor = WidgetsSettings.getGbsettingsWidgetsUneDateColor(cellColorMode);
            mUneDateBackgroundColor = WidgetsSettings.getGbsettingsWidgetsUneDateBackgroundColor(cellColorMode);
            mOverlayColor = WidgetsSettings.getGbsettingsWidgetsOverlayColor(cellColorMode);
            mBulletDisplay = WidgetsSettings.getGbsettingsWidgetsBulletdisplay(cellColorMode);
            mShowInfos = WidgetsSettings.getGbsettingsWidgetsShowinfos(cellColorMode);

            return this;
        }
    }
}
