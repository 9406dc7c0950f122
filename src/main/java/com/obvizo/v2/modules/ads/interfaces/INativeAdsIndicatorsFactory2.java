package com.obvizo.v2.modules.ads.interfaces;

import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.modules.ads.data.GBWidgetNativeAd;

/**
 * The indicators of the native ads of the widgets, one look per content family.
 */
public interface INativeAdsIndicatorsFactory2 {

    /**
     * The four builders take the same widget ad and differ only by the look of its content family.
     */
    WidgetBaseIndicator buildWidgetArticleClassic(GBWidgetNativeAd ad);

    WidgetBaseIndicator buildWidgetVideoClassic(GBWidgetNativeAd ad);

    WidgetBaseIndicator buildWidgetSoundClassic(GBWidgetNativeAd ad);

    WidgetBaseIndicator buildWidgetMapClassic(GBWidgetNativeAd ad);
}
