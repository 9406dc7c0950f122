package com.obvizo.v2.core.articles.list.fragments;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.articles.list.adapters.ArticlesListRecyclerAdapter;

/**
 * Article list: a grid of two columns. A tap opens the article detail of the section's detail template.
 */
public class ArticleListGridFragment extends ArticleBaseListFragment {

    public static ArticleListGridFragment newInstance(String sectionId, int subsectionIndex) {
        ArticleListGridFragment fragment = new ArticleListGridFragment();
        fragment.createBundle(sectionId, subsectionIndex);
        return fragment;
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        return new ArticlesListRecyclerAdapter(context, sectionId, ArticlesListRecyclerAdapter.Template.GRID);
    }
}
