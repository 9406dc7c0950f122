/*
 * Makes one page per video for the minimal video template. Each GBVideo in the given list is
 * wrapped in a VideoListMinimalIndicator carrying the adapter's minimal mode, and the indicators
 * go to the base adapter. Objects of other types are skipped.
 */
package com.obvizo.v2.core.videos.list.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.videos.list.indicators.VideoListMinimalIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal pages of the minimal video template, a page per video (picture or colour mode).
 */
public class VideosListMinimalRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

    /**
     * Fixed at construction, so every page of this adapter uses the same minimal mode.
     */
    private final CommonConstants.MinimalMode mMinimalMode;

    public VideosListMinimalRecyclerAdapter(Context context, GBBaseAdapterConfigs configs, String sectionId, CommonConstants.MinimalMode minimalMode) {
        super(context, configs, sectionId);
        mMinimalMode = minimalMode;
    }

    @Override
    public void addListData(List<Object> items, boolean clear) {
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof GBVideo) {
                indicators.add(new VideoListMinimalIndicator((GBVideo) item, mMinimalMode));
            }
        }
        // clear is passed on unchanged. With false the new pages follow the current ones; with
        // true they replace them. A call with clear set to true and no videos in the list leaves
        // the adapter empty.
        addGBListIndicators(indicators, clear);
    }
}
