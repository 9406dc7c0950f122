/*
 * A little swipe menu row for login, with a rounded profile photo and a title. The constructors
 * only inflate the layout. initUI binds the views, sets the photo's radius and picks a background
 * colour by where the row is placed. Every getter returns null until initUI has been called.
 */
package com.obvizo.v2.core.roots.views.little_swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;

public class LittleSwipeMenuELoginView extends RelativeLayout {

    private static final int LAYOUT_ID  =R.layout.browsing_little_swipe_login_layout;


    private LinearLayout viewRootContainer;
    private RoundedImageView viewImageProfile;
    private GBTextView viewTextTitle;


    public LittleSwipeMenuELoginView (Context context) {
        super(context);
        LayoutInflater.from(context).inflate(LAYOUT_ID,this,true);
    }

    public LittleSwipeMenuELoginView (Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LAYOUT_ID,this,true);
    }

    public LittleSwipeMenuELoginView (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(LAYOUT_ID,this,true);
    }


    /**
     * Binding the views here means initUI must run before any getter. A location other than HEADER
     * or FOOTER leaves the background colour unchanged.
     */
    public void  initUI(LittleSwipeBaseElementUIParams uiParams, GBBaseBrowsingElementItem.BrowsingElementLocation location){
        viewRootContainer = (LinearLayout)findViewById(R.id.layout_browsing_element_container);
        viewImageProfile = (RoundedImageView)findViewById(R.id.iv_browsing_element_user_photo);
        viewTextTitle = (GBTextView) findViewById(R.id.tv_browsing_element_title);

        // -- Login Image Profile Params
        viewImageProfile.setImageRadius(1.0F);

        // HEADER and FOOTER each take their own colour from uiParams, so header and footer rows
        // can look different.
        if (location == GBBaseBrowsingElementItem.BrowsingElementLocation.HEADER) {
            setBackgroundColor(uiParams.mHeaderBackgroundcolor);
        }
        if (location == GBBaseBrowsingElementItem.BrowsingElementLocation.FOOTER) {
            setBackgroundColor(uiParams.mFooterBackgroundcolor);
        }

    }

    public LinearLayout getViewRootContainer() {
        return viewRootContainer;
    }

    public RoundedImageView getViewImageProfile() {
        return viewImageProfile;
    }

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }
}
