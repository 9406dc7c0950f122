package com.obvizo.v2.core.articles.list.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.articles.list.adapters.ArticlesListRecyclerAdapter;
import com.obvizo.v2.data.Settings;

/**
 * Article list: the first article over the whole width, then a grid of two columns. A tap opens the article detail of the section's detail template.
 */
public class ArticleListGridUneFragment extends ArticleBaseListFragment {

    /**
     * Fragments are re-created through their no-argument constructor, so the section and
     * subsection are handed over with createBundle instead of constructor parameters.
     */
    public static ArticleListGridUneFragment newInstance(String sectionId, int subsectionIndex) {
        ArticleListGridUneFragment fragment = new ArticleListGridUneFragment();
        fragment.createBundle(sectionId, subsectionIndex);
        return fragment;
    }

    /**
     * The last margin argument is always true here, whatever the navbar; the immersive list passes
     * false when its content starts under the navbar.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The list starts under the navbar and the category band (mUnderNavbarHeight)
        setTemplateMargins(Settings.getGbsettingsSectionsMarginLeft(mSectionId, true), Settings.getGbsettingsSectionsMarginTop(mSectionId, true),
                Settings.getGbsettingsSectionsMarginRight(mSectionId, true), Settings.getGbsettingsSectionsMarginBottom(mSectionId, true), true);
        return view;
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        return new ArticlesListRecyclerAdapter(context, sectionId, ArticlesListRecyclerAdapter.Template.GRID_UNE);
    }
}
