package com.obvizo.v2.core.articles.list.fragments;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.articles.list.adapters.ArticlesListRecyclerAdapter;

/**
 * Article list: big visuals with title, summary and author. A tap opens the article detail of the section's detail template.
 */
public class ArticleListVisuelsFragment extends ArticleBaseListFragment {

    public static ArticleListVisuelsFragment newInstance(String sectionId, int subsectionIndex) {
        ArticleListVisuelsFragment fragment = new ArticleListVisuelsFragment();
        fragment.createBundle(sectionId, subsectionIndex);
        return fragment;
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        return new ArticlesListRecyclerAdapter(context, sectionId, ArticlesListRecyclerAdapter.Template.VISUELS);
    }
}
