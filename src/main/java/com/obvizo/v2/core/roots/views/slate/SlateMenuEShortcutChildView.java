/*
 * Shows one shortcut inside the slate menu's shortcut row: an icon, with an optional title, that
 * reports its link to a listener when tapped. The view inflates its layout in every constructor,
 * but the subviews are looked up and filled only in initUI. initUI picks which of the two icon
 * views holds the image from the element's location and the alignment gravity, then sets its own
 * margins. It casts its layout params to LinearLayout.LayoutParams, so it must already sit in a
 * LinearLayout when initUI runs. The link and listener that initUI stores are what onClick later
 * hands back.
 */
package com.obvizo.v2.core.roots.views.slate;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementShortcuts;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;

public class SlateMenuEShortcutChildView extends RelativeLayout implements View.OnClickListener {
    
    private static final int 						LAYOUT_ID = R.layout.browsing_slate_shortcut_child_layout;
    
    private ImageView 								viewImageIconTop;
    private ImageView 								viewImageIconLeft;
    private GBTextView								viewTextTitle;
    
    /**
     * Set by initUI and passed back unchanged to the listener on click; it is null until initUI
     * has run.
     */
    private GBBaseBrowsingElementShortcuts.ElementShortcutLink			        elementShortcutLink;
    private GBBaseBrowsingElementIndicator.OnElementIndicatorClickListener			            onElementIndicatorClickListener;
    
    public SlateMenuEShortcutChildView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(LAYOUT_ID, this, true);
    }

    public SlateMenuEShortcutChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LAYOUT_ID, this, true);
    }
    
    public SlateMenuEShortcutChildView(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(LAYOUT_ID, this, true);
    }

    /**
     * Binds the view to one link and must be called once, after the view has been added to its
     * LinearLayout parent, because the margin code reads and casts its layout params. The
     * parameters object supplies the font, the icon tint and the horizontal gravity. The location
     * decides whether the title shows at all.
     */
    public void initUI(SlateMenuEShortcutView.SlateShortcutUIParams generatedUIParams, GBBaseBrowsingElementShortcuts.ElementShortcutLink elementShortcutLink, GBBaseBrowsingElementIndicator.OnElementIndicatorClickListener onElementIndicatorClickListener, GBBaseBrowsingElementItem.BrowsingElementLocation location) {
    	this.elementShortcutLink = elementShortcutLink;
        this.onElementIndicatorClickListener = onElementIndicatorClickListener;
        
        viewImageIconTop = (ImageView) findViewById(R.id.iv_browsing_element_icon_top);
        viewImageIconLeft = (ImageView) findViewById(R.id.iv_browsing_element_icon_left);
        
        viewTextTitle = (GBTextView) findViewById(R.id.tv_browsing_element_title);
        viewTextTitle.setGBSettingsFont(generatedUIParams.shortcutsTitleFont);
        viewTextTitle.setText(this.elementShortcutLink.getTitle());
        
        //define participation for each view type
        ImageView materialView;
        // Footer shortcuts keep their title, and the gravity decides the icon side. With
        // CENTER_HORIZONTAL the icon goes above the title. With any other gravity it goes to the
        // left. Every other location shows only the top icon with no text.
        if (location == GBBaseBrowsingElementItem.BrowsingElementLocation.FOOTER) {
        	// if location is down, we show always TextView, and it depend 
        	// on the alignement, we will show or hide the appropriate image view
            viewTextTitle.setVisibility(View.VISIBLE);
        	if (generatedUIParams.horizontalAlignGravity == Gravity.CENTER_HORIZONTAL) {
        		viewImageIconTop.setVisibility(View.VISIBLE);
        		viewImageIconLeft.setVisibility(View.GONE);
        		materialView = viewImageIconTop;
        	}
        	else {
                viewImageIconTop.setVisibility(View.GONE);
                viewImageIconLeft.setVisibility(View.VISIBLE);
                materialView = viewImageIconLeft;
        	}
        }
        else {
            // for other cases when the icon is on top
            viewImageIconTop.setVisibility(View.VISIBLE);
            viewImageIconLeft.setVisibility(View.GONE);
            
            viewTextTitle.setVisibility(View.GONE);
            // the top view will be allways considered as the one used as icon
            materialView = viewImageIconTop;
        }
        
        // update icon margins
        int iconMargin = getResources().getDimensionPixelSize(R.dimen.browsing_slate_shortcut_icon_margin);
        // A view added with addView and no explicit params gets its parent's default params, so
        // inside the LinearLayout container this cast holds. Called before being added,
        // getLayoutParams would give null.
        LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams)SlateMenuEShortcutChildView.this.getLayoutParams();
        // Worked example with an icon margin of 16px. LEFT gravity with a title gives a right
        // margin of 16. LEFT with an empty title gives 4. Any other gravity gives 8 on both sides.
        if (generatedUIParams.horizontalAlignGravity == Gravity.LEFT) {
        	
        	if (Utils.isStringValid(this.elementShortcutLink.getTitle()))
        	    containerParams.rightMargin = iconMargin;
        	else
        	    containerParams.rightMargin = iconMargin/4;
        	
        	SlateMenuEShortcutChildView.this.setLayoutParams(containerParams);
        }
        else{
        		containerParams.leftMargin = iconMargin/2;
        		containerParams.rightMargin = iconMargin/2;
        		SlateMenuEShortcutChildView.this.setLayoutParams(containerParams);
        	
        }
        
        //colorize icon
        Bitmap colorizedBitmap = (!this.elementShortcutLink.getIcon().isColored()) ? UiUtils.createColoredBitmap(DataManager.instance().getSettingsBitmap(this.elementShortcutLink.getIcon().getImageUrl()), generatedUIParams.shortcutsIconColor) : 
        	DataManager.instance().getSettingsBitmap(this.elementShortcutLink.getIcon().getImageUrl());
        
        // Icons not flagged as colored are tinted with shortcutsIconColor, while colored icons
        // keep their own pixels. The result goes into whichever image view was chosen above.
        materialView.setImageBitmap(colorizedBitmap);
        // set global click listener
        setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {

		// The listener is registered only on this view, so v is expected to be this. A null
		// listener makes the tap do nothing.
		if (v == this) { // let's verify again that it's the right view
			if(null != onElementIndicatorClickListener)
				onElementIndicatorClickListener.onClick(this.elementShortcutLink);
		}
	}

}
