/*
 * Draws one list row with a title, an optional icon and a trailing arrow tinted with the title
 * colour, inflated into CommonCell2's mContent. initUI must run before either refresh method,
 * because it looks up the views and sets the flags the refresh methods read. refresh loads the
 * icon from a URL through DataManager, while refreshColorMode takes a ready drawable. In
 * right-to-left mode the icon comes from a right-side view, the arrow is hidden, and it is never
 * re-tinted.
 */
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
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.SettingsConstants;

public class NodeListClassicCell extends CommonCell2 {

    /**
     * Layout inflated by every constructor into the base class's content container.
     */
    private static final int ID = R.layout.node_list_classic_cell;

    private TextView mTitle;
    private ImageView mRightArrow;
    private ImageView mIcon;
    private boolean mShowIcon;
    private boolean mShowTitle;
    /**
     * Set in initUI; when true, the arrow is hidden and the refresh methods skip tinting it.
     */
    private boolean mIsRtl;

    public NodeListClassicCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public NodeListClassicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public NodeListClassicCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public void refresh(String title, int titleColor, String iconURL) {

        // The icon is hidden when icons are disabled or the URL is null or empty. Otherwise it is
        // loaded through DataManager's settings drawable lookup.
        if (mShowIcon && iconURL != null && iconURL.length() != 0) {
            mIcon.setImageDrawable(DataManager.instance().getSettingsDrawable(iconURL));
            mIcon.setVisibility(View.VISIBLE);
        } else {
            mIcon.setVisibility(View.GONE);
        }
        if(mShowTitle) {
            mTitle.setTextColor(titleColor);
            mTitle.setText(title);
        }
        // The arrow is only tinted in left-to-right mode, because initUI hides it for
        // right-to-left.
        if (!mIsRtl) {
            mRightArrow.setImageDrawable(
                    UiUtils.createColoredDrawable(
                            DataManager.getVectorDrawableFromResource(R.drawable.category_dropdown_right_arrow), titleColor));
        }
    }

    public void refreshColorMode(String title, int titleColor, Drawable icon) {

        // Same flow as refresh, but the icon is an already built drawable, so only a null check
        // applies.
        if (mShowIcon && icon != null) {
            mIcon.setImageDrawable(icon);
            mIcon.setVisibility(View.VISIBLE);
        } else {
            mIcon.setVisibility(View.GONE);
        }
        if(mShowTitle) {
            mTitle.setTextColor(titleColor);
            mTitle.setText(title);
        }
        if (!mIsRtl) {
            mRightArrow.setImageDrawable(
                    UiUtils.createColoredDrawable(
                            DataManager.getVectorDrawableFromResource(R.drawable.category_dropdown_right_arrow), titleColor));
        }
    }

    public void initUI(Typeface titleFont, int titleFontSize, int separatorColor, boolean withIcon, boolean withTitle, boolean isRtl, boolean usesCommonTmpl) {
        // Also installs a plain separator in the given colour through the base cell.
        super.initUI(0, SettingsConstants.SeparatorType.PLAIN, separatorColor);
        mTitle = (TextView) findViewById(R.id.node_list_classic_title);
        mRightArrow = (ImageView) findViewById(R.id.node_list_classic_arrow_right);

        mIsRtl = isRtl;
        // Right-to-left picks the right-hand icon view, right-aligns the title and hides the
        // arrow. Left-to-right uses the left icon view.
        if (mIsRtl) {
            mIcon = (ImageView) findViewById(R.id.node_list_classic_icon_right);
            mTitle.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            mRightArrow.setVisibility(View.GONE);
        } else {
            mIcon = (ImageView) findViewById(R.id.node_list_classic_icon);
        }
        // Made visible here; the refresh methods hide it again when no icon is to be shown.
        mIcon.setVisibility(View.VISIBLE);

        mShowIcon = withIcon;
        // The title text is filled whenever there is no icon, even if titles are off. For example,
        // withIcon=false and withTitle=false give mShowTitle=true, but the title view is INVISIBLE
        // below, so text is set yet hidden while still taking its space.
        mShowTitle = !withIcon || withTitle;
        if(!withTitle) {
            mTitle.setVisibility(View.INVISIBLE);
        } else {
            mTitle.setTextSize(titleFontSize);
            mTitle.setTypeface(titleFont);
        }
        // Outside the common template, the icon becomes a square as tall as the cell,
        // center-cropped with no padding, and the title is given the same height. Otherwise the
        // base class's common padding is applied.
        if(!usesCommonTmpl) {
            int cellHeight = getResources().getDimensionPixelSize(R.dimen.node_list_classic_cell_h);
            RelativeLayout.LayoutParams rlph = (RelativeLayout.LayoutParams) mIcon.getLayoutParams();
            rlph.height = rlph.width = cellHeight;
            mIcon.setLayoutParams(rlph);
            mIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mIcon.setPadding(0, 0, 0, 0);
            if(withTitle) {
                RelativeLayout.LayoutParams rlphTitle = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
                rlphTitle.height = cellHeight;
                mTitle.setLayoutParams(rlphTitle);
            }
        } else {
            addCommonPadding();
        }
    }
}
