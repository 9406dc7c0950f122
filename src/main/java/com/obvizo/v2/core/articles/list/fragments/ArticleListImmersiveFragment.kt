/*
 * Shows full-screen immersive article cells through its own small adapter instead of the shared
 * template adapter. Each article becomes one ArticleListImmersiveIndicator. The last margin flag
 * is false when the section's content starts under the navbar.
 */
package com.obvizo.v2.core.articles.list.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvizo.recyclerindicator.GBBaseAdapterConfigs
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.core.articles.list.indicators.ArticleListImmersiveIndicator
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.data.models.content.GBArticle
import com.obvizo.v2.data.Settings

/**
 * Article list of full-screen immersive cells (visual, title, infos, author, buttons).
 */
class ArticleListImmersiveFragment : ArticleBaseListFragment() {

    companion object {
        /**
         * Builds the fragment and records section id and subsection index through createBundle.
         */
        fun newInstance(sectionId: String?, subsectionIndex: Int): ArticleListImmersiveFragment {
            val fragment = ArticleListImmersiveFragment()
            fragment.createBundle(sectionId, subsectionIndex)
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The last argument of setTemplateMargins below negates shouldContentStartUnderNavbar,
        // called with false as its second argument, where the other list fragments pass true.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The list starts under the navbar and the category band (mUnderNavbarHeight), unless it starts under a see-through navbar
        setTemplateMargins(Settings.getGbsettingsSectionsMarginLeft(mSectionId, true), Settings.getGbsettingsSectionsMarginTop(mSectionId, true),
            Settings.getGbsettingsSectionsMarginRight(mSectionId, true), Settings.getGbsettingsSectionsMarginBottom(mSectionId, true), !UiUtils.shouldContentStartUnderNavbar(mSectionId, false))
        return view
    }

    override fun generateAdapter(context: Context, sectionId: String?): GBBaseRecyclerAdapter<*> =
        object : GBBaseRecyclerAdapter<Any>(context, GBBaseAdapterConfigs.Builder().build(), sectionId) {
            override fun addListData(items: List<Any>, clear: Boolean) {
                // filterIsInstance drops non-article items, and each article maps to one indicator
                // cast to the wildcard type addGBListIndicators takes. No index is tracked, so
                // every article gets the same cell type.
                addGBListIndicators(items.filterIsInstance<GBArticle>().map { ArticleListImmersiveIndicator(it) as GBRecyclerViewIndicator<*, *, *> }, clear)
            }
        }
}
