/*
 * Lists tweets with the classic tweet adapter and opens the tweet detail screen with a lateral
 * transition when a cell is tapped. newInstance stores the section id and category id through
 * createBundle.
 */
package com.obvizo.v2.core.twitter.list.fragments;

import android.content.Context;
import android.view.View;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.twitter.list.adapters.TwitterListBannerRecyclerAdapter;

/**
 * Tweets of the classic template, one row each; a tap opens the tweet detail.
 */
public class TwitterListClassicFragment extends AbsBaseListFragment {

    public static TwitterListClassicFragment newInstance(String sectionId, int categoryId) {
        TwitterListClassicFragment f = new TwitterListClassicFragment();
        f.createBundle(sectionId, categoryId);
        return f;
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        return new TwitterListBannerRecyclerAdapter(context, sectionId);
    }

    @Override
    protected void processOnCellClick(View view, GBRecyclerViewIndicator viewIndicator, int position) {
        // The detail screen gets the whole item list and the index of the tapped item in it, found
        // by data rather than by adapter position. A result of -1 means the item is not in the
        // list, and nothing opens.
        int index = getmItemsList().indexOf(viewIndicator.getObjectData());
        if (index >= 0) {
            startActivity(NavigationAndDetailsFactory.createTweetDetailIntent(mSectionId, getmItemsList(), index, getActivity()));
            // Unlike the grenadine sound list, this transition is fixed to LATERAL rather than
            // chosen from the section.
            NavigationAnimationUtils.overrideForwardAnimation(getActivity(), NavigationAnimationUtils.NavigationAnimationType.LATERAL);
        }
    }
}
