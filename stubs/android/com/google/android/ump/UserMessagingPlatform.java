/*
 * Stand-in for Google's User Messaging Platform (com.google.android.ump), which is not served.
 * The consent state is kept on the device; the form is a plain dialog whose answer is written as
 * the IAB TCF strings in the default preferences, where the real form writes them.
 */
package com.google.android.ump;

import android.content.Context;

public final class UserMessagingPlatform {

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context.getApplicationContext());
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener successListener,
            OnConsentFormLoadFailureListener failureListener) {
        // This always succeeds; the real form loads over the network and can fail.
        successListener.onConsentFormLoadSuccess(new ConsentForm());
    }
}
