package com.obvizo.v2.core.articles.list.fragments

import android.content.Context
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.v2.core.articles.list.adapters.ArticlesListRecyclerAdapter

/**
 * Article list: condensed rows (title and infos, the section's thumbnails).
 */
class ArticleListCondensedFragment : ArticleBaseListFragment() {

    companion object {
        fun newInstance(sectionId: String?, subsectionIndex: Int): ArticleListCondensedFragment {
            val fragment = ArticleListCondensedFragment()
            fragment.createBundle(sectionId, subsectionIndex)
            return fragment
        }
    }

    override fun generateAdapter(context: Context, sectionId: String?): GBBaseRecyclerAdapter<*> =
        ArticlesListRecyclerAdapter(context, sectionId, ArticlesListRecyclerAdapter.Template.CLASSIC)
}
