package com.obvizo.v2.core.loyalty.gifts.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obvizo.v2.core.data.models.loyalty.GBGiftDetail;
import com.obvizo.v2.core.loyalty.gifts.fragments.LoyaltyGiftDetailsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of the minimal gifts template: one gift details page per gift, in list order.
 */
public class LoyaltyGiftsListMinimalPagerAdapter extends FragmentStatePagerAdapter {

    private String mSectionId;
    private List<GBGiftDetail> mGifts = new ArrayList<>();
    private LoyaltyGiftDetailsFragment.LoyaltyGiftDetailOpenedType mOpenedType;
    private LoyaltyGiftDetailsFragment.OnGiftDetailListener mOnGiftDetailListener;

    public LoyaltyGiftsListMinimalPagerAdapter(FragmentManager fm) {
        // Only the visible gift page reaches the resumed state; the others stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /**
     * Replaces the gifts shown; each page gets the opened type and the listener given here.
     */
    public void setListGiftsData(String sectionId, List<GBGiftDetail> gifts, LoyaltyGiftDetailsFragment.LoyaltyGiftDetailOpenedType openedType, LoyaltyGiftDetailsFragment.OnGiftDetailListener listener) {
        mSectionId = sectionId;
        // A copy, so later changes to the caller's list do not change the count without
        // notifyDataSetChanged; null gives an empty pager.
        mGifts = gifts != null ? new ArrayList<>(gifts) : new ArrayList<GBGiftDetail>();
        mOpenedType = openedType;
        mOnGiftDetailListener = listener;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mGifts.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        GBGiftDetail gift = mGifts.get(position);
        // The gift id is passed as text, with the page's position.
        LoyaltyGiftDetailsFragment fragment = LoyaltyGiftDetailsFragment.newInstance(mSectionId, gift, false, String.valueOf(gift.getId()), mOpenedType, position);
        // Every page shares the listener given to setListGiftsData.
        fragment.setOnGiftDetailListener(mOnGiftDetailListener);
        return fragment;
    }

    /**
     * Pages are rebuilt whenever the list changes, since a position may now hold another gift.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
