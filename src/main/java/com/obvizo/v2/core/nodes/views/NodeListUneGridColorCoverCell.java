package com.obvizo.v2.core.nodes.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.data.SettingsConstants.HorizontalAlign;
import com.obvizo.v2.data.SettingsConstants.SeparatorType;
import com.obvizo.v2.data.SettingsConstants.VerticalAlign;

/**
 * Cell displayed in the grid with a background color -- Inflated from node_list_une_grid_color_cover_cell.xml
 */
public class NodeListUneGridColorCoverCell extends CommonCell2 {
    private static final int ID = R.layout.node_list_une_grid_color_cover_cell;

    private TextView mTitle;
    private TextView mSubtitle;
    private ImageView mIcon;
    private boolean mShowTitle;
    private boolean mShowIcon;
    private boolean mDisplaySubtitle;

    public NodeListUneGridColorCoverCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public NodeListUneGridColorCoverCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public NodeListUneGridColorCoverCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public void refresh(String text, int textColor, String subtitle, int coverColor, float coverAlpha, Drawable icon, int paddingMargin) {
        // Only the top padding changes per bind; the side paddings set in initUI are kept and the
        // bottom is reset to 0.
        setPadding(getPaddingLeft(), paddingMargin, getPaddingRight(), 0);
        if (mShowTitle) {
            mTitle.setText(text);
            mTitle.setTextColor(textColor);
        }

        // A null icon leaves the previous drawable in place.
        if (mShowIcon && icon != null) {
            mIcon.setImageDrawable(icon);
        }

        // The subtitle view is the one next to the icon, so it is only filled when the icon is
        // shown.
        if (mDisplaySubtitle && mShowIcon) {
            mSubtitle.setText(subtitle);
        }

        // The cover color is drawn on mContent with the given opacity, behind title and icon.
        mContent.setBackgroundColor(UiUtils.addOpacity(coverColor, coverAlpha));

    }

    /**
     * Instantiates and populates the contents of the component.
     *
     * @param titleFont         typeface of the title
     * @param titleSize         size of the title
     * @param fontSubtitle      typeface of the subtitle
     * @param sizeSubtitle      size of the subtitle
     * @param colorSubtitle     color of the subtitle
     * @param separatorColor    Color of the separator
     * @param showIcon          option to show the icon
     * @param showTitle         option to show the title
     * @param showSubtitle      option to show the subtitle
     * @param verticalAlign     alignment on y axis of the title
     * @param horizontalAlign   alignment on x axis of the title
     * @param paddingBetween    left padding of the cell
     * @param paddingGlobal     right padding of the cell
     */
    public void initUI(Typeface titleFont, int titleSize, final Typeface fontSubtitle, final int sizeSubtitle, final int colorSubtitle, int separatorColor, boolean showIcon, boolean showTitle, boolean showSubtitle,
                       VerticalAlign verticalAlign,
                       HorizontalAlign horizontalAlign, boolean singleColumn, int paddingBetween, int paddingGlobal) {
        super.initUI(separatorColor, SeparatorType.PLAIN, 0);
        showDivider(false);
        // Use the title view placed next to the icon when the icon is shown
        mTitle = (TextView) findViewById(showIcon ? R.id.node_une_grid_titlewithicon : R.id.node_une_grid_title);
        mSubtitle = (TextView) findViewById(R.id.node_une_grid_subtitlewithicon);
        mIcon = (ImageView) findViewById(R.id.node_une_grid_icon);
        // The title is always shown without an icon; with an icon it follows showTitle.
        mShowTitle = !showIcon || (showIcon && showTitle);
        mShowIcon = showIcon;
        mDisplaySubtitle = showSubtitle;

        // Template font settings
        if (mShowTitle) {
            mTitle.setTypeface(titleFont);
            mTitle.setTextSize(titleSize);

        } else {
            mTitle.setVisibility(View.GONE);
        }

        // Hide the icon if disabled
        if (!mShowIcon) {
            mIcon.setVisibility(View.GONE);
            // Alignment applies only to the standalone title; next to an icon the layout places
            // it.
            mTitle.setGravity(getTitleAlign(verticalAlign, horizontalAlign));
        }

        if (mDisplaySubtitle && mShowIcon) {
            mSubtitle.setVisibility(View.VISIBLE);
            mSubtitle.setTypeface(fontSubtitle);
            mSubtitle.setTextSize(sizeSubtitle);
            mSubtitle.setTextColor(colorSubtitle);
        }

        setPadding(paddingBetween, 0, paddingGlobal, 0);
    }

    /**
     * @param verticalAlign     alignment on y axis of the title
     * @param horizontalAlign   alignment on x axis of the title
     * @return the gravity to apply to the title
     */
    private int getTitleAlign(VerticalAlign verticalAlign, HorizontalAlign horizontalAlign) {
        int titleAlignGravity = 0;
        switch (verticalAlign) {
            case CENTER:
                titleAlignGravity |= Gravity.CENTER_VERTICAL;
                break;

            case TOP:
                titleAlignGravity |= Gravity.TOP;
                break;

            case BOTTOM:
            default:
                titleAlignGravity |= Gravity.BOTTOM;
                break;
        }

        switch (horizontalAlign) {
            case CENTER:
                titleAlignGravity |= Gravity.CENTER_HORIZONTAL;
                break;

            case RIGHT:
                // Unlike the slideshow cell, only absolute LEFT and RIGHT are used here, not START
                // and END.
                titleAlignGravity |= Gravity.RIGHT;
                break;

            case LEFT:
            default:
                titleAlignGravity |= Gravity.LEFT;
                break;
        }

        return titleAlignGravity;
    }

    /**
     *
     * @param height height of the cell
     */
    public void setCustomCellHeight(int height) {
        // Resizes the standalone title view, not the cell, to the given height over the full
        // width; new params drop any layout rules it had.
        View mBackgroundCustomColorCover = findViewById(R.id.node_une_grid_title);
        RelativeLayout.LayoutParams tmpLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        mBackgroundCustomColorCover.setLayoutParams(tmpLayoutParams);
    }

}
