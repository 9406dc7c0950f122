/*
 * Stand-in for the UMP consent form (not served): a dialog with Accept and Refuse; the answer is
 * stored as the IAB TCF purpose strings (10 purposes, all 1 or all 0) and the status becomes
 * obtained.
 */
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.preference.PreferenceManager;

public class ConsentForm {

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    static final String PURPOSES_KEY = "IABTCF_PurposeConsents";
    static final String INTERESTS_KEY = "IABTCF_PurposeLegitimateInterests";

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("Consent")
                .setCancelable(false)
                .setPositiveButton("Accept", (dialog, which) -> answer(activity, "1111111111", listener))
                .setNegativeButton("Refuse", (dialog, which) -> answer(activity, "0000000000", listener))
                .show();
    }

    private static void answer(Activity activity, String purposes, OnConsentFormDismissedListener listener) {
        PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit()
                .putString(PURPOSES_KEY, purposes).putString(INTERESTS_KEY, purposes)
                .putInt(ConsentInformation.STATUS_KEY, ConsentInformation.ConsentStatus.OBTAINED).commit();
        listener.onConsentFormDismissed(null);
    }
}
