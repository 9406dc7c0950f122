/*
 * Turns each article of a list into one ArticleListMinimalIndicator that carries the mode fixed at
 * construction. The indicators go to the base adapter with the caller's clear flag.
 */
package com.obvizo.v2.core.articles.list.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.articles.list.indicators.ArticleListMinimalIndicator;
import com.obvizo.v2.core.data.models.content.GBArticle;

import java.util.ArrayList;
import java.util.List;

/**
 * Minimal template: one full cell per article, in picture or colour mode.
 */
public class ArticlesListMinimalRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

    /**
     * Set once per adapter, so every cell of the list uses the same picture or colour mode.
     */
    private final CommonConstants.MinimalMode mMinimalMode;

    public ArticlesListMinimalRecyclerAdapter(Context context, GBBaseAdapterConfigs configs, String sectionId, CommonConstants.MinimalMode minimalMode) {
        super(context, configs, sectionId);
        mMinimalMode = minimalMode;
    }

    @Override
    public void addListData(List<Object> items, boolean clear) {
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        for (Object item : items) {
            // Items that are not GBArticle get no cell, so there can be fewer cells than items.
            if (item instanceof GBArticle) {
                indicators.add(new ArticleListMinimalIndicator((GBArticle) item, mMinimalMode));
            }
        }
        addGBListIndicators(indicators, clear);
    }
}
