/*
 * Turns a section's list items into one recycler indicator per article. The indicator class
 * depends on the Template fixed at construction and on each article's running index. Each
 * indicator builds its own cell view and initialises it with UI parameters generated for the
 * section. On refresh it binds the title, subtitle and thumbnail through the shared fill helper,
 * then applies its own extras such as a divider, padding, a summary or an author row. The template
 * also sets the layout manager and column count: GRID and GRID_UNE use two columns, and every
 * other template uses one.
 */
package com.obvizo.v2.core.articles.list.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.list.views.ArticleListCheckboardLeftImage;
import com.obvizo.v2.core.articles.list.views.ArticleListCheckboardRightImage;
import com.obvizo.v2.core.articles.list.views.ArticleListClassicCell;
import com.obvizo.v2.core.articles.list.views.ArticleListClassicUneCell;
import com.obvizo.v2.core.articles.list.views.ArticleListGridCell;
import com.obvizo.v2.core.articles.list.views.ArticleListGridUneCell1;
import com.obvizo.v2.core.articles.list.views.ArticleListGridUneCell2;
import com.obvizo.v2.core.articles.list.views.ArticleListVisuelsCell;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;

import java.util.ArrayList;
import java.util.List;

/**
 * Article list of a section in one of its templates: one indicator per article; the "une"
 * templates show the first article in the big cell, the checkerboard alternates its image side.
 */
public class ArticlesListRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

    /**
     * The list styles the adapter can render; the value picks indicator classes in createIndicator
     * and the layout manager in getLayoutManagerType. CLASSIC_UNE and GRID_UNE are the only values
     * that give index 0 a cell no other index gets.
     */
    public enum Template { CLASSIC, CLASSIC_UNE, GRID, GRID_UNE, VISUELS, CHECKERBOARD }

    /**
     * Final, so it is read unchanged on every indicator creation and layout query; a section that
     * switches style needs a new adapter.
     */
    private final Template mTemplate;

    /**
     * The configuration comes from an unmodified builder, so every option keeps the builder's
     * default; the section id goes to the base adapter as given.
     */
    public ArticlesListRecyclerAdapter(Context context, String sectionId, Template template) {
        super(context, new GBBaseAdapterConfigs.Builder().build(), sectionId);
        mTemplate = template;
    }

    /**
     * Wraps each GBArticle of the page into an indicator and hands the whole batch to the base
     * adapter in one call, passing clear on unchanged.
     */
    @Override
    public void addListData(List<Object> items, boolean clear) {
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        // Numbering starts at 0 for a cleared list and at the current item count for an append, so
        // indices run on across pages: after 10 items, the next page starts at index 10.
        int index = clear ? 0 : getGBItemsCount();
        // Items that are not GBArticle are dropped without consuming an index, so two articles
        // separated by another kind of object still get consecutive indices.
        for (Object item : items) {
            if (item instanceof GBArticle) {
                indicators.add(createIndicator((GBArticle) item, index++));
            }
        }
        // Reached even when no article was found, so a page with no articles still passes an empty
        // batch along with its clear flag.
        addGBListIndicators(indicators, clear);
    }

    /**
     * Maps template plus running index to an indicator class; each call creates a new indicator
     * that holds the article as its object data.
     */
    private GBRecyclerViewIndicator createIndicator(GBArticle article, int index) {
        switch (mTemplate) {
            case CLASSIC_UNE:
                // Only index 0 gets the big une cell, which happens only when the batch starts a
                // cleared or empty list; an append onto existing items never produces one.
                return index == 0 ? new ClassicUneIndicator(article) : new ClassicIndicator(article);
            case GRID:
                return new GridIndicator(article);
            case GRID_UNE:
                // In GRID_UNE, index 0 is the full-width GridUne1 cell and every later article a
                // half-width GridUne2 cell.
                return index == 0 ? new GridUne1Indicator(article) : new GridUne2Indicator(article);
            case VISUELS:
                return new VisuelsIndicator(article);
            case CHECKERBOARD:
                // Even indices put the image left and odd ones right: index 4 gives left, index 7
                // right. Because numbering continues on appends, a second page after 5 items
                // starts with a right-image row.
                return index % 2 == 0 ? new CheckerboardLeftIndicator(article) : new CheckerboardRightIndicator(article);
            // CLASSIC, and any value without its own case, falls back to the classic row.
            default:
                return new ClassicIndicator(article);
        }
    }

    /**
     * GRID and GRID_UNE need a grid manager so the half-width cells sit side by side; every other
     * template stacks rows linearly.
     */
    @Override
    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        return mTemplate == Template.GRID || mTemplate == Template.GRID_UNE ? GBRecyclerLayoutManagerType.GRID_LAYOUT : GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
    }

    /**
     * Derived from the layout manager rather than the template, so the two stay in step: GRID_UNE
     * gives 2 columns, VISUELS gives 1.
     */
    @Override
    public int getGBColumnsCount() {
        return getLayoutManagerType() == GBRecyclerLayoutManagerType.GRID_LAYOUT ? 2 : 1;
    }

    /**
     * Title (premium sticker for subscription articles), info line and thumbnail of a cell.
     */
    private abstract static class ArticleIndicator<V extends View, P extends CommonListCellBaseUIParameters> extends GBRecyclerViewIndicator<V, GBArticle, P> {

        ArticleIndicator(GBArticle article) {
            super(article);
        }

        /**
         * Shared binding called from every subclass's refreshCell. The caller passes null for a
         * view it lacks or does not want filled. params supplies the title font size, section id,
         * info flag and default bitmap.
         */
        void fill(ItemTitleView title, TextView subtitle, ImageView thumbnail, P params) {
            GBArticle article = getObjectData();
            // Subscription articles use the overload that also takes the title font size from
            // params; the rest use the overload taking only the title.
            if (article.isAvailableForSubscription()) {
                title.configurePremiumItem(params.mTitleFont.getSize(), article.getTitle());
            } else {
                title.configurePremiumItem(article.getTitle());
            }
            // Text is set before visibility, so the subtitle holds this article's info whether or
            // not mShowInfos shows it.
            if (subtitle != null) {
                subtitle.setText(article.formatSubtitle(params.mSectionId));
                subtitle.setVisibility(params.mShowInfos ? View.VISIBLE : View.GONE);
            }
            // A null thumbnail skips image loading, which is how ClassicIndicator applies
            // mShowThumb. Otherwise the URL from getLargeThumbnailByDensity is loaded, with
            // params.mDefaultBitmap passed as the default image.
            if (thumbnail != null) {
                DataManager.instance().loadItemImage(article.getLargeThumbnailByDensity(), thumbnail, params.mDefaultBitmap);
            }
        }
    }

    /**
     * Plain row used by CLASSIC, by CLASSIC_UNE after index 0, and by the fallback case.
     */
    private static class ClassicIndicator extends ArticleIndicator<ArticleListClassicCell, ArticleListClassicCell.ArticleListClassicCellUIParams> {

        ClassicIndicator(GBArticle article) {
            super(article);
        }

        @Override
        public ArticleListClassicCell getViewCell(Context context, ViewGroup parent) {
            return new ArticleListClassicCell(context);
        }

        @Override
        public void initCell(GBRecyclerViewHolder<ArticleListClassicCell> holder, ArticleListClassicCell.ArticleListClassicCellUIParams params) {
            holder.getView().initUI(params);
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<ArticleListClassicCell> holder, GBBaseRecyclerAdapter adapter, ArticleListClassicCell.ArticleListClassicCellUIParams params, int position, int column) {
            ArticleListClassicCell cell = holder.getView();
            // When mShowThumb is false the icon view is replaced by null, so fill leaves it
            // untouched.
            fill(cell.getItemTitleView(), cell.getSubtitleView(), params.mShowThumb ? cell.getIconView() : null, params);
            // The divider shows under every row but the last: with 10 items, position 9 hides it
            // and positions 0 to 8 show it.
            cell.showDivider(position != adapter.getGBItemsCount() - 1);
        }

        @Override
        public ArticleListClassicCell.ArticleListClassicCellUIParams getUIParameters(String sectionId) {
            return new ArticleListClassicCell.ArticleListClassicCellUIParams().generateParameters(sectionId);
        }
    }

    /**
     * Big lead cell of CLASSIC_UNE; it always passes its thumbnail to fill, with no mShowThumb
     * check as in the classic row.
     */
    private static class ClassicUneIndicator extends ArticleIndicator<ArticleListClassicUneCell, ArticleListClassicUneCell.ArticleListClassicUneCellUIParams> {

        ClassicUneIndicator(GBArticle article) {
            super(article);
        }

        @Override
        public ArticleListClassicUneCell getViewCell(Context context, ViewGroup parent) {
            return new ArticleListClassicUneCell(context);
        }

        @Override
        public void initCell(GBRecyclerViewHolder<ArticleListClassicUneCell> holder, ArticleListClassicUneCell.ArticleListClassicUneCellUIParams params) {
            holder.getView().initUI(params);
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<ArticleListClassicUneCell> holder, GBBaseRecyclerAdapter adapter, ArticleListClassicUneCell.ArticleListClassicUneCellUIParams params, int position, int column) {
            ArticleListClassicUneCell cell = holder.getView();
            fill(cell.getItemTitleView(), cell.getSubtitleView(), cell.getThumbnail(), params);
        }

        /**
         * Returns false for the base adapter's view-reuse query; GridUne1Indicator does the same
         * for its full-width lead cell.
         */
        @Override
        public boolean isViewAllowedReuse() {
            return false;
        }

        @Override
        public ArticleListClassicUneCell.ArticleListClassicUneCellUIParams getUIParameters(String sectionId) {
            return new ArticleListClassicUneCell.ArticleListClassicUneCellUIParams().generateParameters(sectionId);
        }
    }

    /**
     * Half-width cell of GRID, used for every article including index 0.
     */
    private static class GridIndicator extends ArticleIndicator<ArticleListGridCell, ArticleListGridCell.ArticleListGridCellUIParams> {

        GridIndicator(GBArticle article) {
            super(article);
        }

        @Override
        public ArticleListGridCell getViewCell(Context context, ViewGroup parent) {
            return new ArticleListGridCell(context);
        }

        @Override
        public void initCell(GBRecyclerViewHolder<ArticleListGridCell> holder, ArticleListGridCell.ArticleListGridCellUIParams params) {
            holder.getView().initUI(params);
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<ArticleListGridCell> holder, GBBaseRecyclerAdapter adapter, ArticleListGridCell.ArticleListGridCellUIParams params, int position, int column) {
            ArticleListGridCell cell = holder.getView();
            fill(cell.getItemTitleView(), cell.getSubtitle(), cell.getThumbnail(), params);
            // Padding is computed from position, column and total count so the two columns' edges
            // can differ. It is recomputed on every refresh because a recycled view can be bound
            // at any position.
            cell.setPaddingByPosition(position, column, adapter.getGBItemsCount());
        }

        /**
         * Half of a row's width, matching the two columns that getGBColumnsCount reports for grid
         * layouts.
         */
        @Override
        public float getViewWidth() {
            return 1f / 2;
        }

        @Override
        public ArticleListGridCell.ArticleListGridCellUIParams getUIParameters(String sectionId) {
            return new ArticleListGridCell.ArticleListGridCellUIParams().generateParameters(sectionId);
        }
    }

    /**
     * Full-width lead cell of GRID_UNE; unlike the two grid cells it keeps the base getViewWidth.
     */
    private static class GridUne1Indicator extends ArticleIndicator<ArticleListGridUneCell1, ArticleListGridUneCell1.ArticleListGridUneCell1UIParams> {

        GridUne1Indicator(GBArticle article) {
            super(article);
        }

        @Override
        public ArticleListGridUneCell1 getViewCell(Context context, ViewGroup parent) {
            return new ArticleListGridUneCell1(context);
        }

        @Override
        public void initCell(GBRecyclerViewHolder<ArticleListGridUneCell1> holder, ArticleListGridUneCell1.ArticleListGridUneCell1UIParams params) {
            holder.getView().initUI(params);
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<ArticleListGridUneCell1> holder, GBBaseRecyclerAdapter adapter, ArticleListGridUneCell1.ArticleListGridUneCell1UIParams params, int position, int column) {
            ArticleListGridUneCell1 cell = holder.getView();
            fill(cell.getItemTitleView(), cell.getSubtitle(), cell.getThumbnail(), params);
            // Fixed padding with no position input, since this cell only appears at index 0.
            cell.setPadding();
        }

        @Override
        public boolean isViewAllowedReuse() {
            return false;
        }

        @Override
        public ArticleListGridUneCell1.ArticleListGridUneCell1UIParams getUIParameters(String sectionId) {
            return new ArticleListGridUneCell1.ArticleListGridUneCell1UIParams().generateParameters(sectionId);
        }
    }

    /**
     * Half-width cells that follow the lead cell in GRID_UNE.
     */
    private static class GridUne2Indicator extends ArticleIndicator<ArticleListGridUneCell2, ArticleListGridUneCell2.ArticleListGridUne2UIParams> {

        GridUne2Indicator(GBArticle article) {
            super(article);
        }

        @Override
        public ArticleListGridUneCell2 getViewCell(Context context, ViewGroup parent) {
            return new ArticleListGridUneCell2(context);
        }

        @Override
        public void initCell(GBRecyclerViewHolder<ArticleListGridUneCell2> holder, ArticleListGridUneCell2.ArticleListGridUne2UIParams params) {
            holder.getView().initUI(params);
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<ArticleListGridUneCell2> holder, GBBaseRecyclerAdapter adapter, ArticleListGridUneCell2.ArticleListGridUne2UIParams params, int position, int column) {
            ArticleListGridUneCell2 cell = holder.getView();
            fill(cell.getItemTitleView(), cell.getSubtitle(), cell.getThumbnail(), params);
            // Position and count are shifted by one to leave out the lead cell, so these cells are
            // padded as a plain grid. Adapter position 3 of 7 items is treated as position 2 of 6.
            cell.setPaddingByPosition(position - 1, column, adapter.getGBItemsCount() - 1);
        }

        @Override
        public float getViewWidth() {
            return 1f / 2;
        }

        @Override
        public ArticleListGridUneCell2.ArticleListGridUne2UIParams getUIParameters(String sectionId) {
            return new ArticleListGridUneCell2.ArticleListGridUne2UIParams().generateParameters(sectionId);
        }
    }

    /**
     * Large-visual row that adds a summary and an author to the shared fields; its icon view
     * always receives the thumbnail.
     */
    private static class VisuelsIndicator extends ArticleIndicator<ArticleListVisuelsCell, ArticleListVisuelsCell.ArticleListVisuelsCellUIParams> {

        VisuelsIndicator(GBArticle article) {
            super(article);
        }

        @Override
        public ArticleListVisuelsCell getViewCell(Context context, ViewGroup parent) {
            return new ArticleListVisuelsCell(context);
        }

        @Override
        public void initCell(GBRecyclerViewHolder<ArticleListVisuelsCell> holder, ArticleListVisuelsCell.ArticleListVisuelsCellUIParams params) {
            holder.getView().initUI(params);
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<ArticleListVisuelsCell> holder, GBBaseRecyclerAdapter adapter, ArticleListVisuelsCell.ArticleListVisuelsCellUIParams params, int position, int column) {
            ArticleListVisuelsCell cell = holder.getView();
            GBArticle article = getObjectData();
            fill(cell.getItemTitleView(), cell.getSubtitleView(), cell.getIconView(), params);
            // The summary is built with params.mCesureOffset and set before visibility, so it is
            // bound even when mShowSummary hides it.
            cell.getSummaryView().setText(article.getSummaryWithCesure(params.mCesureOffset));
            cell.getSummaryView().setVisibility(params.mShowSummary ? View.VISIBLE : View.GONE);
            cell.getAuthorContainer().setVisibility(params.mShowAuthor ? View.VISIBLE : View.GONE);
            // Author name and avatar are bound only when mShowAuthor is true; otherwise the
            // container is hidden and its views keep whatever they held.
            if (params.mShowAuthor) {
                cell.getAuthorText().setText(article.getAuthor());
                cell.getAuthorAvatar().setAvatarUI(article.getAuthorAvatarUrl(), article.getAuthor());
            }
        }

        @Override
        public ArticleListVisuelsCell.ArticleListVisuelsCellUIParams getUIParameters(String sectionId) {
            return new ArticleListVisuelsCell.ArticleListVisuelsCellUIParams().generateParameters(sectionId);
        }
    }

    /**
     * Even-index checkerboard row with the image on the left.
     */
    private static class CheckerboardLeftIndicator extends ArticleIndicator<ArticleListCheckboardLeftImage, ArticleListCheckboardLeftImage.ArticleListCheckboardLeftImageUIParams> {

        CheckerboardLeftIndicator(GBArticle article) {
            super(article);
        }

        @Override
        public ArticleListCheckboardLeftImage getViewCell(Context context, ViewGroup parent) {
            return new ArticleListCheckboardLeftImage(context);
        }

        @Override
        public void initCell(GBRecyclerViewHolder<ArticleListCheckboardLeftImage> holder, ArticleListCheckboardLeftImage.ArticleListCheckboardLeftImageUIParams params) {
            holder.getView().initUI(params);
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<ArticleListCheckboardLeftImage> holder, GBBaseRecyclerAdapter adapter, ArticleListCheckboardLeftImage.ArticleListCheckboardLeftImageUIParams params, int position, int column) {
            ArticleListCheckboardLeftImage cell = holder.getView();
            fill(cell.getItemTitleView(), cell.getSubtitle(), cell.getIcon(), params);
        }

        @Override
        public ArticleListCheckboardLeftImage.ArticleListCheckboardLeftImageUIParams getUIParameters(String sectionId) {
            return new ArticleListCheckboardLeftImage.ArticleListCheckboardLeftImageUIParams().generateParameters(sectionId);
        }
    }

    /**
     * Odd-index checkerboard row with the image on the right; apart from its cell and params
     * classes it binds exactly like the left one.
     */
    private static class CheckerboardRightIndicator extends ArticleIndicator<ArticleListCheckboardRightImage, ArticleListCheckboardRightImage.ArticleListCheckerboardRightImageUIParameters> {

        CheckerboardRightIndicator(GBArticle article) {
            super(article);
        }

        @Override
        public ArticleListCheckboardRightImage getViewCell(Context context, ViewGroup parent) {
            return new ArticleListCheckboardRightImage(context);
        }

        @Override
        public void initCell(GBRecyclerViewHolder<ArticleListCheckboardRightImage> holder, ArticleListCheckboardRightImage.ArticleListCheckerboardRightImageUIParameters params) {
            holder.getView().initUI(params);
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<ArticleListCheckboardRightImage> holder, GBBaseRecyclerAdapter adapter, ArticleListCheckboardRightImage.ArticleListCheckerboardRightImageUIParameters params, int position, int column) {
            ArticleListCheckboardRightImage cell = holder.getView();
            fill(cell.getItemTitleView(), cell.getSubtitle(), cell.getIcon(), params);
        }

        @Override
        public ArticleListCheckboardRightImage.ArticleListCheckerboardRightImageUIParameters getUIParameters(String sectionId) {
            return new ArticleListCheckboardRightImage.ArticleListCheckerboardRightImageUIParameters().generateParameters(sectionId);
        }
    }
}
