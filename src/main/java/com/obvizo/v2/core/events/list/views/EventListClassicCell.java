/*
 * Classic event list row showing a timeline label, a title, a subtitle and an optional thumbnail
 * on the left or right. initUI takes all styling as arguments, resolves the views and stores the
 * infos flag. refresh then binds one GBEvent each time the row is shown, so initUI must run first.
 * mIcon stays null when thumbnails are off, and refresh checks for that before loading an image.
 */
package com.obvizo.v2.core.events.list.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.data.SettingsConstants;

public class EventListClassicCell extends CommonCell2 {
    private static final int ID = R.layout.event_list_cell;
    protected TextView mTimeline,
                       mTitle,
                       mSubtitle;
    /**
     * Holds either the left or the right thumbnail view, chosen in initUI; it stays null when
     * showThumbnail was false.
     */
    public ImageView mIcon;
    protected boolean mShowInfos,
                      mShowSummary;
    protected int mCesureOffset;

    @SuppressWarnings("ResourceType")
    public EventListClassicCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ID, this.mContent, true);
    }

    @SuppressWarnings("ResourceType")
    public EventListClassicCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(ID, this.mContent, true);
    }

    @SuppressWarnings("ResourceType")
    public EventListClassicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ID, this.mContent, true);
    }

    public void initUI(boolean showInfos, boolean showSummary, boolean showThumbnail,
                       Typeface titleFont, int titleTextSize, int titleTextColor,
                       Typeface subtitleFont, int subtitleTextSize, int subtitleTextColor,
                       int cellSeparatorColor,
                       SettingsConstants.ThumbFormat imageFormat, SettingsConstants.ThumbPosition imagePosition, int cesureOffset,
                       int dividerColor, SettingsConstants.SeparatorType separatorType, int separatorThickness,
                       int timelineDrawableColor, String timelineDrawableKey,
                       int timelineTextColor, int timelineTextSize, Typeface timelineFont, boolean isRTL) {
        // Divider color, type and thickness are applied by CommonCell2.
        super.initUI(dividerColor, separatorType, separatorThickness);

        /**
         * Get resources for some pixel dimension
         */
        Resources res = this.getResources();

        /**
         * Get the references
         */
        mTimeline = (TextView)findViewById(R.id.event_date);
        mTitle = (TextView)findViewById(R.id.event_title);
        mSubtitle = (TextView)findViewById(R.id.event_subtitle);

        /**
         * Setting the background color
         */
        mShowInfos = showInfos;
        mShowSummary = showSummary;
        mCesureOffset = cesureOffset;
        // The cell background takes cellSeparatorColor; no separate background color parameter
        // exists.
        setBackgroundColor(cellSeparatorColor);

        /**
         * Timeline
         */
        Drawable tl = DataManager.getDefaultDrawable(timelineDrawableKey, timelineDrawableColor);
        // The timeline background is a default drawable built from timelineDrawableKey and
        // timelineDrawableColor.
        mTimeline.setBackground(tl);
        mTimeline.setTextColor(timelineTextColor);
        mTimeline.setTypeface(timelineFont);
        // The one-argument setTextSize reads the value as sp, unlike the pixel sizes used in
        // EventListCardCell. The title and subtitle sizes below are read the same way.
        mTimeline.setTextSize(timelineTextSize);

        /**
         * Managing the icon
         */
        if (showThumbnail) {
            // Any position other than LEFT, null included, uses the right-hand image view.
            if (imagePosition == SettingsConstants.ThumbPosition.LEFT) {
                mIcon = (ImageView)findViewById(R.id.event_icon_left);
            }
            else {
                mIcon = (ImageView)findViewById(R.id.event_icon_right);
            }

            mIcon.setVisibility(View.VISIBLE);

            /**
             * Since the position and format of the icon can be changed, the
             * LayoutParams have to be updated
             */
            ViewGroup.LayoutParams lp = mIcon.getLayoutParams();
            // RATIO_43 and SQUARE both get the same square size, while WIDE uses the rectangle
            // dimensions. Any other value leaves the params unchanged, and a null imageFormat
            // throws NullPointerException at the switch.
            switch (imageFormat) {
            case RATIO_43:
                lp.width = res.getDimensionPixelSize(R.dimen.event_classic_icon_size);
                lp.height = res.getDimensionPixelSize(R.dimen.event_classic_icon_size);
                break;
            case SQUARE:
                lp.width = res.getDimensionPixelSize(R.dimen.event_classic_icon_size);
                lp.height = res.getDimensionPixelSize(R.dimen.event_classic_icon_size);
                break;
            case WIDE:
                lp.width = res.getDimensionPixelSize(R.dimen.event_classic_icon_rectangle_w);
                lp.height = res.getDimensionPixelSize(R.dimen.event_classic_icon_rectangle_h);
                break;
            }
            mIcon.setLayoutParams(lp);
        }

        /**
         * Updating the text colors, font and textsize
         */
        mTitle.setTextColor(titleTextColor);
        mTitle.setTypeface(titleFont);
        mTitle.setTextSize(titleTextSize);
        mSubtitle.setTextColor(subtitleTextColor);
        mSubtitle.setTypeface(subtitleFont);
        mSubtitle.setTextSize(subtitleTextSize);
        // The subtitle is hidden once here, and refresh shows it again only when mShowInfos is
        // true.
        if (!mShowInfos) {
            mSubtitle.setVisibility(View.GONE);
        }

        // Right gravity for RTL. The timeline keeps its vertical centering.
        if (isRTL) {
            mTitle.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
            mTimeline.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }

    }

    /**
     * When showTimeline is false, the timeline text is still set but the view is GONE, so a caller
     * can show the date on selected rows only.
     */
    public void refresh(GBEvent evt, Bitmap defaultImage, boolean showTimeline) {
        String timeline = evt.getWhenString();
        mTimeline.setText(timeline);
        mTimeline.setVisibility((showTimeline) ? View.VISIBLE : View.GONE);

        mTitle.setText(evt.getTitle());
        mSubtitle.setText(evt.getSubtitle());
        // An empty subtitle hides the view, and a later non-empty one shows it again on a
        // recycled cell when infos are enabled.
        if (mSubtitle.getText().length() == 0) {
            mSubtitle.setVisibility(View.GONE);
        }
        else if (mShowInfos) {
            mSubtitle.setVisibility(View.VISIBLE);
        }


        /**
         * Setting the icon
         */
        if (mIcon != null) {
        	// Loads the event's plain thumbnail, with defaultImage passed alongside it, into
        	// whichever side was chosen in initUI.
        	DataManager.instance().loadItemImage(evt.getThumbnail(), mIcon, defaultImage, false, true, false);
        }
    }
}
