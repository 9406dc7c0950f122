/*
 * Chooses how ad widgets are built from widget settings. createWidgetLoader accepts only widget
 * type 11 and picks a loader by campaign type and external ad network, while getWidgetIndicator
 * turns items of type 75, the type WidgetLoaderAds gives its ad item, into an ads indicator. Every
 * unmatched case returns null.
 */
package com.obvizo.v2.ads.module;

import android.content.Context;

import com.obvizo.v2.ads.core.loaders.WidgetLoaderAdmob;
import com.obvizo.v2.ads.core.loaders.WidgetLoaderDfp;
import com.obvizo.v2.ads.core.loaders.WidgetLoaderInternalAds;
import com.obvizo.v2.ads.core.widgets.indicators.GBWidgetAdsIndicator;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.modules.IWidgetsFactoryModule;

public class AdsWidgetFactoryModule implements IWidgetsFactoryModule {
    @Override
    public WidgetBaseIndicator getWidgetIndicator(GBWidgetItem widgetItem) {
        // A null item or any item type other than 75 yields null.
        if (widgetItem != null) {
            switch (widgetItem.getWidgetItemType()) {
                case 75:
                    return new GBWidgetAdsIndicator(widgetItem);

            }
        }
        return null;
    }

    @Override
    public WidgetLoader createWidgetLoader(final Context context, final String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        int widgetType = WidgetsSettings.getGbsettingsWidgetsType(widgetId);
        WidgetsSettings.getGbsettingsWidgetsTemplate(widgetId);

        switch (widgetType) {
            case 11:
                return createAdWidget(context, widgetId, listener);
            default:
                return null;
        }
    }

    private WidgetLoader createAdWidget(final Context context, final String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        // Campaign type 1 gives an internal-ads loader; type 2 needs external network 2 for AdMob
        // or 3 for DFP. For example, campaign 2 with network 4, or campaign 3 with any network,
        // returns null.
        int campaignType = WidgetsSettings.getGbsettingsWidgetsCampainAndroidType(widgetId);
        int externalAdNetwork = WidgetsSettings.getGbsettingsWidgetsCampainIdasexternalAdnetwork(widgetId);

        if (campaignType == 1) {
            return new WidgetLoaderInternalAds(context, widgetId, listener);
        } else if (campaignType == 2) {
            if (externalAdNetwork == 2) {
                return new WidgetLoaderAdmob(context, widgetId, listener);
            } else if (externalAdNetwork == 3) {
                return new WidgetLoaderDfp(context, widgetId, listener);
            }
        }

        return null;
    }
}
