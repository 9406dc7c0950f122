/*
 * Builds one tappable live-section banner and nothing else. selfInit fixes the loader at one item.
 * buildGBWidgetItems swaps in that single banner and reports the refresh. A tap opens the parent
 * section through GBLinksManager with a deep-link context.
 */
package com.obvizo.v2.core.widgets.content.live.loaders;

import android.content.Context;
import android.view.View;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetsSettings;

/**
 * Loader of the banner of a live radio section; a tap opens the section.
 */
public class WidgetLoaderLiveBannerMinimal extends WidgetLoader {

    public WidgetLoaderLiveBannerMinimal(Context context, String widgetId, WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    public void selfInit() {
        // Only one item is ever shown.
        mNbItems = 1;
    }

    @Override
    public void buildGBWidgetItems() {
        mWidgetItems.clear();
        // Rebuilt from scratch on each call. The item id is mWidgetId and its parent is
        // mParentSectionWidgetId. The header setting is read twice: with no header, the banner
        // gets both a top border and a top margin. It always gets a bottom border and a bottom
        // margin.
        mWidgetItems.add(new GBWidgetItem.Builder(mWidgetId, 42)
                .setId(mWidgetId)
                .setSpanWidth(1f)
                .setParentWidgetSectionId(mParentSectionWidgetId)
                .setShowBorderTop(!WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId))
                .setShowBorderBottom(true)
                .setShoulApplyMarginTop(!WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId))
                .setShoulApplyMarginBottom(true)
                .setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The deep link joins the custom scheme, "section=" and the parent section
                        // id. That id is also the section navigated to, along with the fixed "0"
                        // argument.
                        GBLinksManager.instance().navigateToSection(GBLinkContextBundle.createSectionContext(mContext, CommonConstants.DEEP_LINKING_CUSTOM_SCHEME + "section=" + mParentSectionWidgetId, null), mParentSectionWidgetId, "0");
                    }
                })
                .build());
        notifyDataRefreshed();
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        return true;
    }
}
