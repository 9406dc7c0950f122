/*
 * Lists the user's gifts in one column and opens a gift's details when it is tapped. The
 * constructor installs the click listener; it reads the tapped indicator's gift and starts
 * LoyaltyGiftDetailActivity with that gift's id and the captured section id. addListData wraps
 * each gift in a GiftIndicator. The indicator builds a ListGiftItemView, styles it and tints its
 * gift icon once in initCell, and on each refresh fills the title and subtitle from the gift's
 * reward and hides the divider under the last row.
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
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.loyalty.GBGiftDetail;
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyGiftDetailActivity;
import com.obvizo.v2.core.loyalty.gifts.fragments.LoyaltyGiftDetailsFragment;
import com.obvizo.v2.core.loyalty.gifts.views.ListGiftItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * One-column list of the user's gifts; a tap opens the gift's details.
 */
public class LoyaltyGiftsListRecyclerAdapter extends GBBaseRecyclerAdapter<GBGiftDetail> {

    /**
     * sectionId is final so that the anonymous click listener can capture it.
     */
    public LoyaltyGiftsListRecyclerAdapter(@NonNull Context context, @NonNull final String sectionId) {
        super(context, new GBBaseAdapterConfigs.Builder().build(), sectionId);
        setOnClickRecyclerAdapterViewListener(new OnClickRecyclerAdapterViewListener() {
            @Override
            public void onItemClick(View view, GBRecyclerViewIndicator indicator, int position) {
                // The cast holds because addListData adds only GiftIndicators, each wrapping a
                // GBGiftDetail.
                GBGiftDetail gift = (GBGiftDetail) indicator.getObjectData();
                // The numeric gift id is passed as its decimal string. The false flag and the
                // opened type are passed as they stand.
                LoyaltyGiftDetailActivity.startActivity(view.getContext(), sectionId, String.valueOf(gift.getId()), false,
                        LoyaltyGiftDetailsFragment.LoyaltyGiftDetailOpenedType.GIFT_LIST_CLASSIC_DETAILS);
            }
        });
    }

    /**
     * With clear, the new gifts replace the ones shown.
     */
    @Override
    public void addListData(@NonNull List<GBGiftDetail> gifts, boolean clear) {
        // An empty gifts list adds nothing, but with clear set to true the list is still emptied.
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        for (GBGiftDetail gift : gifts) {
            indicators.add(new GiftIndicator(gift));
        }
        // Without clear, the gifts are appended after those already shown.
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

    private static class GiftIndicator extends GBRecyclerViewIndicator<ListGiftItemView, GBGiftDetail, ListGiftItemView.ListGiftItemUIParameters> {

        GiftIndicator(GBGiftDetail gift) {
            super(gift);
        }

        @Override
        public ListGiftItemView getViewCell(Context context, ViewGroup parent) {
            // Created in code with no layout params set here.
            return new ListGiftItemView(context);
        }

        @Override
        public void initCell(GBRecyclerViewHolder<ListGiftItemView> holder, ListGiftItemView.ListGiftItemUIParameters params) {
            holder.getView().initUI(params);
            // The icon is the same for every gift, so it is tinted once per cell with the
            // configured icon colour rather than on every refresh.
            holder.getView().getViewIvLeftIcon().setImageDrawable(
                    UiUtils.createColoredDrawable(DataManager.getVectorDrawableFromResource(R.drawable.gift_icon), params.miconColor));
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<ListGiftItemView> holder, GBBaseRecyclerAdapter adapter, ListGiftItemView.ListGiftItemUIParameters params, int position, int count) {
            GBGiftDetail gift = getObjectData();
            // Both texts come from the gift's reward, not from the gift itself.
            holder.getView().getViewTvTitle().setText(gift.getReward().getTitle());
            holder.getView().getViewTvSubTitle().setText(gift.getReward().getDescription());
            // The last row has no divider under it.
            holder.getView().getViewIvBottomDivider().setVisibility(position == adapter.getGBItemsCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        }

        @Override
        public ListGiftItemView.ListGiftItemUIParameters getUIParameters(String sectionId) {
            // Params are built anew from the section's settings on each call.
            return new ListGiftItemView.ListGiftItemUIParameters().generateParameters(sectionId);
        }
    }
}
