package com.obvizo.v2.core.articles.list.fragments;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.articles.list.adapters.ArticlesListRecyclerAdapter;

/**
 * Article list: the first article over the whole width, then a grid of two columns. A tap opens the article detail of the section's detail template.
 */
public class ArticleListGridUneFragment extends ArticleBaseListFragment {

    public static ArticleListGridUneFragment newInstance(String sectionId, int subsectionIndex) {
        ArticleListGridUneFragment fragment = new ArticleListGridUneFragment();
        fragment.createBundle(sectionId, subsectionIndex);
        return fragment;
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        return new ArticlesListRecyclerAdapter(context, sectionId, ArticlesListRecyclerAdapter.Template.GRID_UNE);
    }
}
