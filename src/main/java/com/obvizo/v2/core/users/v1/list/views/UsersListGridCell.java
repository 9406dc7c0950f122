/*
 * Builds a grid tile with a user photo, display name and distance. It inflates its layout in every
 * constructor and is configured by initUI from a params object. setPaddingByPosition spaces the
 * tiles so that outer grid edges and inner gaps come out equal. initUI must run before the getters
 * return views, and the grid's adapter supplies the position data for the padding call.
 */
package com.obvizo.v2.core.users.v1.list.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.data.Settings;

public class UsersListGridCell extends CommonCell2 {
    private static final int ID = R.layout.users_list_grid_cell;

    private GBTextView mDisplayName;
    private GBTextView mDistance;
    private GBImageView mIcon;

    public UsersListGridCell(Context context)
    {
        super(context);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public UsersListGridCell(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public UsersListGridCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public void initUI(UsersListGridCellUIParams params) {
        super.initUI(params);
        mDisplayName = (GBTextView) findViewById(R.id.user_displayname);
        mIcon = (GBImageView) findViewById(R.id.user_photo);
        mDistance = (GBTextView) findViewById(R.id.user_distance);

        // Only a big screen with thumbnails shown swaps the photo height for the big-screen
        // dimension. The cast requires the photo's parent in the layout to be a LinearLayout.
        if (params.mIsBigScreen && params.mShowThumb) {
            LinearLayout.LayoutParams imgParam = (LinearLayout.LayoutParams) mIcon.getLayoutParams();
            imgParam.height = getResources().getDimensionPixelSize(R.dimen.user_grid_big_screen_thumb_h);
            mIcon.setLayoutParams(imgParam);
        }

        // The photo shape comes straight from the section settings, looked up by the section id in
        // the params.
        com.obvizo.v2.core.data.models.settings.GBSettingsShape shapeType = Settings.getGbsettingsSectionsShape(params.mSectionId);
        mIcon.setGBSettingsShape(shapeType);

        mDisplayName.setGBSettingsFont(params.mTitleFont);
        mDistance.setGBSettingsFont(params.mSubtitleFont);

        // GONE here removes the distance entirely, unlike the classic cell, so the tile shrinks
        // when infos are off.
        if (!params.mShowInfos)
            mDistance.setVisibility(View.GONE);

        if (!params.mShowThumb)
            mIcon.setVisibility(View.GONE);

        if (params.mIsRtl) {
            mDisplayName.setGravity(Gravity.RIGHT);
            mDistance.setGravity(Gravity.RIGHT);
        }

        // Only the inner container gets the cell colour and the outer view is cleared. The padding
        // set by setPaddingByPosition therefore shows as transparent gaps between tiles.
        findViewById(R.id.user_content_container).setBackgroundColor(params.mCellBackgroundColor);
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Expects columnCount > 0 and row as the column index within the line. Outer edges get twice
     * the margin and inner edges one margin, so two neighbours together leave 2×margin, the same
     * as the grid border. Example: columnCount 3, size 7, position 6, row 0. It is not the first
     * row (6-3 ≥ 0); lastRowNumber = ceil(7/3) = 3; floor(6/3) = 2 is the last row. That gives
     * left 2m, top m, right m, bottom 2m.
     */
    public void setPaddingByPosition(int position, int row, int size, int columnCount)
    {
        int externalMargin = getResources().getDimensionPixelSize(R.dimen.article_grid_internal_margin);

        // Bords extérieurs de la grille : marge doublée
        boolean isFirstRow = position - columnCount < 0; // Si on est sur la première ligne
        int lastRowNumber = (int) Math.ceil((double) (size) / (double) (columnCount));
        boolean isLastRow = (int) Math.floor((double) (position) / (double) (columnCount)) == (lastRowNumber - 1);
        int leftPadding = row == 0 ? externalMargin * 2 : externalMargin;
        int topPadding = isFirstRow ? externalMargin * 2 : externalMargin;
        int rightPadding = row == (columnCount - 1) ? externalMargin * 2 : externalMargin;
        int bottomPadding = isLastRow ? externalMargin * 2 : externalMargin;
        setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
    }

    /**
     * @return the display name
     */
    public GBTextView getDisplayName() {
        return mDisplayName;
    }

    public GBTextView getDistanceView()
    {
        return mDistance;
    }

    /**
     * @return the Profile Photo
     */
    public GBImageView getIconView() {
        return mIcon;
    }

    public static class UsersListGridCellUIParams extends CommonListCellBaseUIParameters
    {
        public boolean mIsBigScreen;

        @Override
        public UsersListGridCellUIParams generateParameters(String sectionId)
        {
            super.generateParameters(sectionId);
            // Only the thumbnail flag is added on top of the base parameters; mIsBigScreen is
            // public and must be set by the caller.
            mShowThumb = Settings.getGbsettingsSectionsThumbenabled(sectionId);
            return this;
        }
    }
}
