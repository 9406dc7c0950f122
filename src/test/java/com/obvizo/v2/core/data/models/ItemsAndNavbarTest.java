/*
 * Checks that items fetched from StandInServer come out of GBItemFactory as the class of their
 * section's type, and that navbars are built and behave as the settings say. Each test starts from
 * a reset server, a dropped DataManager singleton and a logged-out user, so no cache or login
 * leaks between tests. The helpers work as a chain: fetch polls DataManager until its listener
 * fires, views walks the view tree for shown views of one class, and openOverflow uses views to
 * find and click the overflow button, then returns the bottom sheet it opened.
 */
package com.obvizo.v2.core.data.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.host.Sections;
import com.obvizo.host.Singletons;
import com.obvizo.stubs.server.StandInServer;
import com.obvizo.v2.core.SocialTestSupport;
import com.obvizo.v2.core.common.navbar.templates.NavbarClassic;
import com.obvizo.v2.core.common.navbar.toolbar.GBToolbarActionView;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.views.GBBottomSheetDialog;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBItemFactory;
import com.obvizo.v2.core.data.models.content.GBPhoto;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.data.models.content.GBSoundCloud;
import com.obvizo.v2.core.data.models.content.GBTwitter;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.users.data.GBApiUserManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The item models: each section's items, fetched by the app from the stand-in server, come out
 * of GBItemFactory as the class of their type with their fields; a section's navbar is built from
 * the settings' navBar node.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemsAndNavbarTest {

    /**
     * The server is started once for the class; every test then resets it in setUp instead of
     * starting a new one.
     */
    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Before
    public void setUp() {
        // Clears what the server has recorded and drops the DataManager singleton, so items cached
        // by an earlier test are fetched again.
        StandInServer.reset();
        Singletons.reset(DataManager.class);
        // Logging out here and in tearDown keeps the logged-out half of the overflow test from
        // seeing a login left by another test.
        GBApiUserManager.instance().doLocalLogout();
    }

    @After
    public void tearDown() {
        GBApiUserManager.instance().doLocalLogout();
    }

    @Test
    public void eachSectionsItemsAreParsedIntoTheirTypesClass() throws Exception {
        Sections.loadSettings();
        // A LinkedHashMap keeps insertion order, so sections are fetched in the listed order and a
        // failure always points at the same first section.
        Map<String, Class<? extends GBItem>> types = new LinkedHashMap<>();
        types.put("articles", GBArticle.class);
        types.put("videos", GBVideo.class);
        types.put("photos", GBPhoto.class);
        types.put("sounds", GBSound.class);
        types.put("events", GBEvent.class);
        types.put("maps", GBMaps.class);
        types.put("users", GBUser.class);
        types.put("twitter", GBTwitter.class);
        for (Map.Entry<String, Class<? extends GBItem>> type : types.entrySet()) {
            List<GBItem> items = fetch(type.getKey());
            // The section id is the assertion message, so a failing check names the section whose
            // list came back empty.
            assertTrue(type.getKey(), !items.isEmpty());
            for (GBItem item : items) {
                assertEquals(type.getKey(), type.getValue(), item.getClass());
                // Every item must carry the id of the section it was fetched for, e.g. each item
                // of "articles" reports "articles" as its parent section.
                assertEquals(type.getKey(), item.getParentSectionId());
            }
        }
        // The factory is also called on raw JSON: "soundcloud" has no section above but still maps
        // to its class, and an unknown type yields null rather than an exception.
        assertTrue(GBItemFactory.createItem(new JSONObject("{\"type\":\"soundcloud\",\"id\":\"7\"}")) instanceof GBSoundCloud);
        assertNull(GBItemFactory.createItem(new JSONObject("{\"type\":\"unknown\"}")));
        GBArticle article = (GBArticle) fetch("articles").get(0);
        assertEquals("Harbour bridge reopens after repairs", article.getTitle());
        assertTrue(article.getContent().contains("<p>"));
    }

    @Test
    public void navbarShowsTheSectionTitleInTheSettingsColours() {
        Sections.loadSettings();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // The title is read back from the navbar that generateNavbar returns; the articles section
        // must give the classic template.
        CommonNavbar navbar = NavbarUtils.generateNavbar(activity, "articles", -1, false, false, container);
        assertTrue(navbar instanceof NavbarClassic);
        assertEquals("Articles", navbar.getTitle().getText().toString());
        // Checks that the title colour is taken from the settings and is white.
        assertEquals(Color.WHITE, navbar.getTitle().getCurrentTextColor());
    }

    /**
     * The articles' navBar "elements": two shown as actions (the one to the section shown is
     * dimmed), the others behind the overflow button in a bottom sheet (log out only when logged in).
     */
    @Test
    public void sectionNavbarShowsItsToolbarElementsAndTheRestInABottomSheet() throws Exception {
        // SocialTestSupport's settings give the articles navBar the elements this test counts.
        SocialTestSupport.loadSettings();
        Activity activity = Sections.open("articles");
        // views counts only shown views, so an action that is laid out but hidden is not counted
        // among the two.
        List<GBToolbarActionView> actions = views(activity.getWindow().getDecorView(), GBToolbarActionView.class);
        assertEquals(2, actions.size());
        assertEquals(1f, actions.get(0).getAlpha(), 0f);
        // The second action is dimmed to half alpha and has no click listener, because it links to
        // the section already shown.
        assertEquals(0.5f, actions.get(1).getAlpha(), 0f);
        assertFalse(actions.get(1).hasOnClickListeners());
        actions.get(0).performClick();
        // getNextStartedActivity removes the intent it returns, so the later call for "profile"
        // sees only the intent started after this one.
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals("search", search.getStringExtra("sectionId"));

        GBBottomSheetDialog sheet = openOverflow(activity);
        View sheetView = sheet.getWindow().getDecorView();
        assertNotNull(Sections.find(sheetView, "My profile"));
        // With no user logged in, the sheet must not offer "Log out".
        assertNull(Sections.find(sheetView, "Log out"));
        assertNotNull(Sections.find(sheetView, Languages.getCancel()));
        ((View) Sections.find(sheetView, "My profile").getParent()).performClick();
        // Picking an entry both dismisses the sheet and starts the chosen section.
        assertFalse(sheet.isShowing());
        assertEquals("profile", shadowOf(activity).getNextStartedActivity().getStringExtra("sectionId"));

        // The section is opened again after login, because the overflow entries are read from the
        // state when the sheet is built.
        SocialTestSupport.loadSettingsAndLogin();
        Activity loggedIn = Sections.open("articles");
        assertNotNull(Sections.find(openOverflow(loggedIn).getWindow().getDecorView(), "Log out"));
    }

    /**
     * Clicks each shown CommonNavbarButton whose content description is "overflow", then idles the
     * main looper so the posted show of the dialog runs before ShadowDialog is asked for the
     * latest dialog.
     */
    private static GBBottomSheetDialog openOverflow(Activity activity) {
        for (CommonNavbarButton button : views(activity.getWindow().getDecorView(), CommonNavbarButton.class)) {
            if ("overflow".contentEquals(button.getContentDescription())) {
                button.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        GBBottomSheetDialog sheet = (GBBottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet;
    }

    /**
     * Depth-first walk in pre-order that keeps only views of the class that are shown; isShown is
     * false when the view or any ancestor is not visible, so children of hidden groups are never
     * collected.
     */
    private static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view) && view.isShown()) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    /**
     * The one-element array lets the anonymous listener hand back its result, since it can only
     * capture effectively final locals.
     */
    private static List<GBItem> fetch(String sectionId) {
        final IDataManager.ItemsContainer[] result = {null};
        DataManager.instance().getItems(new IDataManager.ItemsListener() {
            @Override
            public void itemsRetrieved(IDataManager.ItemsContainer itemsContainer) {
                result[0] = itemsContainer;
            }

            @Override
            public void itemsNotRetrieved() {
            }
        }, sectionId, -1, false);
        Sections.waitFor(() -> result[0] != null);
        assertNotNull(sectionId, result[0]);
        return result[0].items;
    }
}
