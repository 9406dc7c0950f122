/*
 * Inflates the logo header layout when constructed. initUI looks up the logo image, the title and
 * the container, applies the header alignment and background colour from the params, and caps the
 * logo height. The getters return null before initUI.
 */
package com.obvizo.v2.core.roots.views.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBTextView;

public class SwipeMenuELogoView extends RelativeLayout   {
	
	private static final int LAYOUT_ID = R.layout.browsing_swipe_logo_layout;
	
	private ImageView viewImageLogo;
	private GBTextView viewTextLogo;
	private LinearLayout viewsContainer;
	
	
	
    public SwipeMenuELogoView(Context context) {
		super(context);
		LayoutInflater.from(getContext()).inflate(LAYOUT_ID, this, true);
	}

	public SwipeMenuELogoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(LAYOUT_ID, this, true);
	}

	public SwipeMenuELogoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(getContext()).inflate(LAYOUT_ID, this, true);
	}



	public void initUI(SwipeBaseElementUIParams params) {
		viewImageLogo = (ImageView) findViewById(R.id.iv_browsing_element_image_logo);
		viewTextLogo = (GBTextView) findViewById(R.id.tv_browsing_element_logo_title);
		
		viewsContainer = (LinearLayout) findViewById(R.id.layout_browsing_element_container);
		// The same header gravity is given to the container and the title text, so the image and
		// the title line up the same way.
		viewsContainer.setGravity(params.mHeaderHorizontalAlignGravity);
		
		viewTextLogo.setGravity(params.mHeaderHorizontalAlignGravity);
		
		viewImageLogo.setMaxHeight(getResources().getDimensionPixelSize(R.dimen.browsing_swipe_logo_max_height));
		
		// The header background colour is set on this whole view, not only on the inner container.
		setBackgroundColor(params.mHeaderBackgroundcolor);
		
	}

	public GBTextView getViewTextLogo() {
		return viewTextLogo;
	}

	public ImageView getViewImageLogo() {
		return viewImageLogo;
	}
	
	
}
