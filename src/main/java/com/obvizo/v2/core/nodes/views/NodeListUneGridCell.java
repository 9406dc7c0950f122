package com.obvizo.v2.core.nodes.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.obvizo.gbuikit.utils.GBUiUtils;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.settings.GBSettingsShape;
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper;
import com.obvizo.v2.core.nodes.adapters.NodeListUneGridAdapter;
import com.obvizo.v2.data.SettingsConstants.EffectImage;
import com.obvizo.v2.data.SettingsConstants.HorizontalAlign;
import com.obvizo.v2.data.SettingsConstants.SeparatorType;
import com.obvizo.v2.data.SettingsConstants.VerticalAlign;

/**
 * Cell corresponding to an entry of the grid, on one or two columns, displayed inside the layout UneGrid -- Inflated from
 * node_list_une_grid_cell.xml
 *
 * @see NodeListUneGridSubCell
 */
public class NodeListUneGridCell extends CommonCell2 {
    private static final int ID = R.layout.node_list_une_grid_cell;

    private NodeListUneGridSubCell leftCell;
    private NodeListUneGridSubCell rightCell;
    private NodeListUneGridColorSubCell colorLeftCell;
    private NodeListUneGridColorSubCell colorRightCell;
    private NodeListUneGridAdapter.NodeGridUneListener mClickListener;

    public NodeListUneGridCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflated into mContent from the parent cell, not into this view directly.
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public NodeListUneGridCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public NodeListUneGridCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    /**
     * Color-mode counterpart of refresh; needs initUIColorMode first, or colorLeftCell is null. A
     * null targetrightCell hides the right column and clears its click target.
     */
    public void refreshColorMode(String textLeft, int textColorLeft, int colorLeft, float opacityLeft, Drawable adrawableLeft, String textRight, int textColorRight, int colorRight, float opacityRight, Drawable adrawableRight, final String targetLeftCell, final String targetrightCell,
                                 GBSettingsShape gbSettingsShape) {

        colorLeftCell.refresh(textLeft, textColorLeft, colorLeft, opacityLeft, adrawableLeft);

        colorLeftCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target is captured per bind, so a recycled cell never calls the previous
                // item's target.
                mClickListener.onClickItem(targetLeftCell);
            }
        });

        if (targetrightCell != null) {

            // colorRightCell exists only in two-column mode; a non-null right target on a
            // single-column row throws here.
            colorRightCell.setVisibility(View.VISIBLE);
            colorRightCell.refresh(textRight, textColorRight, colorRight, opacityRight, adrawableRight);
            colorRightCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickListener.onClickItem(targetrightCell);
                }
            });
        } else if (colorRightCell != null) {
            colorRightCell.setVisibility(View.INVISIBLE);
            colorRightCell.setOnClickListener(null);
        }

        colorLeftCell.setClipToOutline(true);
        colorLeftCell.setOutlineProvider(GBUiUtils.INSTANCE.createShapeOutlineProvider(getContext(), GBUISettingsHelper.INSTANCE.buildGBUIShape(gbSettingsShape), true, true, true, true));
        // The right column is clipped only when it was created, which happens only in two-column
        // mode.
        if (colorRightCell != null) {
            colorRightCell.setClipToOutline(true);
            colorRightCell.setOutlineProvider(GBUiUtils.INSTANCE.createShapeOutlineProvider(getContext(), GBUISettingsHelper.INSTANCE.buildGBUIShape(gbSettingsShape), true, true, true, true));
        }
    }

    /**
     * Instantiates and populates the contents of the component.
     *
     * @param clickListener     listener notified when a column is clicked
     * @param typeface          typeface of the title
     * @param textColor         color of the title
     * @param separatorColor    Color of the separator
     * @param effectImage       type of effect applied on the image
     * @param showIcon          option to show the icon
     * @param showTitle         option to show the title
     * @param verticalAlign     alignment on y axis of the title
     * @param horizontalAlign   alignment on x axis of the title
     * @param singleColumn      option to show the cell on a single column
     * @param showSubtitle      option to show the subtitle
     * @param paddingBetween    left padding of the cell, also used between the columns and above the content
     * @param paddingGlobal     right padding of the cell
     */
    public void initUI(NodeListUneGridAdapter.NodeGridUneListener clickListener, Typeface typeface, int textColor, int separatorColor, EffectImage effectImage, boolean showIcon, boolean showTitle, VerticalAlign verticalAlign,
                       HorizontalAlign horizontalAlign, boolean singleColumn, boolean showSubtitle, int paddingBetween, int paddingGlobal) {

        // The row draws its own grid separator, so the divider from the parent cell is turned off.
        super.initUI(separatorColor, SeparatorType.PLAIN, 0);
        showDivider(false);
        mClickListener = clickListener;


        FrameLayout sx = (FrameLayout) findViewById(R.id.sx);
        FrameLayout dx = (FrameLayout) findViewById(R.id.dx);
        final View mGridSeparator = findViewById(R.id.grid_separator);
        mGridSeparator.setBackgroundColor(separatorColor);
        // Sub cells are added on every call, so initUI must run once per cell; a second call
        // stacks another child in each frame.
        leftCell = new NodeListUneGridSubCell(getContext());
        leftCell.initUI(typeface, textColor, effectImage, showIcon, showTitle, verticalAlign, horizontalAlign, showSubtitle);
        if (!singleColumn) {
            RelativeLayout.LayoutParams paramsSx = (RelativeLayout.LayoutParams) sx.getLayoutParams();
            // Each column takes half the screen minus its outer padding, e.g. 1080 px wide with
            // paddingBetween 24 gives 540 - 24 = 516 px for the left column.
            paramsSx.width = getResources().getDisplayMetrics().widthPixels / 2 - paddingBetween;
            sx.setLayoutParams(paramsSx);
            sx.addView(leftCell);

            rightCell = new NodeListUneGridSubCell(getContext());
            rightCell.initUI(typeface, textColor, effectImage, showIcon, showTitle, verticalAlign, horizontalAlign, showSubtitle);
            RelativeLayout.LayoutParams paramsDx = (RelativeLayout.LayoutParams) dx.getLayoutParams();
            // The right column subtracts paddingGlobal instead, matching the right padding set on
            // the row below.
            paramsDx.width = getContext().getResources().getDisplayMetrics().widthPixels / 2 - paddingGlobal;
            dx.setLayoutParams(paramsDx);
            dx.addView(rightCell);
        } else {
            sx.addView(leftCell);
            dx.setVisibility(View.GONE);
            mGridSeparator.setVisibility(View.GONE);
        }
        // paddingBetween is the row's left padding and paddingGlobal its right one.
        setPadding(paddingBetween, 0, paddingGlobal, 0);
        // Manage the margin between
        if (paddingBetween > 0 || paddingGlobal > 0) {
            // Remove line separator
            mGridSeparator.setVisibility(View.GONE);
            if (!singleColumn) {
                int left = sx.getPaddingLeft();
                int top = sx.getPaddingTop();
                int right = sx.getPaddingRight();
                int bottom = sx.getPaddingBottom();
                // The gap between the columns is split in two: with paddingBetween 24 each side
                // gets 12; an odd value loses one pixel to integer division.
                sx.setPadding(left, top, right + (paddingBetween / 2), bottom);
                left = dx.getPaddingLeft();
                top = dx.getPaddingTop();
                right = dx.getPaddingRight();
                bottom = dx.getPaddingBottom();
                // Set padding on the left side of the second cell
                dx.setPadding(left + (paddingBetween / 2), top, right, bottom);
            }
            // paddingBetween also goes above the content, so rows are spaced by the same amount as
            // the columns.
            mContent.setPadding(mContent.getPaddingLeft(), mContent.getPaddingTop() + paddingBetween, mContent.getPaddingRight(), mContent.getPaddingBottom());
        }
    }

    /**
     * Same layout as initUI but with color sub cells and no image effect; refreshColorMode must be
     * used with it, not refresh.
     */
    public void initUIColorMode(NodeListUneGridAdapter.NodeGridUneListener clickListener, Typeface typeface, int textColor, int separatorColor, boolean showIcon, boolean showTitle, VerticalAlign verticalAlign,
                                HorizontalAlign horizontalAlign, boolean singleColumn, boolean showSubtitle, int paddingBetween, int paddingGlobal) {

        super.initUI(separatorColor, SeparatorType.PLAIN, 0);
        showDivider(false);
        mClickListener = clickListener;


        FrameLayout sx = (FrameLayout) findViewById(R.id.sx);
        FrameLayout dx = (FrameLayout) findViewById(R.id.dx);
        final View mGridSeparator = findViewById(R.id.grid_separator);
        mGridSeparator.setBackgroundColor(separatorColor);

        colorLeftCell = new NodeListUneGridColorSubCell(getContext());
        colorLeftCell.initUI(typeface, textColor, showIcon, showTitle, verticalAlign, horizontalAlign, showSubtitle);
        if (!singleColumn) {
            RelativeLayout.LayoutParams paramsSx = (RelativeLayout.LayoutParams) sx.getLayoutParams();
            paramsSx.width = getResources().getDisplayMetrics().widthPixels / 2 - paddingBetween;
            sx.setLayoutParams(paramsSx);
            sx.addView(colorLeftCell);

            colorRightCell = new NodeListUneGridColorSubCell(getContext());
            colorRightCell.initUI(typeface, textColor, showIcon, showTitle, verticalAlign, horizontalAlign, showSubtitle);
            RelativeLayout.LayoutParams paramsDx = (RelativeLayout.LayoutParams) dx.getLayoutParams();
            paramsDx.width = getContext().getResources().getDisplayMetrics().widthPixels / 2 - paddingGlobal;
            dx.setLayoutParams(paramsDx);
            dx.addView(colorRightCell);
        } else {
            sx.addView(colorLeftCell);
            dx.setVisibility(View.GONE);
            mGridSeparator.setVisibility(View.GONE);
        }
        setPadding(paddingBetween, 0, paddingGlobal, 0);
        // Manage the margin between
        if (paddingBetween > 0 || paddingGlobal > 0) {
            // Remove line separator
            mGridSeparator.setVisibility(View.GONE);
            if (!singleColumn) {
                int left = sx.getPaddingLeft();
                int top = sx.getPaddingTop();
                int right = sx.getPaddingRight();
                int bottom = sx.getPaddingBottom();
                sx.setPadding(left, top, right + (paddingBetween / 2), bottom);
                left = dx.getPaddingLeft();
                top = dx.getPaddingTop();
                right = dx.getPaddingRight();
                bottom = dx.getPaddingBottom();
                // Set padding on the left side of the second cell
                dx.setPadding(left + (paddingBetween / 2), top, right, bottom);
            }
            mContent.setPadding(mContent.getPaddingLeft(), mContent.getPaddingTop() + paddingBetween, mContent.getPaddingRight(), mContent.getPaddingBottom());
        }
    }

    /**
     * Sets the data to be displayed within the cell.
     *
     * @param textLeft          text of the first column
     * @param colorLeft         color of the first column
     * @param subtitleLeft      subtitle of the first column
     * @param iconLeft          icon of the first column
     * @param textRight         text of the second column
     * @param colorRight        color of the second column
     * @param subtitleRight     subtitle of the second column
     * @param iconRight         icon of the second column
     * @param targetLeftCell    target of the left cell
     * @param targetrightCell   target of the right cell
     * @param gbSettingsShape   shape used to clip the columns
     */
    public void refresh(final String textLeft, int colorLeft, String subtitleLeft, Drawable iconLeft, final String textRight, int colorRight, String subtitleRight, Drawable iconRight, final String targetLeftCell,
                        final String targetrightCell,
                        GBSettingsShape gbSettingsShape) {

        // Requires initUI first, or leftCell is null. With a null targetrightCell the right column
        // is hidden and its listener cleared.
        leftCell.refresh(textLeft, colorLeft, subtitleLeft, iconLeft);

        leftCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onClickItem(targetLeftCell);
            }
        });

        if (targetrightCell != null) {

            // rightCell exists only in two-column mode; a non-null right target on a single-column
            // row throws here.
            rightCell.setVisibility(View.VISIBLE);
            rightCell.refresh(textRight, colorRight, subtitleRight, iconRight);
            rightCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickListener.onClickItem(targetrightCell);
                }
            });
        } else if (rightCell != null) {
            rightCell.setVisibility(View.INVISIBLE);
            rightCell.setOnClickListener(null);
        }
        // Both columns are clipped to the same configured shape, with all four corners rounded.
        leftCell.setClipToOutline(true);
        leftCell.setOutlineProvider(GBUiUtils.INSTANCE.createShapeOutlineProvider(getContext(), GBUISettingsHelper.INSTANCE.buildGBUIShape(gbSettingsShape), true, true, true, true));
        if (rightCell != null) {
            rightCell.setClipToOutline(true);
            rightCell.setOutlineProvider(GBUiUtils.INSTANCE.createShapeOutlineProvider(getContext(), GBUISettingsHelper.INSTANCE.buildGBUIShape(gbSettingsShape), true, true, true, true));
        }
    }
}
