package com.obvizo.v2.core.sounds.detail.activities;

import com.obvizo.v2.core.common.activities.DetailSwipeActivity;

/**
 * Base of the podcast detail screens (toolbar up / swipe): a pager of sounds whose fragments tell
 * it how far their content is scrolled, for the navbar and the toolbar.
 */
public abstract class SoundPodcastDetailActivity extends DetailSwipeActivity {

    public void onScroll(float x, float y) {
        mNavbar.notifyScrollChanged((int) y, (int) x, 0);
    }
}
