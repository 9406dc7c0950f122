/*
 * Binds one GBPush to a PushListV3Cell in a recycler list and opens the push's target when the row
 * is tapped. The cell is created, then initialized with UI parameters built per section, then
 * refreshed with the push's date and message. mPushDate and mPushTitle are assigned only in the
 * cell's initUI, so refreshCell depends on initCell having run on that holder first. On a tap, the
 * link is a section deep link when the push names a valid section, otherwise its url, and it opens
 * in the internal browser only if internal link handling declines it.
 */
package com.obvizo.v2.classicV3.core.users.push.indicator

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.CommonConstants
import com.obvizo.v2.classicV3.core.users.push.views.PushListV3Cell
import com.obvizo.v2.core.common.utils.IntentUtils
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.links.GBLinkContextBundle
import com.obvizo.v2.core.data.links.GBLinksManager
import com.obvizo.v2.core.data.models.GBPush
import com.obvizo.v2.data.Settings
import java.lang.ref.WeakReference

class PushListV3Indicator(dataObject: GBPush) : GBRecyclerViewIndicator<PushListV3Cell, GBPush,
    PushListV3Cell.PushListV3CellUIParameters>(dataObject) {

    override fun getViewCell(context: Context?, parent: ViewGroup?): PushListV3Cell {
        // Throws if the framework passes a null context.
        return PushListV3Cell(context!!)
    }

    override fun initCell(holder: GBRecyclerViewHolder<PushListV3Cell>?,
                          baseUIParameters: PushListV3Cell.PushListV3CellUIParameters?) {
        // Throws if a view exists but the parameters are null; a null holder or view skips
        // initialization silently.
        holder?.view?.initUI(baseUIParameters!!)
    }

    override fun refreshCell(holder: GBRecyclerViewHolder<PushListV3Cell>?,
                             adapter: GBBaseRecyclerAdapter<*>?,
                             baseUIParameters: PushListV3Cell.PushListV3CellUIParameters?,
                             columnNumber: Int, columnWidth: Int) {
        holder?.view?.mPushDate?.text = objectData.getFormattedDate(holder?.view?.context)
        holder?.view?.mPushTitle?.text = objectData.message

        holder?.view?.setOnClickListener {
            val sectionId = objectData.sectionId
            val itemId = objectData.itemId
            var link = objectData.url
            // A section (and optional item) target takes precedence over the raw url
            if (Utils.isStringValid(sectionId)) {
                // The section target replaces the url; for example, sectionId "12" with itemId "3"
                // gives the custom scheme followed by "section=12&item=3", and the item is ignored
                // when there is no valid section.
                link = CommonConstants.DEEP_LINKING_CUSTOM_SCHEME + "section=" + sectionId
                if (Utils.isStringValid(itemId))
                    link += "&item=" + itemId
            }
            // Ignores the tap when neither a section nor a url gives a usable link.
            if(!Utils.isStringValid(link))
                return@setOnClickListener

            // Nothing happens when the context is not an Activity; otherwise the browser opens
            // only when processInternalLink returns false.
            if (holder.view.context is Activity && !GBLinksManager.instance().processInternalLink(link,
                    GBLinkContextBundle.createSectionContext(holder.view.context, link, baseUIParameters?.sectionId)))
                IntentUtils.openInternalBrowser(null, link, WeakReference(holder.view.context as Activity))
        }

    }

    /**
     * Fonts come from this section's push settings, while the separator color is a single global
     * setting.
     */
    override fun getUIParameters(sectionId: String?): PushListV3Cell.PushListV3CellUIParameters {
        return PushListV3Cell.PushListV3CellUIParameters(sectionId,
            Settings.getGbsettingsSectionsPushTextfont(sectionId),
            Settings.getGbsettingsSectionsPushTitlefont(sectionId),
        Settings.getGbsettingsSeparatorcolor())
    }
}
