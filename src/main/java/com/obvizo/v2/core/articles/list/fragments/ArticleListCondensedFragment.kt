/*
 * Shows a condensed article list through the CLASSIC template of the shared adapter, so its rows
 * are the same classic rows. Whether a thumbnail appears follows the section's mShowThumb
 * parameter. Margins come from the section settings once the base view is built.
 */
package com.obvizo.v2.core.articles.list.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.v2.core.articles.list.adapters.ArticlesListRecyclerAdapter
import com.obvizo.v2.data.Settings

/**
 * Article list: condensed rows (title and infos, the section's thumbnails).
 */
class ArticleListCondensedFragment : ArticleBaseListFragment() {

    companion object {
        /**
         * Builds the fragment and records section id and subsection index through createBundle; a
         * null section id is passed on as given.
         */
        fun newInstance(sectionId: String?, subsectionIndex: Int): ArticleListCondensedFragment {
            val fragment = ArticleListCondensedFragment()
            fragment.createBundle(sectionId, subsectionIndex)
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // super runs first so the view exists before setTemplateMargins adjusts it.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The list starts under the navbar and the category band (mUnderNavbarHeight)
        setTemplateMargins(Settings.getGbsettingsSectionsMarginLeft(mSectionId, true), Settings.getGbsettingsSectionsMarginTop(mSectionId, true),
            Settings.getGbsettingsSectionsMarginRight(mSectionId, true), Settings.getGbsettingsSectionsMarginBottom(mSectionId, true), true)
        return view
    }

    /**
     * CLASSIC gives one linear column, with a divider under every row but the last.
     */
    override fun generateAdapter(context: Context, sectionId: String?): GBBaseRecyclerAdapter<*> =
        ArticlesListRecyclerAdapter(context, sectionId, ArticlesListRecyclerAdapter.Template.CLASSIC)
}
