package com.obvizo.v2.core.roots.views.oldgrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementShortcuts;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;

/**
 * This layout enables to handle the display of a particular shortcut of the 
 * shortcuts bar of the OldGrid menu
 */
public class OldGridMenuEShortcutChildView extends LinearLayout implements View.OnClickListener {
    /**
     * Specifies the layout resource of this element
     */
    private static final int LAYOUT_ID = R.layout.browsing_oldgrid_shortcut_child_layout;
    
    /**
     * ImageView containing the icon of the link
     */
    private ImageView viewImageIcon;
    
    /**
     * GBTextView containing the title of the link
     */
    private GBTextView viewTextTitle;
    
    /**
     * ShortcutLink this view is responsible of (set on initUi)
     */
    private GBBaseBrowsingElementShortcuts.ElementShortcutLink elementShortcutLink;
    
    /** 
     * Listener called when the element is clicked
     */
    private GBBaseBrowsingElementIndicator.OnElementIndicatorClickListener onElementIndicatorClickListener;
    
    
    /**
     * Basic constructor, inflates the view
     * 
     * @param context
     */
    public OldGridMenuEShortcutChildView(Context context) {
        super(context);        
        inflateUI();
    }
    
    /**
     * Basic constructor, inflates the view
     * 
     * @param context
     * @param attrs
     */
    public OldGridMenuEShortcutChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        inflateUI();
    }
    
    /**
     * Basic constructor, inflates the view
     * 
     * @param context
     * @param attrs
     * @param defStyle
     */
    public OldGridMenuEShortcutChildView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        
        inflateUI();
    }    
    
    /**
     * Inflates the view (called at creation)
     */
    private void inflateUI() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(LAYOUT_ID, this, true);
    }
    
    /**
     * Initializes the view from the shortcut link
     * 
     * @param oldGridParams a structure containing the parameters
     * @param item the model containing the data to display
     * @param listener the listener to use when this item is clicked
     * @param locationType the location type
     */
    public void initUI(OldGridMenuEShortcutView.OldGridShortcutUIParams oldGridParams,
            GBBaseBrowsingElementShortcuts.ElementShortcutLink item,
            GBBaseBrowsingElementIndicator.OnElementIndicatorClickListener listener,
            GBBaseBrowsingElementItem.BrowsingElementLocation locationType) {
        // Retrieve the ElementShortcutLink
        elementShortcutLink = item;        
        // ...store the listener when the view is clicked        
        this.onElementIndicatorClickListener = listener;

        // Get child views
        viewImageIcon = (ImageView) findViewById(R.id.browsing_element_icon);
        // These lookups run on every initUI call, after the model and listener are stored, so
        // onClick can use them as soon as the view is clickable.
        viewTextTitle = (GBTextView) findViewById(R.id.browsing_element_title);
        
        // Applies font and title
        viewTextTitle.setGBSettingsFont(oldGridParams.shortcutsTitleFont);
        // The title is taken from the stored link, so item must not be null.
        viewTextTitle.setText(elementShortcutLink.getTitle());
        
        // The icon is tinted with the shortcuts icon color unless it is already colored
        Bitmap colorized = item.getIcon().isColored() ? DataManager.instance().getSettingsBitmap(item.getIcon().getImageUrl()) : 
            UiUtils.createColoredBitmap(DataManager.instance().getSettingsBitmap(item.getIcon().getImageUrl()), oldGridParams.shortcutsIconColor);
        // Both branches load the same settings bitmap by its URL; the only difference is whether
        // it is passed through createColoredBitmap with the shortcuts icon color.
        viewImageIcon.setImageBitmap(colorized);

        // This view handles its own clicks
        this.setOnClickListener(this);
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // The listener is registered only on this view, so the check just guards against the
        // method being called directly with another view.
        if(v == this) {
            // Before initUI, or when it was given a null listener, a click does nothing; otherwise
            // the listener gets the stored link, not the view.
            if (onElementIndicatorClickListener != null)
                onElementIndicatorClickListener.onClick(elementShortcutLink);
        }        
    }

}
