/*
 * Supplies the rows of a push history list, one ProfilePushsListClassicCell per entry in the
 * owning fragment's item list. The constructor reads the section's fonts, sizes, colors and
 * separator settings once and keeps them. getView applies that styling only when it creates a new
 * cell, and recycled cells keep it and only receive new data. The fragment owns the data, so
 * getCount and getView read its list on every call.
 */
package com.obvizo.v2.core.users.v1.push.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.GBPush;
import com.obvizo.v2.core.users.v1.push.fragments.ProfilePushsListClassicFragment;
import com.obvizo.v2.core.users.v1.push.views.ProfilePushsListClassicCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class ProfilePushsListClassicAdapter
        extends
        BaseAdapter
{

	ProfilePushsListClassicFragment mUsersListClassic;
	private Context mContext;

	private String mSectionId;
	
	private Typeface mTitleTypeface;
	private int mTitleSize;
    private int mTitleColor;
	
	private Typeface mSubtitleTypeface;
	private int mSubtitleSize;
    private int mSubtitleColor;
	
	private int mCellBackgroundColor;
	
	private int mBorderColor;
	
	private SettingsConstants.SeparatorType mDividerType;
    private int mDividerColor;
	
	public ProfilePushsListClassicAdapter(ProfilePushsListClassicFragment usersListClassic, String sectionId) {
		mUsersListClassic = usersListClassic;
        // Fragment.getActivity returns null when the fragment is not attached, so the adapter must
        // be built while it is attached; this context is used to create every cell.
        mContext = usersListClassic.getActivity();

        mSectionId = sectionId;

        //  Title
        mTitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsPushhistoryTitlefontUrl(mSectionId));
        mTitleSize = Settings.getGbsettingsSectionsPushhistoryTitlefontSize(mSectionId);
        mTitleColor = Settings.getGbsettingsSectionsPushhistoryTitlefontColor(mSectionId);

        //  Subtitle - Date
        mSubtitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsPushhistoryDatefontUrl(mSectionId));
        mSubtitleSize = Settings.getGbsettingsSectionsPushhistoryDatefontSize(mSectionId);
        mSubtitleColor = Settings.getGbsettingsSectionsPushhistoryDatefontColor(mSectionId);

        //  Background
        mCellBackgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId);
        float bgOpacity = Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId);
		// The list background color gets the section opacity and is then passed to every cell
		// unchanged.
		mCellBackgroundColor = UiUtils.addOpacity(mCellBackgroundColor, bgOpacity);

        //  Borders
        mBorderColor = Settings.getGbsettingsSectionsSeparatorcolor(mSectionId);

        //  Separator
        mDividerType = Settings.getGbsettingsSectionsSeparatortype(mSectionId);
        // The borders and the divider both use the separator color setting.
        mDividerColor = Settings.getGbsettingsSectionsSeparatorcolor(mSectionId);
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Two view types are declared, but every position reports type 0, so all rows share one
	 * recycle pool.
	 */
	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getCount() {
		return mUsersListClassic.getmListItems().size();
	}

	/**
	 * No item object is exposed; getView reads entries straight from the fragment's list by
	 * position.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View tmpView;
		// Styling is applied only to new cells; a recycled convertView already has it from when it
		// was created.
		if (convertView == null) {
			
			tmpView = new ProfilePushsListClassicCell(mContext);
			ProfilePushsListClassicCell cellView = (ProfilePushsListClassicCell) tmpView;
			
			cellView.initUI(mTitleTypeface,
            				mTitleSize, 
            				mTitleColor,
            				mSubtitleTypeface,
            				mSubtitleSize,
            				mSubtitleColor,
            				mCellBackgroundColor,
            				mBorderColor,
            				mDividerType,
            				mDividerColor, 
            				mSectionId);
			
		} else {
			tmpView = convertView;
		}

		GBLog.d(null, "itemPosition = " + position);
		ProfilePushsListClassicCell cellView = (ProfilePushsListClassicCell) tmpView;
		// Content is refreshed on every call, because a recycled cell still shows its previous
		// row.
		cellView.refresh(mUsersListClassic.getmListItems().get(position));
		
		// The last row passes false for all four flags, and every other row sets only the fourth;
		// with 5 items, positions 0 to 3 set it and position 4 does not.
		if (position == getCount() - 1) {
			cellView.showBorders(false, false, false, false);
		} else {
			cellView.showBorders(false, false, false, true);
		}
		
		return tmpView;
	}

}
