/*
 * One icon in a row of shortcut icons. initUI adds a single ImageView on its first call, sizes it,
 * and sets its side spacing from the alignment of its header, footer or body location. It then
 * loads the icon bitmap, tinting it when needed, and registers this view as its own click
 * listener. A click forwards the shortcut link to the indicator listener.
 */
package com.obvizo.v2.core.roots.views.swipe;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementShortcuts;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;

public class SwipeMenuEShortcutChildView extends LinearLayout implements View.OnClickListener {
	
	private GBBaseBrowsingElementShortcuts.ElementShortcutLink elementShortcutLink;
	private ImageView viewImageIcon;
	private GBBaseBrowsingElementIndicator.OnElementIndicatorClickListener onElementIndicatorClickListener;

    public SwipeMenuEShortcutChildView(Context context) {
    	super(context);
	}

	public SwipeMenuEShortcutChildView(Context context, AttributeSet attrs) {
    	super(context, attrs);
	}

	public SwipeMenuEShortcutChildView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void initUI(SwipeMenuEShortcutView.SwipeShortcutUIParams params, GBBaseBrowsingElementShortcuts.ElementShortcutLink elementShortcutLink, GBBaseBrowsingElementIndicator.OnElementIndicatorClickListener onElementIndicatorClickListener, GBBaseBrowsingElementItem.BrowsingElementLocation location, int child_position, boolean isLastChild) {
		this.elementShortcutLink = elementShortcutLink;
		this.onElementIndicatorClickListener = onElementIndicatorClickListener;

		// On repeated initUI calls the existing icon is reused, so the view never holds more than
		// one ImageView.
		if (viewImageIcon == null) {
			viewImageIcon = new ImageView(getContext());
			addView(viewImageIcon);
		}
		
		int userperfgravity;
		
		// Any location other than HEADER or FOOTER uses the body alignment.
		switch (location) {
		case HEADER:
			userperfgravity = params.mHeaderHorizontalAlignGravity;
			break;
		case FOOTER:
			userperfgravity = params.mFooterHorizontalAlignGravity;
			break;
		default:
			userperfgravity = params.mBodyHorizontalAlignGravity;
			break;
		}

		final int padding;
		// Centered rows and other alignments read different side-padding dimensions.
		if (userperfgravity == Gravity.CENTER_HORIZONTAL) {
			
			padding = getResources().getDimensionPixelSize(R.dimen.browsing_swipe_shortcut_align_centered_sides_padding);
			
		} else {
			
			padding = getResources().getDimensionPixelSize(R.dimen.browsing_swipe_shortcut_align_left_sides_padding);
			
		}

		/**
		 * ImageView
		 */
		LayoutParams viewImageIconLayoutParams = (LayoutParams) viewImageIcon.getLayoutParams();
		// The cast to LinearLayout params holds because the icon was added to this LinearLayout,
		// which gave it default params of that type.
		viewImageIconLayoutParams.width=getResources().getDimensionPixelSize(R.dimen.browsing_swipe_shortcut_child_icon_size);
		viewImageIconLayoutParams.height=getResources().getDimensionPixelSize(R.dimen.browsing_swipe_shortcut_child_icon_size);

		/**
		 * Define image view constraint parameters
		 */
		viewImageIconLayoutParams.rightMargin = isLastChild ? 0 : padding;
		// The first icon has no left margin and the last has no right margin, so the gap between
		// two icons is twice the padding; a lone icon, both first and last, gets no margins.
		viewImageIconLayoutParams.leftMargin = child_position==0?0:padding;
		
		viewImageIcon.setLayoutParams(viewImageIconLayoutParams);
		
		/**
		 * Image view source
		 */
		Bitmap srcBmp = DataManager.instance().getSettingsBitmap(elementShortcutLink.getIcon().getImageUrl());
		
		// Icons that are not marked as coloured are tinted with shortcutsIconColor before being
		// shown.
		if (!elementShortcutLink.getIcon().isColored()) {
			/**
			 * Change icon color if not colored
			 */
			srcBmp = UiUtils.createColoredBitmap(srcBmp, params.shortcutsIconColor);
		}
		
		
		viewImageIcon.setImageBitmap(srcBmp);

		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only clicks on this view itself are forwarded, and nothing happens when no listener was
		// given.
		if (v == this) {
			if (onElementIndicatorClickListener != null) {
				onElementIndicatorClickListener.onClick(elementShortcutLink);
			}
		}
	}

}
