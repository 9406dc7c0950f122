/*
 * Binds an article to a WArticleListCardCell and fixes the card variant given at construction.
 * initCell styles the cell with WArticleListCardCellUIParameters, which come from getUIParameters,
 * and then applies the card view type. refreshCell fills the title, the tag-substituted subtitle
 * and the thumbnail through the cell's getters, then applies the shared border, margin and corner
 * rules.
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
import com.obvizo.v2.core.widgets.content.articles.views.WArticleListCardCell;

/**
 * An article as a card (or split card).
 */
public class GBWidgetArticleListCardIndicator extends WidgetBaseIndicator {

    /**
     * Final and set only in the constructor, so every cell from this indicator gets the same card
     * variant.
     */
    private final WArticleListCardCell.CardViewType mCardViewType;

    public GBWidgetArticleListCardIndicator(GBWidgetItem widgetItem, WArticleListCardCell.CardViewType cardViewType) {
        super(widgetItem);
        mCardViewType = cardViewType;
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WArticleListCardCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters params) {
        WArticleListCardCell cell = (WArticleListCardCell) holder.itemView;
        // The cast holds only for params produced by getUIParameters, which builds this exact
        // type.
        cell.initUI((WArticleListCardCell.WArticleListCardCellUIParameters) params);
        // The variant is applied in initCell, after initUI, and is not applied again in
        // refreshCell.
        cell.setCurrentCardViewType(mCardViewType);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters params, int position, int indexInRow) {
        // The base binding is done before the card content is set.
        super.refreshCell(holder, adapter, params, position, indexInRow);
        WArticleListCardCell cell = (WArticleListCardCell) holder.itemView;
        GBArticle item = getObjectData().getArticle();
        cell.getItemTitleView().configurePremiumItem(item.getTitle());
        // The subtitle uses the infos template with the article's tags replaced; a null template
        // is treated as empty.
        cell.getViewTextSubtitle().setText(item.replaceTagsInString(((WidgetCommonBaseUIParameters) params).mInfosContentType != null ? ((WidgetCommonBaseUIParameters) params).mInfosContentType : ""));
        // The thumbnail is loaded through DataManager, with the default bitmap from params.
        DataManager.instance().loadItemImage(item.getXLargeThumbnailByDensity(), cell.getViewImageThumbnail(), params.mDefaultBitmap);

        // Borders, margins and corners are applied after the content is filled.
        manageBorders(cell, params);
        manageMargins(cell, params);
        manageWidgetCorners(cell, params);
    }

    @Override
    public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
        // Returns card-specific parameters keyed by section id and widget id, matching the cast in
        // initCell.
        return new WArticleListCardCell.WArticleListCardCellUIParameters().generateWidgetParameters(sectionId, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetArticle getObjectData() {
        // Narrows the base data to GBWidgetArticle for getArticle and getWidgetId.
        return (GBWidgetArticle) super.getObjectData();
    }
}
