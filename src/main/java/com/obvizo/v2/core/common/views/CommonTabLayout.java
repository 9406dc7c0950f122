package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;

/**
 * Tab bar of the sections' pagers, styled from the section settings.
 */
public class CommonTabLayout extends TabLayout {

    public CommonTabLayout(Context context) {
        super(context);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Tabs with no ripple and no inner padding limits. */
    public void init() {
        setTabRippleColor(null);
        // The indicator spans the whole tab, not just its text.
        setTabIndicatorFullWidth(true);
    }

    /** A width above 0 is the minimum width of each tab. */
    public void setupTabs(GBSettingsFont font, int tabWidth) {
        // The tab views sit, one per tab and in order, in the strip that is TabLayout's first
        // child.
        ViewGroup strip = (ViewGroup) getChildAt(0);
        for (int i = 0; strip != null && i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            // A tabWidth of 0 or below leaves each tab's minimum width as it was.
            if (tabWidth > 0) {
                tab.setMinimumWidth(tabWidth);
            }
        }
    }

    public void setTabBackgroundColor(int position, int color) {
        ViewGroup strip = (ViewGroup) getChildAt(0);
        // Positions outside the tabs are ignored.
        if (strip != null && position >= 0 && position < strip.getChildCount()) {
            strip.getChildAt(position).setBackgroundColor(color);
        }
    }
}
