/*
 * Binds one GBWidgetArticle to a WArticleListClassicCell. Unlike the other article indicators
 * here, getUIParameters returns plain WidgetCommonBaseUIParameters with no cell-specific subclass.
 * initCell styles the cell once, and refreshCell fills the title, the subtitle and the thumbnail
 * on each bind before the shared decoration steps.
 */
package com.obvizo.v2.core.widgets.content.articles.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.widgets.content.articles.data.GBWidgetArticle;
import com.obvizo.v2.core.widgets.content.articles.views.WArticleListClassicCell;

/**
 * An article as a classic list row.
 */
public class GBWidgetArticleListClassicIndicator extends WidgetBaseIndicator {

    public GBWidgetArticleListClassicIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WArticleListClassicCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters params) {
        // The holder's view is the cell created by getViewCell, so this cast matches.
        WArticleListClassicCell cell = (WArticleListClassicCell) holder.itemView;
        // The base parameter type is enough here, because getUIParameters builds nothing more
        // specific.
        cell.initUI((WidgetCommonBaseUIParameters) params);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters params, int position, int indexInRow) {
        // The base class binds first, and the row's own fields follow.
        super.refreshCell(holder, adapter, params, position, indexInRow);
        WArticleListClassicCell cell = (WArticleListClassicCell) holder.itemView;
        GBArticle item = getObjectData().getArticle();
        cell.mItemTitleView.configurePremiumItem(item.getTitle());
        // A null infos template is replaced by an empty string before replaceTagsInString is
        // called.
        cell.mSubtitle.setText(item.replaceTagsInString(((WidgetCommonBaseUIParameters) params).mInfosContentType != null ? ((WidgetCommonBaseUIParameters) params).mInfosContentType : ""));
        // The extra-large thumbnail goes into the row image through DataManager, with the default
        // bitmap from params.
        DataManager.instance().loadItemImage(item.getXLargeThumbnailByDensity(), cell.mImage, params.mDefaultBitmap);

        // The decoration steps run after the content and share the same params.
        manageBorders(cell, params);
        manageMargins(cell, params);
        manageWidgetCorners(cell, params);
    }

    @Override
    public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
        // Plain common parameters, keyed by the section id and this widget's id.
        return new WidgetCommonBaseUIParameters().generateWidgetParameters(sectionId, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetArticle getObjectData() {
        // The cast fails if the widget item is not a GBWidgetArticle.
        return (GBWidgetArticle) super.getObjectData();
    }
}
