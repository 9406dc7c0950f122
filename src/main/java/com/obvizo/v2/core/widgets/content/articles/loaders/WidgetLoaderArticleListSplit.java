/*
 * Turns content items into a vertical list of full-width article rows of item type 4, built fresh
 * on each call and announced through notifyDataRefreshed. Apart from the item type, the layout
 * flags and clicks follow the card loader, which uses type 5.
 */
package com.obvizo.v2.core.widgets.content.articles.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.articles.data.GBWidgetArticle;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderArticleListSplit extends WidgetLoaderContent {

    public WidgetLoaderArticleListSplit(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> items) {
        // Caps the input at mNbItems; the copy is shared by all click listeners.
        final ArrayList<GBItem> listItems = new ArrayList<GBItem>(items.subList(0, Math.min(items.size(), mNbItems)));
        mWidgetItems.clear();

        boolean shouldHeaderBeDisplayed = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        int count = listItems.size();
        // Non-article entries are skipped but still occupy an index, so the first and last tests
        // below are positions in listItems.
        for (int i = 0; i < count ; i++) {
            if(listItems.get(i) instanceof GBArticle) {
                final GBArticle articleItem = (GBArticle) listItems.get(i);
                final int pos = i;

                // Only index 0 gets the top border and margin, and only while the header is
                // hidden; the last index gets the bottom border and margin.
                mWidgetItems.add(new GBWidgetArticle.Builder(mWidgetId, 4)
                        .setArticle(articleItem)
                        .setSpanWidth(1.f)
                        .setId(articleItem.getId())
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setShowBorderTop((i == 0) && !shouldHeaderBeDisplayed)
                        .setShowBorderBottom((i == listItems.size() -1))
                        .setShoulApplyMarginTop((i == 0) && !shouldHeaderBeDisplayed)
                        .setShoulApplyMarginBottom((i == listItems.size() -1))
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // pos points into listItems, so the details screen opens on the
                                // tapped article.
                                Intent intent = NavigationAndDetailsFactory.createArticleDetailIntent(mParentSectionWidgetId, listItems, pos, mContext);
                                startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                            }
                        })
                        .setShouldBeginUnderNavbar(isUnderNavbarEnabled(i))
                        .build());
            }
        }

        notifyDataRefreshed();
    }

    /**
     * True here, as in the other list loaders; the grid returns false.
     */
    @Override
    protected boolean applyTopBorderToHeader() {
        return true;
    }
}
