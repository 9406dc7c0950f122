package com.obvizo.v2.modules.ads.data

import com.obvizo.v2.core.widgets.GBWidgetItem

/**
 * Widget item for native ads; its Builder hands a new instance, the ad id and the position to the
 * base builder.
 */
class GBWidgetNativeAd : GBWidgetItem() {

    private var adId: String = ""
    private var consumerId: String = ""

    class Builder(adId: String, adPosition: Int) :
        GBWidgetItem.Builder<GBWidgetItem.Builder<*>>(GBWidgetNativeAd(), adId, adPosition)
}
