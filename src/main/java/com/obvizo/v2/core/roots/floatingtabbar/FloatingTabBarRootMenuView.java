package com.obvizo.v2.core.roots.floatingtabbar;

import android.content.Context;
import android.util.AttributeSet;

import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.views.tabbar.TabBarBottomRootMenuView;

/**
 * The bar of the floating tab bar mode: the tab bar, laid over the content above the bottom edge,
 * holding the elements of the floating tab bar mode.
 */
public class FloatingTabBarRootMenuView extends TabBarBottomRootMenuView {

    /**
     * The three standard View constructors; the two-argument one is used when the bar is inflated
     * from the layout.
     */
    public FloatingTabBarRootMenuView(Context context) {
        super(context);
    }

    public FloatingTabBarRootMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingTabBarRootMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected BrowsingSettings.GBBrowsingModeType getGBBrowsingModeType() {
        return BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_FLOATINGTABBAR;
    }
}
