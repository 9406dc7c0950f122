/*
 * Builds one tab of the profile screen as a vertical list of cells and rebuilds that list on every
 * resume. newInstance stores the tab type and section id in the argument bundle, onCreate reads
 * them back, and onCreateView supplies an empty vertical LinearLayout as the root. onResume calls
 * refreshFragment. For a MY_ACCOUNT tab it adds shortcut cells that depend on which modules and
 * section settings are on; for any other tab it adds the user's filled-in profile fields. Loyalty
 * cells first show values cached in LoyaltyManager, then request fresh data and repaint their
 * bullet text, colours or count in the listener callbacks.
 */
package com.obvizo.v2.core.users.v1.profile.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.couponing.favorites.activities.CouponingFavoritesSavedActivity;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.loyalty.GBBaseModel;
import com.obvizo.v2.core.data.models.loyalty.GBUserClubCard;
import com.obvizo.v2.core.loyalty.data.LoyaltyManager;
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyGiftListActivity;
import com.obvizo.v2.core.loyalty.punch.fragments.LoyaltyListMainFragment;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.core.users.v1.profile.activities.ProfileChatListActivity;
import com.obvizo.v2.core.users.v1.profile.activities.ProfileLoyaltyActivity;
import com.obvizo.v2.core.users.v1.profile.activities.ProfilePushsListActivity;
import com.obvizo.v2.core.users.v1.profile.fields.GBProfileFieldBasic;
import com.obvizo.v2.core.users.v1.profile.fields.GBProfileFieldCommon;
import com.obvizo.v2.core.users.v1.profile.utils.GBProfileFieldBaseUIParemeters;
import com.obvizo.v2.core.users.v1.profile.utils.GBProfileUtils;
import com.obvizo.v2.core.users.v1.profile.views.ProfileAccountCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.List;

public class ProfileTabFragment  extends Fragment {
    /**
     * Root view created in onCreateView. Each rebuild empties it and refills it, so the refresh
     * methods must not run before onCreateView.
     */
    private LinearLayout mContainer;
    /**
     * If the fragment has no arguments this stays null, and refreshFragment then takes the
     * profile-field branch rather than the account branch.
     */
    private ProfileTabType mTabType;
    /**
     * Section id used to style the cells, to look up profile field settings and the push history
     * setting, and to open the push history screen.
     */
    private String mSectionId;
    private ProfileAccountCell mCouponingFavsButton;
    /**
     * Stays null unless the loyalty module and the club card setting were on during a rebuild.
     * refreshFragment uses that null to skip the club card refresh.
     */
    private ProfileAccountCell mClubCardButton;
    private ProfileAccountCell mChatButton;
    /**
     * Gifts cell whose bullet shows a count of user rewards. It is null on tabs that never built
     * it, so the cached count is not applied there.
     */
    private ProfileAccountCell mMyGiftsButton;

    /**
     * The keys "tabType" and "sectionId" must match the ones read in onCreate. The tab type
     * travels as an int and is converted back with ProfileTabType.getFromIntValue.
     */
    public static Fragment newInstance(int tabType, String sectionId) {
        Fragment fragment = new ProfileTabFragment();
        Bundle b = new Bundle();
        b.putInt("tabType", tabType);
        b.putString("sectionId", sectionId);

        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getArguments();
        if (b != null) {
            // getInt returns 0 when the key is missing, so an argument bundle without "tabType"
            // maps whatever value 0 stands for.
            mTabType = ProfileTabType.getFromIntValue(b.getInt("tabType"));
            mSectionId = b.getString("sectionId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view uses the parent container's context, so this expects a non-null container.
        mContainer = new LinearLayout(container.getContext());
        mContainer.setOrientation(LinearLayout.VERTICAL);
        // WRAP_CONTENT height lets the list grow with however many cells are added.
        mContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return mContainer;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding here means that when the user comes back from an activity opened by a cell,
        // the tab shows any changes made there.
        refreshFragment();
    }

    /**
     * Builds the tab content first, so that the button fields point at the new cells. Only then
     * does it apply the cached loyalty values to those cells.
     */
    private void refreshFragment() {
        if(mTabType == ProfileTabType.MY_ACCOUNT) {
            initAccountInfos();
        } else {
            refreshProfileInfos();
        }

        if(mMyGiftsButton != null) {
            // Shows the cached reward count straight away. The rewards request started in
            // initAccountInfos may replace it with a fresh count.
            mMyGiftsButton.refreshUIWithBullet(LoyaltyManager.instance().getUserRewardsListNumberCache());
        }

        if(mClubCardButton != null) {
            // With a cached club card, the text and colours are applied at once. Without one, the
            // card details are fetched and the cell is painted when the listener fires.
            GBUserClubCard userClubCard =  LoyaltyManager.instance().getUserClubCardDetailsCache();
            if (userClubCard != null) {
                mClubCardButton.refreshBulletUIText(LoyaltyManager.instance().getUserCurrentClubCardMemberNameCache());
                if(userClubCard.getClubCard() != null) {
                    // Colours are applied only when the nested club card exists; otherwise the
                    // cell keeps its current colours and only the text changes.
                    mClubCardButton.refreshBulletUIColores(userClubCard.getClubCard().getBgColor(),userClubCard.getClubCard().getFontColor());
                }
            } else {
                LoyaltyManager.instance().getUserClubCardDetails(getContext(), new LoyaltyManager.GBLoyaltyApiListener() {
                    @Override
                    public void onRequestSuccess(LoyaltyManager.GBLoyaltyApiRequestType requestType, GBBaseModel data, boolean isResponseFromCache) {
                        mClubCardButton.refreshBulletUIText(LoyaltyManager.instance().getUserCurrentClubCardMemberNameCache());
                        GBUserClubCard userClubCard = LoyaltyManager.instance().getUserClubCardDetailsCache();
                        if(userClubCard != null && userClubCard.getClubCard() != null) {
                            mClubCardButton.refreshBulletUIColores(userClubCard.getClubCard().getBgColor(), userClubCard.getClubCard().getFontColor());
                        }
                    }

                    @Override
                    public void onRequestListSuccess(LoyaltyManager.GBLoyaltyApiRequestType requestType, List<GBBaseModel> data, boolean isResponseFromCache) {

                    }

                    @Override
                    public void onRequestFailed(LoyaltyManager.GBLoyaltyApiRequestType requestType, String error) {
                        // A failed request clears the bullet text by passing null.
                        mClubCardButton.refreshBulletUIText(null);
                    }
                }, true);
            }
        }
    }


    /**
     * Recreates every account shortcut cell from scratch. The module flags and section settings
     * decide which cells appear, in a fixed order: coupons, club card, gifts, chat, push history.
     */
    private void initAccountInfos() {
        mContainer.removeAllViews();

        //add couponing section
        if(Settings.isModulePresent(SettingsConstants.ModuleType.COUPONING)) {
            mCouponingFavsButton = new ProfileAccountCell(getActivity());
            mCouponingFavsButton.initUI(getActivity(), mSectionId, Languages.getSavedCouponsProfile(), R.drawable.ic_couponing_empty_icon);
            mCouponingFavsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The favourites screen opens with drag enabled only when the couponing
                    // section's opening animation is COVER.
                    boolean isDragEnabled = Settings.getGbsettingsSectionsDetailopeninganimation(Settings.getCouponingSectionId()) == SettingsConstants.DetailOpeningAnimationType.COVER;
                    CouponingFavoritesSavedActivity.startActivity(getActivity(), Settings.getCouponingSectionId(), isDragEnabled);
                }
            });
            mContainer.addView(mCouponingFavsButton);
        }

        // The club card cell needs both the loyalty module and the club card setting on the
        // loyalty punch section.
        if(Settings.isModulePresent(SettingsConstants.ModuleType.LOYALTY) && Settings.getGbsettingsSectionsClubcardenabled(Settings.getLoyaltyCardPunchSectionId()))
        {
            mClubCardButton = new ProfileAccountCell(getActivity());
            mClubCardButton.initUI(getActivity(), mSectionId, Languages.getMyCard(), R.drawable.ic_clubcard_profile_button, ProfileAccountCell.BulletBgType.RECTANGLE_ROUNDED);
            mClubCardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProfileLoyaltyActivity.Companion.startActivity(getContext(), Settings.getLoyaltyCardPunchSectionId(), LoyaltyListMainFragment.LoyaltyPunchTabSelection.CLUBCARD);
                }
            });

            if(mClubCardButton != null) {
                // Fills the cell from the cache first so it is not blank while the request below
                // runs. If that request fails, the cached text stays.
                mClubCardButton.refreshBulletUIText(LoyaltyManager.instance().getUserCurrentClubCardMemberNameCache());
                GBUserClubCard userClubCard = LoyaltyManager.instance().getUserClubCardDetailsCache();
                if(userClubCard != null && userClubCard.getClubCard() != null) {
                   mClubCardButton.refreshBulletUIColores(userClubCard.getClubCard().getBgColor(), userClubCard.getClubCard().getFontColor());
                }
            }

            mContainer.addView(mClubCardButton);

            // Its success handler repaints from the cache that LoyaltyManager holds after the
            // request, so the cell ends up with the latest member name and colours.
            LoyaltyManager.instance().getUserClubCardDetails(getContext(), new LoyaltyManager.GBLoyaltyApiListener() {
                @Override
                public void onRequestSuccess(LoyaltyManager.GBLoyaltyApiRequestType requestType, GBBaseModel data, boolean isResponseFromCache) {
                    mClubCardButton.refreshBulletUIText(LoyaltyManager.instance().getUserCurrentClubCardMemberNameCache());
                    GBUserClubCard userClubCard = LoyaltyManager.instance().getUserClubCardDetailsCache();
                    if(userClubCard != null && userClubCard.getClubCard() != null) {
                        mClubCardButton.refreshBulletUIColores(userClubCard.getClubCard().getBgColor(), userClubCard.getClubCard().getFontColor());
                    }
                }

                @Override
                public void onRequestListSuccess(LoyaltyManager.GBLoyaltyApiRequestType requestType, List<GBBaseModel> data, boolean isResponseFromCache) {

                }

                @Override
                public void onRequestFailed(LoyaltyManager.GBLoyaltyApiRequestType requestType, String error) {

                }
            }, true);

        }

            // The gifts cell needs the loyalty module with punch enabled on the same loyalty
            // section that the club card uses.
            if(Settings.isModulePresent(SettingsConstants.ModuleType.LOYALTY)
                    && Settings.getGbsettingsSectionsPunchenabled(Settings.getLoyaltyCardPunchSectionId())
            ) {
                mMyGiftsButton = new ProfileAccountCell(getActivity());
                mMyGiftsButton.initUI(getActivity(), mSectionId, Languages.getMyGifts(), R.drawable.gift_icon);
                mMyGiftsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent giftListIntent = new Intent(getContext(), LoyaltyGiftListActivity.class);
                        giftListIntent.putExtra("sectionId", Settings.getLoyaltyCardPunchSectionId());
                        // Drag is enabled in the gift list only when the loyalty section's opening
                        // animation is COVER. The extra after it marks that the list was opened
                        // from the profile.
                        giftListIntent.putExtra("EXTRA_GIFT_DRAG_ENABLED", Settings.getGbsettingsSectionsDetailopeninganimation(Settings.getLoyaltyCardPunchSectionId()) == SettingsConstants.DetailOpeningAnimationType.COVER);
                        giftListIntent.putExtra("EXTRA_GIFT_IS_OPEN_FROM_PROFILE", true);
                        getContext().startActivity(giftListIntent);
                        // The forward transition is overridden right after startActivity so that
                        // the loyalty section's animation is used.
                        NavigationAnimationUtils.overrideForwardAnimation(getActivity(), Settings.getLoyaltyCardPunchSectionId());
                    }
                });
                mContainer.addView(mMyGiftsButton);

                LoyaltyManager.instance().getUserRewardList(getActivity(), new LoyaltyManager.GBLoyaltyApiListener() {
                    @Override
                    public void onRequestSuccess(LoyaltyManager.GBLoyaltyApiRequestType requestType, GBBaseModel data, boolean isResponseFromCache) {

                    }

                    @Override
                    public void onRequestListSuccess(LoyaltyManager.GBLoyaltyApiRequestType requestType, List<GBBaseModel> data, boolean isResponseFromCache) {
                        // Only a GET_USERREWARD_LIST reply with at least one item changes the
                        // bullet. An empty or null list keeps the cached count applied in
                        // refreshFragment.
                        if (requestType == LoyaltyManager.GBLoyaltyApiRequestType.GET_USERREWARD_LIST && data != null && !data.isEmpty() && mMyGiftsButton != null) {
                            mMyGiftsButton.refreshUIWithBullet(data.size());
                        }
                    }

                    @Override
                    public void onRequestFailed(LoyaltyManager.GBLoyaltyApiRequestType requestType, String error) {

                    }
                }, true, true);
            }



        //add chat section
        if (Settings.isModulePresent(SettingsConstants.ModuleType.CHAT)) {
            mChatButton = new ProfileAccountCell(getActivity());
            mChatButton.initUI(getActivity(), mSectionId, Languages.getMyMessages(), R.drawable.account_chat);
            mChatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProfileChatListActivity.Companion.startActivity(getContext(), Settings.getChatSectionId());
                }
            });
            mContainer.addView(mChatButton);
        }

        //add push history section
        String deviceToken = getActivity().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, 0).getString("deviceToken", "");
        // Push history appears only when the section setting allows it and there is a stored token
        // or the app is a sandbox app. For example, a non-sandbox app with no token gets no bell
        // cell.
        if (Settings.getGbsettingsSectionsDisplaypushhistory(mSectionId) && (Utils.isStringValid(deviceToken) || GBApplication.isSandboxApp())) {
            final ProfileAccountCell pushCell = new ProfileAccountCell(getActivity());
            pushCell.initUI(getActivity(), mSectionId, Languages.getPushNotifications(), R.drawable.ic_account_bell);
            pushCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProfilePushsListActivity.startActivity(v.getContext(), mSectionId, false);
                }
            });

            mContainer.addView(pushCell);
        }
    }

    /**
     * Lists the profile fields configured for the section, in index order from 0 to fieldCount
     * minus 1. A field is added only when the user has data for it.
     */
    private void refreshProfileInfos(){
        mContainer.removeAllViews();

        // The UI parameters are built once per rebuild and shared by every field created in the
        // loop.
        GBProfileFieldBaseUIParemeters UIParams = GBProfileFieldBaseUIParemeters.generateParametersForSection(mSectionId);
        int fieldCount = Settings.getGbsettingsSectionsFieldsCount(mSectionId);

        for(int i=0; i<fieldCount; i++) {
            GBProfileFieldCommon field = GBProfileUtils.createProfileField(getActivity(), mSectionId, i, UIParams);
            // Hidden fields are skipped. GBProfileFieldBasic fields of type DESCRIPTION or NAME
            // are also skipped, while any other field class is filled whatever its type.
            if (field.getFieldState() != SettingsConstants.ProfileFieldState.HIDDEN) {
                if (field instanceof GBProfileFieldBasic) {
                    if (field.getFieldType() != SettingsConstants.ProfileFieldType.DESCRIPTION && field.getFieldType() != SettingsConstants.ProfileFieldType.NAME) {
                        fillInfosField(field);
                    }
                } else {
                    fillInfosField(field);
                }
            }
        }
    }

    /**
     * Picks the user's value by field type. NAME, LOCATION and DESCRIPTION have their own getters,
     * and any other type is looked up among the internal attributes by field id.
     */
    private void fillInfosField(GBProfileFieldCommon field) {
        String fieldData;
        switch (field.getFieldType()) {
            case NAME:
                fieldData = GBAppUser.instance().getDisplayName();
                break;
            case LOCATION:
                fieldData = GBAppUser.instance().getClassicUser().getLocation();
                break;
            case DESCRIPTION:
                fieldData = GBAppUser.instance().getClassicUser().getDescription();
                break;
            default:
                fieldData = GBAppUser.instance().getClassicUser().getInternAttribWithId(field.getFieldId());
                break;
        }

        // The field is added only when the value passes Utils.isStringValid. Otherwise the field
        // object is dropped and never shown.
        if(Utils.isStringValid(fieldData)) {
            field.initFieldWithData(fieldData, false);
            mContainer.addView(field);
        }
    }

    @Override
    public void onStart() {
        // Only calls the superclass. All content building happens in onResume.
        super.onStart();
    }
}
