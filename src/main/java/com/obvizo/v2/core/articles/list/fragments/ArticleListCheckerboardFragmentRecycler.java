package com.obvizo.v2.core.articles.list.fragments;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.articles.list.adapters.ArticlesListRecyclerAdapter;

/**
 * Article list: rows whose image alternates left and right. A tap opens the article detail of the section's detail template.
 */
public class ArticleListCheckerboardFragmentRecycler extends ArticleBaseListFragment {

    public static ArticleListCheckerboardFragmentRecycler newInstance(String sectionId, int subsectionIndex) {
        ArticleListCheckerboardFragmentRecycler fragment = new ArticleListCheckerboardFragmentRecycler();
        fragment.createBundle(sectionId, subsectionIndex);
        return fragment;
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        return new ArticlesListRecyclerAdapter(context, sectionId, ArticlesListRecyclerAdapter.Template.CHECKERBOARD);
    }
}
