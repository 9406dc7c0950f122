/*
 * Turns a mixed item list into photo-style tweet cells, one TwitterListPhotoIndicator per
 * GBTwitter. The batch then goes to addGBListIndicators with the caller's clear flag.
 */
package com.obvizo.v2.core.twitter.list.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.models.content.GBTwitter;
import com.obvizo.v2.core.twitter.list.indicators.TwitterListPhotoIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Tweets in photo cells, under the photo cover.
 */
public class TwitterListPhotoRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

    public TwitterListPhotoRecyclerAdapter(Context context, String sectionId) {
        super(context, null, sectionId);
    }

    @Override
    public void addListData(List<Object> items, boolean clear) {
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        for (Object item : items) {
            // Items that are not tweets are skipped. The batch is added once, after the loop.
            if (item instanceof GBTwitter) {
                indicators.add(new TwitterListPhotoIndicator((GBTwitter) item));
            }
        }
        addGBListIndicators(indicators, clear);
    }
}
