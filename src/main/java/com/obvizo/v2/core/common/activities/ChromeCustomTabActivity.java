/*
 * Opens a URL from intent extras in a Chrome Custom Tab styled with the navbar colour. The
 * animations and close icon depend on the optional "navigationAnimation" extra. The activity then
 * acts as a placeholder behind the tab: onPause records that the tab took over, and the next
 * onResume finishes it. Before finishing, it reopens the app's navigation screen if the
 * "isNotification" extra is set.
 */
package com.obvizo.v2.core.common.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsIntent;

import com.obvizo.v2.CustomTabsServiceController;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.data.Settings;

public class ChromeCustomTabActivity extends Activity {
    private String url;
    private boolean onPausedCalled;
    private String mSectionId;
    private NavigationAnimationUtils.NavigationAnimationType animationType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starting false means the onResume that follows creation does not finish the activity;
        // only a resume after a pause does.
        onPausedCalled = false;
        url = getIntent().getStringExtra("url");
        mSectionId = getIntent().getStringExtra("sectionId");

        if (getIntent().hasExtra("navigationAnimation")) {
            animationType = (NavigationAnimationUtils.NavigationAnimationType) getIntent().getSerializableExtra("navigationAnimation");
        }
        startChromeCustomTab(getIntent().getBooleanExtra("startActivityModeEnabled", false));
    }

    public void startChromeCustomTab(boolean startActivityModeEnabled) {

        // The builder is tied to the shared session from CustomTabsServiceController, and both
        // toolbars use the navbar background colour.
        CustomTabsIntent.Builder customTabIntentBuilder = new CustomTabsIntent
                .Builder(CustomTabsServiceController.instance()
                .getCustomTabsSession())
                .setToolbarColor(Settings.getGbsettingsNavbarBackgroundcolor())
                .setShowTitle(true)
                .addDefaultShareMenuItem()
                .setSecondaryToolbarColor(Settings.getGbsettingsNavbarBackgroundcolor());

        Bitmap actionBitmap = null;

        // LATERAL uses side-slide animations and the section's back-button image, tinted with the
        // section's icon colour. VERTICAL uses bottom-to-top slides and a tinted cross icon. Any
        // other value adds no animations and leaves actionBitmap null.
        switch (animationType) {
            case LATERAL:
                customTabIntentBuilder.setStartAnimations(this, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                customTabIntentBuilder.setExitAnimations(this, R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);

                GBSettingsImage image = NavbarSettings.getGbsettingsSectionsNavbarBackbuttonIconImage(mSectionId);
                Drawable backButtonBitmapCached = DataManager.instance().getSettingsDrawable(image.getImageUrl());
                actionBitmap = UiUtils.createColoredBitmap(backButtonBitmapCached, NavbarSettings.getGbsettingsSectionsNavbarBackbuttonIconcolor(mSectionId));

                break;
            case VERTICAL:
                customTabIntentBuilder.setStartAnimations(this, R.anim.swipe_in_bottom_to_top, R.anim.stay_animation);
                // The 0 means the activity revealed when the tab closes gets no enter animation;
                // only the tab slides out downward.
                customTabIntentBuilder.setExitAnimations(this, 0, R.anim.swipe_out_top_to_bottom);

                Drawable drawable = DataManager.getVectorDrawableFromResource(R.drawable.cross);
                Drawable drawableResult = UiUtils.createIconDrawableColorWithPressedState(drawable, NavbarSettings.getGbsettingsSectionsNavbarBackbuttonIconcolor(mSectionId));
                actionBitmap = UiUtils.drawableToBitmap(drawableResult);

                break;
            default:
                break;
        }


        // The close icon is scaled to 24dp square in pixels for the current screen density.
        int iconSize = UiUtils.convertDpToPixel(24);
        customTabIntentBuilder.setCloseButtonIcon(UiUtils.resizeScaledBitmap(actionBitmap, iconSize, iconSize));

        CustomTabsIntent customTabsIntent = customTabIntentBuilder.build();

        // In start-activity mode, the tab's intent is started directly with the flags below.
        // Otherwise launchUrl opens it from this activity.
        if (startActivityModeEnabled) {
            // Launch in a new task, kept out of the history
            customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            customTabsIntent.intent.setData(Uri.parse(url));
            startActivity(customTabsIntent.intent);
        } else {
            customTabsIntent.launchUrl(this, Uri.parse(url));
        }
    }

    /**
     * A resume after a pause means the user has come back from the tab.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (onPausedCalled) {
            if (getIntent().getBooleanExtra("isNotification", false)) {
                // CLEAR_TOP removes activities above an existing navigation screen so the user
                // lands on it, not on a stack under it.
                Intent intentApp = NavigationAndDetailsFactory.getNavigationIntent(ChromeCustomTabActivity.this, null);
                intentApp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentApp);
            }
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks that the tab has covered this activity, so the next onResume closes it.
        onPausedCalled = true;
    }
}
