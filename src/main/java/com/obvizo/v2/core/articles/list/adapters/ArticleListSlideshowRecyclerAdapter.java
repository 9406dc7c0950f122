/*
 * Keeps every item it is given in mItems and rebuilds the whole indicator list on each addListData
 * call. The first items, up to the section's slideshow limit, become the pages of one slideshow
 * cell, and the remaining articles become RowIndicator rows. RowIndicator creates an
 * ArticleListSlideshowCell2 and fills it from the section's UI parameters.
 */
package com.obvizo.v2.core.articles.list.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.list.indicators.ArticleListSlideshowCell1Indicator;
import com.obvizo.v2.core.articles.list.views.ArticleListSlideshowCell2;
import com.obvizo.v2.core.common.views.CommonListSlideshowCell;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Slideshow template: the first articles (gbsettings slideshow "limit", 1 at least) as the pages
 * of a slideshow cell, the others as rows. A tap on a page tells the listener its position.
 */
public class ArticleListSlideshowRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

    private final CommonListSlideshowCell.OnSlideshowClickListener mListener;
    private final String mSectionId;
    /**
     * Accumulates across calls unless clear is true, because the slideshow is always cut from the
     * start of the full list.
     */
    private final List<Object> mItems = new ArrayList<>();

    public ArticleListSlideshowRecyclerAdapter(Context context, String sectionId, CommonListSlideshowCell.OnSlideshowClickListener listener) {
        super(context, new GBBaseAdapterConfigs.Builder().build(), sectionId);
        mSectionId = sectionId;
        mListener = listener;
    }

    @Override
    public void addListData(List<Object> items, boolean clear) {
        if (clear) {
            mItems.clear();
        }
        mItems.addAll(items);
        // A limit of 0 or below is raised to 1, so a non-empty list always has a slideshow page.
        int limit = Math.max(1, Settings.getGbsettingsSectionsSlideshowLimit(mSectionId));
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        // Example: 7 items with a limit of 3 give pages 0 to 2 and rows from items 3 to 6, while 2
        // items give 2 pages and no rows. The copy detaches the pages from mItems, since a subList
        // view stays tied to mItems and breaks once mItems changes.
        List<Object> pages = new ArrayList<>(mItems.subList(0, Math.min(limit, mItems.size())));
        if (!pages.isEmpty()) {
            indicators.add(new ArticleListSlideshowCell1Indicator(pages, mListener, pages.size()));
        }
        // Non-article items after the pages are dropped, while the pages themselves may hold any
        // item type.
        for (Object item : mItems.subList(pages.size(), mItems.size())) {
            if (item instanceof GBArticle) {
                indicators.add(new RowIndicator((GBArticle) item));
            }
        }
        // Passes true because the list is rebuilt from all of mItems, and appending would repeat
        // earlier cells.
        addGBListIndicators(indicators, true);
    }

    private static class RowIndicator extends GBRecyclerViewIndicator<ArticleListSlideshowCell2, GBArticle, ArticleListSlideshowCell2.ArticleListClassicCellUIParams> {

        RowIndicator(GBArticle article) {
            super(article);
        }

        @Override
        public ArticleListSlideshowCell2 getViewCell(Context context, ViewGroup parent) {
            return new ArticleListSlideshowCell2(context);
        }

        @Override
        public void initCell(GBRecyclerViewHolder<ArticleListSlideshowCell2> holder, ArticleListSlideshowCell2.ArticleListClassicCellUIParams params) {
            holder.getView().initUI(params);
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<ArticleListSlideshowCell2> holder, GBBaseRecyclerAdapter adapter, ArticleListSlideshowCell2.ArticleListClassicCellUIParams params, int position, int column) {
            ArticleListSlideshowCell2 cell = holder.getView();
            GBArticle article = getObjectData();
            // Articles available by subscription get their title set with the params title font
            // size; the others use the single-argument form.
            if (article.isAvailableForSubscription()) {
                cell.getItemTitleView().configurePremiumItem(params.mTitleFont.getSize(), article.getTitle());
            } else {
                cell.getItemTitleView().configurePremiumItem(article.getTitle());
            }
            cell.getSubtitleView().setText(article.formatSubtitle(params.mSectionId));
            // With thumbnails off, no image load is started for the cell.
            if (params.mShowThumb) {
                DataManager.instance().loadItemImage(article.getLargeThumbnailByDensity(), cell.getThumbnail(), params.mDefaultBitmap);
            }
        }

        @Override
        public ArticleListSlideshowCell2.ArticleListClassicCellUIParams getUIParameters(String sectionId) {
            return new ArticleListSlideshowCell2.ArticleListClassicCellUIParams().generateParameters(sectionId);
        }
    }
}
