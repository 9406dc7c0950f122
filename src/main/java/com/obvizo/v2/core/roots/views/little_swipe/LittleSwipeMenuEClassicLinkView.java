/*
 * A little swipe menu row for a classic link: container, icon, title, background image, bottom
 * divider and bullet counter. Every constructor calls initLayout, which inflates the layout and
 * binds all six views at once, so they are usable straight after construction. Callers reach them
 * through public fields or getters; the bullet counter has no getter. initUI only styles the
 * bullet counter.
 */
package com.obvizo.v2.core.roots.views.little_swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.BulletCounterView;
import com.obvizo.v2.core.common.views.GBTextView;

public class LittleSwipeMenuEClassicLinkView extends RelativeLayout {


    /**
     * Inflated into this view, which becomes the parent of the layout's root.
     */
    private static final int LAYOUT_ID  =R.layout.browsing_little_swipe_classic_link_layout;


    public ViewGroup viewInfosContainer;
    public ImageView viewImageIcon;
    public GBTextView viewTextTitle;
    public ImageView viewImageBackground;
    public View viewBottomDivider;
    public BulletCounterView viewBulletCounter;

    public LittleSwipeMenuEClassicLinkView(Context context) {
        super(context);
        initLayout();
    }

    public LittleSwipeMenuEClassicLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public LittleSwipeMenuEClassicLinkView(Context context, AttributeSet attrs,
                                           int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }

    /**
     * The method is protected and is called from the constructors. A subclass override therefore
     * runs before the subclass's own field initialisers, which Java executes only after this
     * constructor returns.
     */
    protected void initLayout() {
        LayoutInflater.from(getContext()).inflate(LAYOUT_ID,this,true);

        viewInfosContainer = (ViewGroup) findViewById(R.id.layout_browsing_element_container);
        viewImageIcon = (ImageView) findViewById(R.id.iv_browsing_element_icon);
        viewTextTitle = (GBTextView) findViewById(R.id.tv_browsing_element_title);
        viewImageBackground = (ImageView) findViewById(R.id.iv_browsing_element_bg);
        viewBottomDivider = findViewById(R.id.v_browsing_bottom_divider);
        viewBulletCounter = (BulletCounterView) findViewById(R.id.view_bullet_counter);
    }

    /**
     * The bullet uses the default bullet text size dimension, not the tab bar one. Its colours
     * come from the shared little swipe parameters.
     */
    public void initUI(LittleSwipeBaseElementUIParams uiParams){
        // -- Bullet counter
        int bulletSize = getResources().getDimensionPixelSize(R.dimen.browsing_default_bullet_textsize);
        viewBulletCounter.initUI(bulletSize, uiParams.bulletColor, uiParams.bulletBackgroundColor);

    }



    public ViewGroup getViewInfosContainer() {
        return viewInfosContainer;
    }
    public ImageView getViewImageIcon() {
        return viewImageIcon;
    }
    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }
    public ImageView getViewImageBackground() {
        return viewImageBackground;
    }
    public View getViewBottomDivider() {
        return viewBottomDivider;
    }

}
