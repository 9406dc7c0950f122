/*
 * Builds the row view for a classic maps list. Each constructor inflates the same layout into the
 * mContent container from CommonCell2, and initUI then picks which of the layout's icon and
 * distance views to use and applies fonts, gravity and visibility from a
 * MapsListClassicCellUIParams. The getters expose the chosen views to the indicator that fills
 * them, so the fields they return are null until initUI has run. MapsListClassicCellUIParams adds
 * the section's text font to the common list parameters.
 */
package com.obvizo.v2.core.maps.list.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.ThumbPosition;

public class MapsListClassicCell extends CommonCell2 {
    private static final int ID = R.layout.maps_list_classic_cell;

    protected GBTextView mSubtitle;
    public GBImageView mIcon;
    private GBTextView mDistance;
    protected ItemTitleView mItemTitleView;

    public MapsListClassicCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public MapsListClassicCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public MapsListClassicCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    /**
     * Must run before any getter is used, because it resolves every view field from the inflated
     * layout.
     */
    public void initUI(MapsListClassicCellUIParams uiParams) {
        super.initUI(uiParams);
        addCommonPadding();

        mItemTitleView = (ItemTitleView) findViewById(R.id.map_title);
        mItemTitleView.initUI(uiParams.mSectionId);

        mSubtitle = (GBTextView) findViewById(R.id.map_infos);

        if (uiParams.mIsRtl) {
            mItemTitleView.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }

        // The indicator reads this visibility to decide whether the subtitle gets a line-limit
        // rule.
        if (uiParams.mShowInfos)
            mSubtitle.setVisibility(View.VISIBLE);
        else
            mSubtitle.setVisibility(View.GONE);

        // The left-side views are used for LEFT in left-to-right mode and for RIGHT in
        // right-to-left mode. Every other combination, including RTL with LEFT, uses the
        // right-side views.
        if ((uiParams.mThumbPosition == ThumbPosition.LEFT && !uiParams.mIsRtl) || (uiParams.mIsRtl && uiParams.mThumbPosition == ThumbPosition.RIGHT)) {
            mIcon = (GBImageView) findViewById(R.id.map_icon_left);

            mDistance = (GBTextView) findViewById(R.id.map_distance_left);

            if (uiParams.mIsRtl) {
                // In RTL the distance label is aligned to the icon's right edge. ALIGN_LEFT is
                // removed so that RelativeLayout does not stretch the label between both edges.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mDistance.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.map_icon_left);
                params.removeRule(RelativeLayout.ALIGN_LEFT);
                mDistance.setLayoutParams(params);
            }
        } else {
            mIcon = (GBImageView) findViewById(R.id.map_icon_right);

            mDistance = (GBTextView) findViewById(R.id.map_distance_right);

            if (uiParams.mIsRtl) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mDistance.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.map_icon_right);
                params.removeRule(RelativeLayout.ALIGN_LEFT);
                mDistance.setLayoutParams(params);
            }
        }

        // The icon shape comes from the section settings whether or not the icon ends up visible.
        mIcon.setGBSettingsShape(Settings.getGbsettingsSectionsShape(uiParams.mSectionId));

        if (uiParams.mShowThumb) {
            mIcon.setVisibility(View.VISIBLE);
        } else {
            mIcon.setVisibility(View.GONE);

            // Without a thumbnail, mDistance is replaced by the standalone map_distance view. This
            // overrides the left/right choice above, and the new view is styled with the subtitle
            // font.
            mDistance = (GBTextView) findViewById(R.id.map_distance);

            mDistance.setGBSettingsFont(uiParams.mSubtitleFont);

            // Sets a minimum height from resources on the content, so the row keeps that height
            // even without the icon.
            mContent.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.map_classic_minimum_height));

            alignContentTop();
        }

        // Fonts are applied only after all views have been resolved. The title is cut with an
        // ellipsis at its end when its text overflows.
        mItemTitleView.getTitleView().setGBSettingsFont(uiParams.mTitleFont);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mSubtitle.setGBSettingsFont(uiParams.mSubtitleFont);
    }

    public ItemTitleView getItemTitleView() {
        return mItemTitleView;
    }

    public GBTextView getTitle() {
        return mItemTitleView.getTitleView();
    }

    public GBTextView getSubtitle() {
        return mSubtitle;
    }

    public ImageView getIcon() {
        return mIcon;
    }

    public GBTextView getDistance() {
        return mDistance;
    }

    /**
     * Adds the section's text font to the common parameters. super.generateParameters runs first,
     * so the base fields are filled before mTextFont. The method returns this, so it can be
     * chained right after construction.
     */
    public static class MapsListClassicCellUIParams extends CommonListCellBaseUIParameters {
        @Override
        public MapsListClassicCellUIParams generateParameters(String sectionId) {
            super.generateParameters(sectionId);

            mTextFont = Settings.getGbsettingsSectionsTextfont(sectionId);

            return this;
        }
    }
}
