package com.obvizo.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/**
 * For the section tests: the settings downloaded from the stand-in server as at the start, then a
 * section opened the way links open one (HomeRootActivity with its "sectionId").
 */
public final class Sections {

    private Sections() {
    }

    /** Loads the stand-in's settings into a fresh DataManager; true once they are in. */
    public static boolean loadSettings() {
        // Drops the DataManager instance so init starts afresh instead of reusing the previous
        // test's.
        Singletons.reset(DataManager.class);
        final AtomicBoolean done = new AtomicBoolean();
        DataManager.instance().init(new IDataManager.InitListener() {
            @Override
            public void onInitProgress(int progress) {
            }

            @Override
            public void onInitDone(boolean success) {
                // Only a successful init ends the wait; after a failed one, waitFor runs its full
                // 10 s and returns false.
                done.set(success);
            }
        });
        return waitFor(done::get);
    }

    public static Activity open(String sectionId) {
        return open(sectionId, true);
    }

    /** Not resumed: what the screen loaded before onResume's own scripts. */
    public static Activity open(String sectionId, boolean resumed) {
        Intent intent = new Intent().putExtra("sectionId", sectionId);
        // Built step by step so the caller can stop before postCreate and resume.
        ActivityController<HomeRootActivity> controller = Robolectric.buildActivity(HomeRootActivity.class, intent).create().start();
        Activity activity = (resumed ? controller.postCreate(null).resume().visible() : controller).get();
        // Runs what create, start and, when asked, resume have posted.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the main looper until the condition holds (10 s at most); false if it never does. */
    public static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt is reported as the condition not holding.
                return false;
            }
        }
        return false;
    }

    /** The shown text view with this text, or null. */
    public static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown text as the user does: the nearest view holding it that listens to clicks. */
    public static void tap(View screen, String text) {
        // Precondition: the text is shown, and some view on its path to the root listens to
        // clicks.
        View view = find(screen, text);
        // Climbs to the nearest ancestor with a click listener, where a user's tap would land.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
