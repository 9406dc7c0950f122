/*
 * Shows the user's loyalty club card for one section, or a message giving the punches still needed
 * to join, or nothing. onCreateView inflates and styles the layout from the section settings,
 * hides both content containers, and asks LoyaltyManager for the club card details with this
 * fragment as listener. onRequestSuccess stores the returned GBUserClubCard, and refreshUI picks
 * which container to show. A receiver registered in onResume requests the details again after each
 * successful punch and stays registered until onDestroy. A failure while the addon is deactivated
 * swaps the content for the gone-fishing cell.
 */
package com.obvizo.v2.core.loyalty.punch.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.GoneFishingCell;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.loyalty.GBBaseModel;
import com.obvizo.v2.core.data.models.loyalty.GBClubCard;
import com.obvizo.v2.core.data.models.loyalty.GBUserClubCard;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.loyalty.data.LoyaltyManager;
import com.obvizo.v2.core.loyalty.punch.views.LoyaltyUserClubCardView;
import com.obvizo.v2.data.Settings;

import java.util.List;

/**
 * Class LoyaltyClubCardFragment
 * Fragment to display the club cards on the loyalty sections
 */
public class LoyaltyClubCardFragment extends Fragment implements LoyaltyManager.GBLoyaltyApiListener {

    private static final String TAG = "LoyaltyClubCardFragment";
    /**
     * Argument key, prefixed with the class name.
     */
    private static final String EXTRA_SECTION_ID = LoyaltyClubCardFragment.class.getName() + ".EXTRA_SECTION_ID";

    private static final int LAYOUT_ID = R.layout.loyalty_club_card_layout;

    /**
     * Read from the arguments; every Settings lookup in this fragment is keyed by it.
     */
    private String mSectionId;

    /**
     * Latest club card received; it stays null until the first successful response, and refreshUI
     * reads it.
     */
    private GBUserClubCard mCurrentUserClubCard;
    /**
     * Non-null only while registered; manageBroadcastReceiver checks for null so it never
     * registers twice.
     */
    private BroadcastReceiver mBroadcastReceiver;

    private ViewGroup viewMainContainer;
    private ViewGroup viewFrameBackground;
    private ScrollView viewScrollContainer;
    private ViewGroup viewClubCardContainer;
    private ViewGroup viewNoClubCardContainer;
    private LoyaltyUserClubCardView viewUserClubCardView;

    /**
     * Instantiate a new LoyaltyClubCardFragment instance
     * on the section with ID as the given :sectionId
     *
     * @return The new LoyaltyClubCardFragment we created
     */
    public static LoyaltyClubCardFragment newInstance(String sectionId) {
        // Stored in the arguments, which the framework restores when it recreates the fragment.
        Bundle args = new Bundle();
        args.putString(EXTRA_SECTION_ID, sectionId);
        LoyaltyClubCardFragment fragment = new LoyaltyClubCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null id is only logged, and the Settings calls that follow then receive null.
        mSectionId = getArguments().getString(EXTRA_SECTION_ID);
        if (mSectionId == null) GBLog.e(TAG, "LoyaltyClubCardFragment can't be open because mSectionId is null!");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers the receiver on the first resume only, since it is kept until onDestroy.
        manageBroadcastReceiver(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewMainContainer = (ViewGroup) inflater.inflate(LAYOUT_ID, container, false);
        viewFrameBackground = (ViewGroup) viewMainContainer.findViewById(R.id.frameLoyaltyClubCardBackground);
        viewScrollContainer = (ScrollView) viewMainContainer.findViewById(R.id.scrollLoyaltyClubCardLayoutContainer);
        viewClubCardContainer = (ViewGroup) viewMainContainer.findViewById(R.id.frameLoyaltyClubCardInfoContainer);
        viewNoClubCardContainer = (ViewGroup) viewMainContainer.findViewById(R.id.layoutLoyaltyClubCardNoCardContainer);
        viewUserClubCardView = (LoyaltyUserClubCardView) viewMainContainer.findViewById(R.id.viewLoyaltyUserClubCardView);

        // Starts with the list background color and opacity, the same ones the no-card states use.
        viewFrameBackground.setBackgroundColor(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId));
        viewFrameBackground.setAlpha(Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId));

        // Init the ui for no club card
        ((ImageView)viewNoClubCardContainer.findViewById(R.id.ivLoyaltyClubCardNoCardIcon)).setColorFilter(Settings.getGbsettingsSectionsClubCardNoCardIconColor(mSectionId), PorterDuff.Mode.SRC_IN);
        GBTextView noClubCardText = (GBTextView) viewNoClubCardContainer.findViewById(R.id.tvLoyaltyClubCardNoCardText);
        GBSettingsFont noClubCardTextGBSettingsFont = Settings.getGbsettingsSectionsClubCardTitlefont(mSectionId);
        // Reuses the section's title font with the no-card text color.
        noClubCardTextGBSettingsFont.setColor(Settings.getGbsettingsSectionsClubCardNoCardTextColor(mSectionId));
        noClubCardText.setGBSettingsFont(noClubCardTextGBSettingsFont);
        // Both containers stay hidden until a response arrives.
        viewNoClubCardContainer.setVisibility(View.GONE);
        viewClubCardContainer.setVisibility(View.GONE);

        // Asked again every time the view is created; the answer arrives in onRequestSuccess or
        // onRequestFailed.
        LoyaltyManager.instance().getUserClubCardDetails(getActivity(), this, true);
        return viewMainContainer;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewMainContainer != null) viewMainContainer.removeAllViews();
    }

    /**
     * Picks one of three states: no data hides everything, no card but a next card shows the
     * joining message, and a held card shows the card view.
     */
    private void refreshUI() {
        if (mCurrentUserClubCard == null ||
                (mCurrentUserClubCard.getClubCard() == null && mCurrentUserClubCard.getPunchesNextClubCard() == null)) {
            viewNoClubCardContainer.setVisibility(View.GONE);
            viewClubCardContainer.setVisibility(View.GONE);
            viewScrollContainer.setVisibility(View.GONE);
            viewFrameBackground.setBackgroundColor(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId));
            viewFrameBackground.setAlpha(Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId));

        }else if (mCurrentUserClubCard.getClubCard() == null) {
            viewFrameBackground.setBackgroundColor(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId));
            viewFrameBackground.setAlpha(Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId));

            // Show no club card views
            String noClubCardText = Languages.getClubCardYouMustHavePunchesToBecomeMember();
            GBClubCard clubCardNext = mCurrentUserClubCard.getPunchesNextClubCard();

            // String.replace swaps every [PUNCHES] for the remaining count, for example 3, and
            // every [STATE] for the next card's name.
            noClubCardText = noClubCardText.replace("[PUNCHES]", String.valueOf(mCurrentUserClubCard.getRemainingPunchesBecomeMember()))
                    .replace("[STATE]", clubCardNext.getName());

            ((TextView)viewNoClubCardContainer.findViewById(R.id.tvLoyaltyClubCardNoCardText)).setText(noClubCardText);

            viewNoClubCardContainer.setVisibility(View.VISIBLE);
            viewClubCardContainer.setVisibility(View.GONE);
            viewScrollContainer.setVisibility(View.GONE);

        } else {
            viewNoClubCardContainer.setVisibility(View.GONE);
            viewClubCardContainer.setVisibility(View.VISIBLE);

            viewUserClubCardView.setVisibility(View.VISIBLE);
            viewScrollContainer.setVisibility(View.VISIBLE);

            viewUserClubCardView.initUI(mSectionId, mCurrentUserClubCard);

            viewFrameBackground.setBackgroundColor(Settings.getGbsettingsSectionsBackgroundcolor(mSectionId));

        }
    }

    @Override
    public void onRequestSuccess(LoyaltyManager.GBLoyaltyApiRequestType loyaltyApiRequestType, GBBaseModel baseModel, boolean fromCache) {
        // Only GET_USER_CLUBCARD_DETAILS with a GBUserClubCard updates the screen; fromCache is
        // ignored, so both a cached and a fresh answer each redraw.
        switch (loyaltyApiRequestType) {
            case GET_USER_CLUBCARD_DETAILS:
                if (baseModel instanceof GBUserClubCard) {
                    mCurrentUserClubCard = (GBUserClubCard) baseModel;
                    refreshUI();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailed(LoyaltyManager.GBLoyaltyApiRequestType loyaltyApiRequestType, String errorMessage) {
        // Redraws with the last known card, or with the all-hidden state if none has arrived, and
        // shows the error only while attached to an activity.
        if (!LoyaltyManager.instance().isAddonDeactivated()) {
            refreshUI();
            if (getActivity() != null) Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
        } else { // Addon Deactivated
            processGoneFishingLayout((GoneFishingCell) viewMainContainer.findViewById(R.id.viewGoneFishingCell), viewMainContainer.findViewById(R.id.layoutMainContainer));
        }
        GBLog.e(TAG, "Request failed: " + loyaltyApiRequestType.name() + " Message Error: " + errorMessage);
    }

    @Override
    public void onRequestListSuccess(LoyaltyManager.GBLoyaltyApiRequestType type, List<GBBaseModel> list, boolean fromCache) {
        // NoOP
    }

    /**
     * Init the UI if the addon is deactivated for the Gone Fishing Layout.
     */
    protected void processGoneFishingLayout(GoneFishingCell goneFishingCell, View mainViewContent) {
        // Acts only while the addon is deactivated and both views exist; otherwise nothing
        // changes.
        if (LoyaltyManager.instance().isAddonDeactivated() && goneFishingCell != null && mainViewContent != null) {
            goneFishingCell.initUI(getActivity(), 0, 0, mSectionId);
            goneFishingCell.setVisibility(View.VISIBLE);
            mainViewContent.setVisibility(View.GONE);
        }
    }

    /**
     * True registers the receiver once; false unregisters it and clears the field so a later call
     * can register again.
     */
    private void manageBroadcastReceiver(boolean activate) {
        if (activate) {
            if (mBroadcastReceiver == null) {
                mBroadcastReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // Fetches the card details again, so a successful punch updates the
                        // displayed card.
                        if (intent != null && intent.getAction() != null && intent.getAction().equalsIgnoreCase(LoyaltyManager.BROADCAST_MESSAGE_DO_PUNCH_REQUEST_SUCESS)) {
                            LoyaltyManager.instance().getUserClubCardDetails(getActivity(), LoyaltyClubCardFragment.this, true);
                        }
                    }
                };
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(LoyaltyManager.BROADCAST_MESSAGE_DO_PUNCH_REQUEST_SUCESS);
                // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
                ContextCompat.registerReceiver(requireActivity(),
                        mBroadcastReceiver,
                        intentFilter,
                        ContextCompat.RECEIVER_NOT_EXPORTED);
            }

        } else if (mBroadcastReceiver != null) {
            requireActivity().unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here, rather than in onPause, keeps the fragment reacting to punches while
        // it is paused.
        manageBroadcastReceiver(false);
    }
}
