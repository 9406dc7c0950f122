package com.obvizo.v2.core.common.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.stubs.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start against the stand-in server: the settings are downloaded and, on a first
 * run, the walkthrough of the settings shows its slides (jobs 1 and 2).
 */
@RunWith(RobolectricTestRunner.class)
public class SplashscreenActivityTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Test
    public void firstStartDownloadsTheSettingsAndShowsTheWalkthrough() throws InterruptedException {
        Activity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        boolean shown = false;
        for (int i = 0; i < 100 && !shown; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shown = shows(splash.getWindow().getDecorView(), "News every day");
            Thread.sleep(100);
        }
        assertTrue("the walkthrough's first slide shows", shown);
        assertTrue(StandInServer.requests("/settings/app.json").size() > 0);
    }

    private static boolean shows(View view, String text) {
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
