/*
 * Lists the gifts the user has redeemed in one column, each with its redeem date. No click
 * listener is installed here. addListData wraps each gift in a HistoricalGiftIndicator. On
 * refresh, the indicator shows the reward's title and the redeem date: the date is parsed against
 * CommonConstants.FORMATERS and reformatted with DATE_OUTPUT_FORMATTER_GB_DATETXT2, and the raw
 * string is shown when parsing yields null. The divider under the last row is hidden.
 */
package com.obvizo.v2.core.loyalty.gifts.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.models.loyalty.GBGiftDetail;
import com.obvizo.v2.core.loyalty.gifts.views.ListHistoricalGifttemView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One-column list of the gifts the user redeemed, with the date each was redeemed on.
 */
public class LoyaltyHistoricalGiftsRecyclerAdapter extends GBBaseRecyclerAdapter<GBGiftDetail> {

    public LoyaltyHistoricalGiftsRecyclerAdapter(@NonNull Context context, @NonNull String sectionId) {
        // Default adapter configs are used, with only the section id passed on.
        super(context, new GBBaseAdapterConfigs.Builder().build(), sectionId);
    }

    /**
     * With clear, the new gifts replace the ones shown.
     */
    @Override
    public void addListData(@NonNull List<GBGiftDetail> gifts, boolean clear) {
        // An empty gifts list with clear set to true just empties the list.
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        for (GBGiftDetail gift : gifts) {
            indicators.add(new HistoricalGiftIndicator(gift));
        }
        // Without clear, the gifts are appended, and duplicates are kept.
        if (clear) {
            resetContent();
        }
        addGBListIndicators(indicators, true);
    }

    @Override
    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
    }

    @Override
    public int getGBColumnsCount() {
        return 1;
    }

    /**
     * Binds one redeemed GBGiftDetail to a ListHistoricalGifttemView.
     */
    private static class HistoricalGiftIndicator extends GBRecyclerViewIndicator<ListHistoricalGifttemView, GBGiftDetail, ListHistoricalGifttemView.ListHistoricalGiftItemUIParameters> {

        HistoricalGiftIndicator(GBGiftDetail gift) {
            super(gift);
        }

        @Override
        public ListHistoricalGifttemView getViewCell(Context context, ViewGroup parent) {
            return new ListHistoricalGifttemView(context);
        }

        @Override
        public void initCell(GBRecyclerViewHolder<ListHistoricalGifttemView> holder, ListHistoricalGifttemView.ListHistoricalGiftItemUIParameters params) {
            // All styling here comes from the params; the gift's data is filled in refreshCell.
            holder.getView().initUI(params);
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<ListHistoricalGifttemView> holder, GBBaseRecyclerAdapter adapter, ListHistoricalGifttemView.ListHistoricalGiftItemUIParameters params, int position, int count) {
            GBGiftDetail gift = getObjectData();
            holder.getView().getViewTvTitle().setText(gift.getReward().getTitle());

            // The redeem date is shown formatted when it can be read, as sent otherwise.
            String redeemedOn = gift.getRedeemedOn();
            // A null result sends the raw string through unchanged.
            Date redeemedDate = Utils.parseDate(redeemedOn, CommonConstants.FORMATERS);
            holder.getView().getViewTvSubTitle().setText(redeemedDate != null
                    ? CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT2.getDateFormat().format(redeemedDate)
                    : redeemedOn);
            // For example, with three gifts, only position 2 hides its divider. INVISIBLE keeps
            // the divider's space, so all rows keep the same height.
            holder.getView().getViewIvBottomDivider().setVisibility(position == adapter.getGBItemsCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        }

        @Override
        public ListHistoricalGifttemView.ListHistoricalGiftItemUIParameters getUIParameters(String sectionId) {
            return new ListHistoricalGifttemView.ListHistoricalGiftItemUIParameters().generateParameters(sectionId);
        }
    }
}
