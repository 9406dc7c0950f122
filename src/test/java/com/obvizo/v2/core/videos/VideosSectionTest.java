/*
 * Robolectric tests of the videos section against StandInServer. The first test mounts the list
 * fragment, waits for the video titles, taps the second row, and builds whichever detail activity
 * the resulting intent names. It then finds the WebView that received loadDataWithBaseURL, checks
 * its HTML, and calls the page's JavaScript interface to get the player intent. The second test
 * mounts the detail fragment on an unknown video id, and the third counts accessibility
 * announcements. The local helpers idleUntil, loaded and shows pump the main looper and walk the
 * view tree.
 */
package com.obvizo.v2.core.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.host.Sections;
import com.obvizo.host.Started;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.stubs.server.StandInServer;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.VideoPlayerActivity;
import com.obvizo.v2.core.common.routes.FragmentFactory;
import com.obvizo.v2.core.videos.detail.activities.VideoDetailToolbarUpActivity;
import com.obvizo.v2.core.videos.detail.fragments.VideoDetailClassicFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * The video section of the stand-in settings: its videos listed in the section's template,
 * a tap opens the detail of the section's detail template on that video, which shows its title and
 * description and hands the stream URL to the player.
 */
@RunWith(RobolectricTestRunner.class)
public class VideosSectionTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Test
    public void videoSectionListsItsVideosAndTheDetailPlaysTheStream() throws Exception {
        Sections.loadSettings();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, FragmentFactory.createSimpleNavbarFragment("videos", -1, true)).commitNow();
        View root = activity.getWindow().getDecorView();
        // If the title never appears, idleUntil's assertion fails the test.
        idleUntil(() -> shows(root, "Cup final highlights"));
        assertTrue(shows(root, "Bridge reopening in two minutes"));
        assertTrue(shows(root, "Festival trailer"));

        GBRecyclerView list = activity.findViewById(R.id.list);
        list.getChildAt(1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // The tapped row leads to VideoDetailClassicActivity, and the intent carries the section,
        // the index of the second row and every video id in list order.
        assertEquals("com.obvizo.v2.core.videos.detail.activities.VideoDetailClassicActivity", detail.getComponent().getClassName());
        assertEquals("videos", detail.getStringExtra("sectionIndex"));
        assertEquals(1, detail.getIntExtra("selectedItem", -1));
        assertEquals(Arrays.asList("video1", "video2", "video3"), detail.getStringArrayListExtra("items_ids"));

        // the detail shows the video's title and description; play hands the stream URL to the player
        Activity detailActivity = Robolectric.buildActivity(Class.forName(detail.getComponent().getClassName()).asSubclass(Activity.class), detail).setup().get();
        idleUntil(() -> loaded(detailActivity.getWindow().getDecorView()) != null);
        WebView page = loaded(detailActivity.getWindow().getDecorView());
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("Festival trailer") && html.contains("<p>Festival trailer.</p>"));
        // The (?s) flag lets the dot match newlines. Any bracketed token of capitals, digits or
        // underscores, such as [TITLE], counts as a leftover tag. The HTML is passed as the
        // failure message.
        assertFalse(html, html.matches("(?s).*\\[[A-Z_0-9]+\\].*")); // no tag left unfilled
        Object videoInterface = shadowOf(page).getJavascriptInterface("VideoInterface");
        // The interface is called reflectively, so the test needs no compile-time type for it. The
        // boolean passed in is expected back in the player intent as exoplayer_enabled.
        videoInterface.getClass().getMethod("openVideo", String.class, boolean.class).invoke(videoInterface, "http://127.0.0.1:8765/files/media/clip2.mp4", true);
        Intent player = shadowOf(detailActivity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8765/files/media/clip2.mp4", player.getStringExtra("player_url"));
        assertTrue(player.getBooleanExtra("exoplayer_enabled", false));
    }

    @Test
    public void detailOfAVideoNoLongerCachedReturnsToTheRoot() {
        Sections.loadSettings();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // the page as the system recreates it: its arguments, with a video id the details cache does not hold
        Bundle args = new Bundle();
        args.putString("section_id", "videos");
        args.putString("video_id", "video9");
        VideoDetailClassicFragment page = new VideoDetailClassicFragment();
        page.setArguments(args);
        // The fragment gets only its arguments, with no launching intent, as after a system
        // recreation.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // If nothing was started, getNextStartedActivity returns null and the test fails.
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("navigateToRoot", false));
    }

    @Test
    public void toolbarUpDetailOpenedOnTheSecondVideoAnnouncesItOnce() {
        Sections.loadSettings();
        Started.items("videos");
        AccessibilityManager accessibility = (AccessibilityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Enabling the manager makes the shadow record the accessibility events that are sent.
        shadowOf(accessibility).setEnabled(true);
        Intent open = new Intent().putStringArrayListExtra("items_ids", new ArrayList<>(Arrays.asList("video1", "video2", "video3")))
                .putExtra("selectedItem", 1).putExtra("sectionIndex", "videos");
        Robolectric.buildActivity(VideoDetailToolbarUpActivity.class, open).setup();
        // Exactly one event may mention the second video's title. Zero or two both fail.
        assertEquals(1, shadowOf(accessibility).getSentAccessibilityEvents().stream().filter(e -> e.getText().toString().contains("Festival trailer")).count());
    }

    /**
     * Polls up to 100 rounds 50 ms apart. Unlike the photos test's version, there is no extra idle
     * after the loop before the assertion.
     */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Walks the tree depth first and returns the first WebView that has a loadDataWithBaseURL call
     * recorded, or null if there is none.
     */
    private static WebView loaded(View view) {
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = loaded(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        // isShown excludes text in hidden views or views with hidden parents, and contentEquals
        // requires the whole text to match exactly.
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
