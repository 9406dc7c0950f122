/*
 * Shows the user's punch card as a progress bar with a "punches / limit" count and a scan button,
 * on top of the shared punch base fragment. The section id comes from the arguments, and
 * onCreateView draws the views at once with whatever card is current, then asks LoyaltyManager for
 * the card with this fragment as listener. Answers reach onRequestSuccess: the base stores the
 * card as current, and refreshUI redraws from it. A punch from the QR reader arrives as a
 * DO_PUNCHCARD_PUNCH success and is redrawn after a delay. A non-null mainContainer marks a live
 * view; answers that come later than onDestroyView draw nothing.
 */
package com.obvizo.v2.core.loyalty.punch.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon;
import com.obvizo.v2.core.common.views.cells.GoneFishingCell;
import com.obvizo.v2.core.data.models.loyalty.GBBaseModel;
import com.obvizo.v2.core.data.models.loyalty.GBPunchCard;
import com.obvizo.v2.core.loyalty.data.LoyaltyManager;
import com.obvizo.v2.data.Settings;

/**
 * Punch card shown as a progress bar (punches over the card's limit) with the count below it and
 * the validation button.
 */
public class LoyaltyListPunchProgressFragment extends LoyaltyListPunchBaseFragment implements View.OnClickListener {

    private static final int LAYOUT_ID = R.layout.loyalty_list_punch_progress_fragment;

    private ViewGroup mainContainer;
    private ProgressBar mProgressBar;
    private GBTextView mProgressText;
    private GBButtonIcon mValidationButton;

    public static LoyaltyListPunchProgressFragment newInstance(String sectionId) {
        LoyaltyListPunchProgressFragment fragment = new LoyaltyListPunchProgressFragment();
        Bundle bundle = new Bundle();
        // This key must match the one read back in onCreate.
        bundle.putString("sectionId", sectionId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The section id is stored before the base setup runs, so every later callback and view
        // setup can use it.
        if (getArguments() != null) {
            setSectionId(getArguments().getString("sectionId"));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainContainer = (ViewGroup) inflater.inflate(LAYOUT_ID, container, false);
        mProgressBar = mainContainer.findViewById(R.id.progressLoyaltyPunch);
        mProgressText = mainContainer.findViewById(R.id.tvLoyaltyPunchProgressCount);
        mProgressText.setGBSettingsFont(Settings.getGbsettingsSectionsTitlefont(getSectionId()));

        mValidationButton = mainContainer.findViewById(R.id.validation_button);
        mValidationButton.setOnClickListener(this);
        // No card has arrived yet, so the button starts disabled; setupValidationButtonUI enables
        // it only for a valid current card.
        setupValidationButtonUI(mValidationButton);

        refreshUI();
        // The card comes back through onRequestSuccess, or through onRequestFailed on error, both
        // on this fragment.
        LoyaltyManager.instance().getPunchcardDetails(getActivity(), this, true);
        return mainContainer;
    }

    @Override
    protected void refreshUI() {
        GBPunchCard punchCard = getCurrentGBPunchCard();
        // With no card, both counts fall back to 0.
        int limit = punchCard != null ? punchCard.getPunchesLimit() : 0;
        int punches = punchCard != null ? punchCard.getPunches() : 0;
        // The maximum is at least 1, and progress never exceeds it. For limit 10 and 12 punches:
        // max 10, progress 10, text "12 / 10". With no card: max 1, progress 0, text "0 / 0".
        mProgressBar.setMax(Math.max(limit, 1));
        mProgressBar.setProgress(Math.min(punches, Math.max(limit, 1)));
        mProgressText.setText(punches + " / " + limit);
        // The card's validity may have changed, so the button's enabled state is worked out again.
        setupValidationButtonUI(mValidationButton);
        super.refreshUI();
    }

    /**
     * After a punch the bar moves once the confirmation has started showing.
     */
    @Override
    public void onRequestSuccess(LoyaltyManager.GBLoyaltyApiRequestType requestType, GBBaseModel data, boolean fromCache) {
        // The base stores the new card first, so refreshUI below reads it.
        super.onRequestSuccess(requestType, data, fromCache);
        // A null mainContainer means the view is gone, and redrawing would touch views no longer
        // on screen.
        if (!(data instanceof GBPunchCard) || mainContainer == null) {
            return;
        }
        if (requestType == LoyaltyManager.GBLoyaltyApiRequestType.DO_PUNCHCARD_PUNCH) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The view can be destroyed during the 500 ms wait, so the check is made again
                    // here.
                    if (mainContainer != null) {
                        refreshUI();
                    }
                }
            }, 500);
        } else {
            refreshUI();
        }
    }

    @Override
    public void onRequestFailed(LoyaltyManager.GBLoyaltyApiRequestType requestType, String errorMessage) {
        super.onRequestFailed(requestType, errorMessage);
        if (mainContainer != null) {
            // The base shows the gone fishing cell only when the add-on is deactivated; otherwise
            // this changes nothing.
            processGoneFishingLayout((GoneFishingCell) mainContainer.findViewById(R.id.viewGoneFishingCell), mainContainer.findViewById(R.id.layoutMainContainer));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the views are torn down, so late manager answers and the delayed redraw
        // see no view and skip.
        mainContainer = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.validation_button) {
            doValidationButtonAction(getCurrentGBPunchCard());
        }
    }
}
