package com.obvizo.v2.core.common.activities;

import android.content.Intent;

/**
 * Entry of the app's web links (http/https on the app's domain) opened from other apps: app
 * content goes to the splash screen with the link, other paths back to the browser.
 */
public class ExternalOpeningActivity extends AbsExternalOpeningActivity {

    @Override
    protected Intent getStartupActivityIntent() {
        // Linked content goes through the splash screen, so it opens after the app's normal start.
        return new Intent(this, SplashscreenActivity.class);
    }
}
