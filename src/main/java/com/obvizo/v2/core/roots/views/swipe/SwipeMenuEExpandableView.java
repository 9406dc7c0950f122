/*
 * A relative layout that shows a classic link row above a container that can slide open to list
 * child section rows read from settings. initUI must run first. It builds the shared
 * ExpandableUIParams margins, pads the link, and decides from the section's targets and type
 * whether the row can expand or link. switchOpenedMenu then either builds one child view per
 * target, measures the container and animates its height up, or animates the height to zero and
 * empties it. The menuIsClosing flag makes switchOpenedMenu ignore calls until a collapse has
 * finished. setHasIcon sets the extra left inset that children receive.
 */
package com.obvizo.v2.core.roots.views.swipe;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.LiveData;

import com.obvizo.v2.R;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementClassicLink;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;

public class SwipeMenuEExpandableView extends RelativeLayout   {
	
	private final int LAYOUT_ID = R.layout.browsing_swipe_expandable_container_layout;
	
	private SwipeMenuEClassicLinkView mViewClassicLink;
	private LinearLayout mViewChildsContainer;

	/**
	 * Created once, by whichever of initUI or setSwipeBrowsingElementClassicLink runs first; later
	 * calls keep that object. The margins are filled in only when initUI is the one that creates
	 * it.
	 */
	private ExpandableUIParams uiParams;

	private boolean menuIsOpened;
	private boolean isExpandable;
	private boolean isLinkable;
	private boolean hasIcon;

	private String sectionId;
	private LiveData<Boolean> isMenuElementSelected;
	
	/**
	 * Set to true when a collapse starts and cleared in the collapse animation's end listener;
	 * while it is true, switchOpenedMenu does nothing.
	 */
	private boolean menuIsClosing = false;
	
    public SwipeMenuEExpandableView(Context context) {
        super(context);
        initLayout();
    }

    public SwipeMenuEExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public SwipeMenuEExpandableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }

    private void initLayout() {
        // Inflating with this as the root and attach set to true puts the layout's views inside
        // this view, so the two lookups below find them.
        LayoutInflater.from(getContext()).inflate(LAYOUT_ID, this, true);
        mViewChildsContainer = findViewById(R.id.view_container);
        mViewClassicLink = findViewById(R.id.view_classic_link);
        menuIsOpened = false;
    }

    public void initUI(String sectionId, SwipeBaseElementUIParams params, SwipeBrowsingElementClassicLink browsingClassicLink, LiveData<Boolean> isMenuElementSelected) {
	// The selection LiveData is kept so that each child row built on opening receives the same
	// instance.
	this.isMenuElementSelected = isMenuElementSelected;
	this.sectionId = sectionId;
	if (uiParams == null) {
	    uiParams = new ExpandableUIParams(params, browsingClassicLink);

	    /**
	     * Set and adjust margins
	     */
	    uiParams.bottomMargin = getResources()
		.getDimensionPixelSize(R.dimen.browsing_default_element_padding);
			uiParams.horizontalAlign = params.mBodyHorizontalAlignGravity;

			final int paddingLandscape = getResources()
					.getDimensionPixelSize(
							R.dimen.browsing_default_element_padding);
			
			/**
			 * inset left and right depending on the horizontal alignment
			 */
			if (uiParams.horizontalAlign != Gravity.CENTER_HORIZONTAL) {
			    // For left or right alignment, the left inset comes from the body margin and the
			    // right inset from the default element padding; centered rows get no side inset at
			    // all.
			    uiParams.leftMargin = params.mBodyMarginLeft;
			    uiParams.rightMargin = paddingLandscape;
			}
			else {
			    uiParams.rightMargin = 0;
			    uiParams.leftMargin = 0;
			}
			
			
		}

		/**
		 * Padding applied on the classic link
		 */
		mViewClassicLink.setPadding(uiParams.leftMargin, 0, uiParams.rightMargin, 0);
		// The padding is applied before the link builds its own UI from the same params.
		mViewClassicLink.initUI(params);

		// Any non-empty targets array makes the row expandable, while null or empty does not; a
		// COMMERCE_COLLECTIONS section is never linkable.
		final String[] targets = Settings.getGbsettingsSectionsTargets(this.sectionId);
		isExpandable = (targets != null && targets.length > 0);
		isLinkable = !(Settings.getGbsettingsSectionsType(this.sectionId) == SettingsConstants.ModuleType.COMMERCE_COLLECTIONS);
	}

	/**
	 * @return the mViewLayoutContent
	 */
	public ViewGroup getViewLayoutContent() {
		return mViewClassicLink.getViewLayoutContent();
	}
	
	/**
	 * @return the background image view
	 */
	public ImageView getViewImageBackground() {
		return mViewClassicLink.getViewImageBackground();
	}

	public SwipeMenuEClassicLinkView getViewClassicLink() {
		return mViewClassicLink;
	}

	/**
	 * Runs a slide opening animation 
	 */
	public void expandViewAnimation(final int parentClassicLinkHeight) {
		// The height grows from 0 to the given height over 300 ms, accelerating; for example, with
		// 240 it ends at 240 px.
		final ValueAnimator viewLayoutAnimator = ValueAnimator.ofInt(0, parentClassicLinkHeight);
		viewLayoutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				
				// Set on every frame because a finished collapse leaves the container GONE.
				mViewChildsContainer.setVisibility(VISIBLE);
				
				int val = (Integer) animation.getAnimatedValue();
				ViewGroup.LayoutParams layoutParams = mViewChildsContainer.getLayoutParams();
			    // Writing the height into the layout params and requesting layout makes the parent
			    // re-lay out on each animation frame.
			    layoutParams.height = val;
			    mViewChildsContainer.setLayoutParams(layoutParams);
			    mViewChildsContainer.requestLayout();
			}
		});

		final AnimatorSet animatorSet = new AnimatorSet(); 
		animatorSet.play(viewLayoutAnimator);
		animatorSet.setDuration(300);
		viewLayoutAnimator.setInterpolator(new AccelerateInterpolator());
		animatorSet.start();
	}
	
	
	/**
	 * Runs a slide closing animation 
	 */
	public void collapseViewAnimation() {
		
		// Starts from the container's current measured height, for example 240, and goes down to
		// 0.
		final ValueAnimator viewLayoutAnimator = ValueAnimator.ofInt(mViewChildsContainer.getMeasuredHeight(), 0);
		viewLayoutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				
				int val = (Integer) animation.getAnimatedValue();
				ViewGroup.LayoutParams layoutParams = mViewChildsContainer.getLayoutParams();
			    layoutParams.height = val;
			    mViewChildsContainer.setLayoutParams(layoutParams);
			    mViewChildsContainer.requestLayout();
				
			}
		});
		viewLayoutAnimator.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
			    // Hiding the container and removing its children means the next opening rebuilds
			    // them from settings; clearing the flag then allows toggling again.
			    mViewChildsContainer.setVisibility(GONE);
			    mViewChildsContainer.removeAllViews();
			    
			    menuIsClosing = false;
				
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
		});

		viewLayoutAnimator.setInterpolator(new AccelerateInterpolator());
		final AnimatorSet animatorSet = new AnimatorSet(); 
		animatorSet.play(viewLayoutAnimator);
		animatorSet.setDuration(300);
		animatorSet.start();
	}
	
	/**
	 * Opens or closes the children menu
	 */
	public void switchOpenedMenu(boolean open) {
	    
	    // Acts only when the requested state differs from the current one and no collapse is
	    // running; for example, switchOpenedMenu(true) while already open is ignored.
	    if (menuIsOpened != open && !menuIsClosing ) {
		
		if (open) {
		    
		    /**
		     * Open menu
		     */
		    /**
		     * Initialyse childs
		     */
		    ArrayList<LinearLayout> viewChilds = new ArrayList<LinearLayout>();
		    /**
		     * First entry is the children container
		     */
		    viewChilds.add(mViewChildsContainer);

		    // Each target id becomes one child row, and the list whose first entry is this
		    // container is handed to every child.
		    for (String childSectionId : Settings.getGbsettingsSectionsTargets(this.sectionId)) {

			SwipeMenuEExpandableChildView.UIParams childParams
			    = new SwipeMenuEExpandableChildView.UIParams(childSectionId, uiParams.browsingElementExpandable,
				uiParams.parentUIParams);
			childParams.targets = Settings.getGbsettingsSectionsTargets(childSectionId);
				// The font is cloned so that the size change below does not alter the shared font;
				// it comes from the element's overridable title font when the element is
				// overridable, otherwise from the parent params.
				childParams.titleFont = GBSettingsFont.CloneGBSettinsFont(uiParams.browsingElementExpandable.isOverridable() ? uiParams.browsingElementExpandable.getOverridableTitlefont() : uiParams.parentUIParams.mOverridableTitleFont);
				childParams.minimumHeight = getMinimumHeight();

				childParams.childLevel = 1;

				// Child titles are two points smaller with a floor of 12: size 16 gives 14, and
				// size 13 gives 11, which is raised to 12.
				int mainFontSize = childParams.titleFont.getSize()-2;
				if (mainFontSize<12) {
					mainFontSize=12;
				}

				childParams.titleFont.setSize(mainFontSize);

				childParams.setRootSectionId(sectionId);
				childParams.sectionId = childSectionId;
				childParams.gravity = uiParams.horizontalAlign;
				childParams.bottomMargin = uiParams.bottomMargin;
				childParams.rightMargin = uiParams.rightMargin;
				// Adding leftExtraMargin, which setHasIcon sets, pushes children past the parent's
				// icon.
				childParams.leftMargin = uiParams.leftMargin + uiParams.leftExtraMargin;
				
				// Unlike the parent rule, a child is expandable only if it has targets and is also
				// of type COMMERCE_COLLECTIONS.
				childParams.isExpandable = childParams.targets != null && childParams.targets.length > 0 && Settings.getGbsettingsSectionsType(childSectionId) == SettingsConstants.ModuleType.COMMERCE_COLLECTIONS;
				childParams.isLinkable = !(Settings.getGbsettingsSectionsType(childSectionId) == SettingsConstants.ModuleType.COMMERCE_COLLECTIONS);

				SwipeMenuEExpandableChildView expandableChildLink = new SwipeMenuEExpandableChildView(getContext(), viewChilds);
			expandableChildLink.initUI(childParams, isMenuElementSelected);
			mViewChildsContainer.addView(expandableChildLink);
			
		    }

		    /**
		     * Measure and expand the menu
		     */

		    mViewChildsContainer.measure(
		    	MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 
		    	MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			
			// Measuring with UNSPECIFIED specs lets the container report the full height of all
			// new children, and that height becomes the animation's target.
			expandViewAnimation(mViewChildsContainer.getMeasuredHeight());
			
			
		} else {
		    /**
		     * Hide the menu
		     */
		    menuIsClosing = true;
			// The flag is set before the collapse starts so that calls made during the 300 ms are
			// ignored.
			collapseViewAnimation();
		}
		
		// The state changes at once, before either animation finishes.
		menuIsOpened = open;
	    }
	}

	public boolean isMenuIsOpened() {
		return menuIsOpened;
	}

	public boolean isExpandable() {
		return isExpandable;
	}
	
	public boolean isLinkable() {
	    return isLinkable;
	}

	/**
	 * Only creates the params when none exist, and leaves their margins at zero.
	 */
	public void setSwipeBrowsingElementClassicLink(SwipeBaseElementUIParams uiParams, SwipeBrowsingElementClassicLink browsingElementClassicLink) {
		if (this.uiParams == null) {
			this.uiParams = new ExpandableUIParams(uiParams, browsingElementClassicLink);
		}
	}

	/**
	 * Holds the source element, the parent params, and the layout values that every child row
	 * copies.
	 */
	public class ExpandableUIParams {
		public SwipeBrowsingElementClassicLink browsingElementExpandable;
		public SwipeBaseElementUIParams parentUIParams;
		public int leftMargin;
		public int rightMargin;
		public int bottomMargin;
		public int horizontalAlign;
		public int leftExtraMargin = 0;

		public ExpandableUIParams(SwipeBaseElementUIParams uiParams, SwipeBrowsingElementClassicLink browsingElementClassicLink) {
			this.browsingElementExpandable = browsingElementClassicLink;
			this.parentUIParams = uiParams;
		}
	}

	/**
	 * Reads uiParams, so it needs initUI or setSwipeBrowsingElementClassicLink to have run first.
	 * Only Gravity.LEFT with an icon sets the extra margin, as icon width plus its right margin;
	 * for example, 40 + 8 gives 48. Any other case resets it to 0 and clears the container's left
	 * padding.
	 */
	public void setHasIcon(boolean hasIcon) {

		
		this.hasIcon = hasIcon;
		
		if (hasIcon && uiParams.horizontalAlign == Gravity.LEFT) {
			
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mViewClassicLink.getViewImageIcon().getLayoutParams();
			uiParams.leftExtraMargin = params.width + params.rightMargin;
			
		} else {
			uiParams.leftExtraMargin = 0;
			mViewChildsContainer.setPadding(0 ,mViewChildsContainer.getPaddingTop(), mViewChildsContainer.getPaddingRight(), mViewChildsContainer.getPaddingBottom());
		}
		
	}

	
	
	
}
