/*
 * Shows a yes/no confirmation overlay for redeeming a gift and reports the choice to a callback
 * supplied by the caller. A caller passes a section id and a listener to initUI, which stores the
 * listener and hands that section's confirmation background colour to the base overlay's initUI.
 * On creation the dialog inflates the confirmation layout into the overlay's centre, fills the
 * description text and font from the section's settings, and styles both buttons from one shared
 * button model. A click on either button notifies the listener, if there is one, and then
 * dismisses the dialog; other clicks go to the base class.
 */
package com.obvizo.v2.core.loyalty.gifts.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.buttons.GBButton;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.loyalty.views.BaseLoyaltyOverlayDialog;
import com.obvizo.v2.data.Settings;

public class GiftRedeemConfirmationDialog extends BaseLoyaltyOverlayDialog {

    private static final String TAG = "GiftRedeemConfirmationDialog";
    private static final int ID = R.layout.loyalty_gift_redeem_confirmation;

    /**
     * Callback for the two buttons; each method runs just before the dialog dismisses itself.
     */
    public interface OnGiftRedeemClick {
        void onPositiveClick();

        void onNegativeClick();
    }

    /**
     * Set only by initUI; if it stays null, clicks on either button just dismiss the dialog.
     */
    private OnGiftRedeemClick onGiftRedeemClickListener;

    public GiftRedeemConfirmationDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with no parent, so the root's XML layout params are not applied here;
        // setCenterContent has to run before the findViewById calls below, because they search the
        // dialog and not this detached layout.
        ViewGroup viewLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(ID, null);
        setCenterContent(viewLayout);

        GBTextView viewTvGiftRedeemDescription = (GBTextView) findViewById(R.id.tvLoyaltyGiftRedeemDescription);
        viewTvGiftRedeemDescription.setText(Settings.getGbsettingsSectionsActionscreensConfirmationText(getSectionId()));
        viewTvGiftRedeemDescription.setGBSettingsFont(Settings.getGbsettingsSectionsActionscreensConfirmationTextfont(getSectionId()));
        // Both buttons are styled from this one model at level 1, so yes and no get the same look.
        GBSettingsButton buttonModel = Settings.getGbsettingsSectionsActionscreensConfirmationConfirmationbutton(getSectionId());

        GBButton viewBtnPositive = (GBButton) findViewById(R.id.btnLoyaltyGiftsConfirmationPositive);
        viewBtnPositive.setText(Languages.getYes());
        // A styling failure is only logged; the button still gets its text and its click handler.
        try {
            GBButtonGlobalStyleHelper.startHelperButton(viewBtnPositive).styleButtonWithLevel(1, buttonModel);
        } catch (Exception e) {
            GBLog.e(TAG, e.getMessage());
        }
        viewBtnPositive.setOnClickListener(this);

        GBButton viewBtnNegative = (GBButton) findViewById(R.id.btnLoyaltyGiftsConfirmationNegative);
        viewBtnNegative.setText(Languages.getNo());
        try {
            GBButtonGlobalStyleHelper.startHelperButton(viewBtnNegative).styleButtonWithLevel(1, buttonModel);
        } catch (Exception e) {
            GBLog.e(TAG, e.getMessage());
        }
        viewBtnNegative.setOnClickListener(this);
    }

    public Dialog initUI(Activity activity, String sectionId, OnGiftRedeemClick listener) {
        this.onGiftRedeemClickListener = listener;
        return initUI(activity, sectionId, Settings.getGbsettingsSectionsActionscreensConfirmationBackgroundcolor(sectionId), null);
    }


    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.btnLoyaltyGiftsConfirmationPositive) {

            if (onGiftRedeemClickListener != null)
                onGiftRedeemClickListener.onPositiveClick();
            dismiss();

        } else if (id == R.id.btnLoyaltyGiftsConfirmationNegative) {

            if (onGiftRedeemClickListener != null)
                onGiftRedeemClickListener.onNegativeClick();
            dismiss();

        } else {
            // Any other view id is handled by the base class.
            super.onClick(v);
        }
    }

}
