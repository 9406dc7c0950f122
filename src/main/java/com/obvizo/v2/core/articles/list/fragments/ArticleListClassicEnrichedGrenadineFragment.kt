package com.obvizo.v2.core.articles.list.fragments

import android.content.Context
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.v2.core.articles.list.adapters.ArticlesListRecyclerAdapter

/**
 * Article list: enriched: the first article in a big cell, then classic rows.
 */
class ArticleListClassicEnrichedGrenadineFragment : ArticleBaseListFragment() {

    companion object {
        fun newInstance(sectionId: String?, subsectionIndex: Int): ArticleListClassicEnrichedGrenadineFragment {
            val fragment = ArticleListClassicEnrichedGrenadineFragment()
            fragment.createBundle(sectionId, subsectionIndex)
            return fragment
        }
    }

    override fun generateAdapter(context: Context, sectionId: String?): GBBaseRecyclerAdapter<*> =
        ArticlesListRecyclerAdapter(context, sectionId, ArticlesListRecyclerAdapter.Template.CLASSIC_UNE)
}
