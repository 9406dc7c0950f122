/*
 * Inflates the login header layout when constructed. initUI then looks up the root container, the
 * profile photo and two name text views, and sets the photo's image radius. Every getter returns
 * null until initUI has run. The displayed-name view is never looked up here; it holds only what
 * setViewTextProfileNameDisplayed stored.
 */
package com.obvizo.v2.core.roots.views.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RoundedImageView;

public class SwipeMenuELoginView extends RelativeLayout {
	
	private final static int LAYOUT_ID = R.layout.browsing_swipe_login_layout;
	
	
	private LinearLayout viewRootContainer;
	private RoundedImageView viewImageProfile;
	private GBTextView viewTextProfileNameDisplayed;
	private GBTextView viewTextProfileNameBottom;
	private GBTextView viewTextProfileNameRight;
	
	
	
    public SwipeMenuELoginView(Context context) {
    	super(context);
    	LayoutInflater.from(context).inflate(LAYOUT_ID, this, true);
	}

	public SwipeMenuELoginView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	LayoutInflater.from(context).inflate(LAYOUT_ID, this, true);
	}

	public SwipeMenuELoginView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(LAYOUT_ID, this, true);
	}

	public void initUI(SwipeBaseElementUIParams params) {

		// The lookups happen here rather than in the constructors, so each view reference stays
		// null until initUI is called.
		viewRootContainer = (LinearLayout) findViewById(R.id.layout_browsing_element_container);
		
		viewImageProfile = (RoundedImageView) findViewById(R.id.iv_browsing_element_user_photo);
		
		viewTextProfileNameBottom =  (GBTextView) findViewById(R.id.tv_browsing_element_bottom_title);
		viewTextProfileNameRight =  (GBTextView) findViewById(R.id.tv_browsing_element_right_title);
		
        viewImageProfile.setImageRadius(1);
		
	}

	public RoundedImageView getViewImageProfile() {
		return viewImageProfile;
	}

	public GBTextView getViewTextProfileNameDisplayed() {
		return viewTextProfileNameDisplayed;
	}

	public LinearLayout getViewRootContainer() {
		return viewRootContainer;
	}

	public GBTextView getViewTextProfileNameBottom() {
		return viewTextProfileNameBottom;
	}

	public GBTextView getViewTextProfileNameRight() {
		return viewTextProfileNameRight;
	}

	/**
	 * The caller chooses which text view counts as the displayed name;
	 * getViewTextProfileNameDisplayed returns that same reference.
	 */
	public void setViewTextProfileNameDisplayed(GBTextView viewTextProfileNameDisplayed) {
		this.viewTextProfileNameDisplayed = viewTextProfileNameDisplayed;
	}
	
	
}
