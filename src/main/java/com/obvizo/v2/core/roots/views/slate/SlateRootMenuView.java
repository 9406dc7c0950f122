/*
 * Draws the full slate-style root menu: a scrolling list of indicators, a footer container, a
 * themed background and a close cross. onAddingIndicators builds one ordered list. It holds the
 * global links plus a gap when the header is enabled, then the home links. Footer links are either
 * appended after another gap or placed as static views in the footer container, depending on the
 * floating-footer setting. Links that GBLinksManager says not to display are dropped at each
 * stage. The merged list goes to one lazily created adapter. onShowMenu and onHiddingMenu run fade
 * animations and re-apply the background from the current settings on every show. The close cross
 * sends a hide-menu action instead of hiding the view itself.
 */
package com.obvizo.v2.core.roots.views.slate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.R;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.GBIcon;
import com.obvizo.v2.core.roots.BrowsingMenuControllerHelper;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.BrowsingUtils;
import com.obvizo.v2.core.roots.adapters.SlateMenuRecyclerAdapter;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.indicators.common.CommonListGapIndicator;
import com.obvizo.v2.core.roots.views.AbsRootMenuView;

import java.util.ArrayList;
import java.util.List;

public class SlateRootMenuView extends AbsRootMenuView implements View.OnClickListener {
	
	private static final int 						LAYOUT_ID = R.layout.browsing_root_slate_menu;
	
	private ImageView								mImageCrossClose;
	
	// main views
	private GBRecyclerView							mRecyclerView;
	/**
	 * Receives the background colors, gradient and image each time the menu is shown.
	 */
	private ViewGroup								mBackgroundView;
	
	// footer
	private LinearLayout                            mFooterContainer;

	// adapters
	private SlateMenuRecyclerAdapter 				mGBRecyclerAdapter;
	
	// animation var
    private static long          				    SLIDING_ANIMATION_DURATION = 200;

    public SlateRootMenuView(Context context) {
        super(context);
	}
    
    public SlateRootMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
	}
    
    public SlateRootMenuView(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
	}
    
	/**
	 * The layout is inflated here rather than in the constructors, so every view field is null
	 * until this runs.
	 */
	@Override
	protected void initUI() {
		
		LayoutInflater.from(getContext()).inflate(LAYOUT_ID, this, true);
		
		mRecyclerView = (GBRecyclerView) findViewById(R.id.root_menu_recyclerview);
		mFooterContainer = (LinearLayout) findViewById(R.id.root_menu_footer_container);
		
		mBackgroundView = (ViewGroup) findViewById(R.id.root_menu_background);
		
		mImageCrossClose = (ImageView) findViewById(R.id.iv_root_menu_cross);
		
		mRecyclerView.setGBAdapter(getRecyclerViewAdapter());
		mRecyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
		mImageCrossClose.setOnClickListener(this);
			// The close cross uses the named settings icon, tinted with the slate close-icon color
			// setting.
			GBIcon crossCloseGBIcon = new GBIcon( 
					"close_big",
		            BrowsingSettings.getGBSettingsRootBrowsingCloseiconcolor(BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SLATE));
			mImageCrossClose.setImageBitmap(DataManager.instance().getSettingsIcon(crossCloseGBIcon));
			
	}
	
	/**
	 * Created on first call and reused afterwards, so initUI, onAddingIndicators and
	 * onRefreshUIElements all work on the same adapter. Stable ids are switched on before the
	 * adapter receives data.
	 */
	protected SlateMenuRecyclerAdapter getRecyclerViewAdapter() {
		if(null == mGBRecyclerAdapter) {
		    
		    mGBRecyclerAdapter = new SlateMenuRecyclerAdapter(getContext(), 
						new GBBaseAdapterConfigs.Builder().setLayoutManagerOrientation(LinearLayout.VERTICAL).build(),
						"");
		    
		    mGBRecyclerAdapter.setHasStableIds(true);
		}
		
		return mGBRecyclerAdapter;
	}
	
	/**
	 * Background and footer color are re-read from settings on each show, so settings changes take
	 * effect the next time the menu opens.
	 */
	@Override
	public void onShowMenu() {
		
		// reload dynamic background (contains gradien color and image)
	    final BrowsingSettings.BrowsingBgEffectType menuEffectType = BrowsingSettings.getGBSettingsRootBrowsingBackgroundeffect(getGBBrowsingModeType());
	    BrowsingUtils.setMenuBackgroundEffect(getContext(), mBackgroundView, null, 
	            BrowsingSettings.getGBSettingsRootBrowsingBackgroundcolor(getGBBrowsingModeType()),
	            BrowsingSettings.getGBSettingsRootBrowsingBackgroundimage(getGBBrowsingModeType()).getImageUrl(), 
	            BrowsingSettings.getGBSettingsRootBrowsingBackgroundcolorgradient(getGBBrowsingModeType()),
	            menuEffectType);
		
	    // set footer background
	    mFooterContainer.setBackgroundColor(BrowsingSettings.getGBSettingsRootBrowsingFooterBackgroundcolor(getGBBrowsingModeType()));
	    
	    // show animation
		Animation anim = new AlphaAnimation(0, 1);
		// The whole menu fades from transparent to opaque over 200 ms, decelerating. The animation
		// is attached with setAnimation and the view is then made visible.
		anim.setInterpolator(new DecelerateInterpolator());
		anim.setDuration(SLIDING_ANIMATION_DURATION);
		setAnimation(anim);
		setVisibility(View.VISIBLE);
		
		// recycler
		mRecyclerView.showRecyclerChildsWithAnim(R.anim.slate_menu_in, false);
              
		// The footer uses the same animation resource as the list children, but starts only after
		// that resource's own duration.
		final Animation openAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slate_menu_in);
		openAnimation.setStartOffset(openAnimation.getDuration()); // start the footer once one animation duration has elapsed
		mFooterContainer.startAnimation(openAnimation);
	}

	/**
	 * Fades the menu from opaque to transparent over 200 ms, accelerating, and sets it to GONE.
	 */
	@Override
	public void onHiddingMenu() {
		
		// hide animation
		Animation anim = new AlphaAnimation(1, 0);
		anim.setInterpolator(new AccelerateInterpolator());
		anim.setDuration(SLIDING_ANIMATION_DURATION);
		setAnimation(anim);
		setVisibility(View.GONE);
	}
	
	/**
	 * The order here is the on-screen order: global links and a gap, then home links, then a gap
	 * and the footer links when the footer floats.
	 */
	@Override
	protected void onAddingIndicators(List<GBBaseBrowsingElementIndicator> globalElementIndicators, List<GBBaseBrowsingElementIndicator> homeElementIndicators, List<GBBaseBrowsingElementIndicator> footerElementIndicators, List<GBBaseBrowsingElementIndicator> extraElementIndicators) {
		
	    List<GBBaseBrowsingElementIndicator> elementIndicators = new ArrayList<GBBaseBrowsingElementIndicator>();
	    
		if (BrowsingSettings.getGBSettingsRootBrowsingHeaderEnabled(BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SLATE)) {
		    // The filter loops over the original list while removing from a copy, so the loop
		    // index never shifts. Removal goes by object, so only the first equal entry is dropped
		    // each time.
		    ArrayList<GBBaseBrowsingElementIndicator> globalLinks = new ArrayList<GBBaseBrowsingElementIndicator>(globalElementIndicators);
	        // remove link that should not be displayed
	        for (int i=0; i<globalElementIndicators.size(); i++) {
	            if (!GBLinksManager.shouldDisplayLink(globalElementIndicators.get(i).getObjectData().getLinkNavigation()))
	                globalLinks.remove(globalElementIndicators.get(i));
	        }
	        elementIndicators.addAll(globalLinks);
	        // we add gap after global
	        elementIndicators.add(new CommonListGapIndicator(getResources().getDimensionPixelSize(R.dimen.browsing_slate_gap_height)));
	    }
		
		ArrayList<GBBaseBrowsingElementIndicator> homeLinks = new ArrayList<GBBaseBrowsingElementIndicator>(homeElementIndicators);
        // remove link that should not be displayed
        for (int i=0; i<homeElementIndicators.size(); i++) {
            if (!GBLinksManager.shouldDisplayLink(homeElementIndicators.get(i).getObjectData().getLinkNavigation()))
                homeLinks.remove(homeElementIndicators.get(i));
        }
		elementIndicators.addAll(homeLinks);
		
		// The footer is built only when it is enabled and has at least one indicator. In every
		// other case the static footer container is hidden.
		if (BrowsingSettings.getGBSettingsRootBrowsingFooterEnabled(BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SLATE) && !footerElementIndicators.isEmpty()) {
    		// clear the static footer before refilling it
    		mFooterContainer.removeAllViews();
    	    // A floating footer scrolls with the list as ordinary rows, so the static container is
    	    // hidden.
    	    if (BrowsingSettings.getGBSettingsRootBrowsingFooterFloating(BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SLATE)) {
    	        
    	        // we add gap before floating footer
    	        elementIndicators.add(new CommonListGapIndicator(getResources().getDimensionPixelSize(R.dimen.browsing_slate_gap_height)));
    	        
    			ArrayList<GBBaseBrowsingElementIndicator> footerLinks = new ArrayList<GBBaseBrowsingElementIndicator>(footerElementIndicators);
    	        // remove link that should not be displayed
    	        for (int i=0; i<footerElementIndicators.size(); i++) {
    	            if (!GBLinksManager.shouldDisplayLink(footerElementIndicators.get(i).getObjectData().getLinkNavigation()))
    	                footerLinks.remove(footerElementIndicators.get(i));
    	        }
    			elementIndicators.addAll(footerLinks);
    	        
    			// we hide the static created footer
    			mFooterContainer.setVisibility(View.GONE);
    	    }
    	    else {
    	    	// in non floating mode, the footer is on the buttom
    	    	mFooterContainer.setVisibility(View.VISIBLE);
    	    	// The static footer keeps the given order and adds a static view only for each
    	    	// indicator whose link passes the display check.
    	    	for(GBBaseBrowsingElementIndicator indicator : footerElementIndicators)
                    if (GBLinksManager.shouldDisplayLink(indicator.getObjectData().getLinkNavigation()))
    	    	        mFooterContainer.addView(indicator.getStaticView(getContext()));
    	    }
		} 
		else // in case where the footer is hidden, or it doesn't exist at all!
			mFooterContainer.setVisibility(View.GONE);
		
	    // The merged list goes to the shared adapter, and the base refresh is triggered
	    // afterwards.
	    getRecyclerViewAdapter().addListData(elementIndicators, true);
		
	    refreshUIElements();
	}

	/**
	 * Redraws every row so the adapter picks up data or settings changes.
	 */
	@Override
    protected void onRefreshUIElements() {
        
	    if(null != getRecyclerViewAdapter())
	        getRecyclerViewAdapter().notifyDataSetChanged();
    }

    @Override
	protected BrowsingSettings.GBBrowsingModeType getGBBrowsingModeType() {
		return BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SLATE;
	}
    
    /*****************************/
    /** 			 OnClick			**/
    /*****************************/

	@Override
	public void onClick(View view) {

		// The cross does not hide the view directly; it sends the hide-menu action through the
		// controller helper with this view's context.
		if (view == mImageCrossClose) {
        	BrowsingMenuControllerHelper.sendHideMenuAction(getContext());
		}
	}
}
