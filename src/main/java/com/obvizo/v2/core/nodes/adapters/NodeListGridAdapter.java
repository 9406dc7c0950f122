/*
 * Backs a list whose first row is the hosting fragment's own header view and whose remaining rows
 * each show two section targets side by side. The constructor reads the section's template
 * settings once and caches per-target title colours, cell background colours and opacities in
 * arrays indexed like the target list. It also caches either prepared icon drawables (colour mode)
 * or background image URLs (image mode). getView maps a row position to a pair of target indices
 * and hands the cached values to a NodeListGridCell through refreshColorMode or refresh, depending
 * on the mode fixed at construction.
 */
package com.obvizo.v2.core.nodes.adapters;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsShape;
import com.obvizo.v2.core.nodes.views.NodeListGridCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class NodeListGridAdapter extends BaseAdapter {

    //Content
    private String mTemplateToken, mSectionId;
    /**
     * Passed unchanged to every grid cell created in getView.
     */
    private NodeListUneGridAdapter.NodeGridUneListener mClickListener;
    private Typeface mTitleTypeface;
    private int mTitleSize;
    private SettingsConstants.VerticalAlign mVerticalAlign;
    private SettingsConstants.HorizontalAlign mHorizontalAlign;
    /**
     * Parallel arrays: entry i belongs to mTargets[i] and is filled once in the constructor.
     */
    private Integer[] mTitleColorList;
    private Integer[] mCellBackgroundColorList;
    private Float[] mCellBackgroundOpacityList;
    /**
     * mBackgroundsList is only filled in image mode; in colour mode it stays null and getView
     * never reads it.
     */
    private String[] mBackgroundsList, mTargets;
    private boolean mIsColorMode = false, mShowIcon, mShowTitle, mIsRtl;
    private int mBorderColor;
    private GBSettingsShape mBackgroundShape;
    /** Present only in color mode */
    private Drawable[] mIcons;
    
    /**
     * Supplies mFirstCell, the view shown in row 0.
     */
    private SimpleNavbarFragment mFragment;

    public NodeListGridAdapter(NodeListUneGridAdapter.NodeGridUneListener listener, String sectionId, SimpleNavbarFragment fragment, boolean colorMode)
    {
        // The template token is resolved first because most of the setting lookups below are keyed
        // by section id plus this token.
        mTemplateToken = Settings.getGbsettingsSectionsTemplateString(sectionId);
        mSectionId = sectionId;
        mFragment = fragment;
        mIsColorMode = colorMode;
        mClickListener = listener;
        
        mTitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTemplatetokenTitlefontUrl(sectionId, mTemplateToken));
        mTitleSize = Settings.getGbsettingsSectionsTemplatetokenTitlefontSize(sectionId, mTemplateToken);
        mShowIcon = Settings.getGbsettingsSectionsTemplatetokenShowicon(sectionId, mTemplateToken, true);
        // The title is forced on whenever icons are hidden, so a cell always shows at least one of
        // the two; with icons shown, the template setting decides.
        mShowTitle = !mShowIcon || Settings.getGbsettingsSectionsTemplatetokenShowtitle(sectionId, mTemplateToken);
        mVerticalAlign = Settings.getGbsettingsSectionsTemplatetokenTitleverticalalign(sectionId, mTemplateToken);
		mHorizontalAlign = Settings.getGbsettingsSectionsTemplatetokenTitlehorizontalalign(sectionId, mTemplateToken);
		// Default border colour when the template gives none: 0 in colour mode, the parsed hex
		// colour in image mode.
		mBorderColor = Settings.getGbsettingsSectionsTemplatetokenBordercolor(sectionId, mTemplateToken, mIsColorMode ? 0 : Color.parseColor("#dbdbdb"));
		mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionId);
		mTargets = Settings.getGbsettingsSectionsTargets(mSectionId);
		// Title and background colour arrays are needed in both modes, so they are sized here; the
		// mode-specific arrays are created in the branches below.
		mTitleColorList = new Integer[mTargets.length];
        mCellBackgroundColorList = new Integer[mTargets.length];
        mBackgroundShape = Settings.getGbsettingsSectionsShape(mSectionId);
        
        Resources resources = GBApplication.getAppResources();
        
        if (mIsColorMode)
        {
        	// Icons are built once here rather than on each getView call; an entry stays null when
        	// the target has no icon URL.
        	mIcons = new Drawable[mTargets.length];
            mCellBackgroundOpacityList = new Float[mTargets.length];

            for (int i = 0; i < mTargets.length; i++)
            {
                Integer titleColor = Settings.getGbsettingsSectionsTemplatetokenSectionparamsTitlecolor(sectionId, mTemplateToken, mTargets[i]);
                mTitleColorList[i] = titleColor;
                Integer cellBackgroundColor = Settings.getGbsettingsSectionsTemplatetokenSectionparamsCellbackgroundcolor(sectionId, mTemplateToken, mTargets[i]);
                mCellBackgroundColorList[i] = cellBackgroundColor;
                Float cellBackgroundOpacity =  Settings.getGbsettingsSectionsTemplatetokenSectionparamsCellbackgroundopacity(sectionId, mTemplateToken, mTargets[i]);
                mCellBackgroundOpacityList[i] = cellBackgroundOpacity;
                
                String iconUrl = Settings.getGbsettingsSectionsIconImageImageUrl(mTargets[i]);
                String textureUrl = Settings.getGbsettingsSectionsTemplatetokenSectionparamsIcontextureImageurl(sectionId, mTemplateToken, mTargets[i]);
                // The texture is optional; when no texture URL is set, null is passed on to
                // UiUtils.
                Bitmap texture = null;
                if (textureUrl != null)
                    texture = DataManager.instance().getSettingsBitmap(textureUrl);
                int iconColor = Settings.getGbsettingsSectionsTemplatetokenSectionparamsIconcolor(sectionId, mTemplateToken, mTargets[i]);
                if (iconUrl != null)
                {
	                Bitmap icon = DataManager.instance().getSettingsBitmap(iconUrl);

                	// Icons flagged as already coloured are wrapped as they are; the others go
                	// through UiUtils.createTexturedOrColoredBitmap with the optional texture and
                	// the template's icon colour.
                	if (Settings.getGbsettingsSectionsIconImageIscolored(mTargets[i]))
	                    mIcons[i] = new BitmapDrawable(resources, icon);
	                else
	                    mIcons[i] = new BitmapDrawable(resources, UiUtils.createTexturedOrColoredBitmap(icon, texture, iconColor));
                }
                else
                	mIcons[i] = null;
            }
        }
        else
        {
            mCellBackgroundOpacityList = new Float[mTargets.length];
            // Image mode keeps only URLs, and getView hands them to the cell as URLs.
            mBackgroundsList = new String[mTargets.length];

            for (int i = 0; i < mTargets.length; i++)
            {
                String backgroundUrl = Settings.getGbsettingsSectionsTemplatetokenSectionparamsCellbackgroundimageImageUrl(sectionId, mTemplateToken, mTargets[i]);
                mBackgroundsList[i] = backgroundUrl;
                Integer titleColor = Settings.getGbsettingsSectionsTemplatetokenSectionparamsTitlecolor(sectionId, mTemplateToken, mTargets[i]);
                mTitleColorList[i] = titleColor;
                Integer cellBackgroundColor = Settings.getGbsettingsSectionsTemplatetokenSectionparamsCellbackgroundcolor(sectionId, mTemplateToken, mTargets[i]);
                mCellBackgroundColorList[i] = cellBackgroundColor;
                Float cellBackgroundOpacity = Settings.getGbsettingsSectionsTemplatetokenSectionparamsCellbackgroundopacity(sectionId, mTemplateToken, mTargets[i]);
                mCellBackgroundOpacityList[i] = cellBackgroundOpacity;
            }
        }
    }

    @Override
    public int getCount() {
    	// One row for the header plus one row per pair of targets, rounded up. For example, 5
    	// targets give 5/2f = 2.5, which rounds to 3, so there are 4 rows and the last holds a
    	// single target; 4 targets give 3 rows.
    	int count = 1;
    	
        if (mTargets != null)
            count += Math.round(mTargets.length / 2f);
        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	View view;
    	int type = getItemViewType(position);
    	
    	if (type == 0)
    	{
	        if (convertView == null)
	        {
	        	// Row 0 reuses the fragment's existing header view instead of inflating one, sized
	        	// to full width and the section's navbar height. A recycled convertView here is
	        	// always that header, because row 0 has its own view type.
	        	view = mFragment.mFirstCell;
	            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, NavbarUtils.getNavbarHeight(mSectionId)));
	        }
	        else
	        	view = convertView;
    	}
    	else
    	{
    		// Row p (p ≥ 1) shows targets 2(p−1) and 2(p−1)+1; for example, row 3 shows indices 4
    		// and 5.
    		int leftIndex = (position - 1) * 2;
        	int rightIndex = leftIndex + 1;
        	
	        if (convertView == null)
	        {
	        	// A new cell is set up once with the settings that don't vary per target; recycled
	        	// cells already carry them and only receive the per-row refresh below.
	        	NodeListGridCell cell = new NodeListGridCell(parent.getContext());
	        	cell.initUI(mTemplateToken, mIsColorMode, mClickListener, mTitleTypeface, mTitleSize, mShowIcon, mShowTitle, parent.getResources().getDimensionPixelOffset(R.dimen.node_list_grid_space_between_cells), mIsRtl);
	            view = cell;
	        }
	        else
	        	view = convertView;

	        String leftTarget = mTargets[leftIndex];
	        // With an odd target count the last row has no right partner, so rightTarget is null.
	        String rightTarget = (rightIndex < mTargets.length) ? mTargets[rightIndex] : null;

	        if (mIsColorMode)
	        {
	        	// Defaults for an empty right half: no title, colour 0, full opacity and no icon.
	        	String cellTitle = null;
	        	int titleColor = 0;
	        	int cellBackgroundColor = 0;
	        	float cellOpacity = 1;
	        	Drawable icon = null;
	        	if (rightTarget != null)
	        	{
                    cellTitle = Settings.getGbsettingsSectionsPrettytitle(rightTarget);
                    titleColor = mTitleColorList[rightIndex];
					cellBackgroundColor = mCellBackgroundColorList[rightIndex];
					cellOpacity = mCellBackgroundOpacityList[rightIndex];
					icon = mIcons[rightIndex];
	        	}
	        	
	            ((NodeListGridCell)view).refreshColorMode(leftTarget, rightTarget, Settings.getGbsettingsSectionsPrettytitle(leftTarget), cellTitle,
	            		mTitleColorList[leftIndex], titleColor,
	            		mCellBackgroundColorList[leftIndex], cellBackgroundColor,
	            		mCellBackgroundOpacityList[leftIndex], cellOpacity,
	            		mIcons[leftIndex], icon,
	            		mBorderColor, mBackgroundShape);
	        }
	        else
	        {
	        	// Same defaults as colour mode, with a null background URL in place of the icon.
	        	String cellTitle = null;
	        	int titleColor = 0;
	        	int cellBackgroundColor = 0;
	        	float cellOpacity = 1;
	        	String background = null;
	        	if (rightTarget != null)
	        	{
                    cellTitle = Settings.getGbsettingsSectionsPrettytitle(rightTarget);
	                titleColor = mTitleColorList[rightIndex];
					cellBackgroundColor = mCellBackgroundColorList[rightIndex];
					background = mBackgroundsList[rightIndex];
					cellOpacity = mCellBackgroundOpacityList[rightIndex];
	        	}
	        	
	            ((NodeListGridCell)view).refresh(leftTarget, rightTarget, Settings.getGbsettingsSectionsPrettytitle(leftTarget), cellTitle,
	            		mTitleColorList[leftIndex], titleColor,
	            		mCellBackgroundColorList[leftIndex], cellBackgroundColor,
	            		mCellBackgroundOpacityList[leftIndex], cellOpacity,
	            		mBackgroundsList[leftIndex], background,
	            		mBorderColor, mBackgroundShape);
	        }
    	}

        return view;
    }

    @Override
    public Object getItem(int position) {
        // Rows have no backing item object, so they are identified only by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public int getViewTypeCount()
    {
    	// Two view types keep the header and the grid cells in separate recycling pools, so the
    	// casts to NodeListGridCell in getView only ever see grid cells.
    	return 2;
    }
    
    @Override
    public int getItemViewType(int position)
    {
    	int type = 0;
    	if (position != 0)
    		type = 1;

    	return type;
    }
}
