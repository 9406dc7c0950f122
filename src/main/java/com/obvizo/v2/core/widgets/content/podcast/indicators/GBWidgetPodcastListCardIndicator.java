/*
 * Binds a podcast widget item to a list card cell whose card view type is fixed per indicator and
 * applied when the cell is initialised. Each refresh sets the title, with premium styling and a
 * size taken from a dimension for subscription items. It then sets the play button's visibility, a
 * top info line and a bottom info line built from the sound's content-type templates, and the
 * extra-large thumbnail. It ends with the base class margin and border handling.
 */
package com.obvizo.v2.core.widgets.content.podcast.indicators;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastListCardCell;

public class GBWidgetPodcastListCardIndicator extends GBWidgetPodcastBaseIndicator {

    /**
     * Applied to the cell in initCell rather than in refreshCell.
     */
    private WPodcastListCardCell.CardViewType cardViewType;

    public GBWidgetPodcastListCardIndicator(GBWidgetItem gbWidgetItem, WPodcastListCardCell.CardViewType cardViewType) {
        super(gbWidgetItem);
        this.cardViewType = cardViewType;
    }

    @Override
    public View getViewCell(Context ctx, ViewGroup parent) {
        return new WPodcastListCardCell(ctx);
    }

    @Override
    public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters parameters) {
        WPodcastListCardCell wSubscriptionHorizontalListCard = (WPodcastListCardCell) viewHolder.itemView;
        wSubscriptionHorizontalListCard.initUI((WidgetCommonBaseUIParameters) parameters);
        // The card view type is set together with the UI parameters, before any refresh binds
        // data.
        wSubscriptionHorizontalListCard.setCurrentCardViewType(cardViewType);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters parameters, int viewType, int position) {
        super.refreshCell(viewHolder, adapter, parameters, viewType, position);

        WPodcastListCardCell listCardCell = (WPodcastListCardCell) viewHolder.itemView;
        WPodcastListCardCell.WidgetPodcastListCardUIParams cardUIParams = (WPodcastListCardCell.WidgetPodcastListCardUIParams) parameters;

        // Set texts
        if (getObjectData().getGbSound().isAvailableForSubscription()) {
            // The fallback size comes from the title text-size dimension in pixels, passed through
            // UiUtils.convertPixelsToDp and truncated to int. It is used only when the une title
            // font has no positive size.
            int defaultSize = (int) UiUtils.convertPixelsToDp(viewHolder.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.widget_podcast_list_card_title_textsize));
            int textSize = cardUIParams.mUneTitleFont.getSize() > 0 ?
                    cardUIParams.mUneTitleFont.getSize() :
                    defaultSize;
            SpannableString spannableString = new SpannableString(getObjectData().getGbSound().getTitle());
            listCardCell.getViewTextTitle().configurePremiumItem(textSize, spannableString.toString());

            if (!getObjectData().getGbSound().isFullVersion()) {
                listCardCell.getViewPlayContainer().setVisibility(View.GONE);
            } else {
                listCardCell.getViewPlayContainer().setVisibility(View.VISIBLE);
            }
        } else {
            SpannableString spannableString = new SpannableString(getObjectData().getGbSound().getTitle());
            listCardCell.getViewTextTitle().configurePremiumItem(spannableString.toString());
            listCardCell.getViewPlayContainer().setVisibility(View.VISIBLE);
        }

        // Built before the visibility check, so the top text is formatted even when it will not be
        // shown.
        String infosTopText = getObjectData().getGbSound().formatSubtitleWithInfosContentType(getObjectData().getParentWidgetSectionId(), cardUIParams.mInfosContentType);
        // Both info lines follow mShowText. The top line becomes INVISIBLE and keeps its space,
        // while the bottom line becomes GONE and frees it.
        if (cardUIParams.mShowText) {
            listCardCell.getViewTextSubtitle().setVisibility(View.VISIBLE);
            listCardCell.getViewTextSubtitle().setText(infosTopText);
        } else {
            listCardCell.getViewTextSubtitle().setVisibility(View.INVISIBLE);
        }

        // A null text content type is replaced by an empty string before the tags in it are
        // replaced.
        String infosBottomText = getObjectData().getGbSound().replaceTagsInString(cardUIParams.mTextContentType != null ? cardUIParams.mTextContentType : "");
        if (cardUIParams.mShowText) {
            listCardCell.getViewTextInfos().setVisibility(View.VISIBLE);
            listCardCell.getViewTextInfos().setText(infosBottomText);
        } else {
            listCardCell.getViewTextInfos().setVisibility(View.GONE);
        }

        // Set thumbnail
        GBImageLoader.Companion.init()
                .url(getObjectData().getGbSound().getXLargeThumbnailByDensity())
                .displayInto(listCardCell.getViewImageThumbnail())
                .useCache()
                .addImagePlugin(new FadeDisplayImagePlugin())
                .loadImage();

        // Passes position 0, a count of 1 and true for every card, whatever the adapter position.
        manageMargins(listCardCell, parameters, 0, 1, true);

        // Manage borders
        manageBorders(listCardCell, parameters);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String sectionId) {
        // Builds list-card parameters for the given section and this item's widget id. refreshCell
        // casts the parameters it receives to this type.
        return new WPodcastListCardCell.WidgetPodcastListCardUIParams()
                .generateWidgetParameters(sectionId, getObjectData().getWidgetId());
    }
}
