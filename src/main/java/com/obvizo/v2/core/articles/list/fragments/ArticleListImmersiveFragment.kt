package com.obvizo.v2.core.articles.list.fragments

import android.content.Context
import com.obvizo.recyclerindicator.GBBaseAdapterConfigs
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.core.articles.list.indicators.ArticleListImmersiveIndicator
import com.obvizo.v2.core.data.models.content.GBArticle

/**
 * Article list of full-screen immersive cells (visual, title, infos, author, buttons).
 */
class ArticleListImmersiveFragment : ArticleBaseListFragment() {

    companion object {
        fun newInstance(sectionId: String?, subsectionIndex: Int): ArticleListImmersiveFragment {
            val fragment = ArticleListImmersiveFragment()
            fragment.createBundle(sectionId, subsectionIndex)
            return fragment
        }
    }

    override fun generateAdapter(context: Context, sectionId: String?): GBBaseRecyclerAdapter<*> =
        object : GBBaseRecyclerAdapter<Any>(context, GBBaseAdapterConfigs.Builder().build(), sectionId) {
            override fun addListData(items: List<Any>, clear: Boolean) {
                addGBListIndicators(items.filterIsInstance<GBArticle>().map { ArticleListImmersiveIndicator(it) as GBRecyclerViewIndicator<*, *, *> }, clear)
            }
        }
}
