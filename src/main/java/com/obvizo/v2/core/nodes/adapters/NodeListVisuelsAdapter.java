/*
 * Builds the list cells for a section, one row per target section id, in either a solid-colour
 * style or a background-image style chosen by a flag at construction. The constructor reads every
 * section and per-target template setting up front into arrays indexed by row position, so getView
 * only looks values up. getView creates a cell of the mode's class or reuses the recycled one,
 * stretches the row height when the screen has room, and refreshes it with that row's values. The
 * first row also receives navbar-height offsets so its content clears or slides under the navbar.
 */
package com.obvizo.v2.core.nodes.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsShape;
import com.obvizo.v2.core.nodes.views.NodeListVisuelsCell;
import com.obvizo.v2.core.nodes.views.NodeListVisuelsColorCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class NodeListVisuelsAdapter extends BaseAdapter {

	/**
	 * Fixed for the adapter's life; it decides which per-row arrays the constructor fills and
	 * which cell class getView builds, and the arrays of the other mode stay null.
	 */
	private boolean mIsColorMode;

	private String mSectionId;
	private SimpleNavbarFragment mFragment;
	/**
	 * Target section ids in display order; every per-row array below has the same length and is
	 * indexed by the same position.
	 */
	private String[] mTargets;
	private Integer[] mTitleColorList;
	private String[] mCellBackgroundImageList;
	private Integer[] mCellBackgroundColorList;
	private Float[] mCellBackgroundOpacityList;
	private Drawable[] mIcons;

	private boolean mShowIcon;
	private boolean mShowTitle;
	private Typeface mTitleTypeface;
	private int mTitleSize;
	private SettingsConstants.EffectImage mEffectImage;
	private SettingsConstants.VerticalAlign mVerticalAlign;
	private SettingsConstants.HorizontalAlign mHorizontalAlign;
	private boolean mIsRtl;
	private boolean mImageUnderNavbar;
	private int mMarginLeft;
	private int mMarginTop;
	private int mMarginRight;
	private int mMarginBottom;
	private GBSettingsShape backgroundShape;
	private int mCellHeight;


	/**
	 * Constructor
	 */
	public NodeListVisuelsAdapter(Context context, String sectionId, SimpleNavbarFragment fragment, boolean isColorMode) {
		
		// The template id is resolved once and used, together with the section id, as the key for
		// every template setting read below.
		String templateId = Settings.getGbsettingsSectionsTemplateString(sectionId);
		mSectionId = sectionId;
		mFragment = fragment;
		mIsColorMode = isColorMode;

		mTitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTemplatetokenTitlefontUrl(mSectionId, templateId));
		mTitleSize = Settings.getGbsettingsSectionsTemplatetokenTitlefontSize(mSectionId, templateId);
		mShowIcon = Settings.getGbsettingsSectionsTemplatetokenShowicon(mSectionId, templateId, mIsColorMode);
		mShowTitle = Settings.getGbsettingsSectionsTemplatetokenShowtitle(mSectionId, templateId);
		mVerticalAlign = Settings.getGbsettingsSectionsTemplatetokenTitleverticalalign(mSectionId, templateId);
		mHorizontalAlign = Settings.getGbsettingsSectionsTemplatetokenTitlehorizontalalign(sectionId, templateId);
		mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionId);
		mImageUnderNavbar = Settings.getGbsettingsSectionsImageundernavbar(sectionId);
		mTargets = Settings.getGbsettingsSectionsTargets(sectionId);
		// When the section has no targets, the count stays zero, so all per-row arrays are empty
		// and the loops do nothing.
		int targetsCount = 0;
		if (mTargets != null)
			targetsCount = mTargets.length;
		mTitleColorList = new Integer[targetsCount];
		mIcons = new Drawable[targetsCount];
		
		mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
		mMarginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
		mMarginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
		mMarginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);
		backgroundShape = Settings.getGbsettingsSectionsShape(mSectionId);
		Resources res = context.getResources();
		// Minimum row height in pixels; getView only ever raises a row above this, never lowers
		// it.
		mCellHeight = res.getDimensionPixelSize(R.dimen.node_visual_cell_height);

		if (mIsColorMode) {
			mCellBackgroundColorList = new Integer[targetsCount];
			mCellBackgroundOpacityList = new Float[targetsCount];
			
			// Colour mode fills background colour and opacity per target instead of background
			// image URLs.
			for (int i = 0; i < targetsCount; i++) {
				mCellBackgroundOpacityList[i] = Settings.getGbsettingsSectionsTemplatetokenSectionparamsCellbackgroundopacity(sectionId, templateId, mTargets[i]);
				mTitleColorList[i] = Settings.getGbsettingsSectionsTemplatetokenSectionparamsTitlecolor(sectionId, templateId, mTargets[i]);
				mCellBackgroundColorList[i] = Settings.getGbsettingsSectionsTemplatetokenSectionparamsCellbackgroundcolor(sectionId, templateId, mTargets[i]);
				String iconUrl = Settings.getGbsettingsSectionsIconImageImageUrl(mTargets[i]);
				String textureUrl = Settings.getGbsettingsSectionsTemplatetokenSectionparamsIcontextureImageurl(sectionId, templateId, mTargets[i]);
				// The texture stays null when the target has none, and the icon is then tinted
				// with the colour alone by createTexturedOrColoredBitmap.
				Bitmap texture = null;
				if (textureUrl != null) {
					texture = DataManager.instance().getSettingsBitmap(textureUrl);
				}
				int color = Settings.getGbsettingsSectionsTemplatetokenSectionparamsIconcolor(sectionId, templateId, mTargets[i]);
				
				if (iconUrl != null ) {
					Bitmap icon = DataManager.instance().getSettingsBitmap(iconUrl);
					// Icons flagged as already coloured are wrapped unchanged; all others are
					// redrawn with the target's texture or icon colour.
					if(Settings.getGbsettingsSectionsIconImageIscolored(mTargets[i]))
						mIcons[i] = new BitmapDrawable(res, icon);
					else
						mIcons[i] = new BitmapDrawable(res, UiUtils.createTexturedOrColoredBitmap(icon, texture, color));
				} else {
					// A target without an icon URL gets a null entry, which is passed to the cell
					// as its icon.
					mIcons[i] = null;
				}
				
			}
		} else {
			// The image effect is read only in image mode and stays null in colour mode, where the
			// colour cell's initUI does not take it.
			mEffectImage = Settings.getGbsettingsSectionsTemplatetokenEffectImage(sectionId, templateId);
			mCellBackgroundImageList = new String[targetsCount];

			for (int i = 0; i < targetsCount; i++) {
				mTitleColorList[i] = Settings.getGbsettingsSectionsTemplatetokenSectionparamsTitlecolor(sectionId, templateId, mTargets[i]);
				mCellBackgroundImageList[i] = Settings.getGbsettingsSectionsTemplatetokenSectionparamsCellbackgroundimageImageUrl(sectionId, templateId, mTargets[i]);
				String iconUrl = Settings.getGbsettingsSectionsIconImageImageUrl(mTargets[i]);
				String textureUrl = Settings.getGbsettingsSectionsTemplatetokenSectionparamsIcontextureImageurl(sectionId, templateId, mTargets[i]);
				Bitmap texture = null;
				if (textureUrl != null) {
					texture = DataManager.instance().getSettingsBitmap(textureUrl);
				}
				int color = Settings.getGbsettingsSectionsTemplatetokenSectionparamsIconcolor(sectionId, templateId, mTargets[i]);
				
				if (iconUrl != null) {
					Bitmap icon = DataManager.instance().getSettingsBitmap(iconUrl);
					if(Settings.getGbsettingsSectionsIconImageIscolored(mTargets[i]))
						mIcons[i] = new BitmapDrawable(res, icon);
					else
						mIcons[i] = new BitmapDrawable(res, UiUtils.createTexturedOrColoredBitmap(icon, texture, color));
				} else {
					mIcons[i] = null;
				}
			}
		}
	}

	/**
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// Mirrors the constructor: no targets means an empty list.
		if (mTargets != null)
			return mTargets.length;

		return 0;
	}

	/**
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public String getItem(int position) {
		if (mTargets != null)
			return mTargets[position];

		return null;
	}

	/**
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they change whenever the target order changes.
		return position;
	}

	/**
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Screen height available to the list after the status bar, used below to share the height
		// evenly between rows.
		int availableHeight = UiUtils.getScreenDimensionsMinusStatusBarHeight(parent.getContext(), true, false, mSectionId);
		
		String sectionId = mTargets[position];
		int cellHeight = mCellHeight;
		// The last row gets no right margin; every other row uses the left margin value as its
		// right margin. With three targets, position 2 gets 0.
		int rightMargin = position == mTargets.length - 1 ? 0 : mMarginLeft;
		
		// A recycled view is cast straight to the mode's cell class; this works because the mode
		// never changes for one adapter.
		if (convertView == null) {
			if (mIsColorMode) {
				convertView = new NodeListVisuelsColorCell(parent.getContext());
				((NodeListVisuelsColorCell)convertView).initUI(mTitleTypeface, mTitleSize, mShowIcon, mShowTitle, mVerticalAlign, mHorizontalAlign, mIsRtl, mMarginLeft, mMarginRight, backgroundShape);
			} else {
				convertView = new NodeListVisuelsCell(parent.getContext());
				((NodeListVisuelsCell)convertView).initUI(mTitleTypeface, mTitleSize, mEffectImage, mShowIcon, mShowTitle, mVerticalAlign, mHorizontalAlign, mIsRtl, mMarginLeft, mMarginRight, backgroundShape);
			}
		}
		
		if (mIsColorMode) {
			// When rows split evenly would be taller than the minimum, each row is stretched to
			// fill the screen. Example: height 1800 with 3 rows gives 600; if that exceeds a 400
			// minimum, the row becomes 600 + 1 - (10 + 10) = 581 with top and bottom margins of
			// 10.
			if ((availableHeight / getCount()) > mCellHeight) {
				((NodeListVisuelsColorCell)convertView).setCustomCellHeight((availableHeight / getCount()) + 1 - (mMarginTop + mMarginBottom));
			}
			
			((NodeListVisuelsColorCell)convertView).refresh(Settings.getGbsettingsSectionsPrettytitle(sectionId),
															mTitleColorList[position],
															mCellBackgroundColorList[position],
															mCellBackgroundOpacityList[position],
															mIcons[position],
															(position == 0 ? NavbarUtils.getNavbarHeight(mSectionId) : 0),
															rightMargin);
		} else {
			// Same stretch as colour mode, kept in a local value. For the first row, if the navbar
			// is translucent, images may go under it, and there is no top margin, the image runs
			// under the navbar: its height grows by the navbar height and that height goes in the
			// last offset argument with a zero top offset. Otherwise, the first row is pushed down
			// by the navbar height instead.
			if ((availableHeight / getCount()) > mCellHeight) {
				cellHeight = (availableHeight / getCount()) + 1 - (mMarginTop + mMarginBottom);
			}

			((NodeListVisuelsCell)convertView).refresh(Settings.getGbsettingsSectionsPrettytitle(sectionId),
														mTitleColorList[position],
														mCellBackgroundImageList[position],
														mIcons[position],
														(position == 0 && (!mFragment.mNavbar.isNavbarTranslucent() || !mImageUnderNavbar || mMarginTop != 0)) ? NavbarUtils.getNavbarHeight(mSectionId) : 0,
														(position == 0 && mFragment.mNavbar.isNavbarTranslucent() && mImageUnderNavbar && mMarginTop == 0) ? (cellHeight + NavbarUtils.getNavbarHeight(mSectionId)) : cellHeight,
														(position == 0 && mFragment.mNavbar.isNavbarTranslucent() && mImageUnderNavbar && mMarginTop == 0) ? NavbarUtils.getNavbarHeight(mSectionId) : 0, rightMargin);
		}

		// The tag is reset on every call, so a recycled view always carries the target id of the
		// row it now shows.
		convertView.setTag(sectionId);
		return convertView;
	}
}
