/*
 * Wraps each push in its own PushListV3Indicator, in list order, and passes the caller's clear
 * flag through unchanged.
 */
package com.obvizo.v2.classicV3.core.users.push.adapter

import android.content.Context
import com.obvizo.recyclerindicator.GBBaseAdapterConfigs
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.v2.classicV3.core.users.push.indicator.PushListV3Indicator
import com.obvizo.v2.core.data.models.GBPush

/**
 * The received pushes, one PushListV3Indicator cell each.
 */
class PushListV3Adapter(context: Context, configs: GBBaseAdapterConfigs, sectionId: String?) :
    GBBaseRecyclerAdapter<GBPush>(context, configs, sectionId) {

    override fun addListData(list: List<GBPush>, clear: Boolean) {
        addGBListIndicators(list.map { PushListV3Indicator(it) }, clear)
    }
}
