/*
 * Builds a user list row showing a name, an info line, a distance and an optional avatar. Each
 * constructor inflates the same layout into the base cell's content area. initUI must run before
 * the getters are used, because it looks up the child views. It also applies direction, fonts,
 * avatar rounding and visibility from a params object filled by the nested class's
 * generateParameters.
 */
package com.obvizo.v2.core.users.v1.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.data.Settings;

public class UsersListClassicCell extends CommonCell2
{
    private static final int ID = R.layout.users_list_classic_cell;

    protected GBTextView mTitle, mSubtitle;
    private GBTextView mDistance;
    public RoundedImageView mIcon;


    public UsersListClassicCell(Context context)
    {
        super(context);
        // mContent is supplied by CommonCell2. All three constructors inflate here, so the child
        // views exist before initUI searches for them.
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public UsersListClassicCell(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public UsersListClassicCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public void initUI(UsersListClassicCellUIParams params)
    {
        super.initUI(params);
        addCommonPadding();

        ((GBRelativeLayout) findViewById(R.id.user_list_cell_container)).setIsRtl(params.mIsRtl);

        mTitle = (GBTextView) findViewById(R.id.user_name);
        mDistance = (GBTextView) findViewById(R.id.user_distance);
        mSubtitle = (GBTextView) findViewById(R.id.user_infos);

        // The subtitle is reset to visible on every call, so only the mShowInfos check below
        // decides whether it ends up hidden.
        mSubtitle.setVisibility(View.VISIBLE);

        mIcon = (RoundedImageView) findViewById(R.id.user_icon_left);
        // The section's rounded-avatar setting picks the radius passed to RoundedImageView: 1f
        // when set, 0f otherwise.
        if (params.mAvatarRounded)
            mIcon.setImageRadius(1f);
        else
            mIcon.setImageRadius(0f);

        if (params.mShowThumb)
            mIcon.setVisibility(View.VISIBLE);
        else
            mIcon.setVisibility(View.GONE);

        mTitle.setGBSettingsFont(params.mTitleFont);
        // The distance and the subtitle share the subtitle font; only the name uses the title
        // font.
        mDistance.setGBSettingsFont(params.mSubtitleFont);
        mSubtitle.setGBSettingsFont(params.mSubtitleFont);

        // Show Infos
        if (!params.mShowInfos){
            // INVISIBLE rather than GONE keeps the space of both text views in the layout, so rows
            // keep the same height whether or not infos are shown.
            mSubtitle.setVisibility(View.INVISIBLE);
            mDistance.setVisibility(View.INVISIBLE);
        }
    }

    public GBTextView getTitleView()
    {
        return mTitle;
    }

    public GBTextView getSubtitleView()
    {
        return mSubtitle;
    }

    public GBTextView getDistanceView()
    {
        return mDistance;
    }

    public RoundedImageView getIconView()
    {
        return mIcon;
    }

    /**
     * Filled per section by generateParameters and passed to initUI; it returns itself so the two
     * calls can be chained.
     */
    public static class UsersListClassicCellUIParams extends CommonListCellBaseUIParameters
    {
        boolean mAvatarRounded;

        @Override
        public UsersListClassicCellUIParams generateParameters(String sectionId)
        {
            super.generateParameters(sectionId);
            mAvatarRounded = Settings.getGbsettingsSectionsRoundedavatar(sectionId);
            // The base parameters are filled first, then the thumbnail flag is overwritten from
            // this section's thumbnail setting.
            mShowThumb = Settings.getGbsettingsSectionsThumbenabled(sectionId);
            return this;
        }
    }
}
