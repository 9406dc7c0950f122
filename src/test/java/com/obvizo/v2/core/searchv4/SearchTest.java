/*
 * Opens the search section in a bare activity before each test. First the server is reset, the
 * settings are reloaded and the recent searches are cleared, so every test starts with an empty
 * history. search() types a keyword into the navbar field and calls executeSearch. The tests then
 * poll with AppStart.idleUntil until the expected text shows in the view pager, and read the
 * requests StandInServer recorded and the list kept by RecentSearchManager.
 */
package com.obvizo.v2.core.searchv4;

import static com.obvizo.host.AppStart.idleUntil;
import static com.obvizo.host.AppStart.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.host.Sections;
import com.obvizo.stubs.server.StandInServer;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.FragmentFactory;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.searchv4.data.RecentSearchManager;
import com.obvizo.v2.core.searchv4.views.NavbarSearchView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The search section: a keyword goes to the server's /search, the matching articles are
 * listed in the article tab, the keyword is kept among the recent searches; no match shows the text.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Rebuilt before each test, so no views or results carry over between tests.
     */
    private AppCompatActivity activity;

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Before
    public void openSearch() {
        StandInServer.reset();
        Sections.loadSettings();
        // Clearing the cache makes the keyword searched in the test the only recent entry, so
        // index 0 can be checked.
        RecentSearchManager.getInstance().cleanCache();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, FragmentFactory.createSimpleNavbarFragment("search", -1, true)).commitNow();
    }

    @After
    public void resetServer() {
        StandInServer.reset();
    }

    private NavbarSearchView search(String keyword) {
        View root = activity.findViewById(android.R.id.content);
        // The search view sits somewhere inside the fragment's hierarchy with no id used here, so
        // it is looked up by type.
        NavbarSearchView searchView = findSearchView(root);
        ((EditText) searchView.findViewById(R.id.et_search_navbar)).setText(keyword);
        // Calls executeSearch directly instead of sending a keyboard action to the field.
        searchView.executeSearch();
        return searchView;
    }

    /**
     * Depth-first search by type that returns the first NavbarSearchView found, or null when the
     * tree has none.
     */
    private static NavbarSearchView findSearchView(View view) {
        if (view instanceof NavbarSearchView) {
            return (NavbarSearchView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                NavbarSearchView found = findSearchView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void keywordListsServerResultsAndIsKeptAsRecent() {
        search("harbour");
        View content = activity.findViewById(R.id.view_pager);
        assertTrue(idleUntil(() -> shows(content, "Harbour bridge reopens after repairs")));
        // The first recorded /search request must carry the typed keyword as its "q" parameter.
        assertEquals("harbour", StandInServer.requests("/search").get(0).param("q"));
        // An article that does not match the keyword must not be listed.
        assertFalse(shows(content, "New library hours"));
        // Recent searches are kept per section key, here "search".
        assertEquals("harbour", RecentSearchManager.getInstance().getListRecentSearchs("search").get(0));
        View recent = activity.findViewById(R.id.recent_search_container);
        // The container is forced visible so its entries can be checked as shown.
        recent.setVisibility(View.VISIBLE);
        assertTrue(idleUntil(() -> shows(recent, "harbour")));
    }

    @Test
    public void noMatchShowsNoResultsText() {
        search("zzzzqx");
        View content = activity.findViewById(R.id.view_pager);
        // The expected text is built by Languages from the keyword, so it follows whatever wording
        // the loaded settings give.
        assertTrue(idleUntil(() -> shows(content, Languages.getSearchNoResults("zzzzqx"))));
    }
}
