/*
 * Presents one GBArticle as an ArticleListClassicCell row in search results. getViewCell creates
 * the cell, initCell applies the parameters produced by getUIParameters, and refreshCell binds the
 * title, subtitle, thumbnail, borders and divider for a given position in the adapter.
 */
package com.obvizo.v2.core.searchv4.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.list.views.ArticleListClassicCell;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class SearchResultsArticleIndicator extends GBRecyclerViewIndicator<ArticleListClassicCell, GBArticle, ArticleListClassicCell.ArticleListClassicCellUIParams> {

    public SearchResultsArticleIndicator(GBArticle object) {
        super(object);
    }

    @Override
    public ArticleListClassicCell getViewCell(Context context, ViewGroup viewGroup) {
        return new ArticleListClassicCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<ArticleListClassicCell> viewHolder, ArticleListClassicCell.ArticleListClassicCellUIParams uiParams) {
        viewHolder.getView().initUI(uiParams);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<ArticleListClassicCell> viewHolder, GBBaseRecyclerAdapter adapter, ArticleListClassicCell.ArticleListClassicCellUIParams uiParams, final int position, int columnWidth) {

        ArticleListClassicCell cell = viewHolder.getView();

        // Subscription articles use the overload that also takes the title font size, while other
        // articles pass only the title.
        if (getObjectData().isAvailableForSubscription()) {
            cell.getItemTitleView().configurePremiumItem(uiParams.mTitleFont.getSize(), getObjectData().getTitle());
        } else {
            cell.getItemTitleView().configurePremiumItem(getObjectData().getTitle());
        }

        // Subtitle priority: formatted info text wins over the summary, and if neither flag is set
        // the subtitle is hidden. The summary is cut using mCesureOffset.
        if (uiParams.mShowInfos) {
            cell.getSubtitleView().setText(formatSubtitle(uiParams.mSectionId));
            cell.getSubtitleView().setVisibility(View.VISIBLE);
        } else if (uiParams.mShowSummary) {
            cell.getSubtitleView().setText(getObjectData().getSummaryWithCesure(uiParams.mCesureOffset));
            cell.getSubtitleView().setVisibility(View.VISIBLE);
        } else {
            cell.getSubtitleView().setVisibility(View.GONE);
        }

        // The call-to-action view is always hidden in search results.
        cell.getCtaView().setVisibility(View.GONE);

        if (uiParams.mShowThumb) {
            cell.getIconView().setVisibility(View.VISIBLE);
            DataManager.instance().loadItemImage(getObjectData().getLargeThumbnail(), cell.getIconView(), uiParams.mDefaultBitmap);
        }

        // Left and right borders are always on, the top border only on the first row and the
        // bottom border only on the last. With 3 items, row 0 gets top and divider, row 1 gets
        // divider only, and row 2 gets bottom and no divider.
        viewHolder.getView().showBorders(true, position == 0, true, (position == adapter.getGBItemsCount() -1));
        viewHolder.getView().showDivider(position != adapter.getGBItemsCount() -1);
    }

    /**
     * Uses the section's article info format, or the language default when the section has none.
     * It turns <br/> into newlines and strips [CONTENT] and [AUTHOR_AVATAR] before the article
     * fills the remaining tags. For example, "A<br/>[CONTENT]B" becomes "A\nB" before tag
     * replacement.
     */
    private String formatSubtitle(String sectionId) {
        String subtitleFormat = Settings.getGbsettingsSectionsArticleinfoscontenttype(sectionId);

        if (subtitleFormat == null)
            subtitleFormat = Languages.getArticleSubtitle();
        subtitleFormat = subtitleFormat.replace("<br/>", "\n");

        subtitleFormat = subtitleFormat.replace("[CONTENT]","");
        subtitleFormat = subtitleFormat.replace("[AUTHOR_AVATAR]","");

        return getObjectData().replaceTagsInString(subtitleFormat);
    }

    @Override
    public ArticleListClassicCell.ArticleListClassicCellUIParams getUIParameters(String sectionId) {
        ArticleListClassicCell.ArticleListClassicCellUIParams uiParams = new ArticleListClassicCell.ArticleListClassicCellUIParams();
        // generateParameters returns the object to use, so its result is reassigned. The thumb
        // format is then forced to WIDE whatever the section's setting.
        uiParams = uiParams.generateParameters(sectionId);
        uiParams.mThumbFormat = SettingsConstants.ThumbFormat.WIDE;
        return uiParams;
    }
}
