package com.obvizo.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.SplashscreenActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives the program's start in a test as a user would: the splash screen, the walkthrough's
 * next buttons, the permission requests (granted), up to the root activity of the settings' mode.
 */
public final class AppStart {

    private AppStart() {
    }

    /**
     * Runs the main looper, its clock going on with the real one (posted delays fall due), until
     * the condition holds (10 s at most); returns the condition.
     */
    public static boolean idleUntil(BooleanSupplier condition) {
        // 100 rounds of 100 ms looper time, each followed by 100 ms of real sleep so work on other
        // threads can finish between rounds.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set for the caller and reports the condition as not
                // met.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Starts the splash screen and follows it to the root activity, which is returned resumed. */
    public static ActivityController<? extends Activity> toRoot() throws ClassNotFoundException {
        Activity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        // One-element array, because the lambda can write into it but cannot assign a local.
        Intent[] root = new Intent[1];
        idleUntil(() -> {
            // Each round taps the walkthrough's next button while it is shown, advancing the
            // walkthrough.
            View next = splash.findViewById(R.id.walkthrough_next_button);
            if (next != null && next.isShown()) {
                next.performClick();
            }
            Intent started = shadowOf(splash).getNextStartedActivity();
            // A permission request is answered as granted and handed back to the splash so it
            // carries on; any other started activity is taken as the root.
            if (started != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())) {
                String[] asked = started.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                shadowOf(splash.getApplication()).grantPermissions(asked);
                // new int[n] is all zeros, which is PERMISSION_GRANTED for every name asked.
                splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, asked, new int[asked.length]);
            } else if (started != null) {
                root[0] = started;
            }
            return root[0] != null;
        });
        // The root is built from the intent the splash started, so it gets that intent's extras.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(root[0].getComponent().getClassName()).asSubclass(Activity.class), root[0]).setup();
        // Runs what the root posted during setup before the test gets it.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Whether a shown text view of the tree has this text. */
    public static boolean shows(View view, String text) {
        // contentEquals compares with any CharSequence, spanned text included; the search is
        // depth-first.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
