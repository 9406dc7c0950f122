/*
 * Supplies ViewPager pages, one per target of a section, each a newly built NodeListSlideshowCell.
 * The constructor reads the section's template settings once. It caches per-target title colours,
 * icon texture URLs and cell background image URLs in arrays indexed like the target list, so
 * instantiateItem can look them up by page position. Each page view is its own key object: it is
 * added to the container on creation and removed on destroy.
 */
package com.obvizo.v2.core.nodes.adapters;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.nodes.views.NodeListSlideshowCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class NodeListSlideshowAdapter extends PagerAdapter{

    private SimpleNavbarFragment    mFragment;

    /**
     * Attached to each page when it is created; pages already instantiated keep the listener they
     * were given, so setOnPagerListener should be called before the pager builds pages.
     */
    public View.OnClickListener     mListener;

    private String                  mSectionId;

    private String[]                mTargets, mCellBackgroundImage, mIconsList;

    //Initialisé plus bas.
    private Integer[]               mCellTitleColor;
    private SettingsConstants.HorizontalAlign mHorizontalAlign;
    private SettingsConstants.VerticalAlign   mVerticalAlign;
    private int						mTitleSize, mTitleColor, mBandBackgroundColor;

    /**
     * mShowIcon is assigned only by this initializer, so every cell's initUI receives false for
     * it.
     */
    private boolean                 mShowIcon           = false, mShowTitle;

    private Typeface                mTitleTypeface;

    private float					mBandBackgroundOpacity, mOverlayOpacity;
    
    private SettingsConstants.EffectImage mEffectImage;
    
    private int mOverlayColor;

    public NodeListSlideshowAdapter(String sectionId, String templateToken, SimpleNavbarFragment fragment){
        mFragment = fragment;
        mSectionId = sectionId;
        //Initialisation globale :
        mShowTitle = Settings.getGbsettingsSectionsTemplatetokenShowtitle(sectionId, templateToken);
        mHorizontalAlign = Settings.getGbsettingsSectionsTemplatetokenTitlehorizontalalign(sectionId, templateToken);
        mVerticalAlign = Settings.getGbsettingsSectionsTemplatetokenTitleverticalalign(sectionId, templateToken);

        mTitleTypeface
        = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTemplatetokenTitlefontUrl(sectionId, templateToken));
        mTitleSize = Settings.getGbsettingsSectionsTemplatetokenTitlefontSize(sectionId, templateToken);
        mTitleColor = Settings.getGbsettingsSectionsTemplatetokenTitlefontColor(sectionId, templateToken);
        mEffectImage = Settings.getGbsettingsSectionsTemplatetokenEffectImage(sectionId, templateToken);
        mBandBackgroundColor = Settings.getGbsettingsSectionsTemplatetokenBandbackgroundcolor(mSectionId, templateToken);
        mBandBackgroundOpacity = Settings.getGbsettingsSectionsTemplatetokenBandbackgroundopacity(mSectionId, templateToken);
        mOverlayColor = Settings.getGbsettingsSectionsOverlaycolor(sectionId);
        mOverlayOpacity = Settings.getGbsettingsSectionsOverlayOpacity(sectionId);

        // The targets decide the page count and the size of the per-target arrays below.
        mTargets = Settings.getGbsettingsSectionsTargets(sectionId);

        //Initialisation des listes.
        mCellTitleColor = new Integer[mTargets.length];
        mIconsList = new String[mTargets.length];
        mCellBackgroundImage = new String[mTargets.length];

        //Initialisation de chaque indépendant
        for(int i = 0; i < mTargets.length; i++){
            // Each page's icon argument comes from the template's icon texture URL for that
            // target.
            mIconsList[i] = Settings.getGbsettingsSectionsTemplatetokenSectionparamsIcontextureImageurl(sectionId, templateToken, mTargets[i]);

            mCellTitleColor[i] = Settings.getGbsettingsSectionsTemplatetokenSectionparamsTitlecolor(sectionId, templateToken, mTargets[i]);
            mCellBackgroundImage[i] = Settings.getGbsettingsSectionsTemplatetokenSectionparamsCellbackgroundimageImageUrl(sectionId, templateToken, mTargets[i]);
        }

    }

    @Override
    public int getCount() {
    	// One page per target.
    	int count = 0;
        if(mTargets != null)
            count = mTargets.length;
        return count;
    }

    
    @Override
    public int getItemPosition(Object object)
    {
    	// Returning POSITION_NONE for every object makes the pager treat all current pages as gone
    	// after notifyDataSetChanged, so it destroys them and instantiates them again.
    	return POSITION_NONE;
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
       container.removeView((View)object);
    }
   
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // There is no page recycling: each call builds a new cell, first with the shared template
        // settings via initUI, then with this target's background, icon and band colour via
        // instantiateCell.
        NodeListSlideshowCell cell = new NodeListSlideshowCell(container.getContext());
        cell.initUI(mSectionId, mShowIcon, mShowTitle, mVerticalAlign, mHorizontalAlign, mTitleTypeface, mCellTitleColor[position], mTitleSize, mEffectImage);
        cell.instantiateCell(mTargets[position], container.getContext(), mCellBackgroundImage[position], mIconsList[position], mBandBackgroundColor, mBandBackgroundOpacity);

        cell.setOnClickListener(mListener);
        // The adapter must add the page to the container itself; the pager only receives the
        // returned key.
        container.addView((View)cell);

        return cell;
    }
        
    public void setOnPagerListener(View.OnClickListener listener){
        mListener = listener;
    }
}
