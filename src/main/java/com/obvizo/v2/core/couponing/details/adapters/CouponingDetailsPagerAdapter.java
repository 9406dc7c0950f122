/*
 * Feeds the coupon details pager: the adapter keeps its own copy of the given coupons without the
 * null entries, and each page is a fragment built by newInstance, with the section id and the
 * coupon stored in its arguments. The fragment reads those arguments when it builds its view,
 * shows the title, the thumbnail and the redeem button, and on a click opens the confirmation
 * popup. Only a yes there sends the redeem request. A success shows the answer popup and
 * broadcasts a coupon update inside the app; a failure shows a short error toast.
 */
package com.obvizo.v2.core.couponing.details.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.buttons.GBButton;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.couponing.data.GBCouponingApiManager;
import com.obvizo.v2.core.couponing.data.GBCouponingResponse;
import com.obvizo.v2.core.couponing.views.CouponingConfirmationOverlayDialog;
import com.obvizo.v2.core.couponing.views.CouponingResponseOverlayDialog;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of the coupon details screen: one page per coupon of the list it is given, in that order.
 */
public class CouponingDetailsPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Given to every page fragment for its fonts, button style and redeem request; set by
     * setListCoupons together with the list.
     */
    private String mSectionId;
    /**
     * Never null and never holds null: setListCoupons replaces it with a fresh filtered list, so
     * the page positions are indexes into this list.
     */
    private List<GBCoupon> mCoupons = new ArrayList<>();

    public CouponingDetailsPagerAdapter(FragmentManager fm) {
        // Only the fragment of the current page is resumed; the pages on either side are created
        // but held at a lower lifecycle state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /**
     * Replaces the coupons shown; a null list empties the pager.
     */
    public void setListCoupons(Context context, String sectionId, List<GBCoupon> coupons) {
        mSectionId = sectionId;
        // A new list instead of clearing the old one, so the caller's list is never changed
        // through the adapter.
        mCoupons = new ArrayList<>();
        if (coupons != null) {
            for (GBCoupon coupon : coupons) {
                // Null coupons are dropped, so positions shift: for [a, null, b], b is shown on
                // page 1, not page 2.
                if (coupon != null) {
                    mCoupons.add(coupon);
                }
            }
        }
        // getItemPosition answers POSITION_NONE, so this rebuilds every page that is on screen,
        // not only the count.
        notifyDataSetChanged();
    }

    /**
     * The page of the coupon with this id, or -1 when it is not in the list.
     */
    public int getPostionOfCouponId(String couponId) {
        for (int i = 0; i < mCoupons.size(); i++) {
            // The id is compared as text, so a coupon whose getId() gives 42 matches the string
            // "42"; the first match wins when ids repeat.
            if (String.valueOf(mCoupons.get(i).getId()).equals(couponId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The coupon of the page, or null outside the list.
     */
    public GBCoupon getItemData(int position) {
        if (position < 0 || position >= mCoupons.size()) {
            return null;
        }
        return mCoupons.get(position);
    }

    @Override
    public int getCount() {
        return mCoupons.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Positions come from the pager within 0..getCount()-1, so no bounds check is made here,
        // unlike getItemData.
        return CouponDetailsPageFragment.newInstance(mSectionId, mCoupons.get(position));
    }

    /**
     * Pages are rebuilt whenever the list changes, since a position may now hold another coupon.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    /**
     * One coupon: its picture, its title in the section's detail title font and the redeem button
     * (confirmation popup, then the redeem request and the answer popup).
     */
    public static class CouponDetailsPageFragment extends Fragment {

        private static final String ARG_SECTION_ID = "sectionId";
        private static final String ARG_COUPON = "coupon";

        public static CouponDetailsPageFragment newInstance(String sectionId, GBCoupon coupon) {
            CouponDetailsPageFragment fragment = new CouponDetailsPageFragment();
            Bundle args = new Bundle();
            args.putString(ARG_SECTION_ID, sectionId);
            // The coupon is serialized into the arguments, so the fragment works on its own copy
            // and can be rebuilt after the pager or the activity is recreated.
            args.putSerializable(ARG_COUPON, coupon);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.couponing_details_page, container, false);
            // Both arguments are set by newInstance; a fragment created any other way has no
            // arguments, and this line would fail.
            String sectionId = getArguments().getString(ARG_SECTION_ID);
            GBCoupon coupon = (GBCoupon) getArguments().getSerializable(ARG_COUPON);

            GBTextView title = view.findViewById(R.id.tvCouponingDetailsPageTitle);
            title.setGBSettingsFont(Settings.getGbsettingsSectionsDetailTitleFont(sectionId));
            title.setText(coupon.getTitle());

            ImageView thumbnail = view.findViewById(R.id.ivCouponingDetailsPageThumbnail);
            // Without a thumbnail url the image view is removed from the layout instead of staying
            // as an empty box.
            if (Utils.isStringNonNull(coupon.getThumbnail())) {
                DataManager.instance().loadItemImage(coupon.getThumbnail(), thumbnail, null);
            } else {
                thumbnail.setVisibility(View.GONE);
            }

            GBButton redeem = view.findViewById(R.id.btnCouponingDetailsPageRedeem);
            // Styled as a level 1 button with the section's detail redeem button settings, before
            // the label is set.
            GBButtonGlobalStyleHelper.startHelperButton(redeem).styleButtonWithLevel(1, Settings.getGbsettingsSectionsDetailRedeembutton(sectionId));
            redeem.setText(Languages.getRedeem());
            redeem.setOnClickListener(v -> {
                // A one-element array, so the listener, which is built before showDialog returns,
                // can reach the dialog; by the time the user taps yes the slot holds it.
                final Dialog[] confirmation = new Dialog[1];
                confirmation[0] = CouponingConfirmationOverlayDialog.showDialog(getActivity(), coupon, sectionId,
                        new CouponingConfirmationOverlayDialog.OnCouponingConfirmationListener() {
                            @Override
                            public void onClickYes() {
                                // The confirmation popup is closed before the request starts, so
                                // the answer popup opens on its own.
                                confirmation[0].dismiss();
                                redeem(sectionId, coupon);
                            }

                            @Override
                            public void onCancelled() {
                            }
                        });
            });
            return view;
        }

        private void redeem(final String sectionId, final GBCoupon coupon) {
            // The coupon id goes to the API as text, the same String.valueOf form used by
            // getPostionOfCouponId.
            GBCouponingApiManager.getInstance(getContext()).postRedeemCoupon(sectionId, String.valueOf(coupon.getId()), new GBCouponingApiManager.OnCouponingApiResponseListener() {
                @Override
                public void onSuccessResponse(GBCouponingApiManager.RequestType requestType, GBCouponingResponse response, boolean fromCache) {
                    // The answer may come after the fragment left its activity; then there is
                    // nothing to show it on and the answer is dropped.
                    if (getActivity() != null) {
                        CouponingResponseOverlayDialog.showDialog(getActivity(), response.getResponseObject(), sectionId);
                        // setPackage keeps the broadcast inside this app; receivers of
                        // BROADCAST_ACTION_UPDATE_COUPONS can then reload their coupons, which now
                        // include the redeemed one.
                        getActivity().sendBroadcast(new Intent(GBCouponingApiManager.BROADCAST_ACTION_UPDATE_COUPONS).setPackage(getActivity().getPackageName()));
                    }
                }

                @Override
                public void onFailedResponse(GBCouponingApiManager.RequestType requestType, GBCouponingResponse response) {
                    if (getActivity() != null) {
                        // A failed request only shows the generic error title; the failure
                        // response itself is not read.
                        android.widget.Toast.makeText(getActivity(), Languages.getErrorTitle(), android.widget.Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
