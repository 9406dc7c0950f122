/*
 * A full-width cover cell, built on CommonCell2, that shows a picture with an optional gradient or
 * blur treatment, a title and, when an icon is used, an optional subtitle. Its layout is inflated
 * into the parent's mContent container. initUI must run first: it sets up the base cell without a
 * divider, caches the child views, and stores the show flags and the size used to load pictures.
 * refresh then fills in each item. setCustomCellHeight and setTitleTopMargin use the cached views,
 * so they also need initUI to have run.
 */
package com.obvizo.v2.core.nodes.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.SettingsConstants.EffectImage;
import com.obvizo.v2.data.SettingsConstants.HorizontalAlign;
import com.obvizo.v2.data.SettingsConstants.SeparatorType;
import com.obvizo.v2.data.SettingsConstants.VerticalAlign;

public class NodeListUneGridCoverCell extends CommonCell2 {

    private final static int ID = R.layout.node_list_une_grid_cover_cell;

    private TextView mTitle;
    private TextView mSubtitle;
    private ImageView mBackgroundImage;
    private ImageView mIcon;
    private View mGradient;
    /**
     * Screen width in pixels, set in initUI and passed with mImageViewHeight to the drawable
     * loader.
     */
    private int mImageViewWidth;
    /**
     * Read once in initUI from the picture's layout height. setCustomCellHeight does not update
     * it.
     */
    private int mImageViewHeight;
    private FrameLayout mTitleContainer;

    private EffectImage mEffectImage;
    private boolean mShowTitle;
    private boolean mDisplaySubtitle;

    private boolean mShowIcon;

    public NodeListUneGridCoverCell(Context context) {
        super(context);
        init(context);
    }

    public NodeListUneGridCoverCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public NodeListUneGridCoverCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates into mContent from CommonCell2 rather than into this view, so the content sits
        // inside the base cell's content container.
        inflater.inflate(ID, mContent, true);
    }

    /**
     * Populates the view with the given content
     */
    public void refresh(String title, int titleColor, String subtitle, String image, Drawable icon, int shadowBorderSize) {
        // Only the top padding changes per item. Left and right keep the title paddings set at the
        // end of initUI, and bottom is reset to 0.
        setPadding(getPaddingLeft(), shadowBorderSize, getPaddingRight(), 0);

        if (mShowTitle) {
            mTitle.setText(title);
            mTitle.setTextColor(titleColor);
        }

        // Null and empty image names both hide the picture. A valid image makes the view visible
        // again, so a recycled cell that was hidden shows the new picture.
        if (image != null && !"".equals(image)) {
            mBackgroundImage.setVisibility(View.VISIBLE);
            mBackgroundImage.setImageDrawable(DataManager.instance().getSettingsDrawable(image, mImageViewWidth, mImageViewHeight));
        } else {
            mBackgroundImage.setVisibility(View.INVISIBLE);
        }

        // A null icon is skipped, so a recycled cell keeps whatever icon it showed before.
        if (mShowIcon && icon != null) {
            mIcon.setImageDrawable(icon);
        }

        // The subtitle is made visible only in the icon layout, so it is filled only when both
        // flags are set.
        if (mDisplaySubtitle && mShowIcon) {
            mSubtitle.setText(subtitle);
        }
    }

    /**
     * This method will set default styles applied on this specific element depending of its type
     */
    public void initUI(final Typeface titleTypeface, final int titleTextSize, final Typeface subTypeface, final int subTextSize, final int subTextColor, int minimalHeight, EffectImage effect, final boolean showIcon, final boolean showTitle, final boolean displaySubtitle,
                       VerticalAlign titleVAlign, HorizontalAlign titleHAlign, boolean textAllCaps, int titleLeftPadding, int titleRightPadding) {
        // Sets up the base cell with the minimal height and a plain separator, then hides its
        // divider.
        super.initUI(minimalHeight, SeparatorType.PLAIN, 0);
        showDivider(false);

        mEffectImage = effect;

        // The title view depends on showIcon. The subtitle is always looked up, but it is only
        // styled and shown below when an icon is used.
        mTitle = (TextView) findViewById(showIcon ? R.id.node_une_grid_titlewithicon : R.id.node_une_grid_title);
        mSubtitle = (TextView) findViewById(R.id.node_une_grid_subtitlewithicon);
        mIcon = (ImageView) findViewById(R.id.node_une_grid_icon);
        mBackgroundImage = (ImageView) findViewById(R.id.node_une_grid_picture);
        mGradient = findViewById(R.id.node_une_grid_gradient);
        mTitleContainer = (FrameLayout) findViewById(R.id.node_une_grid_cover_title_container);

        mShowTitle = showTitle;
        mShowIcon = showIcon;
        mDisplaySubtitle = displaySubtitle;

        if(showTitle) {
            mTitle.setTypeface(titleTypeface);
            mTitle.setTextSize(titleTextSize);
        } else {
            // INVISIBLE rather than GONE keeps the title's space in the layout.
            mTitle.setVisibility(View.INVISIBLE);
        }

        // Without an icon, the title is placed in its frame and its text aligned. With an icon,
        // both keep the values from the layout.
        if(!showIcon) {
            mIcon.setVisibility(View.GONE);
            setTitleLayoutGravity(titleVAlign);
            mTitle.setGravity(getTitleAlign(titleVAlign, titleHAlign));
        }

        // The gradient overlay stays visible only for the GRADIENT effect. INVISIBLE still keeps
        // its size in the layout.
        if (mEffectImage != EffectImage.GRADIENT) {
            mGradient.setVisibility(View.INVISIBLE);
        }

        // For BLUR, a white background at 0.3 opacity is placed behind the title.
        if (mEffectImage == EffectImage.BLUR) {
            mTitle.setBackgroundColor(UiUtils.addOpacity(Color.WHITE, 0.3f));
        }

        if (displaySubtitle && mShowIcon)
        {
            mSubtitle.setVisibility(View.VISIBLE);
            mSubtitle.setTypeface(subTypeface);
            mSubtitle.setTextSize(subTextSize);
            mSubtitle.setTextColor(subTextColor);

        }
        // Pictures are requested at the full screen width and at the picture view's current layout
        // height; on a 1080-px-wide screen the width is 1080.
        mImageViewWidth = UiUtils.getScreenDimensions(mTitle.getContext()).x;
        mImageViewHeight = mBackgroundImage.getLayoutParams().height;

        // Replaces all padding. refresh later sets the top padding for each item.
        this.setPadding(titleLeftPadding, 0, titleRightPadding, 0);
    }

    /**
     * The title's parent must use FrameLayout.LayoutParams, or the cast throws ClassCastException.
     * Unlisted alignments fall back to BOTTOM.
     */
    private void setTitleLayoutGravity(VerticalAlign vAlign) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTitle.getLayoutParams();
        switch (vAlign) {
            case CENTER:
                params.gravity = Gravity.CENTER_VERTICAL;
                break;
            case TOP:
                params.gravity = Gravity.TOP;
                break;
            case BOTTOM:
                params.gravity = Gravity.BOTTOM;
                break;
            default:
                params.gravity = Gravity.BOTTOM;
                break;
        }
        mTitle.setLayoutParams(params);
    }


    /**
     * Same mapping as in the other cells: the vertical flag first, then the horizontal one ORed
     * in, with BOTTOM and LEFT as fallbacks.
     */
    private int getTitleAlign(VerticalAlign vAlign, HorizontalAlign hAlign) {
        int ret = Gravity.CENTER_VERTICAL;
        switch (vAlign) {
            case CENTER:
                ret = Gravity.CENTER_VERTICAL;
                break;
            case TOP:
                ret = Gravity.TOP;
                break;
            case BOTTOM:
                ret = Gravity.BOTTOM;
                break;
            default:
                ret = Gravity.BOTTOM;
                break;
        }
        switch (hAlign) {
            case CENTER:
                ret |= Gravity.CENTER;
                break;
            case LEFT:
                ret |= Gravity.LEFT;
                break;
            case RIGHT:
                ret |= Gravity.RIGHT;
                break;
            default:
                ret |= Gravity.LEFT;
                break;
        }
        return ret;
    }

    /**
     * Gives the gradient and the picture new RelativeLayout params of full width and the given
     * height, which drops any rules they had before.
     */
    public void setCustomCellHeight(int height) {
        // View size
        mGradient.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        mBackgroundImage.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    /**
     * Depends on mShowIcon from initUI. Without an icon, the title container gets the top padding.
     * With an icon, the icon's top margin is moved instead, and its params must be
     * RelativeLayout.LayoutParams.
     */
    public void setTitleTopMargin(int titleMarginTop) {
        if (!mShowIcon)
            mTitleContainer.setPadding(0, titleMarginTop, 0, 0);
        else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIcon.getLayoutParams();
            params.topMargin = titleMarginTop;
            mIcon.setLayoutParams(params);
        }
    }
}
