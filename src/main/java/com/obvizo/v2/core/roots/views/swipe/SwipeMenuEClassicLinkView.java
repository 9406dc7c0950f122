/*
 * A RelativeLayout for one classic link row in the swipe menu. Each of its three constructors
 * inflates browsing_swipe_classic_link_layout into the view itself. The children are exposed
 * through getters. Callers must call initUI after construction: it looks up the child views by id
 * and sets up the bullet counter, and until it runs every getter returns null. The only styling it
 * applies is the bullet colours from SwipeBaseElementUIParams; the icon, title and backgrounds are
 * left for the caller to set through the getters.
 */
package com.obvizo.v2.core.roots.views.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.BulletCounterView;
import com.obvizo.v2.core.common.views.GBTextView;

public class SwipeMenuEClassicLinkView extends RelativeLayout {
    private static final int LAYOUT_ID = R.layout.browsing_swipe_classic_link_layout;

    private LinearLayout viewInfosContainer;
    private ImageView viewImageIcon;
    private GBTextView viewTextTitle;
    private  ImageView viewImageBackground;
    private ViewGroup viewLayoutContent;
    private BulletCounterView viewBulletCounter;

    public SwipeMenuEClassicLinkView(Context context) {
        super(context);
        // attachToRoot is true, so the layout's views become direct children of this view. The
        // findViewById lookups in initUI depend on that.
        LayoutInflater.from(getContext()).inflate(LAYOUT_ID,this,true);
    }

    public SwipeMenuEClassicLinkView(Context context, AttributeSet attrs) {
        super(context,attrs);
        LayoutInflater.from(getContext()).inflate(LAYOUT_ID,this,true);
    }

    public SwipeMenuEClassicLinkView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        LayoutInflater.from(getContext()).inflate(LAYOUT_ID,this,true);
    }

    /**
     * Run once before using any getter. Calling it again repeats the lookups and calls the bullet
     * counter's initUI again with the new params.
     */
    public void initUI(final SwipeBaseElementUIParams params ){
        viewLayoutContent = (ViewGroup) findViewById(R.id.layout_content);

        viewInfosContainer = (LinearLayout) findViewById(R.id.layout_browsing_element_container);

        viewImageIcon = (ImageView) findViewById(R.id.iv_browsing_element_icon);

        viewTextTitle = (GBTextView) findViewById(R.id.tv_browsing_element_title);

        viewImageBackground = (ImageView) findViewById(R.id.iv_browsing_element_bg);

        viewBulletCounter = (BulletCounterView)findViewById(R.id.view_bullet_counter) ;
        // The text size comes from a dimension resource rounded to whole pixels. The two colours
        // come from the params filled by generateParameters.
        final int LINE_TEXT_SIZE = getResources().getDimensionPixelSize(R.dimen.browsing_default_bullet_textsize);
        viewBulletCounter.initUI(LINE_TEXT_SIZE,params.bulletColor,params.bulletBackgroundColor );
    }

    public LinearLayout getViewInfosContainer() {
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

    public ViewGroup getViewLayoutContent() {
        return viewLayoutContent;
    }

    public BulletCounterView getViewBulletCounter() {
        return viewBulletCounter;
    }
}
