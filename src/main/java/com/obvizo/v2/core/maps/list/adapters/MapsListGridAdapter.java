/*
 * Supplies cells for a two-column grid of map items. The constructor reads the section's fonts,
 * colours, thumbnail options, borders, dividers and direction from Settings once and keeps them in
 * fields. getView picks a left-cell or right-cell class from the parity of the position. It builds
 * and styles a new cell only when no recycled view is given, then refreshes that cell with the
 * item at the position. It also turns off the cell's borders and divider on every bind. Every cell
 * shares the same height, half of the screen's x dimension, and the same placeholder bitmap.
 */
package com.obvizo.v2.core.maps.list.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Point;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.adapters.MulticatListAdapter;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.maps.list.views.MapsListGridLeftCell;
import com.obvizo.v2.core.maps.list.views.MapsListGridRightCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.SeparatorType;
import com.obvizo.v2.data.SettingsConstants.ThumbFormat;
import com.obvizo.v2.data.SettingsConstants.ThumbPosition;

import java.util.List;

/**
 * Class : MapsListGridAdapter <br>
 * Package : com.obvizo.v2.core.maps.list.adapters <br>
 * <br>
 */
public class MapsListGridAdapter extends MulticatListAdapter
{
	//Params from settings
	private int mTitleColor;
	private int mSubtitleColor;
	private int mTextColor;

	private Typeface mTitleTypeface;
	private int mTitleSize;
	private Typeface mSubtitleTypeface;
	private int mSubtitleSize;
	private Typeface mTextTypeface;
	private int mTextSize;

	private int mCellBackgroundColor;

	private ThumbFormat mThumbFormat;
	private ThumbPosition mThumbPosition;
	/**
	 * Placeholder bitmap passed to every cell refresh; one instance is shared by all cells of this
	 * adapter.
	 */
	private Bitmap mDefaultIcon;
	/**
	 * Height given to each new cell, fixed once in the constructor.
	 */
	private int mCellHeight;
	private int mBorderColor;
	private SeparatorType mDividerType;
	private int mDividerColor;
	private boolean mShowInfos;
	private boolean mShowThumb;
	private boolean mIsRtl;

	/**
	 * Constructor of the MapsListGridAdapter
	 * @param context Context : activity context
	 * @param sectionId String : section id
	 * @param itemsList List<GBItem> : list of items
	 */
	public MapsListGridAdapter(Context context, String sectionId, List<GBItem> itemsList)
	{
		super(context, sectionId, itemsList);

		/****************************
		 * Loading parameters from settings
		 ***************************/
		mTitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(sectionId));
		mTitleSize = Settings.getGbsettingsSectionsTitlefontSize(sectionId);
		mTitleColor = Settings.getGbsettingsSectionsTitlefontColor(sectionId);

		mSubtitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSubtitlefontUrl(sectionId));
		mSubtitleSize = Settings.getGbsettingsSectionsSubtitlefontSize(sectionId);
		mSubtitleColor = Settings.getGbsettingsSectionsSubtitlefontColor(sectionId);

		mTextTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTextfontUrl(sectionId));
		mTextSize = Settings.getGbsettingsSectionsTextfontSize(sectionId);
		mTextColor = Settings.getGbsettingsSectionsTextfontColor(sectionId);

		mCellBackgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(sectionId);
		// The stored colour is replaced by the same colour with the section's list opacity
		// applied, so the colour must be read before this line.
		mCellBackgroundColor = UiUtils.addOpacity(mCellBackgroundColor, Settings.getGbsettingsSectionsListbackgroundopacity(sectionId));

		mThumbFormat = Settings.getGbsettingsSectionsThumbformat(sectionId);
		mThumbPosition = Settings.getGbsettingsSectionsThumbposition(sectionId);

		// 100 by 100 pixels in ARGB_8888 is 4 bytes per pixel, about 40,000 bytes, filled with the
		// detail button background colour on the next line.
		mDefaultIcon = Bitmap.createBitmap(100, 100, Config.ARGB_8888);
		mDefaultIcon.eraseColor(Settings.getGbsettingsSectionDetailButtonbackgroundcolor(sectionId));	//TODO default image ?

		mBorderColor = Settings.getGbsettingsSectionsBordercolor(sectionId);

		mDividerType = Settings.getGbsettingsSectionsSeparatortype(sectionId);
		mDividerColor = Settings.getGbsettingsSectionsSeparatorcolor(sectionId);

		mShowInfos = Settings.getGbsettingsSectionsShowinfos(sectionId);
		mShowThumb = Settings.getGbsettingsSectionsShowthumb(sectionId);

		mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionId);

		final Point screenDimensions = UiUtils.getScreenDimensions(mContext);
		// Half of the screen's x dimension; for example, 1080 gives cells 540 pixels high.
		mCellHeight = screenDimensions.x / 2;
	}

	@Override
	public int getItemViewType(int position)
	{
		// Even positions give type 0 (left cell) and odd positions give type 1 (right cell);
		// position 3 gives 3 % 2 = 1, a right cell.
		if (position % 2 == 0)
			return 0;
		else
			return 1;
	}

	@Override
	public int getViewTypeCount()
	{
		// Must equal the number of distinct values from getItemViewType, so that recycled views
		// are pooled per type and the casts in getView match.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View linearLayout = null;

		if (getItemViewType(position) == 1)
		{
			// Styling parameters are applied once, when a cell is created; recycled cells keep
			// their styling and receive only new content below.
			if (convertView == null)
			{
				linearLayout = new MapsListGridRightCell(mContext);
				((MapsListGridRightCell)linearLayout).initUI(	mCellHeight,
						mTitleTypeface, mTitleSize, mTitleColor,
						mSubtitleTypeface, mSubtitleSize, mSubtitleColor,
						mTextTypeface, mTextSize, mTextColor,
						mCellBackgroundColor,
						mThumbFormat, mThumbPosition, mBorderColor,
						mShowInfos, mShowThumb, mDividerType, mDividerColor, mSectionId,
						mIsRtl);
			}
			else
			{
				// The cast holds because the list only passes back a recycled view of the same
				// view type, here always a right cell.
				linearLayout = (MapsListGridRightCell) convertView;
			}

			GBLog.d(null, "itemPosition = " + position);

			((MapsListGridRightCell)linearLayout).refresh(mItemsList.get(position), mDefaultIcon, position);

			((MapsListGridRightCell)linearLayout).showBorders(false, false, false, false);
			((MapsListGridRightCell)linearLayout).showDivider(false);
		}
		else
		{
			if (convertView == null)
			{
				linearLayout = new MapsListGridLeftCell(mContext);
				((MapsListGridLeftCell)linearLayout).initUI(	mCellHeight,
						mTitleTypeface, mTitleSize, mTitleColor,
						mSubtitleTypeface, mSubtitleSize, mSubtitleColor,
						mTextTypeface, mTextSize, mTextColor,
						mCellBackgroundColor,
						mThumbFormat, mThumbPosition, mBorderColor,
						mShowInfos, mShowThumb, mDividerType, mDividerColor, mSectionId,
						mIsRtl);
			}
			else
			{
				// Same reasoning as the right-cell branch: type 0 views are always left cells.
				linearLayout = (MapsListGridLeftCell) convertView;
			}

			GBLog.d(null, "itemPosition = " + position);

			((MapsListGridLeftCell)linearLayout).refresh(mItemsList.get(position), mDefaultIcon, position);

			((MapsListGridLeftCell)linearLayout).showBorders(false, false, false, false);
			((MapsListGridLeftCell)linearLayout).showDivider(false);
		}

		return linearLayout;
	}

	@Override
	public int getCount()
	{
		// One cell per item, with no header or padding positions.
		return mItemsList.size();
	}

}
