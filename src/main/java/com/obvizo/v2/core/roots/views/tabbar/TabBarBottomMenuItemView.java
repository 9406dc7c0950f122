/*
 * Inflates the bottom tab bar item layout into itself from every constructor and keeps references
 * to its icon, title, background image, right separator and bullet counter child views. The
 * getters return those references only after initUI has looked them up. Until initUI is called,
 * every getter returns null.
 */
package com.obvizo.v2.core.roots.views.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.BulletCounterView;
import com.obvizo.v2.core.common.views.GBTextView;

public class TabBarBottomMenuItemView extends RelativeLayout {

    /**
     * Layout inflated into this view by each constructor.
     */
    private static final int LAYOUT_ID = R.layout.browsing_tabbar_bottom_item_layout;

    private FrameLayout         viewRightSeparator;
    private ImageView           viewImageIcon;
    private GBTextView          viewTextTitle;
    private ImageView           viewImageBackground;

    private BulletCounterView   viewBulletCounter;

    public TabBarBottomMenuItemView(Context context) {
        super(context);

        // Inflating with attachToRoot set to true puts the layout's children directly under this
        // RelativeLayout, which lets findViewById in initUI reach them.
        LayoutInflater.from(context).inflate(LAYOUT_ID, this, true);
    }

    public TabBarBottomMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(LAYOUT_ID, this, true);
    }

    public TabBarBottomMenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(LAYOUT_ID, this, true);
    }

    /**
     * The constructors never call this, so callers must invoke it once after construction and
     * before using any getter. Calling it again just looks up the same children again.
     */
    public void initUI()
    {
        viewImageIcon = (ImageView) findViewById(R.id.iv_browsing_element_icon);
        viewTextTitle = (GBTextView) findViewById(R.id.tv_browsing_element_title);
        viewImageBackground = (ImageView) findViewById(R.id.iv_browsing_element_bg);
        viewRightSeparator = (FrameLayout) findViewById(R.id.layout_right_separator);
        viewBulletCounter = (BulletCounterView) findViewById(R.id.view_bullet_counter);
    }

    /**
     * Returns null until initUI has run.
     */
    public ImageView getViewImageBackground() {
        return viewImageBackground;
    }

    public ImageView getViewImageIcon() {
        return viewImageIcon;
    }

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }

    public FrameLayout getViewRightSeparator() {
        return viewRightSeparator;
    }

    public BulletCounterView getViewBulletCounter() {
        return viewBulletCounter;
    }
}
