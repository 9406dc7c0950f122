package com.obvizo.v2.core.articles.list.fragments;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.articles.list.adapters.ArticlesListRecyclerAdapter;

/**
 * Article list: the first article in a big cell, then classic rows. A tap opens the article detail of the section's detail template.
 */
public class ArticleListClassicUneFragment extends ArticleBaseListFragment {

    public static ArticleListClassicUneFragment newInstance(String sectionId, int subsectionIndex) {
        ArticleListClassicUneFragment fragment = new ArticleListClassicUneFragment();
        fragment.createBundle(sectionId, subsectionIndex);
        return fragment;
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        return new ArticlesListRecyclerAdapter(context, sectionId, ArticlesListRecyclerAdapter.Template.CLASSIC_UNE);
    }
}
