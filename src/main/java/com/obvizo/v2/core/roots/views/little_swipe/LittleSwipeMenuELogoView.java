/*
 * A little swipe logo row. The constructors inflate the layout, and initUI binds the logo image
 * and paints the header background colour. getViewImageLogo returns null before initUI.
 */
package com.obvizo.v2.core.roots.views.little_swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.v2.R;

public class LittleSwipeMenuELogoView extends LinearLayout {
    private static final int LAYOUT_ID  =R.layout.browsing_little_swipe_logo_layout;

    private ImageView viewImageLogo;

    public LittleSwipeMenuELogoView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(LAYOUT_ID,this,true);
    }

    public LittleSwipeMenuELogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(LAYOUT_ID,this,true);
    }

    public LittleSwipeMenuELogoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(LAYOUT_ID,this,true);
    }



    public void  initUI(LittleSwipeBaseElementUIParams uiParams){
        // The logo always takes the header background colour, whatever the row's location.
        viewImageLogo = (ImageView)findViewById(R.id.iv_browsing_element_image_logo);
        setBackgroundColor(uiParams.mHeaderBackgroundcolor);
    }

    public ImageView getViewImageLogo() {
        return viewImageLogo;
    }
}
