package com.obvizo.v2.core.roots.views.oldgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RoundedImageView;

/**
 * This class corresponds of the login element of the Old Grid browsing mode
 */
public class OldGridMenuELoginView extends RelativeLayout  {

    /**
     * Specifies the layout resource of this element
     */
    private static final int LAYOUT_ID = R.layout.browsing_oldgrid_login_layout;
    
    /**
     * Container of the entire view (set in initUI)
     */
    private LinearLayout viewRootContainer;

    /**
     * Displays the profile image (set in initUI)
     */
    private RoundedImageView viewImageProfile;

    /**
     * Displays the username (set in initUI)
     */
    private GBTextView viewTextProfileName;
    
    /**
     * Basic constructor, inflates the view
     * 
     * @param context
     */
    public OldGridMenuELoginView(Context context) {
        super(context);
        
        inflateUI();
    }

    /**
     * Basic constructor, inflates the view
     * 
     * @param context
     * @param attrs
     */
    public OldGridMenuELoginView(Context context, AttributeSet attrs) {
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
    public OldGridMenuELoginView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        
        inflateUI();
    }

    /**
     * Inflates the view (called at creation)
     */
    private void inflateUI() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The login layout is attached directly to this RelativeLayout; the child views are only
        // looked up later, in initUI.
        inflater.inflate(LAYOUT_ID, this, true);
    }

    /**
     * Initializes the view from the UI parameters
     * 
     * @param oldGridParams
     */
    public void initUI(OldGridBaseElementUIParams oldGridParams) {
        // Gathering of children views
        viewRootContainer = (LinearLayout) findViewById(R.id.layout_browsing_element_container);
        // Until initUI runs, both getters return null, so callers must call initUI before using
        // them.
        viewImageProfile = (RoundedImageView) findViewById(R.id.iv_browsing_element_user_photo);
        viewTextProfileName = (GBTextView) findViewById(R.id.tv_browsing_element_user_name);

        // A radius of 1.0 is passed to the rounded image view; what that value means is decided
        // inside RoundedImageView.
        viewImageProfile.setImageRadius(1.0f);
        // The username takes the title font from the shared grid parameters, so oldGridParams must
        // not be null.
        viewTextProfileName.setGBSettingsFont(oldGridParams.mTitleFont);
    }

    /**
     * @return the viewImageProfile
     */
    public RoundedImageView getViewImageProfile() {
        return viewImageProfile;
    }

    /**
     * @return the viewTextProfileName
     */
    public GBTextView getViewTextProfileName() {
        return viewTextProfileName;
    }
}
