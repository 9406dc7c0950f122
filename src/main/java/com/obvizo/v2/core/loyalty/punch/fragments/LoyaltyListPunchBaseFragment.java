package com.obvizo.v2.core.loyalty.punch.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon;
import com.obvizo.v2.core.common.views.cells.GoneFishingCell;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.loyalty.GBBaseModel;
import com.obvizo.v2.core.data.models.loyalty.GBPunchCard;
import com.obvizo.v2.core.loyalty.data.LoyaltyManager;
import com.obvizo.v2.core.loyalty.punch.activities.LoyaltyQRCodeReaderActivity;
import com.obvizo.v2.core.loyalty.views.LoyaltyResponseOverlayDialog;
import com.obvizo.v2.data.Settings;

import java.util.List;

/**
 * Common part of the punch card templates: keeps the section and the user's current punch card,
 * styles the validation button, opens the QR code reader that punches the card, and takes the
 * reader's result (a broadcast with the punched card) as a successful punch.
 */
public abstract class LoyaltyListPunchBaseFragment extends Fragment implements LoyaltyManager.GBLoyaltyApiListener {

    private static final String TAG = LoyaltyListPunchBaseFragment.class.getSimpleName();

    /**
     * Result code the QR code reader sends after a successful punch.
     */
    private static final int QRCODE_RESULT_PUNCHED = 3;

    private String mSectionId;
    private GBPunchCard mCurrentGBPunchCard;
    private BroadcastReceiver mQRCodeResultReceiver;

    protected void setSectionId(String sectionId) {
        mSectionId = sectionId;
    }

    public String getSectionId() {
        return mSectionId;
    }

    protected GBPunchCard getCurrentGBPunchCard() {
        return mCurrentGBPunchCard;
    }

    /**
     * The receiver lives as long as the fragment, since the reader sends its result while this
     * screen is stopped behind it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a result equal to QRCODE_RESULT_PUNCHED counts. The -1 default makes a broadcast
        // without a result code do nothing.
        mQRCodeResultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getIntExtra(LoyaltyQRCodeReaderActivity.RECEIVER_RESULT_EXTRA_KEY, -1) == QRCODE_RESULT_PUNCHED) {
                    // A missing card extra gives null. null is never an instanceof match, so
                    // onRequestSuccess then ignores it.
                    GBPunchCard punchCard = (GBPunchCard) intent.getSerializableExtra(LoyaltyQRCodeReaderActivity.RECEIVER_RESULT_EXTRA_PUNCH_CARD_OBJ);
                    // This goes through onRequestSuccess so that subclass overrides refresh their
                    // views as for a server answer. fromCache is false because the card comes
                    // fresh from the reader.
                    onRequestSuccess(LoyaltyManager.GBLoyaltyApiRequestType.DO_PUNCHCARD_PUNCH, punchCard, false);
                }
            }
        };
        // Not exported: only broadcasts sent from within this app are delivered to it.
        requireContext().getApplicationContext().registerReceiver(mQRCodeResultReceiver,
                new IntentFilter(LoyaltyQRCodeReaderActivity.RECEIVER_RESULT_QRCODE_ACTION), Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDestroy() {
        if (mQRCodeResultReceiver != null) {
            // Unregistered on the same application context it was registered on. It is nulled
            // because unregistering a receiver twice throws IllegalArgumentException.
            requireContext().getApplicationContext().unregisterReceiver(mQRCodeResultReceiver);
            mQRCodeResultReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Called by the templates once they show new punch card data.
     */
    protected void refreshUI() {
    }

    /**
     * A punch card answer becomes the current card; a punch is also confirmed to the user.
     */
    @Override
    public void onRequestSuccess(LoyaltyManager.GBLoyaltyApiRequestType requestType, GBBaseModel data, boolean fromCache) {
        // Models other than a punch card are ignored. fromCache makes no difference here.
        if (data instanceof GBPunchCard) {
            mCurrentGBPunchCard = (GBPunchCard) data;
            // getActivity is null once the fragment is detached. The card is still stored, but no
            // dialog is shown.
            if (requestType == LoyaltyManager.GBLoyaltyApiRequestType.DO_PUNCHCARD_PUNCH && getActivity() != null) {
                // The message is the punches label followed by the count over the limit, e.g.
                // "3/10".
                LoyaltyResponseOverlayDialog.showDialog(getActivity(), Languages.getPunches() + " " + mCurrentGBPunchCard.getPunches() + "/" + mCurrentGBPunchCard.getPunchesLimit(), mSectionId, null);
            }
        }
    }

    @Override
    public void onRequestListSuccess(LoyaltyManager.GBLoyaltyApiRequestType requestType, List<GBBaseModel> data, boolean fromCache) {
    }

    /**
     * The error is shown unless the add-on is deactivated; templates then show the gone fishing
     * cell.
     */
    @Override
    public void onRequestFailed(LoyaltyManager.GBLoyaltyApiRequestType requestType, String errorMessage) {
        // Always logged, even when the add-on is deactivated and no toast is shown.
        GBLog.e(TAG, "Request failed: " + requestType.name() + " " + errorMessage);
        if (!LoyaltyManager.instance().isAddonDeactivated() && getActivity() != null) {
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces the content with the gone fishing cell when the add-on is deactivated.
     */
    protected void processGoneFishingLayout(GoneFishingCell goneFishingCell, View contentToHide) {
        // All three conditions are required. Otherwise nothing changes, and this never brings
        // hidden content back.
        if (LoyaltyManager.instance().isAddonDeactivated() && goneFishingCell != null && contentToHide != null) {
            goneFishingCell.initUI(getActivity(), 0, 0, mSectionId);
            goneFishingCell.setVisibility(View.VISIBLE);
            contentToHide.setVisibility(View.GONE);
        }
    }

    /**
     * The button opens the QR code reader; it is enabled only with a valid punch card.
     */
    protected void setupValidationButtonUI(GBButtonIcon validationButton) {
        if (validationButton == null) {
            return;
        }
        validationButton.setText(Languages.getQRCodeScan());
        validationButton.setContentDescription(Languages.getAccessibilityLoyaltyScanButton());
        validationButton.styleButtonWithLevel(1, Settings.getGbsettingsSectionsValidationbuttonSettingsButton(mSectionId));
        // The button stays disabled until a valid card has arrived, so it is disabled before the
        // first answer.
        validationButton.setEnabled(mCurrentGBPunchCard != null && mCurrentGBPunchCard.isValid());
    }

    protected void doValidationButtonAction(GBPunchCard punchCard) {
        // Checked again here because callers may pass any card, including null.
        if (punchCard == null || !punchCard.isValid()) {
            Toast.makeText(getActivity(), Languages.getNoPunchCardAvailable(), Toast.LENGTH_SHORT).show();
            return;
        }
        LoyaltyQRCodeReaderActivity.startActivity(getActivity(), mSectionId, punchCard);
    }
}
