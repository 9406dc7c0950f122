/*
 * Runs the bookmark section and BookmarkDetailActivity under Robolectric, with favourites added
 * directly through DataManager. Each test starts from reset StandInServer data and loaded
 * settings. The first test follows the list, a tap, two deletes and the empty state. The second
 * saves a detail's state after its shown favourite was removed, then checks that the remade screen
 * finishes and asks to go back to the root.
 */
package com.obvizo.v2.core.bookmarks.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.host.Sections;
import com.obvizo.host.Started;
import com.obvizo.stubs.server.StandInServer;
import com.obvizo.v2.R;
import com.obvizo.v2.core.bookmarks.activities.BookmarkDetailActivity;
import com.obvizo.v2.core.common.routes.FragmentFactory;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Bookmarks: articles favourited elsewhere are listed in the bookmark section; a tap opens
 * the bookmark detail on that item; deleting one (what the swipe does) takes it off the list and out
 * of the favourites, and the last one leaves the empty text.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.reset();
        Sections.loadSettings();
    }

    @Test
    public void favouritesAreListedOpenedAndDeleted() {
        // Favouriting indexes 0 and 2 leaves index 1 out, and that article must not be listed.
        List<GBItem> articles = Started.items("articles");
        DataManager.instance().addFavorite(articles.get(0), "articles");
        DataManager.instance().addFavorite(articles.get(2), "articles");

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Cast to the classic bookmark fragment because deleteBookmark and getRecyclerView are
        // called on it below.
        BookmarkListClassicFragment fragment = (BookmarkListClassicFragment) FragmentFactory.createSimpleNavbarFragment("bookmarks", -1, true);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = activity.getWindow().getDecorView();
        assertTrue(Sections.waitFor(() -> Sections.find(root, articles.get(2).getTitle()) != null));
        assertNotNull(Sections.find(root, articles.get(0).getTitle()));
        assertNull(Sections.find(root, articles.get(1).getTitle()));

        // Row 1 is the second favourite, articles.get(2), so the intent carries index 1 and that
        // article's id at position 1.
        fragment.getRecyclerView().getChildAt(1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookmarkDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("selectedItem", -1));
        assertEquals(articles.get(2).getId(), detail.getStringArrayListExtra("items_ids").get(1));
        BookmarkDetailActivity detailActivity = Robolectric.buildActivity(BookmarkDetailActivity.class, detail).setup().get();
        assertFalse(detailActivity.isFinishing());

        // deleteBookmark takes the item and its row position. After this first delete only the
        // article at index 2 is in the favourites, and it is still shown.
        fragment.deleteBookmark(articles.get(0), 0);
        Sections.waitFor(() -> Sections.find(root, articles.get(0).getTitle()) == null);
        assertEquals(Collections.singletonList(articles.get(2).getId()), DataManager.instance().getFavorites().keySet().stream().map(GBItem::getId).collect(Collectors.toList()));
        assertTrue(Sections.find(root, articles.get(2).getTitle()) != null);

        // Deleting the last favourite empties the favourites and makes the bookmarks_empty view
        // visible.
        fragment.deleteBookmark(articles.get(2), 0);
        assertTrue(DataManager.instance().getFavorites().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bookmarks_empty).getVisibility());
    }

    @Test
    public void detailRemadeAfterItsFavouriteWasRemovedGoesBackToTheRoot() {
        List<GBItem> articles = Started.items("articles");
        DataManager.instance().addFavorite(articles.get(0), "articles");
        DataManager.instance().addFavorite(articles.get(2), "articles");
        // The extras the detail reads: the ids in order, the selected index 1 pointing at
        // articles.get(2), and the section.
        Intent open = new Intent().putStringArrayListExtra("items_ids", new ArrayList<>(Arrays.asList(articles.get(0).getId(), articles.get(2).getId())))
                .putExtra("selectedItem", 1).putExtra("sectionIndex", "bookmarks");
        ActivityController<BookmarkDetailActivity> detail = Robolectric.buildActivity(BookmarkDetailActivity.class, open).setup();

        // the shown favourite is removed, then the screen is made again from its saved state (as on
        // turning the phone); a screen that finishes in onCreate is not started
        DataManager.instance().deleteFavorite(articles.get(2));
        Bundle state = new Bundle();
        // pause, saveInstanceState, stop: the order of steps before a screen is rebuilt. The
        // filled Bundle then goes to create on a new activity.
        detail.pause().saveInstanceState(state).stop();
        // Only create is run: the rebuilt detail finds its selected favourite gone, finishes, and
        // starts a screen with navigateToRoot set to true.
        BookmarkDetailActivity again = Robolectric.buildActivity(BookmarkDetailActivity.class, open).create(state).get();
        assertTrue(again.isFinishing());
        assertTrue(shadowOf(again).getNextStartedActivity().getBooleanExtra("navigateToRoot", false));
    }
}
