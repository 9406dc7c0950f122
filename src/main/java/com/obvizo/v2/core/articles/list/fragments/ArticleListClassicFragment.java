package com.obvizo.v2.core.articles.list.fragments;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.articles.list.adapters.ArticlesListRecyclerAdapter;

/**
 * Article list: classic rows, the thumbnail left or right. A tap opens the article detail of the section's detail template.
 */
public class ArticleListClassicFragment extends ArticleBaseListFragment {

    public static ArticleListClassicFragment newInstance(String sectionId, int subsectionIndex) {
        ArticleListClassicFragment fragment = new ArticleListClassicFragment();
        fragment.createBundle(sectionId, subsectionIndex);
        return fragment;
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        return new ArticlesListRecyclerAdapter(context, sectionId, ArticlesListRecyclerAdapter.Template.CLASSIC);
    }
}
