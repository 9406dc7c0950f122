/*
 * Robolectric tests of the home section's widgets. Before each test, the settings are loaded and a
 * plain AppCompatActivity hosts the home fragment. The test then waits until nineteen distinct
 * widget ids are in the list. The tests read the list through its GBBaseRecyclerAdapter: items
 * flattens the adapter's data objects in order, and widgetIds reduces them to the first-seen ids.
 * The tests also drive clicks and scrolling and compare the server's recorded requests. idleUntil
 * is the shared wait: it alternates looper idling with sleeps and fails once its rounds run out.
 */
package com.obvizo.v2.core.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.host.Sections;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.stubs.server.StandInServer;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.FragmentFactory;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.content.articles.data.GBWidgetArticle;
import com.obvizo.v2.core.widgets.content.newsletter.views.WNewsletterClassicCell;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The home section of the stand-in settings: its widgets in the order of widgetTargets,
 * each with the items fetched from its content source; the newsletter widget posts the address; a
 * tap on an item opens its detail and a navigation tile its section.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeWidgetsTest {

    /**
     * Set again by openHome before every test; list is replaced when a test opens another section.
     */
    private AppCompatActivity activity;
    private GBRecyclerView list;

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Before
    public void openHome() throws InterruptedException {
        Sections.loadSettings();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow runs the transaction at once, so the list view exists when findViewById runs
        // on the next line.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, FragmentFactory.createSimpleNavbarFragment("home", -1, true)).commitNow();
        list = activity.findViewById(R.id.list);
        // every widget has answered (the events one shows nothing, see below)
        idleUntil(() -> widgetIds().size() == 19);
    }

    @After
    public void resetServer() {
        StandInServer.reset();
    }

    @Test
    public void homeShowsItsWidgetsInOrderWithTheirFetchedItems() {
        // the events widget asks its items but shows none: every stand-in event is over (2024)
        assertEquals(List.of("w-articles", "w-videos", "w-maps", "w-photos", "w-users", "w-navigation", "w-sounds",
                "w-search", "w-social", "w-html", "w-articles-banner", "w-videos-card", "w-photos-highlight", "w-maps-view",
                "w-navigation-slideshow", "w-separator", "w-about", "w-legal", "w-newsletter"), widgetIds());
        // The events widget still makes its one request even though it shows nothing.
        assertEquals(1, StandInServer.requests("/items/events").size());

        // the articles widget: its header, then the first nbItems (3) of the 6 items of its content source
        List<String> articles = new ArrayList<>();
        // Only GBWidgetArticle items are kept, so headers and other widgets' items are skipped.
        // The titles stay in adapter order, which the next assertion depends on.
        for (GBWidgetItem item : items()) {
            if (item instanceof GBWidgetArticle) {
                articles.add(((GBWidgetArticle) item).getArticle().getTitle());
            }
        }
        assertEquals(List.of("Harbour bridge reopens after repairs", "Summer festival line-up announced", "New library hours"), articles);
        assertEquals(1, items().get(0).getWidgetItemType());
        // w-articles and w-articles-banner are the two article widgets in the list, hence two
        // requests.
        assertEquals("one request per article widget", 2, StandInServer.requests("/items/articles").size());
        assertTrue(shows(list, "Harbour bridge reopens after repairs"));

        // every widget's cells are drawn: scrolling binds each of them
        for (int i = 0; i < list.getAdapter().getItemCount(); i += 2) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shows(list, "Terms of use"));
    }

    @Test
    public void tapOnAnArticleOpensItsDetailAndATileItsSection() {
        GBWidgetItem article = first(GBWidgetArticle.class);
        article.getClickListener().onClick(list);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.obvizo.v2.core.articles.detail.activities.ArticleDetailClassicActivity", detail.getComponent().getClassName());
        assertEquals("articles", detail.getStringExtra("sectionId"));

        // The tile == null check keeps the first w-navigation item, the one expected to open the
        // videos section.
        GBWidgetItem tile = null;
        for (GBWidgetItem item : items()) {
            if ("w-navigation".equals(item.getWidgetId()) && tile == null) {
                tile = item;
            }
        }
        tile.getClickListener().onClick(list);
        Intent section = shadowOf(activity).getNextStartedActivity();
        assertNotNull(section);
        assertEquals("videos", section.getStringExtra("sectionId"));
    }

    @Test
    public void gridNavigationShowsEveryLinkUpToItsLast() {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, FragmentFactory.createSimpleNavbarFragment("home-grid", -1, true)).commitNow();
        list = activity.findViewById(R.id.list);
        // Waits for the first link and then checks the last one at once, so a grid that stops
        // short of its last link fails.
        idleUntil(() -> Sections.find(list, "Videos") != null);
        assertNotNull("the last configured link is shown", Sections.find(list, "Events"));
    }

    @Test
    public void newsletterPostsTheAddressAndRefusesAnEmptyOne() throws InterruptedException {
        WNewsletterClassicCell cell = newsletterCell();
        cell.getEmailEditText().setText("");
        cell.getSubscribeButton().performClick();
        // One idle is enough to run the click's work. No request under savemail means the empty
        // address was refused before anything was posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StandInServer.requests("/apiv3/newsletter/savemail").isEmpty());

        cell.getEmailEditText().setText("reader@example.com");
        cell.getSubscribeButton().performClick();
        // The success toast appears only once the server has answered, so the recorded request and
        // the stored entry can be read afterwards.
        idleUntil(() -> Languages.getNewsletterSubscriptionSuccess().equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("reader@example.com", StandInServer.requests("/apiv3/newsletter/savemail").get(0).param("email"));
        assertEquals(1, StandInServer.stored("newsletter").size());
    }

    private WNewsletterClassicCell newsletterCell() {
        // Scrolling to the last position makes the newsletter cell bound and attached. The
        // one-element array carries the result out of the lambda, which may only capture
        // effectively final locals.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        final WNewsletterClassicCell[] cell = {null};
        idleUntil(() -> (cell[0] = find(list, WNewsletterClassicCell.class)) != null);
        return cell[0];
    }

    private List<GBWidgetItem> items() {
        // Iterates over the adapter's GB item count rather than the recycler's item count and
        // unwraps each data object. It returns an empty list while no adapter is set, so waits
        // keep polling instead of failing.
        GBBaseRecyclerAdapter<?> adapter = (GBBaseRecyclerAdapter<?>) list.getAdapter();
        List<GBWidgetItem> items = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getGBItemsCount(); i++) {
            items.add((GBWidgetItem) adapter.getGBRecycleViewIndicator(i).getObjectData());
        }
        return items;
    }

    /**
     * One widget contributes several items, for example a header and its rows. Its id is kept
     * once, at the position where it first appears.
     */
    private List<String> widgetIds() {
        List<String> ids = new ArrayList<>();
        for (GBWidgetItem item : items()) {
            if (!ids.contains(item.getWidgetId())) {
                ids.add(item.getWidgetId());
            }
        }
        return ids;
    }

    /**
     * Throws AssertionError when no item matches, so a test fails with the type's name instead of
     * a null.
     */
    private <T extends GBWidgetItem> GBWidgetItem first(Class<T> type) {
        for (GBWidgetItem item : items()) {
            if (type.isInstance(item)) {
                return item;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Up to 150 rounds of looper idling and a 100 ms sleep, about fifteen seconds. The final
     * assertTrue makes a timeout fail the test.
     */
    private static void idleUntil(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Depth-first and parent before children: it returns the first matching view in layout order,
     * or null.
     */
    private static <V> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * contentEquals compares against any CharSequence, so text held as spans still matches the
     * plain string.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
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
