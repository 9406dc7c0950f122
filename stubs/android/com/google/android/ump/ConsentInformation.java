/*
 * Stand-in for the UMP consent information (not served): consent is required until the form was
 * answered on this device; reset() forgets the answer.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ConsentInformation {

    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;

        private ConsentStatus() {
        }
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    static final String STATUS_KEY = "standin_ump_status";

    private final SharedPreferences preferences;

    ConsentInformation(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener successListener, OnConsentInfoUpdateFailureListener failureListener) {
        // No network request: every device is treated as needing consent and the failure listener
        // is never called, while UMP can report NOT_REQUIRED or an error.
        if (getConsentStatus() == ConsentStatus.UNKNOWN) {
            preferences.edit().putInt(STATUS_KEY, ConsentStatus.REQUIRED).commit();
        }
        successListener.onConsentInfoUpdateSuccess();
    }

    public int getConsentStatus() {
        return preferences.getInt(STATUS_KEY, ConsentStatus.UNKNOWN);
    }

    public boolean isConsentFormAvailable() {
        return getConsentStatus() != ConsentStatus.UNKNOWN;
    }

    public void reset() {
        preferences.edit().remove(STATUS_KEY).remove(ConsentForm.PURPOSES_KEY).remove(ConsentForm.INTERESTS_KEY).commit();
    }
}
