package com.obvizo.v2.core.roots.views.oldgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.BulletCounterView;
import com.obvizo.v2.core.common.views.GBTextView;

/**
 * This class corresponds to a simple browsing bullet label.
 */
public class OldGridBrowsingEClassicLinkView extends LinearLayout {
    
    /**
     * Specifies the layout resource of this element
     */
    private static final int LAYOUT_ID = R.layout.browsing_oldgrid_classic_link;
    
    /**
     * Displays the label for the default parameters (set in initUI)
     */
    private GBTextView viewTextTitle;

    /**
     * Displays the logo for the default parameters (set in initUI)
     */
    private ImageView viewIcon;
    
    /**
     * BulletCounter (set in initUI)
     */
    private BulletCounterView viewBulletCounter;
    
    /**
     * Basic constructor, inflates the view
     * 
     * @param context
     */
    public OldGridBrowsingEClassicLinkView(Context context) {
        super(context);
        
        inflateUI();
    }
    
    /**
     * Basic constructor, inflates the view
     * 
     * @param context
     * @param attrs
     */
    public OldGridBrowsingEClassicLinkView(Context context, AttributeSet attrs) {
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
    public OldGridBrowsingEClassicLinkView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        
        inflateUI();
    }
    
    /**
     * Inflates the view (called at creation)
     */
    private void inflateUI() {
        // Orientation and gravity are set before inflating so the children merged from the layout
        // are stacked vertically and centred from the start.
        super.setOrientation(LinearLayout.VERTICAL);
        super.setGravity(Gravity.CENTER);
        
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaching to this view means the layout's children become children of this LinearLayout,
        // so findViewById in initUI can reach them.
        inflater.inflate(LAYOUT_ID, this, true);
    }
    
    /**
     * Initializes the view
     * 
     * @param oldGridParams
     */
    public void initUI(OldGridBaseElementUIParams oldGridParams) {
        // Child references are looked up here rather than at inflation, so the getters return null
        // until initUI has been called.
        viewTextTitle = (GBTextView)findViewById(R.id.tv_browsing_element_title);
        viewIcon = (ImageView)findViewById(R.id.iv_browsing_element_icon);
        viewBulletCounter = (BulletCounterView) findViewById(R.id.view_bullet_counter);
        
        int bulletTextSize = getResources().getDimensionPixelSize(R.dimen.browsing_default_bullet_textsize);
        // initUI must receive non-null parameters, since the bullet colors are read from them; the
        // bullet text size always comes from the shared dimension resource.
        viewBulletCounter.initUI(bulletTextSize, oldGridParams.bulletColor, oldGridParams.bulletBackgroundColor);
    }

    /**
     * @return the viewTextTitle
     */
    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }

    /**
     * @return the viewIcon
     */
    public ImageView getViewIcon() {
        return viewIcon;
    }

    /**
     * @return the viewBulletCounter
     */
    public BulletCounterView getViewBulletCounter() {
        return viewBulletCounter;
    }

}
